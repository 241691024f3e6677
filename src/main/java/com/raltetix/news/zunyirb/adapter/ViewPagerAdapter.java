/*
 * Serves a fixed list of prebuilt page views to a ViewPager, adding a view to the container when
 * its page is created and removing it when the page is destroyed.
 */
package com.raltetix.news.zunyirb.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * viewpager适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> mPageViews = new ArrayList<View>();

	public ViewPagerAdapter(List<View> args) {
		mPageViews = args;
	}

	@Override
	public int getCount() {
		return mPageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object; // Object是ViewPager这个容器实例化后返回的东西。
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The modulo wraps the position into the list, so 5 with three views gives 2; an empty
		// list divides by zero and throws ArithmeticException.
		position %= mPageViews.size();
	    container.removeView(mPageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    position%= mPageViews.size();
	    // A failed addView, for example a view that still has a parent, is only printed; the view
	    // is returned anyway so isViewFromObject can still match it.
	    try {
	    	container.addView(mPageViews.get(position));
		}catch(Exception e){
			e.printStackTrace();
		}

	   return mPageViews.get(position);
	}
}
