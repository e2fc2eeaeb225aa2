/*
 * Wires the discard and keep buttons, in a layout the screen has already set, to its CancelView
 * methods. It fills in counts through string formats that each take one number.
 */
package cancel;

import android.app.Activity;
import android.widget.TextView;

import res.StringIds;
import res.ViewIds;

/**
 * Shows what discarding the organize session throws away, and hands the answer to the screen.
 */
public class CancelPresenter {

    private final Activity activity;

    /**
     * This presenter sets no layout, so the activity must set its content view first. Otherwise
     * findViewById yields null and the listener calls throw.
     */
    public <A extends Activity & CancelView> CancelPresenter(A activity) {
        this.activity = activity;
        activity.findViewById(ViewIds.organizeCancelDiscard).setOnClickListener(v -> activity.onDiscardConfirmed());
        activity.findViewById(ViewIds.organizeCancelKeep).setOnClickListener(v -> activity.onDismissRequested());
    }

    /**
     * The format is a string resource with one placeholder, which is filled with count.
     */
    private void show(int id, int format, int count) {
        ((TextView) this.activity.findViewById(id)).setText(this.activity.getString(format, count));
    }

    public void showCounts(int moveCount, int deleteCount) {
        show(ViewIds.organizeCancelMoveCount, StringIds.organizeMoveCount, moveCount);
        show(ViewIds.organizeCancelDeleteCount, StringIds.organizeDeleteCount, deleteCount);
    }

    public void showTotalCount(int count) {
        show(ViewIds.organizeCancelTotal, StringIds.organizeCancelTotal, count);
    }

    /**
     * The discard button itself carries the count in its label, so it must be a TextView.
     */
    public void showDiscardCount(int count) {
        show(ViewIds.organizeCancelDiscard, StringIds.organizeCancelDiscard, count);
    }
}
