package com.raltetix.news.zunyirb.rmrb;

import android.view.View;

import com.raltetix.news.zunyirb.R;
import com.stonesun.newssdk.NewsAgent;

public class FirstFragment extends BaseFragment {
    @Override
    public View initView() {
        View inflate = View.inflate(mContext, R.layout.first_layout, null);
        return inflate;
    }

    @Override
    public void initData() {
        // The share handler and the "推荐列表" fragment are both keyed by the "内容页" page name. The
        // handler is registered first, before the fragment that uses it is created.
        NewsAgent.setShowShare(new Share(), "内容页");
        NewsAgent.createDefaultRecomFragment("推荐列表","testIOS", "内容页");
        // getDefaultRecomFragment looks up the fragment by the same key created above. The
        // container id must exist in this fragment's view hierarchy.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_first_fragment, NewsAgent.getDefaultRecomFragment("推荐列表")).commit();
    }
}
