/*
 * Shows the listings returned for the current session token in a paged pull-to-refresh list,
 * filtered by two dropdowns. Each dropdown is a small ListView inside an overlay. Picking a row
 * stores that row's status id in ischecked or isput, relabels the header and reloads from page 1.
 * Pull-down and pull-up call getData, which runs GetListTask: onPreExecute sets the shared
 * pageIndex, doInBackground sends the token, both filters and the page, and onPostExecute merges
 * the result into datas and switches between the list and the empty view. Tapping a row opens its
 * detail screen with the model passed as an extra.
 */
package com.raltetix.news.zunyirb.yintan.life;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;
import com.raltetix.news.zunyirb.yintan.adapter.YingtanMyPublishAdapter;
import com.raltetix.news.zunyirb.yintan.param.MySubmitParam;
import com.raltetix.news.zunyirb.yintan.result.YingtanLifeResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MySubmitActivity extends BaseNewActivity {
    private TextView back;
    private LinearLayout llFirst;
    private LinearLayout llSecond;
    private RelativeLayout rlOne;
    private RelativeLayout rlTow;
    private TextView tvOne;
    private TextView tvTow;
    private ListView firstListview;
    private ListView secondListview;
    private ListView listView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * True while the matching overlay (rlOne / rlTow) is shown. Every place that changes an
     * overlay's visibility also sets its flag and its header arrow, so the three stay in step.
     */
    private boolean selectOne = false;
    private boolean selectTow = false;
    /**
     * Labels and ids are paired by index: row 2 of the first dropdown shows statusone[2] and sends
     * statusoneids[2] = 1. The first id, -1, equals the starting value of ischecked and isput, so
     * the first row is highlighted before any choice is made.
     */
    private String[] statusone = {"全部","待审核","已通过","未通过"};
    private String[] statustow = {"全部","上架中","已下架"};
    private int[] statusoneids = {-1,0,1,2};
    private int[] statustowids = {-1,0,1};
    private FirstAdapter  firstAdapter;
    private SecondAdapter secondAdapter;
    /**
     * Last page requested, 0 until the first load. It is set on the UI thread in onPreExecute and
     * read in doInBackground.
     */
    private int pageIndex =0;
    private List<YingtanLifeResult.Model> datas =new ArrayList<>();
    private YingtanMyPublishAdapter adapter;
    private GetListTask getListTask;
    private String themeColor;
    /**
     * Current filter ids sent with every request. Changing one is followed by getData(true), so
     * the list matches the new filter.
     */
    private int isput = -1;
    private int ischecked = -1;
    private View noContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yingtan_my_submit_activity);
        themeColor = AppContents.getParameters().getThemeColor();
        StatusBarConfig.with(this).statusBarColor(themeColor).titleBar(R.id.top_view).init();
        initView();
        initListView();
    }

    private void initView() {
        RelativeLayout titleBg = (RelativeLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView gotoSubmit = (TextView) findViewById(R.id.goto_submit);
        gotoSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySubmitActivity.this,YingtanLifeSubmitActivity.class);
                startActivity(intent);
            }
        });
        firstListview = (ListView) findViewById(R.id.first_listview);
        firstAdapter = new FirstAdapter();
        firstListview.setAdapter(firstAdapter);

        secondListview = (ListView) findViewById(R.id.second_listview);
        secondAdapter =new SecondAdapter();
        secondListview.setAdapter(secondAdapter);

        llFirst = (LinearLayout) findViewById(R.id.first_class);
        llFirst.setOnClickListener(clickListener);
        llSecond = (LinearLayout) findViewById(R.id.second_class);
        llSecond.setOnClickListener(clickListener);
        tvOne = (TextView) findViewById(R.id.text_one);
        tvTow = (TextView) findViewById(R.id.text_tow);
        rlOne = (RelativeLayout) findViewById(R.id.rl_one);
        // Tapping the overlay itself closes it and leaves the filter unchanged.
        rlOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlOne.setVisibility(View.GONE);
                selectOne = false;
                isSelected(false,tvOne);
            }
        });
        rlTow = (RelativeLayout) findViewById(R.id.rl_tow);
        rlTow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlTow.setVisibility(View.GONE);
                selectTow = false;
                isSelected(false,tvTow);
            }
        });

        firstListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id comes from FirstAdapter.getItemId, which returns the position, so it indexes
                // both arrays directly. For example, tapping the third row gives id 2 and
                // ischecked = 1. notifyDataSetChanged repaints the highlight, and getData(true)
                // reloads from page 1 with the new filter.
                ischecked = statusoneids[(int) id];
                firstAdapter.notifyDataSetChanged();
                rlOne.setVisibility(View.GONE);
                selectOne = false;
                isSelected(false,tvOne);
                tvOne.setText(statusone[(int) id]);
                getData(true);
            }
        });

        secondListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the first dropdown, but writing isput; e.g. the last row, id 2,
                // sets isput = 1.
                isput = statustowids[(int) id];
                secondAdapter.notifyDataSetChanged();
                rlTow.setVisibility(View.GONE);
                selectTow = false;
                isSelected(false,tvTow);
                tvTow.setText(statustow[(int) id]);
                getData(true);
            }
        });

    }


    private void initListView() {
        noContent = findViewById(R.id.no_content);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new YingtanMyPublishAdapter(this,datas);
        listView.setAdapter(adapter);

        // A 20-pixel coloured strip is added as a list header. It takes position 0, so data rows
        // start at position 1.
        View view = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                20);
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.yingtan_line));
        view.setLayoutParams(layoutParams);
        listView.addHeaderView(view);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Starts the refresh animation. Page loads come through the refresh and load-more
        // listeners registered below.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getData(true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                        getData(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A header added with addHeaderView(view) has null data, so tapping the strip
                // yields null and is ignored. Data rows return their model.
                YingtanLifeResult.Model model = (YingtanLifeResult.Model) parent.getItemAtPosition(position);
                if(model !=null){
                    Intent intent = new Intent(MySubmitActivity.this, YingtanLifeDetailWebview.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MODEL", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    // Toggles the clicked filter dropdown and closes the other one
    private View.OnClickListener clickListener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two blocks run one after the other: a tap toggles its own header's overlay, and
            // the other block closes the other overlay, so at most one is open. For example, with
            // the first overlay open, tapping the second header hides rlOne and shows rlTow.
            if(v.getId() == R.id.first_class){
                if(!selectOne){
                    rlOne.setVisibility(View.VISIBLE);
                    selectOne = true;
                    isSelected(true,tvOne);
                }else {
                    rlOne.setVisibility(View.GONE);
                    selectOne = false;
                    isSelected(false,tvOne);
                }

            }else {
                rlOne.setVisibility(View.GONE);
                selectOne = false;
                isSelected(false,tvOne);
            }
            if(v.getId() == R.id.second_class){
                if(!selectTow){
                    rlTow.setVisibility(View.VISIBLE);
                    selectTow = true;
                    isSelected(true,tvTow);
                }else {
                    rlTow.setVisibility(View.GONE);
                    selectTow = false;
                    isSelected(false,tvTow);
                }
            }else {
                rlTow.setVisibility(View.GONE);
                selectTow = false;
                isSelected(false,tvTow);
            }
        }
    };

    private class FirstAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return statusone.length;
        }

        @Override
        public Object getItem(int position) {
            return statusone[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is built on every call but is replaced by the tagged one when
            // convertView is recycled. Only freshly inflated rows look up their TextView.
            TextHolder textHolder = new TextHolder();
            if(convertView ==null){
                convertView = LayoutInflater.from(MySubmitActivity.this).inflate(R.layout.yingtan_item_text,null);
                textHolder.textView = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(textHolder);
            }else {
                textHolder = (TextHolder) convertView.getTag();
            }
            // Highlights the row whose id equals the current filter; e.g. ischecked = 0 gives row
            // 1 the theme colour. Every other row is reset to the normal colour, which matters
            // because recycled rows keep their previous colour.
            if(ischecked == statusoneids[position]){
                textHolder.textView.setTextColor(Color.parseColor(themeColor));
            }else {
                textHolder.textView.setTextColor(ContextCompat.getColor(MySubmitActivity.this,R.color.yingtan_mian_color));
            }
            textHolder.textView.setText(statusone[position]);
            return convertView;
        }
    }

    private class SecondAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return statustow.length;
        }

        @Override
        public Object getItem(int position) {
            return statustow[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same recycling and highlighting as FirstAdapter, driven by isput and statustowids.
            TextHolder textHolder = new TextHolder();
            if(convertView ==null){
                convertView = LayoutInflater.from(MySubmitActivity.this).inflate(R.layout.yingtan_item_text,null);
                textHolder.textView = (TextView) convertView.findViewById(R.id.item_text);
                convertView.setTag(textHolder);
            }else {
                textHolder = (TextHolder) convertView.getTag();
            }
            if(isput == statustowids[position]){
                textHolder.textView.setTextColor(Color.parseColor(themeColor));
            }else {
                textHolder.textView.setTextColor(ContextCompat.getColor(MySubmitActivity.this,R.color.yingtan_mian_color));
            }
            textHolder.textView.setText(statustow[position]);
            return convertView;
        }
    }

    private void getData(boolean isReflash){
        // A fresh task is made for each call, since an AsyncTask instance may execute only once.
        // isReflash chooses between replacing the rows and appending to them.
        getListTask =new GetListTask(isReflash);
        getListTask.execute();
    }

    private class TextHolder{
        TextView textView;
    }
    private class GetListTask extends AsyncTask<Void, URL, YingtanLifeResult> {
        private boolean isReflash;
        public GetListTask(boolean isReflash) {
            this.isReflash =isReflash;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Refresh restarts from the first page, load-more advances one page
            if(isReflash){
                pageIndex=1;
            }else {
                pageIndex+=1;
            }
        }

        @Override
        protected YingtanLifeResult doInBackground(Void... params) {
            MySubmitParam param = new MySubmitParam();
            // Each request carries the session token, both filter ids (-1 while the first rows are
            // chosen) and the page set in onPreExecute.
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setIsChecked(ischecked);
            param.setIsPut(isput);
            param.setPageIndex(pageIndex);
            HttpRequester httpRequester = new HttpRequester(MySubmitActivity.this, 2);
            YingtanLifeResult result = httpRequester.request("https://api.example/api/ClassifiedAds/GetMyLifePepsiList",
                    param, YingtanLifeResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(YingtanLifeResult result) {
            super.onPostExecute(result);
            // A refresh clears the old rows even when the result is null, so a failed refresh
            // leaves the list empty.
            if(isReflash){
                datas.clear();
                adapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
                if (result==null) {
                    // The list is now empty, so the next load-more asks for page 1.
                    pageIndex=0;
                }
            }else {
                // On a failed load-more the page is stepped back. For example, with pages 1 and 2
                // shown, onPreExecute moved pageIndex to 3; the null result returns it to 2, and
                // the next pull asks for page 3 again.
                smartRefreshLayout.finishLoadMore(100);
                if (result==null) {
                    pageIndex-=1;
                }
            }
            if (result!=null) {
                // New rows are appended after any kept rows. After a refresh, datas was just
                // cleared, so it holds only page 1.
                List<YingtanLifeResult.Model> topicNewsList = result.getData().getLifePepsiList();
                datas.addAll(topicNewsList);
                        adapter.notifyDataSetChanged();
            }
            // The empty view is shown only when the list is empty and the device reports a
            // connection. When offline, the two views keep their current visibility.
            if (datas==null || datas.size()==0){
                if(NetUtils.isConnected(MySubmitActivity.this)){
                    noContent.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }else {
                noContent.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // This check runs after every result, successful or not, so the toast appears on each
            // load made while offline.
            if (!NetUtils.isConnected(MySubmitActivity.this)) {
                MyToast.showToast(MySubmitActivity.this, "网络不给力").show();
            }
        }

    }

    /**
     * Swaps the arrow beside a header label: the pack-up icon while its dropdown is open, the
     * drop-down icon otherwise.
     */
    private void isSelected(boolean flag,TextView textView){
        Drawable drawable;
        if(flag){
            drawable= getResources().getDrawable(R.drawable.yingtan_publish_icon_packup);
        }else {
            drawable= getResources().getDrawable(R.drawable.yingtan_publish_icon_dropdown);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so these are set to its
        // minimum size first. Without this the icon has empty bounds and does not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        textView.setCompoundDrawables(null,null,drawable,null);
    }
}
