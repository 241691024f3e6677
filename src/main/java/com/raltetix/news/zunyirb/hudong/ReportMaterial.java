/*
 * Lists the user's reports and opens the screens that write a report or show report messages.
 * ReportListTask fetches the first page off the main thread into reportList, which the adapter
 * shares. The same task runs again when either child screen returns RESULT_OK.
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
import com.raltetix.news.zunyirb.hudong.bean.InteractionListParam;
import com.raltetix.news.zunyirb.hudong.bean.MyReportResult;
import com.raltetix.news.zunyirb.hudong.bean.ReportItemsBean;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * 报料: the user's reports, the button that writes a new one and the report messages.
 */
public class ReportMaterial extends Activity {
    /**
     * One request code serves both child screens, so RESULT_OK from either the write screen or the
     * messages screen reloads the list the same way.
     */
    private static final int REPORT_CODE = 1;
    private final List<ReportItemsBean> reportList = new ArrayList<>();
    /**
     * ReportNewAdapter is used without an import, so it belongs to this same package.
     */
    private ReportNewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_material);
        adapter = new ReportNewAdapter(this, reportList);
        ((ListView) findViewById(R.id.lv_report_material)).setAdapter(adapter);
        findViewById(R.id.ll_report_material_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_want_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ReportMaterial.this, WantReportMainActivity.class), REPORT_CODE);
            }
        });
        findViewById(R.id.tv_report_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ReportMaterial.this, ReportMessageActivity.class), REPORT_CODE);
            }
        });
        new ReportListTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen left without RESULT_OK, such as with the back key, keeps the current
        // list.
        if (requestCode == REPORT_CODE && resultCode == RESULT_OK) {
            new ReportListTask().execute();
        }
    }

    private class ReportListTask extends AsyncTask<Void, Void, MyReportResult> {
        @Override
        protected MyReportResult doInBackground(Void... params) {
            InteractionListParam param = new InteractionListParam();
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setAuthorizationCode("YOUR_AUTHORIZATION_CODE");
            param.setPageIndex(1);
            // Only the first page of 15 reports is requested.
            param.setPageSize(15);
            return new HttpRequester(ReportMaterial.this, 2).request("http://192.168.1.32:8901/api/MyHomePage/GetMyReportList", param, MyReportResult.class);
        }

        @Override
        protected void onPostExecute(MyReportResult result) {
            // A null answer or a nonzero Code changes nothing. Unlike the other list screens,
            // there is no empty view to toggle, so a failed first load just leaves the list empty.
            if (result != null && result.getCode() == 0) {
                reportList.clear();
                // Cleared first so reloads after a child screen do not repeat rows.
                reportList.addAll(result.getData().getItems());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
