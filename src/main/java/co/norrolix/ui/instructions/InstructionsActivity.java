/*
 * Static instructions screen. The layout is set in onCreate, and the close button is wired in
 * onStart to finish the activity.
 */
package co.norrolix.ui.instructions;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import base.BaseActivity;

import listener.ClickHandler;

import res.LayoutIds;
import res.ViewIds;

public class InstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.instructionsLayout);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // findViewById works here only because onCreate has already set the layout; the listener
        // is attached again each time the screen restarts.
        Button closeButton = (Button) findViewById(ViewIds.instructionsCloseButtonId);

        closeButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                closeInstructions();
            }
        });
    }

    /**
     * Public, so code other than the close button can also dismiss the screen.
     */
    public void closeInstructions() {
        finish();
    }
}
