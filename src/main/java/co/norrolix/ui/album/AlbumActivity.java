/*
 * Screen for one album: it reads a serialized Bucket from the launching intent, wraps it in an
 * item presenter, and fills a header grid of thumbnails through AlbumAdapter. Menu, rename, delete
 * and fullscreen screens are launched for results with request codes, and onActivityResult
 * refreshes the views, swaps in a renamed album, chains from the menu to rename or delete, or
 * closes after a delete. The presenter's listener is attached on resume and detached on pause, and
 * onItemChanged redraws on the UI thread.
 */
package co.norrolix.ui.album;

import res.AnimRes;
import res.LayoutIds;
import res.ViewIds;
import base.BaseActivity;
import bucket.ItemListener;
import bucket.ItemPresenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import app.media.Bucket;

import co.norrolix.app.App;
import co.norrolix.ui.album_delete.AlbumDeleteEmptyPopupActivity;
import co.norrolix.ui.album_delete.AlbumDeleteNonEmptyPopupActivity;
import co.norrolix.ui.album_fullscreen.ValmeRoActivity;
import co.norrolix.ui.album_menu.AlbumMenuActivity;
import co.norrolix.ui.album_rename.AlbumRenamePopupActivity;
import co.norrolix.ui.component.HeaderGridView;

public class AlbumActivity extends BaseActivity implements ItemListener {

  /*
    Instance Attributes
   */
  private ItemPresenter album;

  private TextView titleView;
  private Button backButton;
  private Button menuButton;

  private View headerView;
  private HeaderGridView gridView;
  private AlbumAdapter adapter;

  /*
    Public interface
   */
  @Override
  public void onBackPressed() {
    // The system back action finishes with the same transition as the back button, but without its
    // button animation.
    this.finishWithTransition();
  }

  /*
    Protected interface
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.setContentView(LayoutIds.d);

    // Without a bucket extra the screen closes at once; the return keeps setupViews from running
    // with a null album.
    Bucket input = (Bucket) this.getIntent().getSerializableExtra("BUCKET");
    if (input == null) {
      this.finish();
      return;
    }
    this.album = App.getContainer().createItemPresenter(input);

    this.setupViews();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Attached here and detached in onPause so change callbacks arrive only while the screen is in
    // the foreground.
    this.album.setListener(this);
  }

  @Override
  protected void onPause() {
    super.onPause();

    this.album.detach();
  }

  protected void setupViews() {
    this.titleView = this.findViewById(ViewIds.w);
    this.titleView.setText(this.album.getTitle());

    this.backButton = this.findViewById(ViewIds.b);
    this.backButton.setOnClickListener(view -> this.onBackClicked(view));

    this.menuButton = this.findViewById(ViewIds.u);
    this.menuButton.setOnClickListener(view -> this.onMenuButtonClicked(view));
    // The menu stays invisible, still taking its space, until the album has loaded; setupViews
    // runs again after a rename, which updates it.
    if (this.album.isLoaded()) {
      this.menuButton.setVisibility(View.VISIBLE);
    } else {
      this.menuButton.setVisibility(View.INVISIBLE);
    }

    LayoutInflater inflater = LayoutInflater.from(this);
    this.gridView = this.findViewById(ViewIds.v);
    // Inflated without a parent because the grid attaches it as a header. Views set up again after
    // a rename keep that one header.
    if (this.headerView == null) {
      this.headerView = inflater.inflate(LayoutIds.c, null);
      this.gridView.addHeaderView(this.headerView);
    }
    TextView message = this.headerView.findViewById(ViewIds.t);
    // A count of 12 gives "12 photos".
    message.setText(album.getCount() + " photos");

    this.adapter = new AlbumAdapter(
        this, album, itemIndex -> this.onPhotoClicked(itemIndex));

    this.gridView.setAdapter(this.adapter);
  }

  private void finishWithTransition() {
    this.finish();
    this.overridePendingTransition(AnimRes.a, AnimRes.e);
  }

  private void onBackClicked(View view) {
    this.closeWithAnimation();
  }

  private void closeWithAnimation() {
    this.animateBackButton();
    this.finishWithTransition();
  }

  private void onMenuButtonClicked(View view) {
    this.openAlbumMenuScreen();
  }

  private void openAlbumMenuScreen() {
    this.startAlbumMenuActivity();
  }

  private void onPhotoClicked(int index) {
    this.openFullscreen(index);
  }

  private void refreshAlbum() {
    this.updateViews();
  }

  @Override
  public void onItemChanged() {
    this.runOnUiThread(() -> this.refreshAlbum());
  }

  private void openFullscreen(int index) {
    Intent intent = new Intent(this, ValmeRoActivity.class);
    intent.putExtra("EXTRA_KEY_INPUT_BUCKET", this.album.getKey());
    intent.putExtra("START_INDEX", index);
    // Request code 20 makes onActivityResult refresh the title, count and grid when the fullscreen
    // viewer returns a result that is not cancelled.
    this.startActivityForResult(intent, 20);
  }

  public void onDeleteRequested() {
    // An album with no items gets the empty-delete popup; any other count gets the non-empty one,
    // and both use request code 24.
    if (this.album.getCount() == 0) {
      this.startDeleteEmptyActivity();
    } else {
      this.startDeleteNonEmptyActivity();
    }
  }

  public void startAlbumMenuActivity() {
    this.animateMenuButton();
    Intent intent = new Intent(this, AlbumMenuActivity.class);
    // Code 42 routes the chosen MENU_ID back through onActivityResult.
    this.startActivityForResult(intent, 42);
  }

  public void startRenameActivity() {
    Intent intent = new Intent(this, AlbumRenamePopupActivity.class);
    intent.putExtra("EXTRA_KEY_INPUT_BUCKET", this.album.getKey());
    this.startActivityForResult(intent, 23);
  }

  public void startDeleteEmptyActivity() {
    Intent intent = new Intent(this, AlbumDeleteEmptyPopupActivity.class);
    intent.putExtra("EXTRA_KEY_BUCKET", album.getKey());
    intent.putExtra("ALBUM_NAME", album.getTitle());
    this.startActivityForResult(intent, 24);
  }

  public void startDeleteNonEmptyActivity() {
    Intent intent = new Intent(this, AlbumDeleteNonEmptyPopupActivity.class);
    intent.putExtra("EXTRA_KEY_INPUT_BUCKET", this.album.getKey());
    intent.putExtra("ALBUM_NAME", this.album.getTitle());
    this.startActivityForResult(intent, 24);
  }

  public void animateBackButton() {
    this.findViewById(ViewIds.b).startAnimation(
        AnimationUtils.loadAnimation(this, AnimRes.b));
  }

  public void animateMenuButton() {
    this.findViewById(ViewIds.u).startAnimation(
        AnimationUtils.loadAnimation(this, AnimRes.b));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent _intent) {
    super.onActivityResult(requestCode, resultCode, _intent);

    // A cancelled result returns before the switch, so a cancelled menu, rename or delete changes
    // nothing.
    if (resultCode == Activity.RESULT_CANCELED) {
      Log.v("AlbumActivity", "onActivityResult() activity cancelled");
      return;
    }

    Log.d("AlbumActivity", "onActivityResult()");
    switch (requestCode) {
      case 20:
        this.updateViews();
        break;
      case 26:
        // nothing to do for this request
        break;
      case 42:
        // MENU_ID 200 opens rename and 201 opens delete; a missing extra gives -1 and starts
        // neither.
        int menuId = _intent.getIntExtra("MENU_ID", -1);
        if (menuId == 200) {
          this.startRenameActivity();
        } else if (menuId == 201) {
          this.onDeleteRequested();
        }
        Log.w("AlbumActivity", "onActivityResult() unhandled activity request code");
        break;
      case 23:
        // The rename screen returns the renamed bucket, which replaces the presenter and gets this
        // screen as listener before setupViews rebuilds the header text and adapter.
        Bucket output = (Bucket) _intent.getSerializableExtra("EXTRA_KEY_RESULT_BUCKET");
        this.album = App.getContainer().createItemPresenter(output);
        this.album.setListener(this);
        this.setupViews();
        this.updateViews();
        break;
      case 24:
        // After a delete the views refresh and the screen closes with the back transition.
        this.updateViews();
        this.finishWithTransition();
        break;
      default:
        Log.w("AlbumActivity", "onActivityResult() unhandled activity request code");
    }
  }

  public void updateViews() {
    // Looks the title up again but reuses headerView, so it depends on setupViews having run
    // first.
    this.titleView = this.findViewById(ViewIds.w);
    TextView message = this.headerView.findViewById(ViewIds.t);

    this.titleView.setText(this.album.getTitle());
    message.setText(album.getCount() + " photos");

    // Tells the grid to ask the adapter for its count and cells again.
    this.adapter.notifyDataSetChanged();
  }
}
