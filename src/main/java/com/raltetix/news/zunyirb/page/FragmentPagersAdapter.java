/*
 * Wraps the caller's lists without copying them, so edits to them appear after
 * notifyDataSetChanged.
 */
package com.raltetix.news.zunyirb.page;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages a list of fragments, titled from a list of names (tab strips read the titles). Pages are
 * told apart by the fragment object, so a list rebuilt with new fragments shows the new ones.
 */
public class FragmentPagersAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final List<String> titles;

    public FragmentPagersAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public FragmentPagersAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags its stored fragments by this id. An identity hash gives a
        // replacing fragment at the same position a new tag, so the old instance is not reused.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list returns POSITION_NONE, so the pager drops it on
        // notifyDataSetChanged. The others report their current index.
        int index = fragments.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or short title list yields a null title instead of an exception.
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }
}
