package co.norrolix.ui.organize;

/**
 * The direction a card drag is locked to.
 */
enum DragDirection {
    NONE, LEFT, RIGHT, UP, DOWN
}
