/*
 * Shows one web page full-screen under a title bar. The caller passes the page address and title
 * as Intent extras; onCreate stores them, and onResume binds the views and loads the page. A
 * loading indicator stays visible until the page finishes or fails.
 */
package co.norrolix.controller.setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.norrolix.R;
import co.norrolix.app.BaseActivity;

public class WebviewActivity extends BaseActivity {
	private String title;
	private String url;
	private TextView titleView;
	private Button backButton;
	ProgressBar loadingIndicator;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview_activity);
		this.url = getIntent().getStringExtra("WEBVIEW_URL");
		this.title = getIntent().getStringExtra("WEBVIEW_TITLE");
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		titleView = (TextView) this.findViewById(R.id.webview_activity_title_textview);
		titleView.setText(title);
		backButton =  (Button) this.findViewById(R.id.webview_activity_back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				closeActivity();
			}
		});
		loadingIndicator = (ProgressBar) findViewById(R.id.webview_activity_loading_indicator);
	    webView = (WebView) this.findViewById(R.id.webview_activity_webview);
		// Both callbacks hide the indicator, so a failed load does not leave it showing.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loadingIndicator.setVisibility(View.INVISIBLE);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				loadingIndicator.setVisibility(View.INVISIBLE);
			}
		});
		// The page loads again on every resume, not only when the activity is first created.
		webView.loadUrl(url);
		loadingIndicator.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onBackPressed() {
		closeActivity();
	}
	
	protected void closeActivity(){
		finish();
		overridePendingTransition(R.anim.no_change, R.anim.slide_right_animation);
	}
	
}
