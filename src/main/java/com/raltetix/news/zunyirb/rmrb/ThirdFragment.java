/*
 * Third tab page: inflates third_layout, registers Share for 内容页, builds the recommendation list
 * 推荐列表 with the testAndroid config, and places it in fl_third_fragment through the child fragment
 * manager.
 */
package com.raltetix.news.zunyirb.rmrb;

import android.view.View;

import com.raltetix.news.zunyirb.R;
import com.stonesun.newssdk.NewsAgent;

public class ThirdFragment extends BaseFragment {
    @Override
    public View initView() {
        View inflate = View.inflate(mContext, R.layout.third_layout, null);
        return inflate;
    }

    @Override
    public void initData() {
        NewsAgent.setShowShare(new Share(),"内容页");
        NewsAgent.createDefaultRecomFragment("推荐列表","testAndroid",  "内容页");
        getChildFragmentManager().beginTransaction().replace(R.id.fl_third_fragment, NewsAgent.getDefaultRecomFragment("推荐列表")).commit();
    }
}
