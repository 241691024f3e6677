/*
 * Shows a user-center screen inside a fragment. It displays the signed-in user's profile header,
 * sends taps on its rows to other screens or dialogs, and offers cache clearing, QR scanning and a
 * share sheet. UserTokenTask fetches the profile off the main thread when the fragment resumes
 * with a session, on pull-to-refresh, and when any started screen returns result code 6. Its
 * onPostExecute fills the views and caches the profile and share fields that later click handlers
 * read. The loginorexit field records whether the bottom row logs out or logs in; the profile
 * load, the logged-out branch of onResume and the relogin dialog each set it.
 */
package com.raltetix.news.zunyirb.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.GetUserInfoResult;
import com.raltetix.news.zunyirb.data.NewsContent;
import com.raltetix.news.zunyirb.net.StaticAccessor;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.page.MineCollectActivity;
import com.raltetix.news.zunyirb.page.TalkaboutActivity;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.CustomDialog;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.obdedex.lib.communication.http.HttpRequester;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;

public class UserCenterActivity  extends BaseFragment implements View.OnClickListener {

    public static File file;

    private ImageView back;

    private SmartRefreshLayout smartRefreshLayout;
    private ImageView imghead;//头像
    private ImageView imgcare;
    private ImageView imgaddress;//地址
    private TextView textcache;
    private TextView text_exit;

    private TextView nickname;//昵称
    private TextView company;
    private TextView post;
    private TextView address;
    private TextView friendcount;
    /**
     * Preferences file "PrefsFile" opened with mode 0 (private); it holds the saved credential
     * keys removed on logout and the "uptime" value that cache clearing resets to 0.
     */
    private SharedPreferences settings;

    /**
     * Relogin dialog built by imdia; it is kept in a field so that its button listeners can
     * dismiss it.
     */
    private Dialog dialog1;

    private LinearLayout exit;
    private LinearLayout head;
    private LinearLayout linearinfor;
    private LinearLayout linearaddress;
    private LinearLayout friend;
    private LinearLayout collection;
    private LinearLayout comment;
    private LinearLayout sweep;
    private LinearLayout recommend;
    private LinearLayout clear;
    private LinearLayout help;
    private LinearLayout about;
    /**
     * Label text of the bottom row. It holds the exit label only after a successful profile load,
     * and onClick compares against it to decide whether to clear the login before opening the
     * login screen.
     */
    private String loginorexit;
    /**
     * Profile values cached by UserTokenTask and passed as extras to MyInforMationActivity when
     * the header row is tapped.
     */
    private String strimage;
    private String strcompany;
    private String strjob;
    private String strphone;
    private String realName;
    private String user_Name;
    private String strcity;

    /**
     * These QQ objects are created anew each time the share sheet opens.
     */
    private QQAuth mQQAuth;
    private Tencent mTencent;
    private QQShare mQQShare = null;
    /**
     * 分享链接
     **/
    private String Url;
    /**
     * 分享活动名称
     **/
    private String activityName;
    /**
     * 分享活动描述
     **/
    private String description;

    private IWXAPI api;

    /**
     * Image URL passed to every share call; nothing here reassigns it, so each share carries this
     * initial value.
     */
    private String imageurl = "";

    private String shareUrl;

    private String viteCode;

    /**
     * Read in onCreate from the app parameters and applied in initdata; Color.parseColor throws
     * IllegalArgumentException if it is not a colour string such as #RRGGBB.
     */
    private String themeColor ;
    private FrameLayout titleBg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = AppContents.getParameters().getThemeColor();
        settings = getActivity().getSharedPreferences("PrefsFile", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_user_center, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initview must come first because initdata paints titleBg, which initview looks up. Both
        // use getView(), which is available by now because onCreateView has already returned.
        initview();
        initdata();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty session id means a login exists, so the header is refreshed from the server.
        // Otherwise the header is reset to the logged-out state, the same reset that the cancel
        // button of imdia applies.
        if (AppContents.getUserInfo().getSessionId().length() > 0) {
            new UserTokenTask().execute();
        } else {
            imghead.setImageDrawable(getResources().getDrawable(R.drawable.pic));
            nickname.setText("立即登录");
            friendcount.setText("0");
            linearinfor.setVisibility(View.GONE);
            linearaddress.setVisibility(View.GONE);

            loginorexit = "登录";
            text_exit.setText(loginorexit);
        }
    }

    /**
     * Looks up each view once; onResume, onClick and the task's result all assume these fields are
     * set.
     */
    private void initview() {
        titleBg = getView().findViewById(R.id.title_bg);
        back = getView().findViewById(R.id.my_back);
        smartRefreshLayout = getView().findViewById(R.id.refresh_view);
        // Pull-to-refresh starts another profile load, and the task ends the refresh state in
        // onPostExecute.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                new UserTokenTask().execute();
            }
        });
        imghead = getView().findViewById(R.id.img_head);
        imgcare = getView().findViewById(R.id.img_card);
        imgaddress = getView().findViewById(R.id.img_address);
        nickname = getView().findViewById(R.id.text_nickname);
        post = getView().findViewById(R.id.text_post);
        company = getView().findViewById(R.id.text_company);
        address = getView().findViewById(R.id.text_address);
        friendcount = getView().findViewById(R.id.text_friendcount);

        textcache = getView().findViewById(R.id.text_cache);
        // Shows the cache size in megabytes as computed by fetch, for example "4.77 M".
        textcache.setText(fetch() + " M");
        text_exit = getView().findViewById(R.id.text_exit);

        exit = getView().findViewById(R.id.linear_exit);
        head = getView().findViewById(R.id.linear_head);
        linearinfor = getView().findViewById(R.id.linear_infor);
        linearaddress = getView().findViewById(R.id.linear_address);
        friend = getView().findViewById(R.id.linear_friend);
        collection = getView().findViewById(R.id.linear_collection);
        comment = getView().findViewById(R.id.linear_comment);
        sweep = getView().findViewById(R.id.linear_sweep);
        recommend = getView().findViewById(R.id.linear_recommend);
        clear = getView().findViewById(R.id.linear_clear);
        help = getView().findViewById(R.id.linear_help);
        about = getView().findViewById(R.id.linear_about);

        // Each clickable row routes to onClick, which dispatches on view id; linearinfor and
        // linearaddress get no listener.
        back.setOnClickListener(this);
        exit.setOnClickListener(this);
        friend.setOnClickListener(this);
        imgcare.setOnClickListener(this);
        head.setOnClickListener(this);
        collection.setOnClickListener(this);
        comment.setOnClickListener(this);
        sweep.setOnClickListener(this);
        recommend.setOnClickListener(this);
        clear.setOnClickListener(this);
        help.setOnClickListener(this);
        about.setOnClickListener(this);
    }

    private void initdata() {
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
    }

    /**
     * Rows that need an account go through isLogin, which opens the login screen instead and
     * returns false when no session exists. The QR card and the friend row only show the
     * not-yet-available notice.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_back:
                this.getActivity().finish();
                break;
            case R.id.img_card:
                promptdialog();
                break;
            case R.id.linear_head:
                if (isLogin(0)) {
                    Intent intent = new Intent(getActivity(), MyInforMationActivity.class);
                    // The task assigns user_Name only when the real name is empty, so this extra
                    // can be null or left over from an earlier load.
                    intent.putExtra("MY_INFORMATION_USERNAME", user_Name);
                    intent.putExtra("MY_INFORMATION_REALNAME", realName);
                    intent.putExtra("MY_INFORMATION_HEAD", strimage);
                    intent.putExtra("MY_INFORMATION_COMPANY", strcompany);
                    intent.putExtra("MY_INFORMATION_POST", strjob);
                    intent.putExtra("MY_INFORMATION_PHONE", strphone);
                    intent.putExtra("MY_INFORMATION_CITY", strcity);
                    startActivity(intent);
                }
                break;
            case R.id.linear_friend://已关注人
                promptdialog();
                break;
            case R.id.linear_collection:// 收藏
                if (isLogin(0)) {
                    startActivity(new Intent(getActivity(), MineCollectActivity.class));
                }
                break;
            case R.id.linear_comment:// 评论
                if (isLogin(0)) {
                    startActivity(new Intent(getActivity(), TalkaboutActivity.class));
                }
                break;
            case R.id.linear_sweep:
                // Request code 1 marks the scan, and onActivityResult interprets its result by
                // result code.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.linear_recommend:// 推荐
                if (isLogin(0)) {
                    HightDialog();
                }
                break;
            case R.id.linear_clear:// 清除缓存
                clearmessage();
                break;
            case R.id.linear_help:// 帮助
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.linear_about:// 关于
                // Request code 0 is shared with the login screen; onActivityResult handles it only
                // through the common result-code-6 reload.
                startActivityForResult(new Intent(getActivity(), AboutActivity.class), 0);
                break;
            case R.id.linear_exit:// 退出
                // The exit label means a session is active, so the stored login is cleared and the
                // saved name and password keys are removed before the login screen opens. With the
                // login label the login screen opens directly.
                if ("退出".equals(loginorexit)) {
                    AppContents.getUserInfo().clearLoginInfo();
                    SharedPreferences.Editor editor_user = settings.edit();
                    editor_user.remove("dataname");
                    editor_user.remove("datapwd");
                    // commit writes synchronously, so the keys are gone before the login screen
                    // starts.
                    editor_user.commit();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Notice dialog for features the screen does not offer yet; its only button closes it.
     */
    private void promptdialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                getActivity());
        builder.setMessage("此功能近期开放，敬请期待~");
        builder.setTitle("提示");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The result is first forwarded to the share SDK so its callbacks see it. For request code 1
     * the scanned text is treated by result code: 1 loads it as NewsContent, 2 opens it in
     * WebServiceActivity and 3 shows it in an alert.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, intent);
        // Stays empty when no intent or no INTENT_SCAN_CODE_RESULT extra comes back.
        String resultCodeText = "";
        if (intent != null && intent.hasExtra("INTENT_SCAN_CODE_RESULT"))
            resultCodeText = intent.getStringExtra("INTENT_SCAN_CODE_RESULT");
        // request code 为1 是二维码扫描的请求码
        if (requestCode == 1) {
            switch (resultCode) {
                // result code 为 01 通知扫描页面服务器web地址
                case 1:
                    // 扫新闻
                    StaticAccessor staticAccessor = new StaticAccessor(this
                            .getActivity());
                    NewsContent content = staticAccessor.execute(resultCodeText,
                            null, NewsContent.class);
                    break;

                // result code 为 02 通知扫描页面web地址
                case 2:
                    Intent intentBroser = new Intent();
                    intentBroser.setClass(getActivity(),
                            WebServiceActivity.class);
                    intentBroser.putExtra("INTENT_LINK_URL",
                            resultCodeText);
                    intentBroser.putExtra("title",
                            getString(R.string.browser));
                    startActivity(intentBroser);
                    break;

                // result code 为 03 通知扫描页面文字内容
                case 3:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this
                            .getActivity());
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(resultCodeText);
                    builder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                    break;
            }
        }
        // This check runs for every request code, not only the scan, so any screen that returns 6
        // triggers a profile reload.
        switch (resultCode) {
            case 6:
                new UserTokenTask().execute();
                break;
            default:
                break;
        }

    }

    /**
     * Asks before clearing. On yes it removes the two WebView databases, the file cache and the
     * helper's tables, flags the news and photo top lists for clearing, recomputes the cache label
     * and resets "uptime" to 0.
     */
    private void clearmessage() {
        CustomDialog.Builder builder = new CustomDialog.Builder(
                getActivity());
        builder.setMessage("是否清除缓存？");
        builder.setTitle("缓存清除");
        builder.setPositiveButton("是",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().deleteDatabase("webview.db");
                        getActivity().deleteDatabase("webviewCache.db");
                        CommonUtils.cleanCache();
                        getHelper().delTable(
                                getHelper().getReadableDatabase(),
                                getHelper().getConnectionSource());
                        AppContents.getPreferences()
                                .setClearNewsTop(true);
                        AppContents.getPreferences().setClearPhotoTop(
                                true);
                        // Recomputed after cleanCache so the label shows whatever size remains.
                        textcache.setText(fetch() + " M");
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("uptime", 0);
                        editor.commit();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("否",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Converts CommonUtils.getCacheSize() from bytes to megabytes, rounded half up to two
     * decimals; 5,000,000 bytes gives 4.768... and returns "4.77". A size of zero or less returns
     * "0". doubleValue drops trailing zeros, so 3,670,016 bytes returns "3.5".
     */
    private String fetch() {
        String cachesize = "0";
        if (CommonUtils.getCacheSize() > 0) {
            Double sum = Double.valueOf(String.valueOf(CommonUtils
                    .getCacheSize())) / 1024 / 1024;
            BigDecimal b = new BigDecimal(sum);
            cachesize = String.valueOf(b.setScale(
                    2/* 保留几位小数 */, BigDecimal.ROUND_HALF_UP)
                    .doubleValue());
        }
        return cachesize;
    }

    /**
     * Builds the bottom share sheet. The link, title and description come from the fields set by
     * the last successful profile load and stay null before one. Each of the six targets closes
     * the sheet and hands the same values, the fixed 14 and an empty string to a new SharePage.
     */
    private void HightDialog() {
        mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getActivity()
                .getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        mQQShare = new QQShare(getActivity(), mQQAuth.getQQToken());
        View localView = LayoutInflater.from(getActivity()).inflate(
                R.layout.act_showdialog, null);

        Dialog localDialog = new Dialog(getActivity(),
                R.style.transparentFrameWindowStyle);
        localDialog.setContentView(localView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window localWindow = localDialog.getWindow();
        localWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams localLayoutParams = localWindow
                .getAttributes();
        // Offsets the window vertically by the display height and widens it to the screen;
        // onWindowAttributesChanged applies the changed attributes to the window.
        localLayoutParams.x = 0;
        localLayoutParams.y = getActivity().getWindowManager()
                .getDefaultDisplay().getHeight();
        localLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        localDialog.onWindowAttributesChanged(localLayoutParams);
        localDialog.setCanceledOnTouchOutside(true);
        // The findViewById calls below search the content view set above, so they work once the
        // dialog is shown.
        localDialog.show();

        ImageView shutimgquit = (ImageView) localDialog
                .findViewById(R.id.shutquit);

        shutimgquit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                localDialog.dismiss();
            }
        });
        TextView qqcode = (TextView) localDialog.findViewById(R.id.qqm);
        // viteCode, like the share link, title and description, comes with the profile.
        qqcode.setText(getResources().getString(R.string.zhiyqm) + viteCode);

        RelativeLayout weixin = (RelativeLayout) localDialog.findViewById(R.id.hweixin_click);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                localDialog.dismiss();
                new SharePage(getActivity(), description, activityName, Url,
                        imageurl, 14, "").sharewx();
            }
        });
        RelativeLayout pyquan = (RelativeLayout) localDialog.findViewById(R.id.hweixin_penyou);
        pyquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                localDialog.dismiss();
                new SharePage(getActivity(), description, activityName, Url,
                        imageurl, 14, "").sharewxcircle();
            }
        });
        RelativeLayout qq = (RelativeLayout) localDialog.findViewById(R.id.hqq_haoyou);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                localDialog.dismiss();
                new SharePage(getActivity(), description, activityName, Url,
                        imageurl, 14, "").shareqq();
            }
        });
        RelativeLayout qqzone = (RelativeLayout) localDialog.findViewById(R.id.hkongjian_qq);
        qqzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                localDialog.dismiss();
                new SharePage(getActivity(), description, activityName, Url,
                        imageurl, 14, "").shareqzone();
            }
        });
        RelativeLayout sina = (RelativeLayout) localDialog.findViewById(R.id.hsina_weibo);
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                localDialog.dismiss();
                new SharePage(getActivity(), description, activityName, Url,
                        imageurl, 14, "").shareSina();
            }
        });
        RelativeLayout shareddingding = (RelativeLayout) localDialog.findViewById(R.id.hdingding);
        shareddingding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                localDialog.dismiss();
                new SharePage(getActivity(), description, activityName, Url,
                        imageurl, 14, "").shareDingDing();
            }
        });
    }

    /**
     * Loads the profile for the current session token and fills the header; started from onResume,
     * pull-to-refresh and result code 6. Several runs can be in flight at once; a result that
     * arrives once the fragment has left its activity is dropped.
     */
    private class UserTokenTask extends AsyncTask<URL, Void, GetUserInfoResult> {
        /**
         * Runs on a worker thread and requests the profile for the current session id through
         * HttpRequester, with 2 as its second argument. The requester's result is returned
         * unchanged, and onPostExecute ignores null.
         */
        @Override
        protected GetUserInfoResult doInBackground(URL... arg0) {
            HttpRequester task = new HttpRequester(getActivity(),
                    2);
            // The session id is appended to the query string without encoding.
            String url = "https://api.example/api/User/GetUserinfoByToken?Token="
                    + AppContents.getUserInfo().getSessionId();
            GetUserInfoResult tem = task.request(url, null,
                    GetUserInfoResult.class);
            return tem;
        }

        @Override
        protected void onPostExecute(GetUserInfoResult result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return;
            }
            // Ends the pull-to-refresh state even for runs started from onResume, where no refresh
            // is showing.
            smartRefreshLayout.finishRefresh(100);
            if(result != null){
                int code = result.getCode();
                if (code / 10000 == 4) {
                    String msg = result.getMessage();
                    imdia();

                } else if (code == 0) {
                    if (result.getData() != null) {
                        // The nickname falls back from the real name to the user name, then to
                        // blank.
                        realName = result.getData().getUser_RealName();
                        if (realName.length() > 0) {
                            nickname.setText(realName);
                        } else {
                            user_Name = result.getData().getUser_Name();
                            if (user_Name.length() > 0) {
                                nickname.setText(user_Name);
                            } else {
                                nickname.setText("");
                            }
                        }
                        strimage = result.getData().getImage();
                        // A blank image, or one equal to the image_xs string resource, shows the
                        // bundled default avatar. Otherwise Glide loads it center-cropped and
                        // rounded by CircleTransform.
                        if ("".equals(strimage) || strimage.length() <= 0
                                || strimage.equals(getResources().getString(R.string.image_xs))) {
                            imghead.setImageDrawable(getResources().getDrawable(R.drawable.pic));
                        } else {
                            Glide.with(getActivity()).load(strimage)
                                    .centerCrop().transform(new BitmapTransformation[]{new CircleTransform(getActivity())}).into(imghead);
                        }
                        // The QR card follows the same rule, with a null check added and without
                        // the circle transform.
                        String qrCodeImage = result.getData().getQRCodeImage();
                        if (null == qrCodeImage || qrCodeImage.length() <= 0 || qrCodeImage.equals(
                                getResources().getString(R.string.image_xs))) {
                            imgcare.setImageDrawable(getResources().getDrawable(R.drawable.information_card));
                        }else {
                            Glide.with(getActivity()).load(qrCodeImage)
                                    .centerCrop().into(imgcare);
                        }

                        // Switches the bottom row to its exit meaning, which onClick reads.
                        loginorexit = "退出";
                        text_exit.setText(loginorexit);

                        // Share fields that HightDialog reads when the share sheet opens.
                        Url = result.getData().getShareUrl();
                        viteCode = result.getData().getInviteCode();
                        activityName = result.getData().getShareTitle();
                        description = result.getData().getShareDescription();
                        strjob = result.getData().getJob();
                        strcompany = result.getData().getCompany();
                        strphone = result.getData().getMobilePhone();
                        strcity = result.getData().getUser_Addr();
                        post.setText(strjob);
                        company.setText(strcompany);
                        address.setText(strcity);

                        if (!"".equals(strjob) && strjob.length() > 0
                                || !"".equals(company) && company.length() > 0) {
                            linearinfor.setVisibility(View.VISIBLE);
                        } else {
                            linearinfor.setVisibility(View.GONE);
                        }
                        // The address row is shown only for a non-empty city.
                        if (!"".equals(strcity) && strcity.length() > 0) {
                            linearaddress.setVisibility(View.VISIBLE);
                        } else {
                            linearaddress.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true for a non-null, non-empty session id. Otherwise it starts the login screen with
     * the given request code and the push-up animation and returns false, so the caller does
     * nothing more; every caller here passes 0.
     */
    private boolean isLogin(int requestCode) {
        boolean isLogined = false;
        if (AppContents.getUserInfo().getSessionId() != null &&
                AppContents.getUserInfo().getSessionId().length() > 0) {
            isLogined = true;
        } else {
            // 跳转到登录页面
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, requestCode);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        }
        return isLogined;
    }

    /**
     * Relogin dialog sized from the display at 80% of its width and 20% of its height; on 1080 by
     * 1920 that is 864 by 384, with the int casts truncating fractions. Cancel resets the header
     * to logged out and clears the session id, opening login first when mApplication.logcode is 1.
     * Confirm only opens the login screen and keeps the session id.
     */
    private void imdia(){
        dialog1 = new Dialog(getActivity(),R.style.dia);
        dialog1.setContentView(R.layout.device_warn);
        dialog1.setCancelable(true);
        Display dis = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog1.getWindow()
                .getAttributes();
        params.height = (int) (dis.getHeight() * 0.2);
        params.width = (int) (dis.getWidth() * 0.8);
        dialog1.getWindow().setAttributes(params);
        dialog1.show();
        TextView textView = (TextView) dialog1.findViewById(R.id.device_up);
        textView.setText(R.string.relogin);
        Button button = (Button) dialog1.findViewById(R.id.warn_cell);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                if (mApplication.logcode == 1){
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                imghead.setImageDrawable(getResources().getDrawable(R.drawable.pic));
                nickname.setText("立即登录");
                friendcount.setText("0");
                linearinfor.setVisibility(View.GONE);
                linearaddress.setVisibility(View.GONE);

                loginorexit = "登录";
                text_exit.setText(loginorexit);
                // An empty session id makes the next onResume take the logged-out branch instead
                // of starting another fetch.
                AppContents.getUserInfo().setSessionId("");
            }
        });

        Button button1 = (Button) dialog1.findViewById(R.id.warn_sure);
        button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 0);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
    }
}
