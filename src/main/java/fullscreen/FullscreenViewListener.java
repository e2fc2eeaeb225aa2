package fullscreen;

import android.graphics.SurfaceTexture;

/**
 * The full-screen organize view's screen, told what the user does.
 */
public interface FullscreenViewListener {
    void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture);

    void onFinishRequested();

    void onPlayRequested();

    void onSeekRequested(int position);
}
