package com.raltetix.news.zunyirb.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.newparam.ShareAction;
import com.raltetix.news.zunyirb.newparam.ShareParam;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.statusbar.config.StatusBarConfig;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.view.BaseClickListener;
import com.umeng.socialize.UMShareAPI;

import java.net.URL;

public class TouPiaoActivity extends BaseWebActivity {

	/**
	 * Log lines from this activity share the tag used by WebServiceActivity, so the two cannot be
	 * told apart by tag.
	 */
	private static final String TAG = "WebServiceActivity";
	private Button toupiao_back, mBack, mMarch, mReflash, mReturn;
	private ImageView toupiao_share, toupiao_soucang;
	private TextView titletextview;
	private boolean isConnectNet;
	private SharedPreferences settings;
	private int IsTemp;
	private String mLinkUrl;
	private int max;
	private String activityUrl;
	private String link_url;
	private String activityName;// 分享的内容
	private String imageurl;
	private String activityDescription;
	private int Id;
	private RelativeLayout titleBg;
	/**
	 * Obtained in onCreate; onActivityResult forwards every result to it so share callbacks can
	 * complete.
	 */
	private  UMShareAPI mShareAPI = null;
	private String themeColor;

	/**
	 * Order matters: themeColor and mLinkUrl must be read before findViews, which parses the
	 * colour and copies the link into activityUrl. Without a stored colour the default "#e76414"
	 * is used.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toupiao);
		settings = getSharedPreferences("PrefsFile", 0);
		themeColor = settings.getString("ThemeColor", "#e76414");
		mShareAPI = UMShareAPI.get(this);
		titletextview = (TextView) findViewById(R.id.web_showtextview);
		mLinkUrl = this.getIntent().getStringExtra("INTENT_LINK_URL");
		IsTemp = settings.getInt("IsTemp", 0);
		Logger.log(TAG, mLinkUrl + ">>>>>????MMM");
		// mImmersionBar is inherited; the status bar is tinted with the same theme colour as the
		// title bar.
		mImmersionBar = StatusBarConfig.with(this);
		mImmersionBar.fitsSystemWindows(true).statusBarView(R.id.top_view).statusBarColor(themeColor).init();
		// Connectivity is checked only once, at creation; initViews uses the result to decide
		// whether to load at all.
		isConnectNet = NetUtils.isConnected(this);

		findViews();
		initViews();
	}

	/**
	 * The hardware back key first walks the web history and only falls through to the default
	 * handling when there is no page to go back to.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void findViews() {
		titleBg = (RelativeLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		activityName = getIntent().getStringExtra("ActivityName");
		// The share description is simply the activity name from the intent.
		activityDescription = activityName;
		activityUrl = mLinkUrl;
		imageurl = getIntent().getStringExtra("Imageurl");
		// Defaults to -1 when the extra is absent, so collect and share requests then send the
		// string "-1".
		Id = getIntent().getIntExtra("Id", -1);
		// 收藏的按钮
		toupiao_soucang = (ImageView) findViewById(R.id.toupiao_soucang);
		toupiao_soucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collection();
			}
		});
		toupiao_share = (ImageView) findViewById(R.id.toupiao_share);
		toupiao_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HightDialog();
			}
		});
		mWebView = (DefineWebView) findViewById(R.id.web_service);
		mReturn = (Button) findViewById(R.id.web_return);
		mBack = (Button) findViewById(R.id.web_back);
		mReflash = (Button) findViewById(R.id.web_reflash);
		mMarch = (Button) findViewById(R.id.web_march);

		mWebView.setArticalUrl(activityUrl);
		mWebView.setArticalImageurl(imageurl);
		mWebView.setArticalDescription(activityDescription);
		mWebView.setId(Id);
		// Type 12 matches the type value sent by CollectTask and by every SharePage built in
		// HightDialog.
		mWebView.setTypeValue(12);
	}

	/**
	 * isLogin starts LoginActivity with request 0 and returns false when no session exists.
	 * Nothing retries on that result, so the user must tap again after logging in.
	 */
	protected void collection() {
		if (isLogin()) {
			new CollectTask().execute();
		}
	}

	/**
	 * Inflates the share layout into a full-width dialog that can be closed by touching outside.
	 * Each share target dismisses the dialog first, then builds a SharePage with identical
	 * arguments and calls only a different share method.
	 */
	private void HightDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.fenxiang, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		// 加载布局
		dialog.setContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle); // 设置窗口弹出动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The vertical offset is set to the full display height, and the width spans the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// Applies the edited attributes to the window; without this call the position and size
		// changes are not used.
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		ImageView shut_quit = (ImageView) dialog.findViewById(R.id.shut_quit);
		shut_quit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		RelativeLayout hweixin_click = (RelativeLayout) dialog.findViewById(R.id.hweixin_click);
		hweixin_click.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Argument order: description, name, url, image url, type 12, then Id as a string.
				new SharePage(TouPiaoActivity.this, activityDescription, activityName, activityUrl, imageurl, 12,
						String.valueOf(Id)).sharewx();
			}
		});
		RelativeLayout hweixin_penyou = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);
		hweixin_penyou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new SharePage(TouPiaoActivity.this, activityDescription, activityName, activityUrl, imageurl, 12,
						String.valueOf(Id)).sharewxcircle();
			}
		});
		RelativeLayout hqq_haoyou = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);
		hqq_haoyou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new SharePage(TouPiaoActivity.this, activityDescription, activityName, activityUrl, imageurl, 12,
						String.valueOf(Id)).shareqq();
			}
		});
		RelativeLayout hkongjian_qq = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);
		hkongjian_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new SharePage(TouPiaoActivity.this, activityDescription, activityName, activityUrl, imageurl, 12,
						String.valueOf(Id)).shareqzone();
			}
		});
		RelativeLayout hsina_weibo = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);
		hsina_weibo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new SharePage(TouPiaoActivity.this, activityDescription, activityName, activityUrl, imageurl, 12,
						String.valueOf(Id)).shareSina();
			}
		});
		RelativeLayout hding_ding = (RelativeLayout) dialog.findViewById(R.id.hdingding);
		hding_ding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new SharePage(TouPiaoActivity.this, activityDescription, activityName, activityUrl, imageurl, 12,
						String.valueOf(Id)).shareDingDing();
			}
		});
	}

	/**
	 * Fills a ShareParam with type value 4, the Id as index, the user name as user index, the
	 * session token and the device id, then runs it through ShareAction.
	 */
	private void PostShare(String shareType) {
		ShareParam param = new ShareParam();
		param.setTypeValue(4);
		param.setTypeIndex(String.valueOf(Id));
		param.setUserIdx(AppContents.getUserInfo().getUserName());
		param.setToken(AppContents.getUserInfo().getSessionId());
		param.setDeviceKey(CommonMethod.getDeviceId(this));
		param.setShareType(shareType);
		new ShareAction(this).execute(param);
	}

	@Override
	public boolean isLogin() {
		boolean validate = true;
		if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
			validate = false;
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}

		return validate;
	}

	/**
	 * The listener names do not match the buttons: mReturn goes back or closes, mBack reloads,
	 * mReflash goes back and mMarch goes forward.
	 */
	private void initViews() {
		mReturn.setOnClickListener(returns);
		mBack.setOnClickListener(backs);
		mReflash.setOnClickListener(reflashs);
		mMarch.setOnClickListener(march);
		mWebView.initWebView(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
		// When offline, only a toast appears and no page is loaded, though the log line below
		// still runs.
		if (isConnectNet) {
			mWebView.loadUrl(mLinkUrl);
		} else {
			MyToast.showToast(TouPiaoActivity.this, "网络不给力！").show();
		}
		Logger.log(TAG, mLinkUrl + ">走loadUrl>mLinkUrl");
		mWebView.setDefaultWebViewClient(true);
		mWebView.setWebViewClientAddListener(new DefineWebView.WebViewClientAddListener() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the web view load every URL itself; the checks below only
				// react after a page has finished.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs before the URL-type checks on every finished page that
				// CommonMethod.isSameHost accepts against mLinkUrl. For example, a finished
				// ".../page#IsLogin" on the same host gets setVoteConfig and then the SetConfig
				// injection.
				if (CommonMethod.isSameHost(url, mLinkUrl)) {
					setVoteConfig();
				}
				// Only all-lowercase or all-uppercase extensions match, so ".Mp4" falls through to
				// the later checks.
				if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);

				} else if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (url.startsWith("http://vote/")) {
					// With a session, setVoteConfig runs at once. Without one, ReLogin requests
					// login with code 101 and onActivityResult finishes the job.
					if (ReLogin()) {
						setVoteConfig();
					}
				} else if (url.endsWith("#IsLogin") && CommonMethod.isSameHost(url, mLinkUrl)) {
					// Each value is passed through escapeJs before being wrapped in double quotes,
					// so quotes inside the user name or token cannot break the script string.
					view.loadUrl("javascript:SetConfig(\"" + CommonMethod.escapeJs(AppContents.getUserInfo().getUserName()) + "\",\""
							+ CommonMethod.escapeJs(AppContents.getUserInfo().getSessionId()) + "\",\"" + CommonMethod.escapeJs(CommonMethod.getDeviceId(TouPiaoActivity.this))
							+ "\")");
				} else if (url.indexOf("Token") != -1) {

				}
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView webView, String title) {
				// The page's own title replaces whatever the title bar showed before.
				titletextview.setText(title);
				super.onReceivedTitle(webView, title);
			}
		});
	}

	/**
	 * Collect request with type 12 and the numeric user id as the user index, whereas PostShare
	 * sends the user name.
	 */
	private class CollectTask extends AsyncTask<URL, Void, CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... params) {

			CollectJsonParam param = new CollectJsonParam();
			param.setTypeValue(12L);
			param.setTypeIndex(String.valueOf(Id));
			param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setDeviceKey(CommonMethod.getDeviceId(TouPiaoActivity.this));
			HttpRequester request = new HttpRequester(TouPiaoActivity.this, 1);
			// The POST runs on the background thread; onPostExecute then shows the returned
			// message on the UI thread.
			CollectResult result = request.post("https://cms.example/api/Article/PostCollection", param, CollectResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);
			Toast.makeText(TouPiaoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login started by ReLogin (request 101) returning result code 6 reapplies the
		// vote config; other results pass straight to the share API below.
		if (requestCode == 101 && resultCode == 6) {
			setVoteConfig();
		}
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same session check as isLogin, but it uses request code 101 so onActivityResult can tell a
	 * vote login apart from a collect login.
	 */
	private boolean ReLogin() {
		boolean validate = true;
		if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
			validate = false;
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 101);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return validate;
	}

	/**
	 * Moves forward in history, sets the "you" background, then switches to "youy" when max is at
	 * least 1.
	 */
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

	/**
	 * Goes back in history and picks the left-arrow background according to max.
	 */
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

	/**
	 * Steps back through the web history and closes the activity only once there is nothing left
	 * to go back to.
	 */
	BaseClickListener returns = new BaseClickListener() {
		@Override
		public void doOnClick(View view) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
		}
	};

	/**
	 * Reloads the current page.
	 */
	BaseClickListener backs = new BaseClickListener() {
		@Override
		public void doOnClick(View view) {
			mWebView.reload();
		}
	};


}
