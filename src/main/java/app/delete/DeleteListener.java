package app.delete;

import presenter.BaseListener;

/**
 * The screen that deletes an album with its items.
 */
public interface DeleteListener extends BaseListener {
}
