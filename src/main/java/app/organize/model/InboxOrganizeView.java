/*
 * Callbacks the organize interactor makes on its attached view.
 */
package app.organize.model;

import presenter.BaseListener;

public interface InboxOrganizeView extends BaseListener {
  void showInterstitialAd();

  void onDataChanged();
}
