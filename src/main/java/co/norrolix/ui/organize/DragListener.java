package co.norrolix.ui.organize;

/**
 * The setters turn drag, swipe and scroll handling on or off. The other methods report gesture
 * progress.
 */
public interface DragListener {
    void onScaleChanged(float mScaleFactor,float mFocusX,float mFocusY);
    void onPositionChanged(float translateX, float translateY, float scaleFactor);
    void onSwipeComplete();
    void onDragCancel();
    void setDragEnabled(boolean enabled);
    void setSwipeEnabled(boolean enabled);
    void setScrollEnabled(boolean enabled);
    void setAnimating(boolean animating);
    void onDragStart3 (float x, float y);
    void onDragMove(float x, float y);
    void onDragEnd3();

}
