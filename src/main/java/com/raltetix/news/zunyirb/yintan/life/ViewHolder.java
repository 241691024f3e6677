/*
 * Caches child views per row: get keeps a SparseArray keyed by view id in the row's tag, so
 * findViewById runs once per id and later calls return the stored view, cast to the caller's type.
 */
package com.raltetix.news.zunyirb.yintan.life;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    public static <T extends View> T get(View view, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            viewHolder.put(id, childView);
        }

        return (T) childView;
    }
}
