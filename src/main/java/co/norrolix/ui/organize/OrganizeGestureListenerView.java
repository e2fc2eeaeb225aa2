/*
 * Turns raw touch events into drag, swipe and tap callbacks for registered GestureDragListener
 * objects. A down event records the start point and time. The first move that changes position
 * fixes one of four directions and starts the drag, and later moves report offsets from the start
 * point. The up event either reports a click for a short, still touch or ends the drag with a
 * swipe verdict. The direction, start values and dragging flag carry over between events, and the
 * direction is cleared when a gesture ends.
 */
package co.norrolix.ui.organize;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class OrganizeGestureListenerView extends ViewGroup {

    /************************************************************************
     * Fields
     ************************************************************************/
    enum GestureDirection {
        NONE, LEFT, RIGHT, UP, DOWN
    }

    /**
     * Start point of the latest down event; every move and up offset is measured from it.
     */
    private float downX;
    private float downY;
    /**
     * Wall-clock time of the latest down event, used only for the 200 ms tap window on release.
     */
    private long downTime;

    private boolean gesturesEnabled = true;
    /**
     * Set by startDrag and cleared by endDrag or handleSingleClick; cancel checks it to decide
     * whether listeners need an end callback.
     */
    private boolean dragging = false;
    private GestureDirection dragDirection = GestureDirection.NONE;

    /**
     * Raw list notified in insertion order; the class offers no way to remove an entry.
     */
    private List listeners = new ArrayList();


    /************************************************************************
     * Initialization
     ************************************************************************/
    public OrganizeGestureListenerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrganizeGestureListenerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /************************************************************************
     * Public methods
     ************************************************************************/
    public void addListener(GestureDragListener listener) {
        // Adding the same listener twice makes it receive every callback twice.
        listeners.add(listener);
    }

    public void disableGestures() {
        gesturesEnabled = false;
    }

    public void enableGestures() {
        gesturesEnabled = true;
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean isEnabled() {
        return gesturesEnabled;
    }


    /************************************************************************
     * ViewGroup methods
     ************************************************************************/
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Do nothing, as we are not laying out any children
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, every event is consumed and no state changes, so a drag underway keeps
        // its direction until gestures are re-enabled.
        if (!isEnabled()) {
            Log.i("InboxGestListenerView", "onTouchEvent() disabled");
            return true;
        }

        float x;
        float y;
        float moveX;
        float moveY;
        float absMoveX;
        float absMoveY;
        boolean horizontalDrag;

        // The action is compared unmasked, so a second pointer's down or up matches no case and
        // lands in default. That clears the direction, and the next move classifies and calls
        // startDrag again.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("InboxGestListenerView", "MotionEvent.ACTION_DOWN");
                downTime = Calendar.getInstance().getTimeInMillis();
                downX = ev.getX();
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                Log.d("InboxGestListenerView", "MotionEvent.ACTION_MOVE");
                x = ev.getX();
                y = ev.getY();
                // Offsets are start minus current, so positive moveX means the finger went left
                // and positive moveY means it went up.
                moveX = downX - x;
                moveY = downY - y;
                absMoveX = (moveX > 0) ? moveX : -moveX;
                absMoveY = (moveY > 0) ? moveY : -moveY;

                if (dragDirection == GestureDirection.NONE) {
                    if (absMoveX == 0 && absMoveY == 0) {
                        // No movement yet
                        return true;
                    }

                    // True when the vertical movement dominates
                    horizontalDrag = moveX * moveX < moveY * moveY / 1.5;

                    // Vertical wins only when moveY squared exceeds 1.5 times moveX squared. For
                    // moveX 10 and moveY 13, 100 < 112.7 gives UP; for moveY 12, 100 < 96 fails
                    // and gives LEFT; ties go horizontal.
                    if (horizontalDrag) {
                        if (moveY > 0) {
                            dragDirection = GestureDirection.UP;
                        } else {
                            dragDirection = GestureDirection.DOWN;
                        }
                    } else {
                        if (moveX > 0) {
                            dragDirection = GestureDirection.LEFT;
                        } else {
                            dragDirection = GestureDirection.RIGHT;
                        }
                    }

                    startDrag(dragDirection);
                }
                // Once fixed, the direction holds for the rest of the gesture, so later moves
                // report under it even if the finger turns.
                moveDrag(dragDirection, moveX, moveY);
                break;

            case MotionEvent.ACTION_UP:
                Log.d("InboxGestListenerView", "MotionEvent.ACTION_UP");
                x = ev.getX();
                y = ev.getY();
                moveX = downX - x;
                moveY = downY - y;
                boolean rejected = false;
                // A release within 200 ms with both offsets under 20 px counts as a tap. Listeners
                // then get onSingleClick instead of onDragEnd, even if a small move had already
                // called onDragStart.
                if ((Calendar.getInstance().getTimeInMillis() - downTime) < 200) {
                    absMoveX = (moveX > 0) ? moveX : -moveX;
                    absMoveY = (moveY > 0) ? moveY : -moveY;

                    if (absMoveX < 20 && absMoveY < 20) {
                        handleSingleClick();
                        rejected = true;
                        dragDirection = GestureDirection.NONE;
                    }
                }

                if (!rejected) {
                    // If no move arrived, the direction is still NONE. Listeners still get
                    // onDragEnd, but no swipe callback, and a warning is logged.
                    endDrag(dragDirection, moveX, moveY);
                    dragDirection = GestureDirection.NONE;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                Log.d("InboxGestListenerView", "MotionEvent.ACTION_CANCEL");
                // Cancel passes zero offsets, so every swipe callback that endDrag sends reports
                // false.
                if (dragging) {
                    endDrag(dragDirection, 0, 0);
                }
                // Fall through

            default:
                Log.w("InboxGestListenerView", "onTouchEvent() Unhandled MotionEvent");
                // Cancel ends any active drag above; here only the direction is cleared.
                dragDirection = GestureDirection.NONE;
                break;
        }

        // Returning true for every action, down included, claims the whole gesture so this view
        // keeps receiving the rest of its events.
        return true;
    }


    /************************************************************************
     * Gesture handling methods
     ************************************************************************/
    private void startDrag(GestureDirection dragDirection) {
        Log.d("InboxGestListenerView", "onDragStart() drag direction: " + dragDirection.toString());

        dragging = true;
        for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
            GestureDragListener listener = (GestureDragListener)i.next();
            listener.onDragStart();
        }
    }

    private void moveDrag(GestureDirection dragDirection, float x, float y) {
        // Margins are the offset as a fraction of the view size. Moving 100 px left on a 400 px
        // wide view gives onMoveLeft(100, 0.25). RIGHT and DOWN negate the fraction so it is
        // positive. A zero size makes the float division give infinity or NaN rather than throw.
        float width = this.getWidth();
        float height = this.getHeight();
        float x_margin = x / width;
        float y_margin = y / height;

        if (dragDirection == GestureDirection.LEFT) {
            for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
                GestureDragListener listener = (GestureDragListener)i.next();
                listener.onMoveLeft(x, x_margin);
            }
        } else if (dragDirection == GestureDirection.RIGHT) {
            for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
                GestureDragListener listener = (GestureDragListener)i.next();
                listener.onMoveRight(x, -x_margin);
            }
        } else if (dragDirection == GestureDirection.UP) {
            for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
                GestureDragListener listener = (GestureDragListener)i.next();
                listener.onMoveUp(x, y, y_margin);
            }
        } else if (dragDirection == GestureDirection.DOWN) {
            for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
                GestureDragListener listener = (GestureDragListener)i.next();
                listener.onMoveDown(x, y, -y_margin);
            }
        } else {
            Log.w("InboxGestListenerView", "Unknown drag direction");
        }
    }

    private void endDrag(GestureDirection dragDirection, float x, float y) {
        Log.d("InboxGestListenerView", "onDragEnd()");

        dragging = false;
        for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
            GestureDragListener listener = (GestureDragListener)i.next();
            listener.onDragEnd();
        }

        // Swipe thresholds are fixed pixel offsets, 120 horizontally and 160 vertically, not
        // fractions of the view. A 150 px drag to the right gives moveX -150, and 150 > 120 sends
        // onSwipeRight(true).
        if (dragDirection == GestureDirection.LEFT) {
            for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
                GestureDragListener listener = (GestureDragListener)i.next();
                listener.onSwipeLeft(x > 120);
            }
        } else if (dragDirection == GestureDirection.RIGHT) {
            for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
                GestureDragListener listener = (GestureDragListener)i.next();
                listener.onSwipeRight(-x > 120);
            }
        } else if (dragDirection == GestureDirection.UP) {
            for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
                GestureDragListener listener = (GestureDragListener)i.next();
                listener.onSwipeUp(y > 160);
            }
        } else if (dragDirection == GestureDirection.DOWN) {
            for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
                GestureDragListener listener = (GestureDragListener)i.next();
                listener.onSwipeDown(-y > 160);
            }
        } else {
            Log.w("InboxGestListenerView", "Unknown drag direction on end");
        }
    }

    private void handleSingleClick() {
        Log.i("InboxGestListenerView", "onSingleClick()");

        // Clears dragging in case a move had already started a drag before the touch was judged a
        // tap.
        dragging = false;
        for (Iterator i = listeners.iterator() ; i.hasNext() ; ) {
            GestureDragListener listener = (GestureDragListener)i.next();
            listener.onSingleClick();
        }
    }

}
