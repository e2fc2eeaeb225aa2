/*
 * Shows the help view. It dispatches an open event when created, and when the help view reports
 * closing it dispatches a close event, then finishes.
 */
package co.norrolix.ui.organize_help;

import android.os.Bundle;

import co.norrolix.app.App;

import base.BaseActivity;
import events.AnalyticsEvents;
import help.HelpListener;
import help.HelpView;

/**
 * Help overlay for the organizer. Reports when it is opened and closed.
 */
public class OrganizeHelpActivity extends BaseActivity implements HelpListener {

    private HelpView helpView;

    private void dispatchHelpClose() {
        App.dispatchAppEvent(AnalyticsEvents.helpClosed());
    }

    private void dispatchHelpOpen() {
        App.dispatchAppEvent(AnalyticsEvents.helpOpened());
    }

    @Override
    public void onHelpClosed() {
        // The close event is dispatched before finish is called.
        dispatchHelpClose();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helpView = new HelpView(this);

        dispatchHelpOpen();
    }


}
