/*
 * Binds the organize screen's widgets, found in an OrganizeActivity, and exposes methods that
 * switch panels, labels, badges and the position summary. The constructor resolves strings and
 * colors once, looks up each widget and attaches a ClickHandler that calls one private helper.
 * Each helper casts the inherited view to OrganizeControls and, when it is not null, calls the
 * matching on…Requested or on…Clicked method. Display methods only change visibility, text and
 * paint flags, and several come in mirrored pairs that toggle the same views in opposite
 * directions. One Calendar, created with the activity's locale, is reused for every date in the
 * summary.
 */
package co.norrolix.ui.organize;

import res.AnimRes;
import res.ColorRes;
import res.StringIds;
import res.ViewIds;

import ui.ScreenPresenter;

import listener.ClickHandler;

import android.content.Context;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import co.norrolix.app.App;

import app.util2.DurationFormatter;
import app.util2.MonthNames;

import java.util.Calendar;
import java.util.Locale;

public class OrganizeView extends ScreenPresenter {
    private final Button deleteButton;
    private final TextView countText;
    private final TextView summaryText;
    private final TextView primaryLabel;
    private final View contentPanel;
    private final View lowerPanel;
    private final View controlsRow;
    private final Button skipButton;
    private final View sideGroupA;
    private final View sideGroupB;
    private final View sideGroupC;
    private final View sideGroupD;
    private final Button undoButton;
    private final View groupA;
    private final View groupB;
    private final View groupC;
    private final Button importButton;
    private final Button moveButton;
    private final Button trashButton;
    private final View topPanel;
    private final View infoPanel;
    private final TextView positionText;
    private final Button confirmButton;
    private final Button retryButton;
    private final Button actionButton;
    private final Button buttonB;
    private final Button buttonC;
    private final View emptyPanel;
    private final View loadingPanel;
    private final View thumbnailPanelA;
    private final View leftBadge;
    private final View rightBadge;
    private final TextView leftCountText;
    private final TextView rightCountText;
    private final Button rightButton;
    private final Button sideButtonC;
    private final Button sideButtonD;
    private final Button leftButton;
    private final Button cancelButton;

    final String countLabel;
    final String pageCountFormat;
    final String bookmarkCountFormat;

    final int activeColor;
    final int inactiveColor;
    final String title;

    /**
     * Every widget is found through findViewById, so the activity's layout must already be set; a
     * missing id yields null and the following setOnClickListener calls would fail on it.
     */
    public OrganizeView(OrganizeActivity view) {
        this.view = view;
        // Created once with the locale App.getLocale gives for the activity, then mutated on each
        // summary update instead of being allocated per call.
        calendar = Calendar.getInstance(App.getLocale(view));

        title = view.getString(StringIds.TITLE);

        // Format strings are read once here and filled by String.format in showPositionCounts.
        countLabel = view.getString(StringIds.COUNT_LABEL);
        pageCountFormat = view.getString(StringIds.PAGE_COUNT_FORMAT);
        bookmarkCountFormat = view.getString(StringIds.BOOKMARK_COUNT_FORMAT);

        activeColor = ContextCompat.getColor(view, ColorRes.ACTIVE);
        inactiveColor = ContextCompat.getColor(view, ColorRes.INACTIVE);

        topPanel = view.findViewById(ViewIds.TOP_PANEL);

        infoPanel = view.findViewById(ViewIds.INFO_PANEL);

        actionButton = view.findViewById(ViewIds.ACTION_BUTTON);
        // The action button routes to requestUndo, which reaches onUndoRequested.
        actionButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { requestUndo(); }
        });

        positionText = view.findViewById(ViewIds.POSITION_TEXT);
        lowerPanel = view.findViewById(ViewIds.LOWER_PANEL);

        cancelButton = view.findViewById(ViewIds.CANCEL_BUTTON);
        // The cancel button routes to requestPageJump, which reaches onPageJumpRequested.
        cancelButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { requestPageJump(); }
        });

        countText = view.findViewById(ViewIds.COUNT_TEXT);

        skipButton = view.findViewById(ViewIds.SKIP_BUTTON);
        // The skip button routes to requestDeleteSelection, which reaches
        // onDeleteSelectionRequested.
        skipButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { requestDeleteSelection(); }
        });

        deleteButton = view.findViewById(ViewIds.DELETE_BUTTON);
        // The delete button goes through notifyDelete to onDeleteClicked.
        deleteButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { notifyDelete(); }
        });

        controlsRow = view.findViewById(ViewIds.CONTROLS_ROW);

        sideGroupA = view.findViewById(ViewIds.SIDE_GROUP_A);

        leftButton = view.findViewById(ViewIds.LEFT_BUTTON);
        // The left button opens the move dialog request via onMoveDialogRequested.
        leftButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { requestMoveDialog(); }
        });

        sideGroupB = view.findViewById(ViewIds.SIDE_GROUP_B);

        rightButton = view.findViewById(ViewIds.RIGHT_BUTTON);
        // The right button reaches onUnselectAllRequested.
        rightButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { requestUnselectAll(); }
        });

        sideGroupC = view.findViewById(ViewIds.SIDE_GROUP_C);

        sideButtonC = view.findViewById(ViewIds.SIDE_BUTTON_C);
        // Side buttons C and D both route to requestTrashSelection, so either one reaches
        // onTrashSelectionRequested.
        sideButtonC.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { requestTrashSelection(); }
        });

        sideGroupD = view.findViewById(ViewIds.SIDE_GROUP_D);

        sideButtonD = view.findViewById(ViewIds.SIDE_BUTTON_D);
        sideButtonD.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { requestTrashSelection(); }
        });

        groupA = view.findViewById(ViewIds.GROUP_A);

        confirmButton = view.findViewById(ViewIds.CONFIRM_BUTTON);
        // The confirm button goes through notifyMove to onMoveClicked; buttons B and C below reach
        // onImportClicked and onTrashClicked.
        confirmButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { notifyMove(); }
        });

        groupB = view.findViewById(ViewIds.GROUP_B);

        buttonB = view.findViewById(ViewIds.BUTTON_B);
        buttonB.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { notifyImport(); }
        });

        groupC = view.findViewById(ViewIds.GROUP_C);

        buttonC = view.findViewById(ViewIds.BUTTON_C);
        buttonC.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { notifyTrash(); }
        });

        importButton = view.findViewById(ViewIds.IMPORT_BUTTON);
        // The import button reaches onSelectAllRequested.
        importButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { requestSelectAll(); }
        });

        moveButton = view.findViewById(ViewIds.MOVE_BUTTON);
        // The move and trash buttons both route to requestImport, so each triggers
        // onImportRequested.
        moveButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { requestImport(); }
        });
        trashButton = view.findViewById(ViewIds.TRASH_BUTTON);
        trashButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { requestImport(); }
        });

        emptyPanel = view.findViewById(ViewIds.EMPTY_PANEL);
        primaryLabel = view.findViewById(ViewIds.PRIMARY_LABEL);
        summaryText = view.findViewById(ViewIds.SUMMARY_TEXT);

        contentPanel = view.findViewById(ViewIds.CONTENT_PANEL);

        thumbnailPanelA = view.findViewById(ViewIds.THUMBNAIL_PANEL_A);

        leftBadge = view.findViewById(ViewIds.LEFT_BADGE);
        leftCountText = view.findViewById(ViewIds.LEFT_COUNT_TEXT);

        rightBadge = view.findViewById(ViewIds.RIGHT_BADGE);
        rightCountText = view.findViewById(ViewIds.RIGHT_COUNT_TEXT);

        undoButton = view.findViewById(ViewIds.UNDO_BUTTON);
        undoButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { notifyUndo(); }
        });

        loadingPanel = view.findViewById(ViewIds.LOADING_PANEL);

        retryButton = view.findViewById(ViewIds.RETRY_BUTTON);
        // The retry button goes through notifySkipAll to onSkipAllClicked.
        retryButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) { notifySkipAll(); }
        });
    }

    /**
     * Each request helper re-reads view on every click and skips the call while it is null;
     * casting null succeeds in Java, so the check is what prevents the failure.
     */
    private void requestMoveDialog() {
        OrganizeControls handler = (OrganizeControls) view;
        if (handler != null) handler.onMoveDialogRequested();
    }
    private void requestTrashSelection() {
        OrganizeControls handler = (OrganizeControls) view;
        if (handler != null) handler.onTrashSelectionRequested();
    }
    private void requestUnselectAll() {
        OrganizeControls handler = (OrganizeControls) view;
        if (handler != null) handler.onUnselectAllRequested();
    }
    private void requestDeleteSelection() {
        OrganizeControls handler = (OrganizeControls) view;
        if (handler != null) handler.onDeleteSelectionRequested();
    }
    private void requestImport() {
        OrganizeControls handler = (OrganizeControls) view;
        if (handler != null) handler.onImportRequested();
    }
    private void requestSelectAll() {
        OrganizeControls handler = (OrganizeControls) view;
        if (handler != null) handler.onSelectAllRequested();
    }

    private void requestUndo() {
        OrganizeControls controls = (OrganizeControls)view;
        if (controls != null)
            controls.onUndoRequested();
    }

    private void requestPageJump() {
        OrganizeControls controls = (OrganizeControls)view;
        if (controls != null)
            controls.onPageJumpRequested();
    }

    /**
     * Shows the loading panel and removes the content panel; showPositionCounts makes the opposite
     * switch.
     */
    public void showContentPanel() {
        loadingPanel.setVisibility(View.VISIBLE);
        contentPanel.setVisibility(View.GONE);
    }

    /**
     * Reveals the content panel and fills both count texts. Each strike flag crosses out its own
     * text regardless of the count.
     */
    public void showPositionCounts(int pageCount, int bookmarkCount, boolean strikePages, boolean strikeBookmarks) {
        loadingPanel.setVisibility(View.GONE);
        contentPanel.setVisibility(View.VISIBLE);

        summaryText.setText(countLabel);

        // String.format without a locale uses the default one. For example, pageCount 3 fills the
        // format's placeholder with 3.
        String pageText = String.format(pageCountFormat, pageCount);
        leftCountText.setText(pageText);
        setStrikethrough(leftCountText, strikePages);

        String bookmarkText = String.format(bookmarkCountFormat, bookmarkCount);
        rightCountText.setText(bookmarkText);
        setStrikethrough(rightCountText, strikeBookmarks);

        // A badge shows only for a count above zero; zero or negative makes it GONE, so it takes
        // no space.
        if (pageCount > 0)
            leftBadge.setVisibility(View.VISIBLE);
        else
            leftBadge.setVisibility(View.GONE);

        if (bookmarkCount > 0)
            rightBadge.setVisibility(View.VISIBLE);
        else
            rightBadge.setVisibility(View.GONE);
    }

    /**
     * The two groups swap with INVISIBLE rather than GONE, so both keep their layout space and the
     * surrounding views do not shift.
     */
    public void showGroupA() {
        groupA.setVisibility(View.VISIBLE);
        groupB.setVisibility(View.INVISIBLE);
    }

    public void showGroupB() {
        groupA.setVisibility(View.INVISIBLE);
        groupB.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the position line visible but holding a single space, unlike hideSummary, which
     * removes it from layout and empties it.
     */
    public void showBlankSummary() {
        positionText.setVisibility(View.VISIBLE);
        positionText.setText(" ");
    }

    public void showSummaryDateTimeAndDuration(int index, int total, long dateTaken, boolean showDuration, long duration) {
        positionText.setVisibility(View.VISIBLE);

        // The shared calendar is overwritten here, so calls must not overlap, which holds when
        // they stay on the UI thread.
        Calendar calendar = this.calendar;
        calendar.setTimeInMillis(dateTaken);
        // h gives an unpadded 12-hour hour and a gives the AM/PM marker.
        String datetime = DateFormat.format("yyyy/MM/dd h:mm a", calendar).toString();

        // index is zero-based, shown one-based
        if (showDuration) {
            String durationText = DurationFormatter.format(duration);
            // index + 1 is integer addition because it comes before any string operand. Index 4
            // and total 20 give "5 / 20", then the date and the duration, each joined by a middle
            // dot.
            positionText.setText(index + 1 + " / " + total + " \u00b7 " + datetime + " \u00b7 " + durationText);
        }
        else {
            positionText.setText(index + 1 + " / " + total + " \u00b7 " + datetime);
        }
    }

    public void hideSummary() {
        positionText.setVisibility(View.GONE);
        positionText.setText("");
    }

    public void hideDeleteButton() {
        deleteButton.setVisibility(View.INVISIBLE);
    }

    public void hideSkipButton() {
        skipButton.setVisibility(View.INVISIBLE);
    }

    public void setActionText(String text) {
        actionButton.setText(text);
    }

    /**
     * Toggles the import button: any count above zero shows it, while zero or less makes it
     * invisible but keeps its space.
     */
    public void setUndoVisible(int count) {
        if (count > 0) importButton.setVisibility(View.VISIBLE);
        else importButton.setVisibility(View.INVISIBLE);
    }

    /**
     * The number is turned into text by MonthNames.shortMonthName for the given locale, replacing
     * whatever the action button showed.
     */
    public void setActionNumber(Integer value, Locale locale) {
        String action = MonthNames.shortMonthName(value, locale);
        actionButton.setText(action);
    }

    /**
     * Each setActionLabel method writes one StringIds constant to the same action button, so the
     * last one called wins.
     */
    public void setActionLabelDelete() {
        actionButton.setText(StringIds.ACTION_LABEL_DELETE);
    }

    public void setActionLabelMove() {
        actionButton.setText(StringIds.ACTION_LABEL_MOVE);
    }

    public void setActionLabelTrash() {
        actionButton.setText(StringIds.ACTION_LABEL_TRASH);
    }

    public void setActionLabelImport() {
        actionButton.setText(StringIds.ACTION_LABEL_IMPORT);
    }

    public void setActionLabelSkip() {
        actionButton.setText(StringIds.ACTION_LABEL_SKIP);
    }

    /**
     * Zero hides the text with INVISIBLE and leaves the old digits in place. Any other value,
     * negatives included, is shown, so 7 becomes "7".
     */
    public void setBadgeCount(int count) {
        if (count == 0)
            countText.setVisibility(View.INVISIBLE);
        else {
            countText.setVisibility(View.VISIBLE);
            countText.setText("" + count);
        }
    }

    public void showDeleteButton() {
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the same six views that showControlsPanel shows and reveals the empty panel; the two
     * methods are exact mirrors.
     */
    public void showEmptyState() {
        topPanel.setVisibility(View.INVISIBLE);
        infoPanel.setVisibility(View.INVISIBLE);
        actionButton.setVisibility(View.INVISIBLE);
        positionText.setVisibility(View.INVISIBLE);
        lowerPanel.setVisibility(View.INVISIBLE);
        controlsRow.setVisibility(View.INVISIBLE);
        emptyPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Only the top panel is revealed; every other view keeps the state earlier calls left it in.
     */
    public void showThumbnailPanel() {
        topPanel.setVisibility(View.VISIBLE);
    }

    public void showControlsPanel() {
        topPanel.setVisibility(View.VISIBLE);
        infoPanel.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        positionText.setVisibility(View.VISIBLE);
        lowerPanel.setVisibility(View.VISIBLE);
        controlsRow.setVisibility(View.VISIBLE);
        emptyPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * After either this method or hideSideGroups, groups A and B are in the opposite state to
     * groups C and D.
     */
    public void showSideGroups() {
        sideGroupA.setVisibility(View.VISIBLE);
        sideGroupB.setVisibility(View.VISIBLE);
        sideGroupC.setVisibility(View.INVISIBLE);
        sideGroupD.setVisibility(View.INVISIBLE);
    }

    public void hideSideGroups() {
        sideGroupA.setVisibility(View.INVISIBLE);
        sideGroupB.setVisibility(View.INVISIBLE);
        sideGroupC.setVisibility(View.VISIBLE);
        sideGroupD.setVisibility(View.VISIBLE);
    }

    /**
     * Only the fade starts here; visibility is left to the caller, so the panel must already be
     * visible for the fade to be seen.
     */
    public void animateLowerPanel(Context context) {
        lowerPanel.startAnimation(AnimationUtils.loadAnimation(context, AnimRes.FADE_IN));
    }

    public void showSkipButton() {
        skipButton.setVisibility(View.VISIBLE);
    }

    /**
     * Pairs with showSkipButton, which makes the button visible; this only plays the fade.
     */
    public void animateSkipButton(Context context) {
        skipButton.startAnimation(AnimationUtils.loadAnimation(context, AnimRes.FADE_IN));
    }

    /**
     * OR-ing sets the strike-through bit and AND-ing with its complement clears it, leaving every
     * other paint flag untouched, so repeating a call with the same value changes nothing.
     */
    private void setStrikethrough(TextView textView, boolean enabled) {
        if (enabled) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * The notify helpers use the same null-guarded cast, but reach the on…Clicked methods rather
     * than on…Requested.
     */
    private void notifyDelete() {
        OrganizeControls controls = (OrganizeControls)view;
        if (controls != null)
            controls.onDeleteClicked();
    }

    private void notifyUndo() {
        OrganizeControls controls = (OrganizeControls)view;
        if (controls != null)
            controls.onUndoClicked();
    }

    private void notifySkipAll() {
        OrganizeControls controls = (OrganizeControls)view;
        if (controls != null)
            controls.onSkipAllClicked();
    }

    private void notifyMove() {
        OrganizeControls controls = (OrganizeControls)view;
        if (controls != null)
            controls.onMoveClicked();
    }

    private void notifyTrash() {
        OrganizeControls controls = (OrganizeControls)view;
        if (controls != null)
            controls.onTrashClicked();
    }

    private void notifyImport() {
        OrganizeControls controls = (OrganizeControls)view;
        if (controls != null)
            controls.onImportClicked();
    }

    /**
     * Shared by the constructor and showSummaryDateTimeAndDuration; between calls it holds the
     * last time formatted.
     */
    private final Calendar calendar;
}
