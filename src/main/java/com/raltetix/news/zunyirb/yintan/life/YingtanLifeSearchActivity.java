/*
 * Searches local-life listings by keyword within the classify id passed as "CLASSFYID", showing
 * them in a paged list with pull-to-refresh and load-more. A keyboard search action, a pull-down
 * or a pull-up each start a GetListTask. Its onPreExecute moves the shared pageIndex on the UI
 * thread, doInBackground requests that page from the listing API, and onPostExecute appends the
 * rows, rolls pageIndex back on failure and switches between the list and the empty view. Tapping
 * a row opens YingtanLifeDetailWebview with that row's model.
 */
package com.raltetix.news.zunyirb.yintan.life;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;
import com.raltetix.news.zunyirb.yintan.adapter.LifeCnxhAdapter;
import com.raltetix.news.zunyirb.yintan.param.YingtanLifeParam;
import com.raltetix.news.zunyirb.yintan.result.YingtanLifeResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class YingtanLifeSearchActivity extends BaseNewActivity {
    private TextView back;

    private EditText etSearch;
    /**
     * Set only by a search action; a pull-down or pull-up before any search sends a null keyword.
     */
    private String keyWord;

    private SharedPreferences settings;
    private String themeColor;

    private GetListTask getListTask;

    private ListView listView;
    private LifeCnxhAdapter adapter;
    private List<YingtanLifeResult.Model> datas = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * 0 means nothing has loaded yet; a refresh always asks for page 1.
     */
    private int pageIndex = 0;
    private View noContent;

    /**
     * Defaults to 0 when the intent has no "CLASSFYID" extra.
     */
    private int classifyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yingtan_life_search_activity);
        themeColor = AppContents.getParameters().getThemeColor();
        StatusBarConfig.with(this).statusBarDarkFont(true, 0.2f).titleBar(R.id.top_view).init();

        classifyid = getIntent().getIntExtra("CLASSFYID",0);
        initView();
    }

    private void initView() {

        back = (TextView) findViewById(R.id.cancel);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YingtanLifeSearchActivity.this.finish();
            }
        });
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Every editor action is consumed by the final return true, but only the search
                // action starts a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = etSearch.getText().toString().trim();
                    // After trimming, input made only of spaces counts as empty, so nothing is
                    // sent.
                    if (keyWord == null || keyWord.length() == 0) {
                        Toast.makeText(YingtanLifeSearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    getData(true);
                    closeKB();
                }
                return true;
            }
        });
        noContent = findViewById(R.id.no_content);
        listView = (ListView) findViewById(R.id.listview);
        initListView();
    }

    private void initListView() {
        adapter = new LifeCnxhAdapter(YingtanLifeSearchActivity.this, datas);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row's model comes back from the adapter; a null item opens nothing.
                YingtanLifeResult.Model model = (YingtanLifeResult.Model) adapterView.getItemAtPosition(i);

                if(model != null){
                    Intent intent = new Intent(YingtanLifeSearchActivity.this, YingtanLifeDetailWebview.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MODEL",model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData(false);
            }
        });
    }

    private void getData(boolean isReflash) {
        // Each call starts a new task; getListTask keeps only the latest, and earlier tasks still
        // run to completion.
        getListTask = new GetListTask(isReflash);
        getListTask.execute();
    }

    private class GetListTask extends AsyncTask<Void, URL, YingtanLifeResult> {

        private boolean isReflash;

        public GetListTask(boolean isReflash) {
            this.isReflash = isReflash;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A refresh restarts at page 1 and load-more asks for the next page, e.g. after page 2
            // a pull-up requests page 3.
            if (isReflash) {
                pageIndex = 1;
            } else {
                pageIndex += 1;
            }
        }

        @Override
        protected YingtanLifeResult doInBackground(Void... voids) {
            YingtanLifeParam param = new YingtanLifeParam();
            // City is always sent as 0; only classify, keyword and page vary.
            param.setCityId(0);
            param.setClassifyId(classifyid);
            param.setKeyWords(keyWord);
            param.setPageIndex(pageIndex);
            HttpRequester httpRequester = new HttpRequester(YingtanLifeSearchActivity.this, 2);
            // Runs off the UI thread; a null or failed result is handled in onPostExecute.
            YingtanLifeResult result = httpRequester.request("https://cmsapiv38.newsportal.example/api/ClassifiedAds/GetLifePepsiHomeList", param, YingtanLifeResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(YingtanLifeResult result) {
            super.onPostExecute(result);
            if (isReflash) {
                // Old rows are cleared only when the response arrives, so they stay visible during
                // a refresh.
                datas.clear();
                if (NetUtils.isConnected(YingtanLifeSearchActivity.this)) {
                    noContent.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                // Ends the refresh or load-more indicator after 100 ms, whatever the outcome.
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            // Code "0" means success. On failure the page is rolled back, e.g. a load-more that
            // asked for page 3 resets it to 2 so the next pull retries page 3.
            if (result != null && "0".equals(result.getCode())) {
                List<YingtanLifeResult.Model> tems = result.getData().getLifePepsiList();
                datas.addAll(tems);
                adapter.notifyDataSetChanged();
            } else {
                // The failed page is requested again next time; a failed refresh has emptied the
                // list, so paging restarts.
                pageIndex = isReflash ? 0 : pageIndex - 1;
            }

            // After a refresh with no rows, the empty view is shown only when online; offline the
            // empty list stays visible and the toast below explains why.
            if (isReflash) {
                if (datas == null || datas.size() == 0) {
                    if (NetUtils.isConnected(YingtanLifeSearchActivity.this)) {
                        noContent.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        noContent.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    noContent.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            } else {
                noContent.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }

            // The offline toast appears after every completed request, whether refresh or
            // load-more.
            if (!NetUtils.isConnected(YingtanLifeSearchActivity.this)) {
                MyToast.showToast(YingtanLifeSearchActivity.this, "网络不给力").show();
            }
        }
    }

    /**
     * Hides the keyboard using the focused view's window token; when nothing has focus it does
     * nothing.
     */
    private void closeKB() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
