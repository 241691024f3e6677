/*
 * Pairs a WebInterceptBeanListener with an optional WebView and intercept strings. A bean is
 * registered through DefineWebView.setWebInterceptBean, and each link click then calls
 * getInterceptEven().doSomeThing on every registered bean in order.
 */
package com.raltetix.news.zunyirb.view.webview;

import com.tencent.smtt.sdk.WebView;

/**
 * webview拦截事件
 */

public class WebInterceptBean {
	protected static final String TAG = "WebInterceptBean";

	private WebView mWebView;
	private String interceptStr;
	private String interceptUrl;
	private WebInterceptBeanListener mWebInterceptBeanListener;

	public WebInterceptBean(WebView webView, String intercept, WebInterceptBeanListener listener) {
		this.mWebView = webView;
		this.interceptStr = intercept;
		this.mWebInterceptBeanListener = listener;
	}

	public WebInterceptBean(String intercept, WebInterceptBeanListener listener) {
		this.interceptStr = intercept;
		this.mWebInterceptBeanListener = listener;
	}

	public WebInterceptBean(WebInterceptBeanListener listener) {
		this.mWebInterceptBeanListener = listener;
	}

	/**
	 * This constructor leaves the listener null. DefineWebView calls doSomeThing with no null
	 * check, so setInterceptEven must be called before the bean is registered.
	 */
	public WebInterceptBean(WebView webView, String intercept) {
		this.mWebView = webView;
		this.interceptStr = intercept;
	}

	public WebView getWebView() {
		return mWebView;
	}

	public void setWebView(WebView webView) {
		this.mWebView = webView;
	}

	public WebInterceptBeanListener getInterceptEven() {
		return mWebInterceptBeanListener;
	}

	public void setInterceptEven(WebInterceptBeanListener interceptEven) {
		this.mWebInterceptBeanListener = interceptEven;
	}

	public String getInterceptStr() {
		return interceptStr;
	}

	public void setInterceptStr(String interceptStr) {
		this.interceptStr = interceptStr;
	}

	public String getInterceptUrl() {
		return interceptUrl;
	}

	public void setInterceptUrl(String interceptUrl) {
		this.interceptUrl = interceptUrl;
	}
	
}
