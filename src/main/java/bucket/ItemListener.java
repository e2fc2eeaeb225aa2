/*
 * Callback for item presenters; ItemPresenter calls onItemChanged whenever the gallery model
 * reports a change.
 */
package bucket;

import presenter.BaseListener;

public interface ItemListener extends BaseListener {
	public void onItemChanged();
}
