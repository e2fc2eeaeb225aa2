/*
 * Shows the closing summary of an organize run, using the moved and deleted counts from the launch
 * intent. It offers a store review request and closes on dismiss.
 */
package co.norrolix.ui.organize.organize_success;

import android.os.Bundle;

import review.ReviewHelper;

public class OrganizeSuccessActivity extends base.BaseActivity implements organizesuccess.OrganizeSuccessListener {

    // view
    private organizesuccess.OrganizeSuccessView presenter;

    // model
    private int moveCount;
    private int deleteCount;

    // -------------------------------------------------------------------------------------
    // intents


    private void openReview() {
        // Hands the whole review request to ReviewHelper, with this activity as its host.
        ReviewHelper.requestReview(this);
    }

    // -------------------------------------------------------------------------------------
    // state


    private void pushCounts() {
        this.presenter.setMoveCount(moveCount);
        this.presenter.setDeleteCount(deleteCount);
    }


    @Override
    public void onReviewClicked() {
        analytics.logEvent("organize_success_open_review", null);
        openReview();
    }

    @Override
    public void onDismiss() {
        analytics.logEvent("organize_success_dismiss", null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup view
        this.presenter = new organizesuccess.OrganizeSuccessView(this);

        // retrieve model
        this.moveCount = getIntent().getIntExtra("EXTRA_KEY_MOVE_COUNT", 0);
        this.deleteCount = getIntent().getIntExtra("EXTRA_KEY_DELETE_COUNT", 0);

        // record analytics
        analytics.logEvent("organize_success_display", null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are pushed on every resume rather than once, so the view is refilled each
        // time the screen returns to the foreground.
        pushCounts();
    }
}
