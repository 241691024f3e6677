/*
 * Shows one report with its follow-ups and comments, fetched by ReportDetailTask from reportId and
 * the user's session. The fetched like count, like state, read count and comment count are kept in
 * fields and handed back by onBackPressed, which both the back arrow and the system back key
 * reach. The calling list can then update its row at position. The intent extras decide whether
 * the bottom bar shows and where focus goes.
 */
package com.raltetix.news.zunyirb.hudong;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.hudong.adapter.CommentAdapter;
import com.raltetix.news.zunyirb.hudong.adapter.FollowUpAdapter;
import com.raltetix.news.zunyirb.hudong.bean.ReportDetailResult;
import com.obdedex.lib.communication.http.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 报料详情: a report with its follow-ups and comments. Opened with reportId, position, read,
 * reportdetailtag (gototop / gotobottom) and interactiontag (hidebottom / showbottom); hands
 * position, num, isLike, read and comment back to the list.
 */
public class ReportDetailChangeActivity extends Activity {
    /**
     * num and comment stay 0 and isLike stays false until a fetch succeeds, and those are the
     * values returned if the user leaves first. read starts from the extra.
     */
    private int reportId, position, read, num, comment;
    private boolean isLike;
    private String reportdetailtag;
    private TextView tv_content;
    private ListView lv_follow, lv_comment;
    private final List<ReportDetailResult.DataBean.ReportFollowListBean.ItemsBean> followList = new ArrayList<>();
    private final List<ReportDetailResult.DataBean.CommentListBean.ItemsBeanX> commentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail_change);
        // A missing int extra defaults to 0, so a screen opened without reportId asks for report
        // 0.
        reportId = getIntent().getIntExtra("reportId", 0);
        position = getIntent().getIntExtra("position", 0);
        read = getIntent().getIntExtra("read", 0);
        reportdetailtag = getIntent().getStringExtra("reportdetailtag");
        // Only the exact text hidebottom hides the bar. A missing value (null) or any other text
        // shows it.
        findViewById(R.id.ll_report_detail_bottom).setVisibility(
                "hidebottom".equals(getIntent().getStringExtra("interactiontag")) ? View.GONE : View.VISIBLE);
        tv_content = (TextView) findViewById(R.id.tv_report_detail_content);
        lv_follow = (ListView) findViewById(R.id.lv_report_follow);
        lv_comment = (ListView) findViewById(R.id.lv_report_comment);
        // Each adapter is built around its list once, and later loads refill those same lists.
        lv_follow.setAdapter(new FollowUpAdapter(this, followList));
        lv_comment.setAdapter(new CommentAdapter(this, commentList));
        findViewById(R.id.ll_report_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the arrow gives the same result as the back key.
                onBackPressed();
            }
        });
        new ReportDetailTask().execute();
    }

    /**
     * Always sets RESULT_OK with the five values, even when no answer arrived, so the caller gets
     * a result on every exit.
     */
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra("position", position);
        data.putExtra("num", num);
        data.putExtra("isLike", isLike);
        data.putExtra("read", read);
        data.putExtra("comment", comment);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ReportDetailTask extends AsyncTask<Void, Void, ReportDetailResult> {
        @Override
        protected ReportDetailResult doInBackground(Void... params) {
            // The body is built by hand as JSON and sent with postJson, unlike the list screens,
            // which pass a parameter object.
            JSONObject json = new JSONObject();
            try {
                json.put("ReportID", reportId);
                json.put("Token", AppContents.getUserInfo().getSessionId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return new HttpRequester(ReportDetailChangeActivity.this, 2).postJson(
                    "http://192.168.1.32:8901/api/Report/GetReportDetail", json.toString(), ReportDetailResult.class);
        }

        @Override
        protected void onPostExecute(ReportDetailResult result) {
            // A null or nonzero-code answer leaves the screen empty and the fields at their
            // starting values.
            if (result == null || result.getCode() != 0) {
                return;
            }
            ReportDetailResult.DataBean.ReportInfoBean info = result.getData().getReportInfo();
            tv_content.setText(info.getContent());
            num = info.getGiveLikeQty();
            isLike = info.isGiveLiked();
            // Keeps the larger of the count passed in and the count fetched, so the read count
            // returned to the list never drops. For example, 12 passed in and 10 fetched gives 12.
            read = Math.max(read, info.getReadQty());
            comment = info.getCommentQty();
            // Both lists are cleared before adding so a second load cannot double them; both
            // adapters are told afterwards.
            followList.clear();
            followList.addAll(result.getData().getReportFollowList().getItems());
            commentList.clear();
            commentList.addAll(result.getData().getCommentList().getItems());
            ((FollowUpAdapter) lv_follow.getAdapter()).notifyDataSetChanged();
            ((CommentAdapter) lv_comment.getAdapter()).notifyDataSetChanged();
            // Only gotobottom acts here, moving focus to the comment list. gototop or a missing
            // tag leaves focus where the layout puts it.
            if ("gotobottom".equals(reportdetailtag)) {
                lv_comment.requestFocus();
            }
        }
    }
}
