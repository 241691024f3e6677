/*
 * Decides for each URL whether DefineWebView should consume the navigation; returning true stops
 * its later handling.
 */
package com.raltetix.news.zunyirb.view.webview;

import com.tencent.smtt.sdk.WebView;

public interface WebInterceptBeanListener {
	boolean doSomeThing(WebView webView, String url);
}
