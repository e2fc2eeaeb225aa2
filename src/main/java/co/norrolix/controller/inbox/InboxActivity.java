/*
 * Runs the inbox screen. Taps, layout callbacks and album picks become calls on the shared session
 * from App.getInboxSession(), and refreshInbox then redraws the subtitle, counters, done view and
 * import button list. Gesture input goes from InboxGestureListenerView into the layout, which
 * reports back through the InboxActionListener methods. The button and album handlers first check
 * isInteractionLocked and do nothing while a scroll or animation is running. Child screens use
 * request codes 10, 51 and 11, and their results come back in onActivityResult. The session
 * listener and the App registration are attached in onResume and removed in onPause.
 */
package co.norrolix.controller.inbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import co.norrolix.R;
import co.norrolix.model.operation.PendingAction;
import co.norrolix.app.App;
import co.norrolix.app.BaseActivity;
import co.norrolix.event.InboxSessionLoadEvent;
import co.norrolix.listener.SessionListener;
import co.norrolix.controller.inbox.dialog.InboxInfoDialog;
import co.norrolix.controller.inbox.dialog.SinglePhotoDialog;
import co.norrolix.controller.inbox.popup.InboxSaveToAlbumPopupActivity;
import co.norrolix.controller.library.LibraryActivity;
import co.norrolix.util.Photos;
import co.norrolix.ui.SafeClickListener;

import com.squareup.otto.Subscribe;

public class InboxActivity extends BaseActivity implements SessionListener, InboxActionListener {

    /**
     * The layout and gestureView are wired together in onCreate. All four view fields are looked
     * up once there and used by every later method, so none of them may be called before onCreate
     * finishes.
     */
    protected InboxActivityLayout layout;
    protected InboxGestureListenerView gestureView;
    protected InboxImportButtonListView importButtonList;
    protected ImportButtonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.inbox_activity);

        layout = (InboxActivityLayout) findViewById(R.id.inbox_activity_layout);
        layout.setInboxActionListener(this);
        gestureView = (InboxGestureListenerView) findViewById(R.id.inbox_gesture_listener_view);

        // The layout is added as a gesture listener, so swipes seen by the gesture view reach the
        // layout, and the layout reports back to this activity through setInboxActionListener
        // above.
        gestureView.addListener(layout);

        Button undoButton = (Button) findViewById(R.id.inbox_undo_button);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUndoClicked();
            }
        });
        Button trashButton = (Button) findViewById(R.id.inbox_trash_button);
        trashButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onTrashClicked();
            }
        });
        Button libraryButton = (Button) findViewById(R.id.inbox_library_button);
        libraryButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onLibraryClicked();
            }
        });
        Button titleButton = (Button) findViewById(R.id.inbox_title_button);
        titleButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                onTitleClicked();
            }
        });

        // Album picks from the adapter are forwarded with runOnUiThread, so onAlbumSelected and
        // the view work it triggers run on the main thread whatever thread the adapter calls from.
        // Taps on the adapter's save view open the save-to-album popup instead.
        adapter = new ImportButtonAdapter(this, new AlbumListener() {
            @Override
            public void onAlbumSelected(final String albumId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InboxActivity.this.onAlbumSelected(albumId);
                    }
                });
            }
        }, new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                InboxActivity.this.onSaveToAlbumClicked();
            }
        });

        importButtonList = (InboxImportButtonListView) findViewById(R.id.inbox_import_button_list_view);
        importButtonList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // App.register is paired with App.unregister in onPause, so registration lasts only while
        // the activity is resumed.
        App.register(this);

        // When the fullscreen view is still open on return, this pass also closes it.
        if (layout.isFullscreenVisible()) {
            layout.hideFullscreen();
        }
        // The session listener is set here and cleared to null in onPause, so session callbacks
        // are set up only while this screen is in the foreground.
        App.getInboxSession().setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        App.unregister(this);
        App.getInboxSession().setListener(null);
    }

    @Override
    public void onBackPressed() {

        // Back first closes the fullscreen view if it is showing; only when it is hidden does back
        // leave the activity.
        if (layout.isFullscreenVisible()) {
            layout.hideFullscreen();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for every request code. Request 10 also needs RESULT_OK,
        // but requests 51 and 11 act on any result code that is not a cancel.
        if (resultCode == Activity.RESULT_CANCELED) {
            // Do nothing.
        }
        else {
            if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("PHOTO_POSITION")) {
                    Bundle bundle = data.getExtras();
                    int position = bundle.getInt("PHOTO_POSITION");
                    onPhotoReturned(position);
                }
            }
            else if (requestCode == 51) {
                // If the trash screen returns no count extra, the dialog is shown with 0.
                int deleteCount = data.getIntExtra("TRASH_DELETE_COUNT", 0);
                showTrashDeletedDialog(deleteCount);
            }
            else if (requestCode == 11) {
                String albumId = data.getStringExtra("ALBUM_ID");
                scrollToAlbum(albumId);
            }
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onInboxSessionLoadEvent(InboxSessionLoadEvent event) {
        // The layout is rebuilt at the session's current position before the counters are redrawn,
        // so the cards and the subtitle match.
        layout.resetAndLoad(App.getInboxSession().getCurrentPosition());
        refreshInbox();
    }

    /**
     * This returns true while the gesture view is scrolling or the layout is animating. Every tap
     * handler below checks it, so a tap in mid-motion is dropped rather than queued.
     */
    protected boolean isInteractionLocked() {
        return gestureView.isScrolling() || layout.isAnimating();
    }

    public void openSaveToAlbum() {
        Intent intent = new Intent(this, InboxSaveToAlbumPopupActivity.class);
        // Request code 11 sends the chosen album id back to onActivityResult, which passes it to
        // scrollToAlbum.
        startActivityForResult(intent, 11);
    }

    public void showTrashDeletedDialog(int deleteCount) {
        SinglePhotoDialog dialog = new SinglePhotoDialog(this, deleteCount);
        dialog.show();
    }

    public void openTrash() {
        Intent intent = new Intent(this, TrashActivity.class);
        // Request code 51 makes the trash screen's delete count come back through
        // onActivityResult.
        intent.putExtra("EXTRA_MESSAGE", "some message");
        startActivityForResult(intent, 51);
        overridePendingTransition(R.anim.slide_up_animation, R.anim.no_change);
    }

    public void openLibrary() {
        // The session is saved before leaving, because the library is started without a request
        // code and nothing here reacts when it returns.
        App.getInboxSession().save();
        Intent intent = new Intent(this, LibraryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_up_animation, R.anim.no_change);
    }

    public void openThumbnail(int position) {
        Intent intent = new Intent(this, InboxThumbnailActivity.class);
        // The thumbnail screen gets the starting position, and with request code 10 it can return
        // a PHOTO_POSITION that moves the layout to that page.
        intent.putExtra("CURRENT_POSITION", position);
        startActivityForResult(intent, 10);
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }

    public void scrollToAlbum(final String albumId) {
        // An id that is not in the album store gives a negative index, and then nothing happens.
        // Otherwise the album is selected and scrolled into view, and the add runs 250 ms later on
        // the main thread. That delayed add skips isInteractionLocked; it checks only whether the
        // layout is animating at that moment.
        int index = App.getAlbumStore().indexOf(albumId);
        if (index >= 0) {
            adapter.select(index);
            importButtonList.scrollToAlbum(index);
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addToAlbum(albumId);
                }
            }, 250);
        }
    }

    public void refreshInbox() {
        // A finished session shows the done view and hides the album list. INVISIBLE rather than
        // GONE keeps their space in the layout. The counters below are updated in both cases.
        if (App.getInboxSession().isFinished()) {
            ((TextView) findViewById(R.id.inbox_subtitle_text_view)).setText("");
            findViewById(R.id.inbox_done_view).setVisibility(View.VISIBLE);
            findViewById(R.id.inbox_import_button_list_view).setVisibility(View.INVISIBLE);
        }
        else {
            findViewById(R.id.inbox_done_view).setVisibility(View.INVISIBLE);
            findViewById(R.id.inbox_import_button_list_view).setVisibility(View.VISIBLE);
        }

        // The subtitle is recomputed even when the session is finished, so whatever updateSubtitle
        // sets here is what stays shown.
        updateSubtitle(App.getInboxSession().getCurrentPosition(), App.getInboxSession().getPhotoCount());
        updateTrashCounter(App.getInboxSession().getTrashCount());
        updateOperationCount(App.getInboxSession().getOperationCount());

        adapter.refresh();
    }

    protected void updateSubtitle(int current, int total) {
        TextView subtitle = (TextView) findViewById(R.id.inbox_subtitle_text_view);
        // The position is zero-based, so current 4 of total 10 shows "5 of 10". When current
        // reaches total, for example 10 of 10, or total is 0, the subtitle is blank.
        if (current >= total) {
            subtitle.setText("");
        }
        else {
            subtitle.setText((current + 1) + " of " + total);
        }
    }

    protected void updateTrashCounter(int trashCount) {
        TextView counter = (TextView) findViewById(R.id.inbox_trash_counter);
        // A zero count hides the badge instead of showing "0".
        if (trashCount == 0) {
            counter.setVisibility(View.INVISIBLE);
        }
        else {
            counter.setVisibility(View.VISIBLE);
            counter.setText("" + trashCount);
        }
    }

    public void animateUndoButton() {
        View bar = findViewById(R.id.inbox_undo_button);
        bar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_animation));
    }

    public void animateTrashCan() {
        View trash = findViewById(R.id.inbox_trash_can);
        trash.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_animation));
    }

    protected void showTrashEmptyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.inbox_popup_trash_empty_title))
                .setMessage(getString(R.string.inbox_popup_trash_empty_description))
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    protected void showUndoUnavailableDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.inbox_popup_undo_unavailable_title))
                .setMessage(getString(R.string.inbox_popup_undo_unavailable_description))
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    protected void showSaveInstructions() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.inbox_popup_save_to_album_instruction_title))
                .setMessage(getString(R.string.inbox_popup_save_to_album_instruction_description))
                .setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * The thumbnail screen opens at the session's current position, not the layout's page.
     */
    public void onTitleClicked() {
        if (!isInteractionLocked()) {
            openThumbnail(App.getInboxSession().getCurrentPosition());
        }
    }

    public void onLibraryClicked() {
        if (!isInteractionLocked()) {
            openLibrary();
        }
    }

    public void onTrashClicked() {
        if (!isInteractionLocked()) {
            // An empty trash shows an explanation dialog instead of opening an empty trash screen.
            if (App.getInboxSession().getTrashCount() == 0) {
                showTrashEmptyDialog();
            }
            else {
                openTrash();
            }
        }
    }

    public void onUndoClicked() {
        if (!isInteractionLocked()) {
            // An open fullscreen view takes priority: the first undo tap only closes it. The undo
            // button is animated before the check, so it pulses even when undo is not available.
            if (layout.isFullscreenVisible()) {
                layout.hideFullscreen();
            }
            else {
                animateUndoButton();
                if (!App.getInboxSession().canUndo()) {
                    showUndoUnavailableDialog();
                }
                else {
                    replayPendingAction();
                }
            }
        }
    }

    public void onPhotoReturned(int position) {
        layout.onPageChanged(position);
    }

    public void onSaveToAlbumClicked() {
        if (!isInteractionLocked()) {
            openSaveToAlbum();
        }
    }

    /**
     * This is the locked-checked entry for adapter picks. scrollToAlbum calls addToAlbum directly.
     */
    public void onAlbumSelected(String albumId) {
        if (!isInteractionLocked()) {
            addToAlbum(albumId);
        }
    }

    @Override
    public void onDragStarted() {
        // The gesture view is off while the layout drags a card, so one touch is not handled as
        // both a drag and a swipe. onDragEnded turns it back on.
        gestureView.disable();
    }

    @Override
    public void onDragEnded() {
        gestureView.enable();
    }

    @Override
    public void onAlbumChanged(String albumId) {
        refreshInbox();
    }

    @Override
    public void onSessionChanged() {
        refreshInbox();
    }

    @Override
    public void onQueueChanged() {
        refreshInbox();
    }

    @Override
    public void onSaveInstructionsRequested() {
        showSaveInstructions();
    }

    @Override
    public void onPhotoKept() {
        // Keep, defer and trash all act on Photos.current() and then redraw. Only trash also
        // animates the trash can.
        App.getInboxSession().keepPhoto(Photos.current());
        refreshInbox();
    }

    @Override
    public void onPhotoDeferred() {
        App.getInboxSession().deferPhoto(Photos.current());
        refreshInbox();
    }

    @Override
    public void onPhotoTrashed() {
        App.getInboxSession().trashPhoto(Photos.current());
        animateTrashCan();
        refreshInbox();
    }

    public void replayPendingAction() {
        // The action's type predicates are tested in a fixed order and only the first match is
        // replayed. An action that matches none of them leaves the layout unchanged. Only load,
        // drag and page-change read the action's target, offset or page fields.
        PendingAction action = App.getInboxSession().getUndoAction();

        if (action.isRetreat()) {
            layout.retreatToNext();
        }
        else if (action.isShift()) {
            layout.shiftToPrev();
        }
        else if (action.isLoad()) {
            layout.loadCards(action.target);
        }
        else if (action.isDrag()) {
            layout.onDragMoved(action.target, action.offset);
        }
        else if (action.isPageChange()) {
            layout.onPageChanged(action.page);
        }
    }

    public void moveToTrashAt(int index) {
        // The current photo is moved to the given index in the session, and the layout then jumps
        // to the same index so the visible page matches.
        App.getInboxSession().moveTo(Photos.current(), index);
        layout.onPageChanged(index);
    }

    public void addToAlbum(String albumId) {
        // The add is skipped while the layout is animating, so an album chosen during a card
        // animation is dropped rather than applied to whichever photo is current afterwards.
        if (!layout.isAnimating()) {
            App.getInboxSession().addToAlbum(Photos.current(), albumId);
            layout.showImportCard(albumId);
        }
    }

    protected void updateOperationCount(int count) {
        TextView ops = (TextView) findViewById(R.id.inbox_operation_count_text_view);
        // A zero count clears the text, so the count shows only while operations are pending.
        if (count == 0) {
            ops.setText("");
        }
        else {
            ops.setText("" + count);
        }
    }

    @Override
    public void onOperationCountChanged(int count) {
        updateOperationCount(count);
    }

    @Override
    public void onOperationCountCleared() {
        // Clearing reuses the zero case of updateOperationCount, which blanks the label.
        updateOperationCount(0);
    }

    @Override
    public void showInfoDialog() {
        InboxInfoDialog dialog = new InboxInfoDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When the popup is dismissed, refresh the inbox.
                refreshInbox();
            }
        });
        dialog.show();
    }

}
