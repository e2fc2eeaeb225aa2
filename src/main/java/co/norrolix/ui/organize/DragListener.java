package co.norrolix.ui.organize;

/**
 * Told about a drag on a card: its start, its progress in each direction, its end with whether it
 * went far enough to act, and single clicks.
 */
public interface DragListener {
    void onDragDown(float x, float y, float ratio);
    void onDragUp(float x, float y, float ratio);
    void onDragEnd();
    void onDragStart();
    void onDragDownEnd(boolean accepted);
    void onDragUpEnd(boolean accepted);
    void onSwipeRightEnd(boolean accepted);
    void onSwipeLeftEnd(boolean accepted);
    void onSwipeRight(float x, float y);
    void onSwipeLeft(float x, float y);
    void onSingleClick();

}
