/*
 * Step screen that shows only a continue button. A click goes through the static onButtonClick to
 * advance, which asks the step host to continue past screen three. onStepShown does nothing, and
 * this class does not override onAttach.
 */
package app.video;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.steps.StepFragment;
import app.steps.StepHost;
import app.ui.ClickHandler;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class VideoFragmentThree extends StepFragment {

    public VideoFragmentThree() {
        super(LayoutIds.videoFragmentThree);
    }

    private void advance() {
        StepHost activity = getStepHost();
        // With no step host, the click is ignored.
        if (activity != null) {
            activity.onScreenThreeContinue();
        }
    }

    /* ===================== LIFECYCLE ===================== */

    @Override
    public void onStepShown() {
        // No-op
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.H2(savedInstanceState);

        // The layout must contain continueButtonThree, or setting the listener fails.
        Button button = (Button) o2().findViewById(ViewIds.continueButtonThree);
        button.setOnClickListener(new ClickHandler() {
            @Override
            public void onClicked(View v) {
                VideoFragmentThree.onButtonClick(VideoFragmentThree.this);
            }
        });
    }

    /* ===================== STATIC ===================== */

    static void onButtonClick(VideoFragmentThree fragment) {
        fragment.advance();
    }
}
