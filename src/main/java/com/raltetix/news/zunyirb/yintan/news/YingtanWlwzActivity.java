/*
 * Hosts a web page in a web view and passes the signed-in user's session into it. onCreate reads
 * the entry link from the intent, and initView adds the session token to it, picks a title layout
 * from query flags, configures the web view and loads the page. A custom web view client routes
 * each navigation: same-host full-screen links go to another activity, vote links need a login,
 * and the rest go to CommonWebviewClient. After each page load, on resume and after a login,
 * setVoteConfig calls the page's SetConfig script. A custom chrome client handles page titles,
 * popup windows and file choosers, with the permission callback opening the camera or video
 * recorder.
 */
package com.raltetix.news.zunyirb.yintan.news;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.page.WlwzWebActivity;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.FloatDragView;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.util.UploadWebImage;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;
import com.raltetix.news.zunyirb.yintan.util.CommonWebviewClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.Logger;

public class YingtanWlwzActivity extends BaseNewActivity {

	/**
	 * Entry URL, with the Token parameter added in initView; later used as the reference host for
	 * every isSameHost check.
	 */
	private String mLinkUrl;
	private WebView mWebView;
	private ImageView back;
	private CommonWebviewClient webviewClient;
	private String themeColor;
	private ImageView about_back;
	private RelativeLayout title_bg;
	private TextView text_wlwz;
	/**
	 * Replaced by a fresh view on each onCreateWindow call, so it holds only the latest popup.
	 */
	private WebView newWebview;
	/**
	 * Created on each file chooser request; onActivityResult and the permission callback both use
	 * this latest instance.
	 */
	private UploadWebImage uploadWebImage;
	/**
	 * Accept type from the latest chooser request, read again in onRequestPermissionsResult to
	 * choose between video recording and camera.
	 */
	private String h5acceptType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yingtan_wlwz_activity);

		// initView calls contains on this value, so the extra must be present.
		mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
		// Passed to Color.parseColor and the status bar config, so it must be a colour string
		// those accept, such as "#RRGGBB".
		themeColor = AppContents.getParameters().getThemeColor();
		initView();
	}

	private void initView() {
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.yingtan_wlwz_activity);
		back = (ImageView) findViewById(R.id.back);
		// From API 19, the back button becomes a 30dp square placed below the status bar. For
		// example, with a 72px status bar at density 3, the top margin is 72 + 24 = 96px and the
		// left margin is 30px.
		if (Build.VERSION.SDK_INT >= 19) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					DensityUtil.dipToPx(this, 30.0F), DensityUtil.dipToPx(
					this, 30.0F));
			int statusBarHeight = ScreenUtils.getStatusHeight(this);
			int padding = DensityUtil.dipToPx(this, 8.0F);
			params.setMargins(DensityUtil.dipToPx(this, 10.0F), statusBarHeight
					+ padding, 0, 0);
			back.setLayoutParams(params);
		}
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView = (WebView) findViewById(R.id.webview);
		about_back = (ImageView) findViewById(R.id.about_back);
		about_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        text_wlwz = (TextView) findViewById(R.id.text_wlwz);
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		title_bg.setBackgroundColor(Color.parseColor(themeColor));

		webviewClient = new CommonWebviewClient(YingtanWlwzActivity.this);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		//扩大比例的缩放
		webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setAppCacheEnabled(false);
		String oldUA = webSettings.getUserAgentString();
		// Appends fixed keywords to the web view's user agent, which pages can test for in the
		// user agent string.
		String newUserAgent = CommonMethod.UserAgent(oldUA) + "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare";
		webSettings.setUserAgentString(newUserAgent);
		// Chooses the separator so the query stays valid: "a.html?id=1" becomes
		// "a.html?id=1&Token=s1", while "a.html" becomes "a.html?Token=s1".
		if (mLinkUrl.contains("?")) {
			mLinkUrl += "&Token=" + AppContents.getUserInfo().getSessionId();
		} else {
			mLinkUrl += "?Token=" + AppContents.getUserInfo().getSessionId();
		}
		String mLinkurl = mLinkUrl;
		// The regex masks the token value up to the next '&' before logging.
		Logger.log( "mLinkurl", "mLinkUrl:" + mLinkurl.replaceAll("Token=[^&]*", "Token=***"));
		// Flags are matched case-insensitively in order, so if both are present, isshowtitle wins.
		if (mLinkurl.toLowerCase().contains("isshowtitle=true")) {
			title_bg.setVisibility(View.VISIBLE);
			back.setVisibility(View.GONE);
			com.statusbar.config.StatusBarConfig.with(this).statusBarColor(themeColor)
					.titleBar(R.id.top_view).init();
			findViewById(R.id.top_view).setVisibility(View.VISIBLE);
		} else if (mLinkurl.toLowerCase().contains("isshowfullscreen=true")) {
			if (Build.VERSION.SDK_INT >= 23) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
			title_bg.setVisibility(View.GONE);
			back.setVisibility(View.GONE);
			findViewById(R.id.top_view).setVisibility(View.GONE);
			FloatDragView.addFloatDragView(this, titleBar,
					R.drawable.detail_back, DensityUtil.dipToPx(this, 30.0F),
					DensityUtil.dipToPx(this, 30.0F), new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});

		} else {
			title_bg.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
			com.statusbar.config.StatusBarConfig.with(this).statusBarColor(themeColor)
					.titleBar(R.id.top_view).init();
			findViewById(R.id.top_view).setVisibility(View.VISIBLE);
		}

		mWebView.loadUrl(mLinkUrl);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation takes exactly one route; a true return means the web view will
				// not load the URL itself.
				boolean isClick = false;
				// The full-screen page opens only when the link has the same host as the entry
				// URL; other full-screen links fall through to the later checks.
				if (url.toLowerCase().contains("isfullscreen=true") && CommonMethod.isSameHost(url, mLinkUrl)) {
					Intent it = new Intent(YingtanWlwzActivity.this, WlwzWebActivity.class);
					Bundle b = new Bundle();
					//用Bundle携带数据
					b.putString("WLWZ_URL",url);
					//传递链接
					it.putExtras(b);
					startActivity(it);
					isClick = true;
				} else if (url.startsWith("http://vote/")) {
					//必须要登录
					if (ReLogin()) {
						setVoteConfig();
					}
					isClick = true;
				} else {
					isClick = webviewClient.shouldOverrideUrlLoading(view, url);
				}
				return isClick;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The push runs after every load, so each same-host page receives the current
				// user.
				super.onPageFinished(view, url);
				//用于重置用户
				setVoteConfig();
			}
		});

		mWebView.setWebChromeClient(new MyChromeClient());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 101 with result code 6 counts as a completed login here.
		if(requestCode == 101 && resultCode == 6){
			//重置用户
			setVoteConfig();
		}
		// Every result is forwarded once an uploader exists; the uploader gets the request and
		// result codes and decides what to do with them.
		if(uploadWebImage!=null){
			uploadWebImage.getResultCode(requestCode, resultCode, data);
		}
	}
	public class MyChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
           text_wlwz.setText(title);
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
									  boolean isUserGesture, Message resultMsg) {
			// Any link the popup navigates to opens in DefaultWeb and is never loaded inside the
			// popup itself.
			newWebview = new WebView(view.getContext());
			newWebview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent = new Intent(YingtanWlwzActivity.this, DefaultWeb.class);
					intent.putExtra("INTENT_LINK_URL", url);
					startActivity(intent);
					return true;
				}
			});
			// Hands the new view back through the message, which tells the web view which view
			// holds the new window.
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(newWebview);
			resultMsg.sendToTarget();
			return true;
		}
		public void openFileChooseFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> uploadMsg5, String acceptType) {
			h5acceptType = acceptType;
			if (acceptType.equals("video/*")) {
				uploadWebImage = new UploadWebImage(YingtanWlwzActivity.this, true);
			}else {
				uploadWebImage = new UploadWebImage(YingtanWlwzActivity.this, false);
			}
			uploadWebImage.selectImage(uploadMsg, uploadMsg5);
		}
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			// This older signature carries no accept type, so "" is passed and image mode is used.
			openFileChooseFile(uploadMsg, null, "");
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooseFile(uploadMsg, null, acceptType);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Only the first accept type is used, so the page's accept types must contain at least
			// one entry.
			openFileChooseFile(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
			return true;
		}
	}

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 0 is handled here; any other code goes to the superclass. Both fields used
		// below come from an earlier chooser call.
		if (requestCode == 0) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (h5acceptType.equals("video/*")) {
					uploadWebImage.openRecordVideo();
				}else {
					uploadWebImage.openCarcme();
				}
			} else {
				Toast.makeText(YingtanWlwzActivity.this, "您未赋予权限，拍摄功能不能使用",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	/**
	 * 必须要登录
	 */
	private boolean ReLogin() {
		// A null or empty session id counts as logged out.
		if (AppContents.getUserInfo().getSessionId() == null
				|| AppContents.getUserInfo().getSessionId().length() <= 0) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 101);
			this.overridePendingTransition(R.anim.push_up_in,
				R.anim.push_up_out);
			return false;
		}
		return true;
	}

	/**
	 *  用于重置用户
	 */
	public void setVoteConfig() {
		// 仅向与入口链接同一主机的页面传递
		if (!CommonMethod.isSameHost(mWebView.getUrl(), mLinkUrl)) {
			return;
		}
		// Each value is escaped before being put into the script, so the call has the form
		// SetConfig("alice","s1","d1").
		String username = AppContents.getUserInfo().getUserName();
		String sessionId = AppContents.getUserInfo().getSessionId();
		String uuid = CommonMethod.getDeviceId(this);
		mWebView.loadUrl("javascript:SetConfig(\"" + CommonMethod.escapeJs(username) + "\",\""
				+ CommonMethod.escapeJs(sessionId) + "\",\"" + CommonMethod.escapeJs(uuid) + "\")");
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pushing the config on resume also refreshes the page after another screen has changed
		// the user.
		mWebView.onResume();
		setVoteConfig();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mWebView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The web view is cleared and emptied of child views before destroy, and it must not be
		// used afterwards.
		mWebView.clearFormData();
		mWebView.clearView();
		mWebView.removeAllViews();
		mWebView.destroy();
	}
}
