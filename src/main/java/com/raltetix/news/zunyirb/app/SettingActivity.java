/*
 * Builds the settings screen, where users edit their nickname and sex, change their password, send
 * feedback, link a phone or other platforms, toggle Wi-Fi-only image loading, clear the cache and
 * log out. onCreate reads the theme colour and the IsTemp flag from the "PrefsFile" preferences,
 * initViews looks up and tints the views, and find attaches the click handlers. The profile
 * dialogs store user input in activity fields; AsyncTask subclasses read those fields, send the
 * requests off the UI thread, and apply the reply to the views and to AppContents.getUserInfo() in
 * onPostExecute. onResume reads IsTemp again, so the phone row shows the current state when the
 * user comes back from the linking screen.
 */
package com.raltetix.news.zunyirb.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AccessTokenKeeper;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.net.data.ChangePasswordParam;
import com.raltetix.news.zunyirb.net.data.CommonResults;
import com.raltetix.news.zunyirb.net.data.FacilityParam;
import com.raltetix.news.zunyirb.net.data.FeedbackParam;
import com.raltetix.news.zunyirb.newparam.NiChengParam;
import com.raltetix.news.zunyirb.result.UserInResult;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.view.BaseClickListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * Every click handler in this activity depends on the fields filled in initViews, so find must run
 * only after initViews has finished.
 */
public class SettingActivity extends SlipRightActivity {
    /**
     * Set in find and read by getLine1Number, which runs on the feedback task's background thread.
     */
    private TelephonyManager tm;

    /**
     * Row holder that ListViewAdapter keeps in each row view's tag, so a recycled row reuses its
     * TextView instead of calling findViewById again.
     */
    class ViewHolder {
        TextView listitemte;
    }

    /**
     * Adapter over a fixed String array: the count is the array length, each item is its string,
     * and each item id is its position.
     */
    public class ListViewAdapter extends BaseAdapter {
        private int index;
        private String[] calls;

        public ListViewAdapter(String[] therecalls) {
            this.calls = therecalls;
        }

        @Override
        public int getCount() {
            return this.calls.length;
        }

        @Override
        public Object getItem(int position) {
            return this.calls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Stores the chosen index and calls notifyDataSetChanged, so any attached list redraws its
         * rows.
         */
        public void setMySelection(int index) {
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When the list passes in a recycled convertView, its holder comes back from the tag;
            // otherwise a callshop_item row is inflated and its holder is attached. Either way,
            // only the text is set for the given position.
            ViewHolder views = null;
            if (convertView != null) {
                views = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.callshop_item, null);
                views = new ViewHolder();
                views.listitemte = (TextView) convertView
                        .findViewById(R.id.call_shopitem);
                convertView.setTag(views);

            }

            views.listitemte.setText(this.calls[position]);
            return convertView;
        }

    }

    private ArrayList<String> namelist = new ArrayList<String>();
    /**
     * Trimmed feedback text, written by the feedback dialog's send button and read by
     * SubmitCommentTask on its background thread.
     */
    private String msg;
    private TextView ne_sex, nicheng_name;
    /**
     * The sex chosen by the user, either "男" (male) or "女" (female). SexItemTask writes it in
     * doInBackground, and onPostExecute reads it back to update the label and the cached user
     * info.
     */
    private String nsex;
    private ImageView setback;
    private RelativeLayout nichen, sex_item, pass_word, about, yijian,
            clear_message;
    private Button exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity);
        // The preferences must be loaded first, because initViews and every dialog use themeColor
        // to tint their buttons and title.
        settings = getSharedPreferences("PrefsFile",
                Context.MODE_PRIVATE);
        themeColor = settings.getString("ThemeColor", "#e76414");

        ScreenUtils.setTranslucentStatus(SettingActivity.this,
                findViewById(R.id.layout_All), themeColor);
        mShareAPI = UMShareAPI.get(this);
        // IsTemp defaults to 0. A value of 1 sends the phone-linking, platform-binding and
        // password rows down their alternative paths in find.
        IsTemp = settings.getInt("IsTemp", 0);
        strName = getIntent().getStringExtra("name");
        // initViews must run before find, because find attaches listeners to the views that
        // initViews looks up.
        initViews();
        find();
    }

    private SharedPreferences settings;
    private String strName;
    private String User_nc;
    private EditText edit_content;
    private FrameLayout titleBg;
    private CommonUtils commonUtils;
    private EditText pre_password, xing_password, firm_pass;
    private String oldpass, newpass, firmpas;
    private ImageView mImageNetwork;
    private TextView mTextMag; // 缓存大小

    private String themeColor;
    private RelativeLayout linkPhoneNum, bindOtherPlat;
    private TextView linkPhone;
    /**
     * Copied from preferences in onCreate and again in each onResume; the click handlers read this
     * copy, not the preference.
     */
    private int IsTemp;

    private void find() {
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        setback.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                finish();
            }
        });

        linkPhoneNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // If IsTemp is 1, the user goes to the phone-linking screen. Otherwise a phone is
                // already bound, and only a toast saying so is shown.
                if (IsTemp == 1) {
                    Intent intent = new Intent(SettingActivity.this,
                            SettingLinkPhone.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(SettingActivity.this, "已绑定手机号", Toast.LENGTH_SHORT).show();
                }

            }
        });
        bindOtherPlat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This check is the reverse of the phone row's: if IsTemp is 1, the phone-binding
                // dialog appears first, and only when IsTemp is 0 does the platform-binding screen
                // open.
                if (IsTemp == 1) {
                    new BindPhoneDialog(SettingActivity.this).showDialog();
                } else {
                    Intent intent = new Intent(SettingActivity.this, SettingBindPlatform.class);
                    startActivity(intent);
                }
            }
        });

        commonUtils = new CommonUtils();
        nichen.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                dia();

            }
        });
        // getSex returns a Boolean with three states: true shows "男" (male), false shows "女"
        // (female), and null leaves the label empty.
        if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex()) {
            ne_sex.setText("男");
        } else if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex() == false) {
            ne_sex.setText("女");
        } else {
            ne_sex.setText("");
        }
        sex_item.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                String[] ss = new String[]{"男", "女"};
                mdighot(ss);
            }
        });

        pass_word.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                // Changing the password is offered only when IsTemp is 0; with 1, the
                // phone-binding dialog is shown instead.
                if (IsTemp == 0)
                    dialog();
                else
                    new BindPhoneDialog(SettingActivity.this).showDialog();
            }
        });

        // 关于
        about.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivityForResult(intent, 0);
            }
        });

        // 意见反馈
        yijian.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                diaplog();

            }
        });
        // 退出登录或返回
        exit.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                // Logging out first clears the in-memory login and then removes the stored
                // "dataname"/"datapwd" entries, so the app has no saved credentials to sign in
                // with again.
                AppContents.getUserInfo().clearLoginInfo();
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("dataname");
                editor.remove("datapwd");
                editor.commit();
                // Revokes the WeChat and QQ authorisations through the share API. umDeleteListener
                // does nothing on any outcome, so the logout goes on whether or not the revocation
                // works.
                mShareAPI.deleteOauth(SettingActivity.this, SHARE_MEDIA.WEIXIN, umDeleteListener);
                mShareAPI.deleteOauth(SettingActivity.this, SHARE_MEDIA.QQ, umDeleteListener);
                // The Sina token is cleared only when SinaFlag is 1, and the flag is then reset to
                // 0 so a later logout skips this step.
                int flag = settings.getInt("SinaFlag", 0);
                if (flag == 1) {
                    AccessTokenKeeper.clear(SettingActivity.this);
                    SharedPreferences.Editor edit = settings.edit();
                    edit.putInt("SinaFlag", 0);
                    edit.commit();
                }
                // LoginActivity opens only when the application's logcode is 1. In every case the
                // settings screen finishes afterwards.
                int logcode = application.logcode;
                if (logcode == 1) {
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                    SettingActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                finish();
            }
        });

        // 加载图片
        mImageNetwork = (ImageView) findViewById(R.id.setting_network);
        // Sets the switch to match the stored preference before any click: "on" is tinted with the
        // theme colour, and "off" has its tint removed.
        if (AppContents.getPreferences().isLoadPhotoOnlyWifi()) {
            mImageNetwork.setImageResource(R.drawable.btn_on);
            mImageNetwork.setColorFilter(Color.parseColor(themeColor));
        } else {
            mImageNetwork.setImageResource(R.drawable.btn_off);
            mImageNetwork.clearColorFilter();
        }
        mImageNetwork.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                operate(v);

            }
        });
        // 清除缓存
        clear_message.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                AlertDialog.Builder run = new AlertDialog.Builder(SettingActivity.this)
                        .setTitle("是否清除缓存？").setNegativeButton("否",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });
                run.setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                // 清除用户互动缓存数据
                                deleteDatabase("webview.db");
                                // Deletes the two WebView databases and the app cache. It then
                                // sets the flags asking the news and photo lists to reset their
                                // top position, and refreshes the size label, which then reads
                                // about 0 M.
                                deleteDatabase("webviewCache.db");
                                CommonUtils.cleanCache();
                                AppContents.getPreferences().setClearNewsTop(
                                        true);
                                AppContents.getPreferences().setClearPhotoTop(
                                        true);
                                mTextMag.setText(fetch() + " M");
                                SharedPreferences.Editor edit = settings.edit();
                                // Sets "uptime" to 0 in the same preferences file as the other
                                // settings.
                                edit.putInt("uptime", 0);
                                edit.commit();
                                dialog.dismiss();
                            }
                        });
                run.create().show();
            }
        });

    }

    /**
     * Builds the feedback dialog: full width, wrapped height and pinned to the bottom of the
     * screen. Tapping outside does not close it, so the user has to cancel or send.
     */
    private void diaplog() {// 意见反馈的dialog
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        View view2 = this.getLayoutInflater().inflate(R.layout.yijian_back,
                null);
        dialog.setContentView(view2);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        TextView dia_fcell = (TextView) dialog.findViewById(R.id.dia_fcell);
        dia_fcell.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {

                dialog.dismiss();

            }
        });
        TextView send_comment = (TextView) dialog
                .findViewById(R.id.videosend_comments);
        // Kept in a field so the send handler can read it. Each time this dialog opens, the field
        // is overwritten.
        edit_content = (EditText) dialog.findViewById(R.id.comment_getcontent);
        send_comment.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                // Whitespace is trimmed first, so input of only spaces counts as empty and shows
                // the needcentpn toast without sending anything.
                msg = edit_content.getText().toString().trim();
                int plen = msg.getBytes().length;
                // The dialog is dismissed before the task starts. SubmitCommentTask reads msg
                // afterwards, on its background thread.
                if (msg != null && msg.length() > 0) {
                    dialog.dismiss();
                    new SubmitCommentTask()
                            .execute(new URL[]{});
                } else {

                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getText(R.string.needcentpn),
                            Toast.LENGTH_SHORT).show();
                }
            }

        });
        dialog.show();
    }

    /**
     * Returns null when the device id is null or the empty string; otherwise it returns the
     * phone's line-1 number, which may itself be null. The result is used as the telephone number
     * in the device report.
     */
    private String getLine1Number() {

        return tm.getDeviceId() == null
                || tm.getDeviceId().equals("") ? null : tm.getLine1Number();

    }

    /**
     * Shows the sex picker dialog from the chose_set layout with a themed cancel button. Each
     * option closes the dialog before anything else. When the network is connected, it starts
     * SexItemTask with that option's value; otherwise it shows a toast.
     */
    private void mdighot(String[] therecalls) {
        final Dialog dialog = new Dialog(SettingActivity.this, R.style.dia);
        dialog.setContentView(R.layout.chose_set);
        dialog.setCancelable(true);
        dialog.show();
        Button cancel = (Button) dialog.findViewById(R.id.sure_tcell);
        GradientDrawable canBtu = (GradientDrawable) cancel.getBackground();
        canBtu.setColor(Color.parseColor(themeColor));
        cancel.setOnClickListener(new BaseClickListener() {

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
                if (NetUtils.isConnected(SettingActivity.this)) {
                    new SexItemTask("https://news-api.example/api/User/Update")
                            .execute(new String[]{"女"});
                } else {
                    MyToast.showToast(SettingActivity.this, "网络不给力！").show();
                }
            }
        });
        TextView sex_nan = (TextView) dialog.findViewById(R.id.sex_nan);
        sex_nan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (NetUtils.isConnected(SettingActivity.this)) {
                    new SexItemTask("https://news-api.example/api/User/Update")
                            .execute(new String[]{"男"});
                } else {
                    MyToast.showToast(SettingActivity.this, "网络不给力！").show();
                }
            }
        });
    }

    /**
     * Sends the new sex to the user-update endpoint, with the session token as the token query
     * parameter.
     */
    private class SexItemTask extends AsyncTask<String, Void, UserInResult> {
        private String mUrl;

        public SexItemTask(String url) {
            mUrl = url;
        }

        @Override
        protected UserInResult doInBackground(String... arg0) {

            NiChengParam param = new NiChengParam();
            // Any value other than "男" or "女" leaves the param's sex unset. Only the dialog in
            // mdighot starts this task, and it passes one of those two.
            nsex = arg0[0];
            if (nsex.equals("男")) {
                param.setSex(1);
            } else if (nsex.equals("女")) {
                param.setSex(0);
            }
            final HttpRequester requester = new HttpRequester(
                    SettingActivity.this, 1);
            UserInResult userItem = null;
            userItem = requester.request(mUrl + "?token="
                    + AppContents.getUserInfo().getSessionId(), param,
                    UserInResult.class);

            return userItem;
        }

        @Override
        protected void onPostExecute(UserInResult result) {

            super.onPostExecute(result);
            if (result != null) {
                int code = result.getCode();
                // Integer division groups the result codes: any code from 40000 to 49999 (for
                // example 40100 / 10000 = 4) is treated as a login problem and opens
                // LoginActivity. Code 0 is treated as success.
                if (code / 10000 == 4) {
                    Toast.makeText(SettingActivity.this, R.string.need_login,
                            Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(SettingActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in,
                            R.anim.push_up_out);
                } else if (code == 0) {
                    // The label and the cached user info change only after the server returns code
                    // 0, so a failed request keeps the old value.
                    ne_sex.setText(nsex);
                    if (nsex.equals("男")) {
                        AppContents.getUserInfo().setSex(true);
                    } else if (nsex.equals("女")) {
                        AppContents.getUserInfo().setSex(false);
                    }
                }

                // The server's message is shown for every non-null result, including after the
                // redirect to login. A null result shows nothing.
                Toast.makeText(SettingActivity.this, result.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Flips the Wi-Fi-only image preference and updates the switch image and tint to match. Clicks
     * from any view other than mImageNetwork are ignored.
     */
    protected void operate(View view) {
        if (view == mImageNetwork) {
            if (AppContents.getPreferences().isLoadPhotoOnlyWifi()) {
                mImageNetwork.setImageResource(R.drawable.btn_off);
                mImageNetwork.clearColorFilter();
                AppContents.getPreferences().setLoadPhotoOnlyWifi(false);
            } else {
                mImageNetwork.setImageResource(R.drawable.btn_on);
                mImageNetwork.setColorFilter(Color.parseColor(themeColor));
                AppContents.getPreferences().setLoadPhotoOnlyWifi(true);
            }
        }

    }

    /**
     * Converts CommonUtils.getCacheSize() from bytes to megabytes, rounded half-up to two
     * decimals. For example, 5,000,000 bytes gives 4.768… MB, which becomes "4.77", and 1,572,864
     * bytes gives "1.5", because String.valueOf drops trailing zeros.
     */
    private String fetch() {

        String cacheSize;
        if (CommonUtils.getCacheSize() > 0) {
            Double size = Double.valueOf(String.valueOf(CommonUtils
                    .getCacheSize())) / 1024.0 / 1024.0;
            Double ms = size;
            BigDecimal b = new BigDecimal(ms);
            Double f = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            cacheSize = String.valueOf(f);
        } else {
            // A size of zero or less is shown as "0", without any decimal part.
            cacheSize = "0";
        }
        return cacheSize;
    }

    /**
     * Looks up the views and tints them with themeColor, so onCreate must load the theme colour
     * before calling this. The nickname label shows the "name" extra that started the activity.
     */
    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        ne_sex = (TextView) findViewById(R.id.need_six);
        nichen = (RelativeLayout) findViewById(R.id.nichen_Layout);
        nicheng_name = (TextView) findViewById(R.id.nc_name);
        nicheng_name.setText(strName);
        sex_item = (RelativeLayout) findViewById(R.id.sex_layout);
        pass_word = (RelativeLayout) findViewById(R.id.xgpass_word);
        clear_message = (RelativeLayout) findViewById(R.id.clear_mess);
        mTextMag = (TextView) findViewById(R.id.view_messmag);
        // The cache size is computed once here and again after each clear; it is not refreshed
        // while the screen stays open.
        mTextMag.setText(fetch() + " M");
        about = (RelativeLayout) findViewById(R.id.about_layout);
        yijian = (RelativeLayout) findViewById(R.id.yijian_layout);

        exit = (Button) findViewById(R.id.exit_finish);
        // This cast needs the button's background to be a GradientDrawable, which recolours in
        // place to match the theme. The dialogs use the same pattern for their buttons.
        GradientDrawable exBtu = (GradientDrawable) exit.getBackground();
        exBtu.setColor(Color.parseColor(themeColor));

        setback = (ImageView) findViewById(R.id.setting_back);

        linkPhoneNum = (RelativeLayout) findViewById(R.id.link_phoneNum);
        linkPhone = (TextView) findViewById(R.id.linkPhone);
        linkPhone.setTextColor(Color.parseColor(themeColor));
        bindOtherPlat = (RelativeLayout) findViewById(R.id.bind_otherPlatform);

    }

    /**
     * Shows the password dialog at 80% of the display's width and 60% of its height; for a
     * 1080×1920 display that is 864×1152 pixels.
     */
    private void dialog() {// 修改密码的dialog
        final Dialog dialog = new Dialog(SettingActivity.this, R.style.dia);
        dialog.setContentView(R.layout.modify_passlog);
        dialog.setCancelable(true);

        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = (int) (dis.getHeight() * 0.6);
        lp.width = (int) (dis.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        dialog.show();
        pre_password = (EditText) dialog.findViewById(R.id.pre_pass);
        xing_password = (EditText) dialog.findViewById(R.id.xing_pass);
        firm_pass = (EditText) dialog.findViewById(R.id.setfirm_pass);

        Button cancel = (Button) dialog.findViewById(R.id.qcell_image);
        GradientDrawable canBtu = (GradientDrawable) cancel.getBackground();
        canBtu.setColor(Color.parseColor(themeColor));
        cancel.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                dialog.dismiss();

            }
        });

        Button sure = (Button) dialog.findViewById(R.id.psure_img);
        GradientDrawable sureBtu = (GradientDrawable) sure.getBackground();
        sureBtu.setColor(Color.parseColor(themeColor));
        sure.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                // The network is checked before any field is validated, so with no connection only
                // the network toast appears.
                if (NetUtils.isConnected(SettingActivity.this)) {
                    oldpass = pre_password.getText().toString().trim();
                    newpass = xing_password.getText().toString().trim();
                    firmpas = firm_pass.getText().toString().trim();
                    // Checks run in this order, and only the first failure gets a toast: old
                    // password empty, new password empty, new password length outside 6 to 16 (for
                    // example, "abc12" with 5 characters fails), confirmation empty, and
                    // confirmation different from the new password.
                    if (oldpass.length() == 0) {
                        Toast.makeText(SettingActivity.this, R.string.qiyumima,
                                Toast.LENGTH_SHORT).show();
                    } else if (newpass.length() == 0) {
                        Toast.makeText(SettingActivity.this,
                                R.string.innewmma, Toast.LENGTH_SHORT).show();
                    } else if (newpass.length() < 6 || newpass.length() > 16) {
                        Toast.makeText(SettingActivity.this, "密码格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
                    } else if (firmpas.length() == 0) {
                        Toast.makeText(SettingActivity.this,
                                R.string.infirmpass, Toast.LENGTH_SHORT).show();
                    } else if (!newpass.equals(firmpas)) {
                        Toast.makeText(SettingActivity.this,
                                R.string.warn_inpass, Toast.LENGTH_SHORT).show();
                    } else {
                        // Only after every check passes does the dialog close and FeedbackTask
                        // start, which reads oldpass and newpass.
                        dialog.dismiss();
                        new FeedbackTask().execute(new URL[]{});
                    }
                } else {
                    MyToast.showToast(SettingActivity.this, "网络不给力！").show();
                }
            }
        });
    }

    /**
     * Shows the nickname dialog at 80% of the display's width and 29% of its height, with a cancel
     * button and a confirm button in the theme colour.
     */
    private void dia() {// 昵称dialog
        final Dialog dialog = new Dialog(SettingActivity.this, R.style.dia);
        dialog.setContentView(R.layout.nicheng_fit);
        dialog.setCancelable(true);

        Display dis = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = (int) (dis.getHeight() * 0.29);
        lp.width = (int) (dis.getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        dialog.show();
        Button cancel = (Button) dialog.findViewById(R.id.cell_image);
        GradientDrawable canBtu = (GradientDrawable) cancel.getBackground();
        canBtu.setColor(Color.parseColor(themeColor));
        cancel.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                dialog.dismiss();

            }
        });

        Button sure = (Button) dialog.findViewById(R.id.sure_img);
        GradientDrawable sureBtu = (GradientDrawable) sure.getBackground();
        sureBtu.setColor(Color.parseColor(themeColor));
        final EditText retext = (EditText) dialog.findViewById(R.id.edni_text);
        sure.setOnClickListener(new BaseClickListener() {

            @Override
            public void doOnClick(View v) {
                String repe = retext.getText().toString().trim();
                // An empty trimmed nickname shows a toast and keeps the dialog open for another
                // try; a non-empty one closes it before the network check.
                if (repe.length() == 0) {
                    Toast.makeText(SettingActivity.this, R.string.nullnc,
                            Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    if (NetUtils.isConnected(SettingActivity.this)) {
                        new NiChengTask("https://news-api.example/api/User/Update")
                                .execute(new String[]{repe});
                    } else {
                        MyToast.showToast(SettingActivity.this, "网络不给力！").show();
                    }
                }

            }
        });
    }

    /**
     * Sends the new nickname to the same user-update endpoint that SexItemTask uses, with the
     * session token as the token query parameter.
     */
    private class NiChengTask extends AsyncTask<String, Void, UserInResult> {
        private String mUrl;

        public NiChengTask(String url) {
            mUrl = url;
        }

        @Override
        protected UserInResult doInBackground(String... arg0) {

            // The request also carries the current user name and sex. Sex is added only when it is
            // known, so a null sex leaves that field unset.
            NiChengParam param = new NiChengParam();
            param.setUser_RealName(arg0[0]);
            param.setNewsPaperGroupId(Integer.parseInt("2414"));
            param.setNewsPaperIdx(Integer.parseInt("2414"));
            if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex()) {
                param.setSex(1);
            } else if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex() == false) {
                param.setSex(0);
            }
            param.setUser_Name(AppContents.getUserInfo().getUserName());

            // Saved so that onPostExecute can show the name the user submitted, even though the
            // request itself runs on the background thread.
            User_nc = arg0[0];
            final HttpRequester requester = new HttpRequester(
                    SettingActivity.this, 1);
            UserInResult userItem = null;
            userItem = requester.request(mUrl + "?token="
                    + AppContents.getUserInfo().getSessionId(), param,
                    UserInResult.class);
            Logger.debug(TAG, arg0[0] + ">>User_RealName"
                    + Integer.parseInt("2414") + ">>NewsPaperGroupId"
                    + Integer.parseInt("2414") + "NewsPaperIdx>>"
                    + AppContents.getUserInfo().getUserName() + "Phone>>"
                    + AppContents.getUserInfo().getSex() + ">>SEX");
            Logger.info(TAG, mUrl);

            return userItem;
        }

        @Override
        protected void onPostExecute(UserInResult result) {

            super.onPostExecute(result);
            if (result != null) {
                int code = result.getCode();
                // This uses the same 4xxxx-means-login rule as SexItemTask.
                if (code / 10000 == 4) {
                    Toast.makeText(SettingActivity.this, R.string.need_login,
                            Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(SettingActivity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in,
                            R.anim.push_up_out);
                } else if (code == 0) {
                    // On success the label is updated and the name is saved under
                    // PREF_KEY_USERNAME in the same preferences file.
                    nicheng_name.setText(User_nc);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("PREF_KEY_USERNAME", User_nc);
                    editor.commit();
                }

                Toast.makeText(SettingActivity.this, result.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends the feedback in msg together with a device report. The report carries the device id,
     * line-1 number, brand*model, OS release, location, screen width*height and the preference
     * uid.
     */
    private class SubmitCommentTask extends
            AsyncTask<URL, Void, CommonResults> {

        @Override
        protected CommonResults doInBackground(URL... params) {
            final HttpRequester requester = new HttpRequester(
                    SettingActivity.this, 1);
            FeedbackParam param = new FeedbackParam();
            param.setUid(String.valueOf(AppContents.getUserInfo().getUserId()));
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setMobilePhone(AppContents.getUserInfo().getUserName());
            param.setDetail(msg);
            param.setNewspaperGroupIdx("2414");

            FacilityParam param1 = new FacilityParam();
            param1.setDeviceToken(CommonMethod.getDeviceId(SettingActivity.this));
            param1.setTelNumber(getLine1Number());
            param1.setMobileplat(android.os.Build.BRAND + "*"
                    + android.os.Build.MODEL);
            param1.setOsVer(android.os.Build.VERSION.RELEASE);
            param1.setGPS(AppContents.getDeviceInfo().getLocation());
            Logger.debug(TAG, AppContents.getDeviceInfo().getLocation()
                    + ">AppContents.getDeviceInfo().getLocation()");
            param1.setMobileType("2");
            param1.setNewspaperGroupIdx("2414");
            param1.setKey("YOUR_API_KEY");
            param1.setScreenPoint(Settings.DISPLAY_WIDTH + "*"
                    + Settings.DISPLAY_HEIGHT);
            param1.setUid(AppContents.getPreferences().getmBaiduUid());
            param1.setKeyType("3");
            // The device report is sent first and the feedback second, both from the same
            // background call. The task's result is the feedback reply, and it is null if that
            // request returned nothing.
            CommonResults resultActions = requester.request("https://news-api.example/api/Device/SaveDetailInfo",
                    param1, CommonResults.class);
            CommonResults result = requester.request("https://news-api.example/api/Feedback/Post",
                    param, CommonResults.class);
            if (result == null) {
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(CommonResults result) {

            // Both branches show the server's message; a null result shows no toast at all.
            if (result != null) {
                if (0 == result.getCode()) {
                    Toast.makeText(SettingActivity.this, result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SettingActivity.this, result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Sends the password change: the old and new passwords are hashed with CommonUtils.MD5 and
     * posted to the update-password endpoint, with the session token as the Token query parameter.
     */
    private class FeedbackTask extends
            AsyncTask<URL, Void, CommonResults> {
        private String newencryption;
        private String oldencryption;

        /**
         * Runs on the UI thread before doInBackground, so the hashes use the oldpass and newpass
         * values that the dialog has just validated.
         */
        @Override
        protected void onPreExecute() {
            newencryption = CommonUtils.MD5(newpass);
            oldencryption = CommonUtils.MD5(oldpass);
        }

        @Override
        protected CommonResults doInBackground(URL... params) {
            final HttpRequester requester = new HttpRequester(
                    SettingActivity.this, 1);
            ChangePasswordParam param = new ChangePasswordParam();
            param.setOldPwd(oldencryption);
            param.setNewPwd(newencryption);
            String username = AppContents.getUserInfo().getUserName();
            String sessionId = AppContents.getUserInfo().getSessionId();
            CommonResults result = requester.request(
                    "https://news-api.example/api/User/UpdatePassword"
                            + "?Token=" + AppContents.getUserInfo().getSessionId(), param,
                    CommonResults.class);
            return result;
        }

        @Override
        protected void onPostExecute(CommonResults result) {
            // Code 0 shows the server's message and closes the settings screen. Any other non-null
            // reply only shows its message, and null does nothing.
            if (result != null && result.getCode() == 0) {
                Toast.makeText(SettingActivity.this, result.getMessage(),
                        Toast.LENGTH_SHORT).show();
                finish();
            } else if (result != null) {
                Toast.makeText(SettingActivity.this, result.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // IsTemp is read again on every resume, so after linking a phone elsewhere, the row shows
        // the bound number instead of the "关联手机号" ("link phone number") prompt. The click handlers
        // also read this refreshed value.
        IsTemp = settings.getInt("IsTemp", 0);
        if (IsTemp == 0) {
            linkPhone.setText(AppContents.getUserInfo().getTel());
        } else {
            linkPhone.setText("关联手机号");
        }
    }

    private UMShareAPI mShareAPI = null;
    /**
     * Every callback is empty, so the result of a revocation never affects the logout flow.
     */
    private UMAuthListener umDeleteListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
        }
    };
    public static final String TAG = null;
}
