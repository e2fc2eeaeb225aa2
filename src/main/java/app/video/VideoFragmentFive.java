/*
 * Step screen that shows only a continue button. A click goes through the static onButtonClick to
 * advance, which asks the step host to continue past screen five. onStepShown does nothing, so
 * showing this step has no other effect.
 */
package app.video;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.steps.StepFragment;
import app.steps.StepHost;
import app.ui.ClickHandler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class VideoFragmentFive extends StepFragment {

    public VideoFragmentFive() {
        super(LayoutIds.videoFragmentFive);
    }

    private void advance() {
        StepHost activity = getStepHost();
        // With no step host, the click is ignored.
        if (activity != null) {
            activity.onScreenFiveContinue();
        }
    }

    /* ===================== LIFECYCLE ===================== */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStepShown() {
        // No-op
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.H2(savedInstanceState);

        // The layout must contain continueButtonFive; otherwise findViewById returns null and
        // setting the listener fails.
        Button button = (Button) o2().findViewById(ViewIds.continueButtonFive);
        button.setOnClickListener(new ClickHandler() {
            @Override
            public void onClicked(View v) {
                VideoFragmentFive.onButtonClick(VideoFragmentFive.this);
            }
        });
    }

    /* ===================== STATIC ===================== */

    static void onButtonClick(VideoFragmentFive fragment) {
        fragment.advance();
    }
}
