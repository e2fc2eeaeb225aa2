/*
 * Callback receiving the clicked thumbnail view and its grid position.
 */
package co.norrolix.ui.organize;

import android.view.View;

public interface OnThumbnailClickListener {
    void onThumbnailClick(View v, int position);
}
