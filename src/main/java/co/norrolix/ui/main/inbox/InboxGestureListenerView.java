/*
 * Turns raw touches into card gestures for its registered listeners: either a quick tap, or a drag
 * locked to one of four directions. ACTION_DOWN records the start point and time. The first
 * ACTION_MOVE with a nonzero offset fixes the direction and fires onDragStarted, and every later
 * move reports offsets and ratios for that direction. ACTION_UP then decides between a click and a
 * drag end that carries a commit flag. Offsets are start minus current, so they are positive for
 * leftward and upward movement. Every event is consumed, including while disabled, when it is
 * otherwise ignored.
 */
package co.norrolix.ui.main.inbox;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InboxGestureListenerView extends ViewGroup {
    /**
     * Read through isEnabled. When false, every touch is swallowed before it reaches any listener.
     */
    private boolean touchEnabled = true;
    /**
     * Set while notifying drag start, and cleared on a click or a drag end. ACTION_CANCEL ends a
     * drag only when this is set.
     */
    private boolean dragActive = false;
    private float downX;
    private float downY;
    private long downTimeMillis;
    /**
     * Fixed for the whole gesture once chosen. It is reset to NONE on up, on cancel and on any
     * other unhandled action.
     */
    private SwipeDirection dragDirection = SwipeDirection.NONE;
    private List<CardGestureListener> listeners = new ArrayList<>();

    public InboxGestureListenerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InboxGestureListenerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addListener(CardGestureListener listener) {
        listeners.add(listener);
    }

    public void disable() {
        touchEnabled = false;
    }

    public void enable() {
        touchEnabled = true;
    }

    @Override
    public boolean isEnabled() {
        return touchEnabled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.v("InboxGestListenerView", "onLayout()");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            Log.i("InboxGestListenerView", "onTouchEvent() disabled");
            // Returning true still consumes the event, so nothing beneath this view receives it
            // while disabled.
            return true;
        }

        // Compares the raw getAction value, so pointer events fall to default, where the direction
        // is reset. ACTION_CANCEL first ends a drag in progress.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Log.v("InboxGestListenerView", "onTouchEvent() Drag Start");
            downTimeMillis = Calendar.getInstance().getTimeInMillis();
            downX = event.getX();
            downY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            float dragX = downX - event.getX();
            float dragY = downY - event.getY();
            // The direction is chosen on the first move that has any offset. For example, dragX 10
            // and dragY 15 gives 100 < 150, so the drag is vertical. dragX 10 and dragY 12 gives
            // 100 < 96, which is false, so it is horizontal. Equal components also count as
            // horizontal.
            if (dragDirection == SwipeDirection.NONE) {
                // No movement yet, so the direction stays undecided and no listener is called.
                if (dragX == 0 && dragY == 0) {
                    return true;
                }
                // Vertical drags need a clearly dominant vertical component
                if ((dragX * dragX) < ((dragY * dragY)/ 1.5)) {
                    if (dragY > 0) {
                        dragDirection = SwipeDirection.UP;
                    } else {
                        dragDirection = SwipeDirection.DOWN;
                    }
                } else {
                    if (dragX > 0) {
                        dragDirection = SwipeDirection.LEFT;
                    } else {
                        dragDirection = SwipeDirection.RIGHT;
                    }
                }
                onDragStart(dragDirection);
            }
            onDragMove(dragDirection, dragX, dragY);

            break;
        case MotionEvent.ACTION_UP:
            dragX = downX - event.getX();
            dragY = downY - event.getY();
            // A tap needs under 200 ms and under 20 px on each axis. So a 10 px wobble within 150
            // ms counts as a click and never reaches onDragEnd.
            if (Calendar.getInstance().getTimeInMillis() - downTimeMillis < 200 && (dragX > 0 ? dragX : -dragX) < 20 && (dragY > 0 ? dragY : -dragY) < 20) {
                onSingleClick3();
                dragDirection = SwipeDirection.NONE;
            } else {
                // A release with no direction chosen, such as a long hold without movement,
                // reaches onDragEnd with NONE. That notifies onDragEnded and then only logs.
                onDragEnd(dragDirection, dragX, dragY);
                dragDirection = SwipeDirection.NONE;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            if (dragActive) onDragEnd(dragDirection, 0, 0);
        default:
            Log.w("InboxGestListenerView", "onTouchEvent() Unhandled MotionEvent");
            dragDirection = SwipeDirection.NONE;
            break;
        }
        return true;
    }

    public boolean isDragging() {
        return dragActive;
    }

    private void onSingleClick3() {
        Log.i("InboxGestListenerView", "onSingleClick()");
        dragActive = false;
        for (CardGestureListener gestureListener : listeners) {
            gestureListener.onSingleClick();
        }
    }

    private void onDragStart(SwipeDirection direction) {
        for (CardGestureListener gestureListener : listeners) {
            dragActive = true;
            gestureListener.onDragStarted();
        }
    }

    private void onDragMove(SwipeDirection direction, float dragX, float dragY) {
        // Ratios give the offset as a fraction of this view's size. RIGHT and DOWN negate theirs,
        // so listeners get a positive ratio for movement in the swipe's own direction.
        float w = getWidth();
        float h = getHeight();
        float ratioX = dragX / w;
        float ratioY = dragY / h;

        if (direction == SwipeDirection.LEFT) {
            for (CardGestureListener gestureListener : listeners) {
                gestureListener.onSwipeLeftMoved(dragX, ratioX);
            }
        } else if (direction == SwipeDirection.RIGHT) {
            for (CardGestureListener gestureListener : listeners) {
                gestureListener.onSwipeRightMoved(dragX, -ratioX);
            }
        } else if (direction == SwipeDirection.UP) {
            for (CardGestureListener gestureListener : listeners) {
                gestureListener.onSwipeUpMoved(dragX, dragY, ratioY);
            }
        } else if (direction == SwipeDirection.DOWN) {
            for (CardGestureListener gestureListener : listeners) {
                gestureListener.onSwipeDownMoved(dragX, dragY, -ratioY);
            }
        } else {
            Log.w("InboxGestListenerView", "Unknown drag direction");
        }
    }

    private void onDragEnd(SwipeDirection direction, float dragX, float dragY) {
        dragActive = false;

        // onDragEnded reaches every listener before the end call for the specific direction.
        for (CardGestureListener gestureListener : listeners) {
            gestureListener.onDragEnded();
        }

        if (direction == SwipeDirection.LEFT) {
            for (CardGestureListener gestureListener : listeners) {
                // Commit thresholds are 120 px horizontally and 160 px vertically. A release 150
                // px left of the start gives dragX 150, so onSwipeLeftEnded(true). A release 150
                // px above the start gives onSwipeUpEnded(false).
                gestureListener.onSwipeLeftEnded(dragX > 120);
            }
        } else if (direction == SwipeDirection.RIGHT) {
            for (CardGestureListener gestureListener : listeners) {
                gestureListener.onSwipeRightEnded(-dragX > 120);
            }
        } else if (direction == SwipeDirection.UP) {
            for (CardGestureListener gestureListener : listeners) {
                gestureListener.onSwipeUpEnded(dragY > 160);
            }
        } else if (direction == SwipeDirection.DOWN) {
            for (CardGestureListener gestureListener : listeners) {
                gestureListener.onSwipeDownEnded(-dragY > 160);
            }
        } else {
            Log.w("InboxGestListenerView", "Unknown drag direction on end");
        }
    }

    enum SwipeDirection {
        NONE,
        LEFT,
        RIGHT,
        UP,
        DOWN
    }
}
