/*
 * Callback that receives a tapped folder row's position and its Folder.
 */
package app.library;

import app.tasks.Folder;

public interface FolderClickListener {
    void onFolderClick(int position, Folder folder);
}
