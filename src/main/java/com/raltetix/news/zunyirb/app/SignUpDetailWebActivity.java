/*
 * Opens the link passed in the INTENT_LINK_URL extra inside the app's DefineWebView, under a dark
 * status bar, with a back button that closes the screen. initWeb loads the URL and then registers
 * two interceptor listeners in turn: one routes tapped links by URL pattern, and one sends sign-up
 * activity detail URLs to WebActivity. Page titles are stored in mTitle as they arrive, and on
 * destroy the web view's form data, content and child views are cleared and the view is hidden.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.raltetix.news.zunyirb.view.webview.WebInterceptBean;
import com.raltetix.news.zunyirb.view.webview.WebInterceptBeanListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class SignUpDetailWebActivity extends BaseWebActivity {
	private String mTitle,mLinkUrl;
	private ImageButton mReturn;
	private ArrayList<String> albumPics = new ArrayList<String>();
	private long m_intentTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_detailweb);
		findViewById(R.id.layout_All);
		initStatueBarColor(R.id.top_view,"#2E2E2E");
		mLinkUrl = getIntent().getStringExtra(
				"INTENT_LINK_URL");
		findViews();
		initWeb();
	}

	private void findViews() {
		mWebView = (DefineWebView) findViewById(R.id.webview_newspaper);
		mReturn = (ImageButton) findViewById(R.id.back_newspaper);
		mReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    finish();
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWeb() {
		mWebView.initWebView(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen "
				+ "SetPageShare openpageshare");
		mWebView.loadUrl(mLinkUrl);
		mWebView.setDefaultWebViewClient(true);
		mWebView.setWebInterceptBean(new WebInterceptBean(
				new WebInterceptBeanListener() {
					@Override
					public boolean doSomeThing(WebView view, String url) {
						// When no hit-test result is available or its type is 0, the URL is loaded
						// in place. Otherwise, http article-read URLs are passed to
						// CommonMethod.isSkipWebdetail, whose answer is returned. Any other URL
						// opens a new instance of this screen.
						boolean result = true;
						WebView.HitTestResult hit_test_result = view .getHitTestResult();
						int result_type = hit_test_result == null ? WebView.HitTestResult.UNKNOWN_TYPE : hit_test_result.getType();
						if (hit_test_result == null || result_type == 0) {
							view.loadUrl(url);
						} else {
							if (url.startsWith("http")&& url.contains("/Article/ArticleRead/")) {
								result = CommonMethod.isSkipWebdetail(SignUpDetailWebActivity.this, view, url, 0);
							} else {
							    Intent intent_web = new Intent(SignUpDetailWebActivity.this, SignUpDetailWebActivity.class);
								intent_web.putExtra("INTENT_LINK_URL", url);
								startActivity(intent_web);
							}
						}
						return result;
					}
				}));
		mWebView.setWebInterceptBean(new WebInterceptBean(
				new WebInterceptBeanListener() {
					@Override
					public boolean doSomeThing(WebView view, String url) {
						// Only URLs containing Activity/SignActivityDetails open WebActivity, with
						// the URL in its Url extra. true is returned for every URL.
						if (url.contains("Activity/SignActivityDetails")) {
							Intent intent_web = new Intent(SignUpDetailWebActivity.this, WebActivity.class);
							intent_web.putExtra("Url", url);
							startActivity(intent_web);
						}
						return true;
					}
				}));
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				mTitle = title;
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// After the base teardown, the web view is emptied and hidden.
		super.onDestroy();
		mWebView.clearFormData();
		mWebView.clearView();
		mWebView.removeAllViews();
		mWebView.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
