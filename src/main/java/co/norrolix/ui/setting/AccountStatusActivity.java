/*
 * Shows the signed-in user's email and offers a button for requesting push notifications. The
 * email is read from the session on every resume, so it reflects the current session user. The
 * notify button asks DeviceUtils to request push notifications. When that call reports success,
 * the button disables itself and shows a loading label. Dismissing slides the screen out to the
 * right.
 */
package co.norrolix.ui.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.norrolix.R;
import co.norrolix.app.App;

import q2.BaseActivity;
import r2.ViewClickListener;
import q1.DeviceUtils;

public class AccountStatusActivity extends BaseActivity {

    private Button dismissButton;

    private Button notifyButton;

    private TextView userEmailTextView;

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_right_animation);
    }

    /**
     * The button stays disabled with the loading text until the activity is recreated, because
     * nothing in this class re-enables it.
     */
    private void setNotifyButtonLoading() {
        notifyButton.setEnabled(false);
        notifyButton.setText(getResources().getString(R.string.account_status_notify_button_loading));
    }

    protected void requestPush() {
        // On a false return only a log line is written, and the button stays enabled so the user
        // can tap again.
        if (!DeviceUtils.requestPushNotification()) {
            Log.i("AccountStatusActivity", "Push Request Failed");
        } else {
            Log.i("AccountStatusActivity", "Push Requested Successfully");
            setNotifyButtonLoading();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_status_activity);

        notifyButton = findViewById(R.id.account_status_notify_button);
        notifyButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                requestPush();
            }
        });

        dismissButton = findViewById(R.id.account_status_dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        userEmailTextView = findViewById(R.id.account_status_user_email_textview);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        userEmailTextView.setText(App.getSession().getUser().getEmail());
    }
}
