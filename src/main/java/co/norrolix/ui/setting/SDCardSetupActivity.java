/*
 * Receives the result of a document-tree pick for SD card access. Every result first resets the SD
 * card manager. For an OK result, the picked tree is logged along with each file it contains. The
 * tree URI is then compared against the expected SD card permission URI. Back and the dismiss
 * button both close the screen with a slide to the right.
 */
package co.norrolix.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import co.norrolix.R;
import co.norrolix.app.App;

import h0.DocumentFile;
import q1.SdCardPaths;
import q2.BaseActivity;

public class SDCardSetupActivity extends BaseActivity {

    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_right_animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // The reset runs for every request code and for cancelled results, so even a cancelled
        // pick resets the manager.
        App.getSdCardManager().reset();

        if (resultCode == Activity.RESULT_OK) {
            Uri treeUri = resultData.getData();
            DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);
            Log.i("SDCardSetupActivity", "Name: " + pickedDir.getName());
            Log.i("SDCardSetupActivity", "is directory: " + pickedDir.isDirectory());
            Log.i("SDCardSetupActivity", "type: " + pickedDir.getType());
            Log.i("SDCardSetupActivity", "Tree URI: " + treeUri.toString());
            Log.i("SDCardSetupActivity", "Picked Dir: " + pickedDir.toString());
            // listFiles queries each child of the picked directory, so this logging loop grows
            // with the directory's size.
            for (DocumentFile i : pickedDir.listFiles()) {
                Log.d("SDCardSetupActivity", "Found file " + i.getName() + " with uri " + i.getUri() + " with size " + i.length());
            }

            // The match result is only logged; nothing is stored or shown from it here.
            if (App.getSdCardManager().matchesSdCard(SdCardPaths.getSdCardPermissionUri(), treeUri)) {
                Log.d("SDCardSetupActivity", "matches!");
            } else {
                Log.d("SDCardSetupActivity", "does not match!");
            }
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sd_card_setup_activity);

        Button dismissButton = findViewById(R.id.sd_card_setup_activity_dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
