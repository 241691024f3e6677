/*
 * Shows three recommendation fragments as swipeable pages under a tab strip, each page set up with
 * its own recommendation list configuration. onCreate colors the status bar, initializes the news
 * SDK and registers the default content page under the key 内容页, which the fragments pass as their
 * content page key. It then finds the views, builds the fragment and title lists and binds them
 * through a pager adapter, so both the views and the lists must exist before initData runs.
 */
package com.raltetix.news.zunyirb.rmrb;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.page.FragmentPagersAdapter;
import com.raltetix.news.zunyirb.util.StatueColorUtils;
import com.stonesun.newssdk.NewsAgent;

import java.util.ArrayList;

/**
 * 多Fragment使用的例子,各推荐位使用不同的推荐列表配置
 */
public class RmrbMultipleFgActivity extends FragmentActivity  {
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;
    private TabLayout fragment_layout;
    private ViewPager fragment_viewpage;

    private View layoutAll;
    private String themeColor;//主题颜色
    private SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rmrb_multiple);
        settings = getSharedPreferences("PrefsFile", 0);
        // Keeps the theme color returned by the helper; StatueColorUtils.destory in onDestroy is
        // the matching teardown.
        themeColor = StatueColorUtils.initStatueBarColor(this, R.id.top_view);

        //全局注册SDK,集成相关页面
        NewsAgent.init(this);
        //内容页使用默认的ContentViewActivity
        NewsAgent.createContentViewActivity("内容页");

        initView();
        initFragment();
        initData();

    }

    /**
     * 推荐位
     */
    private void initFragment() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        fragments.add(new FirstFragment());
        fragments.add(new SecondFragment());
        fragments.add(new ThirdFragment());

        for(int i = 0; i < fragments.size(); i++){
            // Titles follow list position, so the three fragments get 推荐位0, 推荐位1 and 推荐位2, and
            // adding a fragment adds a matching title.
            titles.add("推荐位" + i);
        }
    }

    private void initData() {
        FragmentPagersAdapter adapter = new FragmentPagersAdapter(getSupportFragmentManager(), fragments, titles);
        fragment_viewpage.setAdapter(adapter);
        // Creates one tab per page from the adapter's titles and keeps tab selection and paging in
        // sync.
        fragment_layout.setupWithViewPager(fragment_viewpage);
        fragment_layout.getTabAt(0);
    }

    private void initView() {
        fragment_layout = findViewById(R.id.fragment_layout);
        fragment_viewpage = findViewById(R.id.fragment_viewpage);

        //设置tab背景颜色
        fragment_layout.setBackgroundColor(Color.parseColor("#ffffff"));
        //设置tab未选中状态和选中状态下的文字颜色
        fragment_layout.setTabTextColors(Color.parseColor("#000000"),Color.parseColor("#FF0000"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatueColorUtils.destory();
    }
}
