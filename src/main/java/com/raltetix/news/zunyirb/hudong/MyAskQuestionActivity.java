/*
 * Shows the questions the user has asked in a list and opens WantInteractionActivity to ask
 * another. MyAskTask fetches the first page off the main thread and puts it into questionList,
 * which the adapter shares. The same task runs again when the ask screen returns RESULT_OK. The
 * empty-state view follows the list after every fetch.
 */
package com.raltetix.news.zunyirb.hudong;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.hudong.adapter.MyAskAQuestionAdapter;
import com.raltetix.news.zunyirb.hudong.bean.InteractionListParam;
import com.raltetix.news.zunyirb.hudong.bean.MyAskQuestionResult;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要提问: the questions the user has asked, and the button that asks a new one.
 */
public class MyAskQuestionActivity extends Activity {
    /**
     * The request code that ties onActivityResult back to the ask screen; results with any other
     * code are ignored.
     */
    private static final int ASK_CODE = 1;
    /**
     * The one list the adapter reads. It is final and is cleared and refilled in place, so the
     * adapter always sees the current items.
     */
    private final List<MyAskQuestionResult.DataBean.ItemsBean> questionList = new ArrayList<>();
    private MyAskAQuestionAdapter adapter;
    private View mNoContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ask_question);
        mNoContent = findViewById(R.id.tv_ask_no_content);
        ListView listView = (ListView) findViewById(R.id.lv_my_ask);
        adapter = new MyAskAQuestionAdapter(this, questionList);
        listView.setAdapter(adapter);
        findViewById(R.id.ll_ask_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_ask_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MyAskQuestionActivity.this, WantInteractionActivity.class), ASK_CODE);
            }
        });
        new MyAskTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. Leaving the ask screen with back gives RESULT_CANCELED and keeps
        // the list as it was.
        if (requestCode == ASK_CODE && resultCode == RESULT_OK) {
            new MyAskTask().execute();
        }
    }

    private class MyAskTask extends AsyncTask<Void, Void, MyAskQuestionResult> {
        @Override
        protected MyAskQuestionResult doInBackground(Void... params) {
            InteractionListParam param = new InteractionListParam();
            // The token is the signed-in user's session id, read on the background thread, so this
            // screen expects a user to be held.
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setAuthorizationCode("YOUR_AUTHORIZATION_CODE");
            // Always page 1 with 15 items. Later pages are never requested, so only the first 15
            // questions are asked for.
            param.setPageIndex(1);
            param.setPageSize(15);
            return new HttpRequester(MyAskQuestionActivity.this, 2).request("http://192.168.1.32:8901/api/MyHomePage/GetMyQuestionList", param, MyAskQuestionResult.class);
        }

        @Override
        protected void onPostExecute(MyAskQuestionResult result) {
            // A null result or a nonzero Code leaves the previous items in place; only Code 0
            // replaces them.
            if (result != null && result.getCode() == 0) {
                questionList.clear();
                // Clearing before adding keeps repeated fetches from doubling rows. The notify
                // call is made here because onPostExecute runs on the main thread, where adapters
                // must be told.
                questionList.addAll(result.getData().getItems());
                adapter.notifyDataSetChanged();
            }
            // This also runs after a failure. A failed first fetch shows the no-content view,
            // while a later failure keeps the old items on screen.
            mNoContent.setVisibility(questionList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
