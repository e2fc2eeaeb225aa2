package debuglog;

import ui.BaseView;

/**
 * Asked to redraw the log when the clear button is pressed.
 */
public interface LogView extends BaseView {
	public void refresh();
}
