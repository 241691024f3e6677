// Stand-in for FlycoTabLayout's SlidingTabLayout: tabs titled from a ViewPager's adapter and kept
// in step with it.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class SlidingTabLayout extends TabStrip {
    private ViewPager pager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tabs change only when a page is selected; FlycoTabLayout also slides its
                // indicator with the scroll offset.
                SlidingTabLayout.super.setCurrentTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /** Re-reads the titles from the pager's adapter. */
    public void notifyDataSetChanged() {
        // A pager without an adapter gives no tabs here, while FlycoTabLayout throws
        // IllegalStateException.
        PagerAdapter adapter = pager.getAdapter();
        CharSequence[] titles = new CharSequence[adapter == null ? 0 : adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = adapter.getPageTitle(i);
        }
        current = pager.getCurrentItem();
        setTitles(titles);
    }

    @Override
    public void setCurrentTab(int position) {
        setCurrentTab(position, false);
    }

    public void setCurrentTab(int position, boolean smoothScroll) {
        super.setCurrentTab(position);
        if (pager != null && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position, smoothScroll);
        }
    }
}
