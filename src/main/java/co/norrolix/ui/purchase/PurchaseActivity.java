/*
 * Lets the user buy or restore a purchase through BillingManager. onCreate builds the manager,
 * wires the three buttons and shows the loading text. onStart connects the manager, onResume
 * refreshes it if it is not yet ready, and onStop disconnects it. BillingListener callbacks are
 * posted to the UI thread and map each outcome to a dialog. Pressing OK on any outcome dialog
 * finishes the activity.
 */
package co.norrolix.ui.purchase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.norrolix.R;
import co.norrolix.app.App;

import billing.BillingListener;
import billing.BillingManager;

import base.BaseActivity;

/**
 * Implements BillingListener so that the manager can report price, purchase and restore outcomes
 * back to this screen.
 */
public class PurchaseActivity extends BaseActivity implements BillingListener {
    private Button exitButton;
    private Button purchaseButton;
    private Button restoreButton;

    /**
     * Created in onCreate and used by every lifecycle method after it. connect and disconnect are
     * paired across onStart and onStop.
     */
    private BillingManager billingManager;

    /**
     * Every show*Dialog method follows the same pattern. It builds an AlertDialog with fixed text
     * and routes the OK button to a handler that calls finish(), so dismissing any outcome closes
     * the purchase screen.
     */
    private void showPurchaseExistsDialog() {
        PurchaseActivity thisActivity = this;
        new AlertDialog.Builder(this)
                .setTitle("Purchase Exists!")
                .setMessage("You already have purchased this. Thank you!")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    thisActivity.onPurchaseExistsOk(dialog, which);
                })
                .show();
    }

    private void showPurchaseFailedDialog() {
        PurchaseActivity thisActivity = this;
        new AlertDialog.Builder(this)
                .setTitle("Purchase Failed!")
                .setMessage("Something went wrong. Please try again later.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    thisActivity.onPurchaseFailedOk(dialog, which);
                })
                .show();
    }

    private void showPurchaseSuccessDialog() {
        PurchaseActivity thisActivity = this;
        new AlertDialog.Builder(this)
                .setTitle("Purchase Success!")
                .setMessage("Thank you so much for the purchase!")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    thisActivity.onPurchaseSuccessOk(dialog, which);
                })
                .show();
    }

    private void showPurchaseUnavailableDialog() {
        PurchaseActivity thisActivity = this;
        new AlertDialog.Builder(this)
                .setTitle("Purchase Unavailable")
                .setMessage("Purchase is currently unavailable. Please try again later.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    thisActivity.onPurchaseUnavailableOk(dialog, which);
                })
                .show();
    }

    private void showRestoreErrorDialog() {
        PurchaseActivity thisActivity = this;
        new AlertDialog.Builder(this)
                .setTitle("Restore Error!")
                .setMessage("Something went wrong trying to restore your previous purchase. Try again later.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    thisActivity.onRestoreErrorOk(dialog, which);
                })
                .show();
    }

    private void showRestoreFailedDialog() {
        PurchaseActivity thisActivity = this;
        new AlertDialog.Builder(this)
                .setTitle("Restore Failed!")
                .setMessage("We couldn't find your previous purchase.")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    thisActivity.onRestoreFailedOk(dialog, which);
                })
                .show();
    }

    private void showRestoreSuccessDialog() {
        PurchaseActivity thisActivity = this;
        new AlertDialog.Builder(this)
                .setTitle("Restore Success!")
                .setMessage("Thank you so much for the purchase!")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    thisActivity.onRestoreSuccessOk(dialog, which);
                })
                .show();
    }

    /**
     * The purchase button label moves through three states: "Loading..." from onCreate, "Purchase
     * (price)" once the price loads, and plain "Purchase" when billing is unavailable.
     */
    private void resetPurchaseButton() {
        purchaseButton.setText("Purchase");
    }

    private void setPurchasePriceText(String price) {
        // Builds the label by concatenation, so a price of "$2.99" gives "Purchase ($2.99)".
        purchaseButton.setText("Purchase (" + price + ")");
    }

    private void showLoadingState() {
        purchaseButton.setText("Loading...");
    }

    private void closeActivity() {
        finish();
    }

    private void onPurchaseRequested() {
        // A false return from launchPurchase means the purchase flow could not start, and the
        // failure dialog is shown right away. Later outcomes arrive through the listener
        // callbacks.
        if (!billingManager.launchPurchase(this)) {
            showPurchaseFailedDialog();
        }
    }

    private void restorePurchases() {
        billingManager.restorePurchases();
    }

    // Events

    private void onExitClicked(View v) {
        closeActivity();
    }

    private void onPurchaseClicked(View v) {
        onPurchaseRequested();
    }

    private void onRestoreClicked(View v) {
        restorePurchases();
    }

    // Callbacks

    private void refreshPriceText() {
        // Reads the current price from the manager. It is called only from onPriceLoaded, after
        // the manager reports that the price is available.
        setPurchasePriceText(billingManager.getPrice());
    }

    private void onPurchaseUnavailableResult() {
        // Clears the "Loading..." label before the dialog appears, since no price will arrive.
        resetPurchaseButton();
        showPurchaseUnavailableDialog();
    }

    private void onPurchaseFailedResult() {
        showPurchaseFailedDialog();
    }

    private void onPurchaseSuccessResult() {
        showPurchaseSuccessDialog();
    }

    private void onRestoreErrorResult() {
        showRestoreErrorDialog();
    }

    private void onRestoreFailedResult() {
        showRestoreFailedDialog();
    }

    private void onRestoreSuccessResult() {
        showRestoreSuccessDialog();
    }

    private void onPurchaseExistsOk(DialogInterface dialog, int which) {
        // Every OK handler ignores its dialog and button arguments and simply finishes the
        // activity.
        finish();
    }

    private void onPurchaseFailedOk(DialogInterface dialog, int which) {
        finish();
    }

    private void onPurchaseSuccessOk(DialogInterface dialog, int which) {
        finish();
    }

    private void onPurchaseUnavailableOk(DialogInterface dialog, int which) {
        finish();
    }

    private void onRestoreErrorOk(DialogInterface dialog, int which) {
        finish();
    }

    private void onRestoreFailedOk(DialogInterface dialog, int which) {
        finish();
    }

    private void onRestoreSuccessOk(DialogInterface dialog, int which) {
        finish();
    }

    // Billing listener

    @Override
    public void onBillingReady() {

    }

    @Override
    public void onPriceLoaded() {
        PurchaseActivity thisActivity = this;
        // Listener callbacks are posted with runOnUiThread so that the button and dialog changes
        // happen on the UI thread whichever thread the manager calls from.
        thisActivity.runOnUiThread(() -> {
            thisActivity.refreshPriceText();
        });
    }

    @Override
    public void onPurchaseAlreadyOwned() {
        showPurchaseExistsDialog();
    }

    @Override
    public void onPurchaseSucceeded() {
        PurchaseActivity thisActivity = this;
        thisActivity.runOnUiThread(() -> {
            thisActivity.onPurchaseSuccessResult();
        });
    }

    @Override
    public void onRestoreNotFound() {
        PurchaseActivity thisActivity = this;
        thisActivity.runOnUiThread(() -> {
            thisActivity.onRestoreFailedResult();
        });
    }

    @Override
    public void onRestoreSucceeded() {
        PurchaseActivity thisActivity = this;
        thisActivity.runOnUiThread(() -> {
            thisActivity.onRestoreSuccessResult();
        });
    }

    @Override
    public void onPurchaseFailed() {
        PurchaseActivity thisActivity = this;
        thisActivity.runOnUiThread(() -> {
            thisActivity.onPurchaseFailedResult();
        });
    }

    @Override
    public void onRestoreError() {
        PurchaseActivity thisActivity = this;
        thisActivity.runOnUiThread(() -> {
            thisActivity.onRestoreErrorResult();
        });
    }

    @Override
    public void onPurchaseUnavailable() {
        PurchaseActivity thisActivity = this;
        thisActivity.runOnUiThread(() -> {
            thisActivity.onPurchaseUnavailableResult();
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.purchase_activity_layout);

        // The manager is built with the application instance rather than this activity. The
        // activity itself is passed to connect() and launchPurchase().
        billingManager = new BillingManager(App.getInstance());

        exitButton = (Button) findViewById(R.id.purchase_exit_button);
        purchaseButton = (Button) findViewById(R.id.purchase_button);
        restoreButton = (Button) findViewById(R.id.restore_button);

        PurchaseActivity thisActivity = this;
        exitButton.setOnClickListener((View v) -> {
            thisActivity.onExitClicked(v);
        });

        purchaseButton.setOnClickListener((View v) -> {
            thisActivity.onPurchaseClicked(v);
        });

        restoreButton.setOnClickListener(v -> {
            thisActivity.onRestoreClicked(v);
        });

        // The label stays "Loading..." until onPriceLoaded or onPurchaseUnavailable replaces it.
        showLoadingState();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Asks the manager to refresh only when it reports that it is not ready. Returning to the
        // screen after it has become ready triggers no new request.
        if (!billingManager.isReady()) {
            billingManager.refresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // connect() runs in onStart and is undone in onStop, so the manager is connected only
        // while the activity is visible.
        billingManager.connect(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        billingManager.disconnect();
    }
}
