/*
 * Step screen that plays a looping video from the app's raw resources and shows a continue button.
 * Video setup is deferred until the step is shown. At that point onStepShown builds a resource URI
 * from the package name and the raw id, and the prepared listener turns on looping and starts
 * playback. The button goes through the static onButtonClick to advance, which notifies the step
 * host when one exists.
 */
package app.video;

import app.res.LayoutIds;
import app.res.RawResourceIds;
import app.res.ViewIds;
import app.steps.StepFragment;
import app.steps.StepHost;
import app.ui.ClickHandler;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

public class VideoFragmentOne extends StepFragment {

    public VideoFragmentOne() {
        super(LayoutIds.videoFragmentOne);
    }

    private void advance() {
        StepHost activity = getStepHost();
        if (activity != null) {
            activity.onVideoOneContinue();
        }
    }

    private void setupVideo() {
        VideoView videoView = (VideoView) o2().findViewById(ViewIds.videoViewOne);

        Uri uri = Uri.parse(
                "android.resource://" + d0().getPackageName() + "/" + RawResourceIds.videoOne);

        videoView.setVideoURI(uri);

        // Playback starts only after the media is prepared; calling start before that has nothing
        // ready to play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                player.setLooping(true);
                videoView.start();
            }
        });
    }

    /* ===================== LIFECYCLE ===================== */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStepShown() {
        // Each showing sets the URI again, so playback is prepared anew every time the step
        // appears.
        setupVideo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.H2(savedInstanceState);

        Button button = (Button) o2().findViewById(ViewIds.continueButtonOne);
        button.setOnClickListener(new ClickHandler() {
            @Override
            public void onClicked(View v) {
                VideoFragmentOne.onButtonClick(VideoFragmentOne.this);
            }
        });
    }

    /* ===================== STATIC ===================== */

    static void onButtonClick(VideoFragmentOne fragment) {
        fragment.advance();
    }
}
