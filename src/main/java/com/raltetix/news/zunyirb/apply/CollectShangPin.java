/*
 * Shows the goods-collection page by inflating a shared layout and switching it to its no-content
 * view.
 */
package com.raltetix.news.zunyirb.apply;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.page.BaseFragment;

//商品收藏: no server path of the app lists collected goods, so the page shows its empty state
public class CollectShangPin extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the fragment manager
        // adds it to the container.
        View view = inflater.inflate(R.layout.ret_dianpu, container, false);
        // The layout is shared (ret_dianpu), so its list is hidden here and the empty view is
        // forced visible whatever the layout's own defaults are.
        view.findViewById(R.id.list_view).setVisibility(View.GONE);
        view.findViewById(R.id.mNoContent).setVisibility(View.VISIBLE);
        return view;
    }
}
