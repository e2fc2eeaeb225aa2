/*
 * Shows the debug log screen. It creates a presenter bound to this view, gives it a list adapter,
 * then redraws the list once; the presenter closes the screen by calling onClose.
 */
package co.norrolix.ui.developer.debug_log;

import android.os.Bundle;

public class DebugLogActivity extends base.BaseActivity implements debuglog.DebugLogView {

    private debuglog.DebugLogPresenter presenter;
    private debuglog.DebugLogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new debuglog.DebugLogPresenter(this);

        this.adapter = new debuglog.DebugLogAdapter(this, getLayoutInflater());
        presenter.setAdapter(this.adapter);

        refreshList();
    }

    @Override
    public void onClose() {
        finish();
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
    }
}
