/*
 * Builds the settings screen: onCreate finds each row and button in the layout and gives it a
 * click listener that calls one of the activity's own methods. Each of those methods starts
 * another screen or an outside app through an Intent. ConnectivityChecker supplies the primary
 * storage summary, and its list of SD card paths decides whether the SD card row appears. The
 * account button has two configurations, and onResume picks one from App.isLoggedIn() each time
 * the screen comes to the front. The back key and the dismiss button both go through dismiss(), so
 * they share one slide-down exit.
 */
package co.norrolix.controller.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.norrolix.R;
import co.norrolix.model.storage.StorageInfo;
import co.norrolix.app.App;
import co.norrolix.app.BaseActivity;
import co.norrolix.app.ConnectivityChecker;
import co.norrolix.controller.startup.TutorialActivity;

import java.io.File;
import java.util.List;

public class SettingsActivity extends BaseActivity{
	
	private Button dismissButton;
	private View primaryStorageRow;
	private View sdCardStorageRow;
	private Button instructionsButton;
	private Button reviewButton;
	private Button contactButton;
	private Button shareButton;
	private Button docTermsButton;
	private Button docPrivacyButton;
	private Button docFaqButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		dismissButton = (Button) findViewById(R.id.settings_dismiss_button);
		dismissButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
			}
		});
		primaryStorageRow = findViewById(R.id.settings_primary_storage_row);
		// The primary storage row has no action of its own.
		primaryStorageRow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			}
		});
		// When getStorageInfo() returns null, the description view keeps the text set in the
		// layout.
		StorageInfo primaryStorage = ConnectivityChecker.getStorageInfo();
		if(primaryStorage != null){
			// Uses the default locale and one decimal place; a total of 31.97 and 12.04 free
			// becomes "32.0 Gb (12.0 Gb Free)".
			String primaryStorageDescription = String.format("%.1f Gb (%.1f Gb Free)",primaryStorage.getTotalGb(),primaryStorage.getFreeGb());
			((TextView) findViewById(R.id.settings_primary_storage_row_description)).setText(primaryStorageDescription);			
		}
		sdCardStorageRow = findViewById(R.id.settings_sd_card_storage_row);
		List<File> paths = ConnectivityChecker.getSdCardPaths();
		// A null or empty path list hides the row and gives it no listener, so openSdCardSetup()
		// can only be reached when at least one path was found.
		if(paths == null || paths.size() == 0){
			sdCardStorageRow.setVisibility(View.GONE);
		} else {
			sdCardStorageRow.setVisibility(View.VISIBLE);
			sdCardStorageRow.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					openSdCardSetup();
				}
			});
		}
		instructionsButton = (Button) findViewById(R.id.settings_activity_button_instructions);
		instructionsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openTutorial();
			}
		});
		reviewButton = (Button) findViewById(R.id.settings_activity_button_review);
		reviewButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openReviewPage();
			}
		});
		contactButton = (Button) findViewById(R.id.settings_activity_button_contact);
		contactButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendContactEmail();
			}
		});
		shareButton = (Button) findViewById(R.id.settings_activity_button_share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareApp();
			}
		});
		docTermsButton = (Button) findViewById(R.id.settings_activity_button_doc_terms);
		docTermsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openWebview(getResources().getString(R.string.webview_title_terms), "http://www.app.example/terms.html?v=2");                                            
			}
		});
		docPrivacyButton = (Button) findViewById(R.id.settings_activity_button_doc_privacy);
		docPrivacyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openWebview(getResources().getString(R.string.webview_title_privacy), "http://www.app.example/privacy.html?v=2");                                            
			}
		});
		docFaqButton = (Button) findViewById(R.id.settings_activity_button_doc_faq);
		docFaqButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openWebview(getResources().getString(R.string.webview_title_faq), "http://www.app.example/faq-android.html?v=1");                                            
			}
		});
    	// Sets the setup state first; onResume runs after onCreate and switches the button to the
    	// status state if the user is logged in.
    	configureAccountSetupButton();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
    	// Checked on every resume, so a login finished in AccountSetupActivity switches the button
    	// when the user comes back here.
    	if(App.isLoggedIn()){
    		configureAccountStatusButton();
    	} else {
        	configureAccountSetupButton();
    	}
	}
	
	@Override
	public void onBackPressed() {
		dismiss();
	}
	
	/**
	 * overridePendingTransition must follow finish() to replace the default exit animation: this
	 * screen slides down while the one beneath stays still.
	 */
	public void dismiss() {
		finish();
		overridePendingTransition(R.anim.no_change, R.anim.slide_down_animation);
	}
	
	public void openTutorial() {
		Intent intent = new Intent(this, TutorialActivity.class);
		// With this flag, TutorialActivity just finishes when done and returns here instead of
		// opening the inbox.
		intent.putExtra("DISMISS_ON_FINISH", true);
		startActivity(intent);
	}
	
	public void openSdCardSetup() {
		Intent intent = new Intent(this, SDCardSetupActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_animation, R.anim.no_change);
	}
	
	public void sendContactEmail() {
		String subject = this.getResources().getString(R.string.settings_contact_us_email_subject);
		// ACTION_SENDTO with a mailto URI limits the choice to email apps; the subject string is
		// added to the URI text as it stands.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
		emailIntent.setType("message/rfc822");
		emailIntent.setData(Uri.parse("mailto:Support<" + "contact+android" + "@" + "mail.example" + ">?subject=" + subject));
		startActivity(emailIntent);
	}

	public void openReviewPage() {
		ConnectivityChecker.openReviewPage(this);
	}
	
	public void shareApp() {
		String shareAppTitle = getResources().getString(R.string.settings_share_prompt);
		String shareAppText = getResources().getString(R.string.settings_share_text);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareAppText);
		// The chooser shows the prompt title and asks every time, rather than using a remembered
		// default app.
		startActivity(Intent.createChooser(shareIntent, shareAppTitle));
	}
	
	public void openWebview(String title, String url) {
    	Intent intent = new Intent(this, WebviewActivity.class);
    	// These extra keys must match the ones WebviewActivity reads in onCreate.
    	intent.putExtra("WEBVIEW_URL", url);
    	intent.putExtra("WEBVIEW_TITLE", title);
    	startActivity(intent);
		overridePendingTransition(R.anim.slide_left_animation, R.anim.no_change);	
	}

    protected void configureAccountSetupButton(){
        // Both configure methods act on the same button, and each call replaces its text and click
        // listener, so the last call decides what a click opens.
        Button accountButton = (Button) findViewById(R.id.settings_account_button);
        accountButton.setText(R.string.settings_account_setup_button);
        accountButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openAccountSetup();
			}
		});
    }
    
    protected void configureAccountStatusButton(){
        Button accountButton = (Button) findViewById(R.id.settings_account_button);
        accountButton.setText(R.string.settings_account_status_button);
        accountButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openAccountStatus();
			}
		});
    	
    }
	
    protected void openAccountSetup(){
    	Intent intent = new Intent(this, AccountSetupActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_animation, R.anim.no_change);
    }
    
    protected void openAccountStatus(){
    	Intent intent = new Intent(this, AccountStatusActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_animation, R.anim.no_change);    	
    }

}
