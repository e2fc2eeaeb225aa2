/*
 * Pairs a Folder with a checked flag; both are fixed at construction, so the adapter binds a row
 * without recomputing the flag.
 */
package app.library;

import app.tasks.Folder;

public class FolderItem {
    private final Folder folder;
    private final boolean checked;

    public FolderItem(
            final Folder folder,
            final boolean checked
    ) {
        this.folder = folder;
        this.checked = checked;
    }

    public Folder getFolder() {
        return folder;
    }

    public boolean isChecked() {
        return checked;
    }
}
