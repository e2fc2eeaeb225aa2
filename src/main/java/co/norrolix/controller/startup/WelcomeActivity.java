/*
 * Acts as the entry gate: if the TIMESTAMP_TUTORIAL_SEEN preference exists, it goes straight to
 * the inbox; otherwise it shows a start button that records that preference and opens the
 * tutorial. Both paths finish this activity, so back never returns to it.
 */
package co.norrolix.controller.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.norrolix.R;
import co.norrolix.app.App;
import co.norrolix.app.BaseActivity;
import co.norrolix.controller.inbox.InboxActivity;
import co.norrolix.util.Photos;
import co.norrolix.ui.SafeClickListener;

public class WelcomeActivity extends BaseActivity{
	private Button startButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Checked in onResume, so the start button is wired only for users who have not yet
		// started the tutorial.
		if(App.getPreferences().hasValue(App.getContext(), "TIMESTAMP_TUTORIAL_SEEN")){
			openInbox();
		}
		else
		{
			startButton = (Button) this.findViewById(R.id.welcome_activity_start_button);
			startButton.setOnClickListener(new SafeClickListener() {
				@Override public void onSafeClick(View view) {
					onStartClicked();
				}
			});
		}
	}
	
	protected void openInbox(){
		Intent intent = new Intent(this, InboxActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.no_change, R.anim.no_change);
		finish();
	}
	
	protected void startTutorial(){
		// Written before the tutorial opens, so a later launch skips this screen even if the
		// tutorial was never completed. The tutorial starts without DISMISS_ON_FINISH, so its done
		// button leads to the inbox.
		App.getPreferences().setValue(App.getContext(), "TIMESTAMP_TUTORIAL_SEEN", Photos.currentTimestamp());
		Intent intent = new Intent(this, TutorialActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.no_change, R.anim.no_change);
		finish();
	}
	
	protected void onStartClicked(){
		startTutorial();
	}
}
