package co.norrolix.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import co.norrolix.R;
import co.norrolix.app.App;
import co.norrolix.service.NorrolixAPIService;

import q2.BaseActivity;
import r2.ViewClickListener;
import s1.LoginResult;
import s1.RegisterResult;
import a2.UserInfo;
import t1.Subscription;

/**
 * Login and registration screen. Each request disables every control until its callback returns,
 * so only one request runs at a time.
 */
public class AccountSetupActivity extends BaseActivity {

    private Button dismissButton;

    private EditText emailEditText;

    private EditText passwordEditText;

    private Button loginButton;

    private Button registerButton;

    private ProgressBar progressBar;

    /**
     * Single-button alert; OK only closes the dialog.
     */
    private void showAlert(String title, String message) {
        // A reply can arrive after Back closed the screen, which has no window left for an alert.
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}
                        })
                .show();
    }

    private void showEmailInputError() {
        showAlert(
                getString(R.string.account_setup_login_error_alert_email_input_title),
                getString(R.string.account_setup_login_error_alert_email_input_description)
        );
    }

    private void showLoginInputError() {
        showAlert(
                getString(R.string.account_setup_login_error_alert_input_title),
                getString(R.string.account_setup_login_error_alert_input_description)
        );
    }

    private void showLoginServerError() {
        showAlert(
                getString(R.string.account_setup_login_alert_server_error_title),
                getString(R.string.account_setup_login_alert_server_error_description)
        );
    }

    private void showEmailAlreadyRegisteredError() {
        showAlert(
                getString(R.string.account_setup_register_error_alert_email_already_registered_title),
                getString(R.string.account_setup_register_error_alert_email_already_registered_description)
        );
    }

    /**
     * Registration first shows the entered email for confirmation; only OK sends the request.
     */
    private void showRegisterConfirmDialog() {
        String email = getEmailText();
        String password = getPasswordText();
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.account_setup_register_confirm_alert_title))
                .setMessage(email)
                .setPositiveButton(
                        android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                doRegister();
                            }
                        })
                .setNegativeButton(
                        android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {}
                        })
                .show();
    }

    private void showInvalidEmailError() {
        showAlert(
                getString(R.string.account_setup_register_error_alert_email_invalid_title),
                getString(R.string.account_setup_register_error_alert_email_invalid_description)
        );
    }

    private void showRegisterInputError() {
        showAlert(
                getString(R.string.account_setup_register_error_alert_input_title),
                getString(R.string.account_setup_register_error_alert_input_description)
        );
    }

    private void showInvalidPasswordError() {
        showAlert(
                getString(R.string.account_setup_register_error_alert_password_invalid_title),
                getString(R.string.account_setup_register_error_alert_password_invalid_description)
        );
    }

    private void showRegisterServerError() {
        showAlert(
                getString(R.string.account_setup_register_alert_server_error_title),
                getString(R.string.account_setup_register_alert_server_error_description)
        );
    }

    /**
     * Called after finish() so that this exit uses the slide-right animation.
     */
    private void dismissActivity() {
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_right_animation);
    }

    /**
     * The email comes lowercased from getEmailText. Only the email and client id are logged, never
     * the password.
     */
    private void doLogin() {
        String email = getEmailText();
        String password = getPasswordText();
        String clientId = App.getClientId();

        Log.d(
                "AccountSetupActivity",
                "AccountSetupActivity.doLogin(): Email:"
                        + email
                        + ", ClientId:"
                        + clientId
        );

        // Locks the form before the request goes out; the callback unlocks it.
        setLoadingState();

        App.getApiService()
                .login(email, password, clientId, new NorrolixAPIService.ResultCallback<LoginResult>() {
                    @Override
                    public void onResult(Throwable t, LoginResult r) {
                        Log.d("AccountSetupActivity", "AccountSetupActivity.doLogin() Callback");
                        // The Throwable is checked before r is read. Input and server errors take
                        // precedence over the success flag, and anything matching none of them
                        // falls to the unknown-response handler.
                        if (t != null) {
                            onLoginClientError(t);
                        } else if (r.isInputError()) {
                            onLoginInvalidInput(r);
                        } else if (r.isServerError()) {
                            onLoginServerError(r);
                        } else if (r.isSuccess()) {
                            onLoginResponseReceived(r);
                        } else {
                            onLoginUnknownResponse(r);
                        }
                        // Runs after every branch, so the form never stays locked once a callback
                        // arrives.
                        setIdleState();
                    }
                });
    }

    /**
     * Login checks only the email format. Any password, including an empty one, is passed to the
     * server.
     */
    private boolean validateLoginInput() {
        String email = getEmailText();
        String password = getPasswordText();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showEmailInputError();
            return false;
        }

        return true;
    }

    private void doRegister() {
        String email = getEmailText();
        String password = getPasswordText();
        String clientId = App.getClientId();

        Log.d(
                "AccountSetupActivity",
                "AccountSetupActivity.doRegister(): Email:"
                        + email
                        + ", ClientId:"
                        + clientId
        );

        setLoadingState();

        App.getApiService()
                .register(email, password, clientId, new NorrolixAPIService.ResultCallback<RegisterResult>() {
                    @Override
                    public void onResult(Throwable t, RegisterResult r) {
                        if (t != null) {
                            onRegisterClientError(t);
                        } else if (r.isInputError()) {
                            onRegisterInputError(r);
                        } else if (r.isServerError()) {
                            onRegisterServerError(r);
                        } else if (r.isSuccess()) {
                            onRegisterResponseReceived(r);
                        } else {
                            onRegisterUnknownError(r);
                        }
                        setIdleState();
                    }
                });
    }

    /**
     * Email is checked first, so at most one alert shows. Passwords need at least 4 characters:
     * "abc" fails and "abcd" passes.
     */
    private boolean validateRegisterInput() {
        String email = getEmailText();
        String password = getPasswordText();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showInvalidEmailError();
            return false;
        } else if (password.length() < 4) {
            showInvalidPasswordError();
            return false;
        }

        return true;
    }

    private String getEmailText() {
        String email = emailEditText.getText().toString();
        if (email == null) {
            return null;
        }

        return email.toLowerCase();
    }

    private String getPasswordText() {
        return passwordEditText.getText().toString();
    }

    protected void onLoginServerError(LoginResult r) {
        App.getAnalytics().logError("AppLoginAPIServerError");
        showLoginServerError();
    }

    /**
     * Transport failures only go to analytics and the stack trace; no alert is shown.
     */
    protected void onLoginClientError(Throwable t) {
        App.getAnalytics().logError("AppLoginAPIClientError");
        t.printStackTrace();
    }

    protected void onLoginInvalidInput(LoginResult r) {
        showLoginInputError();
    }

    protected void onLoginResponseReceived(LoginResult response) {
        UserInfo userInfo = response.getUser();
        Subscription subscription = response.getSubscription();
        if (userInfo != null && subscription != null) {
            showLoginServerError();
        } else {
            App.getAnalytics().logError("AppLoginAPIResponseInvalid");
        }
    }

    protected void onLoginUnknownResponse(LoginResult response) {
    }

    protected void onRegisterServerError(RegisterResult r) {
        App.getAnalytics().logError("AppRegisterAPIServerError");
        showRegisterServerError();
    }

    protected void onRegisterClientError(Throwable t) {
        App.getAnalytics().logError("AppRegisterAPIClientError");
        t.printStackTrace();
    }

    /**
     * An already-registered email gets its own message, separate from other input errors.
     */
    protected void onRegisterInputError(RegisterResult response) {
        if (response.isEmailAlreadyRegistered()) {
            showEmailAlreadyRegisteredError();
        } else {
            showRegisterInputError();
        }
    }

    protected void onRegisterResponseReceived(RegisterResult response) {
        UserInfo userInfo = response.getUser();
        Subscription subscription = response.getSubscription();
        if (userInfo != null && subscription != null) {
            App.getAnalytics().logEvent("AccountRegistered");
            showRegisterServerError();
        } else {
            App.getAnalytics().logError("AppRegisterAPIResponseInvalid");
        }
    }

    /**
     * Unrecognised responses are logged under the same analytics name as server errors and show
     * the same alert.
     */
    protected void onRegisterUnknownError(RegisterResult response) {
        App.getAnalytics().logError("AppRegisterAPIServerError");
        showRegisterServerError();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_setup_activity);

        emailEditText = findViewById(R.id.account_setup_email_edittext);
        passwordEditText = findViewById(R.id.account_setup_password_edittext);

        dismissButton = findViewById(R.id.account_setup_dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissActivity();
            }
        });

        progressBar = findViewById(R.id.account_setup_progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        loginButton = findViewById(R.id.account_setup_login_button);
        loginButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (validateLoginInput()) {
                    doLogin();
                }
            }
        });

        registerButton = findViewById(R.id.account_setup_register_button);
        registerButton.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (validateRegisterInput()) {
                    showRegisterConfirmDialog();
                }
            }
        });

        // Starts with every control enabled and the spinner hidden.
        setIdleState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests the keyboard for the email field on every resume, as an implicit request.
        InputMethodManager mgr = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(emailEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Dismiss is disabled too, so the screen cannot be closed or resubmitted while a request is
     * pending.
     */
    protected void setLoadingState() {
        progressBar.setVisibility(View.VISIBLE);
        emailEditText.setEnabled(false);
        passwordEditText.setEnabled(false);
        dismissButton.setEnabled(false);
        loginButton.setEnabled(false);
        registerButton.setEnabled(false);
    }

    /**
     * Mirror of setLoadingState; any control added to one list must also be added to the other.
     */
    protected void setIdleState() {
        progressBar.setVisibility(View.INVISIBLE);
        emailEditText.setEnabled(true);
        passwordEditText.setEnabled(true);
        dismissButton.setEnabled(true);
        loginButton.setEnabled(true);
        registerButton.setEnabled(true);
    }

}
