/*
 * Builds a home screen of news columns: it reads the columns under parent id 4 from the local
 * database and keeps those flagged "1" as tabs, sorted by ClassifyInfoComparator. It makes one
 * page fragment per tab in a ViewPager tied to a scrollable TabLayout. The header shows weather
 * from a background task, plus buttons for scanning, searching and editing columns. The order of
 * setup matters: onCreate reads the preferences and theme colour, then onActivityCreated runs
 * initView, which queries the database and builds the pager, before initData splits the queried
 * columns into the user and other lists that the category dialog shows. Edits made in that dialog
 * are saved and the whole pager is rebuilt, while HzSDK is stopped or triggered as the fragment's
 * visibility and lifecycle change.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.AppInvitationActivity;
import com.raltetix.news.zunyirb.app.CaptureActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.SearchNewsActivity;
import com.raltetix.news.zunyirb.app.SwitchWeatherCityActivity;
import com.raltetix.news.zunyirb.app.ZhengqiActivity;
import com.raltetix.news.zunyirb.channet.Channel;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.common.ScreenTool;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;
import com.raltetix.news.zunyirb.fragment.WebViewFragment;
import com.raltetix.news.zunyirb.net.data.NewCurrentWeatherResult;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.page.BaseFragmentActivity;
import com.raltetix.news.zunyirb.page.ReNewFragment;
import com.raltetix.news.zunyirb.rmrb.RmrbWebFragment;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.ClassifyInfoComparator;
import com.raltetix.news.zunyirb.util.EditColumnUtil;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.ChannelDialogFragment;
import com.raltetix.news.zunyirb.view.ShowShareDialog;
import com.raltetix.news.zunyirb.yintan.YinTanZhengqiActivity;
import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.enums.HzSDKEventType;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Serves as the click listener for the header buttons handled in onClick, and as an item-click
 * listener whose body acts only when isMove is false.
 */
public class YanbianMainFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
    private static final String TAG = "YanbianMainFragment";
    /**
     * These three lists run in parallel: index i in each describes the same column. They are
     * cleared and filled together in initColumnData, then read by index in initFragment and in
     * MyPagerAdapter.getItemId.
     */
    private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
    private ArrayList<String> namelist = new ArrayList<String>();
    private ArrayList<String> mUrls = new ArrayList<>();
    private View view;
    private ClassifyDao classifyDao;
    private LinearLayout framefragment;
    private Fragment Vnewfragment;
    private ArrayList<Fragment> fragments;
    private MyPagerAdapter myPagerAdapter;
    /**
     * Holds only the columns flagged "1", sorted. It is rebuilt on each initColumnData call that
     * returns at least one column.
     */
    private ClassifyList mClassifys = new ClassifyList();
    //屏幕宽度
    private int mScreenWidth = 0;
    /**
     * One fifth of the screen width, set in onCreate; a 1080 px wide screen gives 216.
     */
    private int mItemWidth = 0;
    /**
     * Set to 4 in initColumnData and passed as the first argument of queryClassifyList.
     */
    private long columnId = 0;
    private TextView mWeatherCity;
    private TextView mWeatherTemp;
    private ImageView mWeatherIcon;
    private LinearLayout llearWeather;
    /**
     * Written by GetWeatherTask.doInBackground and read by NetWorkChangReceiver to decide whether
     * to fetch the weather again.
     */
    private NewCurrentWeatherResult weatherInfo;//当前城市天气信息
    /**
     * Read again from the "IsTemp" preference on each buildHeziTrigger call, defaulting to 0. The
     * HzSDK listener reads it when a web view opens, and a nonzero value leads to the
     * phone-binding dialog.
     */
    private int IsTemp;
    private TextView tvSao;
    private TextView searchNews;
    private SharedPreferences settings;

    private RelativeLayout titleBg;//title背景
    /**
     * Colour string parsed with Color.parseColor throughout, so it must be in a form that method
     * accepts.
     */
    private String themeColor;
    /**
     * Every column under parent 4 from the last query, added or not. It is the source for the
     * user/other split and for mapping dialog names back to ClassifyInfo rows.
     */
    private List<ClassifyInfo> listColumn;
    private ImageView iv_close;
    private TextView tv_button;
    private TextView tv_sort;
    private TabLayout tab_layout;
    private ViewPager viewPager;
    private ScrollView scroll;
    private ImageView icon_category;
    private TextView more_category_text;
    private LinearLayout home_bottom;
    /**
     * Unregistered in onPause, but only when isRegistered is true.
     */
    private NetWorkChangReceiver netWorkChangReceiver;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the private "PrefsFile" preferences. It also creates the empty page list and reads
        // themeColor here, before initView needs it.
        settings = getActivity().getSharedPreferences("PrefsFile", Activity.MODE_PRIVATE);
        fragments = new ArrayList<Fragment>();
        mScreenWidth = ScreenTool.getWindowsWidth(getActivity());
        mItemWidth = mScreenWidth / 5;
        themeColor = AppContents.getParameters().getThemeColor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the pager and tabs are found later through
        // getView() in initView.
        view = inflater.inflate(R.layout.fragment_yanbian_main, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: its call to setChangelView fills listColumn, which initData
        // then splits. In the reverse order initData would see null and leave both dialog lists
        // empty.
        initView();
        initData();
    }

    private void initView() {
        titleBg = (RelativeLayout) getView().findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException for a malformed string, so a bad theme
        // colour stops the view setup here.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        llearWeather = (LinearLayout) getView().findViewById(R.id.ll_weather);
        llearWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SwitchWeatherCityActivity.class);
                // Uses request code 2 (REQUEST_CODE_WEATHER).
                startActivityForResult(intent, REQUEST_CODE_WEATHER);
            }
        });

        tab_layout = (TabLayout) getView().findViewById(R.id.tab_layout);

        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);

        mWeatherIcon = (ImageView) getView().findViewById(R.id.iv_weather_icon);
        mWeatherIcon.setColorFilter(Color.WHITE);

        mWeatherCity = (TextView) getView().findViewById(R.id.tv_weather_city);

        mWeatherTemp = (TextView) getView().findViewById(R.id.text_temp);

        // Runs after mWeatherIcon, mWeatherCity and mWeatherTemp are found, because showWeather
        // writes mWeatherCity at once and the task's onPostExecute writes all three.
        showWeather();

        tvSao = (TextView) getView().findViewById(R.id.tv_sao);
        tvSao.setOnClickListener(this);

        searchNews = (TextView) getView().findViewById(R.id.search_news);
        searchNews.setOnClickListener(this);

        // Looked up in the host activity's layout, not in this fragment's view.
        home_bottom = (LinearLayout) getActivity().findViewById(R.id.home_bottom);

        // This listener replaces the fragment-wide one set just above. A tap on search therefore
        // opens SearchNewsActivity with NEWS_TYPE "4", using the push-up transition, instead of
        // going through onClick.
        searchNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity() ,SearchNewsActivity.class);
                intent.putExtra("NEWS_TYPE", "4");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });

        icon_category = (ImageView) getView().findViewById(R.id.icon_category);
        // Both animations are loaded here into fields declared further down.
        animEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.lower_enter);
        animExit = AnimationUtils.loadAnimation(getActivity(), R.anim.vertical_exit);

        tv_sort = (TextView) getView().findViewById(R.id.tv_sort);

        tv_button = (TextView) getView().findViewById(R.id.tv_button);
        // The background line below turns a "#RRGGBB" theme colour into "#33RRGGBB", the same
        // colour at alpha 0x33. This works only when themeColor uses the six-digit form, because
        // Color.parseColor rejects longer strings.
        tv_button.setTextColor(Color.parseColor(themeColor));
        ((GradientDrawable) tv_button.getBackground()).setColor(Color.parseColor(themeColor.replace("#", "#33")));

        iv_close = (ImageView) getView().findViewById(R.id.iv_close);

        scroll = (ScrollView) getView().findViewById(R.id.scroll);
        // Scrolls the ScrollView back to its top when the view is set up.
        scroll.fullScroll(ScrollView.FOCUS_UP);

        framefragment = (LinearLayout) getView().findViewById(R.id.framefragment);

        // Starting state: the button reads "编辑" and the sort label is hidden.
        tv_button.setText("编辑");
        tv_sort.setVisibility(View.GONE);
        tv_button.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        icon_category.setOnClickListener(this);

        // Builds the columns and pages on first layout, before initData splits listColumn.
        setChangelView(0);
    }

    /**
     * Splits listColumn into onlyuserChannelList (flag "1") and otherChannelList (any other flag,
     * null included), each sorted. These lists feed showDialogFragment.
     */
    private void initData() {

        // With no columns, both lists stay empty and the dialog opens with no channels.
        if (listColumn != null && listColumn.size() > 0) {
            for (ClassifyInfo classifyInfo : listColumn) {
                if ("1".equals(classifyInfo.getColumnIsAdd())) {
                    onlyuserChannelList.add(classifyInfo);
                } else {
                    otherChannelList.add(classifyInfo);
                }
            }

            //得到排序后的栏目集合
            Collections.sort(onlyuserChannelList, new ClassifyInfoComparator());
            Collections.sort(otherChannelList, new ClassifyInfoComparator());
        }
    }

    /**
     * Re-queries the columns, then rebuilds every page and tab. It runs on first layout and again
     * after each edit in the dialog.
     */
    private void setChangelView(int index) {
        initColumnData();
        initFragment(index);
    }

    //栏目内容
    private void initColumnData() {
        // Clearing first keeps a rebuild from appending to the previous run's entries, which would
        // break the index pairing with fragments.
        ColumnIdlist.clear();
        namelist.clear();
        mUrls.clear();
        columnId = 4;
        try {
            // A new DAO is made on each call. It is kept in classifyDao because
            // EditColumnUtil.saveChannel needs it later.
            classifyDao = new ClassifyDao(getHelper());
            listColumn = classifyDao.queryClassifyList(columnId, -1);
            // When the query returns nothing, the three lists stay empty and the pager gets zero
            // pages.
            if (listColumn != null && listColumn.size() > 0) {
                mClassifys.clear();

                for (ClassifyInfo classify : listColumn) {
                    // "1".equals(...) also handles a null flag, which simply counts as not added.
                    if ("1".equals(classify.getColumnIsAdd())) {
                        mClassifys.add(classify);
                    }
                }

                //得到排序后的栏目集合
                Collections.sort(mClassifys, new ClassifyInfoComparator());

                for (ClassifyInfo mClassify : mClassifys) {
                    ColumnIdlist.add(mClassify.getId());
                    namelist.add(mClassify.getName());
                    //geturl  webviewfragment跳转
                    String url = mClassify.getUrl();
                    // An empty URL later picks the native list page in initFragment. Any other
                    // value is routed by its prefix.
                    mUrls.add(url);
                    Logger.debug(TAG, url + ">>>url");
                    Logger.debug(TAG, mClassify.getName() + ">>>>查询新闻数据库获取栏目名");
                    Logger.debug(TAG, mClassify.getId() + "UUU" + mClassify.getName());
                }
                Logger.debug(TAG, mClassifys.size() + "查询新闻数据库的集合>>>mClassifys.size()");
            }
        } catch (SQLException e) {
            // After a database error the lists keep whatever was collected so far, often nothing,
            // and initFragment builds from that.
            e.printStackTrace();
        }


    }

    //设置ViewPager的Fragment
    private void initFragment(int index) {
        fragments.clear();// 清空
        for (int i = 0; i < namelist.size(); i++) {
            Bundle data = new Bundle();
            data.putLong("columngetId", ColumnIdlist.get(i));
            data.putString("titlename", namelist.get(i));
            data.putString("mUrls", mUrls.get(i));
            if (mUrls.get(i).equals("")) {
                Vnewfragment = new ReNewFragment();
                if (i == 0) {
                    data.putBoolean("hasChannel", true);
                }
                data.putInt("flag", 4);
            } else {
                //关注 follow
                if (HomeFollow.equals(mUrls.get(i).toLowerCase())) {
                    Vnewfragment = new YanbianGuanZhuFragment();
                } else if(mUrls.get(i).toLowerCase().startsWith("aheading://thepartymedia"))
                {
                    Vnewfragment = new RmrbWebFragment();
                } else {
                    Vnewfragment = new WebViewFragment();
                    data.putString("INTENT_LINK_URL", mUrls.get(i));
                }

            }
            // Arguments are set on the new instance before it is handed to the adapter, so they
            // are in place before the page attaches.
            Vnewfragment.setArguments(data);
            fragments.add(Vnewfragment);

        }
        // A new adapter is made on every rebuild, using the fragment manager this fragment belongs
        // to, not its child manager.
        myPagerAdapter = new MyPagerAdapter(getFragmentManager());
        myPagerAdapter.setFragments(fragments);
        viewPager.setAdapter(myPagerAdapter);
        tab_layout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (int i = 0; i < namelist.size(); i++) {
            tab_layout.addTab(tab_layout.newTab());
        }
        // setupWithViewPager drops the current tabs and adds one per adapter page. The count then
        // equals namelist.size(), so the custom-view loop below can index tabs 0..size-1.
        tab_layout.setupWithViewPager(viewPager);

        // The built-in indicator is kept white. The selected state is shown through each custom
        // view's tv_line instead.
        tab_layout.setSelectedTabIndicatorColor(Color.parseColor("#ffffff"));

        for (int i = 0; i < namelist.size(); i++) {

            TabLayout.Tab tab = tab_layout.getTabAt(i);
            // Each tab gets its own inflated view: tv_tab shows the column name and tv_line is a
            // white underline until selected.
            View mTabCustomView = View.inflate(getActivity(), R.layout.yanbian_maina_tab, null);
            TextView tv_tab = (TextView) mTabCustomView.findViewById(R.id.tv_tab);
            TextView tv_line = (TextView) mTabCustomView.findViewById(R.id.tv_line);
            tv_tab.setText(namelist.get(i));
            tv_line.setBackgroundColor(Color.parseColor("#ffffff"));
            tab.setCustomView(mTabCustomView);
        }
        //初始化当前选中的TAB
        updateTabTextView(tab_layout.getTabAt(tab_layout.getSelectedTabPosition()), true);

        // The listener restyles tabs whenever the selection moves, and reselecting the same tab
        // changes nothing. The call just above styles the tab selected right after setup, which
        // normally sits at position 0.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //进行Tab UI的更新
                updateTabTextView(tab, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //进行Tab UI的更新
                updateTabTextView(tab, true);
            }
        });

    }

    /**
     * 修改选中或未选中的TAB
     *
     * @param tab
     * @param newSelected
     */
    private void updateTabTextView(TabLayout.Tab tab, boolean newSelected) {
        // Tabs that the pager recreates on a rebuild get their custom view only after this is
        // first called, and with no columns there is no tab; those are left as they are.
        if (tab == null || tab.getCustomView() == null) {
            return;
        }

        // setTextSize(float) uses sp. A selected tab is 18 sp with text and underline in the theme
        // colour; an unselected one is 16 sp grey with a white underline.
        if (newSelected) {        // 放大字号并且变色
            TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            TextView tv_line = (TextView) tab.getCustomView().findViewById(R.id.tv_line);
            tv_tab.setTextSize(18);
            tv_line.setBackgroundColor(Color.parseColor(themeColor));
            tv_tab.setTextColor(Color.parseColor(themeColor));
        } else {    // 改为正常并且恢复颜色
            TextView tv_tab = (TextView) tab.getCustomView().findViewById(R.id.tv_tab);
            TextView tv_line = (TextView) tab.getCustomView().findViewById(R.id.tv_line);
            tv_tab.setTextSize(16);
            tv_line.setBackgroundColor(Color.parseColor("#ffffff"));
            tv_tab.setTextColor(Color.parseColor("#999999"));
        }
    }

    //获取天气
    private void showWeather() {
        // Starts the fetch with the configured city name. The label is set at once, so the city
        // shows before the network replies, and onPostExecute later sets the same name again.
        new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
        String mCityName = AppContents.getParameters().getWeatherCity();
        mWeatherCity.setText(mCityName);
        mWeatherCity.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Handles four ids: the category dialog, two government-service entries, and the scanner.
        // Other ids fall through to the empty default.
        switch (v.getId()) {
            //弹出分类对话框
            case R.id.icon_category:
                showDialogFragment();
                break;
            case R.id.text_zhengqi:
                startActivity(new Intent(getActivity(), YinTanZhengqiActivity.class));
                break;
            case R.id.title_zhenq:
                // The static is assigned before the launch, so it already holds the new
                // ZhengqiActivity instance when BaseFragmentActivity starts.
                Constants.usefragment = new ZhengqiActivity();
                startActivity(new Intent(getActivity(), BaseFragmentActivity.class));
                break;
            case R.id.tv_sao:
                // Runtime permission checks apply only above API 22. On older systems the scanner
                // opens directly, with request code 1.
                if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The fragment's own requestPermissions delivers the answer to this
                        // fragment's onRequestPermissionsResult, which opens the same scanner once
                        // access is granted.
                        requestPermissions(new String[]{Manifest.permission.CAMERA},
                                REQUEST_PERMISSION_CAMERA);
                    } else {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SAO);
                        getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SAO);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                break;
            default :

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is resumed, so it triggers only when resumed as
        // well; otherwise onResume covers that case. Any current HzSDK display is stopped before a
        // new trigger.
        if (isVisibleToUser && isResumed()) {
            HzSDK.getInstance().stopShow();
            buildHeziTrigger(currentCount);
        } else {
            HzSDK.getInstance().stopShow();
        }
    }


    /**
     * 满足条件时触发HzSDK
     */
    public void buildHeziTrigger(int currentCount) {
        // Does nothing when there is no network. Otherwise it re-reads IsTemp, and when its
        // condition holds it fills an HzSDKBean with user, region, sex and a LOGIN event, attaches
        // the web-view listener, and calls init before trigger.
        Logger.info("SecondtabActivity", "==========" + currentCount);

        if (NetUtils.isConnected(getActivity())) {
            IsTemp = settings.getInt("IsTemp", 0);
            if (currentCount == 0 && "8618".equals("2414") && "com.raltetix.news.zspyrb".equals(getActivity().getPackageName())
                    || currentCount == 0 && "8623".equals("2414") && "com.raltetix.news.yunduanzhongwei".equals(getActivity().getPackageName())) {

                HzSDKBean hzSDKBean = new HzSDKBean();
                // The stored phone number is used as both user name and mobile only when a session
                // exists, IsTemp is 0 and the number is non-empty. Every other case uses the fixed
                // number.
                if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0 && IsTemp == 0) {
                    String strTel = AppContents.getUserInfo().getTel();
                    if (strTel != null && strTel.length() > 0) {
                        hzSDKBean.setUserName(AppContents.getUserInfo().getTel());
                        hzSDKBean.setMobile(AppContents.getUserInfo().getTel());
                    } else {
                        hzSDKBean.setUserName("13900000000");
                        hzSDKBean.setMobile("13900000000");
                    }
                } else {
                    hzSDKBean.setUserName("13900000000");
                    hzSDKBean.setMobile("13900000000");
                }
                // Province and city come from the device info held in AppContents.
                hzSDKBean.setProvince(AppContents.getDeviceInfo().getProvince());
                hzSDKBean.setCity(AppContents.getDeviceInfo().getCity());
                // getSex() true maps to "男", false to "女".
                if (AppContents.getUserInfo().getSex()) {
                    hzSDKBean.setSex("男");
                } else {
                    hzSDKBean.setSex("女");
                }
                hzSDKBean.setEvent(HzSDKEventType.LOGIN.getType());
                hzSDKBean.setHzSDKListener(new HzSDKListener() {

                    @Override
                    public void onWebViewFinish() {

                    }

                    // Returns true only when the user is logged in and IsTemp is 0. With no
                    // session, IsLogin opens LoginActivity and false is returned. When logged in
                    // with a nonzero IsTemp, the phone-binding dialog is shown and false is
                    // returned.
                    @Override
                    public boolean onWebViewOpen(Context context, String url) {
                        //返回值表示是否处理
                        boolean value = false;
                        if (IsLogin()) {
                            if (IsTemp != 0) {
                                new BindPhoneDialog(getActivity()).showDialog();
                            } else {
                                value = true;
                            }
                        }
                        return value;
                    }

                    @Override
                    public void onWebViewShareClick(Context context, String shareUrl, String shareTitle, String shareSummary, String shareImg, String sharContent) {
                        // Passes the summary, title, URL and image to the share dialog;
                        // sharContent is not passed on.
                        new ShowShareDialog((Activity) context, shareSummary, shareTitle, shareUrl, shareImg, 0, "0").showDialog();
                    }
                });
                // init runs before trigger on each call, so the SDK is set up with the current
                // activity before it shows anything.
                HzSDK.getInstance().init(getActivity());
                //调用trigger函数
                HzSDK.getInstance().trigger(getActivity(), hzSDKBean);
                Logger.info("SecondtabActivity", "++++++++++end");
            }
        }
    }

    /**
     * Not just a check: with no session id it also starts LoginActivity with request code 101,
     * then returns false.
     */
    public boolean IsLogin() {
        boolean ret = false;
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            ret = true;
        } else {
            // 没有登录
            Intent mIntent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(mIntent, 101);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any HzSDK display when the fragment is destroyed.
        HzSDK.getInstance().stopShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The isRegistered check matters because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        HzSDK.getInstance().onActivityPause(getActivity());
        if (isRegistered)
            getActivity().unregisterReceiver(netWorkChangReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Triggers only while currentCount is still 0 and the fragment is visible to the user. A
        // dialog edit that selects a later tab changes currentCount and stops this path.
        if (currentCount == 0 && getUserVisibleHint()) {
            HzSDK.getInstance().stopShow();
            buildHeziTrigger(currentCount);
        }
        // The title-bar listener is set again on each resume. It reads fragments at click time, so
        // it always sees the list from the latest rebuild.
        titleBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragments != null && fragments.size() > 0) {
                    // The index comes from AppInvitationActivity.count, not from the pager. Pages
                    // that are neither ReNewFragment nor WebViewFragment, such as the follow and
                    // party-media pages, are left alone.
                    if (fragments.get(AppInvitationActivity.count) instanceof ReNewFragment) {
                        ((ReNewFragment) fragments.get(AppInvitationActivity.count)).gototop();
                    }else if (fragments.get(AppInvitationActivity.count) instanceof WebViewFragment)
                    {
                        ((WebViewFragment)fragments.get(AppInvitationActivity.count)).gototop();
                    }
                }
            }
        });
    }

    private boolean isOpen = false;
    /**
     * Serves pages straight from the shared fragments list. setFragments must be called before
     * setAdapter, because getCount reads mFragmentList.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter
    {

        private List<Fragment> mFragmentList;

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public void setFragments(ArrayList<Fragment> fragments){
            // Keeps a reference, not a copy. initFragment clears and refills that same list on a
            // rebuild, so any earlier adapter sees the change too.
            this.mFragmentList = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        // Pages are tagged by column id, not by position, so a rebuilt pager does not take back
        // another column's fragment from the fragment manager.
        @Override
        public long getItemId(int position) {
            // ColumnIdlist and the page list are built in the same loop over mClassifys, so every
            // position has an id.
            return ColumnIdlist.get(position);
        }
    }

    /**
     * Starts at 0. A dialog edit sets it to the new index of the chosen tab when that index is
     * above 0. It is passed to setChangelView and buildHeziTrigger and checked in onResume.
     */
    private int currentCount;
    /**
     * Compared against the lowercased URL, so it must stay all lowercase to match.
     */
    private String HomeFollow = "aheading://follow/index";
    private Animation animEnter = null;
    private Animation animExit = null;
    /**
     * Both lists are filled by initData and refilled after each dialog edit. They are the source
     * for the channel dialog.
     */
    ArrayList<ClassifyInfo> otherChannelList = new ArrayList<>();
    ArrayList<ClassifyInfo> onlyuserChannelList = new ArrayList<>();
    /**
     * Stays false everywhere in this class; onItemClick acts only while it is false.
     */
    boolean isMove = false;

    /**
     * Matched in onRequestPermissionsResult to the camera request made in onClick.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 0;

    /**
     * Weather uses request code 2 and the scanner uses 1; the login started by IsLogin uses a
     * literal 101.
     */
    private int REQUEST_CODE_WEATHER = 2;
    private int REQUEST_CODE_SAO = 1;


    /**
     * Gates the unregister call in onPause and is false unless set elsewhere.
     */
    private boolean isRegistered = false;

    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, ClassifyInfo item, final GridView clickGridView) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When access is granted, it opens the scanner just as the direct path in onClick does. A
        // denial, or an empty result array from an interrupted request, shows a toast asking the
        // user to enable the camera by hand.
        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA:
                // 摄像头权限申请
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SAO);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    Toast.makeText(getActivity(), "请手动打开相机权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isMove) {
            parent.getId();
        }
    }

    /**
     * Copies both ClassifyInfo lists into Channel objects, with the id as a string, and shows
     * ChannelDialogFragment under the tag "CHANNEL". Its callback either jumps to a tab or saves
     * the edit and rebuilds everything.
     */
    private void showDialogFragment() {
        List<Channel> userChannelInfos = new ArrayList<>();
        List<Channel> otherChannelInfos = new ArrayList<>();

        for (int i = 0; i < onlyuserChannelList.size(); i++) {
            Channel info = new Channel();
            info.setChannelName(onlyuserChannelList.get(i).getName());
            info.setChannelId(onlyuserChannelList.get(i).getId() + "");
            userChannelInfos.add(info);
        }
        for (int i = 0; i < otherChannelList.size(); i++) {
            Channel info = new Channel();
            info.setChannelName(otherChannelList.get(i).getName());
            info.setChannelId(otherChannelList.get(i).getId() + "");
            otherChannelInfos.add(info);
        }

        ChannelDialogFragment channelDialogFragment = ChannelDialogFragment.newInstance(userChannelInfos, otherChannelInfos);
        channelDialogFragment.setChannelDialogFragmentListener(new ChannelDialogFragment.ChannelDialogFragmentListener() {
            @Override
            public void click(List<Channel> updateChannelInfos, List<Channel> updateOtherInfos, final String tabName, boolean isEdited) {
                // No edit: the pager jumps to the tab whose name equals tabName. An empty tabName
                // leaves the page as it is.
                if (!isEdited) {
                    if (!TextUtils.isEmpty(tabName)) {
                        int j = 0;
                        // The last matching name wins, and j stays 0 when nothing matches. With
                        // names [A, B, A] and tabName A, the pager goes to index 2.
                        for (int i = 0; i < updateChannelInfos.size(); i++) {
                            if (updateChannelInfos.get(i).getChannelName().equals(tabName))
                                j = i;
                        }
                        viewPager.setCurrentItem(j);
                    }
                } else {
                    //更新的栏目是否用户栏目 和其他栏目
                    ArrayList<ClassifyInfo> updateUserChannel = new ArrayList<>();
                    ArrayList<ClassifyInfo> updateOtherChannelList = new ArrayList<>();
                    // Dialog names are mapped back to rows of listColumn by name, not id. The
                    // first row with an equal name is taken, and a name with no row is dropped.
                    for (int i = 0; i < updateChannelInfos.size(); i++) {
                        for (int j = 0; j < listColumn.size(); j++) {
                            if (updateChannelInfos.get(i).getChannelName().equals(listColumn.get(j).getName())) {
                                updateUserChannel.add(listColumn.get(j));
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < updateOtherInfos.size(); i++) {
                        for (int j = 0; j < listColumn.size(); j++) {
                            if (updateOtherInfos.get(i).getChannelName().equals(listColumn.get(j).getName())) {
                                updateOtherChannelList.add(listColumn.get(j));
                                break;
                            }
                        }
                    }
                    //保存到本地数据库
                    EditColumnUtil.saveChannel(classifyDao, updateUserChannel, updateOtherChannelList);

                    // Finds the index of tabName in the new user order, with the last match
                    // winning, much like the jump branch above.
                    int position = 0;
                    for (int i = 0; i < updateUserChannel.size(); i++) {
                        if (updateUserChannel.get(i).getName().equals(tabName)) {
                            position = i;
                        }
                    }
                    // A position of 0, meaning the first tab or no match, leaves currentCount
                    // unchanged. If it was 3 and the user picks the first tab, it stays 3.
                    if (position > 0) {
                        currentCount = position;
                    }
                    // Re-queries the database, so the rebuilt tabs show the order and flags
                    // written by saveChannel just above; saving after this call would rebuild from
                    // the old data. It also refreshes listColumn for the split below.
                    setChangelView(currentCount);
                    // Cleared before refilling so the dialog lists don't collect duplicates across
                    // edits.
                    onlyuserChannelList.clear();
                    otherChannelList.clear();
                    if (listColumn != null && listColumn.size() > 0) {
                        for (ClassifyInfo classifyInfo : listColumn) {
                            if ("1".equals(classifyInfo.getColumnIsAdd())) {
                                onlyuserChannelList.add(classifyInfo);
                            } else {
                                otherChannelList.add(classifyInfo);
                            }
                        }

                        //得到排序后的栏目集合
                        Collections.sort(onlyuserChannelList, new ClassifyInfoComparator());
                        Collections.sort(otherChannelList, new ClassifyInfoComparator());
                    }
                }
            }
        });
        channelDialogFragment.show(getFragmentManager(), "CHANNEL");
    }

    /**
     * The Wi-Fi state branch matches states but takes no action. Only connectivity broadcasts
     * reporting a connected, available Wi-Fi or mobile network can start a weather refresh.
     */
    public class NetWorkChangReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //wifi连接状态
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Falls back to 0 when the extra is absent.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                }
            }
            //网络连接状态
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                // Returns early when the broadcast carries no network info.
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null)
                    return;
                if ((NetworkInfo.State.CONNECTED == networkInfo.getState()) && networkInfo.isAvailable()) {
                    //判断是否是wifi或移动网络连接
                    if ((networkInfo.getType() == ConnectivityManager.TYPE_WIFI) ||
                            (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)){
                        // A refresh happens only when an earlier fetch left weatherInfo with a
                        // non-empty high temperature. When weatherInfo is null, as after a failed
                        // fetch, nothing is refetched.
                        if (weatherInfo == null || weatherInfo.getData().getTempHigh().length() == 0)
                            return;
                        showWeather();
                    }
                }
            }
        }
    }
    /**
     * Looks up the city name in the raw "city" properties resource to get an id, falling back to a
     * fixed default id. It requests the weather for that id, stores the result in the fragment's
     * weatherInfo, and on success shows the temperature range and a matching icon.
     */
    private class GetWeatherTask extends AsyncTask<String, Void, NewCurrentWeatherResult> {
        private String mCity;
        Properties mProperties;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread in onPreExecute and loaded in doInBackground.
            mProperties = new Properties();
        }

        @Override
        protected NewCurrentWeatherResult doInBackground(String... city) {
            // Reset first, so a failed fetch leaves weatherInfo null and the network receiver then
            // skips refreshing.
            weatherInfo = null;
            try {
                mProperties.load(getResources().openRawResource(R.raw.city));
                String cityId = mProperties.getProperty(city[0], "101260201");
                mCity = city[0];
                //清理property
                mProperties.clear();
                // Only the one id is needed, so the properties are cleared just above before the
                // request is made.
                HttpRequester request = new HttpRequester(getActivity(), 2);
                weatherInfo = request
                        .requestObject("https://api.weather-portal.example/api/Region/GetWeather?Id=" + cityId,
                                null, NewCurrentWeatherResult.class);
            } catch (Exception e) {
            }
            // Any exception is swallowed. The result is then null, or whatever the request
            // returned before failing, and onPostExecute leaves the views alone when it is null.
            return weatherInfo;
        }

        @Override
        protected void onPostExecute(NewCurrentWeatherResult result) {
            // A null activity means the fragment is detached, so the views and resources are not
            // touched.
            if (getActivity() == null) {
                return;
            }
            // Only a result code of 0 counts as success.
            if (result != null && result.getCode() == 0) {
                mWeatherIcon.setVisibility(View.VISIBLE);
                String type = result.getData().getType();

                String tempLow = result.getData().getTempLow();
                String tempHigh = result.getData().getTempHigh();

                mWeatherCity.setText(mCity);
                // A low of "12" and a high of "20" shows as "12℃~20℃".
                mWeatherTemp.setText(tempLow + "℃" + "~" + tempHigh + "℃");
                // The type is checked against the string resources in order, and the first match
                // picks the icon. Some types share an icon (moderate rain, moderate snow, cloudy).
                // A non-empty type with no match gets the sunny icon, while a null or empty type
                // keeps the previous icon.
                if (type != null && type.length() > 0) {
                    if (type.equals(getResources().getString(R.string.baoyu)))
                        mWeatherIcon.setImageResource(R.drawable.heavy_rain_icon_big);
                    else if (type.equals(getResources().getString(R.string.dayu)))
                        mWeatherIcon.setImageResource(R.drawable.heavy_rain_icon);
                    else if (type.equals(getResources().getString(R.string.zhongyu)))
                        mWeatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                    else if (type.equals(getResources().getString(R.string.leizhengyu)))
                        mWeatherIcon.setImageResource(R.drawable.thunder_shower_icon);
                    else if (type.equals(getResources().getString(R.string.zhyu)))
                        mWeatherIcon.setImageResource(R.drawable.showers);
                    else if (type.equals(getResources().getString(R.string.xiaoyu)))
                        mWeatherIcon.setImageResource(R.drawable.light_rain_icon);
                    else if (type.equals(getResources().getString(R.string.yujiaxue)))
                        mWeatherIcon.setImageResource(R.drawable.sleet_icon);
                    else if (type.equals(getResources().getString(R.string.yuyu)))
                        mWeatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                    else if (type.equals(getResources().getString(R.string.baoxue)))
                        mWeatherIcon.setImageResource(R.drawable.heavy_snow_big);
                    else if (type.equals(getResources().getString(R.string.daxue)))
                        mWeatherIcon.setImageResource(R.drawable.heavy_snow);
                    else if (type.equals(getResources().getString(R.string.zhongxue)))
                        mWeatherIcon.setImageResource(R.drawable.moderate_snow);
                    else if (type.equals(getResources().getString(R.string.xiaoxuey)))
                        mWeatherIcon.setImageResource(R.drawable.light_snow);
                    else if (type.equals(getResources().getString(R.string.xuey)))
                        mWeatherIcon.setImageResource(R.drawable.moderate_snow);
                    else if (type.equals(getResources().getString(R.string.taifen)))
                        mWeatherIcon.setImageResource(R.drawable.typhoon_icon);
                    else if (type.equals(getResources().getString(R.string.duoyun)))
                        mWeatherIcon.setImageResource(R.drawable.cloudy_icon2);
                    else if (type.equals(getResources().getString(R.string.yiny)))
                        mWeatherIcon.setImageResource(R.drawable.cloudy_icon2);
                    else
                        mWeatherIcon.setImageResource(R.drawable.sunny_icon);
                }
            }

        }
    }
}
