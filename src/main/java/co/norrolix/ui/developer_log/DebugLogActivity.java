/*
 * Shows the debug log list: a LogPresenter with this activity as its LogView is bound to a
 * LogAdapter built from this activity's inflater, and the list is then refreshed.
 */
package co.norrolix.ui.developer_log;

import android.os.Bundle;

import base.BaseActivity;

import debuglog.LogAdapter;
import debuglog.LogPresenter;
import debuglog.LogView;

public class DebugLogActivity extends BaseActivity implements LogView {
    private LogPresenter logPresenter;
    private LogAdapter logAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logPresenter = new LogPresenter(DebugLogActivity.this);
        logAdapter = new LogAdapter(DebugLogActivity.this, getLayoutInflater());
        // The adapter must be bound before refreshLogList, because the refresh only notifies this
        // adapter.
        logPresenter.bindAdapter(logAdapter);
        refreshLogList();
    }

    @Override
    public void onClose() {
        finish();
    }

    private void refreshLogList() {
        // Tells the adapter its data changed so that the list redraws the current entries.
        logAdapter.notifyDataSetChanged();
    }
}
