/*
 * Hosts the news home page as a fragment: a header with weather, scan and search controls, a
 * horizontally scrolling row of column tabs with a matching underline row, and a ViewPager with
 * one child fragment per column. Columns come from a local ClassifyDao query under parent id 4;
 * only rows whose add flag is "1" become tabs, sorted by ClassifyInfoComparator, and their ids,
 * names and urls fill three parallel lists that tab building and page building read by the same
 * index. Tab taps, swipes, setCurrentPage and the channel editor dialog all move the pager and
 * keep count and currentCount on the shown index, which title taps, the HzSDK trigger and
 * onActivityResult use to reach the current child page. A background task fetches weather for the
 * stored city and fills the header when the response code is 0.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.CaptureActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.SearchNewsActivity;
import com.raltetix.news.zunyirb.app.SwitchWeatherCityActivity;
import com.raltetix.news.zunyirb.app.WebServiceActivity;
import com.raltetix.news.zunyirb.app.ZhengqiActivity;
import com.raltetix.news.zunyirb.channet.Channel;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.common.ScreenTool;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.data.NewsContent;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;
import com.raltetix.news.zunyirb.fragment.WebViewFragment;
import com.raltetix.news.zunyirb.net.StaticAccessor;
import com.raltetix.news.zunyirb.net.data.NewCurrentWeatherResult;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.page.BaseFragmentActivity;
import com.raltetix.news.zunyirb.page.ColumnHorizontalScrollView;
import com.raltetix.news.zunyirb.page.FragmentPagersAdapter;
import com.raltetix.news.zunyirb.page.ReNewFragment;
import com.raltetix.news.zunyirb.rmrb.RmrbWebFragment;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.ClassifyInfoComparator;
import com.raltetix.news.zunyirb.util.EditColumnUtil;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.ChannelDialogFragment;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.ShowShareDialog;
import com.raltetix.news.zunyirb.yintan.YinTanZhengqiActivity;
import com.hdhz.hezisdk.HzSDK;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.enums.HzSDKEventType;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Serves as click listener for the category icon and scan button; its onItemClick only returns
 * early while isMove is set.
 */
public class YanbianMainActivity extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Tag passed to the Logger.info calls in this class.
     */
    private static final String TAG = "SecondtabActivity";
    public static final int CHANNELREQUEST = 1;
    /**
     * Request code handed to requestPermissions for the camera and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_CAMERA = 0;
    /**
     * Child pages in tab order; index i here matches index i of namelist, ColumnIdlist and mUrls,
     * and initFragment clears and refills it on every rebuild.
     */
    private ArrayList<Fragment> fragments;
    private RelativeLayout titleBg;
    private LinearLayout framefragment;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private LinearLayout ll_tab_line;
    private ImageView shade_left;
    private ImageView shade_right;
    private LinearLayout ll_more_columns;
    private RelativeLayout rl_column;
    private LinearLayout rl_tab;
    private LinearLayout ll_tab_title;
    private ViewPager mViewPager;
    /**
     * Scratch reference: holds the last label created in initTabColumn or the last one visited in
     * selectTab, not a fixed tab.
     */
    private TextView columnTextView;
    /**
     * Scratch reference for the underline view, reassigned the same way as columnTextView.
     */
    private TextView lineTextView;
    /**
     * Index last passed to selectTab.
     */
    private int columnSelectIndex = 0;
    private LinearLayout mLayout;
    /**
     * Column ids of the selected columns, parallel to namelist and mUrls; setCurrentPage searches
     * it to map an id to a page index.
     */
    private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
    /**
     * Tab titles; its size sets how many tabs and pages are built.
     */
    private ArrayList<String> namelist = new ArrayList<String>();
    /**
     * Every row returned by the column query, selected or not; the channel dialog callback maps
     * names back to these rows.
     */
    private List<ClassifyInfo> listColumn;
    /**
     * Index of the page shown, read by the title-bar tap to scroll that page to the top.
     */
    private int count;
    /**
     * Selected columns after filtering and sorting, the source for the three parallel lists.
     */
    private ClassifyList mClassifys = new ClassifyList();
    private ImageView mWeatherIcon;
    private TextView mWeatherCity;
    private TextView mWeatherTemp;
    private LinearLayout llearWeather;
    /**
     * Parent id for the column query, set to 4 in initColumnData.
     */
    private long columnId = 0;
    /**
     * Window width in pixels, needed by the tab scroll view and to centre the selected tab.
     */
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    /**
     * Url per column; an empty string, the follow link, a party-media prefix or any other value
     * decides the page type in initFragment.
     */
    private ArrayList<String> mUrls = new ArrayList<String>();
    private Fragment newfragment;
    private Fragment Vnewfragment;
    private Animation animEnter = null;
    private Animation animExit = null;
    private ImageView icon_category;
    private TextView more_category_text;
    private ClassifyDao classifyDao;
    /**
     * Request code for the city switch screen; onActivityResult refetches weather for result codes
     * 4 and 5.
     */
    private int REQUEST_CODE_WEATHER = 2;
    /**
     * Request code for the scanner screen; onActivityResult handles result codes 1, 2 and 3 under
     * it.
     */
    private int REQUEST_CODE_SAO = 1;
    private TextView tvSao;
    /**
     * Compared against each lower-cased column url to pick the follow page.
     */
    private String HomeFollow = "aheading://follow/index";
    private FragmentPagersAdapter mAdapetr;
    private SharedPreferences settings;
    /**
     * Unselected columns sorted by ClassifyInfoComparator, handed to the channel dialog as its
     * second list.
     */
    ArrayList<ClassifyInfo> otherChannelList = new ArrayList<ClassifyInfo>();
    /**
     * Selected columns sorted the same way, handed to the channel dialog as the user's list.
     */
    ArrayList<ClassifyInfo> onlyuserChannelList = new ArrayList<ClassifyInfo>();
    /**
     * While true, onItemClick returns at once; it starts false.
     */
    boolean isMove = false;
    private LinearLayout home_bottom;
    private TextView searchNews;
    /**
     * Cached "IsTemp" preference, default 0; buildHeziTrigger and its web-view callback treat only
     * 0 as allowing direct access.
     */
    private int IsTemp;
    private ImageView iv_icon_bg;
    private String themeColor;
    private boolean isOpen = false;
    /**
     * Set by receiveBroadcast so onPause unregisters the receiver only after it was registered.
     */
    private boolean isRegistered = false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Private preference file that buildHeziTrigger reads "IsTemp" from.
        settings = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        fragments = new ArrayList();
        // Width is read here, before onActivityCreated builds the tabs that depend on it.
        mScreenWidth = ScreenTool.getWindowsWidth(getActivity());
        // Each tab slot is a fifth of the width, so a 1080 px screen gives 216.
        mItemWidth = mScreenWidth / 5;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.activity_yanbian_new_main_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initView because the view setup and tab building call Color.parseColor on
        // it, which throws IllegalArgumentException for text it cannot parse.
        themeColor = AppContents.getParameters().getThemeColor();
        // initView reloads listColumn from the database, so it has to run before initData splits
        // that list.
        initView();
        initData();
    }

    /**
     * Splits listColumn into selected and unselected channels for the dialog; a null or empty list
     * leaves both lists as they are.
     */
    private void initData() {
        if (listColumn != null && listColumn.size() > 0) {
            for (ClassifyInfo classifyInfo : listColumn) {
                if ("1".equals(classifyInfo.getColumnIsAdd())) {
                    onlyuserChannelList.add(classifyInfo);
                } else {
                    otherChannelList.add(classifyInfo);
                }
            }
            // Both lists are sorted so the dialog shows channels in the same order as the tabs.
            Collections.sort(onlyuserChannelList, new ClassifyInfoComparator());
            Collections.sort(otherChannelList, new ClassifyInfoComparator());

        }
    }

    private void initView() {
        titleBg = (RelativeLayout) getView().findViewById(R.id.title_bg_top);
        titleBg.setBackgroundColor(Color.parseColor("#ffffff"));
        ll_tab_title = (LinearLayout) getView().findViewById(R.id.ll_tab_title);
        iv_icon_bg = (ImageView) getView().findViewById(R.id.iv_icon_bg);
        // Tints the header background icon with the theme colour.
        iv_icon_bg.setColorFilter(Color.parseColor(themeColor));
        llearWeather = (LinearLayout) getView().findViewById(R.id.ll_weather);
        llearWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SwitchWeatherCityActivity.class);
                // The result comes back to this fragment's onActivityResult under
                // REQUEST_CODE_WEATHER.
                startActivityForResult(intent, REQUEST_CODE_WEATHER);

            }
        });
        mWeatherIcon = (ImageView) getView().findViewById(R.id.iv_weather_icon);
        mWeatherIcon.setColorFilter(Color.WHITE);
        mWeatherCity = (TextView) getView().findViewById(R.id.tv_weather_city);
        mWeatherTemp = (TextView) getView().findViewById(R.id.text_temp);
        // Runs after the weather views are found because the task and showWeather write into them.
        showWeather();
        tvSao = (TextView) getView().findViewById(R.id.tv_sao);
        tvSao.setOnClickListener(this);
        searchNews = (TextView) getView().findViewById(R.id.search_news);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search);
        // setCompoundDrawables draws nothing without bounds, so the search icon is fixed at 60 by
        // 60 pixels.
        drawable.setBounds(0, 0, 60, 60);
        searchNews.setCompoundDrawables(drawable, null, null, null);
        // A view keeps one click listener, so the listener set just below replaces this one for
        // the search field.
        searchNews.setOnClickListener(this);
        // Looked up in the host activity's layout, not in this fragment's view.
        home_bottom = (LinearLayout) getActivity().findViewById(R.id.home_bottom);
        searchNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchNewsActivity.class);
                // Opens the search screen with news type "4" and a slide-up transition.
                intent.putExtra("NEWS_TYPE","4");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
            }
        });
        icon_category = (ImageView) getView().findViewById(R.id.icon_category);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) getView().findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) getView().findViewById(R.id.mRadioGroup_content);
        ll_tab_line = (LinearLayout) getView().findViewById(R.id.ll_tab_line);
        rl_tab = (LinearLayout) getView().findViewById(R.id.rl_tab);
        shade_left = (ImageView) getView().findViewById(R.id.shade_left);
        shade_right = (ImageView) getView().findViewById(R.id.shade_right);
        ll_more_columns = (LinearLayout) getView().findViewById(R.id.ll_more_columns);
        rl_column = (RelativeLayout) getView().findViewById(R.id.rl_column);
        mLayout = (LinearLayout) getView().findViewById(R.id.ll_lower);
        mViewPager = (ViewPager) getView().findViewById(R.id.fViewPager);
        framefragment = (LinearLayout) getView().findViewById(R.id.framefragment);
        icon_category.setOnClickListener(this);
        ImageView button_more_columns = (ImageView) getView().findViewById(R.id.button_more_columns);
        button_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only drops the fragment's adapter reference; the pager keeps the adapter it was
                // given.
                mAdapetr = null;
            }
        });
        // Builds the first set of tabs and pages with the first tab selected.
        setChangelView(0);
    }

    /**
     * Data is loaded first because tab and page building both read the lists it fills.
     */
    private void setChangelView(int index) {
        initColumnData();
        initTabColumn(index);
        initFragment(index);
    }

    private void initTabColumn(int index) {
        // Both rows are emptied so a rebuild after a channel edit does not add a second copy of
        // every tab.
        mRadioGroup_content.removeAllViews();
        ll_tab_line.removeAllViews();
        int count = namelist.size();
        // Gives the scroll view the width, the tab container, both edge shades and the
        // more-columns views it manages.
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, rl_tab, shade_left, shade_right, ll_more_columns, rl_column);
        // Each column gets a label in the top row and an underline view in the second row, both
        // with id i, so child j of either row is column j.
        for (int i = 0; i < count; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Label and underline use the same 30 px margins so each underline sits under its own
            // label.
            params.leftMargin = 30;
            params.rightMargin = 30;
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.leftMargin = 30;
            params2.rightMargin = 30;

            columnTextView = new TextView(getActivity());
            lineTextView = new TextView(getActivity());
            columnTextView.setTextAppearance(getActivity(), R.style.common_view_item);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(10, 5, 10, 5);
            columnTextView.setId(i);
            columnTextView.setTextSize(16);
            columnTextView.setText(namelist.get(i));
            columnTextView.setTextColor(0xff999999);

            // The underline holds the same text in a fully transparent colour, which makes it
            // about as wide as its label while only its background colour shows.
            lineTextView.setGravity(Gravity.CENTER);
            lineTextView.setPadding(10, 0, 10, 0);
            lineTextView.setId(i);
            lineTextView.setTextSize(16);
            lineTextView.setText(namelist.get(i));
            lineTextView.setTextColor(0x00000000);
            lineTextView.setBackgroundColor(0xffffffff);
            // The tab at index is drawn selected: theme-coloured 18 sp text and a theme-coloured
            // underline; others get grey 16 sp text and a white underline.
            if (i == index) {
                columnTextView.setTextColor(Color.parseColor(themeColor));
                columnTextView.setTextSize(18);
                lineTextView.setBackgroundColor(Color.parseColor(themeColor));

            } else {
                columnTextView.setTextSize(16);
                columnTextView.setTextColor(0xff999999);
                lineTextView.setBackgroundColor(0xffffffff);
            }
            // The tap handler walks all tabs, greys out the others and, for the tapped one, moves
            // the pager and updates both page indexes.
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0, cnt = mRadioGroup_content.getChildCount(); j < cnt; j++) {
                        View checkView = mRadioGroup_content.getChildAt(j);
                        View checkLine = ll_tab_line.getChildAt(j);

                        if (checkView != v) {
                            ((TextView) checkView).setTextColor(getResources().getColor(R.color.singup_detail));
                            columnTextView.setTextSize(16);
                            ((TextView) checkLine).setTextColor(getResources().getColor(R.color.white));
                        } else {
                            columnTextView.setTextSize(18);
                            ((TextView) checkView).setTextColor(Color.parseColor(themeColor));
                            ((TextView) checkLine).setTextColor(Color.parseColor(themeColor));
                            // When the page actually changes, the pager also calls
                            // pageListener.onPageSelected, which restyles the tabs through
                            // selectTab.
                            mViewPager.setCurrentItem(j);
                            currentCount = j;
                            YanbianMainActivity.this.count = currentCount;
                            // The SDK trigger is restarted only for the first tab; on any other
                            // tab its display is just stopped.
                            if (currentCount == 0) {
                                HzSDK.getInstance().stopShow();
                                buildHeziTrigger(currentCount);
                            } else {
                                HzSDK.getInstance().stopShow();
                            }
                        }
                    }
                }
            });

            // Inserting at index i keeps child order equal to column order in both rows.
            mRadioGroup_content.addView(columnTextView, i, params);
            ll_tab_line.addView(lineTextView, i, params2);
        }
    }

    /**
     * When this page becomes visible while resumed, the SDK trigger restarts for the current tab;
     * otherwise its display stops and a video in the current ReNewFragment is stopped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            HzSDK.getInstance().stopShow();
            buildHeziTrigger(currentCount);
        } else {
            HzSDK.getInstance().stopShow();
            // getActivity is checked because the hint can arrive while the fragment is not
            // attached.
            if (getActivity() != null) {
                // The size check keeps currentCount inside the list before it is used as an index.
                if (fragments.size() > currentCount) {
                    if (fragments.get(currentCount) instanceof ReNewFragment) {
                        ((ReNewFragment) fragments.get(currentCount)).stopVideo();
                    }
                }
            }
        }
    }
    /**
     * Listens for Wi-Fi state, network state and connectivity broadcasts and records the
     * registration so onPause can undo it.
     */
    private void receiveBroadcast() {
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(netWorkChangReceiver, filter);
        isRegistered = true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Restarts the SDK trigger on resume only when the first tab is shown and the page is
        // visible to the user.
        if (currentCount == 0 && getUserVisibleHint()) {
            HzSDK.getInstance().stopShow();
            buildHeziTrigger(currentCount);
        }
        // A tap on the title bar scrolls the current page to the top when that page is a
        // ReNewFragment or WebViewFragment.
        titleBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fragments != null && fragments.size() > 0) {
                    // count is the index kept in step by tab taps, page changes and
                    // setCurrentPage.
                    if (fragments.get(count) instanceof ReNewFragment) {
                        ((ReNewFragment) fragments.get(count)).gototop();
                    } else if (fragments.get(count) instanceof WebViewFragment) {
                        ((WebViewFragment) fragments.get(count)).gototop();
                    }
                }
            }
        });
    }


    //Bind the fragment page
    private void initFragment(int index) {
        // Builds one page per column: an empty url gives a ReNewFragment with flag 4, and
        // "hasChannel" on the first page only; the follow link gives YanbianGuanZhuFragment; a
        // party-media prefix gives RmrbWebFragment; any other url gives a WebViewFragment that
        // loads it. Urls "", the follow link and a web address yield those three pages in that
        // order.
        Logger.debug("mUrls", "" + mUrls);
        // Cleared first so the list again lines up index for index with the freshly loaded names.
        fragments.clear();
        for (int i = 0; i < namelist.size(); i++) {
            Bundle data = new Bundle();
            // Every page receives its column id, title and url under the keys it reads.
            data.putLong("columngetId", ColumnIdlist.get(i));
            data.putString("titlename", namelist.get(i));
            data.putString("mUrls", mUrls.get(i));
            if (mUrls.get(i).equals("")) {
                Vnewfragment = new ReNewFragment();
                if (i == 0){
                    data.putBoolean("hasChannel",true);
                }
                data.putInt("flag", 4);
            } else if (HomeFollow.equals(mUrls.get(i).toLowerCase())) {
                Vnewfragment = new YanbianGuanZhuFragment();
            } else if (mUrls.get(i).toLowerCase().startsWith("aheading://thepartymedia")) {
                Vnewfragment = new RmrbWebFragment();
            } else {
                Vnewfragment = new WebViewFragment();
                data.putString("INTENT_LINK_URL", mUrls.get(i));
            }
            Vnewfragment.setArguments(data);
            fragments.add(Vnewfragment);
        }

        // A new adapter is built on each rebuild from the activity's fragment manager, the page
        // list and the titles.
        mAdapetr = new FragmentPagersAdapter(getActivity().getSupportFragmentManager(), fragments, namelist);
        // The first fragment is logged only when there are columns.
        Logger.info(TAG, "initFragment: " + namelist.size() + (fragments.isEmpty() ? "" : String.valueOf(fragments.get(0))));
        //Notifies that the contents of the associated data collection item have changed.
        mAdapetr.notifyDataSetChanged();
        // The listener is attached before setCurrentItem so a move to a different page restyles
        // the tabs.
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
        mViewPager.setCurrentItem(index);
    }

    /**
     * Shows the page whose column id equals Id and selects its tab; an id not in the list changes
     * nothing.
     */
    public void setCurrentPage(int Id) {
        for (int i = 0; i < ColumnIdlist.size(); i++) {
            // The stored Long unboxes to long, so the int and the id compare by value.
            if (Id == ColumnIdlist.get(i)) {
                count = i;
                mViewPager.setCurrentItem(i);
                currentCount = i;
                selectTab(i);
                break;
            }
        }
    }

    /**
     * Handles page change events
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            count = position;
            mViewPager.setCurrentItem(position);
            currentCount = position;
            selectTab(position);
        }
    };

    /**
     * 在Tab中选中一个view 选中时的字体大小
     */
    @SuppressLint("NewApi")
    private void selectTab(int columnSelectIndex) {
        this.columnSelectIndex = columnSelectIndex;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            columnTextView = (TextView) mRadioGroup_content.getChildAt(columnSelectIndex);
            lineTextView = (TextView) ll_tab_line.getChildAt(columnSelectIndex);
            int mWidth = columnTextView.getMeasuredWidth();
            int lineWidth = lineTextView.getMeasuredWidth();
            int mLeft = columnTextView.getLeft();
            int LineLeft = lineTextView.getLeft();
            // Offset that centres the tab: width 120, left 600 and screen 1080 give 60 + 600 - 540
            // = 120; a negative result is clamped by the scroll view.
            int mScrollX = mWidth / 2 + mLeft - mScreenWidth / 2;
            int lineScrollX = lineWidth / 2 + LineLeft - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(mScrollX, 0);
        }
        //判断是否选中
        for (int j = 0, cnt = mRadioGroup_content.getChildCount(); j < cnt; j++) {
            columnTextView = (TextView) mRadioGroup_content.getChildAt(j);
            lineTextView = (TextView) ll_tab_line.getChildAt(j);
            if (j == columnSelectIndex) {
                columnTextView.setTextSize(18);
                columnTextView.setTextColor(Color.parseColor(themeColor));
                lineTextView.setBackgroundColor(Color.parseColor(themeColor));
            } else {
                columnTextView.setTextSize(16);
                columnTextView.setTextColor(getResources().getColor(R.color.singup_detail));
                lineTextView.setBackgroundColor(0xffffffff);
            }

        }
    }

    /**
     * Query the database to get the column information data.
     */
    private void initColumnData() {
        // The lists are cleared before the query, so a failed query or no rows leaves no tabs and
        // no pages.
        ColumnIdlist.clear();
        namelist.clear();
        mUrls.clear();

        columnId = 4;

        //Get data from the database that is stored locally
        try {
            classifyDao = new ClassifyDao(getHelper());
            // Fetches every column under parent 4; the second argument is passed as -1.
            listColumn = classifyDao.queryClassifyList(columnId, -1);
            if (listColumn != null && listColumn.size() > 0) {
                mClassifys.clear();
                for(ClassifyInfo info : listColumn) {
                	//Only take selected columns
                	if("1".equals(info.getColumnIsAdd())) {
                		mClassifys.add(info);
                	}
                }
                //Sort the selected columns
                Collections.sort(mClassifys, new ClassifyInfoComparator());
                for (ClassifyInfo info : mClassifys) {
                    ColumnIdlist.add(info.getId());
                    namelist.add(info.getName());
                    String url = info.getUrl();
                    mUrls.add(url);
                    Logger.debug("SecondtabActivity", url + ">>>url");
                    Logger.debug("SecondtabActivity", info.getName() + ">>>>查询新闻数据库获取栏目名");
                    Logger.debug("SecondtabActivity", info.getId() + "UUU" + info.getName());
                }
                Logger.debug("SecondtabActivity", mClassifys.size() + "查询新闻数据库的集合>>>mClassifys.size()");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the page shown, used as the child index for video stop, result forwarding, the SDK
     * trigger and the dialog's starting position.
     */
    private int currentCount;

    /**
     * Restyles the tabs with index as the selected one and moves the pager to it, updating
     * currentCount.
     */
    private void Change(int index) {
        //判断是否选中
        for (int j = 0, cnt = mRadioGroup_content.getChildCount(); j < cnt; j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            View checkLine = ll_tab_line.getChildAt(j);
            if (index != j) {
                ((TextView) checkView).setTextColor(getResources().getColor(R.color.singup_detail));
                columnTextView.setTextSize(16);
                ((TextView) checkLine).setTextColor(getResources().getColor(R.color.white));
            } else {
                columnTextView.setTextSize(18);
                ((TextView) checkView).setTextColor(Color.parseColor(themeColor));
                ((TextView) checkLine).setTextColor(Color.parseColor(themeColor));
                mViewPager.setCurrentItem(j);
                currentCount = j;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by resource id; the category icon opens the channel editor and the
        // scan button opens the scanner.
        switch (v.getId()) {
            case R.id.icon_category:
                showDialogFragment();
                break;
            case R.id.text_zhengqi:
                Intent intent_resource_rmt = new Intent(getActivity(), YinTanZhengqiActivity.class);
                // 启动
                startActivity(intent_resource_rmt);
                break;
            case R.id.title_zhenq:
                // The page to host is placed in the static Constants.usefragment before
                // BaseFragmentActivity starts.
                Constants.usefragment = new ZhengqiActivity();
                Intent intentSigUp = new Intent(getActivity(), BaseFragmentActivity.class);
                startActivity(intentSigUp);
                break;
            case R.id.tv_sao:
                // From API 23 the camera permission is checked at run time; if missing, it is
                // requested and the scanner opens from onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The fragment's own requestPermissions is used so the answer reaches this
                        // fragment's onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
                    } else {
                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        // The scan result returns under REQUEST_CODE_SAO with result codes 1, 2 or
                        // 3.
                        startActivityForResult(intent, REQUEST_CODE_SAO);
                        getActivity().overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                    }

                } else {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SAO);
                    getActivity().overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            final int position, long id) {
        // Taps are ignored while isMove is true.
        if (isMove) {
            return;
        }
        switch (parent.getId()) {
            default:
                break;
        }
    }

    /**
     * Move the object
     *
     * @param moveView
     * @param startPosition
     * @param endPosition
     * @param moveChannel
     * @param clickGridView A GridView for selected and unselected are not selected
     */
    private void MoveAnim(View moveView, int[] startPosition,
                          int[] endPosition, final ClassifyInfo moveChannel,
                          final GridView clickGridView) {
    }

    /**
     * Starts a weather fetch for the stored city and shows the city name at once, before the
     * response arrives.
     */
    private void showWeather() {
        GetWeatherTask task = new GetWeatherTask();
        task.execute(AppContents.getParameters().getWeatherCity());
        //If the user switched the city, show it
        String locationCity = AppContents.getParameters().getWeatherCity();
        mWeatherCity.setText(locationCity);
        mWeatherCity.setVisibility(View.VISIBLE);

    }

    /**
     * Returns at once without network; otherwise, only for the first tab and when one of the two
     * package-specific conditions holds, builds an SDK request and triggers it.
     */
    public void buildHeziTrigger(final int currentCount) {
        Logger.info(TAG, "==========" + currentCount);
        if (!NetUtils.isConnected(getActivity())) {
            return;
        }
        // Read fresh on each call so the web-view callback below sees the current value.
        IsTemp = settings.getInt("IsTemp", 0);
        if (currentCount == 0 && "8618".equals("2414") && "com.raltetix.news.zspyrb".equals(getActivity().getPackageName())
                || currentCount == 0 && "8623".equals("2414") && "com.raltetix.news.yunduanzhongwei".equals(getActivity().getPackageName())){
            HzSDKBean bean = new HzSDKBean();


            // The user's phone number is sent only with a non-empty session, IsTemp 0 and a
            // non-empty number; every other case sends the fixed number.
            if (AppContents.getUserInfo().getSessionId() != null) {
                if (AppContents.getUserInfo().getSessionId().length() > 0 && IsTemp == 0) {
                    String tel = AppContents.getUserInfo().getTel();
                    if (tel != null && tel.length() > 0) {
                        // 如果已经登录直接使用
                        bean.setUserName(AppContents.getUserInfo().getTel());
                        bean.setMobile(AppContents.getUserInfo().getTel());
                    } else {
                        bean.setUserName("13000000000");
                        bean.setMobile("13000000000");
                    }

                } else {
                    bean.setUserName("13000000000");
                    bean.setMobile("13000000000");
                }
            } else {
                bean.setUserName("13000000000");
                bean.setMobile("13000000000");
            }

            bean.setProvince(AppContents.getDeviceInfo().getProvince());
            bean.setCity(AppContents.getDeviceInfo().getCity());
            if (AppContents.getUserInfo().getSex()) {
                bean.setSex("男");
            } else {
                bean.setSex("女");
            }
            // The request is sent as a LOGIN event.
            bean.setEvent(HzSDKEventType.LOGIN.getType());

            bean.setHzSDKListener(new HzSDKListener() {
                @Override
                public boolean onWebViewOpen(Context context, String url) {
                    // 打开传单,或者其他需要登录才可以访问的页面时，先判断登录和绑定

                    boolean bOk = false;
                    if (IsLogin()) {
                        if (IsTemp == 0) {
                            bOk = true;
                        } else {
                            new BindPhoneDialog(getActivity()).showDialog();
                        }
                    }

                    return bOk;
                }

                @Override
                public void onWebViewFinish() {
                }

                // The share request opens ShowShareDialog, which needs the given context to be an
                // Activity.
                @Override
                public void onWebViewShareClick(Context context, String url, String title, String content,
                                                String imageUrl, String channelNo) {
                    //分享
                    new ShowShareDialog((Activity) context, content, title, url, imageUrl, 0, "0").showDialog();
                }
            });

            // The SDK is initialised with the activity before the trigger call.
            HzSDK.getInstance().init(getActivity());
            HzSDK.getInstance().trigger(getActivity(), bean);
            Logger.info(TAG, "++++++++++end");
        }

    }

    /**
     * 判断是否登录, 未登录时打开登录页
     *
     * @return true: 已经登录   false：没有登录
     */
    public boolean IsLogin() {
        boolean bLogin = false;
        if (AppContents.getUserInfo().getSessionId() != null) {
            if (AppContents.getUserInfo().getSessionId().length() > 0) {
                // 如果已经登录直接使用
                bLogin = true;
            } else {
                bLogin = false;
            }
        } else {
            bLogin = false;
        }
        if (bLogin == false) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 101);
            getActivity().overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
        }
        return bLogin;
    }

    /**
     * Loads weather off the main thread: maps the city name to a code through the raw city
     * properties file, requests the weather, then fills the header on the main thread.
     */
    private class GetWeatherTask extends AsyncTask<String, Void, NewCurrentWeatherResult> {

        private String mCity;
        Properties prop;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The Properties object is created on the main thread before the background step loads
            // into it.
            prop = new Properties();
        }

        @Override
        protected NewCurrentWeatherResult doInBackground(String... params) {
            // The shared field is reset first so a failed request leaves it null, which the
            // network receiver checks.
            weatherInfo = null;
            try {
                prop.load(getResources().openRawResource(R.raw.city));
                // A city missing from the file falls back to the built-in code.
                String weatherCode = prop.getProperty(params[0], "101260201");
                // Kept so onPostExecute shows the name that was asked for.
                mCity = params[0];
                prop.clear();
                // The second argument of HttpRequester is passed as 2.
                HttpRequester httpRequester = new HttpRequester(getActivity(), 2);
                weatherInfo = httpRequester.request("https://api.example/api/Region/GetWeather?Id=" + weatherCode, null, NewCurrentWeatherResult.class);

            } catch (Exception e) {
                // failures leave weatherInfo null
            }
            return weatherInfo;
        }

        @Override
        protected void onPostExecute(NewCurrentWeatherResult result) {
            // A missing response or a nonzero code leaves the header as it was.
            if (result == null || result.getCode() != 0) {
                return;
            }
            mWeatherIcon.setVisibility(View.VISIBLE);
            String type = result.getData().getType();
            String tempLow = result.getData().getTempLow();
            String tempUp = result.getData().getTempHigh();
            mWeatherCity.setText(mCity);
            // Shows the range as low~high, so "3" and "12" display as 3℃~12℃.
            mWeatherTemp.setText((tempLow + "℃" + "~" + tempUp + "℃"));
            // Each known type string resource maps to its icon; any other non-empty type shows the
            // sunny icon, and an empty or null type keeps the current icon.
            if (type != null && type.length() > 0) {
                if (type.equals(getResources().getString(R.string.baoyu))) {
                    mWeatherIcon.setImageResource(R.drawable.heavy_rain_icon_big);
                } else if (type.equals(getResources().getString(R.string.dayu))) {
                    mWeatherIcon.setImageResource(R.drawable.heavy_rain_icon);
                } else if (type.equals(getResources().getString(R.string.zhongyu))) {
                    mWeatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                } else if (type.equals(getResources().getString(R.string.leizhengyu))) {
                    mWeatherIcon.setImageResource(R.drawable.thunder_shower_icon);
                } else if (type.equals(getResources().getString(R.string.zhyu))) {
                    mWeatherIcon.setImageResource(R.drawable.showers);
                } else if (type.equals(getResources().getString(R.string.xiaoyu))) {
                    mWeatherIcon.setImageResource(R.drawable.light_rain_icon);
                } else if (type.equals(getResources().getString(R.string.yujiaxue))) {
                    mWeatherIcon.setImageResource(R.drawable.sleet_icon);
                } else if (type.equals(getResources().getString(R.string.yuyu))) {
                    mWeatherIcon.setImageResource(R.drawable.moderate_rain_icon);
                } else if (type.equals(getResources().getString(R.string.baoxue))) {
                    mWeatherIcon.setImageResource(R.drawable.heavy_snow_big);
                } else if (type.equals(getResources().getString(R.string.daxue))) {
                    mWeatherIcon.setImageResource(R.drawable.heavy_snow);
                } else if (type.equals(getResources().getString(R.string.zhongxue))) {
                    mWeatherIcon.setImageResource(R.drawable.moderate_snow);
                } else if (type.equals(getResources().getString(R.string.xiaoxuey))) {
                    mWeatherIcon.setImageResource(R.drawable.light_snow);
                } else if (type.equals(getResources().getString(R.string.xuey))) {
                    mWeatherIcon.setImageResource(R.drawable.moderate_snow);
                } else if (type.equals(getResources().getString(R.string.taifen))) {
                    mWeatherIcon.setImageResource(R.drawable.typhoon_icon);
                } else if (type.equals(getResources().getString(R.string.duoyun))) {
                    mWeatherIcon.setImageResource(R.drawable.cloudy_icon2);
                } else if (type.equals(getResources().getString(R.string.yiny))) {
                    mWeatherIcon.setImageResource(R.drawable.cloudy_icon2);
                } else {
                    mWeatherIcon.setImageResource(R.drawable.sunny_icon);
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The SDK display is stopped when the fragment is destroyed.
        HzSDK.getInstance().stopShow();
    }
    @Override
    public void onPause() {
        super.onPause();
        // The SDK is told about the pause before the receiver is removed.
        HzSDK.getInstance().onActivityPause(getActivity());
        if (isRegistered){
            getActivity().unregisterReceiver(netWorkChangReceiver);
        }
    }
    /**
     * Written by the weather task and read by NetWorkChangReceiver.
     */
    private NewCurrentWeatherResult weatherInfo;
    private NetWorkChangReceiver netWorkChangReceiver;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the current child page when it is a WebViewFragment or
        // ReNewFragment, then handled here as well.
        if (fragments != null && fragments.size()>0){
            if (fragments.get(currentCount) instanceof WebViewFragment){
                fragments.get(currentCount).onActivityResult(requestCode, resultCode, data);
            }
            if (fragments.get(currentCount) instanceof ReNewFragment){
                fragments.get(currentCount).onActivityResult(requestCode, resultCode, data);
            }
        }
        // Scanner results carry their text in this extra; without it the text stays empty.
        String urlString = "";
        if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
            urlString = data.getStringExtra("INTENT_SCAN_CODE_RESULT");
        }
        if (requestCode == REQUEST_CODE_SAO) {

                switch (resultCode) {
                    // Result 2 opens the scanned text as a link in WebServiceActivity.
                    case 2:
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), WebServiceActivity.class);
                        intent.putExtra("INTENT_LINK_URL", urlString);
                        intent.putExtra("title", getString(R.string.browser));
                        startActivity(intent);
                        break;
                    // Result 3 shows the scanned text in a dialog with a confirm button.
                    case 3:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(urlString);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        break;
                    // Result 1 passes the scanned text to StaticAccessor as a NewsContent request.
                    case 1:
                        StaticAccessor s = new StaticAccessor(getActivity());
                        NewsContent contentAC = s.execute(urlString, null, NewsContent.class);
                        break;
                }
        }

        if (requestCode == REQUEST_CODE_WEATHER) {

                switch (resultCode) {
                    // Result 4 refetches weather for the device's city and result 5 for the stored
                    // city; without network a toast is shown and the method returns.
                    case 4:
                        if (!NetUtils.isConnected(getActivity())) {
                            MyToast.showToast(getActivity(), "当前网络出错,获取不到天气").show();
                            return;
                        }
                        GetWeatherTask task = new GetWeatherTask();
                        task.execute(AppContents.getDeviceInfo().getCity());
                        break;
                    case 5:
                        if (!NetUtils.isConnected(getActivity())) {
                            MyToast.showToast(getActivity(), "当前网络出错,获取不到天气").show();
                            return;
                        }
                        GetWeatherTask task2 = new GetWeatherTask();
                        //If the user switched the city, show it
                        task2.execute(AppContents.getParameters().getWeatherCity());
                        break;
                }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION_CAMERA:
                // The grant is read from the first entry; an empty array, such as from a cancelled
                // request, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    // Opens the scanner the same way as a direct tap once the camera is allowed.
                    startActivityForResult(intent, REQUEST_CODE_SAO);
                    getActivity().overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                } else {
                    // Permission Denied
                    Toast.makeText(getActivity(), "请手动打开相机权限", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    //dp转px
    private int dp2px(Context context, float dpValue) {
        // Rounds half up for positive values: 16 dp at density 2.625 is 42 + 0.5, truncated to 42.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Hides the tab title row, the category line and the top title bar.
     */
    public void setGone() {
        LinearLayout ll_tab_title = (LinearLayout) getView().findViewById(R.id.ll_tab_title);
        ll_tab_title.setVisibility(View.GONE);
        View category_line = getView().findViewById(R.id.category_line);
        category_line.setVisibility(View.GONE);
        RelativeLayout title_bg_top = (RelativeLayout) getView().findViewById(R.id.title_bg_top);
        title_bg_top.setVisibility(View.GONE);
    }

    /**
     * Converts the two channel lists into Channel objects with name and id text, opens the editor
     * at currentCount, and applies its result.
     */
    private void showDialogFragment() {
        List<Channel> userChannelList = new ArrayList<>();
        List<Channel> otherChannelLists = new ArrayList<>();
        for (int i = 0; i < onlyuserChannelList.size(); i++) {
            Channel channel = new Channel();
            channel.setChannelName(onlyuserChannelList.get(i).getName());
            channel.setChannelId(onlyuserChannelList.get(i).getId() + "");
            userChannelList.add(channel);
        }
        for (int i = 0; i < otherChannelList.size(); i++) {
            Channel channel = new Channel();
            channel.setChannelName(otherChannelList.get(i).getName());
            channel.setChannelId(otherChannelList.get(i).getId() + "");
            otherChannelLists.add(channel);
        }

        ChannelDialogFragment channelDialogFragment = ChannelDialogFragment.newInstance(userChannelList, otherChannelLists,currentCount);
        channelDialogFragment.setChannelDialogFragmentListener(new ChannelDialogFragment.ChannelDialogFragmentListener() {
            @Override
            public void click(List<Channel> onlyuserChannelList, List<Channel> otherChannelList, String mChannelName, boolean isChanged) {
                // Unchanged channels: jump to the tab whose name equals the chosen name, taking
                // the last match and 0 when none matches.
                if (!isChanged) {
                    if (!TextUtils.isEmpty(mChannelName)) {
                        int currentItem = 0;
                        for (int i = 0; i < onlyuserChannelList.size(); i++) {
                            if (onlyuserChannelList.get(i).getChannelName().equals(mChannelName)) {
                                currentItem = i;
                            }
                        }
                        // The pager's listener updates currentCount and the tab highlight when the
                        // page changes.
                        mViewPager.setCurrentItem(currentItem);
                        count = currentItem;
                    }


                } else {
                    // Edited channels are matched back to listColumn rows by name; with duplicate
                    // names, the first row wins.
                    ArrayList<ClassifyInfo> newOtherChannelList = new ArrayList<>();
                    ArrayList<ClassifyInfo> newUserChannelList = new ArrayList<>();
                    for (int i = 0; i < onlyuserChannelList.size(); i++) {
                        for (int j = 0; j < listColumn.size(); j++) {
                            if (onlyuserChannelList.get(i).getChannelName()
                                    .equals(listColumn.get(j).getName())) {
                                newUserChannelList.add(listColumn.get(j));
                                break;
                            }
                        }
                    }
                    for (int i = 0; i < otherChannelList.size(); i++) {
                        for (int j = 0; j < listColumn.size(); j++) {
                            if (otherChannelList.get(i).getChannelName()
                                    .equals(listColumn.get(j).getName())) {
                                newOtherChannelList.add(listColumn.get(j));
                                break;
                            }
                        }
                    }
                    // Saved before the rebuild because setChangelView queries the database again
                    // and must see the new flags.
                    EditColumnUtil.saveChannel(classifyDao, newUserChannelList, newOtherChannelList);
                    int currentItem = 0;
                    // Index of the chosen channel in the new user list, 0 when not found.
                    for (int i = 0; i < newUserChannelList.size(); i++) {
                        if (newUserChannelList.get(i).getName().equals(mChannelName)) {
                            currentItem = i;
                        }
                    }
                    // currentCount takes the chosen channel's index, or 0 when it is not found.
                    // The rebuilt tabs then open on that index.
                    if (currentItem >= 0){
                        currentCount = currentItem;
                    }
                    count = currentCount;
                    // Rebuilds tabs and pages, which also reloads listColumn from the database.
                    setChangelView(currentCount);
                    // The dialog's lists are refilled from the reloaded listColumn so the next
                    // edit starts from the saved state.
                    YanbianMainActivity.this.onlyuserChannelList.clear();
                    YanbianMainActivity.this.otherChannelList.clear();
                    if (listColumn != null && listColumn.size() > 0) {
                        for (ClassifyInfo classifyInfo : listColumn) {
                            if ("1".equals(classifyInfo.getColumnIsAdd())) {
                                YanbianMainActivity.this.onlyuserChannelList.add(classifyInfo);
                            } else {
                                YanbianMainActivity.this.otherChannelList.add(classifyInfo);
                            }
                        }
                        Collections.sort(YanbianMainActivity.this.onlyuserChannelList, new ClassifyInfoComparator());
                        Collections.sort(YanbianMainActivity.this.otherChannelList, new ClassifyInfoComparator());

                    }
                }
            }
        });

        // Shown with this fragment's fragment manager under the tag "CHANNEL".
        channelDialogFragment.show(getFragmentManager(), "CHANNEL");
    }
    /**
     * Reacts to network broadcasts; Wi-Fi state changes do nothing, and a connection over Wi-Fi or
     * mobile reloads the weather.
     */
    public class NetWorkChangReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                }
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The extra may be missing, so a null NetworkInfo is ignored.
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    // Only a connected and available network counts.
                    if (NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                        if (info.getType() == ConnectivityManager.TYPE_WIFI
                                || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            // The weather is refetched only when an earlier response with a
                            // non-empty high temperature is held.
                            if (weatherInfo != null){
                                if (weatherInfo.getData().getTempHigh().length() > 0) {
                                    showWeather();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
