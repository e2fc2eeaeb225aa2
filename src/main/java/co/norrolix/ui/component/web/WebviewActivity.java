/*
 * Shows one web page whose address and header text arrive as intent extras, with a progress bar
 * that is visible while the page loads. onCreate only reads the extras; onResume binds the views,
 * installs the page callbacks and starts the load, so the extras must be read first. The close
 * button and the back key both leave through closeActivity, which slides the screen out to the
 * right.
 */
package co.norrolix.ui.component.web;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.BaseActivity;

import res.AnimRes;
import res.LayoutIds;
import res.ViewIds;

public class WebviewActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private String title;
    private TextView titleView;
    private Button closeButton;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.webviewLayout);
        url = getIntent().getStringExtra("WEBVIEW_URL");
        title = getIntent().getStringExtra("WEBVIEW_TITLE");
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleView = (TextView) findViewById(ViewIds.titleText);
        titleView.setText(title);
        closeButton = (Button) findViewById(ViewIds.closeButtonId);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        progressBar = (ProgressBar) findViewById(ViewIds.progressId);
        // Views are looked up and the page is loaded on every resume, so coming back from the
        // background starts the load again and shows the progress bar again.
        webView = (WebView) findViewById(ViewIds.webViewId);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i("WebviewActivity", "Finished loading URL: " + url);
                // Both callbacks hide the bar, so it also goes away when the load fails.
                progressBar.setVisibility(WebView.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("WebviewActivity", "Error loading url: " + failingUrl + ", description: " + description);
                progressBar.setVisibility(WebView.INVISIBLE);
            }
        });
        webView.loadUrl(url);
        // The page callbacks arrive later on the main thread, so the bar is shown here before
        // either of them can hide it.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * finish comes first; overridePendingTransition then sets the exit animation: no animation for
     * the screen underneath and a slide to the right for this one.
     */
    protected void closeActivity() {
        finish();
        overridePendingTransition(AnimRes.noAnim, AnimRes.slideOutRight);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }
}
