/*
 * Fragment form of the same detail setup. When its view is created it initializes the news SDK
 * with debug logging and registers the share handler and content page under 详情页面. It then creates
 * the 默认推荐 recommendation fragment, adds it to fl_main through the host activity's fragment
 * manager, and returns its own inflated layout.
 */
package com.raltetix.news.zunyirb.rmrb;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zunyirb.R;
import com.stonesun.android.MAgent;
import com.stonesun.newssdk.NewsAgent;

public class RmrbWebFragment extends Fragment {
    private Activity context;
    private View layoutAll;
    private String themeColor;//主题颜色
    private SharedPreferences settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_rmrbweb_fragment, null);
        //全局注册SDK,集成相关页面
        NewsAgent.init(context);
        MAgent.setDebugMode(true);
        NewsAgent.setDebugMode(true);

        NewsAgent.setShowShare(new Share(),"详情页面");
        NewsAgent.setContentViewActivity(new WebViewContentActivity(),"详情页面");
        NewsAgent.createDefaultRecomFragment("默认推荐","zhangshangeerduosi","详情页面");
        NewsAgent.getDefaultRecomFragment("默认推荐");

        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fl_main, NewsAgent.getDefaultRecomFragment("默认推荐")).commit();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so context is the host activity by the time
        // NewsAgent.init uses it.
        context = getActivity();
    }
}
