/*
 * Shows the tutorial and decides where its done button leads: if the launching Intent set
 * DISMISS_ON_FINISH to true, done just closes the tutorial and returns to the caller; otherwise it
 * opens the inbox.
 */
package co.norrolix.controller.startup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.norrolix.R;
import co.norrolix.app.BaseActivity;
import co.norrolix.controller.inbox.InboxActivity;
import co.norrolix.ui.SafeClickListener;

public class TutorialActivity extends BaseActivity{
	
	private Button doneButton;
	/**
	 * Stays false unless the launching Intent carries the extra, as it does when settings opens
	 * the tutorial.
	 */
	private boolean dismissOnFinish = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(getIntent().hasExtra("DISMISS_ON_FINISH")){
			dismissOnFinish = getIntent().getBooleanExtra("DISMISS_ON_FINISH", false);
		}
		doneButton = (Button) this.findViewById(R.id.tutorial_activity_done_button);
		doneButton.setOnClickListener(new SafeClickListener() {
			@Override public void onSafeClick(View view) {
				handleDone();
			}
		});
	}
	
	protected void openInbox(){
		Intent intent = new Intent(this, InboxActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.no_change, R.anim.no_change);
		// Finishing after starting the inbox keeps the tutorial out of the back stack.
		finish();		
	}
	
	public void handleDone(){
		if(dismissOnFinish){
			finish();
		} else {
			openInbox();
		}
	}

}
