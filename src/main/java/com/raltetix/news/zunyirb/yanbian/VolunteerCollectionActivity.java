/*
 * Shows the user's volunteer activities in a paged list, with pull-to-refresh and load-more. Each
 * gesture starts a new VCollectionTask. Its onPreExecute sets the shared page counter on the UI
 * thread before doInBackground reads it for the request. Its onPostExecute clears the list on
 * refresh, appends any returned items and toggles the empty-state view. Tapping a row opens
 * HelpDetailsActivity with that item's id and URL.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.VolunteerAdapter;
import com.raltetix.news.zunyirb.common.AppContents;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿活动收藏
 */

public class VolunteerCollectionActivity extends Activity {


    /**
     * Empty-state view. It becomes visible only when a refresh returns a page with no items.
     */
    private View noContent;
    private ListView lv_myVolunteer;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<NeedHelp.Needhelpbean> needhelpbeanList = new ArrayList<>();
    private VolunteerAdapter volunteerAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Stays 0 until the first task runs. A refresh sets it to 1, and each load-more adds one.
     */
    private int mPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_collection);
        initView();
        initData();
    }

    private void initView() {
        noContent = findViewById(R.id.no_content);
        lv_myVolunteer = (ListView) findViewById(R.id.lv_myVolunteer);
    }

    private void initData() {
        volunteerAdapter = new VolunteerAdapter(this,needhelpbeanList);
        lv_myVolunteer.setAdapter(volunteerAdapter);
        lv_myVolunteer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item back from the adapter, so the row maps to the list entry at that
                // position.
                NeedHelp.Needhelpbean item = (NeedHelp.Needhelpbean) parent.getItemAtPosition(position);
                if (item != null) {
                    Intent intent = new Intent(VolunteerCollectionActivity.this, HelpDetailsActivity.class);
                    intent.putExtra("VolunteerId", item.getIdx());
                    intent.putExtra("mLinkUrl", item.getUrl());
                    startActivity(intent);

                }
            }
        });
        smartRefreshLayout =  findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                VCollectionTask vCollectionTask = new VCollectionTask(true);
                vCollectionTask.execute();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                VCollectionTask vCollectionTask = new VCollectionTask(false);
                vCollectionTask.execute();
            }

        });
    }

    private class VCollectionTask extends AsyncTask<Void, Void, VCollectionBean> {
        /**
         * True for pull-to-refresh, which restarts at page 1 and replaces the list. False for
         * load-more, which requests the next page and appends to it.
         */
        private boolean isFirst;

        public VCollectionTask(boolean isFirst) {
            this.isFirst = isFirst;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request is built. After a refresh to page 1, two
            // load-mores request pages 2 and 3.
            if (isFirst) {
                mPageIndex = 1;
            } else {
                mPageIndex++;
            }

        }

        @Override
        protected VCollectionBean doInBackground(Void... params) {
            HttpRequester httpRequester = new HttpRequester(VolunteerCollectionActivity.this, 2);
            VCollectionParam vCollectionParam = new VCollectionParam();
            vCollectionParam.setPageIndex(mPageIndex);
            vCollectionParam.setPageSize(15);
            vCollectionParam.setType(1);
            vCollectionParam.setToken(AppContents.getUserInfo().getSessionId());
            // Parses a constant, so the value sent is always 2414.
            vCollectionParam.setNid(Integer.parseInt("2414"));
            return httpRequester.request("https://cms.example/api/VolunteerActivity/GetMyVolunteerActivityList", vCollectionParam, VCollectionBean.class);
        }

        @Override
        protected void onPostExecute(VCollectionBean vCollectionBean) {
            super.onPostExecute(vCollectionBean);
            if (isFirst) {
                // The list is cleared whatever the reply, so a failed refresh leaves it empty.
                needhelpbeanList.clear();
                volunteerAdapter.notifyDataSetChanged();

               // Ends the refresh animation after a 100 ms delay. finishLoadMore below uses the
               // same delay.
               smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
                if (vCollectionBean == null) {
                    // Only a null reply rolls the page back. For example, at page 3 a failed
                    // load-more returns the counter to 2, so the next attempt asks for page 3
                    // again. An empty page leaves the counter advanced.
                    mPageIndex--;
                }
            }

            if (vCollectionBean != null && vCollectionBean.getData() != null) {
                // Non-empty pages always show the list and hide the empty-state view, whether they
                // came from a refresh or a load-more.
                if (vCollectionBean.getData().getData().size() > 0) {
                    noContent.setVisibility(View.GONE);
                    lv_myVolunteer.setVisibility(View.VISIBLE);
                    needhelpbeanList.addAll(vCollectionBean.getData().getData());
                    volunteerAdapter.notifyDataSetChanged();
                } else {
                    // An empty load-more page leaves the current list on screen. Only an empty
                    // refresh switches to the empty-state view.
                    if (isFirst && VolunteerCollectionActivity.this != null) {
                        noContent.setVisibility(View.VISIBLE);
                        lv_myVolunteer.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

}
