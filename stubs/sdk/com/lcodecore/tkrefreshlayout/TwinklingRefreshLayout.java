// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): the same pull-to-refresh
// behaviour as the SmartRefreshLayout stand-in, with Twinkling's names and a header/footer view.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class TwinklingRefreshLayout extends SmartRefreshLayout {
    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in draws no header or footer; the views are accepted and not shown. */
    public void setHeaderView(View header) {
    }

    /**
     * As with the header, the footer view is dropped here, whereas Twinkling's layout shows it
     * below the content.
     */
    public void setBottomView(View bottom) {
    }

    public void setOnRefreshListener(final RefreshListenerAdapter listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                listener.onRefresh(TwinklingRefreshLayout.this);
            }
        });
        setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                listener.onLoadMore(TwinklingRefreshLayout.this);
            }
        });
    }

    public void startRefresh() {
        autoRefresh();
    }

    public void finishRefreshing() {
        finishRefresh(0);
    }

    public void finishLoadmore() {
        finishLoadMore(0);
    }
}
