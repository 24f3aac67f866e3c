/*
 * Shows a sliding-drawer screen with one WebView page, taken from getWebPageUrl, with JavaScript
 * enabled and every link loaded in the same view. Each page start is checked for a status query
 * parameter. A value of "1" shows the success toast and closes the screen, while any other value
 * shows the failure toast and stays. Back closes an open drawer; otherwise it opens
 * PredictionListActivity and finishes.
 */
package kz.ixtavio.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import kz.ixtavio.R;

import net.simonvt.menudrawer.MenuDrawer;

public abstract class BaseWebActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.webview;
    }

    @Override
    protected int getLeftMenuItemId() {
        return R.drawable.back;
    }

    @Override
    protected int getRightMenuItemId() {
        return 0;
    }

    @Override
    protected boolean isSlidingMenuEnabled() {
        return true;
    }

    protected abstract String getWebPageUrl();

    /**
     * Subclasses override this and getFailedMessage to give the toast texts shown when a status
     * value comes back.
     */
    protected String getSuccessMessage() {
        return null;
    }

    protected String getFailedMessage() {
        return null;
    }

    @Override
    public void onBackPressed() {
        if (isSlidingMenuEnabled() && getMenuDrawer() != null) {
            int state = getMenuDrawer().getDrawerState();
            if (state == MenuDrawer.STATE_OPEN || state == MenuDrawer.STATE_OPENING) {
                getMenuDrawer().closeMenu();
            } else {
                PredictionListActivity.show(this);
                finish();
            }
        } else if (!isSlidingMenuEnabled()){
            PredictionListActivity.show(this);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // query may carry the session id, so it is left out of the log
                Log.d("WEB_VIEW", Uri.parse(url).buildUpon().clearQuery().build().toString());
                // For ".../done?status=1" it shows the success toast and finishes; for "status=0"
                // it shows the failure toast. A URL with only "xstatus=" passes the contains
                // check, but getQueryParameter("status") returns null, so nothing happens.
                if (url.contains("status=")) {
                    final Uri uri = Uri.parse(url);
                    if ("1".equals(uri.getQueryParameter("status"))) {

                        Toast.makeText(BaseWebActivity.this, getSuccessMessage(), Toast.LENGTH_LONG).show();
                        BaseWebActivity.this.finish();

                    } else if (uri.getQueryParameter("status") != null) {
                        Toast.makeText(BaseWebActivity.this, getFailedMessage(), Toast.LENGTH_LONG).show();
                   }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in the same view keeps navigation inside the app, and returning
                // true tells the WebView the load was handled.
                view.loadUrl(url);
                return true;
            }
        });

        // The WebView is looked up after super.onCreate because the webview layout is set there.
        webView.loadUrl(getWebPageUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
