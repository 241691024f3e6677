/*
 * Template base for the tab pages: onCreate stores the context in mContext, onCreateView returns
 * whatever initView builds, and onActivityCreated calls initData. That order lets subclasses
 * inflate with mContext and later commit child fragments into containers of the view they already
 * returned.
 */
package com.raltetix.news.zunyirb.rmrb;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public abstract View initView();
    public abstract void initData();
}
