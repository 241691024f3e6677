/*
 * Signs a user in either with a phone number and password or through WeChat, Sina or QQ
 * authorization, then records the account in the shared user info and closes. Password login is
 * checked in onClick, then LoginTask verifies the credentials and, on success, fetches the profile
 * by the returned token before setDataToLactionLogin stores it. Third-party login goes through the
 * share API, whose listener pulls the token and id out of the returned map and passes them to
 * CheckThreePlatTask for server verification. Both successful paths set result 6, and the register
 * screen started with request code 6 closes this one when it returns result 6.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.GetUserInfoResult;
import com.raltetix.news.zunyirb.net.data.CheckThreePlatParam;
import com.raltetix.news.zunyirb.net.data.CheckThreePlatResult;
import com.raltetix.news.zunyirb.net.data.LoginJsonParam;
import com.raltetix.news.zunyirb.net.data.LoginJsonResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.LoadPopWindow;
import com.raltetix.news.zunyirb.view.MyToast;
import com.lotuseed.android.Lotuseed;
import com.obdedex.lib.communication.http.HttpRequester;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("null")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = null;

	private EditText username, password;
	private Button regist, login;
	private TextView forget;
	private SharedPreferences settings;

	private ImageView back;

	/**
	 * Color string returned by initStatueBarColor and parsed with Color.parseColor in initViews,
	 * so it must be set before initViews runs.
	 */
	private String themeColor;

	private FrameLayout titleBg;

	// 双击退出应用
	private long exitTime = 0;
	
	private TextView wxLogin,sinaLogin,qqLogin;
	
	private LoadPopWindow popWindow;
	/**
	 * Created by the loading popup's showPop the first time a third-party check starts, then kept
	 * and reused; dismissed when a check finishes.
	 */
	private PopupWindow popupWindow;
	private View layoutAll;
	
	private UMShareAPI mShareAPI = null;
	
	/**
	 * Provider picked by the last third-party tap; the QQ and Sina branches of the auth listener
	 * compare against this field.
	 */
	private SHARE_MEDIA platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);

		// Same preferences file that setData writes to; read here for the WeChat login switch.
		settings = getSharedPreferences("PrefsFile", Activity.MODE_PRIVATE);
		// Must run before initViews, which parses themeColor; an unparseable string makes
		// Color.parseColor throw IllegalArgumentException.
		themeColor = initStatueBarColor(R.id.top_view);
		mShareAPI = UMShareAPI.get(this);

		// initViews must come before find, because find registers listeners on the views that
		// initViews looks up.
		initViews();
		find();

	}

	private void find() {

		regist.setOnClickListener(this);
		login.setOnClickListener(this);
		forget.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void initViews() {

		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));

		username = (EditText) findViewById(R.id.use_name);
		password = (EditText) findViewById(R.id.password_use);
		regist = (Button) findViewById(R.id.regist_use);
		login = (Button) findViewById(R.id.userlogin);
		// The cast assumes the button's background is a shape drawable; any other background type
		// throws ClassCastException here.
		GradientDrawable myGrad = (GradientDrawable) login.getBackground();
		myGrad.setColor(Color.parseColor(themeColor));

		forget = (TextView) findViewById(R.id.forget_pass);
		back = (ImageView) findViewById(R.id.cbsho_mylog);

		// logcode 0 shows the close button, 1 hides it and turns the back key into a double-press
		// exit in dispatchKeyEvent; any other value keeps the layout's visibility.
		if (mApplication.logcode == 0)// 关闭按钮
		{
			back.setVisibility(View.VISIBLE);
		} else if (mApplication.logcode == 1)// 退出按钮
		{
			back.setVisibility(View.INVISIBLE);
		}
		
		
		wxLogin = (TextView) findViewById(R.id.weixin_login);
		wxLogin.setOnClickListener(this);
		// Defaults to 1 when the key was never stored, so WeChat login stays enabled unless 0 was
		// saved.
		int iswechatlog = settings.getInt("IsOpenWechatLogin",1);
		if(iswechatlog == 0){//如果是0就禁用微信登录修改颜色
			Drawable wxclose = getResources().getDrawable(R.drawable.weixin_logo_gray);
			// setCompoundDrawables draws with the drawable's current bounds, so they are set to
			// its minimum size first or the icon would not show.
			wxclose.setBounds(0, 0, wxclose.getMinimumWidth(), wxclose.getMinimumHeight());
			wxLogin.setCompoundDrawables(null, wxclose, null, null);
			wxLogin.setTextColor(getResources().getColor(R.color.no_content_textcolor));
			// This must follow setOnClickListener above, since registering a listener makes the
			// view clickable again.
			wxLogin.setClickable(false);
		}
		
		sinaLogin = (TextView) findViewById(R.id.sina_login);
		sinaLogin.setOnClickListener(this);
		
		qqLogin = (TextView) findViewById(R.id.qq_login);
		qqLogin.setOnClickListener(this);
		
		popWindow = new LoadPopWindow(this, layoutAll, "正在登录···");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userlogin:// 登录操作判断验证

			// 友盟统计Activity 使用计数器
			MobclickAgent.onEvent(LoginActivity.this, "Login_Event");
			//乐动力
			Lotuseed.onEvent("user_login");
			Lotuseed.onEvent("ArticleRead");
			Lotuseed.onEvent("ArticleLike");
			Lotuseed.onEvent("ArticleShare");
			Lotuseed.onEvent("ArticleComment");
			Lotuseed.onEvent("UserLogin");
			Lotuseed.onEvent("UserLogout");
			Lotuseed.onEvent("GoodsRead");
			Lotuseed.onEvent("MerchantRead");
			Lotuseed.onEvent("ActivityRead", "SignupActivityRead");
			Lotuseed.onEvent("ActivityRead", "VoteActivityRead");
			Lotuseed.onEvent("ActivityComment");
			Lotuseed.onEvent("ClassifiedAdsRead");

			// Checks stop at the first failure: empty phone, then not exactly eleven digits, then
			// empty password.
			String useuse = username.getText().toString().trim();
			String pwdpwd = password.getText().toString().trim();
			if (useuse.length() == 0) {
				Toast.makeText(this, R.string.err_username_miss,
						Toast.LENGTH_SHORT).show();
			} else {
				if (!isCellphone(useuse)) {
					Toast.makeText(this, R.string.err_phone_format,
							Toast.LENGTH_SHORT).show();
				} else {
					if (pwdpwd.length() == 0) {
						Toast.makeText(this, R.string.err_loginpassword_miss,
								Toast.LENGTH_SHORT).show();
					} else {
						// Disabling the button stops a second tap from starting a parallel
						// LoginTask; onPostExecute re-enables it on every failure path.
						login.setText("正在登录···");
						login.setClickable(false);
						LoginTask task = new LoginTask();
						task.execute();
					}

				}
			}
			break;

		case R.id.regist_use:// 跳转到用户注册

			Intent homeIntent = new Intent(LoginActivity.this,
					RegisterH5Activity.class);
			// Request code 6 pairs with onActivityResult, which finishes this screen when
			// registration returns result 6.
			startActivityForResult(homeIntent, 6);
			this.overridePendingTransition(R.anim.push_up_in,
					R.anim.push_up_out);
			break;

		case R.id.forget_pass:// 跳转到忘记密码
			Intent forge = new Intent(LoginActivity.this,
					ForgetPassActivity.class);
			startActivity(forge);
			break;

		case R.id.cbsho_mylog:
			closeKB();
			this.finish();

			break;
		case R.id.weixin_login:
			platform = SHARE_MEDIA.WEIXIN;
			mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, umAuthListener);
			break;
		case R.id.sina_login:
			platform = SHARE_MEDIA.SINA;
			mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, umAuthListener);
			break;
		case R.id.qq_login:
			platform =SHARE_MEDIA.QQ;
			mShareAPI.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, umAuthListener);
			break;

		default:
			break;
		}
	}

	public void setData(String userName, String userPwd) {
		SharedPreferences sharedPreferences = getSharedPreferences("PrefsFile",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("dataname", userName);
		editor.putString("datapwd", userPwd);
		editor.commit();
	}

	private void setDataToLactionLogin(GetUserInfoResult result) {
		// The same mobile number goes to setLoginInfo, setTel and the separate phone preferences
		// file under tel.
		AppContents.getUserInfo().setLoginInfo(
				result.getData().getUser_Name(),
				result.getData().getUser_Password(), result.getData().getID(),
				result.getToken(), result.getData().getMobilePhone());
		AppContents.getUserInfo().setRealName(
				result.getData().getUser_RealName());
		AppContents.getUserInfo().setEmail(result.getData().getUser_Email());
		AppContents.getUserInfo().setSex(result.getData().getSex());
		AppContents.getUserInfo().setTel(result.getData().getMobilePhone());

		SharedPreferences sharedPreferences = getSharedPreferences("phone",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("tel", result.getData().getMobilePhone());
		editor.commit();
	}

	private class LoginTask extends
			AsyncTask<URL, Void, GetUserInfoResult> {

		/**
		 * These initializers run when the task is built on the main thread in onClick, so later
		 * edits to the fields do not change what is sent.
		 */
		String uid = username.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		/**
		 * Kept from the credential check so onPostExecute can show it even when the profile
		 * request fails or is never made.
		 */
		private String message;

		@Override
		protected GetUserInfoResult doInBackground(URL... params) {

			LoginJsonParam loginParam = new LoginJsonParam();
			loginParam.setUid(uid);
			// Only the MD5 of the trimmed password is sent; the plain value is what setData stores
			// on success.
			loginParam.setPwd(CommonUtils.MD5(pwd));

			loginParam.setDeviceKey(CommonMethod
					.getDeviceId(LoginActivity.this));

			loginParam.setNewsPaperGroupId("2414");

			HttpRequester requester = new HttpRequester(LoginActivity.this,
					1);

			HttpRequester requester1 = new HttpRequester(LoginActivity.this,
					2);
			LoginJsonResult result = requester.request(
					"https://cmsapi.example/api/Auth/CheckUserPWD",
					loginParam, LoginJsonResult.class);
			// The profile is returned only when the credential check answers code 0 and the token
			// lookup succeeds; a null response, a nonzero code or a failed lookup all end in null.
			if (result != null) {
				message = result.getMessage();
				if (result.getCode() == 0) {
					setData(uid, pwd);
					String url = "https://cmsapi.example/api/User/GetUserinfoByToken?Token="
							+ result.getToken();
					GetUserInfoResult result1 = requester1.request(url, null,
							GetUserInfoResult.class);
					if (result1 != null) {
						return result1;
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(GetUserInfoResult result) {
			if (!NetUtils.isConnected(LoginActivity.this)) {
				MyToast.showToast(LoginActivity.this, "网络不给力！").show();
			}
			if (message != null && message.length() > 0) {
				Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT)
						.show();
			}
			if (result != null) {
				// Success needs a non-null profile whose own code is 0; every other outcome
				// restores the button text and makes it tappable again.
				if (result.getCode() == 0) {
					if(result.getIntegral() > 0){
						MyToast.showImageToast(LoginActivity.this, R.drawable.icon_toast_scdl,"每日登录",result.getIntegral()).show();
					}
					setDataToLactionLogin(result);
					// Result 6 tells the caller that login succeeded; closeKB runs before finish
					// while a view still has focus.
					setResult(6);
					closeKB();
					finish();
				}else{
					login.setText("登录");
					login.setClickable(true);
				}
			}else{
				login.setText("登录");
				login.setClickable(true);
			}
		}
	}

	// 重写返回键事件
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsumed = true;
		// Only the back key is intercepted, and only when logcode is 1; every other key event goes
		// to the default dispatch.
		if (mApplication.logcode == 1
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				// Example: exitTime starts at 0, so a press at time 10000 gives a gap above 2000,
				// shows the warning and sets exitTime to 10000; a second press at 11500 gives a
				// gap of 1500 and ends the process.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast toast = Toast.makeText(getApplicationContext(),
							R.string.warn_exit_msg, Toast.LENGTH_SHORT);
					toast.show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					mApplication.clearActivityList();
					System.exit(0);
				}

				break;
			// Returning true for the release as well keeps the default back handling from running.
			case KeyEvent.ACTION_UP:

				break;
			default:
				break;
			}
		} else {
			isConsumed = super.dispatchKeyEvent(event);
		}
		return isConsumed;
	}
	
	public static boolean isCellphone(String str) {   
	    Pattern p = null;  
	    Matcher m = null;  
	    boolean b = false;    
	     // matches needs the whole string to be exactly eleven ASCII digits: 13812345678 passes,
	     // while ten digits, a leading + or inner spaces fail.
	     p = Pattern.compile("[0-9]{11}"); // 验证手机号  
	     m = p.matcher(str);  
	     b = m.matches();     
	    return b;  
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//友盟
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == 6 && resultCode == 6){
			finish();
		}
	}

	/**
	 * 关闭输入法
	 */
	private void closeKB() {
		// When no view has focus there is no window token to use, so nothing is hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		// 得到InputMethodManager的实例 
		if (getCurrentFocus() != null){  
			// 如果不为空，就隐藏软键盘  
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		} 
	}
	
	/**
	 * The platForm string, wechat, qq or weibo, goes into the request and also selects which
	 * provider's authorization is deleted on failure.
	 */
	private class CheckThreePlatTask extends AsyncTask<URL, Void, CheckThreePlatResult> {

		private String AccessToken;
		private String OpenId;
		private String platForm;
		public CheckThreePlatTask(String AccessToken,String OpenId,String platForm) {
			this.AccessToken = AccessToken;
			this.OpenId = OpenId;
			this.platForm = platForm;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only the first check creates the popup; later checks reuse the window already held
			// in the field.
			if(popupWindow == null){
				popupWindow = popWindow.showPop();
			}
		}

		@Override
		protected CheckThreePlatResult doInBackground(URL... params) {
			CheckThreePlatParam param = new CheckThreePlatParam(
					"2414",
					CommonMethod.getDeviceId(LoginActivity.this),
					this.platForm,
					this.AccessToken,
					this.OpenId);

			HttpRequester requester = new HttpRequester(LoginActivity.this,
					2);

			return requester.request(
					"https://cmsapi.example/api/Auth/CheckAccessToken", param,
					CheckThreePlatResult.class);
		}

		@Override
		protected void onPostExecute(CheckThreePlatResult result) {
			super.onPostExecute(result);
			if(result != null){
				if(popupWindow!= null){
					popupWindow.dismiss();
				}
				Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				// On code 0 the account is stored with an empty password, since this path has
				// none, and result 6 is set before either branch finishes.
				if(result.getCode()==0){
					setResult(6);
					AppContents.getUserInfo().setLoginInfo(
							result.getData().getUser_Name(),
							"",
							result.getData().getID(),
							result.getToken(), result.getData().getPhone());
					// IsTemp 0 just closes the screen; any other value opens the register screen
					// with INTENT_REGISTER_FLAG 2.
					if(result.getData().getIsTemp() == 0){
						finish();
					}else{
						Intent homeIntent = new Intent(LoginActivity.this, RegisterH5Activity.class);
						homeIntent.putExtra("INTENT_REGISTER_FLAG", 2);
						startActivity(homeIntent);
						closeKB();
						finish();
					}
				}else{
					// A rejected check deletes the provider's authorization so the next tap asks
					// the user to authorize again.
					if("qq".equals(platForm)){
						mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.QQ, umDeleteListener);
					}
					if("wechat".equals(platForm)){
						mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, umDeleteListener);
					}
					if("weibo".equals(platForm)){
						mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.SINA, umDeleteListener);
					}
				}
			}else{
				// A null response gets the same cleanup as a rejection, plus dismissing the popup.
				if("qq".equals(platForm)){
					mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.QQ, umDeleteListener);
				}
				if("wechat".equals(platForm)){
					mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.WEIXIN, umDeleteListener);
				}
				if("weibo".equals(platForm)){
					mShareAPI.deleteOauth(LoginActivity.this, SHARE_MEDIA.SINA, umDeleteListener);
				}
				if(popupWindow!= null){
					popupWindow.dismiss();
				}
			}
		}

	}
	
	/**
	 * 授权。如果授权成功，则校验第三方登录</br>
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
	    @Override
	    public void onStart(SHARE_MEDIA platform) {
	    }

	    @Override
	    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
	    	// Parses the map's toString output: braces removed, split on commas, and for each
	    	// key=value piece the text after the last = is kept. Example: {uid=123,
	    	// access_token=abc} gives access_token abc and openid_uid 123.
	    	String data_str = data.toString();
	    	String[] dataarr = data_str.replace("{", "").replace("}", "").split(",");
	    	
	    	String access_token = "",openid_uid = "",unionid_openid = "";
	    	
	    	for (int i = 0; i < dataarr.length; i++) {
	    		// The length checks require a value after the key: access_token= is 13 characters,
	    		// openid= is 7 and uid= is 4. A later matching piece overwrites an earlier one.
	    		if(dataarr[i].contains("access_token") && (dataarr[i].length() >13)){
	    			access_token = dataarr[i].split("=")[dataarr[i].split("=").length-1];
	    		}
	    		if(dataarr[i].contains("openid") && (dataarr[i].length() >7)){
	    			unionid_openid = dataarr[i].split("=")[dataarr[i].split("=").length-1];
	    		}
	    		if(dataarr[i].contains("uid") && (dataarr[i].length() >4)){
	    			openid_uid = dataarr[i].split("=")[dataarr[i].split("=").length-1];
	    		}
			}

	    	// WeChat and QQ send the openid value and Sina the uid value; this branch tests the
	    	// callback's argument, the other two the platform field.
	    	if(platform == SHARE_MEDIA.WEIXIN){
	    		CheckThreePlatTask checkthreeplatask = new CheckThreePlatTask(access_token,unionid_openid,"wechat");
	    		checkthreeplatask.execute();
	    	}
	    	if(LoginActivity.this.platform == SHARE_MEDIA.QQ){
	    		CheckThreePlatTask checkthreeplatask = new CheckThreePlatTask(access_token,unionid_openid,"qq");
    			checkthreeplatask.execute();
	    	}
	    	if(LoginActivity.this.platform == SHARE_MEDIA.SINA){
	    		CheckThreePlatTask checkthreeplatask = new CheckThreePlatTask(access_token,openid_uid,"weibo");
	    		checkthreeplatask.execute();
	    	}
	    }

	    @Override
	    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
	        Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
	    }

	    @Override
	    public void onCancel(SHARE_MEDIA platform, int action) {
	        Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
	    }
	};
	
	/**
	 * Callbacks for deleteOauth; the outcome of deleting an authorization is ignored.
	 */
	private UMAuthListener umDeleteListener = new UMAuthListener() {
	    @Override
	    public void onStart(SHARE_MEDIA platform) {
	    }

	    @Override
	    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
	    }

	    @Override
	    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
	    }

	    @Override
	    public void onCancel(SHARE_MEDIA platform, int action) {
	    }
	};
}
