package app.organize.exit;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import listener.ClickHandler;

import ui.ScreenPresenter;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.norrolix.ui.organize_exit.OrganizeExitActivity;

/**
 * Binds the organize-exit screen: title texts, two count rows and three buttons whose clicks go to
 * the ExitView.
 */
public class ExitPresenter extends ScreenPresenter {
    private final TextView titleView;
    private final TextView subtitleView;

    private final View dividerView;

    private final View secondaryCountRow;
    private final TextView secondaryCountView;
    private final View primaryCountRow;
    private final TextView primaryCountView;

    private final Button actionButton;
    private final Button skipButton;
    private final Button undoButton;

    private final String titleText;
    private final String subtitleText;
    private final String secondaryCountFormat;
    private final String primaryCountFormat;
    private final String actionFormat;

    /**
     * The activity becomes the view and must implement ExitView, because the click handlers cast
     * to it.
     */
    public ExitPresenter(OrganizeExitActivity activity) {
        // Must run before any findViewById, which finds nothing until the layout is set.
        activity.setContentView(LayoutIds.organizeExitActivity);
        view = activity;

        titleText = activity.getString(StringIds.organizeExitTitle);
        subtitleText = activity.getString(StringIds.organizeExitSubtitle);
        primaryCountFormat = activity.getString(StringIds.organizeExitPrimaryCount);
        secondaryCountFormat = activity.getString(StringIds.organizeExitSecondaryCount);
        // Each format string needs exactly one placeholder that accepts an int.
        actionFormat = activity.getString(StringIds.organizeExitAction);

        titleView = activity.findViewById(ViewIds.organizeExitTitle);
        subtitleView = activity.findViewById(ViewIds.organizeExitSubtitle);

        dividerView = activity.findViewById(ViewIds.organizeExitDivider);

        primaryCountRow = activity.findViewById(ViewIds.organizeExitPrimaryRow);
        primaryCountView = activity.findViewById(ViewIds.organizeExitPrimaryCount);
        secondaryCountRow = activity.findViewById(ViewIds.organizeExitSecondaryRow);
        secondaryCountView = activity.findViewById(ViewIds.organizeExitSecondaryCount);

        actionButton = activity.findViewById(ViewIds.organizeExitActionButton);
        skipButton = activity.findViewById(ViewIds.organizeExitSkipButton);
        undoButton = activity.findViewById(ViewIds.organizeExitUndoButton);

        titleView.setText(titleText);
        subtitleView.setText(subtitleText);

        skipButton.setVisibility(View.VISIBLE);

        actionButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                onConfirm();
            }
        });

        skipButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                onSkip();
            }
        });

        undoButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                onUndo();
            }
        });
    }

    private void onSkip() {
        ((ExitView) view).onSkip();
    }

    private void onUndo() {
        ((ExitView) view).onUndo();
    }

    private void onConfirm() {
        ((ExitView) view).onConfirm();
    }

    /**
     * Overwrites the action label. updateCounts sets it again from the sum of both counts.
     */
    public void setActionLabel(int n) {
        String actionText = String.format(actionFormat, n);
        actionButton.setText(actionText);
    }

    /**
     * Toggles only the strike-through bit and keeps the other paint flags.
     */
    public void setSecondaryStrikethrough(boolean on) {
        if (on) {
            secondaryCountView.setPaintFlags(secondaryCountView.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            secondaryCountView.setPaintFlags(secondaryCountView.getPaintFlags()
                    & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public void setPrimaryStrikethrough(boolean on) {
        if (on) {
            primaryCountView.setPaintFlags(primaryCountView.getPaintFlags()
                    | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            primaryCountView.setPaintFlags(primaryCountView.getPaintFlags()
                    & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * A row is hidden when its count is zero or less. The action label shows the sum; for counts 3
     * and 2 it is formatted with 5.
     */
    public void updateCounts(int primaryCount, int secondaryCount) {
        String primaryText = String.format(primaryCountFormat, primaryCount);
        primaryCountView.setText(primaryText);

        if (primaryCount > 0) {
            primaryCountRow.setVisibility(View.VISIBLE);
        } else {
            primaryCountRow.setVisibility(View.GONE);
        }

        String secondaryText = String.format(secondaryCountFormat, secondaryCount);
        secondaryCountView.setText(secondaryText);

        if (secondaryCount > 0) {
            secondaryCountRow.setVisibility(View.VISIBLE);
        } else {
            secondaryCountRow.setVisibility(View.GONE);
        }

        String actionText = String.format(actionFormat, primaryCount + secondaryCount);
        actionButton.setText(actionText);
    }
}
