/*
 * Hosts three ZSTMainFragment pages in a ViewPager under a SegmentTabLayout and keeps the two in
 * step in both directions. Leaving by the back key or the title back button always sets result
 * 123, which YingtanMyFollowActivity checks to reload its list.
 */
package com.raltetix.news.zunyirb.yintan.zst;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.page.FragmentPagersAdapter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class YingtanZSTActivity extends BaseActivity {
    private TextView back;
    private SharedPreferences settings;
    private String themeColor;
    private ViewPager viewPager;
    private SegmentTabLayout tabLayout;
    ArrayList<String> titles;
    ArrayList<Fragment> fragments;

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives it.
        setResult(123);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yanbian_zst);
        settings = getSharedPreferences("PrefsFile", 0);
        // Returns the theme colour string used for the title bar and for the selected tab text.
        // Color.parseColor throws if that string is not a valid colour.
        themeColor = initStatueBarColor(R.id.top_view);
        FrameLayout getfl = (FrameLayout) findViewById(R.id.title_bg);
        getfl.setBackgroundColor(Color.parseColor(themeColor));
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(123);
                finish();
            }
        });
        tabLayout = (SegmentTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //创建适配器
        fragments = new ArrayList<>();
        // Tab index i selects page i, so the titles below must follow this same order.
        fragments.add(ZSTMainFragment.newInstance("17"));
        fragments.add(ZSTMainFragment.newInstance("10"));
        fragments.add(ZSTMainFragment.newInstance("16"));

        titles = new ArrayList<>();
        // Two different literals never compare equal, so the second set of titles is always used.
        if ("2132".equals("2414")) {
            titles.add("政务");
            titles.add("商务");
            titles.add("财金");
        } else {
            titles.add("政务");
            titles.add("商务");
            titles.add("政商通");
        }

        FragmentPagersAdapter pagersAdapter = new FragmentPagersAdapter(getSupportFragmentManager(),
                fragments, titles);
        viewPager.setAdapter(pagersAdapter);
        // A limit of 3 is more than the two neighbours any page has, so all three fragments stay
        // created while tabs switch.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabData(titles.toArray((new String[titles.size()])));
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        // The tab listener and the page listener keep both indices equal. Reselecting the current
        // tab does nothing.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


    }
}
