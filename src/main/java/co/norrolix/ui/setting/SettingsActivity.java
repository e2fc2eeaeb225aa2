/*
 * Settings hub that wires each row and button to an action. Closing slides the screen down. The
 * terms, privacy and FAQ pages open an in-app web view with a title and URL. Contact and share
 * hand off to other apps through implicit intents, and review defers to DeviceUtils. In onCreate,
 * the primary storage row shows total and free size, and the SD card row is shown, and opens SD
 * card setup, only when at least one SD card directory is found.
 */
package co.norrolix.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.norrolix.R;
import co.norrolix.ui.onboard.OnboardActivity;

import java.io.File;
import java.util.List;

import q1.DeviceUtils;
import q2.BaseActivity;
import z1.StorageInfo;

public class SettingsActivity extends BaseActivity {

    private Button dismissButton;

    private View primaryStorageRow;

    private View sdCardStorageRow;

    private Button instructionsButton;

    private Button reviewButton;

    private Button contactButton;

    private Button shareButton;

    private Button termsButton;

    private Button privacyButton;

    private Button faqButton;

    public void closeActivity() {
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_down_animation);
    }

    /**
     * Builds a mailto URI carrying the support address and a subject from resources. ACTION_SENDTO
     * with a mailto scheme limits the handlers to apps that send email. startActivity throws if no
     * installed app can handle it.
     */
    public void contactUs() {
        String subject = getResources().getString(R.string.settings_contact_us_email_subject);
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        emailIntent.setData(Uri.parse("mailto:" + "Support<contact+android@app.example>" + "?subject=" + subject));
        startActivity(emailIntent);
    }

    public void openStoreReview() {
        DeviceUtils.openAppStoreReview(this);
    }

    /**
     * Opens onboarding with the default transition, unlike SD card setup and the web view, which
     * slide in from the side.
     */
    public void openOnboarding() {
        Intent intent = new Intent(this, OnboardActivity.class);
        intent.putExtra("DISMISS_ON_FINISH", true);
        startActivity(intent);
    }

    public void openSdCardSetup() {
        Intent intent = new Intent(this, SDCardSetupActivity.class);
        startActivity(intent);
        // Called right after startActivity so the new screen slides in while this one stays still.
        overridePendingTransition(R.anim.slide_left_animation, R.anim.no_change);
    }

    /**
     * Wraps the plain-text share intent in a chooser so the user picks the target app each time,
     * with the resource string as the chooser heading.
     */
    public void shareApp() {
        String shareTitle = getResources().getString(R.string.settings_share_prompt);
        String shareText = getResources().getString(R.string.settings_share_text);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        Intent shareIntent = Intent.createChooser(sendIntent, shareTitle);
        startActivity(shareIntent);
    }

    /**
     * Passes the page under the WEBVIEW_URL and WEBVIEW_TITLE extras, so the receiving screen must
     * read these same keys.
     */
    public void openWebview(String title, String url) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("WEBVIEW_URL", url);
        intent.putExtra("WEBVIEW_TITLE", title);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_animation, R.anim.no_change);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);

        dismissButton = findViewById(R.id.settings_dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        primaryStorageRow = findViewById(R.id.settings_primary_storage_row);
        primaryStorageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // A null result leaves the description as defined in the layout. Otherwise each size is
        // rounded to one decimal: values 57.34 and 12.06 render as "57.3 Gb (12.1 Gb Free)".
        // String.format uses the default locale, so the decimal separator can be a comma.
        StorageInfo storageInfo = DeviceUtils.getPrimaryStorageInfo();
        if (storageInfo != null) {
            String storageText = String.format("%.1f Gb (%.1f Gb Free)", storageInfo.getTotalGb(), storageInfo.getFreeGb());
            TextView storageDescription = findViewById(R.id.settings_primary_storage_row_description);
            storageDescription.setText(storageText);
        }

        sdCardStorageRow = findViewById(R.id.settings_sd_card_storage_row);

        List<File> sdCardDirectories = DeviceUtils.getSdCardDirectories();

        // A null list and an empty list are both treated as no SD card. GONE hides the row so it
        // also takes no space in the layout.
        if (sdCardDirectories == null || sdCardDirectories.size() == 0) {
            sdCardStorageRow.setVisibility(View.GONE);
        } else {
            sdCardStorageRow.setVisibility(View.VISIBLE);
            sdCardStorageRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSdCardSetup();
                }
            });
        }

        instructionsButton = findViewById(R.id.settings_activity_button_instructions);
        instructionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOnboarding();
            }
        });

        reviewButton = findViewById(R.id.settings_activity_button_review);
        reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStoreReview();
            }
        });

        contactButton = findViewById(R.id.settings_activity_button_contact);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactUs();
            }
        });

        shareButton = findViewById(R.id.settings_activity_button_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        termsButton = findViewById(R.id.settings_activity_button_doc_terms);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Terms, privacy and FAQ all open the same web view screen and differ only in the
                // title resource and page address.
                openWebview(
                        getResources().getString(R.string.webview_title_terms),
                        "http://app.example/terms.html?v=2"
                );
            }
        });

        privacyButton = findViewById(R.id.settings_activity_button_doc_privacy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebview(
                        getResources().getString(R.string.webview_title_privacy),
                        "http://app.example/privacy.html?v=2"
                );
            }
        });

        faqButton = findViewById(R.id.settings_activity_button_doc_faq);
        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebview(
                        getResources().getString(R.string.webview_title_faq),
                        "http://app.example/faq-android.html?v=1"
                );
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
