/*
 * Shows one media asset full screen: an image goes into a zoomable view, and a video gets a
 * texture view sized to the window plus a player. Video start-up runs in a fixed order. The
 * texture surface becoming available triggers prepare, and the player's onReady then starts
 * playback on that surface. Later player callbacks switch the controls between playing and paused
 * and dispatch matching analytics events. For both kinds, a thumbnail placeholder and a Picasso
 * full-size load are started once. The player is released either when the view asks to finish or
 * in onDestroy.
 */
package co.norrolix.ui.organize_fullscreen;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowMetrics;

import co.norrolix.app.App;
import co.norrolix.ui.organize.OrganizeFullscreenZoomView;

import com.squareup.picasso.Picasso;

import base.BaseActivity;
import events.AnalyticsEvents;
import fullscreen.FullscreenViewHolder;
import fullscreen.FullscreenViewListener;
import app.media.MediaItem;
import mediaplayer.PlayerController;
import mediaplayer.PlayerListener;
import media.store.MediaStoreService;
import app.util2.ImageFitCalculator;

import java.util.concurrent.RejectedExecutionException;

/**
 * Fullscreen viewer for a single asset: a zoomable image, or a video with playback controls.
 */
public class OrganizeFullscreenActivity extends BaseActivity implements FullscreenViewListener, PlayerListener {

    /**
     * Window bounds in pixels, read once in onCreate. They feed the zoom view, the video fit, the
     * thumbnail request and the Picasso resize target.
     */
    private Size windowSize;
    private MediaItem asset;
    private FullscreenViewHolder fullscreenViews;
    /**
     * Set together with cancellationSignal when a thumbnail load starts, and cleared together with
     * it in onPlaceholderLoaded.
     */
    private MediaStoreService.ThumbnailTask placeholderTask;
    private CancellationSignal cancellationSignal;
    private PlayerController player;
    /**
     * Guard for loadFullsizeImage. Nothing in this class clears it, so only the first call in an
     * activity's life starts the loads.
     */
    private boolean fullsizeLoading = false;

    private void dispatchPlaybackEnded() {
        App.dispatchAppEvent(AnalyticsEvents.playbackEnded());
    }

    private void dispatchPlaybackFailed() {
        App.dispatchAppEvent(AnalyticsEvents.playbackFailed());
    }

    private void dispatchPlaybackStopped() {
        App.dispatchAppEvent(AnalyticsEvents.playbackStopped());
    }

    private void dispatchPlaybackStarted() {
        App.dispatchAppEvent(AnalyticsEvents.playbackStarted());
    }

    private void dispatchPlaybackBuffered() {
        App.dispatchAppEvent(AnalyticsEvents.playbackBuffered());
    }

    private void dispatchPlaybackPrepared() {
        App.dispatchAppEvent(AnalyticsEvents.playbackPrepared());
    }

    private void dispatchPlaybackSeeked() {
        App.dispatchAppEvent(AnalyticsEvents.playbackSeeked());
    }

    private void onPlaceholderLoaded(Bitmap bitmap) {
        placeholderTask = null;
        cancellationSignal = null;
        // The full-size image may already be in place; only show the placeholder otherwise.
        if (fullscreenViews.getImageView().getDrawable() == null)
            fullscreenViews.getImageView().setImageBitmap(bitmap);
    }

    /**
     * Releases and nulls the player before finishing, so onDestroy, which checks for null, does
     * not release it a second time.
     */
    private void releasePlayerAndFinish() {
        if (player != null) {
            player.release();
            player = null;
        }
        finish();
    }

    private void showPausedState() {
        fullscreenViews.showPausedControls();
        dispatchPlaybackStopped();
    }

    private void updatePlaybackProgress(long currentPosition, long duration) {
        fullscreenViews.setProgress(currentPosition, duration);
    }

    /**
     * Hands the texture view's surface to the player. If the surface does not exist yet, it
     * returns without starting playback.
     */
    private void attachSurfaceToPlayer() {
        SurfaceTexture surfaceTexture = fullscreenViews.getTextureView().getSurfaceTexture();
        if (surfaceTexture == null) return;
        player.startWithSurface(surfaceTexture);
    }

    private void showStartedState() {
        fullscreenViews.showPlayingControls();
        dispatchPlaybackStarted();
    }

    private void showBufferingState() {
        fullscreenViews.setDuration((int) asset.getInfo().getDuration());
        fullscreenViews.showPlayingControls();
        dispatchPlaybackBuffered();
    }

    /**
     * Picks the controls from the player's real playing state rather than assuming playback, then
     * reports the prepared event.
     */
    private void showPlayingState() {
        if (player.isPlaying()) {
            fullscreenViews.showPlayingControls();
        } else {
            fullscreenViews.showPausedControls();
        }
        dispatchPlaybackPrepared();
    }

    private void showSeekedState() {
        fullscreenViews.setDuration((int) asset.getInfo().getDuration());
        fullscreenViews.showPlayingControls();
        dispatchPlaybackSeeked();
    }

    /**
     * Starts preparation with this activity as the listener. For images no player exists, so this
     * does nothing.
     */
    public void attachPlayerListener() {
        if (player != null) player.prepare(this);
    }

    @Override
    public void onProgress(PlayerController mediaPlayer, long currentPosition, long duration) {
        // View updates must run on the main thread, so player callbacks post their work with
        // runOnUiThread.
        runOnUiThread(() -> updatePlaybackProgress(currentPosition, duration));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture) {
        attachPlayerListener();
    }

    @Override
    public void onEnded(PlayerController mediaPlayer) {
        fullscreenViews.showPausedControls();
        dispatchPlaybackEnded();
    }

    @Override
    public void onStart(PlayerController mediaPlayer) {
        // A player start is handled like a seek: the duration is set, playing controls are shown
        // and the seek event is sent.
        runOnUiThread(this::showSeekedState);
    }

    @Override
    public void onResume(PlayerController mediaPlayer) {
        runOnUiThread(this::showBufferingState);
    }

    @Override
    public void onReady(PlayerController mediaPlayer) {
        runOnUiThread(this::attachSurfaceToPlayer);
    }

    @Override
    public void onRestart(PlayerController mediaPlayer) {
        runOnUiThread(this::showStartedState);
    }

    @Override
    public void onLoading(PlayerController mediaPlayer) {
    }

    @Override
    public void onFinishRequested() {
        releasePlayerAndFinish();
    }

    @Override
    public void onSeek(PlayerController mediaPlayer, long currentPosition, long duration) {
        runOnUiThread(this::showPlayingState);
    }

    @Override
    public void onPlayRequested() {
        player.togglePlayback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullscreenViews = new FullscreenViewHolder(this);

        asset = (MediaItem) getIntent().getSerializableExtra("EXTRA_KEY_ASSET");

        WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
        windowSize = new Size(windowMetrics.getBounds().width(), windowMetrics.getBounds().height());

        // Images go to the zoom view. Videos get a sized texture view and a player. An asset that
        // is neither gets only the image loads below.
        if (asset.isImage()) {
            OrganizeFullscreenZoomView fullscreenZoomView = fullscreenViews.getZoomView();
            fullscreenZoomView.setWindowSizePx(windowSize);
            fullscreenZoomView.setImageFromAsset(asset);
            fullscreenViews.showZoomView();
        } else if (asset.isVideo()) {
            // Size the texture view so the video fits inside the window.
            ImageFitCalculator.Bounds textureViewSize = ImageFitCalculator.calculate(new ImageFitCalculator.Dimensions(windowSize.getWidth(), windowSize.getHeight()), new ImageFitCalculator.Dimensions(asset.getInfo().getWidth(), asset.getInfo().getHeight()));
            // Bounds are edges, so each size is a difference. For example, left 0 and right 1080
            // give a width of 1080.
            int textureViewSizeX = textureViewSize.right - textureViewSize.left;
            int textureViewSizeY = textureViewSize.bottom - textureViewSize.top;
            View textureView = fullscreenViews.getTextureView();
            ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
            layoutParams.width = textureViewSizeX;
            layoutParams.height = textureViewSizeY;
            textureView.setLayoutParams(layoutParams);
            // The player is created for this asset and attached here, but preparation waits for
            // the surface callback.
            player = App.getContainer().createPlayerController(asset);
            player.attach(this);

            fullscreenViews.showVideoView();
            fullscreenViews.showPausedControls();
        }

        // Runs for videos too; loadImageWithPicasso then forces the rotation to 0.
        loadFullsizeImage();
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(PlayerController mediaPlayer) {
        fullscreenViews.showPausedControls();
        dispatchPlaybackFailed();
    }

    @Override
    public void onPaused(PlayerController mediaPlayer) {
        runOnUiThread(this::showPausedState);
    }

    @Override
    public void onSeekRequested(int seekPosition) {
        player.seekTo(seekPosition);
    }

    public void loadImageWithPicasso() {
        Uri contentUri = asset.getContentUri();
        float rotation = asset.getInfo().getRotationDegrees();
        // Images keep their stored rotation in degrees, while videos get 0. For example, a
        // 90-degree image is turned a quarter turn before it is fitted.
        float adjustedRotation = asset.isVideo() ? 0.0f : rotation;
        // resize with centerInside scales the result to fit within the window while keeping its
        // aspect ratio. into() sets it on the image view once loaded.
        Picasso.get()
                .load(contentUri)
                .rotate(adjustedRotation)
                .resize(windowSize.getWidth(), windowSize.getHeight())
                .centerInside()
                .into(fullscreenViews.getImageView());
    }

    public void loadFullsizeImage() {
        if (fullsizeLoading) {
            Log.v("OrganizeFullscreenActivity", "loadFullsizeImage() debounced");
            return;
        }
        fullsizeLoading = true;

        // The thumbnail starts first as a quick placeholder. onPlaceholderLoaded skips it if the
        // full image is already showing.
        startPlaceholderImageLoad();
        loadImageWithPicasso();
    }

    public void startPlaceholderImageLoad() {
        cancellationSignal = new CancellationSignal();
        placeholderTask = new MediaStoreService.ThumbnailTask(asset, windowSize, this::onPlaceholderLoaded, cancellationSignal);
        // THREAD_POOL_EXECUTOR can reject work when saturated. In that case only the error is
        // logged, and the image view depends on the Picasso load alone.
        try {
            placeholderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch(RejectedExecutionException e) {
            Log.e("OrganizeFullscreenActivity", "startPlaceholderImageLoad() exceeded execute thread pool limit");
        }
    }

}
