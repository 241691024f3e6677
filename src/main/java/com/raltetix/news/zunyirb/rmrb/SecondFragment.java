package com.raltetix.news.zunyirb.rmrb;

import android.view.View;

import com.raltetix.news.zunyirb.R;
import com.stonesun.newssdk.NewsAgent;

public class SecondFragment extends BaseFragment {
    @Override
    public View initView() {
        View inflate = View.inflate(mContext, R.layout.second_layout, null);
        return inflate;
    }

    @Override
    public void initData() {
        NewsAgent.setShowShare(new Share(),"内容页");
        // This reuses the key "推荐列表" used by FirstFragment and ThirdFragment. Only the config
        // string "xiangguan" differs.
        NewsAgent.createDefaultRecomFragment("推荐列表", "xiangguan", "内容页");
        // This commits into R.id.fl_second_fragment, which comes from second_layout inflated in
        // initView, so the child manager of this fragment is used.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_second_fragment, NewsAgent.getDefaultRecomFragment("推荐列表")).commit();
    }
}
