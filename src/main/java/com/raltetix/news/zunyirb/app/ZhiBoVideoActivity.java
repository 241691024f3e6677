/*
 * Fragment for the live tab: its view is a theme-colored title bar showing "直播" over a container
 * that holds a child ReNewFragment. newInstance stores the column id and title as arguments.
 * onCreateView hands them to the child, along with a flag read from the host activity's intent.
 * When the tab stops being visible, the child's video is stopped.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.page.ReNewFragment;

public class ZhiBoVideoActivity extends BaseFragment {

    private String themeColor;

    /**
     * Set in onAttach, which runs before onCreateView, so onCreateView can read the host
     * activity's intent through it.
     */
    private Activity context;
    private long columngetId;
    private String titleName;
    private ReNewFragment fragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_framelayout,null);
        themeColor = AppContents.getParameters().getThemeColor();
        // Without arguments, columngetId stays 0 and titleName stays null, and those values go to
        // the child.
        if (getArguments() != null){
            columngetId = getArguments().getLong("columngetId");
            titleName = getArguments().getString("Title");
        }
        RelativeLayout title_bg = (RelativeLayout) view.findViewById(R.id.title_bg);
        title_bg.setBackgroundColor(Color.parseColor(themeColor));
        TextView back = (TextView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.finish();
            }
        });
        // The back button is hidden, but its listener that finishes the host activity stays
        // attached.
        back.setVisibility(View.GONE);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText("直播");
        fragment = new ReNewFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("columngetId",columngetId);
        // The key changes here: "Title" from newInstance is passed to the child as "titlename".
        bundle.putString("titlename",titleName);
        // Uses 4 when the host intent has no "typevalue" extra.
        bundle.putInt("flag",context.getIntent().getIntExtra("typevalue",4));
        fragment.setArguments(bundle);
        // replace keeps a single child in the container each time the view is created;
        // commitAllowingStateLoss lets the commit go through even after the host's state is saved.
        getChildFragmentManager().beginTransaction().replace(R.id.container,fragment).commitAllowingStateLoss();
        return view;
    }

    public static ZhiBoVideoActivity newInstance(long columngetId,String titleName) {

        Bundle args = new Bundle();
        args.putLong("columngetId",columngetId);
        args.putString("Title",titleName);
        ZhiBoVideoActivity fragment = new ZhiBoVideoActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();
    }

    public void stopVideo() {
        // fragment is null until onCreateView runs, so calls made earlier do nothing.
        if (fragment != null)
            fragment.stopVideo();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The getActivity check skips the stop when the hint arrives while the fragment is not
        // attached.
        if (!isVisibleToUser&&getActivity()!=null) {
            stopVideo();
        }
    }
}
