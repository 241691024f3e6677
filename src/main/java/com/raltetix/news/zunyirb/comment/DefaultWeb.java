/*
 * Sets up a web screen in a fixed order: layout, themed status and title bars, the back button,
 * then the web view with its default clients and listener, and only then loads the passed link.
 * onDestroy tears the web view down before the activity's own teardown.
 */
package com.raltetix.news.zunyirb.comment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseWebActivity;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.tencent.smtt.sdk.WebView;

/**
 * The plain web page screen: opens the INTENT_LINK_URL extra in the app's web view (with its
 * usual link handling) under a title bar that shows the page title. Uses the layout of the other
 * simple web screens (weblinkst).
 */
public class DefaultWeb extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weblinkst);
        // The returned colour text goes to Color.parseColor, which throws IllegalArgumentException
        // for text it cannot read, such as an empty string.
        String themeColor = initStatueBarColor(R.id.top_view);
        findViewById(R.id.title_bg).setBackgroundColor(Color.parseColor(themeColor));
        final TextView title = (TextView) findViewById(R.id.biaoti);
        findViewById(R.id.link_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // mWebView is the inherited field, so it is non-null from here on and onDestroy can rely
        // on it.
        mWebView = (DefineWebView) findViewById(R.id.web_service);
        mWebView.initWebView(this, "qianchen Aheading");
        mWebView.setDefaultWebViewClient(true);
        mWebView.setDefaultWebChromeClient(true);
        // The listener returns false for every link, so this screen takes over none of them
        // itself.
        mWebView.setWebViewClientAddListener(new DefineWebView.WebViewClientAddListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                // The title is set after every finished page, so following a link also changes the
                // title bar.
                title.setText(webView.getTitle());
            }
        });
        // The link is loaded only after the clients and listener are in place, so even the first
        // page goes through them.
        mWebView.loadUrl(getIntent().getStringExtra("INTENT_LINK_URL"));
    }

    @Override
    protected void onDestroy() {
        // destroy is called before super.onDestroy, while the activity still exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
