/*
 * Describes one row of an option menu: a kind string, a menu id returned on selection, a title and
 * a description. The factory methods set the kind, and isDestructive checks it, which
 * MenuOptionAdapter uses to pick the title colour.
 */
package app.picker;

public class MenuOption {

    public String kind;
    public int menuId;
    public String title;
    public String description;

    public MenuOption(String kind, int menuId, String title, String description) {
        this.kind = kind;
        this.menuId = menuId;
        this.title = title;
        this.description = description;
    }

    public static MenuOption createRegular(int id, String title, String description){
        return new MenuOption("REGULAR", id, title, description);
    }

    public static MenuOption createDestructive(int id, String title, String description) {
        return new MenuOption("DESTRUCTIVE", id, title, description);
    }

    public boolean isDestructive() {
        return "DESTRUCTIVE".equals(kind);
    }

}
