/*
 * Shows one check box per claim item and writes each tick back, by position, into a list of
 * booleans the caller owns. items, checkList and claims are all read at the same index, so the two
 * lists must be at least as long as items. Rows whose claim is already selected are disabled.
 * Every change hands the whole checkList to the listener, which can then update a select-all
 * control.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.raltetix.news.zunyirb.yanbian.bean.ImmediatelyClaimBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Claim items as check boxes; a row ticks its entry of checkList. Items the server marks selected
 * stay ticked and fixed. Each change is reported to the select-all listener.
 */
public class CheckAdapter extends BaseAdapter {
    private final ArrayList<String> items;
    private final Context context;
    /**
     * The caller's own list, changed in place, so the caller sees ticks without asking the
     * adapter.
     */
    private final ArrayList<Boolean> checkList;
    private final List<ImmediatelyClaimBean.DataBean.ActivityClaimsBean> claims;
    private CheckeAllStatueListener listener;

    public interface CheckeAllStatueListener {
        void OnCheckeAllStatueListener(ArrayList<Boolean> arrayList);
    }

    public CheckAdapter(ArrayList<String> items, Context context, ArrayList<Boolean> checkList,
                        List<ImmediatelyClaimBean.DataBean.ActivityClaimsBean> claims) {
        this.items = items;
        this.context = context;
        this.checkList = checkList;
        this.claims = claims;
    }

    public void setCheckeAllStatueListener(CheckeAllStatueListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled CheckBox is reused, and any other kind of view is replaced by a new box.
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        // The old listener is cleared first, or setChecked below would fire it with the position
        // this box last showed and overwrite that row's entry.
        box.setOnCheckedChangeListener(null);
        box.setText(items.get(position));
        box.setChecked(checkList.get(position));
        // A claim whose isIsselected is true keeps whatever checkList says but cannot be toggled
        // by the user.
        box.setEnabled(!claims.get(position).isIsselected());
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkList.set(position, isChecked);
                if (listener != null) {
                    // The live list is passed, not a copy, so later ticks change what the listener
                    // already holds.
                    listener.OnCheckeAllStatueListener(checkList);
                }
            }
        });
        return box;
    }
}
