// Stand-in for Tencent X5's WebViewClient: the page callbacks, called by Android's WebView inside
// the X5 stand-in WebView.
package com.tencent.smtt.sdk;

public class WebViewClient {
    /** Return true when the app handles the URL itself; false lets the page load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
