/*
 * Runs an organizing session over one media collection, whose CollectionKey arrives as an intent
 * extra. An InboxOrganizeInteractor holds the session state: cursor, undo history, trashed items
 * and sort overrides. The card screen, the sort-button list and the thumbnail grid all share that
 * interactor. User actions arrive through callbacks and are checked against the animation and
 * end-of-list state. They are applied to the interactor and the screen, and then refreshAllUi
 * re-reads the interactor to update every panel and label through OrganizeView. Follow-up screens
 * return counts through result launchers, which write them back into the interactor and reload it.
 * Commits go through a SelectionPresenter whose PendingIntents run as IntentSender requests.
 */
package co.norrolix.ui.organize;

import app.media.Bucket;
import app.media.CollectionKey;
import app.media.CollectionType;
import app.media.MediaItem;
import app.media.NavigationStep;

import app.organize.model.InboxOrganizeInteractor;
import app.organize.model.InboxOrganizeView;
import app.organize.model.OrganizeItem;

import commit.SelectionPresenter;
import commit.SelectionView;

import res.AnimRes;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import base.BaseActivity;

import presenter.BasePresenter;

import bundles.DismissBundles;

import events.AnalyticsEvent;
import events.AnalyticsEvents;
import events.KeyEvent;
import events.PropertyEvent;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import co.norrolix.app.App;
import co.norrolix.broadcast_receiver.organize.OrganizeAssetShareBroadcastReceiver;
import co.norrolix.ui.ads.InterstitialAdsActivity;
import co.norrolix.ui.organize_apply.OrganizeApplyActivity;
import co.norrolix.ui.organize_cancel.OrganizeCancelActivity;
import co.norrolix.ui.organize_exit.OrganizeExitActivity;
import co.norrolix.ui.organize_finish.OrganizeFinishActivity;
import co.norrolix.ui.organize_fullscreen.OrganizeFullscreenActivity;
import co.norrolix.ui.organize_help.OrganizeHelpActivity;
import co.norrolix.ui.organize_success.OrganizeSuccessActivity;
import co.norrolix.ui.organize_trash.OrganizeTrashActivity;
import co.norrolix.ui.subscription_purchase.SubscriptionPurchaseActivity;

import java.util.ArrayList;

/**
 * Acts as the view for both the interactor and the selection presenter, and as the action listener
 * handed to the card screen in onCreate.
 */
public class OrganizeActivity extends BaseActivity implements OrganizeControls, OrganizeCardCallback, InboxOrganizeView, SelectionView {
    /**
     * Album button list; handleSaveToAlbumOk scrolls it to the chosen album's index.
     */
    protected OrganizeSortButtonListView sortButtonList;
    /**
     * Thumbnail grid adapter; it is notified after grid jumps, on resume, and when onTrashClicked
     * switches to the grid.
     */
    private InboxThumbnailAdapter gridAdapter;
    protected OrganizeAdapter sortButtonAdapter;
    /**
     * Every panel, label and button visibility change goes through this wrapper, which is built
     * from the activity in onCreate.
     */
    private OrganizeView navigator;
    /**
     * Card view found by id in onCreate; its isAnimating state is the only thing isUiBusy checks.
     */
    protected OrganizeScreen screen;

    /**
     * Created in onCreate. Most methods dereference it without a check, so they rely on onCreate
     * having run.
     */
    private InboxOrganizeInteractor interactor;
    /**
     * Stays null until startCommitSession runs, and is replaced on each new session. The presenter
     * callbacks further down use it without a null check.
     */
    private SelectionPresenter commitInteractor;

    /**
     * Grid tap path: showAssetAt moves the interactor and the screen to the index, the grid
     * redraws its highlight, and showCards brings the card view back.
     */
    private void onJumpToIndex(int index) {
        showAssetAt(index);
        gridAdapter.notifyDataSetChanged();
        resetInboxPosition();
    }

    /**
     * A missing interactor counts as zero. For example, 2 overrides plus 1 trashed gives 3, which
     * shows the counts; 0 plus 0 shows the content panel instead.
     */
    private void updateCountLabels() {
        int sortCount = interactor != null ? interactor.getSortOverrideCount() : 0;
        int trashCount = interactor != null ? interactor.getTrashedCount() : 0;
        int totalCount = sortCount + trashCount;

        if (totalCount == 0) {
            navigator.showContentPanel();
            return;
        }

        navigator.showPositionCounts(sortCount, trashCount, false, false);
    }

    /**
     * Once the cursor reaches the end there is no current card left to act on, so the delete
     * button is hidden.
     */
    private void updateSaveButtonState() {
        if (interactor.isAtEnd()) {
            navigator.hideDeleteButton();
        } else {
            navigator.showDeleteButton();
        }
    }

    /**
     * Group B is shown while there is history to undo; otherwise group A is shown.
     */
    private void updateUndoButtonState() {
        int undoCount = interactor.getUndoCount();

        if (undoCount > 0) {
            navigator.showGroupB();
            return;
        }

        navigator.showGroupA();
    }

    /**
     * Target of the delayed post in handleSaveToAlbumOk. It skips the at-end check of
     * importAlbumIfIdle, but importCurrentPhoto still refuses while the screen animates.
     */
    private void runAlbumImport(Bucket selectedBucket) {
        importCurrentPhoto(selectedBucket);
    }

    /**
     * The skip button shows only at the end, and only when there is undo history or the cursor is
     * past 0. For example, at the end with undoCount 0 and cursor 3 it shows; with cursor 0 it
     * hides.
     */
    private void updateInboxButtons() {
        if (interactor.isAtEnd()) {
            int undoCount = interactor.getUndoCount();
            if (undoCount > 0) {
                navigator.showSkipButton();
            } else {
                int cursor = interactor.getCursor();
                if (cursor > 0) {
                    navigator.showSkipButton();
                } else {
                    navigator.hideSkipButton();
                }
            }
        } else {
            navigator.hideSkipButton();
        }
    }
    /**
     * runOnUiThread runs the runnable at once when already on the UI thread and posts it
     * otherwise. Either way it passes through importAlbumIfIdle's busy check.
     */
    private void postAlbumImport(Bucket selectedBucket) {
        runOnUiThread(new ImportAlbumRunnable(this, selectedBucket));
    }

    /**
     * Hides the image_close view for private folders and shows it for every other type. It returns
     * quietly if the layout has no such view.
     */
    private void updateFolderViewVisibility() {
        CollectionKey sortOrder = interactor.getSortOrder();
        View loupe = findViewById(ViewIds.image_close);

        if (loupe == null) {
            return;
        }

        if (sortOrder.getType().equals(CollectionType.PRIVATE_FOLDER)) {
            loupe.setVisibility(View.GONE);
        } else {
            loupe.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method reference handed to the sort adapter; any button click opens the save-to-album popup
     * through the usual guards.
     */
    private void onSortButtonClick(View view) {
        onSaveToAlbumPressed();
    }

    private void openLibraryFromUi() {
        openLibraryActivity();
    }

    /**
     * Reached on the UI thread through onDataChanged. The screen reloads at the interactor's
     * cursor first, so the refreshed labels describe the reloaded cards.
     */
    private void onInteractorDataLoaded() {
        Log.d("ui.OrganizeActivity", "OrganizeActivityOnInteractorDataLoadSuccess");

        screen.recomputeAndReloadAt(interactor.getCursor());
        refreshAllUi();
    }

    /**
     * Monthly groups with a month number get a numeric label formatted with the app locale;
     * without one they fall back to the trash label, like the default. Album and private folders
     * show the bucket path, or an empty string when there is no bucket.
     */
    private void updateTitleForAssetGroup() {
        CollectionKey sortOrder = interactor.getSortOrder();

        switch (sortOrder.getType()) {
            case CAMERA_ON_THIS_DAY:
                navigator.setActionLabelDelete();
                break;

            case CAMERA_RECENT:
                navigator.setActionLabelImport();
                break;

            case CAMERA_MONTHLY:
                Integer monthNumber = sortOrder.getMonthNumber();
                if (monthNumber == null) {
                    navigator.setActionLabelTrash();
                } else {
                    navigator.setActionNumber(monthNumber, App.getLocale(this));
                }
                break;

            case CAMERA_ALL:
                navigator.setActionLabelTrash();
                break;

            case CAMERA_VIDEO:
                navigator.setActionLabelSkip();
                break;


            case SCREENSHOTS_FOLDER:
                navigator.setActionLabelMove();
                break;

            case ALBUM_FOLDER:
            case PRIVATE_FOLDER: {
                Bucket bucket = sortOrder.getBucket();
                if (bucket != null) {
                    String text = bucket.getPath();
                    navigator.setActionText(text);
                }
                else {
                    navigator.setActionText("");
                }
                break;
            }

            default:
                navigator.setActionLabelTrash();
                break;
        }
    }

    private void trackPhotoImport() {
        App.dispatchEventToLoggers(AnalyticsEvents.photoImport());
    }

    private void trackAlbumImport() {
        App.dispatchEventToLoggers(AnalyticsEvents.albumImport());
    }

    /**
     * Sends the same organizeEvent as trackUndo, so the two share one event in analytics.
     */
    private void trackAlbumSave() {
        App.dispatchEventToLoggers(AnalyticsEvents.organizeEvent());
    }

    private void trackUndoAdvance() {
        App.dispatchEventToLoggers(AnalyticsEvents.undoAdvance());
    }

    private void trackUndo() {
        App.dispatchEventToLoggers(AnalyticsEvents.organizeEvent());
    }

    private void trackShareAction(String mimeType) {
        App.dispatchEventToLoggers(AnalyticsEvents.shareEvent(mimeType));
    }

    private void trackCameraRollOpen() {
        App.dispatchEventToLoggers(AnalyticsEvents.cameraRollOpen());
    }

    /**
     * The success key event fires only when moveCount plus deleteCount is above 0. For example, 0
     * and 2 gives 2, so it fires. The end event then carries all four counts, and the flush sends
     * them before the activity finishes.
     */
    private void logSessionEnd(CollectionKey assetGroup, int moveCount, int deleteCount, int addCount, int removeCount) {
        int totalActions = moveCount + deleteCount;
        if (totalActions > 0) {
            App.dispatchKeyEvent(this, new KeyEvent(AnalyticsEvent.ORGANIZE_SESSION_SUCCESS));
        }
        App.dispatchAppEvent(AnalyticsEvents.sessionEnd(
                AnalyticsEvents.collectionParams(assetGroup),
                moveCount,
                deleteCount,
                addCount,
                removeCount
        ));
        App.flushTracking();
    }

    /**
     * Called once, at the end of onCreate. It pairs with logSessionEnd, which runs from the finish
     * paths.
     */
    private void logSessionStart(CollectionKey assetGroup) {
        App.dispatchKeyEvent(this, new KeyEvent(AnalyticsEvent.ORGANIZE_SESSION_START));
        App.dispatchAppEvent(AnalyticsEvents.sessionStart(
                AnalyticsEvents.collectionParams(assetGroup)
        ));
        App.flushTracking();
    }
    /**
     * Every launcher is registered in a field initializer, which meets the AndroidX rule that
     * launchers must be registered before the activity is started.
     */
    private final ActivityResultLauncher<Intent> trashLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> this.handleTrashResult(result));

    private final ActivityResultLauncher<Intent> saveToAlbumLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            (result) -> handleAlbumResult(result));

    /**
     * Only records that the interstitial screen closed; the result code and data are ignored.
     */
    private void handleClosePopup(ActivityResult result) {
        App.dispatchAppEvent(AnalyticsEvents.closePopup());
    }

    private final ActivityResultLauncher<Intent> applyLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> this.handleApplyResult(result)
    );

    /**
     * Runs for every result code. The moved count becomes the interactor anchor and the deleted
     * count becomes its cursor, and loadData then rebuilds the session from them.
     */
    private void handleApplyResult(ActivityResult result) {
        Intent data = result.getData();

        int moveCount = OrganizeApplyActivity.getNumAssetsMoved(data);
        int deleteCount = OrganizeApplyActivity.getNumAssetsDeleted(data);

        interactor.setAnchor(moveCount);
        interactor.setCursor(deleteCount);
        interactor.loadData();
    }


    private final ActivityResultLauncher<Intent> cancelLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> this.handleDiscardResult(result)
    );

    /**
     * A result code of 0 is RESULT_CANCELED and leaves the session open. Only an explicit
     * discard-changes selection ends it, reporting the current override and trashed counts.
     */
    private void handleDiscardResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == 0) {
            return;
        }

        Intent data = result.getData();
        String popupResult = data.getStringExtra("EXTRA_KEY_POPUP_RESULT_SELECTION");
        boolean confirmed = "EXTRA_VALUE_POPUP_RESULT_SELECTION_DISCARD_CHANGES".equals(popupResult);
        if (!confirmed) {
            return;
        }

        eventLogger.logEvent("organize_discard", null);

        int moveCount = interactor.getSortOverrideCount();
        int deleteCount = interactor.getTrashedCount();

        // A zero transition keeps the closing activity from animating over the popup.
        overridePendingTransition(0, 0);
        finishWithCounts(moveCount, deleteCount);
    }

    private final ActivityResultLauncher<Intent> exitLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> this.handleExitResult(result)
    );

    /**
     * The interactor is reloaded before the result code is checked, so its state refreshes even on
     * cancel. On RESULT_OK, a non-apply exit finishes without counts, and an apply goes to the
     * success screen with the counts.
     */
    private void handleExitResult(ActivityResult result) {
        Intent data = result.getData();

        int moveCount = OrganizeExitActivity.getNumAssetsMoved(data);
        int deleteCount = OrganizeExitActivity.getNumAssetsDeleted(data);

        interactor.setAnchor(moveCount);
        interactor.setCursor(deleteCount);
        interactor.loadData();

        int resultCode = result.getResultCode();
        if (resultCode != RESULT_OK) {
            return;
        }

        boolean applied = OrganizeExitActivity.wasLastActionApply(data);
        if (!applied) {
            finishWithDefaults();
            return;
        }

        launchSuccess(moveCount, deleteCount);
    }

    private final ActivityResultLauncher<Intent> finishLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> this.handleFinishResult(result)
    );

    /**
     * Like the exit handler, it always reloads. Only RESULT_OK moves on to the success screen,
     * which in turn finishes the session.
     */
    private void handleFinishResult(ActivityResult result) {
        Intent data = result.getData();

        int moveCount = OrganizeFinishActivity.getNumAssetsMoved(data);
        int deleteCount = OrganizeFinishActivity.getNumAssetsDeleted(data);

        interactor.setAnchor(moveCount);
        interactor.setCursor(deleteCount);
        interactor.loadData();

        int resultCode = result.getResultCode();
        if (resultCode == RESULT_OK) {
            launchSuccess(moveCount, deleteCount);
        }
    }


    /**
     * Launched from onKeysIntent; an OK result makes the presenter run commitKeys.
     */
    private final ActivityResultLauncher<IntentSenderRequest> firstIntentSenderLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> this.handleUndoCommitResult(result)
    );

    /**
     * Launched from onItemsIntent; an OK result makes the presenter run commitItems.
     */
    private final ActivityResultLauncher<IntentSenderRequest> secondIntentSenderLauncher = registerForActivityResult(
            new ActivityResultContracts.StartIntentSenderForResult(),
            result -> this.handleCommitResult(result)
    );

    /**
     * Result codes other than OK and CANCELED are ignored. A missing presenter on OK is reported
     * as a property event rather than dereferenced.
     */
    private void handleCommitResult(ActivityResult result) {
        int resultCode = result.getResultCode();

        if (RESULT_OK == resultCode) {
            App.dispatchAppEvent(AnalyticsEvents.commitSuccess());

            SelectionPresenter commit = commitInteractor;
            if (commit != null) {
                commit.commitItems();
            } else {
                App.dispatchPropertyEvent(PropertyEvent.missingCommitInteractor());
            }
        }
        else if (resultCode == RESULT_CANCELED) {
            App.dispatchAppEvent(AnalyticsEvents.commitCancel());
        }
    }

    /**
     * Same shape as handleCommitResult, but for the keys request, so it calls commitKeys and sends
     * the undo-commit events.
     */
    private void handleUndoCommitResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (RESULT_OK == resultCode) {
            App.dispatchAppEvent(AnalyticsEvents.undoCommitSuccess());

            SelectionPresenter commit = commitInteractor;
            if (commit != null) {
                commit.commitKeys();
            } else {
                App.dispatchPropertyEvent(PropertyEvent.missingCommitInteractor());
            }
        }
        else if (resultCode == RESULT_CANCELED) {
            App.dispatchAppEvent(AnalyticsEvents.undoCommitCancel());
        }
    }

    private final ActivityResultLauncher<Intent> fullscreenLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> this.handleFullscreenResult(result)
    );

    /**
     * The fullscreen viewer returns nothing that affects the session.
     */
    private void handleFullscreenResult(ActivityResult result) {
        /* Nothing to handle. */
    }

    private final ActivityResultLauncher<Intent> successLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
        result -> this.handleSuccessResult(result)
    );

    /**
     * Any result from the success screen, cancel included, ends the session with default counts.
     */
    private void handleSuccessResult(ActivityResult result) {
        eventLogger.logEvent("organize_success", null);

        overridePendingTransition(0, 0);
        finishWithDefaults();
    }
    /**
     * Restored items take priority: when both lists are non-empty, only the restore is applied.
     * For example, no restored and 4 deleted calls keepItems, sets the cursor to 4, and reloads.
     * The UI refreshes only on RESULT_OK, though the reload happens either way.
     */
    private void handleTrashResult(ActivityResult result) {
        Intent data = result.getData();
        ArrayList<MediaItem> restored = OrganizeTrashActivity.getRecoveredAssets(data);
        ArrayList<MediaItem> deleted = OrganizeTrashActivity.getDeletedAssets(data);

        if (restored != null && restored.size() > 0) {
            interactor.restoreItems(restored);
            interactor.loadData();
        }
        else if (deleted != null && deleted.size() > 0) {
            interactor.keepItems(deleted);

            int itemCount = deleted.size();
            interactor.setCursor(itemCount);
            interactor.loadData();

        }

        int resultCode = result.getResultCode();
        if (resultCode == RESULT_OK) {
            refreshAllUi();
        }
    }

    /**
     * Reloading after a successful purchase lets the interactor rebuild its data; a cancelled
     * purchase changes nothing.
     */
    private void handlePurchaseResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (RESULT_OK == resultCode) {
            interactor.loadData();
        }
    }

    /**
     * On RESULT_OK the chosen album comes back as a serializable Bucket extra and goes straight
     * into handleSaveToAlbumOk.
     */
    private void handleAlbumResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            Bucket bucket = (Bucket) data.getSerializableExtra("EXTRA_KEY_RESULT_ALBUM_BUCKET");
            handleSaveToAlbumOk(bucket);
        }
    }

    /**
     * Opened by openLibraryActivity; its result only logs that the popup closed.
     */
    private final ActivityResultLauncher<Intent> adsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> this.handleClosePopup(result)
    );

    /**
     * Opened from onCardLoaded when the tapped card is not a gallery asset.
     */
    private final ActivityResultLauncher<Intent> subscriptionLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> this.handlePurchaseResult(result)
    );


    /**
     * Any earlier presenter is detached and dropped first, so only one presenter at a time has
     * this activity as its view. The new one gets the sort order, trashed items and sort
     * overrides. attach is called before dispatchPendingIntent, so the presenter already has this
     * view when it dispatches.
     */
    private void startCommitSession() {
        if (commitInteractor != null) {
            Log.w("ui.OrganizeActivity", "Commit Interactor Removed (has previously completed interactor)");
            App.dispatchPropertyEvent(PropertyEvent.replacedCommitInteractor());
            commitInteractor.detach();
            commitInteractor = null;
        }

        commitInteractor = App.getContainer().createSelectionPresenter(
            this,
            interactor.getSortOrder(),
            interactor.getTrashedItems(),
            interactor.getSortOverrides()
        );
        commitInteractor.attach(this);
        commitInteractor.dispatchPendingIntent();

        App.dispatchAppEvent(AnalyticsEvents.commitStarted());
    }

    /**
     * The interactor records the move before the screen animates the card away. The log line calls
     * getPath on the album, so the album must not be null.
     */
    public void importCurrentPhoto(Bucket selectedAlbum) {
        if (screen.isAnimating()) {
            Log.i("ui.OrganizeActivity", "performImportCurrentPhoto() denied because inbox is animating");
            return;
        }

        Log.d("ui.OrganizeActivity", "performImportCurrentPhoto(" + selectedAlbum.getPath() + ")");

        interactor.moveTo(selectedAlbum);
        screen.importCurrentCard(selectedAlbum);
        trackAlbumImport();
    }

    /**
     * The cursor is read back after jumpTo, so the screen jumps to the position the interactor
     * actually settled on.
     */
    public void importAsset(MediaItem asset) {
        interactor.jumpTo(asset);

        int cursor = interactor.getCursor();
        screen.jumpToIndex(cursor);
        trackPhotoImport();
    }

    /**
     * Does nothing without a query or at the end. Otherwise the current card is trashed as a
     * forward action, not an undo.
     */
    public void hideInboxPrompt() {
        if (interactor.hasCurrentQuery() == false) {
            return;
        }

        if (interactor.isAtEnd() == true) {
            return;
        }

        boolean undoing = false;
        screen.trashCurrent(undoing);
    }

    /**
     * The zero-count check comes before interactor.undo, so undo is never called on empty history.
     * The step kinds are tested in a fixed order, and the matching screen animation replays the
     * inverse.
     */
    public void handleUndoPress() {
        if (interactor.hasCurrentQuery() == false) {
            return;
        }

        if (isUiBusy()) {
            Log.w("ui.OrganizeActivity", "handleUndoButtonPress() debounced");
            return;
        }

        int undoCount = interactor.getUndoCount();
        if (undoCount == 0) {
            return;
        }

        // The interactor pops its history first; the screen only animates to match the step it
        // returns.
        NavigationStep lastMove = interactor.undo();
        if (lastMove.isUnadvance()) {
            screen.undoPrevious();
        }
        else if (lastMove.isAdvance()) {
            screen.undoNext();
        }
        else if (lastMove.isTrash()) {
            MediaItem asset = lastMove.item;
            screen.undoTrash(asset);
        }
        else if (lastMove.isSort()) {
            MediaItem asset = lastMove.item;
            Bucket save = lastMove.toBucket;
            screen.undoImport(asset, save);
        }
        else if (lastMove.isJump()) {
            int jump = lastMove.jumpToIndex;
            screen.jumpToIndex(jump);
        }
        else {
            // trackUndo still runs after an unmatched step, because it sits after the whole chain.
            Log.e("ui.OrganizeActivity", "handleUndoButtonPress() did not handle undo action.");
        }

        trackUndo();
    }

    /**
     * Each confirmation screen gets the snapshot title as its commit id. The zero transition opens
     * it without animation, and its result comes back through the matching launcher.
     */
    private void launchApply() {
        String key = interactor.buildSnapshot().getTitle();
        Intent intent = new Intent(this, OrganizeApplyActivity.class);
        intent.putExtra("EXTRA_KEY_INPUT_GALLERY_COMMIT_ID", key);

        applyLauncher.launch(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Reached from onPageJumpRequested when changes are pending; handleDiscardResult reads the
     * choice.
     */
    private void launchCancel() {
        String key = interactor.buildSnapshot().getTitle();
        Intent intent = new Intent(this, OrganizeCancelActivity.class);
        intent.putExtra("EXTRA_KEY_INPUT_GALLERY_COMMIT_ID", key);

        cancelLauncher.launch(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Reached from onUndoClicked when changes are pending; handleExitResult reads the counts and
     * the apply flag.
     */
    private void launchExit() {
        String key = interactor.buildSnapshot().getTitle();
        Intent intent = new Intent(this, OrganizeExitActivity.class);
        intent.putExtra("EXTRA_KEY_INPUT_GALLERY_COMMIT_ID", key);

        exitLauncher.launch(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Reached from onDeleteRequested when changes are pending; handleFinishResult reads the
     * counts.
     */
    private void launchFinish() {
        String key = interactor.buildSnapshot().getTitle();
        Intent intent = new Intent(this, OrganizeFinishActivity.class);
        intent.putExtra("EXTRA_KEY_INPUT_GALLERY_COMMIT_ID", key);

        finishLauncher.launch(intent);
        overridePendingTransition(0, 0);
    }

    private void launchFullscreen(MediaItem asset){
        Intent intent = new Intent(this, OrganizeFullscreenActivity.class);
        intent.putExtra("EXTRA_KEY_ASSET", asset);

        fullscreenLauncher.launch(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * The counts go in as extras; whatever the success screen returns, handleSuccessResult
     * finishes this activity.
     */
    private void launchSuccess(int movedCount, int deletedCount) {
        Intent intent = new Intent(this, OrganizeSuccessActivity.class);
        intent.putExtra("EXTRA_KEY_MOVE_COUNT", movedCount);
        intent.putExtra("EXTRA_KEY_DELETE_COUNT", deletedCount);

        successLauncher.launch(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Unlike the other launches, this one uses the app's own slide animations.
     */
    private void launchSubscription() {
        Intent intent = new Intent(this, SubscriptionPurchaseActivity.class);

        subscriptionLauncher.launch(intent);
        overridePendingTransition(AnimRes.activity_in, AnimRes.activity_out);
    }

    /**
     * Called from the grid's click listener in onCreate with the tapped position.
     */
    static void jumpToIndexFromGrid(OrganizeActivity activity, int index) {
        activity.onJumpToIndex(index);
    }

    /**
     * With nothing pending, the session closes at once with the skip dismiss bundle; otherwise the
     * user must confirm through the cancel screen.
     */
    @Override
    public void onPageJumpRequested() {
        int pendingCount = interactor.getPendingCount();
        if (pendingCount == 0) {
            Bundle params = DismissBundles.skipDismissBundle();
            eventLogger.logEvent("organize_dismiss", params);
            finishWithDefaults();
            return;
        }

        launchCancel();
    }

    /**
     * Logs the session end with the given counts and finishes the activity.
     */
    public void finishWithCounts(int movedCount, int trashedCount) {
        // Redo count and history size fill the move and delete slots of logSessionEnd, and the
        // caller's counts fill the add and remove slots. Without an interactor the activity only
        // finishes.
        if (interactor != null) {
            int redoCount = interactor.getRedoCount();
            int undoCount = interactor.getHistorySize();
            logSessionEnd(interactor.getSortOrder(), redoCount, undoCount, movedCount, trashedCount);
        }

        finish();
    }

    /**
     * onTrashClicked uses this to leave the card view for the grid, and resetInboxPosition goes
     * back.
     */
    public void refreshGridAfterChange() {
        screen.showEmptyState();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Entry point of ImportAlbumRunnable. It is ignored while the screen animates or once the
     * cursor is at the end.
     */
    public void importAlbumIfIdle(Bucket selectedBucket) {
        if (isUiBusy()) {
            Log.v("ui.OrganizeActivity", "handleAlbumImportActionButtonPress() debounced");
            return;
        }

        if (interactor.isAtEnd()) {
            return;
        }

        importCurrentPhoto(selectedBucket);
    }

    /**
     * Brings the card view back; it is used after grid jumps and when onTrashClicked toggles back
     * from the grid.
     */
    public void resetInboxPosition() {
        screen.showCards();
    }

    /**
     * Without a query only the thumbnail panel is shown and nothing else is read. Otherwise the
     * panel is chosen by end state, the title and summary follow the current item, and the buttons
     * and counts are updated. The sort list redraws last. A null current item skips the summary
     * step.
     */
    public void refreshAllUi() {
        if (interactor.hasCurrentQuery() == false) {
            navigator.showThumbnailPanel();
            return;
        }

        if (interactor.isAtEnd()) {
            navigator.showEmptyState();
        }
        else {
            navigator.showControlsPanel();
        }

        updateTitleForAssetGroup();

        OrganizeItem currentPhoto = interactor.getCurrentItem();
        if (currentPhoto != null) {
            if (currentPhoto.isGalleryAsset()) {
                MediaItem currentAsset = currentPhoto.getAsset();
                int currentIndex = interactor.getCurrentIndex();
                int itemCount = interactor.getItemCount();
                updateCurrentAsset(currentAsset, currentIndex, itemCount);
                navigator.showSideGroups();
            }
            else {
                showEmptyInbox();
                navigator.hideSideGroups();
            }
        }

        updateSaveButtonState();
        updateInboxButtons();

        int trashCount = interactor.getTrashedCount();
        updateUndoLabel(trashCount);
        updateUndoButtonState();
        updateFolderViewVisibility();
        updateUndoCount();
        updateCountLabels();
        sortButtonAdapter.notifyDataSetChanged();
    }

    /**
     * Only the screen animation counts as busy; callers use this to drop taps that arrive
     * mid-animation.
     */
    protected boolean isUiBusy() {
        boolean animating = screen.isAnimating();
        if (animating) {
            Log.d("ui.OrganizeActivity", "isUIInProgress() animating");
            return true;
        }

        return false;
    }

    protected void showEmptyInbox() {
        navigator.showBlankSummary();
    }

    protected void updateUndoLabel(int trashCount) {
        navigator.setBadgeCount(trashCount);
    }

    /**
     * At the end the summary is hidden. Otherwise index, count, timestamp, video flag and duration
     * go to the view in one call.
     */
    protected void updateCurrentAsset(MediaItem asset, int currentIndex, int itemCount) {
        if (interactor.isAtEnd()) {
            navigator.hideSummary();
            return;
        }

        boolean isVideo = asset.isVideo();
        long timestamp = asset.getInfo().getTimestamp();
        long duration = asset.getInfo().getDuration();
        navigator.showSummaryDateTimeAndDuration(currentIndex, itemCount, timestamp, isVideo, duration);
    }

    /**
     * The pending-change count sets the undo control's visibility through the navigator.
     */
    protected void updateUndoCount() {
        int inboxUndoCount = interactor.getPendingCount();
        navigator.setUndoVisible(inboxUndoCount);
    }

    /**
     * Resolves the index to an asset, then goes through importAsset so the jump and its analytics
     * match a direct asset jump.
     */
    public void showAssetAt(int index) {
        MediaItem nextAsset = interactor.getAssetAt(index);
        importAsset(nextAsset);
    }

    /**
     * markMoved runs first, so the selection set can contain the album before its index is looked
     * up. A negative index logs and stops without importing. Otherwise the import runs 250 ms
     * later on the main looper, after the list has been asked to select and scroll to the album.
     */
    public void handleSaveToAlbumOk(Bucket selectedAlbum) {
        String path = selectedAlbum.getIdentifier().toString();
        Log.d("ui.OrganizeActivity", "handleSaveToAlbumActivityResultOk(" + path + ")");

        interactor.markMoved(selectedAlbum);
        int selectedIndex = interactor.getSelectionSet().indexOfMatch(selectedAlbum);
        if (selectedIndex < 0) {
            Log.e("ui.OrganizeActivity", "handleSaveToAlbumActivityResultOk() could not find album index");
            return;
        }

        trackAlbumSave();
        sortButtonAdapter.selectIndex(selectedIndex);
        sortButtonList.scrollToPosition(selectedIndex);

        // Import into the selected album after a short delay.
        int delayMs = 250;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            runAlbumImport(selectedAlbum);
        }, delayMs);
    }

    /**
     * Opens the trash screen. With nothing trashed it shows the error dialog instead.
     */
    @Override
    public void onMoveDialogRequested() {
        if (interactor.hasCurrentQuery() == false) {
            return;
        }

        if (isUiBusy()) {
            Log.w("ui.OrganizeActivity", "handleTrashCanPress() debounced");
            return;
        }

        int trashCount = interactor.getTrashedCount();
        if (trashCount == 0) {
            showDeleteError();
            return;
        }
        showTrashActivity();
    }

    /**
     * Guards, in order: animation, end of list, and a non-gallery current card. getCurrentItem is
     * used without a null check.
     */
    public void onSaveToAlbumPressed() {
        if (isUiBusy()) {
            Log.v("ui.OrganizeActivity", "handleSaveToAlbumButtonPress() debounced");
            return;
        }

        if (interactor.isAtEnd()) {
            return;
        }

        OrganizeItem current = interactor.getCurrentItem();
        if (!current.isGalleryAsset()) {
            return;
        }

        showSaveToAlbumPopup();
    }

    /* *********************************************************************************************
     * Activity Impl
     * ******************************************************************************************* */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The interactor is created before the screen, the adapters and the grid, because each of
        // them receives it. Session-start logging runs last, once the views are wired.
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_organize);

        Intent originalIntent = getIntent();
        CollectionKey assetGroup = (CollectionKey) originalIntent.getSerializableExtra("EXTRA_KEY_ASSET_GROUP");

        interactor = App.getContainer().createInboxOrganizeInteractor(
                this,
                assetGroup
        );

        navigator = new OrganizeView(this);

        screen = (OrganizeScreen) findViewById(ViewIds.image_compose);
        screen.setInboxActionListener(this);
        screen.setOrganizeInteractor(interactor);

        // An album chosen from the list goes through postAlbumImport, and a button click goes to
        // onSortButtonClick, which opens the popup.
        sortButtonAdapter = new OrganizeAdapter(getLayoutInflater(), interactor, selectedAlbum -> postAlbumImport(selectedAlbum), this::onSortButtonClick);
        sortButtonList = findViewById(ViewIds.list_sort_button);
        sortButtonList.setAdapter(sortButtonAdapter);
        sortButtonList.setOrganizeInteractor(interactor);

        final OrganizeActivity activity = this;
        // The listener holds the activity through the captured local and forwards the tapped
        // position to the static helper.
        gridAdapter = new InboxThumbnailAdapter(this, interactor, new OnThumbnailClickListener() {
            @Override
            public void onThumbnailClick(View view, int index) {
                Log.i("ui.OrganizeActivity", "Jump to Index: " + index);
                OrganizeActivity.jumpToIndexFromGrid(activity, index);
            }
        });

        GridView gridView = (GridView) findViewById(ViewIds.grid);
        gridView.setAdapter(gridAdapter);

        logSessionStart(assetGroup);
    }

    /**
     * Pairs with onStop: both the interactor and any commit presenter get this view back on each
     * start.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (interactor != null) {
            interactor.attachView(this);
        }

        BasePresenter commit = commitInteractor;
        if (commit != null) {
            commit.attach(this);
        }
    }

    /**
     * An active query only needs a redraw. Without one, data is loaded only when isDataReady
     * reports true; when neither holds, nothing happens.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (interactor.hasCurrentQuery()) {
            refreshAllUi();
            gridAdapter.notifyDataSetChanged();
        } else if (interactor.isDataReady()) {
            Log.d("ui.OrganizeActivity", "OrganizeActivityLoadInteractorOnResume");
            interactor.loadData();
        }
    }

    /**
     * Suppresses the transition animation whenever the activity pauses.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.d("ui.OrganizeActivity", "onPause()");
        overridePendingTransition(0, 0);
    }

    /**
     * Detaching here and reattaching in onStart limits both presenters' view to the time the
     * activity is started.
     */
    @Override
    public void onStop() {
        super.onStop();

        Log.d("ui.OrganizeActivity", "onStop()");

        if (interactor != null) {
            interactor.detach();
        }

        BasePresenter commit = commitInteractor;
        if (commit != null) {
            commit.detach();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("ui.OrganizeActivity", "onDestroy()");
    }

    /**
     * Advances to the next card through clearInboxSelection, with the same query and end checks.
     */
    @Override
    public void onImportRequested() {
        clearInboxSelection();
    }

    /**
     * OK is wired as the negative button with an empty listener, so tapping it only dismisses the
     * dialog.
     */
    protected void showDeleteError() {
        String title = getString(StringIds.DIALOG_ERROR_FOLDER_DELETE_TITLE);
        String msg = getString(StringIds.DIALOG_ERROR_FOLDER_DELETE_MESSAGE);

        DialogInterface.OnClickListener onClickOk = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Nothing to do... just dismiss.
            }
        };

        new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(msg)
            .setNegativeButton(android.R.string.ok, onClickOk)
            .show();
    }

    /**
     * Launches the interstitial ads screen with a fade and logs that the library was opened; the
     * result only logs the popup closing.
     */
    public void openLibraryActivity() {
        Log.d("ui.OrganizeActivity", "showing library activity");
        Intent intent = new Intent(this, InterstitialAdsActivity.class);
        adsLauncher.launch(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        App.dispatchAppEvent(AnalyticsEvents.libraryOpened());
    }

    /**
     * The picker gets the volume name of the session's collection. Its result reaches
     * handleSaveToAlbumOk through handleAlbumResult.
     */
    public void showSaveToAlbumPopup() {
        Intent intent = new Intent(this, OrganizeSaveToAlbumPopupActivity.class);
        String volumeName = interactor.getSortOrder().getVolume().getVolumeName();
        intent.putExtra("EXTRA_KEY_INPUT_VOLUME_NAME", volumeName);

        saveToAlbumLauncher.launch(intent);
    }

    /**
     * Plain startActivity: the help screen returns no result.
     */
    public void openHelpActivity() {
        Intent intent = new Intent(this, OrganizeHelpActivity.class);
        startActivity(intent);
    }

    /**
     * Logs the session end and finishes the activity.
     */
    public void finishWithDefaults() {
        // Same logging as finishWithCounts, with 0 for the add and remove counts.
        if (interactor != null) {
            int redoCount = interactor.getRedoCount();
            int undoCount = interactor.getHistorySize();

            logSessionEnd(interactor.getSortOrder(), redoCount, undoCount, 0, 0);
        }

        finish();
    }

    /**
     * Share the asset with another application.
     */
    public void shareAsset(MediaItem currentAsset) {
        // The chooser gets the IntentSender of a broadcast PendingIntent, so the share receiver is
        // told which target was picked. FLAG_MUTABLE lets the system add that target, and with
        // request code 1 and FLAG_UPDATE_CURRENT each share replaces the previous extras.
        String mimeType = currentAsset.getInfo().getMimeType();
        Intent sharingIntent = new Intent(this, OrganizeAssetShareBroadcastReceiver.class);
        sharingIntent.putExtra("EXTRA_INPUT_KEY__MIME_TYPE", mimeType);

        int requestCode = 1;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, sharingIntent, flags);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, currentAsset.getContentUri());

        String contentMimeType = currentAsset.getInfo().getMimeType();
        shareIntent.setType(contentMimeType);

        trackShareAction(mimeType);
        startActivity(Intent.createChooser(shareIntent, null, pendingIntent.getIntentSender()));
    }

    /**
     * The current trashed list goes in as an extra; handleTrashResult applies whatever the user
     * restores or deletes there.
     */
    public void showTrashActivity() {
        Log.d("ui.OrganizeActivity", "showTrashActivity()");

        Intent intent = new Intent(this, OrganizeTrashActivity.class);
        ArrayList<MediaItem> savedAssets = interactor.getTrashedItems();
        intent.putExtra("EXTRA_KEY_ASSET_TRASH_LIST", savedAssets);

        trashLauncher.launch(intent);
        overridePendingTransition(AnimRes.activity_in, AnimRes.activity_hold);
    }

    /**
     * Starts a fresh commit session, replacing any earlier presenter.
     */
    @Override
    public void onImportClicked() {
        startCommitSession();
    }

    /**
     * Closes the session without confirmation, whatever changes are pending.
     */
    @Override
    public void onSkipAllClicked() {
        eventLogger.logEvent("organize_dismiss", null);
        finishWithDefaults();
    }

    /**
     * Opens the help screen.
     */
    @Override
    public void onTrashSelectionRequested() {
        openHelpActivity();
    }

    /**
     * With nothing pending, the session closes with the plain dismiss bundle; otherwise the exit
     * screen asks first.
     */
    @Override
    public void onUndoClicked() {
        int pendingCount = interactor.getPendingCount();
        if (pendingCount == 0) {
            Bundle params = DismissBundles.dismissBundle();
            eventLogger.logEvent("organize_dismiss", params);
            finishWithDefaults();
            return;
        }

        launchExit();
    }

    /**
     * Routes to handleUndoPress, with its query, busy and empty-history guards.
     */
    @Override
    public void onSelectAllRequested() {
        handleUndoPress();
    }

    public void moveToNext() {
        clearInboxSelection();
    }

    /**
     * Needs a query and a current card. The screen then animates forward, and it reports back
     * through the screen's callbacks.
     */
    public void clearInboxSelection() {
        if (interactor.hasCurrentQuery() == false) {
            return;
        }

        if (interactor.isAtEnd()) {
            return;
        }

        boolean undoing = false;
        screen.moveToNext(undoing);
    }

    /**
     * The skip button animates before the branch, even when nothing follows. Undo history is used
     * first; without it the screen steps back only when the cursor is above 0. For example, at
     * cursor 0 nothing moves.
     */
    @Override
    public void onDeleteSelectionRequested() {
        if (interactor.hasCurrentQuery() == false) {
            return;
        }

        if (isUiBusy()) {
            Log.w("ui.OrganizeActivity", "handleUndoButtonPress() debounced");
            return;
        }

        navigator.animateSkipButton(this);
        int undoCount = interactor.getUndoCount();
        if (undoCount > 0) {
            handleUndoPress();
        }
        else {
            final int REMOVE_CURRENT_ASSET = 0;
            int cursor = interactor.getCursor();
            if (cursor > REMOVE_CURRENT_ASSET) {
                boolean undoing = false;
                screen.moveToPrevious(undoing);
            }
        }
    }

    /**
     * The apply screen opens only when there are pending changes and the screen is idle.
     */
    @Override
    public void onMoveClicked() {
        if (interactor.hasCurrentQuery() == false) {
            return;
        }

        if (isUiBusy()) {
            return;
        }

        int pendingCount = interactor.getPendingCount();
        if (pendingCount == 0) {
            return;
        }

        launchApply();
    }

    /**
     * With nothing pending, the session closes; otherwise the finish screen confirms first.
     */
    @Override
    public void onDeleteRequested() {
        int pendingCount = interactor.getPendingCount();
        if (pendingCount == 0) {
            Bundle params = DismissBundles.dismissBundle();
            eventLogger.logEvent("organize_dismiss", params);
            finishWithDefaults();
            return;
        }

        launchFinish();
    }

    /**
     * Skips in the interactor and redraws directly, with no screen animation in between.
     */
    @Override
    public void onMoveRequested() {
        interactor.skip();
        refreshAllUi();
    }

    /**
     * getCurrentItem is not null-checked; a current item without an asset is logged and not
     * shared.
     */
    @Override
    public void onUnselectAllRequested() {
        OrganizeItem currentPhoto = interactor.getCurrentItem();
        MediaItem currentAsset = currentPhoto.getAsset();
        if (null == currentAsset) {
            Log.w("ui.OrganizeActivity", "Current item is not asset and cannot share");
            return;
        }

        shareAsset(currentAsset);
    }

    /**
     * A non-gallery card leads to the subscription purchase; a gallery card opens the fullscreen
     * viewer.
     */
    @Override
    public void onCardLoaded(OrganizeItem photo) {

        if (photo.isGalleryAsset() == false) {
            launchSubscription();
            return;
        }

        MediaItem asset = photo.getAsset();
        launchFullscreen(asset);
    }

    /**
     * Both counts come from the presenter, which must exist here. The success screen opens before
     * the redraw.
     */
    @Override
    public void onItemsRemoved() {
        int restoreCount = commitInteractor.getCommittedKeyCount();
        int deleteCount = commitInteractor.getCommittedItemCount();

        App.dispatchAppEvent(AnalyticsEvents.removedEvent());
        launchSuccess(restoreCount, deleteCount);
        refreshAllUi();
    }

    public void onAnimationEnd() {
        Log.d("ui.OrganizeActivity", "onAnimationEnd()");
    }

    /**
     * The committed item count becomes the cursor, and the reload rebuilds the session from that
     * position.
     */
    @Override
    public void onItemsSelected() {
        int saved = commitInteractor.getCommittedItemCount();
        interactor.setCursor(saved);
        interactor.loadData();
        refreshAllUi();
    }

    @Override
    public void onCancel() {
        Log.v("ui.OrganizeActivity", "onJumpAnimationEnd()");
        refreshAllUi();
    }
    /**
     * Records the trash in the interactor, then animates the lower panel and redraws so the counts
     * include it.
     */
    @Override
    public void onNextCard() {
        interactor.trash();

        navigator.animateLowerPanel(this);
        refreshAllUi();
        trackUndoAdvance();
    }

    /**
     * A non-gallery card is just advanced past; a gallery card is trashed through hideInboxPrompt.
     */
    @Override
    public void onDeleteClicked() {
        OrganizeItem currentItem = interactor.getCurrentItem();
        if (currentItem.isGalleryAsset() == false) {
            clearInboxSelection();
            return;
        }

        hideInboxPrompt();
    }

    @Override
    public void onFinished() {
        Log.d("ui.OrganizeActivity", "onAnimationCancel()");
    }

    /**
     * Toggles between the grid and the cards: from visible cards it switches to the grid,
     * otherwise back to the cards.
     */
    @Override
    public void onTrashClicked() {
        if (interactor.hasCurrentQuery() == false) {
            return;
        }

        if (isUiBusy()) {
            Log.w("ui.OrganizeActivity", "handleCameraRollButtonPress() debounced");
            return;
        }

        OrganizeItem current = interactor.getCurrentItem();
        if (!current.isGalleryAsset()) {
            return;
        }

        if (screen.isCardsVisible()) {
            refreshGridAfterChange();
            return;
        }

        resetInboxPosition();
    }

    @Override
    public void onRefresh() {
        Log.v("ui.OrganizeActivity", "onPullAnimationEnd()");
    }

    @Override
    public void onItemSelected(Bucket bucket) {
        refreshAllUi();
    }

    /**
     * After advancing, a current item with no asset counts as opening the camera roll for
     * analytics.
     */
    @Override
    public void onSkipRequested() {
        Log.d("ui.OrganizeActivity", "didAdvancePhoto()");
        interactor.advance();

        OrganizeItem photo = interactor.getCurrentItem();
        if (photo != null && photo.getAsset() == null) {
            trackCameraRollOpen();
        }

        refreshAllUi();
    }

    @Override
    public void onUndoRequested() {
        Log.v("ui.OrganizeActivity", "onUndoAnimationEnd()");
        refreshAllUi();
    }

    /**
     * Launching through the first launcher routes the outcome to handleUndoCommitResult.
     */
    @Override
    public void onKeysIntent(PendingIntent pendingIntent) {
        launchIntent(firstIntentSenderLauncher, pendingIntent);
        App.dispatchAppEvent(AnalyticsEvents.deleteRequested());
    }

    /**
     * Launching through the second launcher routes the outcome to handleCommitResult.
     */
    @Override
    public void onItemsIntent(PendingIntent pendingIntent) {
        launchIntent(secondIntentSenderLauncher, pendingIntent);
        App.dispatchAppEvent(AnalyticsEvents.moveRequested());
    }

    /**
     * The committed key count becomes the anchor before the reload, as the result handlers do with
     * the moved count.
     */
    @Override
    public void onKeysUpdated() {
        int restoreCount = commitInteractor.getCommittedKeyCount();
        interactor.setAnchor(restoreCount);
        interactor.loadData();
        refreshAllUi();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs the launch on the UI thread whichever thread calls in.
     */
    @Override
    public void showInterstitialAd() {
        runOnUiThread(() -> openLibraryFromUi());
    }

    /**
     * Moves the reload handling onto the UI thread, since it touches the screen and the views.
     */
    @Override
    public void onDataChanged() {
        runOnUiThread(() -> onInteractorDataLoaded());
    }
}
