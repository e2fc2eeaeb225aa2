/*
 * Touch surface over an organize card that turns a single-finger gesture into either a click or a
 * directional drag reported to a DragListener. ACTION_DOWN stores the start point and time. The
 * first ACTION_MOVE that moves at all picks one of four directions and keeps it for the rest of
 * the gesture. ACTION_UP treats a short, small touch as a click and otherwise ends the drag with a
 * commit flag based on distance. When an interceptor view is set, it receives the down and click
 * events, and a drag sends it a cancel instead.
 */
package co.norrolix.ui.organize;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

public class OrganizeCardGestureTouchView extends View {

    /**
     * Locked by the first move of a gesture and reset to NONE when the gesture ends, so a drag
     * that starts sideways stays a horizontal swipe even if the finger later moves mostly up or
     * down.
     */
    private DragDirection dragDirection = DragDirection.NONE;
    // true while a drag gesture is in progress
    private boolean dragging = false;
    private DragListener gestureListener;
    /**
     * When set, clicks go to this view and onSingleClick is not called.
     */
    public View clickTouchEventInterceptorView;
    /**
     * Start time and raw screen coordinates of the current gesture, set on ACTION_DOWN. Deltas are
     * start minus current, so a positive X delta means the finger moved left and a positive Y
     * delta means it moved up.
     */
    private long downTime;
    private float downX;
    private float downY;

    public OrganizeCardGestureTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearGestureListener() {
        gestureListener = null;
    }

    /**
     * Commit thresholds are in raw pixels: a horizontal swipe commits past 120 and a vertical drag
     * past 160 in its own direction. A left swipe ending 150 px left of the start has totalDeltaX
     * 150 and reports true, while a right swipe ending 100 px right has -totalDeltaX 100 and
     * reports false.
     */
    private void onDragEnd(
            DragDirection dragDirection,
            float totalDeltaX,
            float totalDeltaY
    ) {
        Log.d("OrganizeCardGestureTouchView", "onDragEnd()");
        dragging = false;

        // The generic onDragEnd is sent before the direction-specific callback, and it is sent
        // even when the direction is NONE.
        if (gestureListener != null) {
            gestureListener.onDragEnd();
        }

        if (dragDirection == DragDirection.LEFT) {
            if (gestureListener != null) {
                gestureListener.onSwipeLeftEnd(totalDeltaX > 120);
            }
            return;
        }
        if (dragDirection == DragDirection.RIGHT) {
            if (gestureListener != null) {
                gestureListener.onSwipeRightEnd(-totalDeltaX > 120);
            }
            return;
        }
        if (dragDirection == DragDirection.UP) {
            if (gestureListener != null) {
                gestureListener.onDragUpEnd(totalDeltaY > 160);
            }
            return;
        }
        if (dragDirection == DragDirection.DOWN) {
            if (gestureListener != null) {
                gestureListener.onDragDownEnd(-totalDeltaY > 160);
            }
            return;
        }
        Log.w("OrganizeCardGestureTouchView", "Unknown drag direction on end");
    }

    private void onDragStart(DragDirection dragDirection) {
        Log.d("OrganizeCardGestureTouchView", "onDragStart() drag direction: " + dragDirection.toString());
        dragging = true;

        if (gestureListener != null) {
            gestureListener.onDragStart();
        }
    }

    /**
     * Progress ratios are the delta divided by the view size, with the sign flipped where needed
     * so the chosen direction gives a positive value. On a 1000 px wide view, dragging 250 px
     * right gives totalDeltaX -250 and a ratio of 0.25. A view with zero width or height gives an
     * infinite or NaN ratio.
     */
    private void onDragging(
            DragDirection dragDirection,
            float totalDeltaX,
            float totalDeltaY
    ) {
        float width = getWidth();
        float height = getHeight();

        float moveRatioX = totalDeltaX / width;
        float moveRatioY = totalDeltaY / height;

        if (dragDirection == DragDirection.LEFT) {
            if (gestureListener != null) {
                gestureListener.onSwipeLeft(totalDeltaX, moveRatioX);
            }
            return;
        }
        if (dragDirection == DragDirection.RIGHT) {
            if (gestureListener != null) {
                gestureListener.onSwipeRight(totalDeltaX, -moveRatioX);
            }
            return;
        }
        if (dragDirection == DragDirection.UP) {
            if (gestureListener != null) {
                // Vertical drags also pass the horizontal delta along with the vertical one.
                gestureListener.onDragUp(totalDeltaX, totalDeltaY, moveRatioY);
            }
            return;
        }
        if (dragDirection == DragDirection.DOWN) {
            if (gestureListener != null) {
                gestureListener.onDragDown(totalDeltaX, totalDeltaY, -moveRatioY);
            }
            return;
        }
        Log.w("OrganizeCardGestureTouchView", "Unknown drag direction on dragging");
    }

    private void onSingleClick() {
        Log.i("OrganizeCardGestureTouchView", "onSingleClick()");
        dragging = false;
        if (gestureListener != null) {
            gestureListener.onSingleClick();
        }
    }

    /**
     * Sends the interceptor a copy of the event turned into ACTION_CANCEL, so the touch it
     * received on ACTION_DOWN does not end as a click; the copy is recycled right after dispatch.
     */
    private void cancelInterceptorTouch(MotionEvent event) {
        if (clickTouchEventInterceptorView != null) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            clickTouchEventInterceptorView.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
    }

    public void setClickTouchEventInterceptorView(ViewGroup clickInterceptorView) {
        this.clickTouchEventInterceptorView = clickInterceptorView;
    }

    public void setGestureListener(DragListener listener) {
        this.gestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered to this
        // view.
        if (!isEnabled()) {
            Log.d("OrganizeCardGestureTouchView", "Disabled gesture handling. Ignoring touch events");
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d("OrganizeCardGestureTouchView", "MotionEvent.ACTION_DOWN");

                // get click interceptor view to process the event
                if (clickTouchEventInterceptorView != null) {
                    clickTouchEventInterceptorView.dispatchTouchEvent(event);
                }

                // Millisecond timestamp for the 200 ms click window checked on ACTION_UP.
                downTime = Calendar.getInstance().getTimeInMillis();
                downX = event.getRawX();
                downY = event.getRawY();

                break;
            }

            case MotionEvent.ACTION_UP: {
                Log.d("OrganizeCardGestureTouchView", "MotionEvent.ACTION_UP");

                float totalDeltaX = downX - event.getRawX();
                float totalDeltaY = downY - event.getRawY();

                // no clear touch direction was found
                // based on min movement of the finger
                // we assume an interaction with the
                // cardView itself and trigger click handling
                long curTime = Calendar.getInstance().getTimeInMillis();
                long timediff = curTime - downTime;
                // A click needs under 200 ms and less than 20 px of movement on each axis. A 150
                // ms tap that drifts 12 px right counts as a click, while the same tap drifting 25
                // px goes through the drag-end path instead.
                if (timediff < 200
                        && Math.abs(totalDeltaX) < 20
                        && Math.abs(totalDeltaY) < 20
                ) {

                    if (clickTouchEventInterceptorView != null) {
                        // The interceptor gets the up event so it can finish its own click, and
                        // onSingleClick is not called in that case.
                        clickTouchEventInterceptorView.dispatchTouchEvent(event);
                    } else {
                        onSingleClick();
                    }

                    dragDirection = DragDirection.NONE;
                    return true;
                }

                // The touch is not a click, so the interceptor's pending touch is cancelled before
                // the drag end is reported.
                cancelInterceptorTouch(event);
                onDragEnd(
                        dragDirection,
                        totalDeltaX,
                        totalDeltaY
                );

                dragDirection = DragDirection.NONE;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                Log.d("OrganizeCardGestureTouchView", "MotionEvent.ACTION_MOVE");

                float totalDeltaX = downX - event.getRawX();
                float totalDeltaY = downY - event.getRawY();

                float absTotalDeltaX = totalDeltaX > 0 ? totalDeltaX : -totalDeltaX;
                float absTotalDeltaY = totalDeltaY > 0 ? totalDeltaY : -totalDeltaY;

                // determine swipe direction, left/right or up/down
                // based on the initial finger move direction
                if (dragDirection == DragDirection.NONE) {
                    // do not proceed if we haven't moved
                    if (absTotalDeltaX == 0 && absTotalDeltaY == 0) {
                        return true;
                    }

                    // check swipe y-direction (x:y ratio = 1:1.5)
                    if (totalDeltaX * totalDeltaX < totalDeltaY * totalDeltaY / 1.5) {
                        if (totalDeltaY > 0) {
                            dragDirection = DragDirection.UP;
                        } else {
                            dragDirection = DragDirection.DOWN;
                        }
                    }
                    // check swipe x-direction
                    else {
                        if (totalDeltaX > 0) {
                            dragDirection = DragDirection.LEFT;
                        } else {
                            dragDirection = DragDirection.RIGHT;
                        }
                    }

                    onDragStart(dragDirection);
                }

                // Runs on every move, including the one that chose the direction, so listeners get
                // progress from the first displacement.
                onDragging(
                        dragDirection,
                        totalDeltaX,
                        totalDeltaY
                );
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                Log.d("OrganizeCardGestureTouchView", "MotionEvent.ACTION_CANCEL");
                cancelInterceptorTouch(event);
                // end any drag in progress without committing it
                if (dragDirection != DragDirection.NONE) {
                    // With zero deltas, no commit threshold is reached.
                    onDragEnd(dragDirection, 0, 0);
                }
            }

            default: {
                Log.w("OrganizeCardGestureTouchView", "onTouchEvent() has unhandled MotionEvent");
                dragDirection = DragDirection.NONE;
                return false;
            }
        }
        // Returning true for handled actions, ACTION_DOWN above all, keeps the rest of the
        // gesture's move and up events coming to this view.
        return true;
    }
}
