/*
 * Drives the organize-finish screen of OrganizeFinishActivity. The constructor reads format
 * strings and views from the activity, sets the fixed header and subtitle, and wires the delete
 * and done buttons through static relay methods to the view's onDeleteRequested and
 * onDoneRequested. After that, callers push numbers in with showCounts or setDeleteCount and
 * toggle strikethrough on either count with the Struck setters; the presenter keeps no counts
 * itself.
 */
package ui.organize;

import res.StringIds;
import res.ViewIds;
import ui.ScreenPresenter;
import listener.ClickHandler;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.norrolix.ui.organize_finish.OrganizeFinishActivity;

public class OrganizeFinishPresenter extends ScreenPresenter {
    private final Button cancelButton;
    private final Button deleteButton;
    private final Button doneButton;
    private final TextView headerView;
    private final TextView primaryCountView;
    private final String primaryCountFormat;
    private final View primaryRow;
    private final View primaryRowIndicator;
    private final TextView secondaryCountView;
    private final String secondaryCountFormat;
    private final View secondaryRow;
    private final TextView subtitleView;
    private final String subtitle;
    private final String headerText;
    private final String buttonFormat;
    private final String doneLabel;

    public OrganizeFinishPresenter(OrganizeFinishActivity view) {
        // The view is assigned first because the click handlers cast this.view to
        // OrganizeFinishView, so the activity must implement that interface or a click throws
        // ClassCastException.
        this.view = view;
        this.headerText  = view.getString(StringIds.organizeFinishHeader);
        this.subtitle  = view.getString(StringIds.organizeFinishSubtitle);
        this.primaryCountFormat = view.getString(StringIds.organizeFinishPrimaryCount);
        this.secondaryCountFormat = view.getString(StringIds.organizeFinishSecondaryCount);
        this.buttonFormat = view.getString(StringIds.organizeFinishDeleteButton);
        this.doneLabel = view.getString(StringIds.organizeFinishDone);
        // findViewById returns null for an id missing from the current layout, so the activity's
        // content view must already be set; the header, subtitle, delete and done views are used
        // right away in this constructor.
        this.headerView = view.findViewById(ViewIds.headerText);
        this.subtitleView = view.findViewById(ViewIds.subtitleText);
        this.primaryRow = view.findViewById(ViewIds.primaryRow);
        this.primaryRowIndicator = view.findViewById(ViewIds.primaryRowIndicator);
        this.primaryCountView = view.findViewById(ViewIds.primaryCountText);
        this.secondaryRow = view.findViewById(ViewIds.secondaryRow);
        this.secondaryCountView = view.findViewById(ViewIds.secondaryCountText);
        this.deleteButton = view.findViewById(ViewIds.deleteButton);
        this.cancelButton = view.findViewById(ViewIds.cancelButton);
        this.doneButton = view.findViewById(ViewIds.doneButton);
        this.headerView.setText(this.headerText);
        this.subtitleView.setText(this.subtitle);
        this.deleteButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                handleDeleteClick(OrganizeFinishPresenter.this);
            }
        });
        this.doneButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                handleDoneClick(OrganizeFinishPresenter.this);
            }
        });
    }

    static void handleDoneClick(OrganizeFinishPresenter presenter) { presenter.onDoneClicked(); }

    static void handleDeleteClick(OrganizeFinishPresenter presenter) { presenter.onDeleteClicked(); }

    private void onDoneClicked() { ((OrganizeFinishView) this.view).onDoneRequested(); }

    private void onDeleteClicked() { ((OrganizeFinishView) this.view).onDeleteRequested(); }

    public void setDeleteCount(int count) {
        // buttonFormat is filled with one integer by String.format in the default locale;
        // showCounts later overwrites this label with the sum of both counts.
        String text = String.format(this.buttonFormat, count);
        this.deleteButton.setText(text);
    }

    public void showCounts(int primaryCount, int secondaryCount) {
        String primaryText = String.format(this.primaryCountFormat, primaryCount);
        this.primaryCountView.setText(primaryText);
        // A zero primary count hides only the indicator and keeps the row, whereas a zero
        // secondary count hides the whole secondary row.
        if (primaryCount > 0) {
            this.primaryRowIndicator.setVisibility(View.VISIBLE);
        } else {
            this.primaryRowIndicator.setVisibility(View.GONE);
        }
        String secondaryText = String.format(this.secondaryCountFormat, secondaryCount);
        this.secondaryCountView.setText(secondaryText);
        if (secondaryCount > 0) {
            this.secondaryRow.setVisibility(View.VISIBLE);
        } else {
            this.secondaryRow.setVisibility(View.GONE);
        }
        // The delete label shows the total: 2 primary and 3 secondary gives 5.
        String deleteText = String.format(this.buttonFormat, (secondaryCount + primaryCount));
        this.deleteButton.setText(deleteText);
    }

    public void setSecondaryStruck(boolean strike) {
        int flags;
        if (strike) {
            int currentFlags = this.secondaryCountView.getPaintFlags();
            // The OR sets bit 16 (0x10) and keeps every other paint flag.
            flags = currentFlags | 16;
        } else {
            int currentFlags = this.secondaryCountView.getPaintFlags();
            // -17 is ~16 in two's complement, so the AND clears only bit 16 and leaves the rest.
            flags = currentFlags & -17;
        }
        this.secondaryCountView.setPaintFlags(flags);
    }

    /**
     * This uses the same bit handling as setSecondaryStruck, applied to the primary count view.
     */
    public void setPrimaryStruck(boolean strike) {
        int flags;
        if (strike) {
            int currentFlags = this.primaryCountView.getPaintFlags();
            flags = currentFlags | 16;
        } else {
            int currentFlags = this.primaryCountView.getPaintFlags();
            flags = currentFlags & -17;
        }
        this.primaryCountView.setPaintFlags(flags);
    }
}
