/*
 * Developer screen that shows diagnostic values and offers buttons that either show data as JSON
 * or clear stored data. onCreate fills text views with the subscription flags rendered as JSON
 * text, the app id, device id, version name, build model, device, SDK level and environment name.
 * It also wires every button to a small handler that calls one action method. Every JSON view goes
 * through showJsonOf or a similar method, which serializes with App.getDataMapper() and opens
 * DebugJsonActivity through jsonLauncher with the "INPUT_KEY_JSON_STRING" extra. The clear actions
 * call clear() on DataService objects taken from App.
 */
package co.norrolix.ui.developer;

import app.billing.EntitlementTable;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import base.BaseActivity;

import data.DataService;

import listener.ClickHandler;

import util.AppInfoUtil;
import app.util2.BillingUtil;

import app.billing4.PlayStoreModel;

import billing.BillingRepository;

import res.LayoutIds;
import res.ViewIds;

import co.norrolix.app.App;
import co.norrolix.json.storage.playstore.v1.PlayStoreSubscriptionsRecordJson;
import co.norrolix.ui.developer_json.DebugJsonActivity;
import co.norrolix.ui.developer_log.DebugLogActivity;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Map;

public class DeveloperActivity extends BaseActivity {
    /**
     * Set in onCreate from App.getNetworkService(); only its toMap() is used, by showSettingsJson.
     */
    private BillingRepository settingsStore;
    /**
     * Set in onCreate from App.getSyncManager(); it supplies both subscription flags and the
     * current subscription record.
     */
    private PlayStoreModel userPrefs;

    private Button actionButtonOne;
    private Button actionButtonTwo;
    private Button actionButtonThree;
    /**
     * Registered while the field is initialized, because registerForActivityResult must be called
     * before the activity reaches STARTED; each result goes to handleResult.
     */
    private final androidx.activity.result.ActivityResultLauncher<Intent> jsonLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::handleResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.developerLayout);
        settingsStore = App.getNetworkService();
        userPrefs = App.getSyncManager(DeveloperActivity.this);
        actionButtonOne = (Button) findViewById(ViewIds.actionOneId);
        actionButtonOne.setOnClickListener(this::onActionOneClick);

        actionButtonTwo = (Button) findViewById(ViewIds.logsId);
        actionButtonTwo.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                openLogScreen();
            }
        });

        actionButtonThree = (Button) findViewById(ViewIds.subscriptionsId);
        actionButtonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubscriptionsJson();
            }
        });
        TextView validView = (TextView) findViewById(ViewIds.validFlagView);
        try {
            // Passing the flag through the JSON mapper turns it into JSON text, so true shows as
            // true; a serialization failure is rethrown unchecked and stops onCreate.
            validView.setText(App.getJsonMapper().writeValueAsString(userPrefs.isSubscriptionValid()));
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }

        TextView localView = (TextView) findViewById(ViewIds.localFlagView);
        try {
            localView.setText(App.getJsonMapper().writeValueAsString(userPrefs.isSubscribedLocally()));
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }


        TextView appIdView = (TextView) findViewById(ViewIds.appIdView);
        // Appending "" turns the value into text; a null reference would show as the word null.
        appIdView.setText(App.getAppId() + "");

        TextView deviceIdView = (TextView) findViewById(ViewIds.deviceIdView);
        deviceIdView.setText(AppInfoUtil.getDeviceId(DeveloperActivity.this));

        TextView versionView = (TextView) findViewById(ViewIds.versionView);
        versionView.setText(AppInfoUtil.getVersionName(DeveloperActivity.this));

        TextView modelView = (TextView) findViewById(ViewIds.modelView);
        modelView.setText(Build.MODEL);

        TextView deviceView = (TextView) findViewById(ViewIds.deviceView);
        deviceView.setText(Build.DEVICE);

        TextView sdkView = (TextView) findViewById(ViewIds.sdkView);
        // SDK_INT is converted to a String first, because setText(int) would treat the number as a
        // string resource id.
        sdkView.setText(Build.VERSION.SDK_INT + "");

        TextView envView = (TextView) findViewById(ViewIds.envView);
        envView.setText(App.getEnvironmentName() + "");

        TextView moduleView = (TextView) findViewById(ViewIds.moduleView);
        moduleView.setText(App.getEnvironmentName() + "");
        Button settingsJsonBtn = (Button) findViewById(ViewIds.settingsJsonId);
        settingsJsonBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsJson();
            }
        });
        Button actionTwoBtn = (Button) findViewById(ViewIds.actionTwoId);
        actionTwoBtn.setOnClickListener(this::onActionTwoClick);

        Button menuJsonBtn = (Button) findViewById(ViewIds.menuJsonId);
        menuJsonBtn.setOnClickListener(this::onMenuJsonClick);
        Button secondJsonBtn = (Button) findViewById(ViewIds.secondJsonId);
        secondJsonBtn.setOnClickListener(this::onSecondJsonClick);

        Button thirdJsonBtn = (Button) findViewById(ViewIds.thirdJsonId);
        thirdJsonBtn.setOnClickListener(this::onThirdJsonClick);

        // The handler behind each button decides the action, whatever the button is named:
        // limitsBtn clears reminder-service data and clearLimitsBtn clears import-service data.
        Button limitsBtn = (Button) findViewById(ViewIds.limitsId);
        limitsBtn.setOnClickListener(this::onLimitsClick);

        Button clearLimitsBtn = (Button) findViewById(ViewIds.clearLimitsId);
        clearLimitsBtn.setOnClickListener(this::onClearLimitsClick);

        Button clearUserBtn = (Button) findViewById(ViewIds.clearUserId);
        clearUserBtn.setOnClickListener(this::onClearUserClick);

        Button appDialogBtn = (Button) findViewById(ViewIds.appDialogId);
        appDialogBtn.setOnClickListener(this::onAppDialogClick);
    }

    /**
     * Each click handler only forwards to one action method, so follow the called method to see
     * what a button does.
     */
    private void onActionOneClick(View v) {
        closeScreen();
    }

    private void onActionTwoClick(View v) {
        showLimitsJson();
    }

    private void onMenuJsonClick(View v) {
        showMenuJson();
    }

    private void onSecondJsonClick(View v) {
        showSecondJson();
    }

    private void onThirdJsonClick(View v) {
        showThirdJson();
    }

    private void onLimitsClick(View v) {
        clearLimits();
    }

    private void onClearLimitsClick(View v) {
        showAppDialogAlt();
    }

    private void onClearUserClick(View v) {
        clearUser();
    }

    private void onAppDialogClick(View v) {
        showAppDialog();
    }



    private void openLogScreen() {
        openLogs();
    }

    private void closeScreen() {
        finish();
    }

    /**
     * When there is no current subscription, jsonString stays null and the viewer shows the text
     * null. Otherwise the entry is first converted by BillingUtil.toStoredRecord, and that
     * stored-record form is what gets serialized.
     */
    private void showSubscriptionsJson() {
        String jsonString = null;
        EntitlementTable subsEntry = userPrefs.getCurrentSubscription();

        if(subsEntry != null) {
            try {
                PlayStoreSubscriptionsRecordJson subsData = BillingUtil.toStoredRecord(subsEntry);
                jsonString = App.getDataMapper().writeValueAsString(subsData);
            } catch (JsonProcessingException e) {
                throw new RuntimeException(e);
            }
        }
        Intent intent = new Intent(DeveloperActivity.this, DebugJsonActivity.class);
        intent.putExtra("INPUT_KEY_JSON_STRING", jsonString);
        jsonLauncher.launch(intent);
    }

    /**
     * Unlike the other viewers, the intent is built inside the try block, so a serialization
     * failure launches nothing before it is rethrown.
     */
    private void showSettingsJson() {
        Map data = settingsStore.toMap();
        String jsonString = null;
        try {
            jsonString = App.getDataMapper().writeValueAsString(data);
            Intent intent = new Intent(DeveloperActivity.this, DebugJsonActivity.class);
            intent.putExtra("INPUT_KEY_JSON_STRING", jsonString);
            jsonLauncher.launch(intent);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses plain startActivity because no result is expected from the log screen.
     */
    private void openLogs() {
        Intent intent = new Intent(DeveloperActivity.this, DebugLogActivity.class);
        startActivity(intent);
    }

    /**
     * The four show methods differ only in which DataService they pass to showJsonOf: reminder,
     * export, import, or the Play Store data from the container.
     */
    private void showLimitsJson() {
        DataService data = App.getReminderService(DeveloperActivity.this);
        showJsonOf(data);
    }

    private void showMenuJson() {
        DataService data = App.getExportService(DeveloperActivity.this);
       showJsonOf(data);
    }

    private void showSecondJson() {
        DataService data = App.getImportService(DeveloperActivity.this);
        showJsonOf(data);
    }

    private void showThirdJson() {
        DataService data = App.getContainer().getPlayStoreData(DeveloperActivity.this);
        showJsonOf(data);
    }

    /**
     * A null service produces a null string, which DebugJsonActivity shows as null. The value
     * serialized is data.getData(), not the service object itself.
     */
    private void showJsonOf(DataService data) {
        String jsonString = null;
        try {
            if(data != null) {
                jsonString = App.getDataMapper().writeValueAsString(data.getData());
            }
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }

        Intent intent = new Intent(DeveloperActivity.this, DebugJsonActivity.class);
        intent.putExtra("INPUT_KEY_JSON_STRING", jsonString);
        jsonLauncher.launch(intent);
    }


    /**
     * App.getReminderService must return a non-null service here, because clear is called without
     * the null check that showJsonOf makes.
     */
    private void clearLimits() {
        DataService data = App.getReminderService(DeveloperActivity.this);
        data.clear();
    }

    private void clearUser() {
        DataService data = App.getExportService(DeveloperActivity.this);
        data.clear();
    }

    /**
     * Clears the import-service data; it is reached from clearLimitsBtn through
     * onClearLimitsClick.
     */
    private void showAppDialogAlt() {
        DataService data = App.getImportService(DeveloperActivity.this);
        data.clear();
    }

    /**
     * Clears the same Play Store data that showThirdJson displays.
     */
    private void showAppDialog() {
        App.getContainer().getPlayStoreData(DeveloperActivity.this).clear();
    }

    /**
     * Gets the JSON viewer's result; the body does nothing, so returning from the viewer leaves
     * this screen unchanged.
     */
    private void handleResult(androidx.activity.result.ActivityResult result) {

    }
}
