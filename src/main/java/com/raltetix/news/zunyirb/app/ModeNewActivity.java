/*
 * Shows a titled screen of swipeable pages, one per column passed in the launching Intent, with a
 * horizontally scrolling tab strip above them. onCreate reads parallel lists of names, column ids
 * and URLs from the Intent. initViews then builds the tab strip, and initFragment builds one
 * fragment per name, choosing the fragment type from its URL. The pager's page listener and each
 * tab's click listener both route selection through the ViewPager, and selectTab restyles and
 * recentres the strip so tabs and pages stay in step. Position i in namelist, ColumnIdlist and
 * mUrls is read together, so all three must describe the same column at each index.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.channet.Channel;
import com.raltetix.news.zunyirb.common.ScreenTool;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;
import com.raltetix.news.zunyirb.db.dao.ClassifyRelationDao;
import com.raltetix.news.zunyirb.fragment.WebViewFragment;
import com.raltetix.news.zunyirb.page.ColumnHorizontalScrollView;
import com.raltetix.news.zunyirb.page.FragmentPagersAdapter;
import com.raltetix.news.zunyirb.page.ReNewFragment;
import com.raltetix.news.zunyirb.util.AndroidBug5497Workaround;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yanbian.VolunteerFragment1;
import com.raltetix.news.zunyirb.yanbian.XianCityActivityFragment;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.obdedex.lib.image.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ModeNewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ModeNewActivity";
    private RelativeLayout noContent;
    private RelativeLayout rl_column;
    private ArrayList<Fragment> fragments;
    private ImageView shade_left;
    private ImageView shade_right;
    private LinearLayout ll_more_columns;
    private TextView title_name;
    private ImageButton back;
    private TextView columnTextView;
    private LinearLayout mRadioGroup_content;
    private LinearLayout columnm_linear;
    /**
     * Window width in pixels; selectTab uses it to centre the chosen tab, and initTabColumn hands
     * it to the scroll view.
     */
    private int mScreenWidth = 0;
    private FragmentPagersAdapter mAdapetr;
    private ViewPager viewPager;
    /**
     * Tab titles, replaced in onCreate by the Intent's namelist extra; its size decides how many
     * tabs and pages are built.
     */
    private ArrayList<String> namelist = new ArrayList<>();
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private int columnSelectIndex = 0;
    private Fragment Vnewfragment;
    /**
     * Column ids converted from the Intent's Integer list to Long; setCurrentPage searches it for
     * the SERVICEID extra to pick the starting page.
     */
    private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
    private ArrayList<Channel> userChannelList = new ArrayList<Channel>();
    private String title;
    private int serviceid;
    private ClassifyRelationDao classifyRelationDao;
    private ClassifyDao classifyDao;
    private RelativeLayout titleBg;
    private SharedPreferences settings;
    private String themeColor;
    /**
     * These prefixes are compared against the lower-cased page URL in initFragment to choose a
     * dedicated fragment instead of a web view.
     */
    private String TaoCity = "aheading://taocity/subject?subid";
    private String NeedHelp = "aheading://volunteer/needhelp";
    /**
     * Created lazily by getHelper; volatile so that a write made on another thread is seen by the
     * null check.
     */
    private volatile DatabaseHelper mHelper;
    private ArrayList<String> mUrls;
    private View top_view,line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modenew_activity);
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // Must run before initViews, which parses themeColor for the title background and the tab
        // colors.
        themeColor = initStatueBarColor(R.id.top_view);
        AndroidBug5497Workaround.assistActivity(this);
        fragments = new ArrayList<Fragment>();
        mScreenWidth = ScreenTool.getWindowsWidth(this);
        namelist = getIntent().getStringArrayListExtra("namelist");
        List<Integer> childlist = getIntent().getIntegerArrayListExtra("ColumnIdlist");
        mUrls = getIntent().getStringArrayListExtra("mUrls");
        // The extra arrives as Integers, and each one is turned into a Long through its string
        // form so it fits ColumnIdlist.
        for (Object o : childlist) {
            ColumnIdlist.add(Long.valueOf(String.valueOf(o)));
        }
        try {
            // Both DAOs share the lazily created helper; a SQLException is only printed, which
            // leaves the DAO null.
            classifyDao = new ClassifyDao(getHelper());
            classifyRelationDao  =new ClassifyRelationDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // initViews reads the title extra, so find has to come after it to display that title.
        initViews();
        find();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public DatabaseHelper getHelper() {
        // Opens the helper on first use and returns the same instance on every later call.
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return mHelper;
    }

    /**
     * 设置标题和返回按钮
     */
    private void find() {
        title_name.setText(title);
        back.setOnClickListener(this);
    }

    /**
     * 加载要使用的View
     */
    private void initViews() {
        titleBg = (RelativeLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        top_view = findViewById(R.id.top_view);
        line = findViewById(R.id.line);
        title = getIntent().getStringExtra("title");
        serviceid = getIntent().getIntExtra("SERVICEID", 0);
        title_name = (TextView) findViewById(R.id.title_mode);
        back = (ImageButton) findViewById(R.id.mode_byback);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollViewm);
        mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_contentm);
        shade_left = (ImageView) findViewById(R.id.shade_leftm);
        shade_right = (ImageView) findViewById(R.id.shade_rightm);
        ll_more_columns = (LinearLayout) findViewById(R.id.ll_more_columnsm);
        rl_column = (RelativeLayout) findViewById(R.id.rl_columnm);
        viewPager = (ViewPager) findViewById(R.id.fViewPagerm);
        noContent = (RelativeLayout) findViewById(R.id.no_content);
        columnm_linear = (LinearLayout) findViewById(R.id.columnm_linear);
        // When offline, the tab strip is hidden and a toast is shown, but the method still falls
        // through to build the tabs and pages.
        if (!NetUtils.isConnected(ModeNewActivity.this)) {
            //没有网络
            MyToast.showToast(ModeNewActivity.this, "网络不给力！").show();
            columnm_linear.setVisibility(View.GONE);
        } else {
            // When online with no columns, the empty-state view is shown and the early return
            // skips building anything.
            if (namelist.size() == 0) {
                viewPager.setVisibility(View.GONE);
                noContent.setVisibility(View.VISIBLE);
                columnm_linear.setVisibility(View.GONE);
                return;
            }
        }

        setChangelView();
    }

    private void setChangelView() {
        // Tabs are built before pages because initFragment ends in setCurrentPage, which calls
        // selectTab on the tab views.
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        fragments.clear();// 清空
        userChannelList.size();
        // Each name yields one fragment, and mUrls and ColumnIdlist are read at the same index, so
        // both need at least as many entries as namelist.
        for (int i = 0; i < namelist.size(); i++) {
                String url = mUrls.get(i);
                Bundle data = new Bundle();
                data.putLong("columngetId", ColumnIdlist.get(i));
                data.putString("titlename", namelist.get(i));
            data.putString("mUrls", url);
                // An empty URL selects the native list page, whose flag comes from the Intent and
                // defaults to 7.
                if (url.equals("")) {
                    Vnewfragment = new ReNewFragment();
                    data.putInt("flag", getIntent().getIntExtra("flag", 7));
                } else if (url.toLowerCase().startsWith(TaoCity)) {
                    String value = url.substring(url.indexOf("="));
                    int temp=Integer.parseInt(value.substring(1, value.length()));
                    Vnewfragment = new XianCityActivityFragment();
                    data.putString("qTitle", namelist.get(i));
                    data.putInt("Idx", temp);
                } else if (url.toLowerCase().startsWith(NeedHelp)) {
                    Vnewfragment = new VolunteerFragment1();
                } else {
                    // Any other URL is loaded as a web page through the INTENT_LINK_URL argument.
                    Vnewfragment = new WebViewFragment();
                    data.putString("INTENT_LINK_URL", url);
                }

                Vnewfragment.setArguments(data);
            fragments.add(Vnewfragment);


        }
        mAdapetr = new FragmentPagersAdapter(getSupportFragmentManager(),
                fragments, namelist);
        mAdapetr.notifyDataSetChanged();
        viewPager.setAdapter(mAdapetr);
        // Keeps every page alive once it has been created, so swiping back never rebuilds a
        // fragment.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(pageListener);

        // Jumps to the page whose column id equals the SERVICEID extra; with no match the pager
        // stays on page 0, which initTabColumn already styled as selected.
        setCurrentPage(serviceid);

    }

    /**
     * 判断跳转page
     *
     * @param col_id
     */
    public void setCurrentPage(int col_id) {
        for (int i = 0; i < ColumnIdlist.size(); i++) {
            // The Long is unboxed and compared numerically with the int, so 5 matches 5L; the loop
            // stops at the first match.
            if (col_id == ColumnIdlist.get(i)) {
                viewPager.setCurrentItem(i);
                selectTab(i);
                break;
            }
        }
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        // arg0当前页面，及你点击滑动的页面
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        // viewPager切换
        @Override
        public void onPageSelected(int arg0) {
            //滑动ViewPager的时候，使得HorizontalScrollView也跟着滑动
            viewPager.setCurrentItem(arg0);
            // Swipes reach this listener, so calling selectTab here keeps the highlighted tab and
            // the strip's scroll in step with the visible page.
            selectTab(arg0);
        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            Logger.debug(TAG, "selectTab: "+ mRadioGroup_content.getChildCount());
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            columnTextView = (TextView) checkView;
            int itemWidth = columnTextView.getMeasuredWidth();
            int itemleft = columnTextView.getLeft();
            // 滚动使选中项居中
            int scrollWidth = itemleft + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollWidth, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            columnTextView = (TextView) checkView;
            // The selected tab is drawn at size 18 in the theme color. The others are size 16 and
            // grey, because the later setTextColor call replaces the theme color.
            if (j == tab_postion) {
                columnTextView.setTextColor(Color.parseColor(themeColor));
                columnTextView.setTextSize(18);
            } else {
                columnTextView.setTextColor(Color.parseColor(themeColor));
                columnTextView.setTextSize(16);
                columnTextView.setTextColor(0xff999999);
            }
        }
    }
    /**
     * 初始化column栏目项
     */
    private void initTabColumn() {

        mRadioGroup_content.removeAllViews();
        // Hands the screen width, the content row, both shade images and the column container to
        // the custom scroll view before any tabs are added.
        mColumnHorizontalScrollView.setParam(this, mScreenWidth,
                mRadioGroup_content, shade_left, shade_right, null, rl_column);
        for (int i = 0; i < namelist.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are given as raw pixel values, so tab spacing does not scale
            // with screen density.
            params.leftMargin = 25;
            params.rightMargin =25;
            columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.common_view_item);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(12, 5, 12, 5);
            // Each tab's view id is its index in the row.
            columnTextView.setId(i);
            columnTextView.setTextSize(16);
            columnTextView.setText(namelist.get(i));
            columnTextView.setTextColor(0xff999999);
            // Tab 0 starts highlighted to match the pager's initial page, and setCurrentPage may
            // later move the highlight.
            if (i == 0) {
                columnTextView.setTextColor(Color.parseColor(themeColor));
                columnTextView.setTextSize(18);
            } else {
                columnTextView.setTextSize(16);
                columnTextView.setTextColor(0xff999999);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        // Every other tab gets the singup_detail color. Only the clicked tab takes
                        // the theme color and switches the pager, whose page listener then calls
                        // selectTab.
                        if (localView != v) {
                            ((TextView) localView).setTextColor(getResources().getColor(R.color.singup_detail));
                            columnTextView.setTextSize(16);
                        } else {
                            columnTextView.setTextSize(18);
                            ((TextView) localView).setTextColor(Color.parseColor(themeColor));
                            viewPager.setCurrentItem(i);
                            Logger.info(TAG, fragments.get(i) + mUrls.get(i));
                        }
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, in find, and pressing it closes
        // the screen.
        switch (v.getId()) {
            case R.id.mode_byback:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Enters fullscreen and hides the status-bar spacer and the divider; titleVisible reverses
     * both steps.
     */
    public void titleGone() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        top_view.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
    }
    public void titleVisible() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        top_view.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
    }

}
