/*
 * Change listener whose single callback, onModelChanged, takes no arguments.
 */
package app.gallery.model;

import observer.ChangeListener;

public interface GalleryModelListener extends ChangeListener {

	public void onModelChanged();	
}
