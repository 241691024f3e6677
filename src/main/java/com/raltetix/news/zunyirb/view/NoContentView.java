/*
 * Builds a grey centred "暂无内容" label 160dp tall, sized to sit as a row or header of a list.
 */
package com.raltetix.news.zunyirb.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/** The "no content" row a list shows as its header when it has nothing to show. */
public class NoContentView {

    public static View getView(Context context) {
        TextView view = new TextView(context);
        view.setText("暂无内容");
        view.setTextColor(Color.GRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, context.getResources().getDisplayMetrics());
        // AbsListView.LayoutParams is used because a ListView expects that type on its rows and
        // headers.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
