/*
 * Feeds a list view from a list of invite entries. getView builds a three-cell row in code the
 * first time and refills it when the row is reused.
 */
package com.raltetix.news.zunyirb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.data.InviteInfoList;

import java.util.List;

/** Rows of one page of the invite record: who was invited, the day, and the coins earned. */
public class AppInviteHistoryAdapter extends BaseAdapter {
    private final Context context;
    private final List<InviteInfoList.InviteInfo> list;

    public AppInviteHistoryAdapter(Context context, List<InviteInfoList.InviteInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public InviteInfoList.InviteInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be one of this adapter's own rows, whose three children are
        // read by index below.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            // 12 dp in whole pixels, e.g. 36 at density 3.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row.setPadding(pad, pad, pad, pad);
            for (int i = 0; i < 3; i++) {
                TextView cell = new TextView(context);
                cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                cell.setTextColor(Color.parseColor("#333333"));
                cell.setGravity(i == 0 ? Gravity.LEFT : i == 1 ? Gravity.CENTER : Gravity.RIGHT);
                // Width 0 with weight 1 gives each cell a third of the row.
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        InviteInfoList.InviteInfo info = getItem(position);
        // Only the first 10 characters of the time are shown; a shorter or null time is shown as
        // it is. An integral of 5 shows as +5.
        String time = info.getInvitedTime();
        ((TextView) row.getChildAt(0)).setText(info.getUserName());
        ((TextView) row.getChildAt(1)).setText(time != null && time.length() > 10 ? time.substring(0, 10) : time);
        ((TextView) row.getChildAt(2)).setText("+" + info.getIntegral());
        return row;
    }
}
