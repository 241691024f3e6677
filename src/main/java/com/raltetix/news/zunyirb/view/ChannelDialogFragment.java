/*
 * The two lists travel in the arguments bundle and are edited in place. onCreate reads them back,
 * both adapters wrap those same list objects, and each tap moves a Channel from one list to the
 * end of the other and refreshes both grids. currentName is the only selection state: it is set
 * from currentPosition at creation and by a tap in normal mode, and it drives the red highlight.
 * Every way of closing (close button, channel tap, back key) goes through onDismiss, which reports
 * to the listener once.
 */
package com.raltetix.news.zunyirb.view;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.channet.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen channel editor. "我的频道" lists the user's channels: a tap opens that channel,
 * or, after "编辑", moves it down to the recommended ones; a tap on a recommended channel adds it
 * to the user's. On closing, the listener gets both lists, the name of the channel to show and
 * whether the lists were changed.
 */
public class ChannelDialogFragment extends DialogFragment {
    /**
     * Same objects as the ones in the arguments bundle, so edits are made directly on them.
     */
    private ArrayList<Channel> userList;
    private ArrayList<Channel> otherList;
    private String currentName;
    /**
     * changed is set by any move between lists and never reset; editing switches the user grid
     * from opening a channel to removing it.
     */
    private boolean changed, editing;
    /**
     * A plain field that is not saved with the fragment, so it has to be set again on a recreated
     * fragment.
     */
    private ChannelDialogFragmentListener listener;
    private ChannelAdapter userAdapter, otherAdapter;
    private TextView editButton, userHint;

    public interface ChannelDialogFragmentListener {
        void click(List<Channel> userList, List<Channel> otherList, String currentChannelName, boolean isChanged);
    }

    public static ChannelDialogFragment newInstance(List<Channel> userList, List<Channel> otherList) {
        return newInstance(userList, otherList, -1);
    }

    /** currentPosition: index in userList of the channel shown now (-1 for none). */
    public static ChannelDialogFragment newInstance(List<Channel> userList, List<Channel> otherList, int currentPosition) {
        Bundle args = new Bundle();
        // Copies, so edits do not change the caller's lists; the Channel elements are shared and
        // must be Serializable for the bundle to be saved.
        args.putSerializable("userList", new ArrayList<Channel>(userList));
        args.putSerializable("otherList", new ArrayList<Channel>(otherList));
        args.putInt("currentPosition", currentPosition);
        ChannelDialogFragment fragment = new ChannelDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setChannelDialogFragmentListener(ChannelDialogFragmentListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate; the non-floating no-title light theme lets the dialog fill the screen.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        userList = (ArrayList<Channel>) getArguments().getSerializable("userList");
        otherList = (ArrayList<Channel>) getArguments().getSerializable("otherList");
        int position = getArguments().getInt("currentPosition");
        // An out-of-range position, including -1, leaves currentName null, so no channel is
        // highlighted.
        if (position >= 0 && position < userList.size()) {
            currentName = userList.get(position).getChannelName();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(12), dp(8), dp(12), dp(12));

        LinearLayout top = new LinearLayout(getActivity());
        top.setGravity(Gravity.CENTER_VERTICAL);
        // Weight 1 with width 0 gives the title all the width left after the fixed 56 dp and 44 dp
        // buttons.
        top.addView(text("我的频道", 17, Color.BLACK), new LinearLayout.LayoutParams(0, dp(44), 1));
        editButton = text("编辑", 15, Color.RED);
        top.addView(editButton, new LinearLayout.LayoutParams(dp(56), dp(44)));
        TextView close = text("✕", 18, Color.DKGRAY);
        top.addView(close, new LinearLayout.LayoutParams(dp(44), dp(44)));
        root.addView(top);
        userHint = text("点击进入频道", 12, Color.GRAY);
        root.addView(userHint);
        userAdapter = new ChannelAdapter(userList);
        root.addView(grid(userAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editing) {
                    // Example: user [A, B, C] with B tapped in edit mode becomes [A, C], and B is
                    // appended to the end of the recommended list.
                    otherList.add(userList.remove(position));
                    changed = true;
                    refresh();
                } else {
                    currentName = userList.get(position).getChannelName();
                    // dismiss leads to onDismiss, which reports the tapped name as the channel to
                    // show.
                    dismiss();
                }
            }
        }));
        root.addView(text("频道推荐", 17, Color.BLACK), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        root.addView(text("点击添加频道", 12, Color.GRAY));
        otherAdapter = new ChannelAdapter(otherList);
        root.addView(grid(otherAdapter, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works the same whether or not editing is on: the channel is appended to the end
                // of the user's list.
                userList.add(otherList.remove(position));
                changed = true;
                refresh();
            }
        }));

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only changes the mode and the labels; no list changes until a channel is tapped.
                editing = !editing;
                editButton.setText(editing ? "完成" : "编辑");
                userHint.setText(editing ? "点击删除频道" : "点击进入频道");
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The whole column, both grids included, scrolls as one inside this ScrollView.
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(root);
        return scroll;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.click(userList, otherList, currentName, changed);
            // Cleared after the one call, so a second dismiss does not report again.
            listener = null;
        }
    }

    private void refresh() {
        // Both adapters are told because every move takes from one list and adds to the other.
        userAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    private GridView grid(ChannelAdapter adapter, AdapterView.OnItemClickListener click) {
        GridView grid = new DefineGirdView(getActivity());
        grid.setNumColumns(4);
        grid.setHorizontalSpacing(dp(8));
        grid.setVerticalSpacing(dp(8));
        grid.setPadding(0, dp(8), 0, dp(16));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(click);
        return grid;
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(getActivity());
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ChannelAdapter extends BaseAdapter {
        private final List<Channel> channels;

        ChannelAdapter(List<Channel> channels) {
            this.channels = channels;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Channel getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is the id, so ids follow the current order rather than the channel.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a recycled TextView is reused; its styling is done once, when it is first
            // created.
            TextView view = convertView instanceof TextView ? (TextView) convertView : null;
            if (view == null) {
                view = text("", 14, Color.BLACK);
                view.setGravity(Gravity.CENTER);
                view.setSingleLine();
                view.setEllipsize(TextUtils.TruncateAt.END);
                view.setMinHeight(dp(36));
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xFFF2F2F2);
                bg.setCornerRadius(dp(4));
                view.setBackground(bg);
            }
            String name = getItem(position).getChannelName();
            view.setText(name);
            // The colour is set on every bind, since a recycled view may still be red from another
            // channel.
            view.setTextColor(name != null && name.equals(currentName) ? Color.RED : Color.BLACK);
            return view;
        }
    }
}
