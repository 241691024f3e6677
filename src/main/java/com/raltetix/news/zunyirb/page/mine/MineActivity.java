/*
 * Runs the "mine" tab fragment. It shows either a row of login buttons or a panel for the
 * logged-in user, depending on whether the shared user info holds a session id, and fills that
 * panel from a profile request. onCreate gets the preferences and share API, onCreateView builds
 * the loading popup, and onActivityCreated wires every view before it starts a weather fetch. Four
 * AsyncTask classes do the network calls off the main thread and write their results into views
 * and into AppContents in onPostExecute. A third-party login runs in this order: a click sets plat
 * and isThrid, umAuthListener parses the returned tokens, CheckThreePlatTask exchanges them with
 * the server, and UserTokenTask then reloads the profile; if the exchange fails, the platform's
 * authorization is deleted.
 */
package com.raltetix.news.zunyirb.page.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.AppInvitationActivity;
import com.raltetix.news.zunyirb.app.CaptureActivity;
import com.raltetix.news.zunyirb.app.InteractiveActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.MineTaskToActivity;
import com.raltetix.news.zunyirb.app.MyHuoActivity;
import com.raltetix.news.zunyirb.app.RegisterH5Activity;
import com.raltetix.news.zunyirb.app.SettingActivity;
import com.raltetix.news.zunyirb.app.ShangChenbiActivity;
import com.raltetix.news.zunyirb.app.SwitchWeatherCityActivity;
import com.raltetix.news.zunyirb.app.WebServiceActivity;
import com.raltetix.news.zunyirb.app.YiWuInteractiveActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.UserInfo;
import com.raltetix.news.zunyirb.data.GetUserInfoResult;
import com.raltetix.news.zunyirb.data.NewsContent;
import com.raltetix.news.zunyirb.hudong.MyAskQuestionActivity;
import com.raltetix.news.zunyirb.hudong.MyInteractionActivity;
import com.raltetix.news.zunyirb.hudong.MyReportActivity;
import com.raltetix.news.zunyirb.net.StaticAccessor;
import com.raltetix.news.zunyirb.net.data.CheckThreePlatParam;
import com.raltetix.news.zunyirb.net.data.CheckThreePlatResult;
import com.raltetix.news.zunyirb.net.data.NewCurrentWeatherResult;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.page.MineCollectActivity;
import com.raltetix.news.zunyirb.page.TalkaboutActivity;
import com.raltetix.news.zunyirb.result.UserInResult;
import com.raltetix.news.zunyirb.tcact.MyOrderListActivity;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.view.LoadPopWindow;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yanbian.MyVolunteerActivity;
import com.raltetix.news.zunyirb.yintan.life.MySubmitActivity;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.net.URL;
import java.util.Map;
import java.util.Properties;

/**
 * Most fields are views found once in initView, which every later method relies on. The string
 * fields cache values from the last successful profile response so that click handlers can pass
 * them on as extras.
 */
public class MineActivity extends BaseFragment implements View.OnClickListener {
    private Dialog dialogLogin;
    private LinearLayout llWeather;
    private LinearLayout llShowLogin;
    private ImageView loginPhone;//手机登录
    private ImageView loginSina;//新浪微博登录
    private ImageView loginWX;//微信登录
    private ImageView loginQQ;//qq登录
    private RelativeLayout rlShowUser;
    private ImageView myPic;//个人头像
    private TextView myName;//name
    private TextView myCoins;//积分数
    private TextView tvSignIn;//签到按钮
    private TextView myCollection;//我的收藏
    private TextView myOrders;//我的订单
    private TextView myComments;//我的评论
    private TextView myPiontExchange;//积分兑换
    private TextView myPublish;//我的发布
    private TextView myActivity;//我的活动
    private LinearLayout myTuijian;//我的推荐
    private TextView myInviteCode;//我的邀请码
    private LinearLayout myReport;
    private TextView mySetting;//我的设置
    private TextView scan;//扫一扫
    private View view_line;
    private TextView weatherCity;//天气
    private TextView weatherTemperature;
    private ImageView weatherIcon;
    private SharedPreferences preferences;
    /**
     * realName and imagePath are set only by UserTokenTask and stay null until a profile response
     * with data arrives; the avatar and name clicks forward them as they are.
     */
    private String realName;//真实姓名
    private String imagePath;//头像
    /**
     * fine_url, viteCode, activityName and description are filled together from a successful
     * profile response and are passed to the invitation screen.
     */
    private String fine_url;
    private String viteCode;
    private String activityName;
    private String description;
    private String themeColor;
    private SmartRefreshLayout smartRefreshLayout;
    private LoadPopWindow popWindow;
    private PopupWindow popupWindow;
    private UMShareAPI mShareAPI = null;
    /**
     * Set when a third-party authorization starts. The next loaddata call reads it once, skips the
     * profile request and clears it, so the login check alone decides when the profile is
     * reloaded.
     */
    private boolean isThrid = false;
    /**
     * The platform chosen last. umAuthListener reads this field, not its own platform argument, to
     * pick which token exchange to run.
     */
    private SHARE_MEDIA plat;//三方平台
    /**
     * Local copy of the server's sign-in state. It is set from the profile's expand data and set
     * to true after a successful sign-in, then handed to setSignState.
     */
    private boolean isSign = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reads IsOpenWechatLogin from this preference file, so the file must be opened
        // here, before onActivityCreated runs.
        preferences = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // The same instance is used to start authorization, to receive forwarded activity results,
        // and to delete an authorization after a failed exchange.
        mShareAPI = UMShareAPI.get(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mine, container, false);
        View layout_view = view.findViewById(R.id.layout_All);
        // Built here because the anchor view exists only once the layout is inflated;
        // CheckThreePlatTask shows this popup while the token exchange runs.
        popWindow = new LoadPopWindow(getActivity(), layout_view, "正在登录···");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be read before initView, which parses it to tint the weather icon. setSignState
        // also parses it, and Color.parseColor throws IllegalArgumentException on a malformed
        // value.
        themeColor = AppContents.getParameters().getThemeColor();
        // The views must be found before showWeather, because its task writes into weatherCity,
        // weatherTemperature and weatherIcon when it finishes.
        initView();
        //得到天气【请求】
        showWeather();
    }

    /**
     * Requires getView() to be non-null, which holds because it is called from onActivityCreated
     * after onCreateView has returned the layout.
     */
    private void initView() {
        llShowLogin = (LinearLayout) getView().findViewById(R.id.linear_showlogin);

        loginPhone = (ImageView) getView().findViewById(R.id.login_phone);
        loginPhone.setOnClickListener(this);

        loginSina = (ImageView) getView().findViewById(R.id.login_sina);
        loginSina.setOnClickListener(this);

        loginWX = (ImageView) getView().findViewById(R.id.login_WX);
        loginWX.setOnClickListener(this);
        // A stored 0 greys this button and stops clicks; a missing key reads as 1 and leaves it
        // active. setClickable(false) must come after setOnClickListener, because setting a
        // listener marks the view clickable again.
        if (preferences.getInt("IsOpenWechatLogin", 1) == 0) {
            loginWX.setImageResource(R.drawable.weixin_logo_gray);
            loginWX.setClickable(false);
        }

        loginQQ = (ImageView) getView().findViewById(R.id.login_QQ);
        loginQQ.setOnClickListener(this);

        rlShowUser = (RelativeLayout) getView().findViewById(R.id.relative_showuser);
        myPic = (ImageView) getView().findViewById(R.id.iv_mypic);
        myPic.setOnClickListener(this);
        myName = (TextView) getView().findViewById(R.id.my_name);
        myName.setOnClickListener(this);
        myCoins = (TextView) getView().findViewById(R.id.my_coins);
        myCoins.setOnClickListener(this);
        tvSignIn = (TextView) getView().findViewById(R.id.tv_gotosign);
        tvSignIn.setOnClickListener(this);
        myCollection = (TextView) getView().findViewById(R.id.my_collection);
        myCollection.setOnClickListener(this);

        myOrders = (TextView) getView().findViewById(R.id.my_orders);
        myOrders.setOnClickListener(this);

        myComments = (TextView) getView().findViewById(R.id.my_comments);
        myComments.setOnClickListener(this);

        myPiontExchange = (TextView) getView().findViewById(R.id.my_points_exchange);
        myPiontExchange.setOnClickListener(this);

        myPublish = (TextView) getView().findViewById(R.id.tv_my_publish);
        myPublish.setOnClickListener(this);
        // visibility depends on the app variant id
        if ("2414".equals("2414")
                | "2132".equals("2414")
                | "9999".equals("2414")) {
            myPublish.setVisibility(View.VISIBLE);
        } else {
            myPublish.setVisibility(View.GONE);
        }
        myActivity = (TextView) getView().findViewById(R.id.tv_my_activity);
        myActivity.setOnClickListener(this);

        myTuijian = (LinearLayout) getView().findViewById(R.id.linear_my_recommend);
        myTuijian.setOnClickListener(this);
        myInviteCode = (TextView) getView().findViewById(R.id.tv_my_invitecode);

        myReport = (LinearLayout) getView().findViewById(R.id.tv_my_report);
        myReport.setOnClickListener(this);

        mySetting = (TextView) getView().findViewById(R.id.tv_my_setting);
        mySetting.setOnClickListener(this);

        scan = (TextView) getView().findViewById(R.id.tv_my_scan);
        scan.setOnClickListener(this);

        view_line = (View) getView().findViewById(R.id.view_line);

        llWeather = (LinearLayout) getView().findViewById(R.id.linear_weather);
        weatherCity = (TextView) getView().findViewById(R.id.tv_weather_city);
        weatherCity.setOnClickListener(this);

        weatherTemperature = (TextView) getView().findViewById(R.id.tv_weather_temperature);

        weatherIcon = (ImageView) getView().findViewById(R.id.iv_weather_icon);
        weatherIcon.setColorFilter(Color.parseColor(themeColor));

        LinearLayout llMyInteraction = (LinearLayout) getView().findViewById(R.id.ll_my_interaction);
        llMyInteraction.setOnClickListener(this);
        LinearLayout llMyReport = (LinearLayout) getView().findViewById(R.id.ll_my_report);
        llMyReport.setOnClickListener(this);
        LinearLayout llMyQuestion = (LinearLayout) getView().findViewById(R.id.ll_my_askquestion);
        llMyQuestion.setOnClickListener(this);
        LinearLayout llVolunteer = (LinearLayout) getView().findViewById(R.id.tv_my_volunteer);
        llVolunteer.setOnClickListener(this);
        // visibility depends on the app variant id
        if ("2414".equals("2414") || "2132".equals("2414")) {
            llWeather.setVisibility(View.GONE);
            scan.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);

            loginQQ.setVisibility(View.VISIBLE);
            loginSina.setVisibility(View.VISIBLE);
            loginWX.setVisibility(View.VISIBLE);

            llMyQuestion.setVisibility(View.GONE);
            llMyInteraction.setVisibility(View.GONE);
            llMyReport.setVisibility(View.GONE);
            llVolunteer.setVisibility(View.GONE);

            myReport.setVisibility(View.VISIBLE);
        } else if ("9999".equals("2414")) {
            llWeather.setVisibility(View.VISIBLE);
            scan.setVisibility(View.GONE);
            myReport.setVisibility(View.GONE);
        } else if ("2414".equals("9999")) {
            llWeather.setVisibility(View.VISIBLE);
        } else {
            llWeather.setVisibility(View.VISIBLE);
            llMyQuestion.setVisibility(View.GONE);
            llMyInteraction.setVisibility(View.GONE);
            llMyReport.setVisibility(View.GONE);
            llVolunteer.setVisibility(View.GONE);
        }
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        // A pull reruns both the profile and the weather request. Only UserTokenTask ends the
        // refresh animation, through finishRefresh in its onPostExecute, so a failed weather fetch
        // does not hold the spinner.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                new UserTokenTask().execute();
                showWeather();
            }
        });
    }

    /**
     * Builds a fresh pill-shaped background on every call. Signed in: white fill, one-pixel grey
     * stroke, grey text, no icon, disabled. Not signed in: theme-colored fill, white text, icon on
     * the left, enabled.
     */
    private void setSignState(boolean isSign) {
        Drawable drawable = getResources().getDrawable(R.drawable.m_icon_sign);
        // setCompoundDrawables draws a drawable with the bounds it already has, unlike the
        // intrinsic-bounds variant, so without this call the icon would have empty bounds and not
        // appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        GradientDrawable bgSign = new GradientDrawable();
        bgSign.setCornerRadius(90f);
        if (isSign) {
            bgSign.setColor(Color.parseColor("#ffffff"));
            bgSign.setStroke(1, Color.parseColor("#dddddd"));
            tvSignIn.setBackgroundDrawable(bgSign);
            tvSignIn.setTextColor(Color.parseColor("#777777"));
            tvSignIn.setText("已签到");
            tvSignIn.setCompoundDrawables(null, null, null, null);
            // Disabling the view stops further clicks from starting NeedSignTask until a later
            // profile response reports the user as not signed in.
            tvSignIn.setEnabled(false);
        } else {
            bgSign.setColor(Color.parseColor(themeColor));
            tvSignIn.setBackgroundDrawable(bgSign);
            tvSignIn.setTextColor(Color.parseColor("#ffffff"));
            tvSignIn.setText("签到");
            tvSignIn.setCompoundDrawables(drawable, null, null, null);
            tvSignIn.setEnabled(true);
        }
    }

    private void finishRefresh() {
        // The argument is a delay in milliseconds before the layout closes the refresh state.
        smartRefreshLayout.finishRefresh(100);//回弹刷新完成滚动时长
    }

    //让fragment中的代码在当前页执行一次
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads data only when the page is both shown and resumed. onResume covers the other
        // order, when the fragment resumes while already marked visible, so each time the tab is
        // shown and active, loaddata runs.
        if (isVisibleToUser && this.isResumed()) {
            loaddata();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            loaddata();
        }
    }

    /**
     * Example: a tap on a third-party button sets isThrid. When the fragment next resumes, this
     * call clears the flag without requesting the profile, and CheckThreePlatTask requests it
     * after a successful exchange. setState runs in both cases.
     */
    private void loaddata() {
        if (isThrid) {
            isThrid = false;
        }else{
            new UserTokenTask().execute();
        }
        setState();
    }

    public void setState() {
        // An empty session id means logged out. This branch also resets the avatar to the default
        // image and shows the stored user name, so data from an earlier user does not remain on
        // screen.
        if (AppContents.getUserInfo().getSessionId().length() <= 0) {
            llShowLogin.setVisibility(View.VISIBLE);
            rlShowUser.setVisibility(View.GONE);
            myPic.setImageResource(R.drawable.pic);
            myName.setText(AppContents.getUserInfo().getUserName());
        } else {
            llShowLogin.setVisibility(View.GONE);
            rlShowUser.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the dialog raised by UserTokenTask when the server rejects the session. A new Dialog
     * is created each time and stored in dialogLogin, which UserTokenTask dismisses before it
     * handles each result.
     */
    private void showDialogLogin() {
        dialogLogin = new Dialog(getContext(), R.style.dia);
        dialogLogin.setContentView(R.layout.device_warn);
        dialogLogin.setCancelable(true);
        // 按屏幕比例设置dialog的宽高
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = dialogLogin.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Sizes the dialog from the screen size; a 1080 by 1920 display gives 864 by 384 pixels.
        p.height = (int) (d.getHeight() * 0.20); // 高度设置为屏幕的0.2
        p.width = (int) (d.getWidth() * 0.80); // 宽度设置为屏幕的0.8
        dialogLogin.getWindow().setAttributes(p); // 设置生效
        dialogLogin.show();
        TextView tv = (TextView) dialogLogin.findViewById(R.id.device_up);
        tv.setText(R.string.relogin);
        // This button opens the login screen only when mApplication.logcode is 1. In every case it
        // then empties the session id and calls setState, so the login row replaces the user
        // panel.
        Button btnSure = (Button) dialogLogin.findViewById(R.id.warn_cell);
        btnSure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialogLogin.dismiss();
                if (mApplication.logcode == 1) {
                    Intent loginIntent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivityForResult(loginIntent, 0);
                    getActivity().overridePendingTransition(R.anim.push_up_in,
                            R.anim.push_up_out);
                }
                AppContents.getUserInfo().setSessionId("");
                setState();
            }
        });

        // This button always opens the login screen and, unlike the other button, leaves the
        // session id as it is.
        Button dialogBtnCell = (Button) dialogLogin.findViewById(R.id.warn_sure);
        dialogBtnCell.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                dialogLogin.dismiss();
                Intent loginIntent = new Intent(getActivity(),
                        LoginActivity.class);
                startActivityForResult(loginIntent, 0);
                getActivity().overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Entries guarded by isLogin do nothing further when
        // logged out, because isLogin has already opened the login screen.
        switch (view.getId()) {
            case R.id.login_phone: {//手机登录进入登录页
                Intent login = new Intent(getActivity(),
                        LoginActivity.class);
                startActivityForResult(login, 0);
                getActivity().overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);
            }
            break;
            case R.id.login_sina:
                // plat is stored before authorization starts, because umAuthListener reads it when
                // the result arrives. The three platform cases differ only in the SHARE_MEDIA
                // value.
                plat = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(getActivity(), plat, umAuthListener);
                isThrid = true;
                break;
            case R.id.login_WX:
                plat = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(getActivity(), plat, umAuthListener);
                isThrid = true;
                break;
            case R.id.login_QQ:
                plat = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(getActivity(), plat, umAuthListener);
                isThrid = true;
                break;
            // The name and the avatar open the same user settings screen with the cached realName
            // and imagePath.
            case R.id.my_name://个人信息页
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), UserSettingActivity.class);
                    intent.putExtra("REALNAME", realName);
                    intent.putExtra("IMAGEURL", imagePath);
                    startActivity(intent);
                }
                break;
            case R.id.iv_mypic://个人信息页
                if (isLogin()) {
                    Intent intent = new Intent(getActivity(), UserSettingActivity.class);
                    intent.putExtra("REALNAME", realName);
                    intent.putExtra("IMAGEURL", imagePath);
                    startActivity(intent);
                }
                break;
            // The coins entry has no login check and opens the task screen with type 4.
            case R.id.my_coins: {
                Intent intent = new Intent(getActivity(), MineTaskToActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
            }
            break;
            // Signing in has no login check; NeedSignTask sends whatever session id is held, which
            // may be empty.
            case R.id.tv_gotosign://签到
                new NeedSignTask().execute();
                break;
            case R.id.my_collection://我的收藏
                if (isLogin()) {
                    Intent intCollect = new Intent(getActivity(), MineCollectActivity.class);
                    startActivity(intCollect);
                }
                break;
            case R.id.my_orders://我的订单
                if (isLogin()) {
                    Intent intOrders = new Intent(getActivity(), MyOrderListActivity.class);
                    startActivity(intOrders);
                }
                break;
            case R.id.my_comments://我的评论
                if (isLogin()) {
                    Intent talkAbout = new Intent(getActivity(), TalkaboutActivity.class);
                    startActivity(talkAbout);
                }
                break;
            case R.id.my_points_exchange://积分兑换
                if (isLogin()) {
                    Intent points = new Intent(getActivity(), ShangChenbiActivity.class);
                    startActivity(points);
                }
                break;
            case R.id.tv_my_volunteer://我的志愿
                if (isLogin()) {
                    Intent volunteer = new Intent(getActivity(), MyVolunteerActivity.class);
                    startActivity(volunteer);
                }
                break;
            case R.id.tv_my_publish://我的发布
                if (isLogin()) {
                    Intent publish = new Intent(getActivity(), MySubmitActivity.class);
                    startActivity(publish);
                }
                break;
            case R.id.tv_my_activity://我的活动
                if (isLogin()) {
                    Intent activity = new Intent(getActivity(), MyHuoActivity.class);
                    startActivity(activity);
                }
                break;
            case R.id.linear_my_recommend://邀请码
                if (isLogin()) {
                    // Only an isTemp value of 0 opens the invitation screen with the cached share
                    // data; any other value shows the phone-binding dialog. Three later entries
                    // repeat this check.
                    if (AppContents.getUserInfo().getIsTemp() == 0) {
                        Intent inviteCode = new Intent(getActivity(), AppInvitationActivity.class);
                        inviteCode.putExtra("DESCRIPTION", description);
                        inviteCode.putExtra("VITECODE", viteCode);
                        inviteCode.putExtra("FINEURL", fine_url);
                        inviteCode.putExtra("ACTIVITYNAME", activityName);
                        startActivity(inviteCode);
                    }else{
                        BindPhoneDialog dialog = new BindPhoneDialog(getActivity());
                        dialog.showDialog();
                    }
                }
                break;
            case R.id.tv_my_report://有问必答
                // The literals differ, so the else branch runs and opens InteractiveActivity. This
                // entry needs no login.
                if ("2414".equals("8002")) {
                    Intent webIntent = new Intent(getActivity(), YiWuInteractiveActivity.class);
                    startActivity(webIntent);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }else{
                    Intent intent = new Intent(getActivity(), InteractiveActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }

                break;
            case R.id.ll_my_askquestion://我要提问
                if (isLogin()) {
                    if (AppContents.getUserInfo().getIsTemp() == 0) {
                        getActivity().startActivity(new Intent(getActivity(), MyAskQuestionActivity.class));
                    }else{
                        BindPhoneDialog dialog = new BindPhoneDialog(getActivity());
                        dialog.showDialog();
                    }
                }
                break;
            case R.id.ll_my_interaction://我的问答
                if (isLogin()) {
                    if (AppContents.getUserInfo().getIsTemp() == 0) {
                        getActivity().startActivity(new Intent(getActivity(), MyInteractionActivity.class));
                    }else{
                        BindPhoneDialog dialog = new BindPhoneDialog(getActivity());
                        dialog.showDialog();
                    }
                }
                break;
            case R.id.ll_my_report://我要举报
                if (isLogin()) {
                    if (AppContents.getUserInfo().getIsTemp() == 0) {
                        getActivity().startActivity(new Intent(getActivity(), MyReportActivity.class));
                    }else{
                        BindPhoneDialog dialog = new BindPhoneDialog(getActivity());
                        dialog.showDialog();
                    }
                }
                break;
            case R.id.tv_my_setting://设置
                Intent settingintent = new Intent(getActivity(),
                        SettingActivity.class);
                startActivity(settingintent);
                break;
            case R.id.tv_my_scan://扫一扫
                Intent openCameraIntent = new Intent(getActivity(),
                        CaptureActivity.class);
                // Request code 1 marks a scan result; onActivityResult handles it by its result
                // code.
                startActivityForResult(openCameraIntent, 1);
                getActivity().overridePendingTransition(R.anim.push_up_in,
                        R.anim.push_up_out);
                break;
            //选择城市
            case R.id.tv_weather_city:
                Intent intLocation = new Intent(getActivity(), SwitchWeatherCityActivity.class);
                // Request code 2 marks the city picker; onActivityResult handles its result codes
                // 4, 5 and 6.
                startActivityForResult(intLocation, 2);
                break;
            default:
                break;
        }
    }

    private void showWeather() {
        // A non-empty device city is fetched and also saved as the weather city. Otherwise the
        // saved weather city is used. Example: device city "A" fetches A and stores it; if the
        // device city is empty later, the stored "A" is fetched.
        if (AppContents.getDeviceInfo().getCity() != null && AppContents.getDeviceInfo().getCity().length() > 0) {
            new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
            AppContents.getParameters().setWeatherCity(AppContents.getDeviceInfo().getCity());
        } else {
            new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
        }
    }

    /**
     * Returns true for a non-null, non-empty session id. Otherwise it opens the login screen with
     * plain startActivity, so no result comes back here, and returns false so that callers skip
     * their own action.
     */
    private boolean isLogin() {
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            return true;
        }
        Intent login = new Intent(getActivity(),
                LoginActivity.class);
        startActivity(login);
        getActivity().overridePendingTransition(R.anim.push_up_in,
                R.anim.push_up_out);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share API first, whatever its request code, so authorization
        // callbacks reach umAuthListener. The scan text is read once here and stays empty when the
        // extra is missing.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        String result = "";
        if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
            result = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
        }
        // Scan result codes: 1 hands the text to StaticAccessor with NewsContent as the target
        // type, 2 opens it in the in-app browser, and 3 shows it as plain text in a dialog.
        if (requestCode == 1) {
            switch (resultCode) {
                case 1:  //结果是超链接
                    StaticAccessor mAccessor = new StaticAccessor(
                            this.getActivity());
                    mAccessor.execute(result, null, NewsContent.class);
                    break;
                case 2://结果是网址，调用浏览器连接
                    Intent webIntent = new Intent();
                    webIntent.setClass(this.getActivity(),
                            WebServiceActivity.class);
                    webIntent.putExtra("INTENT_LINK_URL", result);
                    webIntent.putExtra("title",
                            this.getString(R.string.browser));
                    this.startActivity(webIntent);
                    break;
                case 3://结果是文本的，进行文本提示
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            this.getActivity());
                    builder.setTitle(R.string.app_name);
                    builder.setMessage(result);
                    builder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.show();
                    break;
                default:
                    break;
            }

        } else if (requestCode == 2) {
            switch (resultCode) {
                case 4://定位返回的城市
                    if (NetUtils.isConnected(getActivity())) {
                        new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
                    } else {
                        Toast.makeText(getActivity(), "当前网络出错，获取不到天气！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5://缓存返回的城市
                    if (NetUtils.isConnected(getActivity())) {
                        new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
                    } else {
                        Toast.makeText(getActivity(), "当前网络出错，获取不到天气！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    new UserTokenTask().execute();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Takes one city name, looks up its code in the raw city properties resource, requests the
     * weather for that code and, on code 0, fills the weather views. Any exception yields null,
     * and the views keep their previous content.
     */
    private class GetWeatherTask extends AsyncTask<String, Void, NewCurrentWeatherResult> {

        private String mCity;//城市
        Properties mProperties;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before doInBackground runs; each task instance loads and
            // clears its own Properties.
            mProperties = new Properties();
        }

        @Override
        protected NewCurrentWeatherResult doInBackground(String... params) {
            try {
                mProperties.load(getResources().openRawResource(R.raw.city));
                // A city name missing from the resource falls back to a fixed default code. A null
                // name makes the lookup throw, and the catch below turns that into a null result.
                String cityCode = mProperties.getProperty(params[0], "101260201");
                // Saved only after the lookup succeeds; onPostExecute shows this name, not any
                // name returned by the server.
                mCity = params[0];
                mProperties.clear();
                HttpRequester helper = new HttpRequester(getActivity(), 2);
                String urlString = "https://api.newsapp.example/api/Region/GetWeather?Id=" + cityCode;
                NewCurrentWeatherResult result = helper.request(urlString, null, NewCurrentWeatherResult.class);
                return result;

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(NewCurrentWeatherResult result) {
            if (result != null) {
                if (result.getCode() == 0) {
                    String wind = result.getData().getType();
                    String minTemperature = result.getData().getTempLow();
                    String maxTemperature = result.getData().getTempHigh();
                    weatherCity.setText(mCity);
                    // Example: low 12 and high 20 are shown as "12℃~20℃"; both values are joined
                    // as strings, not parsed.
                    weatherTemperature.setText(minTemperature + "℃" + "~" + maxTemperature + "℃");
                    // The type is compared with the string resources in order, and the first match
                    // sets the icon. Two resources share the moderate rain icon and two share the
                    // moderate snow icon; any other non-empty type gets the sunny icon, and an
                    // empty or null type leaves the icon as it was.
                    if (wind != null && wind.length() > 0) {
                        if (wind.equals(getResources().getString(R.string.baoyu))) {
                            weatherIcon.setImageResource(R.drawable.heavy_rain_icon_big);
                        } else if (wind.equals(getResources().getString(R.string.dayu))) {
                            weatherIcon.setImageResource(R.drawable.heavy_rain_icon);
                        } else if (wind.equals(getResources().getString(R.string.zhongyu))) {
                            weatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                        } else if (wind.equals(getResources().getString(R.string.leizhengyu))) {
                            weatherIcon.setImageResource(R.drawable.thunder_shower_icon);
                        } else if (wind.equals(getResources().getString(R.string.zhyu))) {
                            weatherIcon.setImageResource(R.drawable.showers);
                        } else if (wind.equals(getResources().getString(R.string.xiaoyu))) {
                            weatherIcon.setImageResource(R.drawable.light_rain_icon);
                        } else if (wind.equals(getResources().getString(R.string.yujiaxue))) {
                            weatherIcon.setImageResource(R.drawable.sleet_icon);
                        } else if (wind.equals(getResources().getString(R.string.yuyu))) {
                            weatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                        } else if (wind.equals(getResources().getString(R.string.baoxue))) {
                            weatherIcon.setImageResource(R.drawable.heavy_snow_big);
                        } else if (wind.equals(getResources().getString(R.string.daxue))) {
                            weatherIcon.setImageResource(R.drawable.heavy_snow);
                        } else if (wind.equals(getResources().getString(R.string.zhongxue))) {
                            weatherIcon.setImageResource(R.drawable.moderate_snow);
                        } else if (wind.equals(getResources().getString(R.string.xiaoxuey))) {
                            weatherIcon.setImageResource(R.drawable.light_snow);
                        } else if (wind.equals(getResources().getString(R.string.xuey))) {
                            weatherIcon.setImageResource(R.drawable.moderate_snow);
                        } else if (wind.equals(getResources().getString(R.string.taifen))) {
                            weatherIcon.setImageResource(R.drawable.typhoon_icon);
                        } else if (wind.equals(getResources().getString(R.string.duoyun))) {
                            weatherIcon.setImageResource(R.drawable.cloudy_icon2);
                        } else if (wind.equals(getResources().getString(R.string.yiny))) {
                            weatherIcon.setImageResource(R.drawable.cloudy_icon);
                        } else {
                            weatherIcon.setImageResource(R.drawable.sunny_icon);
                        }
                    }

                }
            }
        }

    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Parses the map from its toString form. Example: "{openid=abc, access_token=xyz}"
            // loses its braces and splits into "openid=abc" and " access_token=xyz", which gives
            // openId "abc" and accessToken "xyz". Keys match by substring, and a later match
            // overwrites an earlier one.
            String map = data.toString().replace("{", "").replace("}", "");
            String[] split = map.split(",");
            String openId = "";
            String accessToken = "";
            String uid = "";
            for (int i = 0; i < split.length; i++) {
                // Each length guard requires the part to be longer than its key plus "=" (13, 7
                // and 4 characters), and the value is taken as the text after the last "=".
                if (split[i].contains("access_token") && split[i].length() > 13) {
                    String[] split1 = split[i].split("=");
                    accessToken = split1[split1.length - 1];
                }
                if (split[i].contains("openid") && split[i].length() > 7) {
                    String[] split1 = split[i].split("=");
                    openId = split1[split1.length - 1];
                }
                if (split[i].contains("uid") && split[i].length() > 4) {
                    String[] split1 = split[i].split("=");
                    uid = split1[split1.length - 1];
                }
            }
            // The platform choice comes from the plat field. For the SINA platform, uid is sent in
            // the openId slot.
            if (plat == SHARE_MEDIA.WEIXIN) {
                new CheckThreePlatTask(accessToken, openId, "wechat").execute();
            }
            if (plat == SHARE_MEDIA.QQ) {
                new CheckThreePlatTask(accessToken, openId, "qq").execute();
            }
            if (plat == SHARE_MEDIA.SINA) {
                new CheckThreePlatTask(accessToken, uid, "weibo").execute();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // After an error or a cancel, isThrid stays true, so the next loaddata still skips one
            // profile request.
            Toast.makeText(getActivity(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getActivity(), "授权取消", Toast.LENGTH_SHORT).show();
        }
    };
    //删除授权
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

    /**
     * 获取Token信息【异步】
     */
    private class UserTokenTask extends AsyncTask<URL, Void, GetUserInfoResult> {

        @Override
        protected GetUserInfoResult doInBackground(URL... urls) {
            HttpRequester helper = new HttpRequester(getActivity(), 2);
            String url = "https://api.newsapp.example/api/User/GetUserinfoByToken?Token=" + AppContents.getUserInfo().getSessionId();
            GetUserInfoResult result = helper.request(url, null, GetUserInfoResult.class);
            return result;
        }

        protected void onPostExecute(GetUserInfoResult result) {
            super.onPostExecute(result);
            finishRefresh();
            if (dialogLogin != null) {
                dialogLogin.dismiss();
            }
            if (result != null) {
                int code = result.getCode();
                // Integer division maps every code from 40000 to 49999 to 4; for example, 40101 /
                // 10000 = 4. These codes show the relogin dialog, clear the stored login and
                // switch to the login row. Negative codes do not match, because -40101 / 10000 =
                // -4.
                if (code / 10000 == 4) {
                    showDialogLogin();
                    AppContents.getUserInfo().clearLoginInfo();
                    setState();
                } else {
                    if (code == 0) {
                        // A positive integral value means the server granted daily login points,
                        // shown in an image toast.
                        if (result.getIntegral() > 0) {
                            MyToast.showImageToast(getActivity(), R.drawable.icon_toast_scdl, "每日登录", result.getIntegral()).show();
                        }
                        if (result.getData() != null) {
                            AppContents.getUserInfo().setSex(result.getData().getSex());
                            realName = result.getData().getUser_RealName();
                            // Shows the real name when it is non-empty, falls back to the user
                            // name, and shows a blank otherwise.
                            if (realName.length() > 0) {
                                myName.setText(realName);
                            } else {
                                String nickName = result.getData().getUser_Name();
                                if (nickName.length() > 0) {
                                    myName.setText(nickName);
                                } else {
                                    myName.setText("");
                                }
                            }

                            GetUserInfoResult.Data.Expand expand = result.getData().getExpand();
                            // When expand is null, the coin text and the sign button keep their
                            // previous state.
                            if (expand != null) {
                                myCoins.setText(expand.getIntegralCount() + " 积分");
                                if (expand.getIsSignIn() == 1) {
                                    isSign = true;
                                } else {
                                    isSign = false;
                                }
                                setSignState(isSign);
                            }
                            myInviteCode.setText("邀请码：" + result.getData().getInviteCode());

                            imagePath = result.getData().getImage();
                            // A path that does not start with "http" is treated as relative and
                            // gets the CMS host prefixed; null or empty paths are passed on
                            // unchanged, and the placeholder and error drawables cover loading and
                            // failure.
                            if (imagePath != null && imagePath.length() > 0 && !imagePath.startsWith("http")) {
                                imagePath = "https://cms.newsapp.example" + imagePath;
                            }
                            // Glide is given the application context, so the load is tied to the
                            // application's lifecycle rather than to this fragment's.
                            Glide.with(getActivity().getApplicationContext())
                                    .load(imagePath)
                                    .centerCrop()
                                    .placeholder(R.drawable.pic)
                                    .error(R.drawable.pic)
                                    .transform(new CircleTransform(getActivity()))
                                    .into(myPic);
                            // These flags go into the shared user info; the click handlers read
                            // isTemp to decide between the target screen and the phone-binding
                            // dialog.
                            AppContents.getUserInfo().setIsBindQQ(result.getData().getIsBindQQ());
                            AppContents.getUserInfo().setIsBindWeChat(result.getData().getIsBindWeChat());
                            AppContents.getUserInfo().setIsBindWeiBo(result.getData().getIsBindWeiBo());
                            AppContents.getUserInfo().setIsTemp(result.getData().getIsTemp());
                            // Cached for the invitation entry, which forwards these four values as
                            // extras.
                            fine_url = result.getData().getShareUrl();
                            viteCode = result.getData().getInviteCode();
                            activityName = result.getData().getShareTitle();
                            description = result.getData().getShareDescription();
                        }
                    }
                }
            }

        }
    }

    /**
     * 验证Token信息【异步】
     */
    private class CheckThreePlatTask extends AsyncTask<URL, Void, CheckThreePlatResult> {
        private String AccessToken;
        private String OpenId;
        private String platForm;

        public CheckThreePlatTask(String AccessToken, String OpenId, String platForm) {
            this.AccessToken = AccessToken;
            this.OpenId = OpenId;
            this.platForm = platForm;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // showPop is called only while no popup is stored in popupWindow; the stored popup is
            // dismissed in onPostExecute.
            if (popupWindow == null) {
                popupWindow = popWindow.showPop();
            }
        }

        @Override
        protected CheckThreePlatResult doInBackground(URL... urls) {
            CheckThreePlatParam params = new CheckThreePlatParam("2414",
                    CommonMethod.getDeviceId(getActivity()), platForm, AccessToken, OpenId);
            HttpRequester helper = new HttpRequester(getActivity(), 2);
            String url = "https://api.newsapp.example/api/Auth/CheckAccessToken";
            CheckThreePlatResult result = helper.request(url, params, CheckThreePlatResult.class);
            return result;
        }

        protected void onPostExecute(CheckThreePlatResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // The int code and the message are joined into one string; code 0 with message
                // "ok" shows "0ok".
                Toast.makeText(getActivity(), result.getCode() + result.getMessage(), Toast.LENGTH_SHORT).show();
                if (result.getCode() == 0) {
                    // Login info is written twice: into a new UserInfo built on mApplication, with
                    // the id converted to long through a string, and into the shared AppContents
                    // user info. The first call takes the token from the data object, the second
                    // from the result itself.
                    new UserInfo(mApplication).setLoginInfo(result.getData().getUser_Name(), "", Long.parseLong(result.getData().getID() + ""), result.getData().getToken(), result.getData().getPhone());
                    AppContents.getUserInfo().setLoginInfo(result.getData().getUser_Name(), "", result.getData().getID(), result.getToken(), result.getData().getPhone());
                    // The panels are switched directly here rather than through setState.
                    llShowLogin.setVisibility(View.GONE);
                    rlShowUser.setVisibility(View.VISIBLE);
                    // An isTemp value of 0 reloads the profile; any other value opens the
                    // registration screen with flag 2.
                    if(result.getData().getIsTemp() == 0){
                        new UserTokenTask().execute();
                    }else{
                        Intent intent = new Intent(getActivity(), RegisterH5Activity.class);
                        intent.putExtra("INTENT_REGISTER_FLAG", 2);
                        startActivity(intent);
                    }
                } else {
                    // A non-zero code deletes the authorization for the platform that was tried;
                    // the branch below does the same when no result came back.
                    if("qq".equals(platForm)){
                        mShareAPI.deleteOauth(getActivity(), SHARE_MEDIA.QQ, umDeleteListener);
                    }
                    if("wechat".equals(platForm)){
                        mShareAPI.deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, umDeleteListener);
                    }
                    if("weibo".equals(platForm)){
                        mShareAPI.deleteOauth(getActivity(), SHARE_MEDIA.SINA, umDeleteListener);
                    }
                }
            }else {
                if("qq".equals(platForm)){
                    mShareAPI.deleteOauth(getActivity(), SHARE_MEDIA.QQ, umDeleteListener);
                }
                if("wechat".equals(platForm)){
                    mShareAPI.deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN, umDeleteListener);
                }
                if("weibo".equals(platForm)){
                    mShareAPI.deleteOauth(getActivity(), SHARE_MEDIA.SINA, umDeleteListener);
                }
            }
            // Runs for every outcome, so the loading popup never stays open after the exchange
            // ends.
            if(popupWindow != null){
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 签到【异步】
     */
    private class NeedSignTask extends AsyncTask<URL, Void, UserInResult> {
        @Override
        protected UserInResult doInBackground(URL... urls) {
            HttpRequester helper = new HttpRequester(getActivity(), 2);
            String url = "https://api.newsapp.example/api/User/SignIn?Token=" + AppContents.getUserInfo().getSessionId();
            UserInResult result = helper.request(url, null, UserInResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(UserInResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getCode() == 0) {
                    // A positive integral value means points were granted and shows the image
                    // toast; otherwise only the server message is shown.
                    if(result.getIntegral() > 0 ){
                        MyToast.showImageToast(getActivity(), R.drawable.icon_toast_mrqd, "每日签到", result.getIntegral()).show();
                    }else{
                        Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    isSign = true;
                    setSignState(isSign);
                    // The profile is reloaded because the sign-in response carries no coin total;
                    // the new total arrives through UserTokenTask.
                    new UserTokenTask().execute();
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
