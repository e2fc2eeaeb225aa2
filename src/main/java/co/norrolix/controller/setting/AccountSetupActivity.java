package co.norrolix.controller.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import co.norrolix.R;
import co.norrolix.model.response.LoginResponse;
import co.norrolix.model.response.RegisterResponse;
import co.norrolix.model.auth.AuthToken;
import co.norrolix.model.user.UserProfile;
import co.norrolix.app.App;
import co.norrolix.app.BaseActivity;
import co.norrolix.app.ClientException;
import co.norrolix.app.ExceptionCallback;
import co.norrolix.service.ResponseCallback;
import co.norrolix.ui.SafeClickListener;

/**
 * Sign-in and registration screen. On success it opens AccountStatusActivity without finishing
 * itself, so Back returns here.
 */
public class AccountSetupActivity extends BaseActivity {

    private EditText emailField;
    private EditText passwordField;
    private Button dismissButton;
    private ProgressBar progressBar;
    private Button loginButton;
    private Button registerButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_setup_activity);

        emailField = (EditText)findViewById(R.id.account_setup_email_edittext);
        passwordField = (EditText)findViewById(R.id.account_setup_password_edittext);

        dismissButton = (Button)findViewById(R.id.account_setup_dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                closeScreen();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.account_setup_progress_bar);
        progressBar.setVisibility(View.INVISIBLE);

        loginButton = (Button) findViewById(R.id.account_setup_login_button);
        loginButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                if (validateLoginInput()) {
                    attemptLogin();
                }
            }
        });

        registerButton = (Button) findViewById(R.id.account_setup_register_button);
        registerButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(final View v) {
                if (validateRegisterInput()) {
                    showRegisterConfirm();
                }
            }
        });

        enableForm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The flag 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(emailField, 1);
    }

    /**
     * This screen slides out to the right while the screen below stays still.
     */
    final void closeScreen(){
        finish();
        overridePendingTransition(R.anim.no_change,R.anim.slide_right_animation);
    }

    final void openAccountStatus(){
        Intent intent = new Intent(this, AccountStatusActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_animation, R.anim.no_change);
    }

    protected void enableForm() {
        progressBar.setVisibility(View.INVISIBLE);
        emailField.setEnabled(true);
        passwordField.setEnabled(true);
        dismissButton.setEnabled(true);
        loginButton.setEnabled(true);
        registerButton.setEnabled(true);
    }

    /**
     * Called before every request so no second request can start while one is in flight. Each
     * response callback calls enableForm afterwards, including on transport errors.
     */
    protected void disableForm() {
        progressBar.setVisibility(View.VISIBLE);
        emailField.setEnabled(false);
        passwordField.setEnabled(false);
        dismissButton.setEnabled(false);
        loginButton.setEnabled(false);
        registerButton.setEnabled(false);
    }

    /**
     * Lowercased so that the same address typed in any case sends the same string, both for
     * validation and for the request.
     */
    private String getEmail() {
        String email = emailField.getText().toString();
        return email == null ? null : email.toLowerCase();
    }

    private String getPassword() {
        return passwordField.getText().toString();
    }

    /**
     * The dialog shows the email for confirmation. OK calls attemptRegister, which reads both
     * fields again. Cancel does nothing.
     */
    final void showRegisterConfirm() {
        final String email = getEmail();
        final String password = getPassword();

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.account_setup_register_confirm_alert_title))
                .setMessage(email)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        attemptRegister();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    final void showRegisterServerError() {
        showAlert(
                getString(R.string.account_setup_register_alert_server_error_title),
                getString(R.string.account_setup_register_alert_server_error_description)
        );
    }

    private void showEmailTakenError() {
        showAlert(
                getString(R.string.account_setup_register_error_alert_email_already_registered_title),
                getString(R.string.account_setup_register_error_alert_email_already_registered_description)
        );
    }

    private void showRegisterInputError() {
        showAlert(
                getString(R.string.account_setup_register_error_alert_input_title),
                getString(R.string.account_setup_register_error_alert_input_description)
        );
    }

    private void showRegisterEmailInvalidError() {
        showAlert(
                getString(R.string.account_setup_register_error_alert_email_invalid_title),
                getString(R.string.account_setup_register_error_alert_email_invalid_description)
        );
    }

    private void showRegisterPasswordInvalidError() {
        showAlert(
                getString(R.string.account_setup_register_error_alert_password_invalid_title),
                getString(R.string.account_setup_register_error_alert_password_invalid_description)
        );
    }

    final void showRegisterClientError() {
        showAlert(
                getString(R.string.account_setup_register_alert_client_error_title),
                getString(R.string.account_setup_register_alert_client_error_description)
        );
    }

    private void showLoginEmailInputError() {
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

    final void showLoginClientError() {
        showAlert(
                getString(R.string.account_setup_login_alert_client_error_title),
                getString(R.string.account_setup_login_alert_client_error_description)
        );
    }

    final void showLoginServerError() {
        showAlert(
                getString(R.string.account_setup_login_alert_server_error_title),
                getString(R.string.account_setup_login_alert_server_error_description)
        );
    }

    private void showAlert(final String title, final String message) {
        // A reply can arrive after Back closed the screen, which has no window left for an alert.
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Only the email format is checked. The password is accepted at any length, including empty.
     */
    final boolean validateLoginInput() {
        final String email = getEmail();
        final String password = getPassword();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showLoginEmailInputError();
            return false;
        }

        return true;
    }

    /**
     * Needs a valid email format and a password of at least 4 characters. For example, "abc" is
     * rejected and "abcd" passes.
     */
    final boolean validateRegisterInput() {
        final String email = getEmail();
        final String password = getPassword();

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            showRegisterEmailInvalidError();
            return false;
        }

        if (password.length() < 4) {
            showRegisterPasswordInvalidError();
            return false;
        }

        return true;
    }

    /**
     * Responses are checked in this order: input error, server error, success. Anything else
     * counts as pending, and onLoginPending does nothing.
     */
    final void attemptLogin() {
        final String email = getEmail();
        final String password = getPassword();
        final String deviceId = App.getDeviceId();

        disableForm();

        App.getApiClient().login(
                email,
                password,
                deviceId,
                new ResponseCallback<LoginResponse>() {
                    @Override
                    public void onResponse(
                            final Throwable throwable,
                            final LoginResponse response) {
                        // A transport failure is tracked and printed only; the user sees no alert.
                        if (throwable != null) {
                            onLoginRequestError(throwable);
                        } else {
                            if (response.isInputError()) {
                                onLoginInputRejected(response);
                            } else if (response.isServerError()) {
                                onLoginServerError(response);
                            } else if (response.isSuccess()) {
                                onLoginAccepted(response);
                            } else {
                                onLoginPending(response);
                            }
                        }
                        // Runs as soon as the response is handled, while App.signIn may still be
                        // completing.
                        enableForm();
                    }
                }
        );

    }

    final void attemptRegister() {
        final String email = getEmail();
        final String password = getPassword();
        final String deviceId = App.getDeviceId();

        disableForm();

        App.getApiClient().register(
                email,
                password,
                deviceId,
                new ResponseCallback<RegisterResponse>() {
                    @Override
                    public void onResponse(
                            final Throwable throwable,
                            final RegisterResponse response) {
                        // An input error is split into email-taken versus generic input error in
                        // onRegisterEmailTaken. Unclassified responses are reported as a server
                        // error.
                        if (throwable != null) {
                            onRegisterRequestError(throwable);
                        } else {
                            if (response.isInputError()) {
                                onRegisterEmailTaken(response);
                            } else if (response.isServerError()) {
                                onRegisterServerError(response);
                            } else if (response.isSuccess()) {
                                onRegisterAccepted(response);
                            } else {
                                onRegisterClientError(response);
                            }
                        }
                        enableForm();
                    }
                }
        );
    }

    protected void onLoginRequestError(final Throwable throwable) {
        App.getAnalytics().trackError("AppLoginAPIClientError");
        throwable.printStackTrace();
    }

    protected void onLoginInputRejected(final LoginResponse response) {
        showLoginInputError();
    }

    protected void onLoginServerError(final LoginResponse response) {
        App.getAnalytics().trackError("AppLoginAPIServerError");
        showLoginServerError();
    }

    protected void onLoginPending(final LoginResponse response) {

    }

    /**
     * A success without a user or token is only tracked; the user sees no alert. Sign-in failures
     * compare the exact class, so only ClientException itself gets the client message. Its
     * subclasses and all other errors get the server message.
     */
    protected void onLoginAccepted(final LoginResponse response) {
        final UserProfile userProfile = response.getUser();
        final AuthToken authToken = response.getAuthToken();

        if (userProfile == null || authToken == null) {
            App.getAnalytics().trackError("AppLoginAPIResponseInvalid");
        } else {
            App.signIn(userProfile, authToken, new ExceptionCallback() {
                @Override
                public void onComplete(final Exception e) {
                    if (e != null) {
                        if (e.getClass() == ClientException.class) {
                            showLoginClientError();
                        } else {
                            showLoginServerError();
                        }
                    } else {
                        // Login refreshes the user model and also sends device info. The
                        // registration path only refreshes.
                        App.getUserModel().refresh();
                        App.getUserModel().updateDevice(App.getDeviceInfo());
                        openAccountStatus();
                    }
                }
            });
        }
    }

    protected void onRegisterRequestError(final Throwable throwable) {
        App.getAnalytics().trackError("AppRegisterAPIClientError");
        throwable.printStackTrace();
    }

    protected void onRegisterEmailTaken(final RegisterResponse registerResponse) {
        if (registerResponse.isEmailTaken()) {
            showEmailTakenError();
        } else {
            showRegisterInputError();
        }
    }

    protected void onRegisterServerError(final RegisterResponse response) {
        App.getAnalytics().trackError("AppRegisterAPIServerError");
        showRegisterServerError();
    }

    /**
     * Uses the same analytics name and alert as a server error.
     */
    protected void onRegisterClientError(final RegisterResponse response) {
        App.getAnalytics().trackError("AppRegisterAPIServerError");
        showRegisterServerError();
    }

    protected void onRegisterAccepted(final RegisterResponse registerResponse) {
        final UserProfile userProfile = registerResponse.getUser();
        final AuthToken authToken = registerResponse.getAuthToken();

        if (userProfile == null || authToken == null) {
            App.getAnalytics().trackError("AppRegisterAPIResponseInvalid");
        } else {
            App.getAnalytics().trackEvent("AccountRegistered");
            App.signIn(userProfile, authToken, new ExceptionCallback() {
                @Override
                public void onComplete(final Exception e) {
                    if (e != null) {
                        if (e.getClass() == ClientException.class ) {
                            showRegisterClientError();
                        } else {
                            showRegisterServerError();
                        }
                    } else {
                        App.getUserModel().refresh();
                        openAccountStatus();
                    }
                }
            });
        }
    }
}
