/*
 * A row of tabs built from NavigationBarItem views, with one tab highlighted at a time. Set the
 * colors and listener through the chained setters first: addItem passes the current colors into
 * each new item, which parses them at once. Next add the items, then call initialise to highlight
 * the starting tab. A click reports the change to the listener and restyles the old and new items,
 * and oldPosition keeps the highlighted index between clicks.
 */
package com.raltetix.news.zunyirb.yintan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obdedex.lib.image.Logger;

import java.util.ArrayList;
import java.util.List;

public class NavigationBar extends LinearLayout {
    private String ActiveColor;
    private String InActiveColor;
    private String IconUrl;
    private String SelectedIconUrl;
    private String backgroundSelect;
    private String backgroundUnSelect;
    private OnTabSelectedListener mTabSelectedListener;
    /**
     * Set from getContext() when the field initialisers run, after the superclass constructor, so
     * it holds the context the constructor received.
     */
    private Context context = getContext();
    /**
     * -1 means no tab is highlighted yet; FirstSelectedPosition is read only by initialise.
     */
    private int oldPosition = -1, newPosition = -1,FirstSelectedPosition=0;
    List<NavigationBarItem> views = new ArrayList<>();

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NavigationBar addItem(String Title, String SelectedIconUrl, String IconUrl) {
        // A weight of 1 gives each item an equal share of the bar.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER_VERTICAL;
        final NavigationBarItem item = new NavigationBarItem(context).addNavigationBarItem(Title,ActiveColor,InActiveColor,SelectedIconUrl,IconUrl,backgroundSelect,backgroundUnSelect);
        item.setLayoutParams(params);
        views.add(item);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indices in views follow the order of the addItem calls.
                newPosition = views.indexOf(v);
                if (mTabSelectedListener!=null){
                    // Clicking the highlighted tab again reports onTabSelected again without
                    // onTabUnselected. Example: after initialise with position 0, clicking tab 2
                    // calls onTabUnselected(0), restyles tab 0 as unselected, calls
                    // onTabSelected(2) and restyles tab 2 as selected.
                    if (oldPosition == newPosition){
                        mTabSelectedListener.onTabSelected(newPosition);
                        item.change(true);
                    }else {
                        // Before initialise, oldPosition is -1, so the first click only selects.
                        if (oldPosition !=-1){
                            mTabSelectedListener.onTabUnselected(oldPosition);
                            views.get(oldPosition).change(false);
                        }
                        mTabSelectedListener.onTabSelected(newPosition);
                        item.change(true);
                    }
                }
                Logger.info("ssss",newPosition +"========="+oldPosition);
                // Updated even when no listener is set; in that case no item is restyled.
                oldPosition = newPosition;
            }
        });
        addView(item);
        return this;
    }

    public void initialise(){
        // Highlights the starting tab without notifying the listener; call it after the items are
        // added, since a position outside views throws IndexOutOfBoundsException.
        oldPosition = FirstSelectedPosition;
        if (views.size()!=0){
            views.get(oldPosition).change(true);
        }
    }

    public NavigationBar setInActiveColor(String inActiveColor) {
        InActiveColor = inActiveColor;
        return this;
    }
    public NavigationBar setActiveColor(String activeColor) {
        ActiveColor = activeColor;
        return this;
    }

    public NavigationBar setOnTabSelectedListener(OnTabSelectedListener mTabSelectedListener) {
        this.mTabSelectedListener = mTabSelectedListener;
        return this;
    }

    public NavigationBar setFirstSelectedPosition(int firstSelectedPosition) {
        FirstSelectedPosition = firstSelectedPosition;
        return this;
    }

    public NavigationBar setBackgroundSelect(String backgroundSelect) {
        this.backgroundSelect = backgroundSelect;
        return this;
    }

    public NavigationBar setBackgroundUnSelect(String backgroundUnSelect) {
        this.backgroundUnSelect = backgroundUnSelect;
        return this;
    }

    public interface OnTabSelectedListener{
        void onTabSelected(int position);
        void onTabUnselected(int position);
    }
}
