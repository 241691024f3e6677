/*
 * text picks each row's label by casting the item according to the type code. getView builds or
 * reuses a padded TextView. The stored selected position decides the colour each time a row is
 * drawn.
 */
package com.raltetix.news.zunyirb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltetix.news.zunyirb.yanbian.VolunteerStatu;
import com.raltetix.news.zunyirb.yanbian.VolunteerType;
import com.raltetix.news.zunyirb.yanbian.bean.VolunteerTypeBean;

import java.util.List;

/**
 * Rows of the volunteer filter drop-downs. type says what the list holds: 0 help types
 * (VolunteerTypeBean.DataBean), 1 states (VolunteerStatu.VolunteerStatuBean), 2 classifies
 * (VolunteerType). The selected row is drawn in the theme colour.
 */
public class CategoryAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;
    private final String themeColor;
    private final int type;
    /**
     * -1 matches no position, so no row starts highlighted.
     */
    private int selectItem = -1;

    public CategoryAdapter(Context context, List<T> list, String themeColor, int type) {
        this.context = context;
        this.list = list;
        this.themeColor = themeColor;
        this.type = type;
    }

    public void setSelectItem(int selectItem) {
        // Only stored here; rows change colour when they are next drawn, e.g. after
        // notifyDataSetChanged.
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String text(T item) {
        if (type == 0) return ((VolunteerTypeBean.DataBean) item).getText();
        if (type == 1) return ((VolunteerStatu.VolunteerStatuBean) item).getText();
        // Any type other than 0 or 1 is read as VolunteerType, and an item of another class makes
        // the cast fail.
        return ((VolunteerType) item).getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view that is not a TextView is ignored, and a new row is built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : null;
        if (view == null) {
            view = new TextView(context);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            // 24 dp left and right, 12 dp top and bottom.
            view.setPadding(pad * 2, pad, pad * 2, pad);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        view.setText(text(getItem(position)));
        // Set on every call, because a reused view may still carry the highlight of another
        // position. themeColor must be a string that Color.parseColor accepts, such as #RRGGBB.
        view.setTextColor(position == selectItem ? Color.parseColor(themeColor) : Color.parseColor("#333333"));
        return view;
    }
}
