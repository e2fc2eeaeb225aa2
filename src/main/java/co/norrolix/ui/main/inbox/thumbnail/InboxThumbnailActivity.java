/*
 * Grid of inbox thumbnails that lets the user pick a photo to jump to. The caller passes the
 * current index as CURRENT_POSITION. Tapping a cell returns that cell's index as PHOTO_POSITION
 * with RESULT_OK. The title button and back both close the screen without setting a result.
 */
package co.norrolix.ui.main.inbox.thumbnail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import co.norrolix.R;

import q2.BaseActivity;

public class InboxThumbnailActivity extends BaseActivity {

    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }

    public void returnPhotoPosition(int position) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("PHOTO_POSITION", position);
        setResult(Activity.RESULT_OK, returnIntent);
        closeActivity();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.inbox_thumbnail_activity);

        Intent openIntent = getIntent();

        // -1 marks a missing extra; the adapter receives it unchanged and the initial scroll below
        // is skipped.
        int openPosition = openIntent.getIntExtra("CURRENT_POSITION", -1);

        Button titleButton = findViewById(R.id.camera_roll_title_button);
        titleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        GridView gridview = findViewById(R.id.camera_roll_photo_grid_view);
        gridview.setAdapter(new InboxThumbnailAdapter(InboxThumbnailActivity.this, openPosition, new InboxThumbnailAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("InboxThumbnailActivity", "Jump to Index: " + position);
                returnPhotoPosition(position);
            }
        }));

        // Selects a cell four places before the current one so the current photo sits a few cells
        // below the top: position 10 selects 6. Positions 0 to 4 are selected as they are, because
        // subtracting would go negative.
        if (openPosition != -1) {
            int scrollPosition = openPosition > 4 ? openPosition - 4 : openPosition;
            gridview.setSelection(scrollPosition);
        }
    }

}
