/*
 * Shows a sign-up form for a volunteer activity, prefilled from an applicant record passed in the
 * Intent, and saves it to the server. onCreate binds the views and then reads the Intent extras,
 * keeping the activity id and claim ids in fields for the later save. Pressing the confirm text
 * copies the trimmed fields into String fields, validates them, disables the button and starts
 * Addmodifya. That task reads those fields in the background and re-enables the button when it
 * finishes. isMobile and isLegalId are public static checks that the help-request form also calls.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.yanbian.bean.ImmediatelyClaimBean;
import com.raltetix.news.zunyirb.yanbian.bean.UpImmediatelyClainParam;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.view.BaseClickListener;

public class SignInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name;
    private TextView et_sex;
    private EditText et_age;
    private EditText et_phone;
    private EditText et_id;
    private EditText et_team;
    private TextView tvTrue;

    private String name;
    private String sex;
    private String age;
    private String phone;
    private String id;
    private String team;
    private RelativeLayout titleBg;
    private String themeColor;
    /**
     * Applicant record from the "PersonInfo" extra. It is null when the caller sent none, and then
     * the form starts empty.
     */
    private ImmediatelyClaimBean.DataBean.ActivityApplyPersonBean personInfo;
    /**
     * Taken from the "VolunteerActivityId" extra, 0 if absent, and sent as a query parameter on
     * save.
     */
    private int VolunteerActivityId;
    private SharedPreferences settings;
    /**
     * Taken from the "ClaimIDs" extra and passed unchanged into the save request. It is null if
     * the extra is missing.
     */
    private String ClaimIDs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        settings = getSharedPreferences("PrefsFile", 0);
        themeColor = AppContents.getParameters().getThemeColor();
        // themeColor must be read before ininView, which parses it for the title bar and the
        // confirm button.
        initStatueBarColor(R.id.top_view, themeColor);
        ininView();
        // Called after ininView because it writes into the bound EditTexts.
        ininData();
    }


    private void ininView() {
        findViewById(R.id.mode_byback).setOnClickListener(this);
        tvTrue = (TextView) findViewById(R.id.tv_true);
        titleBg = (RelativeLayout) findViewById(R.id.title_bg);
        et_name = (EditText) findViewById(R.id.et_name);
        et_sex = (TextView) findViewById(R.id.et_sex);
        et_age = (EditText) findViewById(R.id.et_age);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_id = (EditText) findViewById(R.id.et_id);
        et_team = (EditText) findViewById(R.id.et_team);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        tvTrue.setBackgroundColor(Color.parseColor(themeColor));

        et_sex.setOnClickListener(this);
        tvTrue.setOnClickListener(this);


    }

    private void ininData() {
        personInfo = (ImmediatelyClaimBean.DataBean.ActivityApplyPersonBean) getIntent().getSerializableExtra("PersonInfo");
        VolunteerActivityId = getIntent().getIntExtra("VolunteerActivityId", 0);
        ClaimIDs = getIntent().getStringExtra("ClaimIDs");
        if (personInfo != null) {
            et_name.setText(personInfo.getApplyName());

            // Code 0 maps to the first sex label and anything else to the second, matching the 0
            // and 1 written on save.
            if ("0".equals(String.valueOf(personInfo.getSex()))) {
                et_sex.setText("男");
            } else {
                et_sex.setText("女");
            }
            et_age.setText("" + personInfo.getAge());
            et_phone.setText(personInfo.getTel());
            et_id.setText(personInfo.getIDNumber());
            et_team.setText(personInfo.getCompanyName());
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.et_sex:
                ChangeSexDialog();
                break;
            case R.id.mode_byback:
                hintKeyBoard();
                finish();
                break;
            case R.id.tv_true:
                // Snapshot of all six fields. Addmodifya reads these fields, not the views.
                name = et_name.getText().toString().trim();
                sex = et_sex.getText().toString().trim();
                age = et_age.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                id = et_id.getText().toString().trim();
                team = et_team.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(sex) || TextUtils.isEmpty(age)
                        || TextUtils.isEmpty(phone) || TextUtils.isEmpty(id) || TextUtils.isEmpty(team)) {
                    Toast.makeText(SignInfoActivity.this, "请完善报名信息！", Toast.LENGTH_SHORT).show();
                } else {
                    // Both format checks run up front, but their results are only reported after
                    // the sex and age checks, so a bad sex is reported before a bad phone.
                    boolean mobile = isMobile(phone);
                    boolean legalId = isLegalId(id);
                    if (sex.equals("男") || sex.equals("女")) {
                        int ageValue;
                        try {
                            ageValue = Integer.parseInt(age);
                        } catch (NumberFormatException e) {
                            ageValue = Integer.MAX_VALUE;
                        }
                        // A non-numeric age becomes Integer.MAX_VALUE and so gets the same age
                        // toast as, say, "150".
                        if (ageValue > 120) {
                            Toast.makeText(SignInfoActivity.this, "请输入正确年龄！", Toast.LENGTH_SHORT).show();
                        } else {
                            if (mobile) {
                                if (legalId) {
                                    // The confirm button is disabled to block repeat submits while
                                    // the save is running. onPostExecute and onResume turn it back on.
                                    tvTrue.setEnabled(false);
                                    tvTrue.setClickable(false);
                                    new Addmodifya().execute();
                                } else {
                                    Toast.makeText(SignInfoActivity.this, "请输入正确的身份证号码！", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SignInfoActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(SignInfoActivity.this, "请输入正确的性别", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvTrue.setEnabled(true);
        tvTrue.setClickable(true);
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobile(String number) {

        // Null or empty gives false without reaching the regex. For example, an 11-digit string
        // starting 15 passes, while one starting 12, or one with 10 digits, fails.
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            //"[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3至9，"\\d{9}"代表后面必须是9位数字
            return number.matches("[1][3456789]\\d{9}");
        }
    }

    /**
     * 验证身份证
     */
    public static boolean isLegalId(String id) {
        // Upper-casing first lets a lowercase x count as the final character. It accepts 15
        // digits, or 17 digits followed by a digit or X. Only length and characters are tested,
        // and no checksum is computed. The id must not be null, since toUpperCase is called on it.
        return id.toUpperCase().matches("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
    }


    /**
     * Same chooser as in the help form: the two options write a sex label into et_sex and close
     * it, while the confirm button only closes it. The cast of that button's background requires a
     * GradientDrawable.
     */
    private void ChangeSexDialog() {
        final Dialog dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.chose_set);
        dialog.setCancelable(true);
        dialog.show();
        Button sure_choose = (Button) dialog.findViewById(R.id.sure_tcell);
        GradientDrawable drawableStar = (GradientDrawable) sure_choose.getBackground();
        drawableStar.setColor(Color.parseColor(themeColor));
        sure_choose.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_text = (TextView) dialog.findViewById(R.id.sex_nv);
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                et_sex.setText("女");
            }
        });
        TextView tv_photo = (TextView) dialog.findViewById(R.id.sex_nan);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                et_sex.setText("男");
            }
        });
    }

    /*
    * 修改和添加用户信息
    * */
    private class Addmodifya extends AsyncTask<Void, Void, Addmodify> {

        @Override
        protected Addmodify doInBackground(Void... params) {
            UpImmediatelyClainParam param = new UpImmediatelyClainParam();
            param.setApplyName(name);
            if (sex.equals("男")) {
                param.setSex(0);
            } else if (sex.equals("女")) {
                param.setSex(1);
            }
            // Cannot throw here, because onClick starts this task only after age parsed as an int.
            param.setAge(Integer.parseInt(age));
            param.setTel(phone);
            param.setIDNumber(id);
            param.setCompanyName(team);
            param.setClaimIDs(ClaimIDs);


            // Posts the param as the body to the save endpoint, with the session token and the
            // activity id from the Intent in the query.
            HttpRequester requester = new HttpRequester(SignInfoActivity.this, 1);
            Addmodify addmodify = requester.request("https://portal.example/api/VolunteerActivity/ActivityApplyPersonSave?Token="
                    + AppContents.getUserInfo().getSessionId() + "&VolunteerActivityId=" + VolunteerActivityId, param, Addmodify.class);
            return addmodify;
        }

        @Override
        protected void onPostExecute(Addmodify addmodify) {
            super.onPostExecute(addmodify);
            // A true state shows a fixed success toast, hides the keyboard and closes the screen.
            // Otherwise the server's message is shown and the form stays open. A null result shows
            // nothing.
            if (addmodify != null) {
                if (addmodify.getState()) {
                    Toast.makeText(SignInfoActivity.this, "认领成功!", Toast.LENGTH_SHORT).show();
                    hintKeyBoard();
                    finish();
                } else {
                    Toast.makeText(SignInfoActivity.this, addmodify.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // Runs on every outcome, including a null result, so the user can submit again after a
            // failure.
            tvTrue.setEnabled(true);
            tvTrue.setClickable(true);
        }
    }


}
