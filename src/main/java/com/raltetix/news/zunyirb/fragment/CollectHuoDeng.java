/*
 * Shows the signed-in user's collected activities in a paged, pull-to-refresh list; a row can be
 * swiped to cancel its collection or tapped to open the activity. refresh() wires the
 * SmartRefreshLayout so a pull-down runs UpdateListTask(true), which resets the page counter and
 * replaces the rows, and a load-more runs UpdateListTask(false), which appends the next page. The
 * list tasks and DeleteTask call HTTP endpoints in doInBackground and change the shared mList and
 * its ListAdapter only in onPostExecute. Every list task shares mCurrentPageIndex, which is rolled
 * back when a page fails.
 */
package com.raltetix.news.zunyirb.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.TouPiaoActivity;
import com.raltetix.news.zunyirb.app.WebActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.newparam.JsonActmResult;
import com.raltetix.news.zunyirb.newparam.RentTaskParam;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.widget.listview.BaseSwipListAdapter;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenu;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenuCreator;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenuItem;
import com.raltetix.news.zunyirb.widget.listview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class CollectHuoDeng extends BaseActivity {
    /**
     * Latest list task started by a refresh or load-more; getLoadCondition checks it to tell
     * whether a load is still running.
     */
    private UpdateListTask getTask;
    /**
     * Response code of the most recent list response, set in UpdateListTask.onPostExecute.
     */
    private int Status_2;
    private ListAdapter adapter;
    private SmartRefreshLayout smartRefreshLayout;
    private SwipeMenuListView listview;
    private View noContent;
    /**
     * Number of the last page requested, counted from 1: a header task's constructor sets it to 0,
     * each doInBackground adds 1 before building the request, and a failed response takes the 1
     * back off.
     */
    private int mCurrentPageIndex;

    /**
     * Rows behind ListAdapter and the swipe-menu handler; both index it by list position, so
     * changes are made on the main thread and followed by notifyDataSetChanged.
     */
    private List<JsonActmResult.Data> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_ment);
        listview = (SwipeMenuListView) findViewById(R.id.resh_list);

        // Needs listview already found, since it installs the click listeners, the adapter and the
        // swipe menu on it; refresh() then looks the same views up again and attaches the refresh
        // handlers.
        initViews();

        refresh();
    }


    public void refresh() {

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        listview = (SwipeMenuListView) findViewById(R.id.resh_list);
        noContent = findViewById(R.id.mNoContent);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                updateList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getTask = new UpdateListTask(false);
                getTask.execute();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        // Starts from an empty list so the adapter shows no rows until the first page arrives.
        mList.clear();
        initListView();
        adapter = new ListAdapter();
        listview.setAdapter(adapter);
        CancelCollection();
    }

    private void delete(JsonActmResult.Data data, int position) {
        try {
            // Sends the removal request asynchronously; the row leaves mList only after the server
            // reports success in DeleteTask.onPostExecute.
            new DeleteTask(data, position).execute();
        } catch (Exception ex) {
        }
    }


    private void CancelCollection() {

        // Every row gets a single red cancel-collection item, so the menu index passed to the
        // click listener is 0 for it.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                        0x25)));
                // 90 dp converted to pixels for this screen's density.
                openItem.setWidth(CommonMethod.dp2px(90, CollectHuoDeng.this));
                openItem.setTitle("取消收藏");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        listview.setMenuCreator(creator);
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu position is used directly as an index into mList, matching
                // ListAdapter.getItem.
                JsonActmResult.Data data = mList.get(position);
                switch (index) {
                    case 0:
                        delete(data, position);
                        break;
                }
                return false;
            }
        });
        listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });
        listview.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                return false;
            }
        });
    }

    private void initListView() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // getItemAtPosition goes through ListAdapter.getItem, so this is the mList entry
                // for the tapped row.
                JsonActmResult.Data item = (JsonActmResult.Data) parent.getItemAtPosition(position);
                if (item == null)
                    return;
                int type = item.getActivityType();// 获取活动类型
                // Type 1 opens the URL in WebActivity; type 0 opens TouPiaoActivity with the URL
                // under INTENT_LINK_URL; any other type does nothing.
                if (type == 1) {
                    Intent intent = new Intent(CollectHuoDeng.this, WebActivity.class);
                    intent.putExtra("ActivityName", item.getActivityName());
                    intent.putExtra("Url", item.getUrl());
                    intent.putExtra("Id", item.getActivityID());
                    intent.putExtra("Imageurl", item.getImage());
                    startActivity(intent);
                } else if (type == 0) {

                    Intent intent = new Intent(
                            CollectHuoDeng.this,
                            TouPiaoActivity.class);
                    intent.putExtra("Id", item.getActivityID());
                    intent.putExtra("ActivityName", item.getActivityName());
                    intent.putExtra("Imageurl", item.getImage());
                    intent.putExtra("INTENT_LINK_URL", item.getUrl());
                    startActivity(intent);
                }

            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            /**
             * 是否可以加载（当前没有正在运行的加载任务）
             */
            private boolean getLoadCondition() {
                // True when no list task has been started yet or the latest one is no longer in
                // the RUNNING state.
                return getTask == null
                        || getTask.getStatus() != AsyncTask.Status.RUNNING;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {


            }
        });
    }


    protected void updateList() {

        // The header constructor resets mCurrentPageIndex to 0 here, on the main thread, so
        // doInBackground requests page 1.
        getTask = new UpdateListTask(true);
        getTask.execute();
    }

    /**
     * Loads one page of collected activities; isHeader true means a pull-down refresh that
     * replaces mList, false means a load-more that appends to it.
     */
    private class UpdateListTask extends
            AsyncTask<Boolean, Void, JsonActmResult> {
        private boolean isHeader;


        public UpdateListTask(boolean isHeader) {
            this.isHeader = isHeader;
            if (this.isHeader) {
                mCurrentPageIndex = 0;
            }
        }

        @Override
        protected void onPreExecute() {
            if (!this.isHeader) {
                return;
            }

        }

        @Override
        protected JsonActmResult doInBackground(Boolean... params) {

            RentTaskParam param = new RentTaskParam();
            // Advances the page before the request: a refresh goes from 0 to 1, and a load-more
            // right after it goes from 1 to 2.
            mCurrentPageIndex++;
            param.setNewsPaperGroupId(Integer.parseInt("2414"));
            param.setPageIndex(mCurrentPageIndex);
            param.setPageSize(15);
            // Requires a signed-in user, since the session token comes from
            // AppContents.getUserInfo().
            param.setToken(AppContents.getUserInfo().getSessionId());
            // A null return is treated in onPostExecute as a failed load.
            JsonActmResult re = new HttpRequester(CollectHuoDeng.this,
                    2).request(
                    "https://vote.news.example/api/MyColleActivity", param, JsonActmResult.class);

            return re;
        }

        @Override
        protected void onPostExecute(JsonActmResult re) {
            super.onPostExecute(re);

            // A null result skips the list update but still finishes the refresh or load-more
            // indicator.
            if (null != re) {
                // The old rows are cleared only once a refresh gets a response, so a refresh that
                // returns null keeps the current rows on screen.
                if (this.isHeader) {
                    mList.clear();
                    smartRefreshLayout.finishRefresh(100);
                } else {
                    smartRefreshLayout.finishLoadMore(100);
                }

                Status_2 = re.getCode();
                // Integer division groups codes in blocks of 10000: 0 to 9999 (and, since Java
                // division truncates toward zero, -1 to -9999) count as success, 40000 to 49999
                // send the user to LoginActivity, and any other code shows the server's message.
                // For example, code 40001 divided by 10000 gives 4.
                if (Status_2 / 10000 == 0) {

                    // An empty page adds nothing and skips the notify.
                    if (re.getData().size() > 0) {
                        mList.addAll(re.getData());
                        adapter.notifyDataSetChanged();
                    }

                } else if (Status_2 / 10000 == 4) {
                    Toast.makeText(CollectHuoDeng.this,
                            "请重新登录", Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(CollectHuoDeng.this,
                            LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_in,
                            R.anim.push_up_out);

                } else {
                    Toast.makeText(CollectHuoDeng.this,
                            re.getMessage(), Toast.LENGTH_SHORT).show();

                }

            } else if (this.isHeader) {
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            // Undoes the page advance on failure so the next load-more asks for the same page
            // again; for example, if page 3 fails, the counter drops back to 2 and the next
            // load-more requests page 3.
            if (re == null || re.getCode() / 10000 != 0) {
                mCurrentPageIndex--;
            }
            // When offline only a toast is shown, and the empty view and the list keep their
            // current visibility.
            if (!NetUtils.isConnected(CollectHuoDeng.this)) {
                MyToast.showToast(CollectHuoDeng.this, "网络不给力！").show();
            } else if (NetUtils.isConnected(CollectHuoDeng.this)) {
                // Shows the empty view for an empty list and the list otherwise.
                if (mList == null || mList.size() == 0) {
                    noContent.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    noContent.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                }

            }

        }

    }

    /**
     * Serves mList to the SwipeMenuListView, with every row swipeable.
     */
    public class ListAdapter extends BaseSwipListAdapter {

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
            // Row ids are the positions, so a row's id changes when an earlier row is removed.
            return position;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {

            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holder;
            // Inflates the row and caches its child views only for a new row; a recycled row
            // reuses the ViewHoler stored in its tag.
            if (null == convertView) {
                holder = new ViewHoler();
                convertView = View.inflate(CollectHuoDeng.this,
                        R.layout.createtye_view, null);
                holder.image = (ImageView) convertView.findViewById(R.id.img_re);
                holder.textone = (TextView) convertView
                        .findViewById(R.id.ActType_firstp);
                holder.texttwo = (TextView) convertView.findViewById(R.id.Actame_sep);
                holder.textird = (TextView) convertView.findViewById(R.id.address_arp);
                holder.detele = (TextView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHoler) convertView.getTag();

            }
            JsonActmResult.Data item = (JsonActmResult.Data) getItem(position);
            // Each text is set only when its value is non-null; appending "" turns the value into
            // a String for setText.
            if (item.getActivityName() != null) {
                holder.textone.setText(item.getActivityName() + "");

            }

            if (item.getRegistActivityType() != null) {
                holder.texttwo.setText(item.getRegistActivityType() + "");
            }

            if (item.getActivityAddress() != null) {
                holder.textird.setText(item.getActivityAddress() + "");
            }

            String fileName = item.getImage();
            // A null or empty image path loads nothing into the ImageView.
            if (null != fileName && fileName.length() > 0) {
                if (fileName != null && (fileName.contains("http://") || fileName.contains("https://"))) {
                    Glide.with(CollectHuoDeng.this)
                            .load(fileName).centerCrop().into(holder.image);
                } else {
                    fileName = "https://cms.news.example"
                            + fileName;
                    Glide.with(CollectHuoDeng.this)
                            .load(fileName).centerCrop().into(holder.image);

                }

            }


            return convertView;
        }


    }

    /**
     * Holds a row's child views so getView can skip repeated findViewById calls on recycled rows.
     */
    class ViewHoler {

        public ImageView image;

        public TextView textone, texttwo, textird, detele;
    }

    /**
     * 删除
     */
    private class DeleteTask extends AsyncTask<Integer, Void, CollectResult> {

        /**
         * The tapped row, used for the activity ID in the request and to find the row to remove on
         * success.
         */
        private JsonActmResult.Data data;
        private int position;

        public DeleteTask(JsonActmResult.Data data, int position) {
            this.data = data;
            this.position = position;

        }

        @Override
        protected CollectResult doInBackground(Integer... params) {

            // Builds the request from the row's activity ID plus the signed-in user's ID, session
            // token and device ID.
            CollectJsonParam param = new CollectJsonParam();
            param.setTypeValue((long) 12);
            param.setTypeIndex(data.getActivityID() + "");
            param.setUserIdx(AppContents.getUserInfo().getUserId() + "");
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setDeviceKey(CommonMethod.getDeviceId(CollectHuoDeng.this));

            CollectResult result = new HttpRequester(CollectHuoDeng.this,
                    1).request(
                    "https://cmsweb.news.example/api/Article/DeleteCollection",
                    param,
                    CollectResult.class);

            return result;
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);

            // A null result shows nothing and leaves the row in place.
            if (result == null) {
                return;
            }
            // On success the row is dropped and the list redrawn; on failure it stays and only the
            // server's message is shown.
            if (result.getResult()) {

                // Removes the item that was tapped, wherever it now sits in the list.
                mList.remove(data);
                adapter.notifyDataSetChanged();
                Toast.makeText(CollectHuoDeng.this,
                        result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CollectHuoDeng.this,
                        result.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }

    }

}
