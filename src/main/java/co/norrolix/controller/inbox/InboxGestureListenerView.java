/*
 * Turns raw touch events into tap and one-direction swipe callbacks for every registered
 * InboxGestureCallback. A DOWN records the start point and time. The first MOVE with any offset
 * locks the gesture to one of four directions and fires onSwipeStart, and each later MOVE reports
 * the offset from the start point for that direction only. An UP either counts as a tap or ends
 * the swipe, telling listeners whether it passed a commit distance, and then the lock is cleared
 * so the next gesture picks its own direction. The fields downX, downY, downTime, direction and
 * scrolling carry this state between events.
 */
package co.norrolix.controller.inbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InboxGestureListenerView extends ViewGroup {

    /**
     * Checked first in onTouchEvent; while false, no state changes and no callback fires.
     */
    private boolean enabled = true;
    private float downX;
    private float downY;

    /**
     * Set once a swipe begins and cleared by a tap or by endSwipe; isScrolling exposes it to other
     * code.
     */
    private boolean scrolling = false;
    /**
     * Direction locked for the current gesture; it stays NONE until the first MOVE with a nonzero
     * offset and is reset to NONE when the gesture ends.
     */
    private GestureDirection direction = GestureDirection.NONE;

    /**
     * Callbacks run in the order they were added; nothing removes them, and adding the same
     * callback twice makes it run twice per event.
     */
    private List<InboxGestureCallback> listeners = new ArrayList<>();
    /**
     * Wall-clock milliseconds of the last DOWN, used only for the tap test on UP.
     */
    private long downTime;

    public InboxGestureListenerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public InboxGestureListenerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InboxGestureListenerView(Context context) {
        this(context, null, 0);
    }

    /**
     * Children are never positioned here, so any child added stays unplaced.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void addListener(InboxGestureCallback callback) {
        listeners.add(callback);
    }

    public boolean isScrolling() {
        return scrolling;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    /**
     * Always returns true so the view keeps receiving the rest of a gesture after DOWN. Offsets
     * are start minus current, so a positive dx means the finger moved left and a positive dy
     * means it moved up.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When disabled, the event is still consumed, but with no state change or callback.
        if (!isEnabled()) {
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = Calendar.getInstance().getTimeInMillis();
                downX = event.getX();
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = downX - event.getX();
                float dy = downY - event.getY();

                if (direction == GestureDirection.NONE) {

                    // Before a direction is locked, a MOVE with no offset is ignored so no
                    // direction is chosen from a zero vector.
                    if (dx == 0 && dy == 0) {
                        return true;
                    }

                    // Mostly vertical movement counts as up/down, otherwise left/right
                    if (dx * dx < dy * dy / 1.5) {
                        // Example: dx = 10, dy = 20 gives 100 < 400 / 1.5 ≈ 266.7, so vertical,
                        // and dy > 0 makes it UP; dx = 20, dy = 20 gives 400 < 266.7, false, so
                        // LEFT since dx > 0.
                        direction = dy > 0 ? GestureDirection.UP : GestureDirection.DOWN;
                    } else {
                        direction = dx > 0 ? GestureDirection.LEFT : GestureDirection.RIGHT;
                    }
                    // Runs only on the MOVE that locks the direction, so listeners get one
                    // onSwipeStart per gesture.
                    beginSwipe(direction);
                }

                // Reports the full offset from DOWN, even if the finger later turns another way.
                dispatchSwipe(direction, dx, dy);
                break;

            case MotionEvent.ACTION_UP:

                // Recomputed from the final position, since an UP can arrive with no MOVE before
                // it.
                dx = downX - event.getX();
                dy = downY - event.getY();

                Calendar time = Calendar.getInstance();
                long currentTime = time.getTimeInMillis();
                // A short touch with little movement is treated as a tap
                boolean release = currentTime - downTime < 200
                        && (dx > 0 ? dx : -dx) < 20
                        && (dy > 0 ? dy : -dy) < 20;

                // Example: an UP 150 ms after DOWN at dx = -10, dy = 5 is a tap; the same offset
                // after 250 ms, or dx = 25 at any time, goes to endSwipe instead.
                if (release) {
                    onTap();
                    direction = GestureDirection.NONE;
                    return true;
                }

                // Also reached when no MOVE locked a direction; direction is then NONE and
                // listeners get only onSwipeEnd.
                endSwipe(direction, dx, dy);
                direction = GestureDirection.NONE;
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel ends a swipe in progress without committing it.
                if (scrolling) endSwipe(direction, 0, 0);

            // ACTION_CANCEL has no break and falls through to here, so a cancel also clears the
            // lock; any other action code does the same.
            default:
                direction = GestureDirection.NONE;
        }

        return true;
    }

    /**
     * Clears scrolling because a tap can follow a small move that already locked a direction and
     * began a swipe.
     */
    private void onTap() {
        scrolling = false;
        for (InboxGestureCallback listener : listeners) {
            listener.onTap();
        }
    }

    private void beginSwipe(GestureDirection direction) {
        for (InboxGestureCallback listener : listeners) {
            scrolling = true;
            listener.onSwipeStart();
        }
    }

    /**
     * Fractions divide the offset by the view's size. For RIGHT and DOWN they are negated, so they
     * grow positive as the finger moves right or down. Example: width 1080 and dx = -270 on a
     * RIGHT swipe gives -(-270 / 1080) = 0.25. UP and DOWN listeners get both raw offsets; LEFT
     * and RIGHT get only dx.
     */
    private void dispatchSwipe(GestureDirection direction, float dx, float dy) {

        float width = getWidth();
        float height = getHeight();

        float scrollDownFraction = dx / width;
        float scrollUpFraction = dy / height;

        if (direction == GestureDirection.LEFT) {
            for (InboxGestureCallback listener : listeners) {
                listener.onSwipeLeft(dx, scrollDownFraction);
            }
        } else if (direction == GestureDirection.RIGHT) {
            for (InboxGestureCallback listener : listeners) {
                listener.onSwipeRight(dx, -scrollDownFraction);
            }
        } else if (direction == GestureDirection.UP) {
            for (InboxGestureCallback listener : listeners) {
                listener.onSwipeUp(dx, dy, scrollUpFraction);
            }
        } else if (direction == GestureDirection.DOWN) {
            for (InboxGestureCallback listener : listeners) {
                listener.onSwipeDown(dx, dy, -scrollUpFraction);
            }
        }
    }

    /**
     * onSwipeEnd goes to every listener first. The release call for the locked direction then says
     * whether the swipe went more than 120 px sideways or 160 px vertically. Example: a LEFT
     * release at dx = 130 reports true, and at dx = 100 reports false. A cancel passes zero
     * offsets, so it always reports false.
     */
    private void endSwipe(GestureDirection direction, float dx, float dy) {

        scrolling = false;

        for (InboxGestureCallback listener : listeners) {
            listener.onSwipeEnd();
        }

        if (direction == GestureDirection.LEFT) {
            for (InboxGestureCallback listener : listeners) {
                listener.onLeftReleased(dx > 120.0F);
            }
        } else if (direction == GestureDirection.RIGHT) {
            for (InboxGestureCallback listener : listeners) {
                listener.onRightReleased(-dx > 120.0F);
            }
        } else if (direction == GestureDirection.UP) {
            for (InboxGestureCallback listener : listeners) {
                listener.onUpReleased(dy > 160.0F);
            }
        } else if (direction == GestureDirection.DOWN) {
            for (InboxGestureCallback listener : listeners) {
                listener.onDownReleased(-dy > 160.0F);
            }
        }
    }
}
