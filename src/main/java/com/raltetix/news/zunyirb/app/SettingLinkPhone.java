/*
 * Links a phone number and password to the current session's account, then signs in with them.
 * Pressing finish checks that both fields are filled, locks the button and runs
 * RelatePhoneNumberTask. On success it marks the user as no longer temporary and chains
 * GetUserInfo, which checks the same credentials, stores the login data in AppContents user info,
 * sets result 123 and closes the screen. Both tasks read the shared sUserName and sPassWord
 * fields, so GetUserInfo must only run after the relate step has filled them.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.GetUserInfoParam;
import com.raltetix.news.zunyirb.net.data.LoginJsonParam;
import com.raltetix.news.zunyirb.net.data.LoginJsonResult;
import com.raltetix.news.zunyirb.net.data.RelatePhoneNumParam;
import com.raltetix.news.zunyirb.net.data.RelatePhoneNumResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

/**
 * @描述 关联手机号
 */
public class SettingLinkPhone extends BaseActivity {

    private ImageView back;
    private Button finish;
    private EditText eUserName;
    private EditText ePassWord;
    private SharedPreferences settings;
    private String themeColor;
    private FrameLayout titleBg;
    private TextView forget;
    private TextView regist;
    private String sUserName;
    private String sPassWord;
    /**
     * Read from the "flag" intent extra, default 0; a value of 1 hides the register row.
     */
    private int flag;

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.back_link:
                    finish();
                    break;
                case R.id.finish:
                    // Both values are trimmed, so input made only of spaces counts as empty and
                    // stops the request.
                    sUserName = eUserName.getText().toString().trim();
                    sPassWord = ePassWord.getText().toString().trim();
                    if (sUserName == null || sUserName.length() == 0) {
                        Toast.makeText(SettingLinkPhone.this, "请输入手机号码！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    } else if (sPassWord == null || sPassWord.length() == 0) {
                        Toast.makeText(SettingLinkPhone.this, "请输入密码！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The button text and clickability act as a busy guard; every failure path
                    // below restores "完成" and clickable.
                    finish.setText("正在绑定···");
                    finish.setClickable(false);
                    new RelatePhoneNumberTask().execute();
                    
                    break;
                case R.id.forget_pass:
                     Intent forget = new Intent(SettingLinkPhone.this, ForgetPassActivity.class);
                     startActivity(forget);
                    break;
                case R.id.goto_regist:
                    Intent registIntent = new Intent(SettingLinkPhone.this, RegisterH5Activity.class);
                    // Opens registration with flag 1 and closes this screen, so the user does not
                    // return here afterwards.
                    registIntent.putExtra("INTENT_REGISTER_FLAG", 1);
                    startActivity(registIntent);
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_linkphone);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        themeColor = settings.getString("ThemeColor", "#e76414");
        initStatueBarColor(R.id.top_view, themeColor);
        View layoutAll = findViewById(R.id.layout_All);
        // Must be read before initView, which decides from it whether to hide the register row.
        flag = getIntent().getIntExtra("flag", 0);
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        titleBg = (FrameLayout)findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        back = (ImageView)findViewById(R.id.back_link);
        back.setOnClickListener(clickListener);
        finish = (Button)findViewById(R.id.finish);
        // The button background must be a GradientDrawable, or this cast throws
        // ClassCastException; it is recoloured to the theme color.
        GradientDrawable gd = (GradientDrawable)finish.getBackground();
        gd.setColor(Color.parseColor(themeColor));
        finish.setOnClickListener(clickListener);
        forget = (TextView) findViewById(R.id.forget_pass);
        forget.setOnClickListener(clickListener);
        eUserName = (EditText)findViewById(R.id.use_name);
        ePassWord = (EditText)findViewById(R.id.password_use);
        LinearLayout regist_Linear = (LinearLayout)findViewById(R.id.regist_linear);
        regist = (TextView)findViewById(R.id.goto_regist);
        regist.setTextColor(Color.parseColor(themeColor));
        regist.setOnClickListener(clickListener);
        // Only an intent extra of 1 hides registration; any other value leaves it visible.
        if (flag == 1) {
            regist_Linear.setVisibility(View.GONE);
        }
    }

    /**
     * Second step after a successful relate: checks the linked phone and password and receives the
     * login data for this user.
     */
    public class GetUserInfo
            extends AsyncTask<URL, Void, LoginJsonResult> {

        @Override
        protected LoginJsonResult doInBackground(URL... params) {
            GetUserInfoParam userInfoParam = new GetUserInfoParam();
            LoginJsonParam loginJsonParam = new LoginJsonParam();
            loginJsonParam.setUid(sUserName);
            // The password is sent as its MD5 hash, as in the relate request.
            loginJsonParam.setPwd(CommonUtils.MD5(sPassWord));
            loginJsonParam.setDeviceKey(CommonMethod.getDeviceId(SettingLinkPhone.this));
            loginJsonParam.setNewsPaperGroupId("2414");
            HttpRequester requester = new HttpRequester(SettingLinkPhone.this, 1);
            String url = "https://api.example/api/Auth/CheckUserPWD";
            LoginJsonResult userInfoResult = requester.request(url, loginJsonParam,
                    LoginJsonResult.class);
            return userInfoResult;
        }

        @Override
        protected void onPostExecute(LoginJsonResult result) {
            super.onPostExecute(result);
            finish.setText("完成");
            finish.setClickable(true);
            // On success the caller gets result code 123 before the screen closes; on a null
            // result or a non-zero code the button is restored and the screen stays open with no
            // message.
            if (result != null && result.getCode() == 0){
                SettingLinkPhone.this.setResult(123);
                setDataToLactionLogin(result);
                finish();
            }
            
        }

    }
    
    /**
     * First step: asks the server to attach the phone and hashed password to the account of the
     * current session id.
     */
    private class RelatePhoneNumberTask extends AsyncTask<URL, Void, RelatePhoneNumResult> {
        @Override
        protected RelatePhoneNumResult doInBackground(URL... params) {
            // Reads the fields again, so sUserName and sPassWord hold exactly what was sent;
            // GetUserInfo reuses them.
            sUserName = eUserName.getText().toString().trim();
            sPassWord = ePassWord.getText().toString().trim();
            HttpRequester requester = new HttpRequester(SettingLinkPhone.this, 2);
            RelatePhoneNumParam param = new RelatePhoneNumParam(
                    AppContents.getUserInfo().getSessionId(), sUserName,
                    CommonUtils.MD5(sPassWord));

            String url = "https://api.example/api/Auth/RelatePhoneNumber";
            RelatePhoneNumResult result = requester.request(url, param,
                    RelatePhoneNumResult.class);

            return result;

        }

        @Override
        protected void onPostExecute(RelatePhoneNumResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // The server's message is shown whether or not the code signals success.
                Toast.makeText(SettingLinkPhone.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                if (result.getCode() == 0) {
                    // Code 0: the user is marked as not temporary, and the login step runs with
                    // the button still locked.
                    AppContents.getUserInfo().setIsTemp(0);
                    new GetUserInfo().execute();
                }else {
                    // The server refused, so the button is unlocked for another try.
                    finish.setText("完成");
                    finish.setClickable(true);
                }
            } else {
                // A null result gets a generic retry message instead of a server text.
                Toast.makeText(SettingLinkPhone.this, "绑定失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                finish.setText("完成");
                finish.setClickable(true);
            }
        }
    }
    /**
     * @desc setDataToLactionLogin 设置用户属性
     * @param result
     */
    private void setDataToLactionLogin(LoginJsonResult result) {
        // 登录信息写入user
        AppContents.getUserInfo().setLoginInfo(result.getData().getUser_Name(),
                CommonUtils.MD5(sPassWord).toLowerCase(),
                result.getData().getID(), result.getToken(),
                result.getData().getPhone());
        //真实姓名
        AppContents.getUserInfo().setRealName(result.getData().getUser_RealName());
        // 性别
        AppContents.getUserInfo().setSex(result.getData().getSex());
    }
}
