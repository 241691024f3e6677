/*
 * Shows a help-request form, fills it from the user's saved applicant record and sends it back to
 * the server. onCreate binds the views and at once starts GetSeekHelpContact, whose result, if
 * any, fills every field except the request text. Pressing the confirm button makes upData copy
 * the trimmed field texts into the String fields and check them in order. Only if all checks pass
 * does UpSeekHelpContact run, reading those same fields on a background thread. The sex field is
 * not typed but set from the ChangeSexDialog chooser, and both tasks map its two labels to the
 * codes 0 and 1.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.yanbian.bean.GetSeekHelpBean;
import com.raltetix.news.zunyirb.yanbian.bean.UpSeekHelpBean;
import com.raltetix.news.zunyirb.yanbian.bean.UpSeekHelpParam;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.view.BaseClickListener;

public class SeekHelpActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name;
    private TextView et_sex;
    private EditText et_age;
    private EditText et_id_number;
    private EditText et_home_address;
    private EditText et_phone;
    private EditText et_community_phone;
    private EditText et_seek_help;

    /**
     * Snapshots of the form taken by upData. UpSeekHelpContact reads these rather than the views,
     * so they must be filled before that task starts.
     */
    private String name;
    private String sex;
    private String age;
    private String idNumber;
    private String homeAddress;
    private String phone;
    private String communityPhone;
    private String seekHelp;

    private String TAG = "SeekHelpActivity";
    /**
     * Hex colour string returned by the status-bar setup. It is parsed with Color.parseColor for
     * the title bar, the confirm button and the dialog button.
     */
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help);
        // Must run before initView, which parses themeColor for the backgrounds.
        themeColor = initStatueBarColor(R.id.top_view);
        initView();
    }

    private void initView() {
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        LinearLayout llTitle = (LinearLayout) findViewById(R.id.ll_title);
        ImageButton ibBack = (ImageButton) findViewById(R.id.seek_help_back);
        et_name = (EditText) findViewById(R.id.et_name);
        et_sex = (TextView) findViewById(R.id.et_sex);
        et_age = (EditText) findViewById(R.id.et_age);
        et_id_number = (EditText) findViewById(R.id.et_id_number);
        et_home_address = (EditText) findViewById(R.id.et_home_address);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_community_phone = (EditText) findViewById(R.id.et_community_phone);
        et_seek_help = (EditText) findViewById(R.id.et_seek_help);
        btnOk.setBackgroundColor(Color.parseColor(themeColor));
        llTitle.setBackgroundColor(Color.parseColor(themeColor));
        btnOk.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        et_sex.setOnClickListener(this);
        // Starts the network load only after every field view is bound, since the task's
        // onPostExecute writes into them.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Three clickable views share this listener: confirm submits, the sex field opens the
        // chooser, and back hides the keyboard before closing.
        switch (v.getId()) {
            case R.id.btn_ok:
                upData();
                break;
            case R.id.et_sex:
                ChangeSexDialog();
                break;
            case R.id.seek_help_back:
                hintKeyBoard();
                finish();
                break;
        }
    }

    private void initData() {
        new GetSeekHelpContact().execute();
    }


    /**
     * Reads all eight fields, then runs the checks in a fixed order and shows a toast for the
     * first one that fails: any blank field, a sex other than the two labels, an age above 120 or
     * not a number, a phone rejected by SignInfoActivity.isMobile, and an ID rejected by
     * isLegalId. For example, age "130" with everything else valid stops at the age toast and
     * sends nothing.
     */
    private void upData() {
        name = et_name.getText().toString().trim();
        sex = et_sex.getText().toString().trim();
        age = et_age.getText().toString().trim();
        idNumber = et_id_number.getText().toString().trim();
        homeAddress = et_home_address.getText().toString().trim();
        phone = et_phone.getText().toString().trim();
        communityPhone = et_community_phone.getText().toString().trim();
        seekHelp = et_seek_help.getText().toString().trim();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber) || TextUtils.isEmpty(homeAddress)
                || TextUtils.isEmpty(phone) || TextUtils.isEmpty(seekHelp) || TextUtils.isEmpty(age)
                || TextUtils.isEmpty(sex) || TextUtils.isEmpty(communityPhone)) {
            Toast.makeText(this, "请完善求助信息！", Toast.LENGTH_SHORT).show();
        } else {
            // Only the two labels that the dialog or the loader can write are accepted, and the
            // later mapping to 0 or 1 depends on this.
            if (sex.equals("男") || sex.equals("女")) {
                // The upper bound is the only age limit checked here. An age that does not parse
                // as an int is reported the same way as one above the bound.
                int ageValue;
                try {
                    ageValue = Integer.parseInt(age);
                } catch (NumberFormatException e) {
                    ageValue = Integer.MAX_VALUE;
                }
                if (ageValue > 120) {
                    Toast.makeText(this, "请输入正确年龄！", Toast.LENGTH_SHORT).show();
                } else {
                    // The phone and ID rules are static methods in SignInfoActivity, shared by
                    // both forms.
                    boolean mobile = SignInfoActivity.isMobile(phone);
                    if (mobile) {
                        boolean legalId = SignInfoActivity.isLegalId(idNumber);
                        if (legalId) {
                            // Reached only when age already parsed as an int, so the task's
                            // Integer.parseInt(age) cannot fail.
                            new UpSeekHelpContact().execute();
                        } else {
                            Toast.makeText(this, "请输入正确的身份证号码！", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                Toast.makeText(this, "请输入正确的性别", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取求助联系人
     */
    class GetSeekHelpContact extends AsyncTask<Void, Void, GetSeekHelpBean> {
        @Override
        protected GetSeekHelpBean doInBackground(Void... params) {

            // Fetches the current user's stored applicant record. The session id from AppContents
            // goes in the Token query parameter, and no body object is passed.
            HttpRequester requester = new HttpRequester(SeekHelpActivity.this, 2);
            GetSeekHelpBean getSeekHelpBean = requester.request("https://portal.example/api/VolunteerActivity/" +
                    "GetAPPApplyPerson?Token=" + AppContents.getUserInfo().getSessionId(), (Object) null, GetSeekHelpBean.class);
            return getSeekHelpBean;
        }

        @Override
        protected void onPostExecute(GetSeekHelpBean bean) {
            super.onPostExecute(bean);
            // A null result or a null data object leaves the form as it is, with no message.
            if (bean != null) {
                GetSeekHelpBean.DataBean seekHelpBean = bean.getData();
                if (null != seekHelpBean) {
                    et_name.setText(seekHelpBean.getApplyName());
                    // Sex code 0 shows the first label, and any other value whose string form is
                    // not "0" shows the second.
                    if ("0".equals(String.valueOf(seekHelpBean.getSex()))) {
                        et_sex.setText("男");
                    } else {
                        et_sex.setText("女");
                    }
                    // Prefixing with an empty string turns the age into text. The help request
                    // text itself is never prefilled.
                    et_age.setText("" + seekHelpBean.getAge());
                    et_id_number.setText(seekHelpBean.getIDNumber());
                    et_home_address.setText(seekHelpBean.getAddress());
                    et_phone.setText(seekHelpBean.getTel());
                    et_community_phone.setText(seekHelpBean.getPhone());
                }

            }

        }
    }

    /**
     * 添加或者修改求助联系人
     */
    class UpSeekHelpContact extends AsyncTask<Void, Void, UpSeekHelpBean> {

        @Override
        protected UpSeekHelpBean doInBackground(Void... params) {

            // Copies the snapshot taken by upData into the request object. Sex was already
            // checked, so exactly one branch sets 0 or 1.
            HttpRequester requester = new HttpRequester(SeekHelpActivity.this, 1);
            UpSeekHelpParam param = new UpSeekHelpParam();
            param.setApplyName(name);
            if (sex.equals("男")) {
                param.setSex(0);
            } else if (sex.equals("女")) {
                param.setSex(1);
            }
            param.setAge(Integer.parseInt(age));
            param.setIDNumber(idNumber);
            param.setAddress(homeAddress);
            param.setTel(phone);
            param.setContent(seekHelp);
            param.setPhone(communityPhone);

            // The query adds the session token and a fixed Nid value to the save endpoint, and the
            // param object is the request body.
            UpSeekHelpBean upSeekHelpBean = requester.request("https://portal.example/api/VolunteerActivity/" +
                    "APPActivityApplyPersonSave?Token=" + AppContents.getUserInfo().getSessionId() + "&Nid=2414", param, UpSeekHelpBean.class);

            return upSeekHelpBean;
        }


        @Override
        protected void onPostExecute(UpSeekHelpBean bean) {
            super.onPostExecute(bean);
            // Both outcomes show the server's message, but only a true state closes the screen. A
            // null result shows nothing, and the user can press confirm again.
            if (bean != null) {
                if (bean.isState()) {
                    Toast.makeText(SeekHelpActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(SeekHelpActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Opens a cancelable chooser whose two options write a sex label into et_sex and close it. Its
     * confirm button only closes it and leaves the label unchanged.
     */
    private void ChangeSexDialog() {
        final Dialog dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.chose_set);
        dialog.setCancelable(true);
        dialog.show();
        Button sure_choose = (Button) dialog.findViewById(R.id.sure_tcell);
        // The cast requires the button background from the dialog layout to be a GradientDrawable,
        // or it throws ClassCastException. Its fill is then set to the theme colour.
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
}
