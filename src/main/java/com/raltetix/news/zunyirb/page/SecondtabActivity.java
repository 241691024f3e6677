/*
 * Hosts a fragment that shows a themed title bar, a horizontally scrolling strip of column tabs
 * and a ViewPager with one child fragment per column. Columns are read from ClassifyDao for parent
 * id 4. Only those whose added flag is "1" are shown, sorted by ClassifyInfoComparator, and their
 * ids, names and URLs are kept in three parallel lists that initTabColumn and initFragment index
 * in step. Tab clicks, page swipes and setCurrentPage all update the same selection state: count,
 * currentCount and the highlighted tab. A channel-edit dialog can change which columns are added
 * and rebuild tabs and pages, and while the first tab is visible an HzSDK pop-up may be triggered,
 * then stopped on tab change, hide and destroy.
 */
package com.raltetix.news.zunyirb.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.ModeNewActivity;
import com.raltetix.news.zunyirb.app.SearchNewsActivity;
import com.raltetix.news.zunyirb.app.ZhengqiActivity;
import com.raltetix.news.zunyirb.channet.Channel;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.common.ScreenTool;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;
import com.raltetix.news.zunyirb.fragment.WebViewFragment;
import com.raltetix.news.zunyirb.net.data.ClassifyParam;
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

public class SecondtabActivity extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "SecondtabActivity";
    private ImageView		  icon_category, icon_category_close;
    private LinearLayout      ll_more_columns;
    private TextView          my_category_text;
    private TextView          more_category_text;
    private TextView          text_title;
    private TextView		  text_zhengqi;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private LinearLayout     mLayout;
    private RelativeLayout    rl_column;
    private ViewPager           viewPager;
    private ImageButton searchNews;

    private ImageView shade_left, shade_right;
    private FragmentPagersAdapter mAdapetr;
    private Fragment newfragment;
    /**
     * Last position passed to selectTab.
     */
    private int columnSelectIndex = 0;
    private LinearLayout framefragment;
    private Fragment Vnewfragment;
    /**
     * Holds one page fragment per entry of namelist, in the same order, rebuilt by initFragment.
     */
    private ArrayList<Fragment> fragments;// 添加的fragment集合
    /**
     * Page index that the title-bar tap uses to scroll the current page to top; updated by
     * onPageSelected and setCurrentPage.
     */
    private int count;
    /**
     * ColumnIdlist, namelist and mUrls are parallel: index i in each describes the same column,
     * and all three are cleared and refilled together in initColumnData.
     */
    private ArrayList<Long> ColumnIdlist = new ArrayList<Long>();
    private ArrayList<String> namelist = new ArrayList<String>();
    private LinearLayout home_bottom;
    private List<ClassifyInfo> listColumn;
    private ClassifyDao       classifyDao;
    private ClassifyList mClassifys = new ClassifyList();
    private long columnId = 0;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    private ArrayList<String> mUrls = new ArrayList<>();
    /**
     * Current page index used for HzSDK triggering, as the dialog's starting position and to route
     * onActivityResult.
     */
    private int currentCount;
    private Animation animEnter = null;
    private Animation animExit = null;
    private TextView columnTextView;
    public static final int CHANNELREQUEST = 1;
    /** 请求CODE */
    public static final int CHANNELRECODE = 2;
    /**
     * Columns split by added flag ("1" goes to onlyuserChannelList, anything else to
     * otherChannelList), used to seed the channel-edit dialog.
     */
    ArrayList<ClassifyInfo> otherChannelList = new ArrayList<>();
    ArrayList<ClassifyInfo> onlyuserChannelList = new ArrayList<>();
    boolean isMove = false;
    private boolean isOpen = false;
    /**
     * Cached from the "IsTemp" preference in buildHeziTrigger and read again later by the pop-up's
     * open callback.
     */
    private int IsTemp;
    /**
     * Keeps count, currentCount and the tab highlight in line with the pager when the user swipes.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override

        public void onPageSelected(int arg0) {
            count = arg0;
            viewPager.setCurrentItem(arg0);
                currentCount = arg0;
                selectTab(arg0);
        }
    };
    private SharedPreferences settings;
    private String themeColor;
    private TextView            zhenq;
    private FrameLayout titleBg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Private preferences file that supplies the fallback theme color and the IsTemp flag.
        settings = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        fragments = new ArrayList<>();
        mScreenWidth = ScreenTool.getWindowsWidth(getActivity());
        // One fifth of the screen width, e.g. 1080 px gives 216 px.
        mItemWidth = mScreenWidth / 5;
        // Theme color priority: the server parameter if present and non-empty, else the saved
        // "ThemeColor" preference, else "#e76414".
        if (AppContents.getParameters() == null || TextUtils.isEmpty(AppContents.getParameters().getThemeColor())) {
            themeColor = settings.getString("ThemeColor", "#e76414");
        } else {
            themeColor = AppContents.getParameters().getThemeColor();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_servicepage, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first: it reaches initColumnData through setChangelView, which fills
        // listColumn, and initData only splits listColumn, which would still be null otherwise.
        initView();
        initData();
    }

    /**
     * Appends to the two channel lists without clearing them, so it relies on being called once
     * after the first load; the dialog-save path rebuilds them itself.
     */
    private void initData() {
        // 老数据加到新的集合里面
        if (listColumn != null && listColumn.size() > 0) {
            for (ClassifyInfo s : listColumn) {
                if ("1".equals(s.getColumnIsAdd())) {
                    onlyuserChannelList.add(s);
                } else {
                    otherChannelList.add(s);
                }
            }
            Collections.sort(onlyuserChannelList, new ClassifyInfoComparator());
            Collections.sort(otherChannelList, new ClassifyInfoComparator());
        }
    }

    private void initView() {
        titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so themeColor
        // must be a valid color such as "#RRGGBB".
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        text_title = (TextView)getView().findViewById(R.id.text_title);
        text_zhengqi = (TextView)getView().findViewById(R.id.text_zhengqi);
        zhenq = (TextView)getView().findViewById(R.id.title_zhenq);
        // Both sides of each check are string literals, so the result is fixed; the first
        // comparison matches and title_zhenq is hidden.
        if ("2414".equals("2414") || "2132".equals("2414")) {
            zhenq.setVisibility(View.GONE);
        } else {
            zhenq.setVisibility(View.VISIBLE);
        }
        searchNews = (ImageButton) getView().findViewById(R.id.search_news);
        // home_bottom is looked up in the host activity's layout, not in this fragment's view.
        home_bottom=(LinearLayout)getActivity().findViewById(R.id.home_bottom);
        searchNews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), SearchNewsActivity.class);
                in.putExtra("NEWS_TYPE", "4");
                startActivity(in);
                getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            }
        });
        icon_category = (ImageView) getView().findViewById(R.id.icon_category);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) getView().findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) getView().findViewById(R.id.mRadioGroup_content);
        shade_left = (ImageView) getView().findViewById(R.id.shade_left);
        shade_right = (ImageView) getView().findViewById(R.id.shade_right);
        ll_more_columns = (LinearLayout) getView().findViewById(R.id.ll_more_columns);
        rl_column = (RelativeLayout) getView().findViewById(R.id.rl_column);
        mLayout = (LinearLayout) getView().findViewById(R.id.ll_lower);

        animEnter = AnimationUtils.loadAnimation(getActivity(), R.anim.vertical_enter);
        animExit = AnimationUtils.loadAnimation(getActivity(), R.anim.vertical_exit);

        viewPager = (ViewPager) getView().findViewById(R.id.fViewPager);
        framefragment = (LinearLayout) getView().findViewById(R.id.framefragment);
        icon_category.setOnClickListener(this);
        zhenq.setOnClickListener(this);
        text_zhengqi.setOnClickListener(this);
        themeColor.replace("#", "#33");
        ImageView button_more_columns = (ImageView) getView().findViewById(R.id.button_more_columns);
        button_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mAdapetr = null;
            }
        });

        // Builds the initial tabs and pages with the first column selected.
        setChangelView(0);
     }

    /**
     * Data must load before tabs and pages, since both read the parallel lists that initColumnData
     * refills.
     */
    private void setChangelView(int count) {
        initColumnData();
        initTabColumn(count);
        initFragment(count);
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn(int count) {
        // Cleared first so a rebuild after editing channels does not append a second set of tabs.
        mRadioGroup_content.removeAllViews();
        int	count1 = namelist.size();
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, ll_more_columns, rl_column);
        for(int i = 0; i< count1; i++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin= 30;
            params.rightMargin= 30;
            columnTextView = new TextView(getActivity());
            columnTextView.setTextAppearance(getActivity(), R.style.common_view_item);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(12, 5, 12, 5);
            // Each tab's view id equals its position, matching its child index in
            // mRadioGroup_content.
            columnTextView.setId(i);
            columnTextView.setTextSize(16);
            columnTextView.setText(namelist.get(i));
            columnTextView.setTextColor(0xff999999);
            // The tab at the requested index gets the theme color and 18 sp text; the rest stay
            // grey at 16 sp.
            if (i == count) {
                columnTextView.setTextColor(Color.parseColor(themeColor));
                columnTextView.setTextSize(18);
            }else{
                columnTextView.setTextSize(16);
                columnTextView.setTextColor(0xff999999);
            }

            // On click the handler walks every tab, greys out the others and highlights the
            // clicked one, moves the pager to its index and stores it in currentCount. The HzSDK
            // pop-up is always stopped, and it is triggered again only when the first tab is
            // clicked.
            columnTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for(int i = 0; i < mRadioGroup_content.getChildCount(); i++){
                        View localView = mRadioGroup_content.getChildAt(i);
                        if(localView != v){
                            ((TextView) localView).setTextColor(getResources().getColor(R.color.singup_detail));
                            columnTextView.setTextSize(16);

                        } else {
                            columnTextView.setTextSize(18);
                            ((TextView) localView).setTextColor(Color.parseColor(themeColor));
                            viewPager.setCurrentItem(i);
                            currentCount = i;
                        if(currentCount==0){
                        HzSDK.getInstance().stopShow();
            			buildHeziTrigger(currentCount);
            			}else{
                	    	HzSDK.getInstance().stopShow();
                    	}
            	    }
                }

                }
            });
            // Inserted at index i, so child order matches list order and getChildAt(i) in
            // selectTab finds the right tab.
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
	super.setUserVisibleHint(isVisibleToUser);
	if(isVisibleToUser&&isResumed()){
		HzSDK.getInstance().stopShow();
        buildHeziTrigger(currentCount);
	}else{
		HzSDK.getInstance().stopShow();
		}
	}

@Override
public void onResume() {
	super.onResume();
	// On resume, re-triggers only if the first page is current and the fragment is user-visible.
	if(currentCount==0&&getUserVisibleHint()){
		HzSDK.getInstance().stopShow();
		buildHeziTrigger(currentCount);
	}
    // Installed on every resume; setOnClickListener replaces the earlier listener. A title tap
    // scrolls the page at index count to its top, and only ReNewFragment and WebViewFragment pages
    // react.
    titleBg.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(fragments != null && fragments.size() > 0) {
                if(fragments.get(count) instanceof ReNewFragment) {
                    ((ReNewFragment)fragments.get(count)).gototop();
                } else if(fragments.get(count) instanceof WebViewFragment) {
                    ((WebViewFragment)fragments.get(count)).gototop();
                }
            }

        }
    });
}
    private void initFragment(final int index) {

        fragments.clear();// 清空
        int count = namelist.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putLong("columngetId", ColumnIdlist.get(i));
            data.putString("titlename", namelist.get(i));
            data.putString("mUrls", mUrls.get(i));
            if (mUrls.get(i).equals("")) {
                Vnewfragment = new ReNewFragment();
                data.putInt("flag", 4);
            } else {
                if (mUrls.get(i).toLowerCase().startsWith("aheading://thepartymedia")) {
                    Vnewfragment = new RmrbWebFragment();
                } else {
                	Vnewfragment = new WebViewFragment();
                    data.putString("INTENT_LINK_URL", mUrls.get(i));
                }
            }
            Vnewfragment.setArguments(data);
            fragments.add(Vnewfragment);
        }
        // A new adapter is built on every rebuild, so the pager drops the old page set.
        mAdapetr = new FragmentPagersAdapter(getChildFragmentManager(), fragments, namelist);
        mAdapetr.notifyDataSetChanged();
        viewPager.setAdapter(mAdapetr);// 设置适配器
        viewPager.addOnPageChangeListener(pageListener);
        // The jump to index is posted with a 100 ms delay and without animation, so it runs after
        // setAdapter has returned.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(index, false);
            }
        }, 100);
    }

    /**
     * Finds the column whose id matches and selects it exactly like a swipe. The int id is widened
     * and compared with the unboxed Long, and nothing changes if no column matches.
     */
    public void setCurrentPage(int id) {
        for (int i = 0, count = ColumnIdlist.size(); i < count; i++) {
            if (id == ColumnIdlist.get(i)) {
                this.count = i;
                viewPager.setCurrentItem(i);
                currentCount = i;
                selectTab(i);
                break;
            }
        }
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Centers the chosen tab in the strip, then restyles all tabs. Example: a tab at left 600
        // px, 100 px wide, on a 1080 px screen gives scrollX = 600 + 50 - 540 = 110.
        columnSelectIndex = tab_postion;

        // tab_postion must be a valid tab index; getChildAt returns null otherwise.
        columnTextView = (TextView) mRadioGroup_content.getChildAt(tab_postion);

        int tabWidth = columnTextView.getMeasuredWidth();
        int tabLeft = columnTextView.getLeft();
        int scrollX = tabLeft + tabWidth / 2 - mScreenWidth / 2;
        mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            columnTextView = (TextView) mRadioGroup_content.getChildAt(j);
            if (j == tab_postion) {
                columnTextView.setTextSize(18);
                columnTextView.setTextColor(Color.parseColor(themeColor));
            } else {
                columnTextView.setTextSize(16);
                columnTextView.setTextColor(getResources().getColor(R.color.singup_detail));
            }
        }
    }

    /**
     * 获取Column栏目 数据
     */
    private void initColumnData() {
        ColumnIdlist.clear();
        namelist.clear();
        mUrls.clear();
        // Parent column id passed to the query; the second argument is -1.
        columnId = 4;
        try {
            classifyDao = new ClassifyDao(getHelper());
            listColumn = classifyDao.queryClassifyList(columnId, -1);
            if (listColumn != null && listColumn.size() > 0) {
                mClassifys.clear();
                for (ClassifyInfo classify : listColumn) {
                    if ("1".equals(classify.getColumnIsAdd())) {
                        mClassifys.add(classify);
                    }
                }
                Collections.sort(mClassifys, new ClassifyInfoComparator());
                for (ClassifyInfo classify : mClassifys) {
                    ColumnIdlist.add(classify.getId());
                    namelist.add(classify.getName());
                    String myUrls = classify.getUrl();
                    mUrls.add(myUrls);
                    Logger.debug(TAG, myUrls + ">>>url");
                    Logger.debug(TAG, classify.getName() + ">>>>查询新闻数据库获取栏目名");
                    Logger.debug(TAG, classify.getId() + "UUU" + classify.getName());
                }
                Logger.debug(TAG, mClassifys.size() + "查询新闻数据库的集合>>>mClassifys.size()");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same restyling and pager move as the tab click handler, without the HzSDK calls.
     */
    private void Change(final int tab_postion) {
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            if (tab_postion != j) {
                ((TextView) checkView).setTextColor(getResources().getColor(R.color.singup_detail));
                columnTextView.setTextSize(16);

            } else {
                columnTextView.setTextSize(18);
                ((TextView) checkView).setTextColor(Color.parseColor(themeColor));
                viewPager.setCurrentItem(j);
                currentCount = j;
            }
        }
    }

    /**
     * Fetches a column list over HTTP in the background and, when it is not empty, opens
     * ModeNewActivity with the names, ids and URLs as parallel array extras, title "两学一做" and flag
     * 10. A null or empty result shows a "no data" toast.
     */
    private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {

        /**
         * These lists shadow the fragment's fields of the same names, so filling them leaves the
         * fragment's tabs untouched; ids are Integer here so they fit putIntegerArrayListExtra.
         */
        private ArrayList<Integer> ColumnIdlist = new ArrayList<Integer>();
        private ArrayList<String> namelist = new ArrayList<String>();
        private ArrayList<String> mUrls = new ArrayList<String>();

        @Override
        protected List<ClassifyInfo> doInBackground(Long... params) {
            HttpRequester requester = new HttpRequester(getActivity(), 2);
            ClassifyParam classifyParam = new ClassifyParam();
            classifyParam.setNid("2414");
            classifyParam.setTypeId(String.valueOf(10));
            classifyParam.setPidx("33936");
            List<ClassifyInfo> list = requester.requestList("https://cms.example/api/Article/Classify", classifyParam, ClassifyList.class);
            return list;
        }

        @Override
        protected void onPostExecute(List<ClassifyInfo> result) {
            super.onPostExecute(result);
            if (result != null && result.size() != 0) {
                namelist.clear();
                ColumnIdlist.clear();
                mUrls.clear();
                for (ClassifyInfo classify : result) {
                    String name = classify.getName();
                    namelist.add(name);
                    // Ids are narrowed from long to int, so ids above Integer.MAX_VALUE would
                    // wrap.
                    int columngetId = (int) classify.getId();
                    ColumnIdlist.add(columngetId);
                    Logger.debug(TAG, name);
                    String myUrls = classify.getUrl();
                    mUrls.add(myUrls);
                }
                // Replaces the fragment's shared mClassifys with the fetched list.
                mClassifys.clear();
                mClassifys.addAll(result);
                Intent mIntent = new Intent(getActivity(), ModeNewActivity.class);
                mIntent.putStringArrayListExtra("namelist", namelist);
                mIntent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
				mIntent.putExtra("title", "两学一做");
				mIntent.putExtra("flag",10);
				mIntent.putStringArrayListExtra("mUrls", mUrls);
                startActivity(mIntent);
            } else {
                Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT).show();
            }
        }

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_category:
                // The dialog works on Channel objects, so each column is copied as name plus id
                // converted to a string.
                List<Channel> originUserList = new ArrayList<Channel>();
                List<Channel> originOtherList = new ArrayList<Channel>();
                for (int i = 0; i < onlyuserChannelList.size(); i++) {
                    Channel channel = new Channel();
                    channel.setChannelName(onlyuserChannelList.get(i).getName());
                    channel.setChannelId(onlyuserChannelList.get(i).getId() + "");
                    originUserList.add(channel);
                }
                for (int i = 0; i < otherChannelList.size(); i++) {
                    Channel channel = new Channel();
                    channel.setChannelName(otherChannelList.get(i).getName());
                    channel.setChannelId(otherChannelList.get(i).getId() + "");
                    originOtherList.add(channel);
                }
                ChannelDialogFragment channelDialog = ChannelDialogFragment.newInstance(originUserList, originOtherList, currentCount);
                channelDialog.setChannelDialogFragmentListener(new ChannelDialogFragment.ChannelDialogFragmentListener() {
                    @Override
                    public void click(List<Channel> userList, List<Channel> otherList, String currerntChannelName, boolean isSaveChangeFlag) {

                        // Without a save, the dialog only asks to jump. The page is found by name
                        // in userList, the last match wins, and it defaults to 0 if nothing
                        // matches.
                        if (!isSaveChangeFlag) {
                            if (!TextUtils.isEmpty(currerntChannelName)) {
                                int currentItem = 0;
                                for (int i = 0; i < userList.size(); i++) {
                                    Channel channel = userList.get(i);
                                    if (channel.getChannelName().equals(currerntChannelName)) {
                                        currentItem = i;
                                    }
                                }
                                viewPager.setCurrentItem(currentItem);
                            }
                        } else {
                            // On save, dialog channels are mapped back to ClassifyInfo rows by
                            // name in listColumn, taking the first row with that name. Channels
                            // with no matching name are dropped.
                            List<ClassifyInfo> addChannels = new ArrayList<ClassifyInfo>();
                            List<ClassifyInfo> removeChannels = new ArrayList<ClassifyInfo>();
                            int currentItem = -1;
                            for (int i = 0; i < userList.size(); i++) {
                                for (int j = 0; j < listColumn.size(); j++) {
                                    if (userList.get(i).getChannelName().equals(listColumn.get(j).getName())) {
                                        addChannels.add(listColumn.get(j));
                                        break;
                                    }
                                }
                            }
                            for (int i = 0; i < otherList.size(); i++) {
                                for (int j = 0; j < listColumn.size(); j++) {
                                    if (otherList.get(i).getChannelName().equals(listColumn.get(j).getName())) {
                                        removeChannels.add(listColumn.get(j));
                                        break;
                                    }
                                }
                            }
                            // currentItem is the position of the current channel in the new added
                            // order, e.g. if it is third in userList it becomes page 2.
                            EditColumnUtil.saveChannel(classifyDao, addChannels, removeChannels);
                            for (int i = 0; i < addChannels.size(); i++) {
                                if (addChannels.get(i).getName().equals(currerntChannelName)) {
                                    currentItem = i;
                                }
                            }
                            // -1 means "not found" here, which keeps the previous currentCount.
                            if (currentItem >= 0) {
                                currentCount = currentItem;
                            }
                            // The rebuild reloads listColumn from the database, so the split lists
                            // below are built from the saved state; rebuilding them before this
                            // call would use stale rows.
                            setChangelView(currentCount);
                            onlyuserChannelList.clear();
                            otherChannelList.clear();
                            if (listColumn != null && listColumn.size() > 0) {
                                for (ClassifyInfo s : listColumn) {
                                    if ("1".equals(s.getColumnIsAdd())) {
                                        onlyuserChannelList.add(s);
                                    } else {
                                        otherChannelList.add(s);
                                    }
                                }
                                Collections.sort(onlyuserChannelList, new ClassifyInfoComparator());
                                Collections.sort(otherChannelList, new ClassifyInfoComparator());
                            }
                        }
                    }
                });
                channelDialog.show(getFragmentManager(), "CHANNEL");
                break;
            case R.id.text_zhengqi:
                Intent INTENT2 =	new Intent(getActivity(), YinTanZhengqiActivity.class);
                startActivity(INTENT2);
                break;
            case R.id.title_zhenq:
                // The fragment to show is stored in the static Constants.usefragment before the
                // start, and the intent itself carries no extras.
                Constants.usefragment = new ZhengqiActivity();
                Intent INTENT = new Intent(getActivity(), BaseFragmentActivity.class);

                startActivity(INTENT);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Item clicks are ignored while isMove is set.
        if (isMove) {
            return;
        }
        switch (parent.getId()) {
            default:
                break;
        }
    }

    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ClassifyInfo moveYD, final GridView clickGridView) {

    }

    /**
     * Does nothing without a network connection. Otherwise it reads IsTemp, and only when the tab
     * and package checks pass it builds an HzSDKBean, initializes the SDK and fires a LOGIN event
     * for the current activity.
     */
    public void buildHeziTrigger(int tab_postion){
    	Logger.info(TAG, "=========="+tab_postion);
    	if (NetUtils.isConnected(getActivity())) {
    		IsTemp = settings.getInt("IsTemp", 0);
    		if((tab_postion==0&&"8618".equals("2414")&&"com.raltetix.news.zspyrb".equals(getActivity().getPackageName()))
					||(tab_postion==0&&"8623".equals("2414")&&"com.raltetix.news.yunduanzhongwei".equals(getActivity().getPackageName()))){
	    		HzSDKBean bean = new HzSDKBean();
	    		// The user's phone is sent only when there is a session, IsTemp is 0 and the phone
	    		// is non-empty; otherwise the fixed number below is used.
	    		if ((AppContents.getUserInfo().getSessionId() != null) && (AppContents.getUserInfo().getSessionId().length() > 0)&&IsTemp==0) {
	            	String tel = AppContents.getUserInfo().getTel();
	            	if(tel!=null&&tel.length()>0){
	            		bean.setUserName(AppContents.getUserInfo().getTel());
	              		bean.setMobile(AppContents.getUserInfo().getTel());
	            	}else{
	              		bean.setUserName("13000000000");
	              		bean.setMobile("13000000000");
	              	}
	            }else{
	            	bean.setUserName("13000000000");
	          		bean.setMobile("13000000000");
	            }
	    		bean.setProvince(AppContents.getDeviceInfo().getProvince());
	    		bean.setCity(AppContents.getDeviceInfo().getCity());

	            // getSex true maps to "男", anything else to "女".
	            if (AppContents.getUserInfo().getSex() == true) {
	              	bean.setSex("男");
	            } else {
	              	bean.setSex("女");
	            }
	    		bean.setEvent(HzSDKEventType.LOGIN.getType());
	            bean.setHzSDKListener(new HzSDKListener() {
	                @Override
	                public void onWebViewFinish() {

	                }

	                @Override
	                public boolean onWebViewOpen(Context context, String url) {
	                	// Allows the SDK to open its page only for a logged-in user with IsTemp 0.
	                	// A user without a session is sent to login by IsLogin; a logged-in user
	                	// with non-zero IsTemp gets the bind-phone dialog instead.
	                	boolean temp = false;
	                	if( IsLogin()){
	                		if(IsTemp!=0){
	                			new BindPhoneDialog(getActivity()).showDialog();
	                		}else{
	                			temp = true;
	                		}
	                	}
	                    return temp;
	                }

	                @Override
	                public void onWebViewShareClick(Context context, String url, String label, String text, String image, String packageName) {
	                	// The SDK's context is cast to Activity, so the share dialog needs the
	                	// callback to come from an Activity context.
	                	new ShowShareDialog(
	        					(Activity) context,
	        					text,
	        					label,
	        					url,
	        					image,
	        					0, "0").showDialog();
	                }
	            });
	            HzSDK.getInstance().init(getActivity());
	    		HzSDK.getInstance().trigger(getActivity(), bean);
	    		Logger.info(TAG, "++++++++++end");
         }
        }
    }
    /**
     * Returns true when the session id is non-empty. Otherwise it starts LoginActivity with
     * request code 101 and the slide-up transition, and returns false; that result comes back
     * through onActivityResult.
     */
    public boolean IsLogin() {
        boolean loggedIn = true;
        if ((AppContents.getUserInfo().getSessionId() != null) && (AppContents.getUserInfo().getSessionId().length() > 0)) {

        } else {
            Intent INTENT = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(INTENT, 101);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            loggedIn = false;
        }
        return loggedIn;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pop-up so it does not outlive the fragment.
        HzSDK.getInstance().stopShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the host activity's pause to the SDK.
        HzSDK.getInstance().onActivityPause(getActivity());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    	// Forwards the result only to the current page, and only when it is a WebViewFragment or
    	// ReNewFragment; currentCount must be a valid index into fragments.
    	if(fragments.get(currentCount) instanceof WebViewFragment) {
    		fragments.get(currentCount).onActivityResult(requestCode, resultCode, data);
        }
    	if(fragments.get(currentCount) instanceof ReNewFragment) {
    		fragments.get(currentCount).onActivityResult(requestCode, resultCode, data);
        }
     }
}
