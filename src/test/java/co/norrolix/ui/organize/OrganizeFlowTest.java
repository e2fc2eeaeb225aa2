package co.norrolix.ui.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.gallery.model.GalleryModel;
import app.media.CollectionKey;
import app.organize.model.InboxOrganizeInteractor;
import co.norrolix.R;
import co.norrolix.app.App;
import co.norrolix.ui.ads.InterstitialAdsActivity;
import co.norrolix.ui.organize_apply.OrganizeApplyActivity;
import co.norrolix.ui.organize_help.OrganizeHelpActivity;
import co.norrolix.ui.organize_cancel.OrganizeCancelActivity;
import co.norrolix.ui.organize_exit.OrganizeExitActivity;
import co.norrolix.ui.organize_finish.OrganizeFinishActivity;
import co.norrolix.ui.organize_fullscreen.OrganizeFullscreenActivity;
import co.norrolix.ui.organize_success.OrganizeSuccessActivity;
import co.norrolix.ui.organize_trash.OrganizeTrashActivity;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class OrganizeFlowTest {

    private Host host;
    private GalleryModel gallery;
    private ActivityController<OrganizeActivity> controller;
    private OrganizeActivity organize;
    private ActivityController<OrganizeTrashActivity> trash;
    private boolean withVideo;

    private static long march(int day) {
        return LocalDateTime.of(2024, 3, day, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Four March pictures in the camera folder and one in an album; the organize screen opened on March as MainActivity opens it. */
    private void openMarch() {
        host = new Host().grantMediaPermission();
        for (int day = 1; day <= 4; day++) {
            host.addPicture("DCIM/Camera/", "m" + day + ".jpg", march(day));
        }
        host.addPicture("DCIM/Holiday/", "h.jpg", march(20));
        if (withVideo) host.addVideo("DCIM/Camera/", "v.mp4", march(5), 10_000L);
        gallery = host.loadGallery();
        CollectionKey march = CollectionKey.forCameraMonthly(gallery.getRootFolder(), 2024, 3);
        Intent intent = new Intent(host.app, OrganizeActivity.class).putExtra("EXTRA_KEY_ASSET_GROUP", march);
        controller = Robolectric.buildActivity(OrganizeActivity.class, intent).setup();
        organize = controller.get();
        settle();
    }

    private void settle() {
        shadowOf(organize.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private OrganizeScreen screen() {
        return organize.findViewById(R.id.image_compose);
    }

    /** The card that a touch in the middle of the card area reaches. */
    private OrganizeCardView centerCard() {
        View slot = organize.findViewById(R.id.card_text_container);
        OrganizeScreen screen = screen();
        for (int i = screen.getChildCount() - 1; i >= 0; i--) {
            View child = screen.getChildAt(i);
            if (child instanceof OrganizeCardView && child.getX() == slot.getLeft() && child.getAlpha() == 1f) {
                return (OrganizeCardView) child;
            }
        }
        return null;
    }

    /** Drags a finger across the card area by (dx, dy) pixels and lets the animation finish. */
    private void swipe(float dx, float dy) {
        swipe(dx, dy, MotionEvent.ACTION_UP);
    }

    private void swipe(float dx, float dy, int lastAction) {
        View slot = organize.findViewById(R.id.card_text_container);
        float x = slot.getLeft() + slot.getWidth() / 2f;
        float y = slot.getTop() + slot.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        OrganizeScreen screen = screen();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, lastAction, x + dx, y + dy, 0));
        settle();
    }

    private String text(int id) {
        return ((TextView) organize.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsFollowSwipesAndATapOpensTheFullScreenView() {
        openMarch();
        assertEquals("1 / 4 · 2024/03/01 12:00 PM", text(R.id.position_text));
        assertEquals(march(1), centerCard().getItem().getAsset().getInfo().getTimestamp().longValue());

        swipe(300, 0);
        assertEquals(march(1), centerCard().getItem().getAsset().getInfo().getTimestamp().longValue());
        swipe(-300, 0, MotionEvent.ACTION_CANCEL);
        assertEquals(march(1), centerTakenAt());
        swipe(-300, 0);
        assertEquals("2 / 4 · 2024/03/02 12:00 PM", text(R.id.position_text));
        assertEquals(march(2), centerCard().getItem().getAsset().getInfo().getTimestamp().longValue());
        swipe(300, 0);
        assertEquals(march(1), centerCard().getItem().getAsset().getInfo().getTimestamp().longValue());
        assertEquals("1 / 4 · 2024/03/01 12:00 PM", text(R.id.position_text));
        organize.findViewById(R.id.trash_button).performClick();
        settle();
        assertEquals("2 / 4 · 2024/03/02 12:00 PM", text(R.id.position_text));
        assertEquals(march(2), centerTakenAt());

        swipe(0, 0);
        Intent fullscreen = shadowOf(organize).getNextStartedActivity();
        assertEquals(OrganizeFullscreenActivity.class.getName(), fullscreen.getComponent().getClassName());
        ActivityController<OrganizeFullscreenActivity> viewer = Robolectric.buildActivity(OrganizeFullscreenActivity.class, fullscreen).setup();
        shadowOf(viewer.get().getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, viewer.get().findViewById(R.id.organize_fullscreen_zoom).getVisibility());
        viewer.get().findViewById(R.id.organize_fullscreen_close).performClick();
        assertTrue(viewer.get().isFinishing());
        viewer.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void swipeUpTrashesAndTheTrashReviewPutsBackOrDeletesForGood() {
        openMarch();
        swipe(0, -400);
        assertEquals(march(2), centerCard().getItem().getAsset().getInfo().getTimestamp().longValue());
        assertEquals("1 to delete", text(R.id.right_count_text));

        organize.findViewById(R.id.left_button).performClick();
        trash = Host.follow(organize, OrganizeTrashActivity.class);
        OrganizeTrashActivity review = trash.get();
        assertEquals(1, ((GridView) review.findViewById(R.id.trash_grid)).getAdapter().getCount());
        review.findViewById(R.id.trash_recover).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.back(organize, trash);
        assertEquals("2 / 4 · 2024/03/02 12:00 PM", text(R.id.position_text));
        assertEquals(march(2), centerCard().getItem().getAsset().getInfo().getTimestamp().longValue());

        swipe(0, -400);
        organize.findViewById(R.id.left_button).performClick();
        trash = Host.follow(organize, OrganizeTrashActivity.class);
        review = trash.get();
        review.findViewById(R.id.trash_delete).performClick();
        host.consent(review);
        Host.back(organize, trash);
        assertEquals(3, gallery.getBucketCount(Host.bucket(gallery, "DCIM/Camera/")));
        assertEquals("2 / 3 · 2024/03/03 12:00 PM", text(R.id.position_text));
        controller.pause().stop().destroy();
    }

    private RecyclerView sortButtons() {
        return organize.findViewById(R.id.organize_sort_button_list);
    }

    @Test
    public void gridJumpsSortButtonsMoveAndANewAlbumTakesTheCard() {
        openMarch();
        organize.findViewById(R.id.button_c).performClick();
        GridView grid = organize.findViewById(R.id.grid);
        assertEquals(View.VISIBLE, organize.findViewById(R.id.empty_slide_card).getVisibility());
        grid.getAdapter().getView(2, null, grid).performClick();
        settle();
        assertEquals("3 / 4 · 2024/03/03 12:00 PM", text(R.id.position_text));

        RecyclerView albums = sortButtons();
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Holiday", ((TextView) albums.getChildAt(0).findViewById(R.id.album_title)).getText().toString());
        albums.getChildAt(0).performClick();
        settle();
        assertEquals("1 to move", text(R.id.left_count_text));
        assertEquals(march(4), centerCard().getItem().getAsset().getInfo().getTimestamp().longValue());

        albums.getChildAt(1).performClick();
        Intent request = shadowOf(organize).getNextStartedActivityForResult().intent;
        ActivityController<OrganizeSaveToAlbumPopupActivity> popup = Robolectric.buildActivity(OrganizeSaveToAlbumPopupActivity.class, request).setup();
        ((EditText) popup.get().findViewById(R.id.edit_dialog_input)).setText("Trips");
        popup.get().findViewById(R.id.edit_dialog_positive).performClick();
        settle();
        assertTrue(popup.get().isFinishing());
        shadowOf(organize).receiveResult(request, shadowOf(popup.get()).getResultCode(), shadowOf(popup.get()).getResultIntent());
        popup.pause().stop().destroy();
        settle();
        assertEquals("2 to move", text(R.id.left_count_text));
        assertEquals(3, albums.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    private long centerTakenAt() {
        return centerCard().getItem().getAsset().getInfo().getTimestamp();
    }

    @Test
    public void undoReversesTheLastTrashMoveOrSwipe() {
        openMarch();
        View undo = organize.findViewById(R.id.import_button);
        swipe(0, -400);
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.performClick();
        settle();
        assertEquals(march(1), centerTakenAt());
        assertEquals("1 / 4 · 2024/03/01 12:00 PM", text(R.id.position_text));

        sortButtons().getChildAt(0).performClick();
        settle();
        assertEquals(march(2), centerTakenAt());
        undo.performClick();
        settle();
        assertEquals(march(1), centerTakenAt());
        assertEquals("1 / 4 · 2024/03/01 12:00 PM", text(R.id.position_text));

        swipe(-300, 0);
        undo.performClick();
        settle();
        assertEquals(march(1), centerTakenAt());
        assertEquals("1 / 4 · 2024/03/01 12:00 PM", text(R.id.position_text));
        controller.pause().stop().destroy();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theApplyScreenMovesThenDeletesAfterTheConsents() {
        openMarch();
        sortButtons().getChildAt(0).performClick();
        settle();
        swipe(0, -400);
        organize.findViewById(R.id.confirm_button).performClick();
        ActivityController<OrganizeApplyActivity> apply = Host.follow(organize, OrganizeApplyActivity.class);
        assertEquals("1 to move", text(apply.get(), R.id.organize_apply_move_count));
        assertEquals("1 to delete", text(apply.get(), R.id.organize_apply_delete_count));
        assertEquals("Apply 2 changes", text(apply.get(), R.id.organize_apply_button));

        apply.get().findViewById(R.id.organize_apply_button).performClick();
        host.consent(apply.get());
        host.consent(apply.get());
        assertEquals(Activity.RESULT_OK, shadowOf(apply.get()).getResultCode());
        Host.back(organize, apply);
        assertEquals(2, gallery.getBucketCount(Host.bucket(gallery, "DCIM/Holiday/")));
        assertEquals(2, gallery.getBucketCount(Host.bucket(gallery, "DCIM/Camera/")));
        controller.pause().stop().destroy();
    }

    @Test
    public void exitOffersKeepOrApplyWithSuccessAndCancelDiscards() {
        openMarch();
        sortButtons().getChildAt(0).performClick();
        settle();
        organize.findViewById(R.id.undo_button).performClick();
        ActivityController<OrganizeExitActivity> exit = Host.follow(organize, OrganizeExitActivity.class);
        assertEquals("1 to move", text(exit.get(), R.id.organize_exit_primary_count));
        exit.get().findViewById(R.id.organize_exit_skip_button).performClick();
        Host.back(organize, exit);
        assertFalse(organize.isFinishing());

        organize.findViewById(R.id.undo_button).performClick();
        exit = Host.follow(organize, OrganizeExitActivity.class);
        exit.get().findViewById(R.id.organize_exit_action_button).performClick();
        host.consent(exit.get());
        Host.back(organize, exit);
        assertEquals(2, gallery.getBucketCount(Host.bucket(gallery, "DCIM/Holiday/")));
        ActivityController<OrganizeSuccessActivity> success = Host.follow(organize, OrganizeSuccessActivity.class);
        assertEquals("1 to move", text(success.get(), R.id.organize_success_move_count));
        assertEquals("0 to delete", text(success.get(), R.id.organize_success_delete_count));
        success.get().findViewById(R.id.organize_success_dismiss).performClick();
        Host.back(organize, success);
        assertTrue(organize.isFinishing());
        controller.pause().stop().destroy();

        openMarch();
        swipe(0, -400);
        organize.findViewById(R.id.cancel_button).performClick();
        ActivityController<OrganizeCancelActivity> cancel = Host.follow(organize, OrganizeCancelActivity.class);
        cancel.get().findViewById(R.id.organize_cancel_discard).performClick();
        Host.back(organize, cancel);
        assertTrue(organize.isFinishing());
        assertEquals(4, gallery.getBucketCount(Host.bucket(gallery, "DCIM/Camera/")));
        controller.pause().stop().destroy();
    }

    @Test
    public void shareSendsTheCardThroughTheChooserAndTheReceiverLogsTheTarget() throws Exception {
        openMarch();
        Uri first = centerCard().getItem().getAsset().getContentUri();
        organize.findViewById(R.id.right_button).performClick();
        Intent chooser = shadowOf(organize).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(first, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

        IntentSender chosen = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        Intent picked = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.mail", "Compose"));
        chosen.sendIntent(host.app, 0, picked, null, null);
        settle();
        assertEquals(Map.of("mime_type", "image/jpeg", "target", "com.example.mail"), Host.logged("organize_asset_share"));
        controller.pause().stop().destroy();
    }

    @Test
    public void helpOpensAndAfterAnEarlierSuccessTheTenthActionShowsTheInterstitial() {
        openMarch();
        organize.findViewById(R.id.side_button_c).performClick();
        Intent intent = shadowOf(organize).getNextStartedActivity();
        ActivityController<OrganizeHelpActivity> help = Robolectric.buildActivity(OrganizeHelpActivity.class, intent).setup();
        help.get().findViewById(R.id.organize_help_close).performClick();
        assertTrue(help.get().isFinishing());
        help.pause().stop().destroy();
        shadowOf(organize).clearNextStartedActivities();

        for (int i = 0; i < 10; i++) {
            swipe(0, -400);
            organize.findViewById(R.id.import_button).performClick();
            settle();
        }
        assertNull(shadowOf(organize).getNextStartedActivityForResult());
        controller.pause().stop().destroy();

        App.getAnalytics(host.app).start();
        openMarch();
        for (int i = 0; i < 9; i++) {
            swipe(0, -400);
            organize.findViewById(R.id.import_button).performClick();
            settle();
        }
        assertNull(shadowOf(organize).getNextStartedActivityForResult());
        swipe(0, -400);
        Intent ad = shadowOf(organize).getNextStartedActivityForResult().intent;
        assertEquals(InterstitialAdsActivity.class.getName(), ad.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void tappingAVideoCardPlaysItFullScreen() {
        withVideo = true;
        openMarch();
        for (int i = 0; i < 4; i++) swipe(-300, 0);
        swipe(0, 0);
        Intent intent = shadowOf(organize).getNextStartedActivity();
        ActivityController<OrganizeFullscreenActivity> viewer = Robolectric.buildActivity(OrganizeFullscreenActivity.class, intent).setup();
        TextureView video = viewer.get().findViewById(R.id.organize_fullscreen_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The device hands the view its surface once it is drawn.
        SurfaceTexture surface = new SurfaceTexture(false);
        video.setSurfaceTexture(surface);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 320, 240);
        shadowOf(viewer.get().getMainLooper()).idleFor(Duration.ofSeconds(1));
        Button play = viewer.get().findViewById(R.id.organize_fullscreen_play);
        assertEquals("Pause", play.getText().toString());
        play.performClick();
        shadowOf(viewer.get().getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Play", play.getText().toString());
        viewer.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    @Test
    public void theFinishScreenShowsTheCountsAndAppliesOnDelete() {
        host = new Host().grantMediaPermission();
        for (int day = 1; day <= 3; day++) host.addPicture("DCIM/Camera/", "m" + day + ".jpg", march(day));
        host.addPicture("DCIM/Holiday/", "h.jpg", march(20));
        gallery = host.loadGallery();
        InboxOrganizeInteractor session = App.getContainer()
                .createInboxOrganizeInteractor(host.app, CollectionKey.forCameraMonthly(gallery.getRootFolder(), 2024, 3));
        session.loadData();
        session.moveTo(Host.bucket(gallery, "DCIM/Holiday/"));
        session.trash();
        Intent intent = new Intent(host.app, OrganizeFinishActivity.class)
                .putExtra("EXTRA_KEY_INPUT_GALLERY_COMMIT_ID", session.buildSnapshot().getTitle());
        ActivityController<OrganizeFinishActivity> finish = Robolectric.buildActivity(OrganizeFinishActivity.class, intent).setup();
        assertEquals("1 to move", text(finish.get(), R.id.primary_count_text));
        assertEquals("1 to delete", text(finish.get(), R.id.secondary_count_text));
        assertEquals("Apply 2 changes", text(finish.get(), R.id.delete_button));

        finish.get().findViewById(R.id.delete_button).performClick();
        host.consent(finish.get());
        host.consent(finish.get());
        assertTrue(finish.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(finish.get()).getResultCode());
        assertEquals(2, gallery.getBucketCount(Host.bucket(gallery, "DCIM/Holiday/")));
        assertEquals(1, gallery.getBucketCount(Host.bucket(gallery, "DCIM/Camera/")));
        finish.pause().stop().destroy();
    }
}
