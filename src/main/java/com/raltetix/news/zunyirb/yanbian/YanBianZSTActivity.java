/*
 * Shows two pages in a ViewPager under a segmented tab bar. Each page is a ZSTMainFragment built
 * from a different string argument. A tab listener and a page listener each mirror the other's
 * selection, so tapping a tab and swiping stay in step. The theme colour saved in preferences
 * tints the status bar, the title bar and the selected tab text. Both the on-screen back button
 * and the system back key set result code 123 before the activity closes.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Context;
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
import com.raltetix.news.zunyirb.yintan.zst.ZSTMainFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class YanBianZSTActivity extends BaseActivity {

    private ViewPager viewPager;
    private SharedPreferences settings;
    private String themeColor;
    private TextView back;
    private SegmentTabLayout tabLayout;

    @Override
    public void onBackPressed() {
        // Using the same result code as the back button means the caller sees 123 whichever way
        // the user leaves.
        setResult(123);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yanbian_zst);
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        themeColor = settings.getString("ThemeColor", "#e76414");
        initStatueBarColor(R.id.top_view, themeColor);
        FrameLayout title_bg = (FrameLayout) findViewById(R.id.title_bg);
        title_bg.setBackgroundColor(Color.parseColor(themeColor));
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(123);
                finish();
            }
        });
        tabLayout = (SegmentTabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The fragments and titles must be added in matching order, because the adapter pairs them
        // by index and the tab bar uses the titles in the same order.
        fragments = new ArrayList<Fragment>();
        fragments.add(ZSTMainFragment.newInstance("17"));
        fragments.add(ZSTMainFragment.newInstance("10"));

        titles = new ArrayList<String>();
        titles.add("政务公开");
        titles.add("微博");
        FragmentPagersAdapter adapter = new FragmentPagersAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both fragments alive instead of recreating them
        // on every swipe.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setTabData(titles.toArray(new String[titles.size()]));
        // Color.parseColor throws if the saved theme string cannot be parsed, so the preference
        // must hold a value such as the "#e76414" default.
        tabLayout.setTextSelectColor(Color.parseColor(themeColor));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The listeners only pass along positions. A tab tap moves the pager, and
                // onPageSelected then sets the tab that is already selected.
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

    ArrayList<Fragment> fragments;
    ArrayList<String> titles;

}
