/*
 * Shows a paged list of activity records from a server, with pull-to-refresh and load-more driven
 * by a SmartRefreshLayout. Both gestures start an UpdatepartTask. A refresh task resets
 * mCurrentPageIndex to 0 in its constructor, then the background step increments it and requests
 * that page of 15. onPostExecute either replaces or appends to mList and notifies ListAdapter,
 * which renders mList directly. A null or non-success response rolls the page index back by one,
 * and tapping a row opens a screen chosen by the item's activity type and URL.
 */
package com.raltetix.news.zunyirb.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.SignUpDetailWebActivity;
import com.raltetix.news.zunyirb.app.TouPiaoActivity;
import com.raltetix.news.zunyirb.app.WebActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.JsonActmResult;
import com.raltetix.news.zunyirb.newparam.RentTaskParam;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class PartactFrag extends BaseActivity {


    private ListView listview;
    private ListAdapter adapter;
    /**
     * Shared by ListAdapter, which reads it for every row, and UpdatepartTask, which clears and
     * fills it in onPostExecute on the main thread.
     */
    private List<JsonActmResult.Data> mList = new ArrayList<JsonActmResult.Data>();
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the most recently started task; each refresh or load-more builds a new instance
     * because an AsyncTask can be executed only once.
     */
    private UpdatepartTask getTask;
    /**
     * Number of the last page requested; it starts at 0, so the first request asks for page 1.
     */
    private int mCurrentPageIndex;
    private View noContent;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Response code of the last non-null result, used only for the branching in onPostExecute.
     */
    private int Status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partact);
        listview = (ListView) findViewById(R.id.part_list);
        // initViews must run before refresh so the adapter that loaded data is pushed to already
        // exists.
        initViews();
        refresh();
    }

    public void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) this.findViewById(R.id.smartRefreshLayout);
        noContent = this.findViewById(R.id.mNoContent);
        // Starts the header refresh; the load itself comes from the refresh listener registered
        // just below, which calls updateList.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                        updateList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Built with false, so the page index is kept and the next page is appended
                // instead of replacing the list.
                getTask = new UpdatepartTask(false);
                getTask.execute();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        adapter = new ListAdapter();
        listview.setAdapter(adapter);
        initListView();
    }

    private void initListView() {

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter hands back mList entries, so this cast matches every row.
                JsonActmResult.Data menuNewsItems = (JsonActmResult.Data) parent.getItemAtPosition(position);
                if (menuNewsItems != null) {
                    int activityType = menuNewsItems.getActivityType();
                    // Type 1 items choose their screen by URL: one containing SignActivityDetails
                    // opens WebActivity with name, id and image, and one containing
                    // SignActivityUPDetails opens SignUpDetailWebActivity with only the link. A
                    // URL matching neither does nothing, and because neither marker contains the
                    // other, the order of the checks does not matter.
                    if (activityType == 1){

                        if (menuNewsItems.getUrl().contains("SignActivityDetails")) {
                            Intent intent = new Intent(PartactFrag.this, WebActivity.class);


                            intent.putExtra("ActivityName", menuNewsItems.getActivityName());
                            intent.putExtra("Url", menuNewsItems.getUrl());
                            intent.putExtra("Id", menuNewsItems.getActivityID());
                            intent.putExtra("Imageurl", menuNewsItems.getImage());
                            startActivity(intent);
                        } else if (menuNewsItems.getUrl().contains("SignActivityUPDetails")) {
                            Intent intent = new Intent(PartactFrag.this, SignUpDetailWebActivity.class);
                            intent.putExtra("INTENT_LINK_URL", menuNewsItems.getUrl());
                            startActivity(intent);
                        }
                    }else if (activityType == 0){
                        Intent intent = new Intent(PartactFrag.this,TouPiaoActivity.class);
                        intent.putExtra("Id",menuNewsItems.getActivityID());
                        intent.putExtra("ActivityName", menuNewsItems.getActivityName());
                        intent.putExtra("Imageurl", menuNewsItems.getImage());
                        intent.putExtra("INTENT_LINK_URL",menuNewsItems.getUrl());
                        startActivity(intent);
                    }

                }

            }
        });


    }

    /**
     * Passing true resets mCurrentPageIndex to 0 in the task constructor, so page 1 is fetched and
     * the result replaces the list.
     */
    protected void updateList() {
        getTask = new UpdatepartTask(true);
        getTask.execute();
    }


    /**
     * Caches the row's four views in its tag so recycled rows skip the findViewById lookups.
     */
    class ViewHoler {
        public ImageView image;
        public TextView textone;
        public TextView texttwo;
        public TextView textird;

    }

    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return mList.size();
        }

        @Override
        public Object getItem(int position) {

            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer = null;
            // A null convertView means there is no row to recycle, so one is inflated and its
            // holder attached; otherwise the holder stored on the recycled row is reused.
            if (convertView == null) {
                holer = new ViewHoler();
                convertView = View.inflate(PartactFrag.this, R.layout.artlisty_view, null);
                holer.image = (ImageView) convertView.findViewById(R.id.img_re);
                holer.textone = (TextView) convertView.findViewById(R.id.ActivityType);
                holer.texttwo = (TextView) convertView.findViewById(R.id.Activityname);
                holer.textird = (TextView) convertView.findViewById(R.id.address_activ);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            JsonActmResult.Data activity = (JsonActmResult.Data) getItem(position);
            String imgUrl = activity.getImage();
            // A null or empty image path skips Glide for this row.
            if (imgUrl != null && imgUrl.length() > 0) {
                // 完整地址直接加载，否则拼接服务器地址
                if (imgUrl != null && (imgUrl.contains("http://") || imgUrl.contains("https://"))) {
                    Glide.with(getApplicationContext()).load(imgUrl).centerCrop().into(holer.image);
                } else {
                    // A relative path such as /upload/a.jpg is appended straight to the fixed
                    // server prefix, which has no trailing slash, so the path itself supplies the
                    // separator.
                    Glide.with(getApplicationContext()).load("https://cmsv3.newsportal.example" + imgUrl).centerCrop().into(holer.image);
                }

            }

            holer.textone.setText(activity.getActivityName());
            holer.texttwo.setText(activity.getRegistActivityType());

            holer.textird.setText(activity.getActivityAddress());
            return convertView;
        }


    }

    /**
     * 加载列表数据的异步任务
     */
    private class UpdatepartTask extends AsyncTask<Boolean, Void, JsonActmResult> {
        /**
         * True for pull-to-refresh and false for load-more; it decides whether the list is cleared
         * and which indicator is closed.
         */
        private boolean isHeader;//是否刷新

        public UpdatepartTask(boolean isHeader) {
            this.isHeader = isHeader;
            // Resetting here, when the task is built, lets the increment in doInBackground turn 0
            // into page 1.
            if (this.isHeader) {
                mCurrentPageIndex = 0;
            }
        }

        @Override
        protected void onPreExecute() {
            if (isHeader) {
            } else {
            }
        }

        @Override
        protected void onPostExecute(JsonActmResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (isHeader) {//刷新完成需要将原来列表的清空
                    mList.clear();
                    // Finishing the header or footer animation here runs when result is non-null;
                    // with a null result the refresh or load-more indicator is closed further down.
                    smartRefreshLayout.finishRefresh(100);
                } else {
                    smartRefreshLayout.finishLoadMore(100);
                }

                Status = result.getCode();
                // Integer division groups codes by the ten-thousands digit. For example, 0 through
                // 9999 count as success, 40001 gives 4 and sends the user to log in, and 20003
                // gives 2 and only shows the server message.
                if (Status / 10000 == 0) {

                    // An empty page leaves the list unchanged; on refresh it was already cleared
                    // above, so when online the empty view below is shown.
                    if (result.getData().size() > 0) {
                        mList.addAll(result.getData());

                        adapter.notifyDataSetChanged();

                    }

                } else if (Status / 10000 == 4){//4xxxx：需要重新登录
                    Toast.makeText(PartactFrag.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PartactFrag.this, LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                }else {
                    Toast.makeText(PartactFrag.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else if (isHeader) {
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            // Undoes the increment from doInBackground on a null or non-success result. For
            // example, a failed refresh of page 1 returns the index to 0, and a failed load of
            // page 3 drops it back to 2, so the next load-more asks for page 3 again.
            if (result == null || result.getCode() / 10000 != 0) {
                mCurrentPageIndex -= 1;
            }
            // When offline, only a toast appears and the list or empty view stays as it was. When
            // online, the empty view replaces the list whenever mList has no entries.
            if (!NetUtils.isConnected(PartactFrag.this)) {//判断是否有网
                MyToast.showToast(PartactFrag.this, "网络不给力！").show();
            } else if (NetUtils.isConnected(PartactFrag.this)) {
                if (mList == null || mList.size() == 0) {
                    noContent.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    noContent.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected JsonActmResult doInBackground(Boolean... params) {
            RentTaskParam param = new RentTaskParam();
            // The group id is a fixed value parsed from a string literal on every request.
            param.setNewsPaperGroupId(Integer.parseInt("2414"));
            mCurrentPageIndex += 1;//在这个页面每次翻页需要自己维护
            param.setPageIndex(mCurrentPageIndex);
            param.setPageSize(15);
            // The current user's session id goes out as the token; responses coded 4xxxx are
            // handled in onPostExecute by opening the login screen.
            param.setToken(AppContents.getUserInfo().getSessionId());
            // The parsed result goes straight to onPostExecute, which handles a null result
            // separately from a non-success code.
            JsonActmResult jsonActmResult = new HttpRequester(PartactFrag.this, 2).request("https://voteapiv3.newsportal.example/api/MyParActivity", param, JsonActmResult.class);
            return jsonActmResult;
        }
    }

}
