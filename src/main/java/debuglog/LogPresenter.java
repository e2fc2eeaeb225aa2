/*
 * Sets the debug log screen's layout, wires its clear button and accepts a list adapter from
 * outside. The activity is stored as the view, and a clear click only forwards to that view's
 * onClose.
 */
package debuglog;

import res.LayoutIds;
import res.ViewIds;

import ui.BaseView;
import ui.ScreenPresenter;

import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import co.norrolix.ui.developer_log.DebugLogActivity;

public class LogPresenter extends ScreenPresenter {

	private ListView logListView;
	private Button clearButton;

	public LogPresenter(DebugLogActivity activity) {
		// The layout has to be set first, because the findViewById calls below look views up in
		// it.
		activity.setContentView(LayoutIds.debugLogActivity);

		// requestClose later casts this field to LogView, so the activity must implement that
		// interface.
		this.view = activity;

		clearButton = activity.findViewById(ViewIds.clearButton);
		clearButton.setOnClickListener(this::onClearClick);

		logListView = activity.findViewById(ViewIds.logList);
	}

	private void requestClose() {
		// Copying the field once means the null check and the call use the same reference.
		BaseView current = view;
		if (current != null) {
			LogView logView = (LogView) current;
			logView.onClose();
		}
	}

	/**
	 * Clearing only asks the view to close; the presenter does not change the list.
	 */
	private void onClearClick(View view) {
		requestClose();
	}

	public void bindAdapter(ListAdapter adapter) {
		// The list shows no rows until an adapter is bound here.
		logListView.setAdapter(adapter);
	}
}
