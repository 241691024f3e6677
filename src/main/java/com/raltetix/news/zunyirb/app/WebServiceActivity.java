/*
 * Shows a web page in a DefineWebView under a themed title bar, with the bar labelled ly1 hidden.
 * onCreate resets the "isPay" flag in PrefsFile, reads the title, link and Id from the intent,
 * wires the views, and loads the link when connected. The share URL and name are then passed to
 * the web view. Each onResume re-reads "isPay" and, when it is set, steps back one page, reloads,
 * and clears the flag. Camera permission results and activity results are routed to
 * uploadWebImage.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.UploadWebImage;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.statusbar.config.StatusBarConfig;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.view.BaseClickListener;

import java.net.URL;

public class WebServiceActivity extends BaseWebActivity {

	/**
	 * Mirrors the "isPay" preference. It is cleared in onCreate and re-read on every resume, where
	 * a true value triggers a back-and-reload.
	 */
	private boolean isPay;

	private UploadWebImage uploadWebImage;

	/**
	 * Request code used to match the camera permission answer in onRequestPermissionsResult.
	 */
	private static final int WEBSERVICEREQUEST_PERMISSION_CAMERA = 0;

	private static final String TAG = "WebServiceActivity";
	private String shareUrl;
	private String shareName;
	private String themeColor;
	private Button mBack, mMarch, mReflash, mReturn;
	private TextView titletextview;
	private boolean isConnectNet;
	private RelativeLayout bar;
	private SharedPreferences settings;
	private FrameLayout titleBg;
	private int IsTemp;
	private int max;
	private String shareImageurl;
	private String shareDescription;
	private long m_intentTime = 0;
	private String mLinkUrl;
	private int Id;
	private Button toupiao_back;
	private String h5acceptType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_service_layout);
		settings = getSharedPreferences("PrefsFile", 0);
		SharedPreferences.Editor editor = settings.edit();
		// Writing false before reading ensures a leftover true from an earlier session cannot fire
		// the resume branch on first show; the read below therefore yields false.
		editor.putBoolean("isPay", false);
		editor.commit();
		isPay = settings.getBoolean("isPay", false);
		themeColor = settings.getString("ThemeColor", "#e76414");

		titletextview = (TextView) findViewById(R.id.web_showtextview);
		// The same title extra is reused as the share name.
		titletextview.setText(getIntent().getStringExtra("title"));
		mLinkUrl = getIntent().getStringExtra("INTENT_LINK_URL");
		Id = getIntent().getIntExtra("Id", -1);
		shareUrl = mLinkUrl;
		shareName = getIntent().getStringExtra("title");
		IsTemp = settings.getInt("IsTemp", 0);
		Logger.log(TAG, mLinkUrl + ">>>>>????MMM");

		View layout_All = (View) findViewById(R.id.layout_All);
		mImmersionBar = StatusBarConfig.with(this);
		mImmersionBar.statusBarView(R.id.top_view).statusBarColor(themeColor).init();

		isConnectNet = NetUtils.isConnected(this);

		findViews();
		initViews();
		// 准备分享内容
		mWebView.setArticalUrl(shareUrl);
		mWebView.setArticalName(shareName);
	}

	private void findViews() {
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		bar = (RelativeLayout) findViewById(R.id.ly1);
		// The bar with id ly1 is hidden as soon as the views are found.
		bar.setVisibility(View.GONE);
		mWebView = (DefineWebView) findViewById(R.id.web_service);
		mReturn = (Button) findViewById(R.id.web_return);
		mBack = (Button) findViewById(R.id.web_back);
		mReflash = (Button) findViewById(R.id.web_reflash);
		mMarch = (Button) findViewById(R.id.web_march);

	}

	/**
	 * Runs CollectTask only when isLogin reports an existing session.
	 */
	protected void collection() {
		if (isLogin()) {
			new CollectTask().execute();
		}
	}

	private void initViews() {
		mReturn.setOnClickListener(returns);
		mBack.setOnClickListener(backs);
		mReflash.setOnClickListener(reflashs);
		mMarch.setOnClickListener(march);
		// The default client is enabled before the first load.
		mWebView.initWebView(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
		mWebView.setDefaultWebViewClient(true);
		if (isConnectNet) {
			mWebView.loadUrl(mLinkUrl);
		} else {
			MyToast toast = MyToast.showToast(WebServiceActivity.this, "网络不给力！");
			toast.show();
		}

		Logger.log(TAG, mLinkUrl + ">走loadUrl>mLinkUrl");
	}

	BaseClickListener march = new BaseClickListener() {
		@Override
		public void doOnClick(View view) {
			mWebView.goForward();
			mMarch.setBackgroundResource(R.drawable.you);
			if (max >= 1) {
				mMarch.setBackgroundResource(R.drawable.youy);
			}

		}
	};

	BaseClickListener reflashs = new BaseClickListener() {
		@Override
		public void doOnClick(View view) {
			mWebView.goBack();
			if (max == 0) {
				mReflash.setBackgroundResource(R.drawable.zuo);
			} else {
				mReflash.setBackgroundResource(R.drawable.zuoz);
			}
		}
	};

	BaseClickListener returns = new BaseClickListener() {
		@Override
		public void doOnClick(View view) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				// The web view is paused before finish when there is no history left.
				mWebView.onPause();
				finish();
			}
		}
	};

	BaseClickListener backs = new BaseClickListener() {
		@Override
		public void doOnClick(View view) {
			mWebView.reload();
		}
	};

	/**
	 * Collect request with type value 4 and the user name as the user index.
	 */
	private class CollectTask extends AsyncTask<URL, Void, CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... arg0) {

			CollectJsonParam param = new CollectJsonParam();
			param.setTypeValue(4L);
			param.setTypeIndex(String.valueOf(Id));
			param.setUserIdx(AppContents.getUserInfo().getUserName());
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setDeviceKey(CommonMethod.getDeviceId(WebServiceActivity.this));
			HttpRequester request = new HttpRequester(WebServiceActivity.this, 1);
			CollectResult result = request.post("https://cms.example/api/Article/PostCollection", param, CollectResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);

			Toast.makeText(WebServiceActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == WEBSERVICEREQUEST_PERMISSION_CAMERA) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (h5acceptType.equals("video/*")) {
					uploadWebImage.openRecordVideo();
				} else {
					uploadWebImage.openCarcme();
				}
			} else {
				Toast.makeText(this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only when an uploader exists.
		if (uploadWebImage != null) {
			uploadWebImage.getResultCode(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// The web view is cleared and hidden after the base class has handled destruction.
		super.onDestroy();
		mWebView.clearFormData();
		mWebView.clearView();
		mWebView.removeAllViews();
		mWebView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
		isPay = settings.getBoolean("isPay", false);
		// For example, with isPay true and two pages in history, the view goes back to the first
		// page and reloads it. With no history nothing moves, but the flag is still reset to
		// false.
		if (isPay) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				mWebView.reload();
			}
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isPay", false);
			editor.commit();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page's MediaPause script is called before the web view itself is paused, while the
		// page can still run it.
		mWebView.loadUrl("javascript:MediaPause()");
		mWebView.onPause();
	}

}
