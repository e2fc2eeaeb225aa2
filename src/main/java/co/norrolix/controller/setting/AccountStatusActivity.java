/*
 * Shows the signed-in user's email and a notify button, and updates both from user-model events
 * while the screen is in the foreground. onResume subscribes this activity to the app's event bus
 * and fills in the email; onPause unsubscribes. onUserModelUpdate, an Otto @Subscribe handler,
 * rewrites the email, and once this device's status has a notified time it disables the button
 * with success text. Tapping the button while online switches it to a disabled loading state.
 */
package co.norrolix.controller.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.norrolix.R;
import co.norrolix.model.user.AccountStatus;
import co.norrolix.app.App;
import co.norrolix.app.BaseActivity;
import co.norrolix.app.ConnectivityChecker;
import co.norrolix.event.UserModelUpdatedEvent;
import co.norrolix.ui.SafeClickListener;

import com.squareup.otto.Subscribe;

public class AccountStatusActivity extends BaseActivity {

    private Button dismissButton;
    private Button notifyButton;
    private TextView emailTextView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_status_activity);

        notifyButton = (Button) findViewById(R.id.account_status_notify_button);
        notifyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                refreshNotifyButton();
            }
        });

        dismissButton = (Button) findViewById(R.id.account_status_dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                closeScreen();
            }
        });

        emailTextView = (TextView) findViewById(R.id.account_status_user_email_textview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Subscribing here and unsubscribing in onPause limits event delivery to the resumed
        // period. Updates sent while paused are missed, which is why the email is read again here.
        App.subscribe(this);
        // getUser() is dereferenced without a check, so a user must be present whenever this
        // screen resumes.
        final String email = App.getUserModel().getUser().getEmail();
        emailTextView.setText(email);
    }

    @Override
    protected void onPause() {
        super.onPause();
        App.unsubscribe(this);
    }

    @Subscribe
    public void onUserModelUpdate(final UserModelUpdatedEvent event) {
        final String email = App.getUserModel().getUser().getEmail();
        setEmailText(email);

        // The status is looked up by this device's id. A null status or a null notified time
        // leaves the button as it is.
        final AccountStatus accountStatus = App.getUserModel().getDeviceStatus(App.getDeviceId());
        if (accountStatus != null && accountStatus.getNotifiedAt() != null) {
            showNotifySuccess();
        }
    }

    final void closeScreen(){
        finish();
        overridePendingTransition(R.anim.no_change,R.anim.slide_right_animation);
    }

    protected void refreshNotifyButton() {
        // Taps while offline change nothing.
        if(ConnectivityChecker.isOnline()) {
            showNotifyLoading();
        }
    }

    private void setEmailText(final String email) {
        emailTextView.setText(email);
    }

    private void showNotifyLoading() {
        notifyButton.setEnabled(false);
        notifyButton.setText(getResources().getString(R.string.account_status_notify_button_loading));
    }

    private void showNotifySuccess() {
        notifyButton.setEnabled(false);
        notifyButton.setText(getResources().getString(R.string.account_status_notify_button_success));
    }
}
