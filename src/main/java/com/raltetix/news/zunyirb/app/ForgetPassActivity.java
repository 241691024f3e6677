/*
 * Lets a user reset a forgotten password in two server steps: request a verification code for an
 * 11-digit phone number, then submit that code with a new password. Clicks are routed through
 * onClick, which validates the form fields and starts one of two AsyncTasks. Each task copies the
 * field text on the UI thread, makes an HttpRequester call in the background and reports the
 * server's message in a toast. The reset task disables the confirm button while it runs,
 * re-enables it when done, and closes the screen on success.
 */
package com.raltetix.news.zunyirb.app;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.net.data.FindPasswordChangepdParam;
import com.raltetix.news.zunyirb.net.data.FindPasswordJsonParam;
import com.raltetix.news.zunyirb.net.data.FindPasswordJsonResult;
import com.raltetix.news.zunyirb.net.data.RegisterJsonResult;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private Button send,sure;
	private SharedPreferences settings;
	private String usertele,yzcode,fold_word,fnew_word;
	private EditText user_tele,yanzheng,old_pass,new_pass;
    private String themeColor;
	private FrameLayout titleBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pass_forget);
		settings = getSharedPreferences("PrefsFile", 0);
		// themeColor must be set before initViews, which passes it to Color.parseColor for the
		// title bar.
		themeColor = initStatueBarColor(R.id.top_view);
		initViews();
		// find registers listeners on the views that initViews looks up, so it has to run second.
		find();
	}

	private void initViews() {
		titleBg = (FrameLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		back = (ImageView)findViewById(R.id.cpass_myback);
		send = (Button)findViewById(R.id.ipass_sendto);
		user_tele = (EditText)findViewById(R.id.epass_tele);
		sure = (Button)findViewById(R.id.fine_sure);
		yanzheng = (EditText)findViewById(R.id.code_yanzh);
		old_pass = (EditText)findViewById(R.id.first_ipass);
		new_pass = (EditText)findViewById(R.id.firmp_pass);
	}

	private void find(){
		back.setOnClickListener(this);
		send.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cpass_myback:
			finish();
			break;
		// Checks run in order and stop at the first failure, so the user sees one toast at a time;
		// the reset task starts only when every check passes.
		case R.id.fine_sure:
			if (!NetUtils.isConnected(ForgetPassActivity.this)) {
				MyToast.showToast(ForgetPassActivity.this, "网络不给力！").show();
				break;
			}
			else{
				usertele = user_tele.getText().toString().trim();
				yzcode = yanzheng.getText().toString().trim();
				fold_word = old_pass.getText().toString().trim();
				fnew_word = new_pass.getText().toString().trim();
				if (usertele.length() == 0) {
					Toast.makeText(ForgetPassActivity.this, R.string.register_phone_hint,Toast.LENGTH_SHORT).show();
					break;
				}
				if (!isCellphone(usertele)) {
					Toast.makeText(ForgetPassActivity.this,R.string.err_phone_format, Toast.LENGTH_SHORT).show();
					break;
				}
				if (yzcode.length()==0){
					Toast.makeText(ForgetPassActivity.this, R.string.register_verify_hint, Toast.LENGTH_SHORT).show();
					break;
				}
				if (fold_word.length()==0) {
					Toast.makeText(ForgetPassActivity.this, R.string.passwrodhint, Toast.LENGTH_SHORT).show();
					break;

				}
				// The minimum of 6 applies to the first password field only, and the second field
				// is just compared to it. For example, "abc123" in both fields passes, while
				// "abc12" stops here.
				if (fold_word.length()<6) {
					Toast.makeText(ForgetPassActivity.this, R.string.leastpassword, Toast.LENGTH_SHORT).show();
					break;
				}
				if (fnew_word.length()==0) {
					Toast.makeText(ForgetPassActivity.this, R.string.nofirm_pass, Toast.LENGTH_SHORT).show();
					break;
				}
				// fnew_word is already known to be non-empty here, so a mismatch between the two
				// password fields alone blocks the request.
				if (fnew_word.length()!=0 && !fold_word.equals(fnew_word)){
					Toast.makeText(ForgetPassActivity.this, R.string.noeque, Toast.LENGTH_SHORT).show();
					break;

				}
				// Disabling the button keeps repeated taps from starting parallel reset tasks;
				// PasswordChangeTask.onPostExecute restores the label and clickability.
				sure.setText("正在加载中···");
				sure.setClickable(false);
				(new PasswordChangeTask()).execute();
				break;
			}

		// Requesting a code validates only the phone field, and the send button stays clickable
		// while the request runs.
		case R.id.ipass_sendto:
			if (!NetUtils.isConnected(ForgetPassActivity.this)) {
				MyToast.showToast(ForgetPassActivity.this, "网络不给力！").show();
				break;
			}else{
				String strphone = user_tele.getText().toString().trim();
				if (strphone.length() == 0) {
					Toast.makeText(ForgetPassActivity.this,R.string.register_phone_hint, Toast.LENGTH_SHORT).show();
					break;
				}
				if (!isCellphone(strphone)) {
					Toast.makeText(ForgetPassActivity.this,R.string.err_phone_format, Toast.LENGTH_SHORT).show();
					break;
				}
				(new FindCode()).execute();
				break;
			}
		default:
			break;
		
		}
		
	}

	/**
	 * matches() requires the whole string to fit, so this accepts exactly 11 ASCII digits.
	 * "13800138000" passes, but a 10-digit number or one with a leading "+86" fails. Callers trim
	 * the text first, so surrounding spaces are ignored.
	 */
	public static boolean isCellphone(String handset) {
		Pattern pattern = Pattern.compile("[0-9]{11}");
		Matcher matcher = pattern.matcher(handset);
		return matcher.matches();
	}

	private class FindCode extends AsyncTask<Void, Void, FindPasswordJsonResult>{
		/**
		 * The initializer runs when the task is constructed on the UI thread, so doInBackground
		 * never reads the EditText itself.
		 */
		String strphone = user_tele.getText().toString().trim();
		@Override
		protected FindPasswordJsonResult doInBackground(Void... params) {
			FindPasswordJsonParam param  = new FindPasswordJsonParam();
			param.setPhone(strphone);
			HttpRequester request = new HttpRequester(ForgetPassActivity.this, 2);
			
			FindPasswordJsonResult result = request.request("https://cmsapi.newsportal.example/api/User/ForgetPassword", param,FindPasswordJsonResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(FindPasswordJsonResult result) {
			// A zero and a nonzero code both show the server's message, while a null result shows
			// nothing.
			if (result!=null) {
				
				if (result.getCode()==0) {
					Toast.makeText(ForgetPassActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else {
					Toast.makeText(ForgetPassActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private class PasswordChangeTask extends AsyncTask<URL, Void, RegisterJsonResult>{
		/**
		 * These values are copied at construction, as in FindCode. The password sent comes from
		 * new_pass, which validation already required to equal old_pass.
		 */
		String str_newpass = new_pass.getText().toString().trim();
		String str_yanzheng = yanzheng.getText().toString().trim();
		String str_phone = user_tele.getText().toString().trim();
		@Override
		protected RegisterJsonResult doInBackground(URL... params) {
			HttpRequester requester = new HttpRequester(ForgetPassActivity.this, 1);
			FindPasswordChangepdParam param  = new FindPasswordChangepdParam();
			// The password is sent only as the digest from CommonUtils.MD5, together with the
			// verification code, in the request object.
			param.setNewPwd(CommonUtils.MD5(str_newpass));
			param.setCheckCode(str_yanzheng);
			// The phone number goes in the query string while the code and password go in the
			// param object; validation limited it to digits.
			String resultGson = "https://cmsapi.newsportal.example/api/User/ChangePassword?Phone="+str_phone;
			RegisterJsonResult jsonresult = requester.request(resultGson, param, RegisterJsonResult.class);
			return jsonresult;
		}
		
		@Override
		protected void onPostExecute(RegisterJsonResult result) {
			// Success needs a non-null result with code 0; any other outcome shows a fixed failure
			// toast instead of the server's message.
			if (result!=null && result.getCode()==0) {
				Toast.makeText(ForgetPassActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				finish();
			}else {
				Toast.makeText(ForgetPassActivity.this,"找回密码失败", Toast.LENGTH_SHORT).show();
			}
			// This runs on both paths, so the button works again after a failure; on success,
			// finish() has already been called.
			sure.setText("确定");
			sure.setClickable(true);
		}
		
	}

}
