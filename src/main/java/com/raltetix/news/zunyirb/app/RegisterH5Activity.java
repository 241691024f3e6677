/*
 * Hosts a web registration page and turns its callbacks into a native login. initWebView builds
 * the page URL from the launch flag; flags 1 and 2 select the bind mode and add the current
 * session token. The page signals back through the intercept listener: an autologin URL carries
 * Uid and PWD values, which DataSite posts to the login check, and an associate-uid URL opens the
 * phone-binding screen. DataSite sets result 6 and finishes this activity before routing to the
 * account screen or the login screen.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.LoginJsonParam;
import com.raltetix.news.zunyirb.net.data.LoginJsonResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.raltetix.news.zunyirb.view.webview.WebInterceptAbstractEventListener;
import com.raltetix.news.zunyirb.yintan.util.CommonWebviewClient;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;

import java.net.URL;

public class RegisterH5Activity extends BaseWebActivity {
	private DefineWebView mWebView;
	private int registerform;
	private String linkURL;
	private String userid;
	private String userpwd;
	private CommonWebviewClient webviewClient;
	private String themeColor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_h5);
		// Read before initView, which parses it for the title background.
		themeColor = AppContents.getParameters().getThemeColor();
		StatusBarConfig.with(this).statusBarColor(themeColor).titleBar(R.id.top_view).fitsSystemWindows(true).init();
		registerform = this.getIntent().getIntExtra(
				"INTENT_REGISTER_FLAG", 0);
		initView();
		initWebView();
	}

	private void initView() {
		RelativeLayout title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		title_bg.setBackgroundColor(Color.parseColor(themeColor));
		mWebView = (DefineWebView) findViewById(R.id.webview_register);
		ImageView backView = (ImageView) findViewById(R.id.back);
		// The back arrow steps back through web history first and closes the screen only when no
		// history is left.
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					RegisterH5Activity.this.finish();
				}
			}
		});
		TextView title = (TextView) findViewById(R.id.title_regist);
		if (registerform == 2) {
			title.setText("第三方登录-资料完善");
		}
	}

	private void initWebView() {
		// Modes 1 and 2 request the bind variant of the page and pass the session token so the
		// page can link to the current session.
		if (registerform == 1 || registerform == 2) {
			linkURL = "https://api.newsapp.example/m/register.html?for=regwithbind&Nid="
					+ "0000" + "&DeviceKey="
					+ CommonMethod.getDeviceId(this) + "&Token="
					+ AppContents.getUserInfo().getSessionId();
		} else {
			linkURL = "https://api.newsapp.example/m/register.html?for=register&Nid="
					+ "0000" + "&DeviceKey="
					+ CommonMethod.getDeviceId(this);
		}
		Logger.debug("url", linkURL);
		mWebView.initWebView(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
		mWebView.loadUrl(linkURL);
		mWebView.setDefaultWebViewClient(true);
		mWebView.setWebInterceptEventListener(new WebInterceptAbstractEventListener(){
			@Override
			public void autologin(WebView view, String url) {
				super.autologin(view, url);
				if (url != null
						&& url.toLowerCase().startsWith(
								"aheading://autologin")) {
					String paramString = "";
					if (url.contains("?")) {
						paramString = url.substring(
								url.indexOf("?") + 1, url
								.length());
					}
					userid = CommonMethod.getH5UrlParams(paramString, "Uid");
					userpwd = CommonMethod.getH5UrlParams(paramString,
							"PWD");
					// userid and userpwd are stored in fields before the task starts because
					// doInBackground reads them from there.
					new DataSite().execute();
				}
			}

			@Override
			public void associateuid(WebView view, String url) {
				super.associateuid(view, url);
				Intent intent = new Intent(RegisterH5Activity.this,SettingLinkPhone.class);
				intent.putExtra("flag", 1);
				RegisterH5Activity.this.startActivityForResult(intent,123);
			}
		});
	}

	private class DataSite extends
			AsyncTask<URL, Void, LoginJsonResult> {

		@Override
		protected LoginJsonResult doInBackground(URL... params) {

			LoginJsonParam param = new LoginJsonParam();
			param.setUid(userid);
			// The PWD value from the page is sent exactly as received, without hashing it here.
			param.setPwd(userpwd);
			param.setDeviceKey(CommonMethod.getDeviceId(RegisterH5Activity.this));
			param.setNewsPaperGroupId("0000");
			HttpRequester request = new HttpRequester(RegisterH5Activity.this,
					1);
			return request.request("https://api.newsapp.example/api/Auth/CheckUserPWD", param,
					LoginJsonResult.class);
		}

		@Override
		protected void onPostExecute(LoginJsonResult response) {
			super.onPostExecute(response);
			
			if (!NetUtils.isConnected(RegisterH5Activity.this)) {
				MyToast.showToast(RegisterH5Activity.this, "网络不给力！").show();
			}
			
			// Result 6 is set and finish is called before the response is examined, so the
			// follow-up screens are started from an activity that is already finishing.
			RegisterH5Activity.this.setResult(6);
			
			RegisterH5Activity.this.finish();
			if (response != null) {
				int code = response.getCode();
				Toast.makeText(RegisterH5Activity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				if (code == 0) {
					setDataToLactionLogin(response);
					Intent bind = new Intent(RegisterH5Activity.this,SettingZhanghu.class);
					RegisterH5Activity.this.startActivity(bind);
				} else {
					Intent intent = new Intent(RegisterH5Activity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}else{
				Intent intent = new Intent(RegisterH5Activity.this, LoginActivity.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		}
	}
	
	private void setDataToLactionLogin(LoginJsonResult response) {
		
		AppContents
		.getUserInfo()
		.setLoginInfo(
				response.getData().getUser_Name(),
				userpwd.toLowerCase(),
				response.getData().getID(),
				response.getToken(), response.getData().getPhone());
		AppContents.getUserInfo().setRealName(response.getData().getUser_RealName());
		AppContents.getUserInfo().setSex(response.getData().getSex());
	}
	
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode,resultCode,data);
			// Both codes must be 123, matching the request made in associateuid.
			if(requestCode == 123 && resultCode ==123 ){
				finish();
			}
		}
	@Override
	public void onBackPressed() {
		// The hardware back key behaves like the back arrow: it steps through web history before
		// closing the screen.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}
}
