/*
 * Screen where a signed-in user edits their profile: avatar, nickname, sex and password, linking a
 * phone, and binding or unbinding WeChat, QQ and Sina Weibo logins, plus logging out. Clicks go
 * through one onClick switch that opens a dialog or starts another screen; confirmed edits run
 * AsyncTasks that post to the server with the session token from AppContents.getUserInfo().
 * Successful results are written back into that shared user info and into the labels, and onResume
 * rereads it so changes made on other screens show up. Third-party binding chains an authorization
 * or deauthorization through UMShareAPI before the server call, so activity results must be
 * forwarded to mShareAPI.
 */
package com.raltetix.news.zunyirb.page.mine;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.ManReviceAddActivity;
import com.raltetix.news.zunyirb.app.SettingLinkPhone;
import com.raltetix.news.zunyirb.common.AccessTokenKeeper;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.net.data.ApplyParam;
import com.raltetix.news.zunyirb.net.data.ApplyResult;
import com.raltetix.news.zunyirb.net.data.BindThirdAppParam;
import com.raltetix.news.zunyirb.net.data.BindThirdAppResult;
import com.raltetix.news.zunyirb.net.data.ChangePasswordParam;
import com.raltetix.news.zunyirb.net.data.CommonResults;
import com.raltetix.news.zunyirb.newparam.NickName;
import com.raltetix.news.zunyirb.newparam.UserSex;
import com.raltetix.news.zunyirb.result.UserInResult;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.KeybordUtil;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.util.ZoomImage;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.view.LoadPopWindow;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;
import com.bumptech.glide.Glide;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.view.BaseClickListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * Listens to every editable row itself; setting_back is the only view with its own listener.
 */
public class UserSettingActivity extends BaseNewActivity implements View.OnClickListener {

    private ImageView mypic;
    private TextView tvName;
    private TextView tvSex;
    private TextView tvPhoneNum;
    private SharedPreferences settings;
    private TextView bindQQ;
    private TextView bindWeChat;
    private TextView bindSina;
    private Dialog bindDialog;
    private PopupWindow popupWindow;
    /**
     * Cached bind flags (0 means unbound) copied from the user info by the bind*State methods;
     * onClick and bindShow read them to choose between binding and unbinding.
     */
    private int IsBindWeChat;
    private int IsBindQQ;
    private int IsBindWeiBo;
    /**
     * Set to 1, 2 or 3 when a bind row is tapped; no method in this class reads it.
     */
    private int flag = 0;
    /**
     * Loading overlay anchored to the root layout; its showPop() result is kept in popupWindow so
     * the bind tasks and the delete listener can dismiss it later.
     */
    private LoadPopWindow popWindow;
    private String themeColor;
    private UMShareAPI mShareAPI = null;
    private Dialog dialog;
    /**
     * Target file for a camera capture; saved in onSaveInstanceState and restored in onCreate, so
     * onActivityResult can still find the photo if the activity was recreated while the camera was
     * open.
     */
    private File picFile;
    /**
     * Permission request code passed to RequestPermissionUtil and matched again in
     * onRequestPermissionsResult.
     */
    private static final int FIVEREQUEST_PERMISSION_CAMERA = 0;
    Uri mImageCaptureUri;
    private static final String PHOTO_TEMP_FILE = "Image.jpg";
    /**
     * Platform of the authorization in progress; umAuthListener.onComplete reads this field, not
     * its share_media argument, to pick the server platform name.
     */
    private SHARE_MEDIA yPlatForm;
    /**
     * Local paths of images waiting to be uploaded as the avatar; UploadPictureTask sends every
     * entry and clears the list only after a successful upload.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    /**
     * Request codes that tell onActivityResult whether a result came from the gallery picker or
     * the camera.
     */
    private final int ALBUM = 123, CAMERA = 321;

    private int mPictureNumber = 0;
    /**
     * Raised on logout so the deauthorization callbacks fired by logout do not send unbind
     * requests or show messages.
     */
    private boolean isExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path before anything else, because a pending camera result
        // may arrive right after recreation.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }
        setContentView(R.layout.activity_user_setting);
        // The share API is needed for the bind and unbind flows and for forwarding activity
        // results.
        mShareAPI = UMShareAPI.get(this);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        themeColor = AppContents.getParameters().getThemeColor();
        StatusBarConfig.with(this).statusBarView(R.id.top_view).statusBarColor(themeColor)
                .init();
        View parentView = findViewById(R.id.activity_user_setting);
        // The loading text reads "loading"; the overlay is only shown during third-party bind and
        // unbind work.
        popWindow = new LoadPopWindow(this, parentView, "正在加载···");
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (picFile != null) {
            outState.putString("picFile", picFile.getAbsolutePath());
        }
    }

    /**
     * Wires every row to this activity, paints the title bar and logout text in the theme colour,
     * and fills the avatar, nickname and sex from the intent and the shared user info.
     */
    private void initView() {
        FrameLayout title_bg = (FrameLayout) findViewById(R.id.title_bg);
        title_bg.setBackgroundColor(Color.parseColor(themeColor));
        ImageView setting_back = (ImageView) findViewById(R.id.setting_back);
        setting_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mypic = (ImageView) findViewById(R.id.iv_myimage);
        mypic.setOnClickListener(this);

        String picUrl = getIntent().getStringExtra("IMAGEURL");
        // A server-relative avatar path gets the static host prepended; a value that already
        // starts with "http" is used unchanged.
        if (picUrl != null && picUrl.length() > 0 && !picUrl.startsWith("http")) {
            picUrl = "https://static.portal.example" + picUrl;
        }

        Glide.with(getApplicationContext()).load(picUrl).centerCrop().placeholder(R.drawable.pic).error(R.drawable.pic).transform(new CircleTransform(this)).into(mypic);

        LinearLayout changUserName = (LinearLayout) findViewById(R.id.change_username);
        changUserName.setOnClickListener(this);

        tvName = (TextView) findViewById(R.id.tv_username);
        tvName.setText(getIntent().getStringExtra("REALNAME"));
        LinearLayout changeSex = (LinearLayout) findViewById(R.id.change_sex);
        changeSex.setOnClickListener(this);

        tvSex = (TextView) findViewById(R.id.tv_sex);
        // Sex is a nullable Boolean: true shows 男 (male), false shows 女 (female), and null leaves
        // the label empty.
        if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex() == true) {
            tvSex.setText("男");
        } else if (AppContents.getUserInfo().getSex() != null && AppContents.getUserInfo().getSex() == false) {
            tvSex.setText("女");
        } else {
            tvSex.setText("");
        }

        LinearLayout setAddress = (LinearLayout) findViewById(R.id.set_address);
        setAddress.setOnClickListener(this);


        TextView chan_pass = (TextView) findViewById(R.id.change_password);
        chan_pass.setOnClickListener(this);
        LinearLayout bind_phone = (LinearLayout) findViewById(R.id.bind_phone);
        bind_phone.setOnClickListener(this);
        tvPhoneNum = (TextView) findViewById(R.id.tv_phonenum);
        bindQQ = (TextView) findViewById(R.id.bind_QQ);
        bindQQ.setOnClickListener(this);
        bindWeChat = (TextView) findViewById(R.id.bind_wechat);
        bindWeChat.setOnClickListener(this);
        bindSina = (TextView) findViewById(R.id.bind_Sina);
        bindSina.setOnClickListener(this);

        TextView exitApp = (TextView) findViewById(R.id.exit_login);
        exitApp.setTextColor(Color.parseColor(themeColor));
        exitApp.setOnClickListener(this);
    }

    /**
     * Dispatches by view id; several branches depend on getIsTemp(), where 0 marks an account with
     * a phone number and other values make password and address changes go through BindPhoneDialog
     * first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_myimage:
                ShowChooseImageDialog();
                break;
            case R.id.change_username:
                showChangeUsernameDialog();
                break;
            case R.id.change_sex:
                ChangeSexDialog();
                break;
            case R.id.change_password:
                // Only accounts with getIsTemp() equal to 0 may change the password; any other
                // value shows the bind-phone prompt.
                if (AppContents.getUserInfo().getIsTemp() == 0) {
                    showPassdialog();
                } else {
                    new BindPhoneDialog(this).showDialog();
                }
                break;
            case R.id.bind_phone:
                // Only a value of exactly 1 opens the phone linking screen; any other value shows
                // the "phone already bound" toast.
                if (AppContents.getUserInfo().getIsTemp() == 1) {
                    Intent linkIntent = new Intent(UserSettingActivity.this, SettingLinkPhone.class);
                    startActivity(linkIntent);
                } else {
                    Toast.makeText(this, "已绑定手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bind_QQ:
                // Each bind row passes bindShow a platform code (0 WeChat, 1 QQ, 2 Sina) and a
                // question text that asks to bind or to unbind, based on the cached flag.
                flag = 2;
                if (IsBindQQ == 0) {
                    bindShow("是否绑定QQ？", 1);
                } else {
                    bindShow("是否解除QQ绑定？", 1);
                }
                break;
            case R.id.bind_wechat:
                flag = 1;
                if (IsBindWeChat == 0) {
                    bindShow("是否绑定微信？", 0);
                } else {
                    bindShow("是否解除微信绑定？", 0);
                }
                break;
            case R.id.bind_Sina:
                flag = 3;
                if (IsBindWeiBo == 0) {
                    bindShow("是否绑定新浪微博？", 2);
                } else {
                    bindShow("是否解除新浪微博绑定？", 2);
                }
                break;
            case R.id.exit_login:
                // Logout clears the in-memory login, the stored name and password keys, and the
                // local third-party tokens.
                AppContents.getUserInfo().clearLoginInfo();
                SharedPreferences.Editor editor = settings.edit();
                editor.remove("dataname");
                editor.remove("datapwd");
                editor.commit();

                // Must be set before deleteOauth so umDeleteListener skips its server unbind calls
                // for this logout.
                isExit = true;
                mShareAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN, umDeleteListener);
                mShareAPI.deleteOauth(this, SHARE_MEDIA.QQ, umDeleteListener);
                AccessTokenKeeper.clear(this);

                // The login screen is opened only when the application's logcode is 1; the
                // settings screen finishes in either case.
                if (mApplication.logcode == 1) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                    this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                finish();
                break;
            case R.id.set_address:
                // isLogin() opens the login screen itself and returns false when there is no
                // session, so nothing else happens here in that case.
                if (isLogin()) {
                    if (AppContents.getUserInfo().getIsTemp() == 0) {
                        startActivity(new Intent(UserSettingActivity.this, ManReviceAddActivity.class));
                    } else {
                        new BindPhoneDialog(this).showDialog();
                    }
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a phone number linked on SettingLinkPhone or a
        // bind change made elsewhere shows up right away.
        if (AppContents.getUserInfo().getIsTemp() == 0) {
            tvPhoneNum.setText(AppContents.getUserInfo().getTel());
        } else {
            tvPhoneNum.setText("关联手机号");
        }
        bindQQState();
        bindWXState();
        bindSinaState();
    }

    // 修改昵称
    private void showChangeUsernameDialog() {
        // Builds a fresh themed dialog each time; cancel only hides the keyboard, and confirm
        // validates and posts the new nickname.
        final Dialog dialog = new Dialog(UserSettingActivity.this, R.style.dia);
        dialog.setContentView(R.layout.nicheng_fit);
        dialog.setCancelable(true);
        dialog.show();

        Button cell = (Button) dialog.findViewById(R.id.cell_image);
        GradientDrawable myGrad = (GradientDrawable) cell.getBackground();
        myGrad.setColor(Color.parseColor(themeColor));
        cell.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                closeKeybord();
                dialog.dismiss();
                //隐藏系统的软键盘
                KeyBoardCancle(dialog);
                // Three keyboard-hiding calls are combined: closing focused input, hiding by the
                // dialog window token, and setting the window soft-input mode to hidden.
                hideKeyboard();
            }
        });

        Button sure = (Button) dialog.findViewById(R.id.sure_img);
        GradientDrawable sureGrad = (GradientDrawable) sure.getBackground();
        sureGrad.setColor(Color.parseColor(themeColor));
        final EditText retext = (EditText) dialog.findViewById(R.id.edni_text);
        sure.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                // The nickname is trimmed first, so "  Tom  " is sent as "Tom" and whitespace-only
                // input counts as empty; 1 to 20 characters are accepted.
                String strName = retext.getText().toString().trim();
                if (strName.length() == 0) {
                    Toast.makeText(UserSettingActivity.this, R.string.nullnc, Toast.LENGTH_SHORT).show();
                } else if (strName.length() > 20) {
                    Toast.makeText(UserSettingActivity.this, R.string.nccd, Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    closeKeybord();
                    hideKeyboard();

                    // 回归服务器
                    if (NetUtils.isConnected(UserSettingActivity.this)) {
                        // Type 1 tells PostNameOrSex to send a nickname; the sex argument is
                        // unused for this type.
                        new PostNameOrSex(1, strName, "").execute();
                    } else {
                        MyToast nullMsg = MyToast.showToast(UserSettingActivity.this, "网络不给力！");
                        nullMsg.show();
                    }

                }
            }
        });
    }

    // 修改性别
    private void ChangeSexDialog() {
        // The sex dialog sends the choice right away; the dialog has no confirm step, and the
        // button wired here only closes it.
        final Dialog dialog = new Dialog(UserSettingActivity.this, R.style.dia);
        dialog.setContentView(R.layout.chose_set);
        dialog.setCancelable(true);
        dialog.show();

        Button scCell = (Button) dialog.findViewById(R.id.sure_tcell);
        GradientDrawable scGrad = (GradientDrawable) scCell.getBackground();
        scGrad.setColor(Color.parseColor(themeColor));
        scCell.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                dialog.dismiss();
            }
        });

        TextView tvNv = (TextView) dialog.findViewById(R.id.sex_nv);
        tvNv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (NetUtils.isConnected(UserSettingActivity.this)) {
                    // Type 2 sends sex; the label text 女 is mapped to the server value 0 inside
                    // the task.
                    new PostNameOrSex(2, "", "女").execute();
                } else {
                    MyToast nullMsg = MyToast.showToast(UserSettingActivity.this, "网络不给力！");
                    nullMsg.show();
                }
            }
        });

        TextView tvNan = (TextView) dialog.findViewById(R.id.sex_nan);
        tvNan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (NetUtils.isConnected(UserSettingActivity.this)) {
                    // The label text 男 is mapped to the server value 1 inside the task.
                    new PostNameOrSex(2, "", "男").execute();
                } else {
                    MyToast nullMsg = MyToast.showToast(UserSettingActivity.this, "网络不给力！");
                    nullMsg.show();
                }
            }
        });
    }

    /**
     * Password dialog with the old password, a new password and its confirmation; confirm checks
     * the network first and then validates the fields in order.
     */
    private void showPassdialog() {
        final Dialog dialog = new Dialog(UserSettingActivity.this, R.style.dia);
        dialog.setContentView(R.layout.modify_passlog);
        dialog.setCancelable(true);
        dialog.show();

        // 前面输入密码框
        final EditText pre_password = (EditText) dialog.findViewById(R.id.pre_pass);
        // 新的密码
        final EditText xing_password = (EditText) dialog.findViewById(R.id.xing_pass);
        // 确认密码
        final EditText firm_pass = (EditText) dialog.findViewById(R.id.setfirm_pass);

        Button cell = (Button) dialog.findViewById(R.id.qcell_image);
        GradientDrawable cellGrad = (GradientDrawable) cell.getBackground();
        cellGrad.setColor(Color.parseColor(themeColor));
        cell.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                closeKeybord();
                dialog.dismiss();
                //隐藏系统的软键盘
                hideKeyboard();
            }
        });

        Button sure = (Button) dialog.findViewById(R.id.psure_img);
        GradientDrawable sureGrad = (GradientDrawable) sure.getBackground();
        sureGrad.setColor(Color.parseColor(themeColor));
        sure.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                // 判断网络状况
                if (NetUtils.isConnected(UserSettingActivity.this)) {
                    // All three fields are trimmed, so leading and trailing spaces never become
                    // part of a password.
                    String prePass = pre_password.getText().toString().trim();
                    String xiPass = xing_password.getText().toString().trim();
                    String firmPass = firm_pass.getText().toString().trim();
                    if (prePass.length() == 0) {
                        Toast.makeText(UserSettingActivity.this, R.string.qiyumima, Toast.LENGTH_SHORT).show();
                    } else if (xiPass.length() == 0) {
                        Toast.makeText(UserSettingActivity.this, R.string.innewmma, Toast.LENGTH_SHORT).show();
                    } else if (xiPass.length() >= 6 && xiPass.length() <= 16) {
                        if (firmPass.length() == 0) {
                            Toast.makeText(UserSettingActivity.this, R.string.infirmpass, Toast.LENGTH_SHORT).show();
                        } else if (!xiPass.equals(firmPass)) {
                            Toast.makeText(UserSettingActivity.this, R.string.warn_inpass, Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            closeKeybord();
                            hideKeyboard();
                            // 回归服务器
                            new ChangePasswordTask(prePass, xiPass).execute();
                        }
                    } else {
                        Toast.makeText(UserSettingActivity.this, "密码格式不正确，请重新输入！", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MyToast nullMsg = MyToast.showToast(UserSettingActivity.this, "网络不给力！");
                    nullMsg.show();
                }
            }
        });
    }

    /**
     * Copies the WeChat flag from the user info into the cache and shows "bind now" for 0 or
     * "unbind" for any other value; the QQ and Sina versions below work the same way.
     */
    public void bindWXState() {
        IsBindWeChat = AppContents.getUserInfo().getIsBindWeChat();
        if (IsBindWeChat == 0)
            bindWeChat.setText("立即绑定");
        else
            bindWeChat.setText("取消绑定");
    }

    public void bindQQState() {
        IsBindQQ = AppContents.getUserInfo().getIsBindQQ();
        if (IsBindQQ == 0)
            bindQQ.setText("立即绑定");
        else
            bindQQ.setText("取消绑定");
    }

    public void bindSinaState() {
        IsBindWeiBo = AppContents.getUserInfo().getIsBindWeiBo();
        if (IsBindWeiBo == 0)
            bindSina.setText("立即绑定");
        else
            bindSina.setText("取消绑定");
    }

    /**
     * Confirmation dialog for a bind change; on confirm it either starts authorization for a bind
     * or deauthorization for an unbind, and each path ends in a BindThirdAppTask.
     */
    private void bindShow(String usRexplain, final int platform) {
        bindDialog = new Dialog(UserSettingActivity.this, R.style.dia);
        bindDialog.setContentView(R.layout.device_warn);
        bindDialog.setCancelable(true);
        bindDialog.show();
        TextView warExpalin = (TextView) bindDialog.findViewById(R.id.device_up);
        warExpalin.setText(usRexplain);

        Button cell = (Button) bindDialog.findViewById(R.id.warn_cell);
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDialog.dismiss();
            }


        });
        // platform: 0 微信, 1 QQ, 2 新浪微博
        Button pSure = (Button) bindDialog.findViewById(R.id.warn_sure);
        pSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDialog.dismiss();
                // yPlatForm is set before the call so umAuthListener knows which platform name to
                // send to the server.
                if (platform == 0) {
                    yPlatForm = SHARE_MEDIA.WEIXIN;
                    if (IsBindWeChat == 0) {
                        mShareAPI.doOauthVerify(UserSettingActivity.this, yPlatForm, umAuthListener);
                    } else {
                        // The loading overlay is shown before deauthorization; umDeleteListener
                        // then starts the unbind request, and the task or the error callbacks
                        // dismiss it.
                        popupWindow = popWindow.showPop();
                        mShareAPI.deleteOauth(UserSettingActivity.this, yPlatForm, umDeleteListener);
                    }
                }
                if (platform == 1) {
                    yPlatForm = SHARE_MEDIA.QQ;
                    if (IsBindQQ == 0) {
                        mShareAPI.doOauthVerify(UserSettingActivity.this, yPlatForm, umAuthListener);
                    } else {
                        popupWindow = popWindow.showPop();
                        mShareAPI.deleteOauth(UserSettingActivity.this, yPlatForm, umDeleteListener);
                    }
                }
                if (platform == 2) {
                    yPlatForm = SHARE_MEDIA.SINA;
                    if (IsBindWeiBo == 0) {
                        mShareAPI.doOauthVerify(UserSettingActivity.this, yPlatForm, umAuthListener);
                    } else {
                        popupWindow = popWindow.showPop();
                        // Weibo unbinding skips the SDK deauthorization and posts the unbind
                        // straight to the server; the task then clears the stored Weibo token on
                        // success.
                        new BindThirdAppTask(0, "weibo", "", "").execute();
                    }
                }

            }
        });
    }

    /**
     * Receives the result of a bind authorization and forwards the token and account id to the
     * server as a bind request (isBind 1).
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // 从授权结果中解析 access_token、openid 和 uid
            String s = map.toString();
            // The map's text form, such as {access_token=abc, openid=xyz}, loses its braces and is
            // split on commas into key=value pieces; each piece keeps the text after its last "=",
            // so " openid=xyz" yields "xyz".
            String replace = s.replace("{", "");
            String s3 = replace.replace("}", "");
            String[] split = s3.split(",");
            String AccessToken = "";
            String OpenId = "";
            String uid = "";
            for (int j = 0; j < split.length; j++) {
                // Each length check needs the key plus "=" and at least one character:
                // "access_token=" is 13 characters, "openid=" is 7 and "uid=" is 4, so an empty
                // value is never taken.
                if (split[j].contains("access_token") && split[j].length() > 13) {
                    String[] as = split[j].split("=");
                    AccessToken = as[as.length - 1];
                }
                if (split[j].contains("openid") && split[j].length() > 7) {
                    String[] as = split[j].split("=");
                    OpenId = as[as.length - 1];
                }
                if (split[j].contains("uid") && split[j].length() > 4) {
                    String[] as = split[j].split("=");
                    uid = as[as.length - 1];
                }
            }
            // A key missing from the map leaves its value as an empty string, and the request is
            // still sent with it.
            popupWindow = popWindow.showPop();
            if (yPlatForm == SHARE_MEDIA.WEIXIN) {
                new BindThirdAppTask(1, "wechat", AccessToken, OpenId).execute();
            }
            if (yPlatForm == SHARE_MEDIA.QQ) {
                new BindThirdAppTask(1, "qq", AccessToken, OpenId).execute();
            }
            if (yPlatForm == SHARE_MEDIA.SINA) {
                // Weibo sends the uid as its account id, while WeChat and QQ send the openid.
                new BindThirdAppTask(1, "weibo", AccessToken, uid).execute();
            }


        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Used only to drop the local authorization after the server refuses a bind; every callback is
     * empty, so that step shows nothing to the user.
     */
    private UMAuthListener clearAuthListener = new UMAuthListener() {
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
    /**
     * Turns a finished deauthorization into a server unbind request (isBind 0) for the same
     * platform, unless the deauthorization came from logout.
     */
    private UMAuthListener umDeleteListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (!isExit) {
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    new BindThirdAppTask(0, "wechat", "", "").execute();
                }
                if (share_media == SHARE_MEDIA.QQ) {
                    new BindThirdAppTask(0, "qq", "", "").execute();
                }
                if (share_media == SHARE_MEDIA.SINA) {
                    new BindThirdAppTask(0, "weibo", "", "").execute();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (!isExit) {
                // On failure or cancel the loading overlay is dismissed here because no task will
                // run to dismiss it.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                Toast.makeText(getApplicationContext(), "清除授权失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (!isExit) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Toast.makeText(getApplicationContext(), "清除授权取消", Toast.LENGTH_SHORT).show();
            }


        }
    };

    /**
     * Returns true when the shared user info holds a non-empty session id; otherwise opens the
     * login screen with the slide-up animation and returns false.
     */
    private boolean isLogin() {
        boolean retrunVaue = true;
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            retrunVaue = true;
        } else {
            Intent intent = new Intent(UserSettingActivity.this, LoginActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            retrunVaue = false;
        }
        return retrunVaue;
    }

    /**
     * Shows a full-width bottom sheet with camera, gallery and cancel buttons; the dialog is
     * stored in a field so onRequestPermissionsResult can pass it to takePicture.
     */
    private void ShowChooseImageDialog() {
        // 填充布局
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.photo_choose_popdialog, null);

        dialog = new Dialog(UserSettingActivity.this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();

        // 设置Dialog样式
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window's y offset is set to the full display height, and the width is stretched to
        // match the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //拍照
        Button take_photo = (Button) dialog.findViewById(R.id.first_takep);
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // takePicture runs from this callback when RequestPermissionUtil reports the
                // camera permission as usable; a permission granted later comes back through
                // onRequestPermissionsResult instead.
                RequestPermissionUtil.request(UserSettingActivity.this, FIVEREQUEST_PERMISSION_CAMERA, new RequestPermissionUtil.RequestListener() {
                    @Override
                    public void callBack() {
                        takePicture(dialog);
                    }
                }, RequestPermissionUtil.CAMERA);

            }
        });
        // 从图库里选取
        final Button button1 = (Button) dialog.findViewById(R.id.choose_bypic);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The gallery dialog closes after the picker starts; the chosen image comes back
                // under the ALBUM request code.
                startActivityForResult(intent, ALBUM);
                dialog.dismiss();
            }
        });
        // 取消
        final Button button2 = (Button) dialog.findViewById(R.id.canquit);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //打开摄像头功能
    private void takePicture(Dialog dia) {
        // A capture starts only while mPictureNumber is below 2; otherwise the need_sc message is
        // shown and the dialog is still dismissed.
        if (mPictureNumber < 2) {
            //用户点击了从照相机获取
            picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + PHOTO_TEMP_FILE);
            // API 24 and above go through CommonUtils.doTakePhotoIn7 with the file path; older
            // versions pass a file Uri to the camera as its output target.
            if (Build.VERSION.SDK_INT >= 24) {
                CommonUtils.doTakePhotoIn7(UserSettingActivity.this, picFile.getAbsolutePath(), CAMERA);
            } else {
                Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                mImageCaptureUri = Uri.fromFile(picFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(cameraIntent, CAMERA);
            }
        } else {
            Toast.makeText(UserSettingActivity.this, R.string.need_sc, Toast.LENGTH_SHORT).show();
        }
        dia.dismiss();
    }

    //收起键盘
    private void closeKeybord() {
        if (KeybordUtil.isSoftInputShow(this)) {
            KeybordUtil.closeKeybord(this, getCurrentFocus());
        }
    }

    /**
     * Every result first goes to mShareAPI so a pending third-party authorization can finish and
     * call umAuthListener; only camera and gallery results that return RESULT_OK start an upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        mShareAPI.onActivityResult(requestCode, resultCode, intent);
        if (CAMERA == requestCode && RESULT_OK == resultCode) {
            // The camera writes straight into picFile, so its path is queued and the media scanner
            // is asked to index the new image before the upload starts.
            mPhotoList.add(picFile.getPath());
            Uri uri = Uri.fromFile(picFile);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            sendImageTask();
        }
        if (ALBUM == requestCode && RESULT_OK == resultCode) {
            Uri uri = intent.getData();
            String path = null;
            // A file Uri gives the path directly, while a content Uri is looked up in the media
            // store's DATA column; if no path is found nothing is queued, but the upload still
            // starts with whatever is already in the list.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                path = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = idx >= 0 ? cursor.getString(idx) : null;
                }
            }
            if (path != null) mPhotoList.add(path);
            sendImageTask();

        }
    }

    //异步设置图片
    private class UploadPictureTask extends AsyncTask<Integer, Void, ApplyResult> {

        /**
         * Holds the last copied file, which onPostExecute shows as the new avatar when the upload
         * succeeds.
         */
        private File mTempFile;
        ZoomImage zoomImage = new ZoomImage();

        @Override
        protected ApplyResult doInBackground(Integer... integers) {
            ApplyParam params = new ApplyParam();
            //处理多张图片上传
            if (null != mPhotoList) {
                for (int i = 0; i < mPhotoList.size(); i++) {
                    if (null != mPhotoList.get(i)) {
                        // A random UUID name keeps copies from several images or runs from
                        // overwriting each other.
                        String uuid = UUID.randomUUID().toString();
                        mTempFile = new File(Settings.RESERVE_PATH, uuid + PHOTO_TEMP_FILE);
                        zoomImage.copy2File(new File(mPhotoList.get(i)), mTempFile);
                        try {
                            params.setZipFile(mTempFile);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            return new HttpRequester(UserSettingActivity.this, 3)
                    .request("https://api.portal.example/api/User/UploadUserAvatar?Token=" + AppContents.getUserInfo().getSessionId(), params, ApplyResult.class);
        }

        @Override
        protected void onPostExecute(ApplyResult result) {
            super.onPostExecute(result);
            // A null result or a non-zero code leaves the list and the avatar unchanged and shows
            // no message.
            if (null != result && result.getCode() == 0) {
                mPhotoList.clear();
                if (mTempFile != null) {
                    // The avatar is redrawn from the local copy, so the new image shows without a
                    // fresh download.
                    Glide.with(getApplicationContext()).load(mTempFile).centerCrop().placeholder(R.drawable.pic).error(R.drawable.pic).transform(new CircleTransform(UserSettingActivity.this)).into(mypic);
                }
                Toast.makeText(UserSettingActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void sendImageTask() {
        UploadPictureTask uploadPictureTask = new UploadPictureTask();
        uploadPictureTask.execute();
    }

    /**
     * Only this screen's camera code is handled here; a grant with a non-empty result array starts
     * the capture with the dialog saved by ShowChooseImageDialog, and other codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == FIVEREQUEST_PERMISSION_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture(dialog);
            } else {
                Toast.makeText(UserSettingActivity.this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //隐藏系统的软键盘
    public void KeyBoardCancle(final Dialog dia) {
        // peekDecorView does not create the decor view, so a dialog whose decor view was never
        // created is simply skipped.
        View view = dia.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Posts an old and new password pair to the update-password endpoint; both strings are MD5
     * digests by the time the request is built.
     */
    private class ChangePasswordTask extends AsyncTask<URL, Void, CommonResults> {
        private String oldencryption;
        private String newencryption;

        public ChangePasswordTask(String oldencryption, String newencryption) {
            this.oldencryption = oldencryption;
            this.newencryption = newencryption;
        }

        @Override
        protected void onPreExecute() {
            // Hashing runs on the UI thread before doInBackground, so the fields already hold
            // digests when the request is built.
            newencryption = CommonUtils.MD5(newencryption);
            oldencryption = CommonUtils.MD5(oldencryption);
        }

        @Override
        protected CommonResults doInBackground(URL... arg0) {
            HttpRequester requester = new HttpRequester(
                    UserSettingActivity.this, 1);
            ChangePasswordParam params = new ChangePasswordParam();
            params.setOldPwd(oldencryption);
            params.setNewPwd(newencryption);
            return requester.request(
                    "https://api.portal.example/api/User/UpdatePassword?Token="
                            + AppContents.getUserInfo().getSessionId(), params,
                    CommonResults.class);
        }

        @Override
        protected void onPostExecute(CommonResults result) {
            // The server message is shown on success and on failure alike; a null result shows
            // nothing.
            if (null != result && result.getCode() == 0) {

                Toast.makeText(UserSettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

            } else if (null != result) {
                Toast.makeText(UserSettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Sends one bind (isBind 1) or unbind (isBind 0) request for a platform named "wechat", "qq"
     * or "weibo", then updates the shared flags and labels on success.
     */
    private class BindThirdAppTask extends AsyncTask<URL, Void, BindThirdAppResult> {
        private int isBind;
        private String Platform;
        private String AccessToken;
        private String OpenId;

        public BindThirdAppTask(int isBind, String Platform, String AccessToken, String OpenId) {
            super();
            this.isBind = isBind;
            this.Platform = Platform;
            this.AccessToken = AccessToken;
            this.OpenId = OpenId;
        }

        @Override
        protected BindThirdAppResult doInBackground(URL... url) {
            // isBind is sent as text, so 1 becomes "1"; unbind requests pass empty strings for the
            // token and the account id.
            BindThirdAppParam params = new BindThirdAppParam(AppContents.getUserInfo().getSessionId(), "" + this.isBind, this.Platform, this.AccessToken, this.OpenId);
            return new HttpRequester(UserSettingActivity.this, 2).request("https://api.portal.example/api/Auth/BindThirdApp", params, BindThirdAppResult.class);

        }

        @Override
        protected void onPostExecute(BindThirdAppResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (popupWindow != null) popupWindow.dismiss();
                // The toast starts with the platform key, so a QQ reply reads "qq" followed by the
                // server message.
                Toast.makeText(UserSettingActivity.this, this.Platform + result.getMessage(), Toast.LENGTH_SHORT).show();
                // On success the platform flag in the shared user info takes isBind, and all three
                // labels are refreshed, which also refreshes the cached flags that bindShow reads.
                if (result.getCode() == 0) {
                    if (Platform.equals("wechat"))
                        AppContents.getUserInfo().setIsBindWeChat(isBind);
                    if (Platform.equals("qq"))
                        AppContents.getUserInfo().setIsBindQQ(isBind);
                    if (Platform.equals("weibo")) {
                        AppContents.getUserInfo().setIsBindWeiBo(isBind);
                        // After a Weibo unbind, the locally stored Weibo token is removed too.
                        if (isBind == 0) AccessTokenKeeper.clear(getApplicationContext());
                    }

                    bindQQState();
                    bindWXState();
                    bindSinaState();
                } else if (isBind == 1) {
                    // A refused bind only drops the local authorization; it sends no unbind.
                    if (Platform.equals("wechat"))
                        mShareAPI.deleteOauth(UserSettingActivity.this, SHARE_MEDIA.WEIXIN, clearAuthListener);
                    if (Platform.equals("qq"))
                        mShareAPI.deleteOauth(UserSettingActivity.this, SHARE_MEDIA.QQ, clearAuthListener);
                    if (Platform.equals("weibo"))
                        mShareAPI.deleteOauth(UserSettingActivity.this, SHARE_MEDIA.SINA, clearAuthListener);
                }
            } else {
                if (popupWindow != null) popupWindow.dismiss();
            }
        }
    }

    /**
     * Updates the nickname (type 1) or sex (type 2) through the same user update endpoint, with
     * the session token in the query string.
     */
    private class PostNameOrSex extends AsyncTask<String, Void, UserInResult> {
        private int type = 1;
        String strName;
        String strSex;

        public PostNameOrSex(int type, String strName, String strSex) {
            super();
            this.type = type;
            this.strName = strName;
            this.strSex = strSex;
        }

        @Override
        protected UserInResult doInBackground(String... str) {
            UserInResult result = null;
            HttpRequester requester = new HttpRequester(
                    UserSettingActivity.this, 1);
            if (type == 1) {
                NickName nickname = new NickName();
                nickname.setUser_RealName(strName);
                result = requester.request("https://api.portal.example/api/User/Update?token=" + AppContents.getUserInfo().getSessionId(), nickname, UserInResult.class);
            }
            if (type == 2) {
                UserSex usSex = new UserSex();
                // 男 is sent as 1 and 女 as 0; any other text leaves the sex unset before the
                // request.
                if (strSex.equals("男")) {
                    usSex.setSex(1);
                } else if (strSex.equals("女")) {
                    usSex.setSex(0);
                }
                result = requester.request("https://api.portal.example/api/User/Update?token=" + AppContents.getUserInfo().getSessionId(), usSex, UserInResult.class);
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserInResult result) {
            super.onPostExecute(result);
            if (null != result) {
                int code = result.getCode();
                // 4xxxx 返回码需要重新登录
                int returnCode = code / 10000;
                if (returnCode == 4) {
                    Toast.makeText(UserSettingActivity.this, R.string.need_login, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(UserSettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else if (code == 0) {
                    if (type == 1) {
                        tvName.setText(strName);
                        // On a nickname change the new name is also stored under
                        // PREF_KEY_USERNAME, in the same preferences file that logout edits.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("PREF_KEY_USERNAME", strName);
                        editor.commit();
                    }

                    if (type == 2) {
                        tvSex.setText(strSex);
                        if (strSex.equals("男")) {
                            AppContents.getUserInfo().setSex(true);
                        } else if (strSex.equals("女")) {
                            AppContents.getUserInfo().setSex(false);
                        }
                    }
                }
            }
            // The server message is shown for every non-null result, after any login redirect or
            // label update.
            if (null != result) {
                Toast.makeText(UserSettingActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            }
            hideKeyboard();
        }
    }

    /**
     * Sets the window's soft input mode to always hidden instead of hiding the keyboard of one
     * view, so it works after the dialog holding focus is gone.
     */
    private void hideKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
