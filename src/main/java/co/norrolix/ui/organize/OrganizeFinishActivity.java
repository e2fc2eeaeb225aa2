/*
 * Shows a popup that asks what to do with pending asset moves and returns the choice to the caller
 * as an activity result. The caller passes a count under EXTRA_ASSET_MOVE_COUNT. The move and
 * discard buttons return RESULT_OK with EXTRA_KEY_SELECTION naming the choice, while cancel
 * returns RESULT_CANCELED with no data.
 */
package co.norrolix.ui.organize;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import base.BaseActivity;
import co.norrolix.R;
import listener.ViewClickListener;

public class OrganizeFinishActivity extends BaseActivity {

    private Button discardChangesButton;

    private Button moveButton;

    private Button cancelButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organize_finish_popup_screen);

        moveButton = (Button) findViewById(R.id.organize_finish_move_button);
        moveButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                moveAssets();
            }
        });

        // If the caller omits the count, 0 is formatted into the button label.
        int assetCount = getIntent().getIntExtra("EXTRA_ASSET_MOVE_COUNT", 0);
        // With a count of 3, the format string's placeholder is filled with 3 to form the move
        // label.
        String moveButtonText = String.format(getString(R.string.organize_finish_popup_button_move_photos_format), assetCount);
        moveButton.setText(moveButtonText);

        discardChangesButton = (Button) findViewById(R.id.organize_finish_discard_changes_button);
        discardChangesButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                discardChanges();
            }
        });

        cancelButton = (Button) findViewById(R.id.organize_finish_popup_cancel_button);
        cancelButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                cancel();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Close the popup without a transition animation
        overridePendingTransition(0, 0);
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        // This is called here before finish as well as in onPause, so that closing the popup plays
        // no animation.
        overridePendingTransition(0, 0);
        finish();
    }

    private void discardChanges() {
        Intent dataIntent = new Intent();
        // Callers tell discard from move only by this value under the shared key, since both
        // return RESULT_OK.
        dataIntent.putExtra("EXTRA_KEY_SELECTION", "EXTRA_VALUE_SELECTION_DISCARD_CHANGES");
        setResult(RESULT_OK, dataIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    private void moveAssets() {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("EXTRA_KEY_SELECTION", "EXTRA_VALUE_SELECTION_MOVE");
        setResult(RESULT_OK, dataIntent);
        overridePendingTransition(0, 0);
        finish();
    }

}
