/*
 * Shows the signed-in user's saved delivery addresses in a paged list with pull-to-refresh and
 * load-more, and lets the user add, edit or delete them. SecondTask fetches one page of 15 entries
 * per run into pList, the shared list that ListAdapter draws; a refresh resets the page index to
 * zero and clears the list, while load-more appends the next page. Adding, editing and re-login
 * are started for a result, and onActivityResult reloads from the first page when they come back
 * with the expected codes. Deleting runs DeleteTask on the row's entry and reloads on success, and
 * the swipe listener closes an open row when another row is touched.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.QueryAddressParam;
import com.raltetix.news.zunyirb.newparam.RessBackResult;
import com.raltetix.news.zunyirb.newparam.RessTaskParam;
import com.raltetix.news.zunyirb.pullto.SwipeView;
import com.raltetix.news.zunyirb.result.QueryAddressResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class ManReviceAddActivity extends BaseActivity implements View.OnClickListener {


    public static final String TAG = null;
    private ImageView mers_back;
    private Button new_add;
    private ListView mylistview;
    /**
     * Backing list for ListAdapter; filled only in SecondTask.onPostExecute on the UI thread, and
     * read by DeleteTask by row position.
     */
    private List<QueryAddressResult.Data.Redata> pList = new ArrayList<QueryAddressResult.Data.Redata>();
    private ListAdapter seconddapter;
    private SecondTask gettask;
    private String themeColor;
    private LinearLayout titleBg;
    private SharedPreferences settings;
    private long pTotalPage;
    /**
     * Number of the last page requested: 0 before the first load, raised by one as each request is
     * sent and lowered again when it fails.
     */
    private int pCurrentPageIndex;
    /**
     * 正在开启的view
     */
    private SwipeView openedSwipeView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ress_reedit);

        // The saved theme color, with a default hex string when none is stored, tints the status
        // bar, title bar, add button and row icons.
        settings = getSharedPreferences("PrefsFile", 0);
        themeColor = settings.getString("ThemeColor", "#e76414");
        StatusBarConfig.with(this)
                .statusBarColor(themeColor)
                .statusBarView(R.id.top_view)
                .init();

        initViews();

        find();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        titleBg = findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        mers_back = (ImageView) findViewById(R.id.mers_address);
        new_add = (Button) findViewById(R.id.newp_address);
        // The button's background must be a GradientDrawable from its layout or this cast throws;
        // recoloring the drawable keeps its shape.
        GradientDrawable gd = (GradientDrawable) new_add.getBackground();
        gd.setColor(Color.parseColor(themeColor));
        mylistview = (ListView) findViewById(R.id.reshlist);


    }


    private void find() {

        pList.clear(); //清空数据源
        mers_back.setOnClickListener(this);
        new_add.setOnClickListener(this);
        seconddapter = new ListAdapter();
        // refresh() wires the pull-to-refresh and load-more listeners and starts the first load,
        // which is what fills the list when the screen opens.
        refresh();
        mylistview.setAdapter(seconddapter);
    }

    private SmartRefreshLayout smartRefreshLayout;

    private void refresh() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Starts a refresh as if the user had pulled, so the first page loads through the same
        // onRefresh path as a manual pull.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                updatesecond();

            }
        });

        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Load-more uses a non-header task, which keeps pCurrentPageIndex and appends the
                // next page to the list.
                new SecondTask(false).execute();
            }
        });

    }

    /**
     * Creating the task with true resets the page index to 0 in its constructor, on the UI thread,
     * so the request asks for page 1.
     */
    protected void updatesecond() {
        gettask = new SecondTask(true);
        gettask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each known pair of codes (200 from editing, 100 from login, 0 from adding) reloads from
        // page 1; any other pair leaves the list as is. The notifyDataSetChanged call only redraws
        // the current data, since the reload finishes later in onPostExecute.
        if (requestCode == 200 && resultCode == 0) {
            updatesecond();
            seconddapter.notifyDataSetChanged();
        } else if (requestCode == 100 && resultCode == 6) {
            updatesecond();
            seconddapter.notifyDataSetChanged();
        } else if (requestCode == 0 && resultCode == 0) {
            updatesecond();
            seconddapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mers_address:
                finish();
                break;
            case R.id.newp_address:
                Intent add = new Intent(ManReviceAddActivity.this, ReceiveInfor.class);
                // Request code 0 is matched in onActivityResult to reload the list after the add
                // screen closes.
                startActivityForResult(add, 0);

                break;

            default:
                break;
        }
    }

    /**
     * 删除
     */
    private class DeleteTask extends AsyncTask<Integer, Void, RessBackResult> {

        private String Url;

        public DeleteTask(String Url) {
            this.Url = Url;
        }

        @Override
        protected RessBackResult doInBackground(Integer... params) {

            HttpRequester hr = new HttpRequester(ManReviceAddActivity.this, 1);
            RessTaskParam queryorder = new RessTaskParam();
            // params[0] is the row position read from the delete view's tag in mOnClick.
            QueryAddressResult.Data.Redata redata = pList.get(params[0]);
            queryorder.setID(redata.getID());
            queryorder.setName(redata.getName());
            queryorder.setPhoneNum(redata.getPhoneNum());
            queryorder.setZipCode(redata.getZipCode());
            queryorder.setAddress(redata.getAddress());
            queryorder.setIsDefault(false);
            // The session token from the stored user info is appended as a query parameter to the
            // base address passed to the constructor.
            String queryOrderUrl = Url + "delete?Token=" + AppContents.getUserInfo().getSessionId();
            RessBackResult returnobj = hr.request(queryOrderUrl,queryorder,RessBackResult.class);
            return returnobj;
        }

        @Override
        protected void onPostExecute(RessBackResult wresult) {
            super.onPostExecute(wresult);
            // A null result shows nothing; code 0 reloads from page 1 and shows the server
            // message, and any other code shows the message only.
            if (wresult != null) {
                if (wresult.getCode() == 0) {
                    updatesecond();
                    seconddapter.notifyDataSetChanged();
                    Toast.makeText(ManReviceAddActivity.this, wresult.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ManReviceAddActivity.this, wresult.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * 地址列表
     */
    private class SecondTask extends AsyncTask<Boolean, Void, QueryAddressResult> {
        private int backcode;
        private boolean isHeader;

        public SecondTask(boolean isHeader) {
            this.isHeader = isHeader;

            if (this.isHeader) {
                // Resetting here, at construction on the UI thread, makes the following
                // doInBackground request page 1.
                pCurrentPageIndex = 0;
            }
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(QueryAddressResult wresult) {
            super.onPostExecute(wresult);

            // On refresh the list is emptied before the response is checked, so a failed refresh
            // leaves the list empty. Both branches stop the layout's indicator after 100 ms.
            if (isHeader) {
                pList.clear();
                seconddapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            if (wresult != null) {
                backcode = wresult.getCode();
                // Integer division groups codes by ten thousands: 0 to 9999 counts as success,
                // 40000 to 49999 sends the user to log in, and anything else shows the server
                // message. For example, 40001 / 10000 is 4.
                if ((backcode / 10000) == 0) {
                    // An empty page adds nothing and leaves the index advanced.
                    if (wresult.getData().getData().size() > 0) {

                        pList.addAll(wresult.getData().getData());
                        QueryAddressResult.Data wdata = wresult.getData();
                        pTotalPage = wdata.getAllPage();
                        seconddapter.notifyDataSetChanged();
                    }


                } else if ((backcode / 10000) == 4) {
                    Toast.makeText(ManReviceAddActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    Intent go = new Intent(ManReviceAddActivity.this, LoginActivity.class);
                    // Request code 100 lets onActivityResult reload once the login screen returns
                    // result code 6.
                    startActivityForResult(go, 100);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

                } else {
                    Toast.makeText(ManReviceAddActivity.this, wresult.getMessage(), Toast.LENGTH_SHORT).show();


                }

            }
            // Worked example: a refresh sends page 1 and leaves the index at 1, then load-more
            // sends page 2 and sets it to 2; if that fails the index drops back to 1, so the next
            // load-more asks for page 2 again.
            if (wresult == null || (wresult.getCode() / 10000) != 0) {
                pCurrentPageIndex -= 1;
            }

        }

        @Override
        protected QueryAddressResult doInBackground(Boolean... params) {

            HttpRequester hr = new HttpRequester(ManReviceAddActivity.this, 2);
            QueryAddressParam queryorder = new QueryAddressParam();
            queryorder.setToken(AppContents.getUserInfo().getSessionId());
            queryorder.setIsOnlyDefault(false);
            queryorder.setPage(pCurrentPageIndex + 1);
            // Page size is fixed at 15 rows per request.
            queryorder.setPageSize(15);
            // The index advances on the background thread before the request runs; onPostExecute
            // steps it back when the request fails, so that page is asked for again.
            pCurrentPageIndex += 1;
            QueryAddressResult returnobj = hr.request("https://cmsapi.example/api/User/QueryAddress", queryorder,QueryAddressResult.class);
            return returnobj;
        }

    }

    /**
     * Holds a row's child views so a recycled row skips the findViewById lookups; it is stored as
     * the row view's tag.
     */
    static final class ViewHoler {

        public TextView address_pd;
        public TextView name;
        public Button delete;
        public TextView tele;
        public ImageView edit;

        public TextView defaltmess;
        public TextView del;
        public SwipeView swipeView;
        public ImageView imgName;
        public ImageView imgAddr;
    }

    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return pList.size();
        }

        @Override
        public QueryAddressResult.Data.Redata getItem(int position) {

            return pList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHoler viewholer;

            // The inflated root of item_shouhuo is cast to SwipeView below, so that layout's root
            // must be one.
            if (convertView == null) {    //判断是否实例化了实体
                viewholer = new ViewHoler();
                convertView = View.inflate(
                        getApplicationContext(), R.layout.item_shouhuo, null);

                viewholer.name = convertView.findViewById(R.id.der_title);
                viewholer.tele = convertView.findViewById(R.id.orderold_tele);
                viewholer.address_pd = convertView.findViewById(R.id.adres_pd);
                viewholer.edit = convertView.findViewById(R.id.add_aress);
                viewholer.imgAddr = convertView.findViewById(R.id.addr_img);
                viewholer.imgName = convertView.findViewById(R.id.name_img);

                viewholer.defaltmess = convertView.findViewById(R.id.defalt_title);
                viewholer.del = convertView.findViewById(R.id.delete);
                // One shared click listener serves every row's delete view, and the row is
                // identified by the tag set below.
                viewholer.del.setOnClickListener(mOnClick);
                viewholer.swipeView = (SwipeView) convertView;
                viewholer.swipeView.setOnSwipeChangeListener(mOnSwipe);
                convertView.setTag(viewholer);
            } else {
                viewholer = (ViewHoler) convertView.getTag(); //拿到并强转
            }
            viewholer.imgAddr.setColorFilter(Color.parseColor(themeColor));
            viewholer.imgName.setColorFilter(Color.parseColor(themeColor));
            viewholer.edit.setColorFilter(Color.parseColor(themeColor));
            // The position is set on every bind, not only on inflate, because recycled rows are
            // reused at other positions.
            viewholer.del.setTag(position);

            final QueryAddressResult.Data.Redata data = getItem(position);

            // Captured final values feed the edit listener, which is replaced on each bind so it
            // opens the row currently shown.
            final int edit_Id = data.getID();
            // The default label is hidden with INVISIBLE rather than GONE, so it still keeps its
            // space in the row.
            if (data.getIsDefault()) {
                viewholer.name.setText(data.getName());
                viewholer.defaltmess.setVisibility(View.VISIBLE);
            } else if (data.getIsDefault() == false) {
                viewholer.name.setText(data.getName());
                viewholer.defaltmess.setVisibility(View.INVISIBLE);

            }
            viewholer.tele.setText(data.getPhoneNum());
            viewholer.address_pd.setText(data.getAddress());
            viewholer.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManReviceAddActivity.this, EditRessActivity.class);

                    intent.putExtra("edit_Id", edit_Id);
                    intent.putExtra("name", data.getName());
                    intent.putExtra("phone", data.getPhoneNum());
                    intent.putExtra("post", data.getZipCode());
                    intent.putExtra("address", data.getAddress());
                    // Request code 200 makes onActivityResult reload after the edit screen closes.
                    startActivityForResult(intent, 200);
                }
            });

            return convertView;

        }
    }

    /**
     * 记录当前展开的view
     */
    private SwipeView.OnSwipeChangeListener mOnSwipe = new SwipeView.OnSwipeChangeListener() {
        @Override
        public void onOpen(SwipeView view) {
            openedSwipeView = view;
        }

        @Override
        public void onDown(SwipeView view) {
            // Touching a row closes whichever other row was recorded as open.
            if (openedSwipeView != null && openedSwipeView != view) {
                openedSwipeView.close();
            }
        }

        @Override
        public void onClose(SwipeView view) {
            // Only closing the tracked row clears the reference; closing some other row leaves it
            // in place.
            if (openedSwipeView != null && openedSwipeView == view) {
                openedSwipeView = null;
            }
        }
    };
    /**
     * 删除点击事件
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in getView; unboxing it gives the row position passed to
            // DeleteTask.
            int position = (int) v.getTag();
            new DeleteTask("https://cmsapi.example/api/User/Address/").execute(position);
        }
    };
}
