/*
 * A fragment that shows two video pages, live and recorded, in a ViewPager under a segmented tab
 * bar. Each page is a ZhiBoVideoActivity built from a long id and a label. The pages are nested,
 * so they are managed by the child fragment manager. The theme colour from preferences is used for
 * the bar stroke, the unselected text, the indicator and the dividers, while the selected text is
 * white. When this fragment stops being visible, both pages are told to stop their video. setGone
 * hides the header parts of the layout.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.ZhiBoVideoActivity;
import com.raltetix.news.zunyirb.page.FragmentPagersAdapter;
import com.raltetix.news.zunyirb.util.StatueColorUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class YanBianZhiBoActivity extends Fragment {

    private ViewPager viewPager;
    private SharedPreferences settings;
    private String themeColor;
    private SegmentTabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yingtan_zst, null);
        settings = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        themeColor = settings.getString("ThemeColor", "#e76414");
        FrameLayout title_bg = (FrameLayout) view.findViewById(R.id.title_bg_zhibo);
        // The title bar is painted white rather than in the theme colour, and the back button is
        // hidden, because this screen is shown as a page of another screen.
        title_bg.setBackgroundColor(Color.parseColor("#ffffff"));
        TextView back = (TextView) view.findViewById(R.id.back);
        back.setVisibility(View.GONE);
        tabLayout = (SegmentTabLayout) view.findViewById(R.id.tablayout);
        tabLayout.setBarStrokeColor(Color.parseColor(themeColor));
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        fragments = new ArrayList<Fragment>();
        fragments.add(ZhiBoVideoActivity.newInstance(32871L, "直播"));
        fragments.add(ZhiBoVideoActivity.newInstance(22078L, "精彩视频"));

        titles = new ArrayList<String>();
        titles.add("直播");
        titles.add("视频");
        // The pages are nested inside this fragment, so they use the child fragment manager, which
        // ties their lifecycle to this fragment rather than to the activity.
        FragmentPagersAdapter adapter = new FragmentPagersAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setTabData(titles.toArray(new String[titles.size()]));
        // White selected text stands out against the theme-coloured indicator. Unselected tabs use
        // the theme colour on a white bar.
        tabLayout.setTextSelectColor(Color.parseColor("#ffffff"));
        tabLayout.setTextUnselectColor(Color.parseColor(themeColor));
        tabLayout.setIndicatorColor(Color.parseColor(themeColor));
        tabLayout.setDividerColor(Color.parseColor(themeColor));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Swiping selects the matching tab, and the tab listener above moves the pager when a tab
        // is tapped.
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
        return view;
    }

    ArrayList<Fragment> fragments;
    ArrayList<String> titles;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Only the first page's type is checked. onCreateView creates both pages as
            // ZhiBoVideoActivity, so the second cast matches as well.
            if (getActivity() != null && fragments != null && fragments.get(0) instanceof ZhiBoVideoActivity) {
                ((ZhiBoVideoActivity) fragments.get(0)).stopVideo();
                ((ZhiBoVideoActivity) fragments.get(1)).stopVideo();
            }
        }
    }

    /**
     * Uses getView(), so it must be called after onCreateView has returned a view. It hides the
     * tab row, the divider line and both title bars.
     */
    public void setGone() {
        LinearLayout ll_tab_title = (LinearLayout) getView().findViewById(R.id.ll_tab_title);
        ll_tab_title.setVisibility(View.GONE);
        View category_line = getView().findViewById(R.id.category_line);
        category_line.setVisibility(View.GONE);
        RelativeLayout title_bg = (RelativeLayout) getView().findViewById(R.id.title_bg);
        title_bg.setVisibility(View.GONE);
        FrameLayout title_bg_zhibo = (FrameLayout) getView().findViewById(R.id.title_bg_zhibo);
        title_bg_zhibo.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calls the static destory method of StatueColorUtils each time this fragment is
        // destroyed.
        StatueColorUtils.destory();
    }
}
