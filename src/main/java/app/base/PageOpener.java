/*
 * Callback contract for showing a page from a title and URL.
 */
package app.base;

public interface PageOpener {
    void showPage(String title, String url);
}
