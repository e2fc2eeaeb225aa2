/*
 * Shows one asset full screen. onCreate looks up the asset the asset store marks as current.
 * onStart hands that asset to the zoom view, paints the background black and makes the view
 * visible. A tap on the image finishes the activity with no transition animation, going through
 * onImageClick, onDismissRequested and closeActivity.
 */
package co.norrolix.ui.main.inbox.fullscreen;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import co.norrolix.R;
import co.norrolix.app.App;

import q2.BaseActivity;
import u1.Asset;

public class InboxFullscreenActivity extends BaseActivity {

    private Asset photo;

    private void closeActivity() {
        finish();
        // Using the no-change animation for both enter and exit suppresses the default transition
        // when the previous screen returns.
        overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }

    private void onImageClick(View view) {
        onDismissRequested();
    }

    private void onDismissRequested() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.inbox_fullscreen_activity);

        photo = App.getAssetStore().getAsset(
                App.getAssetStore().getCurrentAssetId()
        );
    }

    @Override
    protected void onStart() {
        super.onStart();

        InboxFullscreenZoomView zoomView = findViewById(R.id.inbox_fullscreen_zoom_view);
        zoomView.showImage(photo);

        zoomView.setOnClickListener(v -> onImageClick(v));

        View background = findViewById(R.id.inbox_fullscreen_background);
        background.setBackgroundColor(getColor(R.color.black));

        zoomView.setVisibility(View.VISIBLE);
    }
}
