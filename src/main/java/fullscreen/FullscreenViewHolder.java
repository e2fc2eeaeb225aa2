/*
 * Builds the full-screen organize layout on the given activity and wires its controls back to that
 * activity as a FullscreenViewListener. The close button, play button, seek bar and video surface
 * each report to the listener. The screen then drives the holder: it calls showZoomView or
 * showVideoView to pick the mode, switches the play label, and sends duration and position updates
 * that keep the seek bar and the time label in step.
 */
package fullscreen;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util2.DurationFormatter;
import co.norrolix.ui.organize.OrganizeFullscreenZoomView;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/**
 * Lays out the full-screen organize view: the picture, the zoomable image or the video with its
 * play button, seek bar and time.
 */
public class FullscreenViewHolder {

    private final Activity activity;
    private final SeekBar seekBar;
    /**
     * Last known length, used for the right half of the time label; it stays 0 until setDuration
     * or setProgress runs.
     */
    private int duration;

    public <A extends Activity & FullscreenViewListener> FullscreenViewHolder(A activity) {
        this.activity = activity;
        // This must come first: the findViewById calls below only find views once this layout is
        // the content view.
        activity.setContentView(LayoutIds.organizeFullscreen);
        activity.findViewById(ViewIds.organizeFullscreenClose).setOnClickListener(v -> activity.onFinishRequested());
        activity.findViewById(ViewIds.organizeFullscreenPlay).setOnClickListener(v -> activity.onPlayRequested());
        // Held in a field because setDuration and setProgress use it later, while the other views
        // are looked up on each use.
        seekBar = activity.findViewById(ViewIds.organizeFullscreenSeek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // A seek is reported only when the user lets go of the thumb, with the final
                // progress, so dragging does not send a seek for every step.
                activity.onSeekRequested(bar.getProgress());
            }
        });
        getTextureView().setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                activity.onSurfaceTextureAvailable(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the surface itself once this
                // callback returns.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public ImageView getImageView() {
        return this.activity.findViewById(ViewIds.organizeFullscreenImage);
    }

    public TextureView getTextureView() {
        return this.activity.findViewById(ViewIds.organizeFullscreenVideo);
    }

    public OrganizeFullscreenZoomView getZoomView() {
        return this.activity.findViewById(ViewIds.organizeFullscreenZoom);
    }

    /**
     * Shows the zoom view and removes the video controls. The texture view's visibility is left as
     * it was.
     */
    public void showZoomView() {
        getZoomView().setVisibility(View.VISIBLE);
        this.activity.findViewById(ViewIds.organizeFullscreenControls).setVisibility(View.GONE);
    }

    public void showVideoView() {
        getTextureView().setVisibility(View.VISIBLE);
        // Video mode makes the play, seek and time controls visible.
        this.activity.findViewById(ViewIds.organizeFullscreenControls).setVisibility(View.VISIBLE);
    }

    /**
     * While paused, the button offers "play"; showPlayingControls switches it to "pause".
     */
    public void showPausedControls() {
        ((Button) this.activity.findViewById(ViewIds.organizeFullscreenPlay)).setText(StringIds.play);
    }

    public void showPlayingControls() {
        ((Button) this.activity.findViewById(ViewIds.organizeFullscreenPlay)).setText(StringIds.pause);
    }

    public void setDuration(int duration) {
        this.duration = duration;
        // Setting a lower max clamps the seek bar's progress, so the time label is redrawn from
        // the progress as it reads after the change.
        this.seekBar.setMax(duration);
        setTime(this.seekBar.getProgress());
    }

    public void setProgress(long position, long duration) {
        // Both longs are narrowed to int for the seek bar, so values beyond the int range would
        // wrap.
        this.duration = (int) duration;
        this.seekBar.setMax((int) duration);
        this.seekBar.setProgress((int) position);
        setTime(position);
    }

    /**
     * Writes "position / duration", each formatted by DurationFormatter, with the duration taken
     * from the field rather than passed in.
     */
    private void setTime(long position) {
        ((TextView) this.activity.findViewById(ViewIds.organizeFullscreenTime))
                .setText(DurationFormatter.format(position) + " / " + DurationFormatter.format(this.duration));
    }
}
