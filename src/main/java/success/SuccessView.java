/*
 * Binds the organize success layout to an activity that also receives its events, and gives the
 * caller setters to fill in the counts and show or hide parts of the screen. The constructor must
 * run first: it sets the content view, and every later setter finds its views in that layout. Taps
 * on confirm and dismiss, and changes of the picked option, go straight to the activity. Options
 * are numbered from 1 both ways, in the listener and in setSelectedOption.
 */
package success;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Lays out the organize success screen: what was moved and deleted, the next actions to pick
 * from, the trial prompt and the restore option.
 */
public class SuccessView {

    private final Activity activity;

    public <A extends Activity & SuccessListener> SuccessView(A activity) {
        this.activity = activity;
        activity.setContentView(LayoutIds.organizeSuccess);
        activity.findViewById(ViewIds.organizeSuccessConfirm).setOnClickListener(v -> activity.onActionConfirmed());
        activity.findViewById(ViewIds.organizeSuccessDismiss).setOnClickListener(v -> activity.onDismissed());
        RadioGroup options = activity.findViewById(ViewIds.organizeSuccessOptions);
        // Reports the picked option's position among the group's children plus one, so the second
        // child reports 2. When the group is cleared the id is -1 and no view is found, so
        // indexOfChild gives -1 and the listener gets 0.
        options.setOnCheckedChangeListener((group, id) -> activity.onSelectionChanged(group.indexOfChild(group.findViewById(id)) + 1));
    }

    private View view(int id) {
        return this.activity.findViewById(id);
    }

    public void setMoveCount(int count) {
        ((TextView) view(ViewIds.organizeSuccessMoveCount)).setText(this.activity.getString(StringIds.organizeMoveCount, count));
    }

    public void setDeleteCount(int count) {
        ((TextView) view(ViewIds.organizeSuccessDeleteCount)).setText(this.activity.getString(StringIds.organizeDeleteCount, count));
    }

    public void showProgress() {
        view(ViewIds.organizeSuccessProgress).setVisibility(View.VISIBLE);
    }

    public void showRestoreOption() {
        view(ViewIds.organizeSuccessRestore).setVisibility(View.VISIBLE);
    }

    public void hideRestoreOption() {
        view(ViewIds.organizeSuccessRestore).setVisibility(View.GONE);
    }

    public void showActionsEnabled() {
        view(ViewIds.organizeSuccessConfirm).setEnabled(true);
    }

    public void showActionsDisabled() {
        view(ViewIds.organizeSuccessConfirm).setEnabled(false);
    }

    public void showTrialPrompt() {
        view(ViewIds.organizeSuccessTrial).setVisibility(View.VISIBLE);
    }

    public void hideTrialPrompt() {
        view(ViewIds.organizeSuccessTrial).setVisibility(View.GONE);
    }

    /** Marks the option at the index (counted from 1) as picked. */
    public void setSelectedOption(int index) {
        RadioGroup options = (RadioGroup) view(ViewIds.organizeSuccessOptions);
        // Turns the 1-based index back into a child position. An index of 0, or one past the last
        // child, gives null and nothing changes.
        View option = options.getChildAt(index - 1);
        if (option != null && options.getCheckedRadioButtonId() != option.getId()) {
            // Checking here also fires the group's listener, so the activity hears
            // onSelectionChanged with this same index.
            options.check(option.getId());
        }
    }
}
