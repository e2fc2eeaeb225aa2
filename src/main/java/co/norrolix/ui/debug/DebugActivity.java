/*
 * Shows a debug screen whose one button closes it. onCreate wires the button through
 * onDismissClicked and dismiss to finish().
 */
package co.norrolix.ui.debug;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import base.BaseActivity;
import co.norrolix.R;

public class DebugActivity extends BaseActivity {

    private Button dismissButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_activity_layout);

        // This lookup must follow setContentView, because the button only exists once the layout
        // is inflated.
        dismissButton = (Button) findViewById(R.id.debug_activity_dismiss_button);
        dismissButton.setOnClickListener((view) -> onDismissClicked(view));
    }

    private void onDismissClicked(View view) {
        dismiss();
    }

    private void dismiss() {
        finish();
    }

}
