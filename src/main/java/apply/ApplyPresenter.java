package apply;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.TextView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Lays out the apply screen: what the session moves and deletes, and the apply and dismiss
 * buttons.
 */
public class ApplyPresenter {

    private final Activity activity;

    public <A extends Activity & ApplyView> ApplyPresenter(A activity) {
        this.activity = activity;
        activity.setContentView(LayoutIds.organizeApply);
        activity.findViewById(ViewIds.organizeApplyButton).setOnClickListener(v -> activity.discardChanges());
        activity.findViewById(ViewIds.organizeApplyDismiss).setOnClickListener(v -> activity.onDismissRequested());
    }

    private TextView text(int id) {
        return this.activity.findViewById(id);
    }

    public void showCounts(int moveCount, int deleteCount) {
        text(ViewIds.organizeApplyMoveCount).setText(this.activity.getString(StringIds.organizeMoveCount, moveCount));
        text(ViewIds.organizeApplyDeleteCount).setText(this.activity.getString(StringIds.organizeDeleteCount, deleteCount));
    }

    /** Strikes through the deletes once they are done. */
    public void setDeleteSkipped(boolean skipped) {
        strike(text(ViewIds.organizeApplyDeleteCount), skipped);
    }

    /** Strikes through the moves once they are done. */
    public void setMoveSkipped(boolean skipped) {
        strike(text(ViewIds.organizeApplyMoveCount), skipped);
    }

    public void setPendingCount(int count) {
        text(ViewIds.organizeApplyButton).setText(this.activity.getString(StringIds.organizeApplyButton, count));
    }

    private static void strike(TextView view, boolean on) {
        int flags = view.getPaintFlags();
        view.setPaintFlags(on ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
