package debuglog;

import ui.BaseView;

/**
 * Asked to close the log when the clear button is pressed.
 */
public interface LogView extends BaseView {
	public void onClose();
}
