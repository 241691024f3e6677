/*
 * Shows a grid of ViewClass items fetched from the followed-classify endpoint, loaded page by page
 * through SmartRefreshLayout pull-to-refresh and load-more. Each load runs in a GetListTask: its
 * pre-step sets the shared pageIndex, its background step posts the request, and its post step
 * replaces the shared list, updates the adapter and decides whether the first-use guide overlay
 * shows. Screens opened with request code 123 that return result 123 trigger a reload. This
 * activity hands 123 back to its own caller only after the adapter has reported a change.
 */
package com.raltetix.news.zunyirb.yintan.zst;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.StatueColorUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.param.YingtanMainParam;
import com.raltetix.news.zunyirb.yintan.result.MyFollowResult;
import com.raltetix.news.zunyirb.yintan.result.ViewClass;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 银滩服务台---关注的政务号
 */

public class YingtanMyFollowActivity extends AppCompatActivity {
    private TextView back;
    private String themeColor;
    private TextView texttitle;
    private View headerview;
    private String titlename;
    private SmartRefreshLayout refreshLayout;
    private GetListTask getListTask;
    /**
     * Page number sent with each request. A refresh resets it to 1 and a load-more adds 1, both on
     * the UI thread before the request starts.
     */
    private int pageIndex = 0;
    private List<ViewClass> viewClassList = new ArrayList<>();
    private MyFollowZwhAdapter adapter;
    //引导指引
    private RelativeLayout rlShowGuide;
    /**
     * Set only by the adapter's Relash callback. When it is true, leaving by the back key or the
     * back button returns result 123 to the caller.
     */
    private boolean needReflashMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar lets the layout draw beneath it.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.yingtan_myfollow_activity);
        themeColor = AppContents.getParameters().getThemeColor();
        titlename = getIntent().getStringExtra("titlename");
        StatueColorUtils.initStatueBarColor(this, R.id.top_view);
        View contentview = findViewById(R.id.layout_All);
        setShowGuide();
        initView();
    }

    /**
     * Each of the three taps clears the first-login flag and hides the overlay, and onPostExecute
     * shows the overlay only while isFristLogin is true. The two text links also open
     * YingtanZSTActivity for a result.
     */
    private void setShowGuide() {
        rlShowGuide = (RelativeLayout) findViewById(R.id.rl_show_guide);
        TextView follow_more_zwh = (TextView) findViewById(R.id.follow_more_zwh);
        TextView goto_follow = (TextView) findViewById(R.id.goto_follow);
        follow_more_zwh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContents.getParameters().setFristLogin(false);
                Intent intent = new Intent(YingtanMyFollowActivity.this, YingtanZSTActivity.class);
                startActivityForResult(intent, 123);
                rlShowGuide.setVisibility(View.GONE);
            }
        });
        goto_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContents.getParameters().setFristLogin(false);
                Intent intent = new Intent(YingtanMyFollowActivity.this, YingtanZSTActivity.class);
                startActivityForResult(intent, 123);
                rlShowGuide.setVisibility(View.GONE);
            }
        });
        rlShowGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContents.getParameters().setFristLogin(false);
                rlShowGuide.setVisibility(View.GONE);
            }
        });

    }

    private void initView() {
        texttitle = (TextView) findViewById(R.id.texttitle);
        texttitle.setText(titlename);
        final RelativeLayout getrl = (RelativeLayout) findViewById(R.id.title_bg);
        // Color.parseColor throws IllegalArgumentException if the stored theme colour string is
        // not a valid colour, which would end onCreate.
        getrl.setBackgroundColor(Color.parseColor(themeColor));
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        ImageView line_tag = (ImageView) findViewById(R.id.line_tag);
        line_tag.setColorFilter(Color.parseColor(themeColor));
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(needReflashMain){
                    setResult(123);
                }
                finish();
            }
        });
        TextView more_zwh = (TextView) findViewById(R.id.more_zwh);
        GradientDrawable gradientDrawable=new GradientDrawable();
        // A radius of 90 px rounds the ends fully for a button up to 180 px tall. The 1 px grey
        // stroke outlines it.
        gradientDrawable.setCornerRadius(90);
        gradientDrawable.setColor(ContextCompat.getColor(this,R.color.white));
        gradientDrawable.setStroke(1,ContextCompat.getColor(this,R.color.deep_gray));
        more_zwh.setBackgroundDrawable(gradientDrawable);
        more_zwh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                跳转到【更多】政务号页面
                Intent intent = new Intent(YingtanMyFollowActivity.this, YingtanZSTActivity.class);
                startActivityForResult(intent, 123);
            }
        });
        GridView gridView = (GridView) findViewById(R.id.gridview);
        adapter = new MyFollowZwhAdapter(this, viewClassList);
        gridView.setAdapter(adapter);
        // When the adapter signals a change, the list reloads from page 1 and the caller is told
        // to reload on exit.
        adapter.setRelashListener(new MyFollowZwhAdapter.RelashListener() {
            @Override
            public void Relash() {
                needReflashMain = true;
                getData(true);
            }
        });
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                getData(false);
            }
        });
    }

    private void getData(boolean isRelash) {
        // Each call starts a new task without cancelling any earlier one, and getListTask keeps
        // only the latest.
        getListTask = new GetListTask(isRelash);
        getListTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 123. YingtanZSTActivity always sets 123 when left, so returning from
        // it reloads page 1.
        if (requestCode == 123 && resultCode == 123) {
            getData(true);

        }
    }

    @Override
    public void onBackPressed() {
        if(needReflashMain){
            setResult(123);
        }
        super.onBackPressed();
    }

    /**
     * The third type parameter is the parsed response. No progress of type URL is published here.
     */
    private class GetListTask extends AsyncTask<Void, URL, MyFollowResult> {
        private boolean isReflash;

        public GetListTask(boolean isReflash) {
            this.isReflash = isReflash;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isReflash) {
                // A refresh restarts at page 1, and a load-more moves to the next page. On a fresh
                // activity, pageIndex goes from 0 to 1 on either path.
                pageIndex = 1;
            } else {
                pageIndex++;
            }
        }

        @Override
        protected MyFollowResult doInBackground(Void... voids) {
            YingtanMainParam param = new YingtanMainParam();
            param.setPage(pageIndex);
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setTopClassifyIds(AppContents.getParameters().getYtMyFollowZwhTopId());
            HttpRequester httpRequester = new HttpRequester(YingtanMyFollowActivity.this, 2);
            // The response is parsed into MyFollowResult. onPostExecute treats a null result as
            // nothing to show apart from the guide and network checks.
            MyFollowResult t = httpRequester.request("https://api.example/api/Article/GetMyFollowClassify", param, MyFollowResult.class);
            return t;
        }

        @Override
        protected void onPostExecute(MyFollowResult result) {
            super.onPostExecute(result);
            if (isReflash) {
                // A refresh clears the grid before the result is checked. After a refresh that
                // ends with an error code or a null result, the grid stays empty.
                viewClassList.clear();
                adapter.notifyDataSetChanged();
                // Both finish calls stop the spinner after a 100 ms delay.
                refreshLayout.finishRefresh(100);
            } else {
                refreshLayout.finishLoadMore(100);
            }
            if (result != null) {
                if (result.getCode() == 0) {

                    // A missing or empty list keeps what is already there: the cleared grid after
                    // a refresh, or the earlier items after a load-more.
                    if (result.getData() != null && result.getData().getViewClasss() != null
                            && result.getData().getViewClasss().size() != 0) {
                        // Every page carries the full followed list, so it replaces the grid.
                        viewClassList.clear();
                        viewClassList.addAll(result.getData().getViewClasss());
                    }

                    // Runs only for code 0. For error codes the grid was already told about the
                    // clear above.
                    adapter.notifyDataSetChanged();
                } else if (result.getCode() / 10000 == 4) {
                    Toast.makeText(YingtanMyFollowActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(YingtanMyFollowActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // The guide shows only on first login, and only after a refresh that ended with an
            // empty list. A load-more, or any load once the flag is cleared, hides it.
            if (AppContents.getParameters().isFristLogin()) {
                if (isReflash) {
                    if (viewClassList != null && viewClassList.size() != 0) {
                        rlShowGuide.setVisibility(View.GONE);
                    } else {
                        rlShowGuide.setVisibility(View.VISIBLE);
                    }
                } else {
                    rlShowGuide.setVisibility(View.GONE);
                }


            } else {
                rlShowGuide.setVisibility(View.GONE);
            }

            // Checked after every load whatever the result, so an offline load shows this toast as
            // well as any error toast.
            if (!NetUtils.isConnected(YingtanMyFollowActivity.this)) {
                MyToast.showToast(YingtanMyFollowActivity.this, "网络不给力").show();
            }
        }
    }
}
