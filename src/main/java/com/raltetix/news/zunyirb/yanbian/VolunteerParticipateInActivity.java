/*
 * Shows the logged-in user's own volunteer activities as a paged list with pull-to-refresh and
 * load-more. `onCreate` builds the footer, binds the views, then `initData` attaches the adapter
 * and refresh listeners, and its `autoRefresh` call starts the first load. Each `VCollectionTask`
 * sends the page, a page size of 15, type 2 and the session token, then appends the returned rows
 * to the list the adapter holds. Tapping a row opens `HelpDetailsActivity` with the row's idx and
 * url.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.VolunteerAdapter;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.view.MoreFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 志愿者活动
 */
public class VolunteerParticipateInActivity extends BaseActivity implements View.OnClickListener {


    private VolunteerAdapter volunteerAdapter;
    /**
     * Rows held by `volunteerAdapter`; tasks clear and append it in place.
     */
    private List<NeedHelp.Needhelpbean> needhelpbeanList=new ArrayList<>();
    /**
     * Footer attached to the list once a non-empty page arrives and reset after each append.
     */
    private MoreFooter mFooter;
    private ListView lv_myVolunteer;
    private View noContent;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number of the last request; set in `onPreExecute` before the request reads it.
     */
    private int mPageIndex = 0;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_participate_in);
        // Created before `initData` so that any task finishing later can attach it.
        mFooter = new MoreFooter(this);
        initView();
        initData();

    }

    /**
     * 初始化布局控件
     */
    private void initView() {
        noContent=findViewById(R.id.no_content);
        lv_myVolunteer = (ListView) findViewById(R.id.lv_myVolunteer);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        volunteerAdapter = new VolunteerAdapter(this, needhelpbeanList);
        lv_myVolunteer.setAdapter(volunteerAdapter);
        lv_myVolunteer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NeedHelp.Needhelpbean h = (NeedHelp.Needhelpbean) parent.getItemAtPosition(position);
                if (h!=null){
                    Intent intent = new Intent(VolunteerParticipateInActivity.this, HelpDetailsActivity.class);
                    intent.putExtra("VolunteerId", h.getIdx());
                    intent.putExtra("mLinkUrl",h.getUrl());
                    startActivity(intent);
                }
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // No other code in this class starts the first page, so this `autoRefresh`, through the
        // refresh listener below, performs the initial load.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // `execute()` runs tasks on `AsyncTask`'s serial executor, one at a time.
                new VCollectionTask(true).execute();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                new VCollectionTask(false).execute();
            }
        });


    }


    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
    private class VCollectionTask extends AsyncTask<Void, Void, VCollectionBean> {
        private boolean isFirst;

        public VCollectionTask(boolean isFirst) {
            this.isFirst = isFirst;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // True starts again from page 1; false advances one page.
            if (isFirst) {
                mPageIndex = 1;
            } else {
                mPageIndex = mPageIndex + 1;
            }
        }

        @Override
        protected VCollectionBean doInBackground(Void... voids) {
            HttpRequester httpRequester = new HttpRequester(VolunteerParticipateInActivity.this,
                    2);
            VCollectionParam param = new VCollectionParam();
            param.setPageIndex(mPageIndex);
            param.setPageSize(15);
            param.setType(2);
            // The current session id is sent as the token, which ties the list to the logged-in
            // user.
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setNid(Integer.parseInt("2414"));
            VCollectionBean bean = httpRequester.request("https://cms-api.example/api/VolunteerActivity/GetMyVolunteerActivityList", param, VCollectionBean.class);
            return bean;
        }

        @Override
        protected void onPostExecute(VCollectionBean bean) {
            super.onPostExecute(bean);
            // A first-page run clears the rows before the new ones are added; a null load-more
            // moves the page back so the same page is requested again.
            if (isFirst) {
                needhelpbeanList.clear();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
                if (bean == null) {
                    mPageIndex = mPageIndex - 1;
                }
            }
            if (bean != null && bean.getData() != null) {
                if (bean.getData().getData().size() > 0) {
                    noContent.setVisibility(View.GONE);
                    lv_myVolunteer.setVisibility(View.VISIBLE);
                    // Checking the footer count adds the footer only once, however many pages
                    // load.
                    if (lv_myVolunteer.getFooterViewsCount() == 0) {
                        lv_myVolunteer.addFooterView(mFooter);
                    }
                    needhelpbeanList.addAll(bean.getData().getData());
                    mFooter.reset();
                } else {
                    // An empty page shows the no-content view only on a first-page load; an empty
                    // later page leaves the rows already shown in place.
                    if (isFirst) {
                        if (VolunteerParticipateInActivity.this != null) {

                            noContent.setVisibility(View.VISIBLE);
                            lv_myVolunteer.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // 列表数据已变，通知适配器
            volunteerAdapter.notifyDataSetChanged();
        }
    }
}
