/*
 * Confirms and then permanently deletes trashed assets. The IDs come from the intent's ID list, or
 * from every trashed asset in the store when that extra is absent. onResume builds the dialog text
 * around the ID count. deleteTrash runs a TrashDeleteTask on those IDs and shows loading feedback.
 * On success it returns the number of deleted IDs to the caller; on failure or exception it shows
 * an error, stops loading and leaves the popup open.
 */
package co.norrolix.ui.trash;

import android.content.Intent;
import android.util.Log;

import co.norrolix.R;
import co.norrolix.app.App;

import popup.BasePopupActivity;
import popup.PopupDialogConfig;

import store.AssetStore;

import task.AssetTask;

import deletion.TrashDeleteTask;

import media.Asset;

import java.util.ArrayList;

public class TrashEmptyPopupActivity extends BasePopupActivity{
  private static final String TAG = "TrashEmptyPopupActivity";

  private ArrayList<String> selectedIds;

  /**
   * Assigned when the activity is constructed and read only when no ID list was passed.
   */
  protected AssetStore repository = App.getAssetStore();

  protected ArrayList<String> getSelectedIds(Intent data){
    ArrayList<String> selectedIds = data.getStringArrayListExtra("ANDROID_MEDIA_ID_LIST");
    // A list that is present but empty is returned as is and is not widened to all trashed assets.
    if (selectedIds != null){
      return selectedIds;
    }
    else{
      Log.i(TAG, "Trash empty popup for all trashed assets");
      selectedIds = new ArrayList<>();
      for (Asset asset : repository.getTrashedAssets()){
        selectedIds.add(asset.getAndroidMediaId());
      }
      return selectedIds;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Recomputed on each resume, so the all-trashed case reflects the store at that moment;
    // deleteTrash depends on this having run.
    selectedIds = getSelectedIds(getIntent());
    // With three IDs, both format strings receive 3.
    String title = String.format(getResources().getString(R.string.trash_empty_popup_title_format), selectedIds.size());
    String description = String.format(getResources().getString(R.string.trash_empty_popup_description_format), selectedIds.size());
    PopupDialogConfig dialogConfig = new PopupDialogConfig();
    dialogConfig.setTitle(title);
    dialogConfig.setDescription(description);
    dialogConfig.setConfirmButtonText(getResources().getString(R.string.trash_empty_popup_empty_button));
    dialogConfig.setCancelButtonText(getResources().getString(R.string.trash_empty_popup_cancel_button));
    applyDialogConfig(dialogConfig);
  }

  @Override
  protected void deleteTrash(boolean b) {
    // Start UI feedback
    setLoadingStatus(getResources().getString(R.string.trash_empty_popup_status_loading));
    startLoading();

    // Start trash delete task
    TrashDeleteTask trashDeleteTask = new TrashDeleteTask(selectedIds);
    trashDeleteTask.setCallback(new AssetTask.TaskCallback(){
      @Override
      public void onSuccess(){
        setSuccessStatus(getResources().getString(R.string.trash_empty_popup_status_success));
        Intent data = new Intent();
        // Reports what the task says it deleted, which may differ from the number of IDs
        // requested.
        data.putExtra("TRASH_DELETE_COUNT", trashDeleteTask.getDeletedMediaIds().size());
        finishWithResult(data);
      }
      @Override
      public void onFailure(){
        setErrorStatus(getResources().getString(R.string.trash_empty_popup_status_error));
        stopLoading();
      }

      @Override
      public void onException(){
        setErrorStatus(getResources().getString(R.string.trash_empty_popup_status_error));
        stopLoading();
      }

      @Override
      public void onCancelled(){
        // Cancellation needs no handling
      }
    });
    trashDeleteTask.execute();
  }
}
