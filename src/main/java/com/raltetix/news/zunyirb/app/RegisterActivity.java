/*
 * Collects a phone number, an optional SMS code and a password typed twice, then registers the
 * account and signs in through a chain of background tasks. A click on the next button checks the
 * fields and starts RegistTaskParam. On success that task runs RelatePhoneNumberTask first when
 * the launch flag is 1 or 2, and otherwise goes straight to DataSite, which checks the credentials
 * and stores the login in AppContents. The tasks read phone and password values that were copied
 * into fields at click time, so those fields must be set before any task starts. The stored
 * IsSendRegistSMS setting decides whether the code row is shown and whether a code is required.
 */
package com.raltetix.news.zunyirb.app;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.GetUserInfoParam;
import com.raltetix.news.zunyirb.net.data.LoginJsonParam;
import com.raltetix.news.zunyirb.net.data.LoginJsonResult;
import com.raltetix.news.zunyirb.net.data.RegisterJsonResult;
import com.raltetix.news.zunyirb.net.data.RelatePhoneNumParam;
import com.raltetix.news.zunyirb.net.data.RelatePhoneNumResult;
import com.raltetix.news.zunyirb.newparam.ReJsonResult;
import com.raltetix.news.zunyirb.newparam.RegistParam;
import com.raltetix.news.zunyirb.newparam.TaskParam;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends SlipRightActivity implements View.OnClickListener{
	// title button
	private ImageView im_back;
	private EditText phone;
	private Button img_send;
	private Button next;
	private SharedPreferences settings;
	private EditText yancode;
	private EditText first_pass;
	private EditText firmword;
	/**
	 * The next four fields are copied from the inputs when next is clicked, and the background
	 * tasks read them later.
	 */
	private String usertele;
	private String yzcode;
	private String first_word;
	private String firm_word;
	/**
	 * Launch mode from INTENT_REGISTER_FLAG; 2 changes the title and shows the extra section, and
	 * 1 or 2 adds the phone-binding step after registration.
	 */
	private int flag;
	private String themeColor;
	
	private TextView gotoPhone;
	private FrameLayout titleBg;
	private TextView skip;
	private TextView title;
	/**
	 * Zero hides the SMS code row and skips the code check; any other value shows the row and
	 * requires a code.
	 */
	private int IsSendRegistSMS;
	private LinearLayout registSMS;
	private LinearLayout daojishi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_user);
		settings = getSharedPreferences("PrefsFile", 0);
		// Must be read before initViews, which uses it to choose which rows are visible.
		IsSendRegistSMS = settings.getInt("IsSendRegistSMS", 0);
		// themeColor must be set before initViews, which parses it with Color.parseColor for
		// several views.
		themeColor = initStatueBarColor(R.id.top_view);
		flag = this.getIntent().getIntExtra("INTENT_REGISTER_FLAG", 0);
		initViews();
		find();
	}

	/**
	 * 绑定监听
	 */
	private void find() {
		im_back.setOnClickListener(this);
		img_send.setOnClickListener(this);
		next.setOnClickListener(this);
	}
	/**
	 * 初始化组件
	 */
	private void initViews() {
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		im_back = (ImageView) findViewById(R.id.cbire_my);
		phone = (EditText) findViewById(R.id.regist_tele);
		img_send = (Button) findViewById(R.id.img_sendto);
		next = (Button) findViewById(R.id.img_next);
		// The button background is cast to GradientDrawable, so the layout must give it a shape
		// drawable for this cast to succeed.
		GradientDrawable myGrad = (GradientDrawable) next.getBackground();
		myGrad.setColor(Color.parseColor(themeColor));
		yancode = (EditText) findViewById(R.id.put_code);
		first_pass = (EditText) findViewById(R.id.firstword_pass);
		firmword = (EditText) findViewById(R.id.firmword_pass);
		registSMS = (LinearLayout) findViewById(R.id.IsSendRegistSMS);
		daojishi = (LinearLayout) findViewById(R.id.daojishi);
		// When the setting is zero, both the code row and the countdown row are hidden; otherwise
		// only the code row is made visible and the countdown keeps its layout visibility.
		if (IsSendRegistSMS == 0) {
			registSMS.setVisibility(View.GONE);
			daojishi.setVisibility(View.GONE);
		} else {
			registSMS.setVisibility(View.VISIBLE);
		}
		gotoPhone = (TextView) findViewById(R.id.goto_bindPhone);
		gotoPhone.setTextColor(Color.parseColor(themeColor));
		gotoPhone.setOnClickListener(this);
		skip = (TextView) findViewById(R.id.skip_text);
		skip.setTextColor(Color.parseColor(themeColor));
		ImageView skipImg = (ImageView) findViewById(R.id.skip_img);
		skipImg.setColorFilter(Color.parseColor(themeColor));
		title = (TextView) findViewById(R.id.title_regist);
		RelativeLayout add = (RelativeLayout) findViewById(R.id.add);
		LinearLayout skip_regis = (LinearLayout) findViewById(R.id.skip_regist);
		skip_regis.setOnClickListener(this);
		if(flag == 2){
			title.setText("第三方登录-资料完善");
			add.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置监听事件
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cbire_my:
			finish();
			break;
		case R.id.skip_regist:
			finish();
			break;
		case R.id.img_sendto:
			String ph = phone.getText().toString().trim();
			if (ph.length() == 0) {
				Toast.makeText(this, R.string.register_phone_hint,Toast.LENGTH_SHORT).show();
				return;
			}else if(!isCellphone(ph)){
				Toast.makeText(this, R.string.err_phone_format,Toast.LENGTH_SHORT).show();
				return;
			}else{
				// PhoneCodeTask reads the phone text when it is constructed here on the UI thread,
				// so the number sent is the one just checked.
				new PhoneCodeTask().execute();
			}
			break;
		case R.id.goto_bindPhone:
			Intent intent = new Intent(RegisterActivity.this,SettingLinkPhone.class);
			intent.putExtra("flag", 1);
			// Request code 123 pairs with onActivityResult, which closes this screen when the
			// binding screen returns 123.
			this.startActivityForResult(intent,123);
			break;
		case R.id.img_next:
			// Stores the trimmed inputs in fields because the tasks started below read these
			// fields, not the views.
			usertele = phone.getText().toString().trim();
			yzcode = yancode.getText().toString().trim();
			first_word = first_pass.getText().toString().trim();
			firm_word = firmword.getText().toString().trim();
			if (usertele.length() == 0) {
				Toast.makeText(this, R.string.register_phone_hint,Toast.LENGTH_SHORT).show();
				return;
			} else if (!isCellphone(usertele)) {
				Toast.makeText(this, R.string.err_phone_format,Toast.LENGTH_SHORT).show();
				return;
			}else if(IsSendRegistSMS != 0 && (yzcode.length() == 0)){
				Toast.makeText(this, R.string.register_verify_hint,Toast.LENGTH_SHORT).show();
				return;
			}else if (first_word.length() == 0) {
				Toast.makeText(this, R.string.passwrodhint,Toast.LENGTH_SHORT).show();
				return;
			} else if (first_word.length() < 6 || first_word.length() > 16) {
				Toast.makeText(this, R.string.leastpassword,Toast.LENGTH_SHORT).show();
				return;
			} else if (firm_word.length() == 0) {
				Toast.makeText(this, R.string.nofirm_pass,Toast.LENGTH_SHORT).show();
				return;
			}else if(firm_word.length() != 0 && !first_word.equals(firm_word)){
				Toast.makeText(this, R.string.noeque,Toast.LENGTH_SHORT).show();
				return;
			}else{
				// The button is disabled to block repeat submissions; each failure path in the
				// tasks re-enables it and restores its label.
				next.setText("正在注册···");
				next.setClickable(false);
				new RegistTaskParam().execute();
			}			
			break;
		}
	}
	/**
	 * Requires exactly 11 ASCII digits across the whole string because matches() anchors both
	 * ends; "12345678901" passes, while a 10-digit string or one with a leading plus sign fails.
	 */
	public static boolean isCellphone(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		p = Pattern.compile("[0-9]{11}"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}
	
	/**
	 * Posts the registration with the phone, SMS code, device key and the MD5 of the confirmed
	 * password, which validation has already made equal to the first password.
	 */
	private class RegistTaskParam extends
	AsyncTask<URL, Void, ReJsonResult> {


		@Override
		protected ReJsonResult doInBackground(URL... params) {
			TaskParam param = new TaskParam();
			param.setCode(yzcode);
			param.setDeviceKey(getDeviceId_2());
			param.setNewsPaperGroupIdx("0000");
			param.setPassword(CommonUtils.MD5(firm_word));
			param.setPhone(usertele);
			HttpRequester request = new HttpRequester(RegisterActivity.this, 1);
			return request.request("https://api.newsapp.example/api/User/Register",param, ReJsonResult.class);
		}
		
		@Override
		protected void onPostExecute(ReJsonResult response){
			super.onPostExecute(response);
			// The offline toast is independent of the result; a null response is still handled
			// below.
			if (!NetUtils.isConnected(RegisterActivity.this)) {
				MyToast.showToast(RegisterActivity.this, "网络不给力！").show();
			}
			if(response != null){
				int code = response.getCode();
				
				// Code 0 means registered; in modes 1 and 2 the phone is bound to the existing
				// session before logging in.
				if(code == 0){
					if(flag == 2 || flag == 1){
						new RelatePhoneNumberTask().execute();
					}else{
						new DataSite().execute();
					}
				}else{
					next.setText("立即注册");
					next.setClickable(true);
				}
				// The server message is shown for both success and failure.
				Toast.makeText(RegisterActivity.this, response.getMessage(),Toast.LENGTH_SHORT).show();	
			}else{
				next.setText("立即注册");
				next.setClickable(true);
			}
		}
	}
	/**
	 * Binds the new phone and hashed password to the session id already held in AppContents.
	 */
	private class RelatePhoneNumberTask extends AsyncTask<URL, Void, RelatePhoneNumResult>{

		@Override
		protected RelatePhoneNumResult doInBackground(URL... params) {
			RelatePhoneNumParam param = new RelatePhoneNumParam(AppContents.getUserInfo().getSessionId(), usertele, CommonUtils.MD5(firm_word));
			HttpRequester request = new HttpRequester(RegisterActivity.this, 2);
			return request.request("https://api.newsapp.example/api/Auth/RelatePhoneNumber", param, RelatePhoneNumResult.class);
		}
		
		@Override
		protected void onPostExecute(RelatePhoneNumResult result) {
			super.onPostExecute(result);
			
			if (!NetUtils.isConnected(RegisterActivity.this)) {
				MyToast.showToast(RegisterActivity.this, "网络不给力！").show();
			}
			
			if(result != null){
				Toast.makeText(RegisterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();	
				if(result.getCode() == 0){
					SharedPreferences.Editor editor = settings.edit();
					// IsTemp is cleared only after a successful bind, before the login step runs.
					editor.putInt("IsTemp", 0);
					editor.commit();
					new DataSite().execute();        
				}else{
					next.setText("立即注册");
					next.setClickable(true);
				}
			}else{
				next.setText("立即注册");
				next.setClickable(true);
			}
		}
	}
	/**
	 * Logs in with the same phone and hashed password used for registration, then routes to the
	 * account screen or to the login screen.
	 */
	private class DataSite extends
	AsyncTask<URL, Void, LoginJsonResult> {

		@Override
		protected LoginJsonResult doInBackground(URL... params) {

			GetUserInfoParam infoParam = new GetUserInfoParam();
			LoginJsonParam param = new LoginJsonParam();
			param.setUid(usertele);
			param.setPwd(CommonUtils.MD5(firm_word));
			param.setDeviceKey(getDeviceId_2());
			param.setNewsPaperGroupId("0000");
			HttpRequester request = new HttpRequester(RegisterActivity.this,
					1);
			return request.request("https://api.newsapp.example/api/Auth/CheckUserPWD", param,
					LoginJsonResult.class);
		}

		@Override
		protected void onPostExecute(LoginJsonResult response) {
			super.onPostExecute(response);
			if (!NetUtils.isConnected(RegisterActivity.this)) {
				MyToast.showToast(RegisterActivity.this, "网络不给力！").show();
			}
			if (response != null) {
				int code = response.getCode();
				if (code == 0) {
					// On success, the login info is stored before SettingZhanghu opens and this
					// screen finishes; on failure or a null response, LoginActivity opens for a
					// result and this screen stays open.
					setDataToLactionLogin(response);
					Intent bind = new Intent(RegisterActivity.this,SettingZhanghu.class);
					RegisterActivity.this.startActivity(bind);
					RegisterActivity.this.finish();
				} else {
					Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
			}else{
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
			
			// Runs on every outcome, so the button is usable again if this screen is still shown.
			next.setText("立即注册");
			next.setClickable(true);
		}
	}
	
	private class PhoneCodeTask extends AsyncTask<URL, Void, RegisterJsonResult>{
		/**
		 * Captured at construction on the UI thread so doInBackground never touches the EditText
		 * off the UI thread.
		 */
		String tele = phone.getText().toString().trim();

		@Override
		protected RegisterJsonResult doInBackground(URL... params) {
			RegistParam param = new RegistParam();
			param.setPhone(tele);
			param.setNewspaperGroupIdx(Integer.parseInt("0000"));
			HttpRequester httpRequester = new HttpRequester(RegisterActivity.this, 2);
			return httpRequester.request("https://api.newsapp.example/api/User/GetRegisterPhoneCode", param, RegisterJsonResult.class);
		}
		
		@Override
		protected void onPostExecute(RegisterJsonResult result) {
			super.onPostExecute(result);
			if (!NetUtils.isConnected(RegisterActivity.this)) {
				MyToast.showToast(RegisterActivity.this, "网络不给力！").show();
			}
			// Only the server message is shown; this task never disabled the button, so nothing is
			// restored here.
			if(result != null){
				Toast.makeText(RegisterActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				
			}
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// Both the request code and the result code must be 123 for this screen to close.
		if(requestCode == 123 && resultCode ==123 ){
			finish();
		}
	}
	
	/**
	 * Copies the user name, id, token, phone, real name and sex from the response into the shared
	 * user info, along with the lowercased MD5 of the password; response.getData() must be
	 * non-null.
	 */
	private void setDataToLactionLogin(LoginJsonResult response) {
		
		AppContents
		.getUserInfo()
		.setLoginInfo(
				response.getData().getUser_Name(),
				CommonUtils.MD5(firm_word).toLowerCase(),
				response.getData().getID(),
				response.getToken(), response.getData().getPhone());
		AppContents.getUserInfo().setRealName(response.getData().getUser_RealName());
		AppContents.getUserInfo().setSex(response.getData().getSex());
	}
	/**
	 * Builds a device key by joining the IMEI, a digit string derived from Build fields, the
	 * Android ID, the Wi-Fi MAC and the Bluetooth MAC, then MD5-hashing the result and rendering
	 * it as uppercase hex; TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission.
	 */
	private String getDeviceId_2(){
		 
		 TelephonyManager tm=(TelephonyManager)this
		     .getSystemService(this.TELEPHONY_SERVICE);
		 String szImei = tm.getDeviceId();
		 // A constant prefix followed by 13 digits, each being a Build string's length mod 10; for
		 // example, a BRAND of length 6 contributes "6", so the result is always 15 characters.
		 String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
		 String m_szAndroidID = Settings.Secure.getString(getContentResolver() , Settings.Secure.ANDROID_ID);
		 WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);         String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		 BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();    String m_szBTMAC = m_BluetoothAdapter != null ? m_BluetoothAdapter.getAddress() : null; 
		 // Any null part, such as a missing Bluetooth adapter, is added to the string as the text
		 // "null" by Java string concatenation.
		 String m_szLongID = szImei + m_szDevIDShort + m_szAndroidID+ m_szWLANMAC + m_szBTMAC; 
		 MessageDigest m=null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		m.update(m_szLongID.getBytes(),0,m_szLongID.length());
		byte p_md5Data[] = m.digest(); 
		String m_szUniqueID = new String();
		for (int i=0;i<p_md5Data.length;i++) {
			// Masking turns the signed byte into 0 to 255, and single-digit values get a leading
			// zero; byte 0x0A gives "0a" and byte -1 gives "ff", so the 16 digest bytes always
			// produce 32 characters.
			int b =  (0xFF & p_md5Data[i]);
			if (b <= 0xF)  m_szUniqueID+="0";         
				m_szUniqueID+=Integer.toHexString(b);
		}
		m_szUniqueID = m_szUniqueID.toUpperCase();
		if ("".equals(m_szUniqueID ))
			m_szUniqueID = "000000000000000";
		return m_szUniqueID;
	}
}
