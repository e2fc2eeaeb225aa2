/*
 * Plays one MediaItem on an Android MediaPlayer, tracking its own PlayerState and reporting each
 * change to the attached PlayerListener. prepare creates the player and starts async preparation,
 * onPrepared moves to READY, and startWithSurface then attaches the video output and plays. The
 * playback calls act only in the states they check, while the MediaPlayer callbacks set ENDED or
 * ERROR. A CountDownTimer reports progress while playing, and release returns to NONE and frees
 * the player.
 */
package mediaplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.Surface;

import java.io.IOException;

import app.media.MediaItem;
import presenter.BasePresenter;
import tasks.AsyncTaskRunner;

public class PlayerController extends BasePresenter<PlayerListener> implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Null until prepare and again after release; restart, resume and pause check it, the other
     * playback calls assume it exists.
     */
    private MediaPlayer player;
    private CountDownTimer progressTimer;
    private final MediaItem mediaSource;
    /**
     * Every state check uses this field, not the MediaPlayer, so each transition sets it before
     * notifying the listener.
     */
    private PlayerState state;

    public PlayerController(AsyncTaskRunner asyncTaskRunner, AsyncTaskRunner asyncTaskRunner2, MediaItem mediaItem) {
        super(asyncTaskRunner, asyncTaskRunner2);
        this.mediaSource = mediaItem;
        this.state = PlayerState.NONE;
    }

    // Ticks every 50 ms until the end of the media and reports the position as duration minus remaining time.
    private void startProgressTimer() {
        // Cancelling first keeps at most one timer ticking when start, resume, restart or a seek
        // while playing runs again.
        cancelTimer();
        long durationMillis = this.mediaSource.getInfo().getDuration();
        long position = this.player.getCurrentPosition();
        // Counts down only the remaining time: duration 10000 and position 4000 give a 6000 ms
        // timer, and a tick with 5000 left reports 10000 minus 5000, which is 5000.
        this.progressTimer = new CountDownTimer(durationMillis - position, 50L) {
            @Override // android.os.CountDownTimer
            public void onFinish() {
            }

            @Override // android.os.CountDownTimer
            public void onTick(long millisUntilFinished) {
                PlayerController.this.notifyProgress(durationMillis - millisUntilFinished);
            }
        };
        this.progressTimer.start();
    }

    private void releasePlayer() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                this.player.stop();
            }
            this.player.reset();
            this.player.release();
            this.player = null;
        }
    }

    private void cancelTimer() {
        CountDownTimer countDownTimer = this.progressTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            this.progressTimer = null;
        }
    }

    private MediaPlayer createPlayer() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(3).setUsage(1).build());
        // The controller handles its own player's callbacks, so preparation, completion and errors
        // drive state through onPrepared, onCompletion and onError.
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        return mediaPlayer;
    }

    private void notifyEnded() {
        if (this.listener != null) {
            ((PlayerListener) this.listener).onEnded(this);
        }
    }

    private void notifyError() {
        if (this.listener != null) {
            ((PlayerListener) this.listener).onError(this);
        }
    }

    private void notifyLoading() {
        if (this.listener != null) {
            ((PlayerListener) this.listener).onLoading(this);
        }
    }

    private void notifyPaused() {
        if (this.listener != null) {
            ((PlayerListener) this.listener).onPaused(this);
        }
    }

    private void notifyRestarted() {
        if (this.listener != null) {
            ((PlayerListener) this.listener).onRestart(this);
        }
    }

    private void notifyResumed() {
        if (this.listener != null) {
            ((PlayerListener) this.listener).onResume(this);
        }
    }

    private void notifyStarted() {
        if (this.listener != null) {
            ((PlayerListener) this.listener).onStart(this);
        }
    }

    /**
     * A null texture is ignored; otherwise playback starts without a state check, so prepare must
     * have created the player first.
     */
    public void startWithSurface(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return;
        }
        final Surface surface = new Surface(surfaceTexture);
        this.player.setSurface(surface);
        surface.release();
        this.player.start();
        this.state = PlayerState.PLAYING;
        startProgressTimer();
        notifyStarted();
    }

    public void restart() {
        if (this.player == null) {
            return;
        }
        // Ignored in NONE, LOADING and ERROR; in the other states playback jumps to 0 and runs.
        if (isReady() || isEnded() || isPaused() || isPlaying()) {
            this.player.seekTo(0);
            this.player.start();
            this.state = PlayerState.PLAYING;
            startProgressTimer();
            notifyRestarted();
        }
    }

    public void resume() {
        if (this.player == null || !isPaused()) {
            return;
        }
        this.player.start();
        this.state = PlayerState.PLAYING;
        startProgressTimer();
        notifyResumed();
    }

    public void seekTo(final int pos) {
        // Flags are read before the seek, since state may be changed to PAUSED below and the later
        // checks need the state from before.
        final boolean isReady = isReady();
        final boolean isPlaying = isPlaying();
        final boolean isPaused = isPaused();
        final boolean isEnded = isEnded();
        boolean include = isReady || isPlaying || isPaused || isEnded;
        if (include) {
            this.player.seekTo(pos);
            // A seek from READY or ENDED leaves the player paused at the new spot, so
            // togglePlayback or resume continues from there.
            if (isReady || isEnded) {
                this.state = PlayerState.PAUSED;
            }
            // The timer restarts from the new position: seeking to 8000 in a 10000 ms item while
            // playing gives a 2000 ms countdown; a paused seek has no timer to adjust.
            if (isPlaying) {
                startProgressTimer();
            }
            notifySeek(pos);
        }
    }

    public void togglePlayback() {
        // ENDED restarts from 0; NONE, LOADING, READY and ERROR do nothing, so the first start
        // goes through startWithSurface.
        if (isPlaying()) {
            pause();
        } else if (isPaused()) {
            resume();
        } else if (isEnded()) {
            restart();
        }
    }

    public void release() {
        // After release the controller is back in NONE and needs prepare before it can play again.
        this.state = PlayerState.NONE;
        cancelTimer();
        releasePlayer();
    }

    public MediaItem getSource() {
        return this.mediaSource;
    }

    public boolean isEnded() {
        return this.state == PlayerState.ENDED;
    }

    public boolean isPaused() {
        return this.state == PlayerState.PAUSED;
    }

    public boolean isPlaying() {
        return this.state == PlayerState.PLAYING;
    }

    public boolean isReady() {
        return this.state == PlayerState.READY;
    }

    public void prepare(Context context) {
        this.state = PlayerState.LOADING;
        try {
            this.player = createPlayer();
            this.player.setDataSource(context, this.mediaSource.getContentUri());
            // prepareAsync returns at once; the outcome arrives later through onPrepared or
            // onError.
            this.player.prepareAsync();
            this.state = PlayerState.LOADING;
            notifyLoading();
        } catch (IllegalStateException e) {
            this.state = PlayerState.ERROR;
            notifyError();
        } catch (IOException e2) {
            this.state = PlayerState.ERROR;
            notifyError();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.state = PlayerState.ENDED;
        cancelTimer();
        notifyEnded();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        this.state = PlayerState.ERROR;
        cancelTimer();
        notifyError();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.state = PlayerState.READY;
        notifyReady();
    }

    private void notifyProgress(final long position) {
        if (this.listener != null) {
            // Duration comes from the item's info rather than from the player.
            long duration = this.mediaSource.getInfo().getDuration();
            ((PlayerListener) this.listener).onProgress(this, position, duration);
        }
    }

    private void notifyReady() {
        if (this.listener != null) {
            ((PlayerListener) this.listener).onReady(this);
        }
    }

    private void notifySeek(final int position) {
        if (this.listener != null) {
            long duration = this.mediaSource.getInfo().getDuration();
            ((PlayerListener) this.listener).onSeek(this, position, duration);
        }
    }

    public void pause() {
        // Only PLAYING can pause; a repeat call is ignored.
        if (this.player == null || !isPlaying()) {
            return;
        }
        this.player.pause();
        this.state = PlayerState.PAUSED;
        cancelTimer();
        notifyPaused();
    }
}
