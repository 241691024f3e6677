/*
 * Runs the sign-up form for one volunteer activity, whose id arrives as an intent extra. On create
 * it binds the views, reads that id and starts EDetailsTask, which fetches the user's saved
 * applicant details and fills the form with them. Tapping submit copies the six fields into the
 * String members, checks them in a fixed order, and only then starts Addmodifya. Addmodifya reads
 * those members on a background thread, so onClick must assign them before it starts the task. A
 * reply with the success message shows a toast and closes the screen.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.view.BaseClickListener;

//报名活动界面
public class Sign_upActivity extends Activity implements View.OnClickListener {
    private EditText et_name, et_age, et_phone, et_id, et_team;//姓名、年龄、电话号码、身份证、单位
    private TextView et_sex;//性别
    private String name, sex, age, phone, id, team;//把各个数据赋值为string
    /**
     * Comes from the "VolunteerActivityId" intent extra and is 0 when the extra is missing. It is
     * sent only in the save request's query string.
     */
    private int VolunteerActivityId;
    /**
     * Passed to Color.parseColor when the sex dialog opens, so it must be a colour string that
     * method accepts, or the dialog throws.
     */
    private String themeColor;
    private SharedPreferences settings;//数据缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        themeColor = AppContents.getParameters().getThemeColor();
        // Views are bound before the details task starts, so the fields exist when its result is
        // written into them on the UI thread.
        ininView();//初始化控件
        ininData();//初始化数据
        ininContent();//初始化内容
    }

    private void ininContent() {

    }

    private void ininView() {
        findViewById(R.id.mode_byback).setOnClickListener(this);//返回键
        findViewById(R.id.tv_true).setOnClickListener(this);//提交键
        et_name = (EditText) findViewById(R.id.et_name);//各个填写姓名
        et_sex = (TextView) findViewById(R.id.et_sex);
        et_age = (EditText) findViewById(R.id.et_age);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_id = (EditText) findViewById(R.id.et_id);
        et_team = (EditText) findViewById(R.id.et_team);
        // Sex is chosen from a dialog rather than typed, so only the two labels the dialog writes
        // can normally reach the check in onClick.
        et_sex.setOnClickListener(Sign_upActivity.this);
    }

    private void ininData() {
        VolunteerActivityId = getIntent().getIntExtra("VolunteerActivityId", 0);
        EDetailsTask eDetailsTask = new EDetailsTask();
        eDetailsTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mode_byback://返回
                finish();
                break;
            case R.id.tv_true:
                // Copied into fields rather than locals because Addmodifya reads them later, off
                // the UI thread.
                name = et_name.getText().toString().trim();
                sex = et_sex.getText().toString().trim();
                age = et_age.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                id = et_id.getText().toString().trim();
                team = et_team.getText().toString().trim();
                // Each value is trimmed first, so a field holding only spaces counts as empty and
                // shows the incomplete-form toast.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(age) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(team)) {
                    boolean phoneValid = isMobile(phone);
                    boolean idValid = isLegalId(id);
                    if (sex.equals("男") || sex.equals("女")) {
                        // Only an upper bound is checked; for example "121" is rejected and "0"
                        // passes. An age that does not parse as an int is rejected the same way.
                        int ageValue;
                        try {
                            ageValue = Integer.parseInt(age);
                        } catch (NumberFormatException e) {
                            ageValue = Integer.MAX_VALUE;
                        }
                        // Checks run in order (age, then phone, then ID), and only the first
                        // failure is shown. Phone and ID validity were computed before the sex
                        // check, but they are reported only after age passes.
                        if (ageValue > 120) {
                            Toast.makeText(this, "请输入正确年龄！", Toast.LENGTH_SHORT).show();
                        } else if (!phoneValid) {
                            Toast.makeText(this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();

                        } else if (!idValid) {
                            Toast.makeText(this, "请输入正确的身份证号码！", Toast.LENGTH_SHORT).show();
                        } else {
                            // An AsyncTask instance can execute only once, so each submit creates
                            // a new one.
                            Addmodifya addmodifya = new Addmodifya();
                            addmodifya.execute();
                        }
                    } else {
                        Toast.makeText(this, "请输入正确的性别", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "请完善报名信息！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.et_sex:
                ChangeSexDialog();
                break;
        }
    }

    /**
     * 正则表达式：验证手机号
     */
    public static boolean isMobile(String mobile) {

        // matches needs the whole string to fit: "13812345678" passes (1, then 3, then nine
        // digits), while "12812345678" fails on the second digit and a 10-digit number fails on
        // length.
        if (TextUtils.isEmpty(mobile))
            return false;
        else
            return mobile.matches("[1][3456789]\\d{9}");
    }

    /**
     * 身份证号验证的工具（身份证号码为15位或者18位，15位时全为数字，18位前17位为数字，最后一位是校验位，可能为数字或字符X。）
     *
     * @param idCard 15或18位身份证号
     * @return 验证通过返回true，不通过返回false
     */
    public static boolean isLegalId(String idCard) {
        // Upper-casing first lets a trailing lowercase x pass, so 17 digits plus "x" is accepted.
        // Only length and character classes are checked; the check digit is not computed. A null
        // argument would throw, but onClick passes only non-empty text.
        return idCard.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }

    private void ChangeSexDialog() {
        final Dialog dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.chose_set);
        dialog.setCancelable(true);//设置dialog可被返回键取消
        dialog.show();
        Button button = (Button) dialog.findViewById(R.id.sure_tcell);
        // The button background must be a GradientDrawable (a shape drawable in the layout), or
        // this cast throws ClassCastException.
        GradientDrawable myGrad = (GradientDrawable) button.getBackground();
        myGrad.setColor(Color.parseColor(themeColor));
        button.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                dialog.dismiss();
            }
        });
        TextView sex_nv = (TextView) dialog.findViewById(R.id.sex_nv);
        sex_nv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each option closes the dialog and writes its label into the sex field, which
                // onClick later compares against the same two strings.
                et_sex.setText("女");
            }
        });
        TextView sex_nan = (TextView) dialog.findViewById(R.id.sex_nan);
        sex_nan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                et_sex.setText("男");
            }
        });
    }

    /**
     * Loads the applicant details already stored for the session token and copies them into the
     * form, so a returning user sees them prefilled.
     */
    private class EDetailsTask extends AsyncTask<Void, Void, Enrolmentdetails> {

        @Override
        protected Enrolmentdetails doInBackground(Void... params) {
            HttpRequester httpRequester = new HttpRequester(Sign_upActivity.this, 2);
            EDetailsParam eDetailsParam = new EDetailsParam();
            eDetailsParam.setToken(AppContents.getUserInfo().getSessionId());
            return httpRequester.request("https://cms.example/api/VolunteerActivity/GetApplyPersonDetail", eDetailsParam, Enrolmentdetails.class);
        }

        @Override
        protected void onPostExecute(Enrolmentdetails E) {
            super.onPostExecute(E);
            if (E != null) {
                // Any other message is passed to isLogin, which opens the login screen only when
                // the session id is null or empty. A null result does nothing.
                if (E.getMessage().equals("返回成功")) {
                    et_name.setText(E.getData().getApplyName());
                    // Sex code 0 maps to the male label and any other value to the female label.
                    // Addmodifya uses the reverse mapping of 0 and 1.
                    if ("0".equals(String.valueOf(E.getData().getSex()))) {
                        et_sex.setText("男");
                    } else {
                        et_sex.setText("女");
                    }
                    // Age is an int in the reply, and appending "" turns it into text for the
                    // EditText.
                    et_age.setText(E.getData().getAge() + "");
                    et_phone.setText(E.getData().getTel());
                    et_id.setText(E.getData().getIDNumber());
                    et_team.setText(E.getData().getCompanyName());
                } else {
                    isLogin();
                }

            }
        }
    }

    /**
     * Sends the checked form to the save endpoint, using the field values captured in onClick.
     */
    private class Addmodifya extends AsyncTask<Void, Void, Addmodify> {
        @Override
        protected Addmodify doInBackground(Void... params) {
            AddmodifyParam addmodifyParam = new AddmodifyParam();
            addmodifyParam.setApplyName(name);
            // onClick has already limited sex to these two labels, so one branch always sets the
            // code.
            if (sex.equals("男")) {
                addmodifyParam.setSex(0);
            } else if (sex.equals("女")) {
                addmodifyParam.setSex(1);
            }
            // Cannot throw in the normal path, because onClick rejects any age that does not parse
            // before it starts this task.
            addmodifyParam.setAge(Integer.parseInt(age));
            addmodifyParam.setTel(phone);
            addmodifyParam.setIDNumber(id);
            addmodifyParam.setCompanyName(team);
            HttpRequester httpRequester = new HttpRequester(Sign_upActivity.this, 1);
            // The token and activity id travel in the query string, and the applicant fields go in
            // the parameter object.
            return httpRequester.request("https://cms.example/api/VolunteerActivity/ActivityApplyPersonSave" + "?Token=" + AppContents.getUserInfo().getSessionId() +
                    "&VolunteerActivityId=" + VolunteerActivityId, addmodifyParam, Addmodify.class);
        }

        @Override
        protected void onPostExecute(Addmodify E) {
            super.onPostExecute(E);
            if (E != null) {
                // Only this exact message closes the screen. A null result or any other message
                // leaves the form open with no feedback.
                if ("报名成功".equals(E.getMessage())) {
                    Toast.makeText(Sign_upActivity.this, "报名成功!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    /**
     * 登录判断
     *
     * @return true 登录成功
     */
    private boolean isLogin() {
        // A null or empty session id counts as logged out. In that case it opens LoginActivity for
        // a result with request code 0 and a slide-up animation, then returns false.
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
            Intent i = new Intent(this, LoginActivity.class);
            startActivityForResult(i, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }

}
