/*
 * Lists the user's published questions in a RecyclerView, fetched once when the screen is created.
 * MyInteractionTask asks for the first page off the main thread. onPostExecute moves the items
 * into interactionList, which the adapter shares, and then toggles the empty view.
 */
package com.raltetix.news.zunyirb.hudong;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.hudong.adapter.InteractionRVAdapter;
import com.raltetix.news.zunyirb.hudong.bean.InteractionListParam;
import com.raltetix.news.zunyirb.hudong.bean.ItemsBean;
import com.raltetix.news.zunyirb.hudong.bean.MyInteractionResult;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的问答: the user's published questions with their state.
 */
public class MyInteractionActivity extends Activity {
    private final List<ItemsBean> interactionList = new ArrayList<>();
    private InteractionRVAdapter adapter;
    private View mNoContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_interaction);
        mNoContent = findViewById(R.id.tv_interaction_no_content);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_my_interaction);
        // A RecyclerView draws nothing without a layout manager; this one stacks the rows
        // vertically.
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InteractionRVAdapter(this, interactionList, true);
        rv.setAdapter(adapter);
        findViewById(R.id.ll_interaction_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This is the only place the task starts, so returning to this screen does not reload the
        // list; opening the screen again fetches anew.
        new MyInteractionTask().execute();
    }

    private class MyInteractionTask extends AsyncTask<Void, Void, MyInteractionResult> {
        @Override
        protected MyInteractionResult doInBackground(Void... params) {
            InteractionListParam param = new InteractionListParam();
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setAuthorizationCode("YOUR_AUTHORIZATION_CODE");
            param.setPageIndex(1);
            // One page of 15; later pages are never requested.
            param.setPageSize(15);
            return new HttpRequester(MyInteractionActivity.this, 2).request("http://192.168.1.32:8901/api/MyHomePage/GetMyInteractionList", param, MyInteractionResult.class);
        }

        @Override
        protected void onPostExecute(MyInteractionResult result) {
            // Only Code 0 replaces the list; a null or failed answer keeps what was shown.
            if (result != null && result.getCode() == 0) {
                interactionList.clear();
                // Cleared first so items are not doubled, and the adapter is told afterwards on
                // the main thread.
                interactionList.addAll(result.getData().getItems());
                adapter.notifyDataSetChanged();
            }
            // Checked after every answer, so a failed first load shows the no-content view.
            mNoContent.setVisibility(interactionList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
