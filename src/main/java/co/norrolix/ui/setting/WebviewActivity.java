/*
 * Shows a web page whose address and title arrive as intent extras, under a title bar with a back
 * button and a loading indicator. onCreate reads both extras, and onResume binds the views, sets
 * the title, installs a client that hides the indicator when a load finishes or fails, and then
 * starts the load. Both the back button and the system back press close the screen through the
 * same exit animation.
 */
package co.norrolix.ui.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.norrolix.R;

import base.BaseActivity;

public class WebviewActivity extends BaseActivity {
  private static final String TAG = "WebviewActivity";

  private TextView titleTextView;
  private Button backButton;
  private ProgressBar loadingIndicator;
  private WebView webView;

  private String url;
  private String title;

  protected void closeWithTransition(){
    finish();
    // Called after finish so that this animation pair replaces the default one for closing the
    // screen.
    overridePendingTransition(R.anim.no_change, R.anim.slide_right_animation);
  }

  @Override
  public void onBackPressed(){
    closeWithTransition();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.webview_activity);

    // Neither extra is checked, so a missing extra leaves the field null.
    this.url = getIntent().getStringExtra("WEBVIEW_URL");
    this.title = getIntent().getStringExtra("WEBVIEW_TITLE");
  }

  @Override
  protected void onResume() {
    // Runs on every resume, so returning to this screen rebinds the views and loads the page
    // again.
    super.onResume();
    titleTextView = findViewById(R.id.webview_activity_title_textview);
    titleTextView.setText(this.title);

    backButton = findViewById(R.id.webview_activity_back_button);
    backButton.setOnClickListener(new View.OnClickListener(){
      @Override
      public void onClick(View view){
        closeWithTransition();
      }
    });

    loadingIndicator = findViewById(R.id.webview_activity_loading_indicator);
    webView = findViewById(R.id.webview_activity_webview);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url){
        Log.i(TAG, "Finished loading URL: " + url);
        loadingIndicator.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
        Log.e(TAG, "Error loading url: " + failingUrl + ", description: " + description);
        // A failed load also hides the indicator, so it never stays visible after an error.
        loadingIndicator.setVisibility(View.INVISIBLE);
      }
    });
    webView.loadUrl(url);

    // This is shown after loadUrl because WebView loads asynchronously and its callbacks arrive
    // later on the UI thread, after this line has run.
    loadingIndicator.setVisibility(View.VISIBLE);
  }
}
