/*
 * Screen about SD card setup with a dismiss button; it also handles a document-tree result in
 * onActivityResult. Every result resets the app's SD card access. An OK result lists the picked
 * directory's files to the debug log and logs whether the tree URI matches the storage root from
 * GcmConfig. Back and dismiss both leave through closeScreen with the same exit animation.
 */
package co.norrolix.controller.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.provider.DocumentFile;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import co.norrolix.R;
import co.norrolix.app.App;
import co.norrolix.app.BaseActivity;
import co.norrolix.app.GcmConfig;

public class SDCardSetupActivity extends BaseActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sd_card_setup_activity);

		final Button dismissButton = (Button) findViewById(R.id.sd_card_setup_activity_dismiss_button);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				closeScreen();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Back goes through closeScreen so it plays the same exit animation as the dismiss button.
	 */
	@Override
	public void onBackPressed() {
		closeScreen();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // The reset runs for every result, including cancelled ones, before any URI is checked.
        App.getSdCardAccess().reset();
		if (resultCode == Activity.RESULT_OK) {
			// The tree URI is read from the result intent's data, and only when the result is OK.
			Uri treeUri = resultData.getData();
            final DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);
			// Each child's name, URI and length go to the debug log; nothing else uses the
			// listing.
			for (DocumentFile file : pickedDir.listFiles()) {
                Log.d("SDCardSetupActivity", "Found file " + file.getName() + " with uri "  + file.getUri() + " with size "  + file.length());
			}

            // The match result is only logged and does not change what the screen shows.
            if (App.getSdCardAccess().matchesTreeUri(GcmConfig.getStorageRoot(), treeUri)) {
                Log.d("SDCardSetupActivity", "matches!");
            } else {
                Log.d("SDCardSetupActivity", "does not match!");
            }
		}
	}
	
	public void closeScreen(){
		finish();
		overridePendingTransition(R.anim.no_change,R.anim.slide_right_animation);  
	}
}
