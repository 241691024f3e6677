/*
 * Loads the page named by the INTENT_LINK_URL extra into a WebView from the com.tencent.smtt SDK,
 * and adds a back control that finishes the activity.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.os.Bundle;
import android.view.View;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** A volunteer's diary or heart note, shown from its page (INTENT_LINK_URL). */
public class HeartDetailsActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_details);
        findViewById(R.id.heart_details_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mWebView = (WebView) findViewById(R.id.heart_details_web);
        // JavaScript is turned on so that scripted pages run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this view rather than handing it to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("INTENT_LINK_URL"));
    }
}
