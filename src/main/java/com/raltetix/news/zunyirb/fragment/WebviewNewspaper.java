/*
 * Shows a digital newspaper page in a Tencent X5 WebView, starting from the "url" intent extra and
 * keeping link taps inside the view. Navigation updates mUrl and fine_Url, the chrome client
 * records the page title, and after each page finishes a script reports the "paper" image source
 * through the HTMLOUT bridge into imgUrl. The share buttons read those three fields at tap time,
 * so a share reflects whatever page was last loaded. Pages on the same host as the starting URL
 * also receive the user name, session id and device id through the page's SetConfig function.
 */
package com.raltetix.news.zunyirb.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

public class WebviewNewspaper extends BaseActivity{
	private WebView mWebview;
	private String mUrl,mTitle;
	private ImageButton back,share;
	private Dialog dialog;
	private RelativeLayout titleBg;
	private boolean isConnectNet;
	private SharedPreferences settings;
	private String themeColor;
	private String imgUrl;// 图片网页地址
	private String fine_Url;// 正常网页地址
	private String homeHost;// 报纸页面所在主机

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digital_newspaper_detail);
		mUrl = getIntent().getStringExtra("url");
		// Fixed from the starting URL only; later pages are compared against it in isHomeHost.
		homeHost = Uri.parse(mUrl).getHost();
		if (mUrl.contains("?")) {
			int i = mUrl.indexOf("?");
			fine_Url = mUrl.substring(0, i);
		}else{
			fine_Url = mUrl;
		}
		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		// When no theme has been saved the default colour string is used; the same string colours
		// both the status bar and the title bar.
		themeColor = settings.getString("ThemeColor", "#e76414");
		initStatueBarColor(R.id.top_view, themeColor);
		isConnectNet = NetUtils.isConnected(this);
		initView();
		initWebView();
	}

	private void initView() {
		titleBg = (RelativeLayout) this.findViewById(R.id.title);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		back = (ImageButton) this.findViewById(R.id.back_newspaper);
		back.setOnClickListener(clickListener);
		share = (ImageButton) this.findViewById(R.id.share_newspaper);
		share.setOnClickListener(clickListener);
		mWebview = (WebView) this.findViewById(R.id.webview_newspaper);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) public void initWebView() {
		WebSettings webSettings = mWebview.getSettings();	
	   	webSettings.setJavaScriptEnabled(true);
	 	webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	 	webSettings.setDefaultTextEncodingName("utf-8");
	 	mWebview.loadUrl(mUrl);
		mWebview.setWebViewClient(client);
		mWebview.setWebChromeClient(chromeClient);
		/* 设置与Js交互的接口 */
		mWebview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void someCallback(String src) {
				imgUrl = src;
			}
		}, "HTMLOUT");
	}
	private WebViewClient client = new WebViewClient() {  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边   
            view.loadUrl(url);  
            // Keeps the share URL in step with the clicked link, stripping the query in the same
            // way as onCreate.
            mUrl = url;
            fine_Url = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            return true;
        }
        public void onPageFinished(WebView view, String url) {
			// Runs for every finished page; the host check limits the session data to pages on the
			// starting host.
			if (isHomeHost(url)) {
				setVoteConfig();
			}
			// 获取新闻分享的图片地址
			mWebview.loadUrl("javascript:" + "(function(){"
					+ "var resultSrc=document.getElementById(\"paper\").src;"
					+ "window.HTMLOUT.someCallback(resultSrc);" + "})();");
		}
	};
	private WebChromeClient chromeClient = new WebChromeClient() {
		public void onReceivedTitle(WebView view, String title) {
			// Stays null until the first title arrives, so a share made earlier passes a null
			// title.
			mTitle = title;
		}
	};
	
	/**
	 * Builds a new dialog on each call and pins it to the bottom: x is 0, y is the display height,
	 * and it spans the full width with content height.
	 */
	public void showDialog(){
		LayoutInflater inflater = WebviewNewspaper.this.getLayoutInflater();
		View mView = inflater.inflate(R.layout.fenxiang, null);
		dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(mView,new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ImageView shut = (ImageView) dialog.findViewById(R.id.shut_quit);
		shut.setOnClickListener(clickListener);
		RelativeLayout weixin_click = (RelativeLayout) dialog.findViewById(R.id.hweixin_click);
		weixin_click.setOnClickListener(clickListener);
		RelativeLayout weixin_penyou = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);
		weixin_penyou.setOnClickListener(clickListener);
		RelativeLayout haoyou = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);
		haoyou.setOnClickListener(clickListener);
		RelativeLayout kongjian = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);
		kongjian.setOnClickListener(clickListener);
		RelativeLayout weibo = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);
		weibo.setOnClickListener(clickListener);
		RelativeLayout dingding = (RelativeLayout) dialog.findViewById(R.id.hdingding);
		dingding.setOnClickListener(clickListener);
	}
	
	private OnClickListener clickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			// One listener serves the title-bar buttons and the dialog rows; dialog ids only occur
			// after showDialog has assigned dialog, so dismiss has a dialog to close.
			switch(v.getId()){
			case R.id.back_newspaper:
				WebviewNewspaper.this.finish();
				break;
			case R.id.share_newspaper:
				showDialog();
				break;
			case R.id.shut_quit:
				dialog.dismiss();
				break;
			case R.id.hweixin_click:// 微信好友分享
				dialog.dismiss();
				// Each share row dismisses the sheet, then builds a SharePage from the current
				// title, stripped URL and image URL; unlike the other rows, this one passes null
				// as the second argument.
				SharePage sharewx = new SharePage(WebviewNewspaper.this, null, mTitle, fine_Url, imgUrl, 0, "0");
				sharewx.sharewx();
				break;
			case R.id.hweixin_penyou:// 朋友圈分享
				dialog.dismiss();
				SharePage sharewxcircle = new SharePage(WebviewNewspaper.this, mTitle, mTitle, fine_Url, imgUrl, 0, "0");
				sharewxcircle.sharewxcircle();
				break;
			case R.id.hqq_haoyou:// qq分享
				dialog.dismiss();
				SharePage shareqq = new SharePage(WebviewNewspaper.this, mTitle, mTitle, fine_Url, imgUrl, 0, "0");
				shareqq.shareqq();
				break;
			case R.id.hkongjian_qq:// qq空间
				dialog.dismiss();
				SharePage shareqzone = new SharePage(WebviewNewspaper.this, mTitle, mTitle, fine_Url, imgUrl, 0, "0");
				shareqzone.shareqzone();
				break;
			case R.id.hsina_weibo:// 新浪微博分享
				dialog.dismiss();
				SharePage shareSina = new SharePage(WebviewNewspaper.this, mTitle, mTitle, fine_Url, imgUrl, 0, "0");
				shareSina.shareSina();
				break;
			case R.id.hdingding:// 钉钉分享
				dialog.dismiss();
				SharePage shareDingDing = new SharePage(WebviewNewspaper.this, mTitle, mTitle, fine_Url, imgUrl, 0, "0");
				shareDingDing.shareDingDing();
				break;
			default: break;
			}	
		}
	};

	/**
	 * Each value is passed through escapeJs before it is placed between double quotes in the
	 * script string.
	 */
	private void setVoteConfig() {
		String userName = AppContents.getUserInfo().getUserName();
		String sessionID = AppContents.getUserInfo().getSessionId();
		String deviceId = CommonMethod.getDeviceId(this);
		mWebview.loadUrl("javascript:" + "SetConfig(\"" + CommonMethod.escapeJs(userName) + "\",\""
				+ CommonMethod.escapeJs(sessionID) + "\",\"" + CommonMethod.escapeJs(deviceId) + "\")");
	}

	private boolean isHomeHost(String url) {
		// A null URL or one without a host yields false; hosts are compared ignoring case.
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(homeHost);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the activity lifecycle to the WebView so it resumes and pauses with the screen.
		mWebview.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mWebview.onPause();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to UMShareAPI so the share SDK gets the callback from the app it
		// launched.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
