package app.tasks;

/**
 * Kinds of folder on the home feed.
 */
public enum FolderType {
    SCREENSHOT_FOLDER,
    PRIVATE_FOLDER
}
