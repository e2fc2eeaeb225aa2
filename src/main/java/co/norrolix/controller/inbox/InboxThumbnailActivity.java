/*
 * Shows a grid of thumbnails and returns the tapped photo's position to the calling activity. The
 * caller passes the current position as an int extra; it goes to ThumbnailAdapter and is used to
 * scroll the grid near it. A photo tap sets RESULT_OK with a PHOTO_POSITION extra before closing.
 * The close button and back key close without setting any result.
 */
package co.norrolix.controller.inbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import co.norrolix.R;
import co.norrolix.app.BaseActivity;

public class InboxThumbnailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.inbox_thumbnail_activity);
        // -1 means no current position was passed; it also skips the initial scroll.
        int currentPosition = getIntent().getIntExtra("CURRENT_POSITION", -1);

        Button closeButton = (Button) findViewById(R.id.camera_roll_title_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        GridView gridView = (GridView) findViewById(R.id.camera_roll_photo_grid_view);
        ThumbnailAdapter adapter = new ThumbnailAdapter(this, currentPosition, new OnPhotoClickListener() {
            @Override
            public void onPhotoSelected(View view, int position) {

                finishWithPosition(position);
            }
        });
        gridView.setAdapter(adapter);

        if (currentPosition != -1) {
            // Selects four items earlier so the current photo is not pinned at the top. Example:
            // 10 selects 6, while 3 stays 3 because it is not above 4.
            int position = currentPosition > 4 ? currentPosition - 4 : currentPosition;
            gridView.setSelection(position);
        }
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Both animations are no_change, replacing the default transition when the activity finishes.
     */
    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }

    /**
     * setResult runs before finish so the caller receives the position.
     */
    public void finishWithPosition(int position) {

        Intent intent = new Intent();
        intent.putExtra("PHOTO_POSITION", position);
        setResult(Activity.RESULT_OK, intent);
        closeActivity();
    }
}
