/*
 * Settings screen that binds its buttons to host-activity actions and lists storage volumes with
 * their space figures. onViewReady fetches the service objects from App, binds every view and
 * builds the storage rows once. onResume reads those services to show or hide the account, upgrade
 * and sign-out sections. tapCount counts consecutive taps on the version button, and every other
 * action method resets it, so the hidden developer options open only after an unbroken run of
 * version taps.
 */
package app.settings;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import ui.BaseView;

import app.media.StorageVolume2;

import app.billing.ProductResult;

import app.util.MemoryStats;

import fragments.BaseFragment;

import listener.ClickHandler;

import billing.BillingRepository;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.norrolix.app.App;

import app.storage.StorageManager;

import java.util.List;

import app.util2.BillingUtil;

import app.billing4.PlayStoreModel;

public class SettingsFragment extends BaseFragment implements BaseView {

    public SettingsFragment() {
        super(LayoutIds.settings_fragment);
    }

    /**
     * Set in onViewReady. onResume dereferences appState and accountState without null checks, so
     * onViewReady must have run before it.
     */
    private BillingRepository appState;
    private PlayStoreModel accountState;
    private StorageManager storageManager;

    private Button versionButton;

    private Button dataButton;
    private Button accountButton;
    private Button syncButton;
    private Button languageButton;
    private Button termsButton;
    private Button privacyButton;
    private Button faqButton;
    private Button accountLink;
    private Button languageLink;
    private View accountSection;
    private View signOutSection;
    private View upgradePrompt;

    /**
     * Consecutive version-button taps. Each of the other open methods below resets it to 0.
     */
    private int tapCount = 0;

    private void onSyncClick(View view) {
        openSyncSettings();
    }

    private void onLanguageClick(View view) {
        openLanguageSettings();
    }

    private void onTermsClick(View view) {
        openTerms();
    }

    private void onPrivacyClick(View view) {
        openPrivacyPolicy();
    }

    private void onFaqClick(View view) {
        openFaq();
    }

    private void onAboutClick(View view) {
        openAbout();
    }

    private void onEmailClick(View view) {
        openSupportEmail();
    }

    private void onVersionClick(View view) {
        onVersionTapped();
    }

    private void onDataSettingsClick(View view) {
        openDataSettings();
    }

    private void onAccountClick(View view) {
        openAccountSettings();
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i("SettingsActivity", "onResume()");
        boolean subscriptionValid = accountState.isSubscriptionValid();
        boolean signedIn = appState.isSignedIn();
        // A valid subscription is checked first, so it shows the account and sign-out sections
        // even when appState reports not signed in. Signed in without a subscription shows the
        // account section with the upgrade prompt. Not signed in hides all three.
        if(subscriptionValid) {
            accountSection.setVisibility(View.VISIBLE);
            upgradePrompt.setVisibility(View.GONE);
            signOutSection.setVisibility(View.VISIBLE);
        } else if(!signedIn) {
            accountSection.setVisibility(View.GONE);
            upgradePrompt.setVisibility(View.GONE);
            signOutSection.setVisibility(View.GONE);
        } else {
            accountSection.setVisibility(View.VISIBLE);
            upgradePrompt.setVisibility(View.VISIBLE);
            signOutSection.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // The services are fetched before any binding because the storage loop below needs
        // storageManager.
        appState = App.getNetworkService();
        accountState = App.getSyncManager(getHostActivity());
        storageManager = App.getContainer().getStorageManager();

        // account_link and language_link trigger the same actions as accountButton and
        // languageButton.
        accountLink = (Button) getRootView().findViewById(ViewIds.account_link);
        accountLink.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View view) {
                openAccountSettings();
            }
        });
        languageLink = (Button) getRootView().findViewById(ViewIds.language_link);
        languageLink.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View view) {
                openLanguageSettings();
            }
        });
        accountSection = (View) getRootView().findViewById(ViewIds.account_section);
        upgradePrompt = (View) getRootView().findViewById(ViewIds.upgrade_prompt);
        // By what the handlers call, the upgrade prompt opens subscription purchase and the
        // sign-out section opens subscription management for the current SKU.
        upgradePrompt.setOnClickListener((view) -> onAboutClick(view));
        signOutSection = (View) getRootView().findViewById(ViewIds.sign_out_section);
        signOutSection.setOnClickListener((view) -> onEmailClick(view));
        ViewGroup diskPairs = (LinearLayout) getRootView().findViewById(ViewIds.storage_list);

        String primarySymbol = getStringResource(StringIds.storage_primary);
        String availableLabel = getStringResource(StringIds.storage_available);

        // Takes the volumes held at this moment. These rows are built only here and are not
        // refreshed elsewhere in this class.
        List<StorageVolume2> storageItems = (List<StorageVolume2>) storageManager.getVolumes().getValue();
        for (StorageVolume2 volume :  storageItems) {
            // attachToRoot is false because the row is added explicitly by addView at the end of
            // the loop.
            View separator = getInflater().inflate(LayoutIds.storage_item, diskPairs, false);

            TextView nameLabel = (TextView) separator.findViewById(ViewIds.storage_name);
            TextView availLabel = (TextView) separator.findViewById(ViewIds.storage_space);

            String name = volume.getDescription();
            // The primary volume gets the localized marker in parentheses: a description
            // "Internal" with marker "P" shows "Internal (P)".
            if (volume.isPrimary()) {
                name = volume.getDescription() + " (" + primarySymbol + ")";
            }
            nameLabel.setText(name);

            MemoryStats stats = storageManager.getMemoryStats(volume);
            // Without stats, the space label keeps its layout text, but the row is still added.
            if (stats != null) {
                // Used then total size to one decimal, with the separator from the default locale:
                // 12.34 and 64.0 give "12.3 Gb (64.0 Gb " plus the available label and ")".
                availLabel.setText(String.format("%.1f Gb (%.1f Gb %s)", stats.getUsedGb(), stats.getTotalGb(), availableLabel));
            }
            diskPairs.addView(separator);
        }

        versionButton = (Button) getRootView().findViewById(ViewIds.version_button);
        String versionLabel = getHostContext().getString(StringIds.version);
        // The version number is a fixed literal appended to the localized label.
        versionButton.setText(versionLabel + ": 3.18");
        versionButton.setOnClickListener((view) -> onVersionClick(view));

        dataButton = (Button) getRootView().findViewById(ViewIds.data_button);
        dataButton.setOnClickListener((view) -> onDataSettingsClick(view));

        accountButton = (Button) getRootView().findViewById(ViewIds.account_button);
        accountButton.setOnClickListener((view) -> onAccountClick(view));

        syncButton = (Button) getRootView().findViewById(ViewIds.sync_button);
        syncButton.setOnClickListener((view) -> onSyncClick(view));

        languageButton = (Button) getRootView().findViewById(ViewIds.language_button);
        languageButton.setOnClickListener((view) -> onLanguageClick(view));

        termsButton = (Button) getRootView().findViewById(ViewIds.terms_button);
        termsButton.setOnClickListener((view) -> onTermsClick(view));

        privacyButton = (Button) getRootView().findViewById(ViewIds.privacy_button);
        privacyButton.setOnClickListener((view) -> onPrivacyClick(view));

        faqButton = (Button) getRootView().findViewById(ViewIds.faq_button);
        faqButton.setOnClickListener((view) -> onFaqClick(view));
    }

    /**
     * Despite the name, this asks the host activity to share the app.
     */
    public void openSyncSettings() {
        tapCount = 0;
        getHostActivity().shareApp();
    }

    /**
     * Despite the name, this asks the host activity to send a feedback email.
     */
    public void openDataSettings() {
        tapCount = 0;
        getHostActivity().sendFeedbackEmail();
    }

    /**
     * Despite the name, this asks the host activity to open its instructions.
     */
    public void openAccountSettings() {
        tapCount = 0;
        getHostActivity().openInstructions();
    }

    /**
     * Despite the name, this calls the host activity's onSettingsOpened.
     */
    public void openLanguageSettings() {
        tapCount = 0;
        getHostActivity().onSettingsOpened();
    }

    // The seventh tap in a row opens the hidden settings
    public void onVersionTapped() {

        // Trace: taps one to six raise tapCount from 0 to 6. The seventh tap finds 6 > 5, resets
        // the count to 0 and opens the developer options.
        if(tapCount <= 5) {
            tapCount++;
        } else {
            tapCount = 0;
            getHostActivity().openDeveloperOptions();
        }
    }

    public void openFaq() {
        tapCount = 0;
        // Opens the FAQ page in the host's web view under the localized FAQ title.
        getHostActivity().openWebView(getHostContext().getString(StringIds.faq), "http://app.example/faq-android.html?v=1");
    }

    public void openPrivacyPolicy() {
        tapCount = 0;
        getHostActivity().openWebView(getHostContext().getString(StringIds.privacy_policy), "http://app.example/privacy.html?v=2");
    }

    public void openSupportEmail() {
        tapCount = 0;
        // Without subscription details there is no SKU, so nothing opens, though tapCount has
        // already been reset.
        ProductResult subscriptionDetails = accountState.getSubscriptionDetails();
        if(subscriptionDetails == null) {
            return;
        }

        // Opens the subscription management screen for the current subscription's SKU.
        BillingUtil.openSubscriptionManagement(getHostActivity(), subscriptionDetails.getSku());
    }

    public void openAbout() {
        tapCount = 0;
        // Despite the name, this asks the host activity to open the subscription purchase.
        getHostActivity().openSubscriptionPurchase();
    }

    public void openTerms() {
        tapCount = 0;
        // Opens the terms page in the host's web view under the localized terms title.
        getHostActivity().openWebView(getHostContext().getString(StringIds.terms), "http://app.example/terms.html?v=2");
    }
 }
