/*
 * Step screen that registers an activity-result launcher when it is constructed and shows a
 * continue button. A click goes through the static onButtonClick to advance, which tells the step
 * host to continue past this screen. Results delivered to the launcher reach onResult, which
 * passes the result code on to showToast. showToast in turn checks media permission through
 * PermissionUtil.
 */
package app.video;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.steps.StepFragment;
import app.steps.StepHost;
import app.ui.ClickHandler;
import app.util2.PermissionUtil;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

public class ActivityResultFragment extends StepFragment {

    private final ActivityResultLauncher launcher;

    public ActivityResultFragment() {
        super(LayoutIds.activityResultFragment);

        // Registration is done in the constructor because the AndroidX result API requires it
        // before the fragment is created. The launcher uses the d.d_2 contract instance.
        this.launcher = registerForActivityResult(
                new d.d_2(),
                result -> onResult((ActivityResult) result));
    }

    private void advance() {
        StepHost activity = getStepHost();
        // With no step host, the click has no effect.
        if (activity != null) {
            activity.onActivityResultContinue();
        }
    }

    private void onResult(ActivityResult result) {
        showToast(result.getResultCode());
    }

    /* ===================== LIFECYCLE ===================== */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStepShown() {
    }

    @Override
    public void c3() {
        super.c3();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.H2(savedInstanceState);

        // The layout must contain this button, because the cast and the listener call need a
        // non-null view.
        Button button = (Button) o2().findViewById(ViewIds.continueButtonActivityResult);
        button.setOnClickListener(new ClickHandler() {
            @Override
            public void onClicked(View v) {
                ActivityResultFragment.onButtonClick(ActivityResultFragment.this);
            }
        });
    }

    public void showToast(int messageId) {
        PermissionUtil.hasMediaPermission(s0());
    }

    /* ===================== STATIC ===================== */

    static void onButtonClick(ActivityResultFragment fragment) {
        fragment.advance();
    }
}
