/*
 * Shows the user's collected items as a paged pull-to-refresh list, with a swipe action on each
 * row that cancels the collection. onActivityCreated wires the list, adapter, swipe menu and click
 * handlers, then starts a refresh. Each refresh or load-more runs a CollectTask, which posts the
 * session token and the next page number. On the main thread it merges the returned rows into
 * productlist, which MyProductAdapter reads directly. A DeleteTask posts the row's id and the
 * user's credentials and, on success, drops that row from the same list.
 */
package com.raltetix.news.zunyirb.apply;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.newparam.ShangPinParam;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.result.ProductResult;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CollectDianPu extends BaseFragment {
    /**
     * Backing list shared by the adapter, CollectTask and DeleteTask. It is changed only in
     * onPostExecute, on the main thread, and each change is followed by notifyDataSetChanged.
     */
    private List<ProductResult.Data.ProductData> productlist = new ArrayList<>();
    private SwipeMenuListView listview;
    private MyProductAdapter adapter;
    /**
     * The most recent CollectTask started, either by refresh or by load-more. A new task replaces
     * the reference without cancelling the old one.
     */
    private CollectTask getfeedbacktask;

    /**
     * Number of pages already requested. A refresh resets it to 0 and each request adds 1, so the
     * next request asks for page mCurrentPageIndex + 1. It is written on the background thread in
     * doInBackground and on the main thread elsewhere.
     */
    private int mCurrentPageIndex;
    private long mTotalPage;
    private SmartRefreshLayout smartRefreshLayout;
    //返回得数据
    private int Code;


    /**
     * Placeholder shown instead of the list when the device is online and productlist is empty.
     */
    private View noContent;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ret_dianpu, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Order matters: initView finds the list view that find then configures, and both need
        // getView(), which is only non-null after onCreateView has returned.
        initView();
        find();
        refresh();
    }


    /**
     * Looks the views up again and attaches the pull-to-refresh and load-more handlers. It must
     * run after find, because the refresh path uses the adapter created there.
     */
    public void refresh(){

        smartRefreshLayout =  getView().findViewById(R.id.smartRefreshLayout);
        listview =  getView().findViewById(R.id.list_view);

        noContent = (View) getView().findViewById(R.id.mNoContent);

        // Starts a refresh as if the user had pulled down. The onRefresh listener registered just
        // below then loads the first page through updateList.
        smartRefreshLayout.autoRefresh();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                updateList();
            }
        });

        // 加载更多
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A non-header task keeps mCurrentPageIndex as it is, so it requests the page
                // after the last one fetched. For example, after a refresh the index is 1, so this
                // asks for page 2.
                getfeedbacktask = new CollectTask(false);
                getfeedbacktask.execute();
            }
        });
    }


    private void initView() {
        // step 1. initialize
        listview =  getView().findViewById(R.id.list_view);
    }

    /**
     * Creates the adapter over productlist, then installs the swipe menu and the click handlers on
     * the list view found by initView.
     */
    private void find() {
        // step 2. Adapter
        adapter = new MyProductAdapter();
        listview.setAdapter(adapter);

        // step 3. Remove
        CancelCollection();


        initListView();
    }



    //     取消收藏
    private void CancelCollection() {

        // The creator adds one menu item per row, so the menu index passed to the click listener
        // can only be 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(CommonMethod.dp2px(90, getActivity()));
                deleteItem.setTitle("取消收藏");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listview.setMenuCreator(creator);

        // step 2. listener item click event
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                // position indexes productlist directly, because the adapter maps position n to
                // productlist.get(n).
                ProductResult.Data.ProductData item = productlist
                        .get(position);
                switch (index) {
                    case 0:
                        delete(item, position);
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        // set SwipeListener
        listview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        // set MenuStateChangeListener
        listview.setOnMenuStateChangeListener(new SwipeMenuListView.OnMenuStateChangeListener() {
            @Override
            public void onMenuOpen(int position) {
            }

            @Override
            public void onMenuClose(int position) {
            }
        });

        // test item long click
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning false leaves the long-press event unconsumed after the toast shows the
                // row position.
                Toast.makeText(getActivity().getApplicationContext(), position + " long click", Toast.LENGTH_SHORT).show();
                return false;
            }
        });
    }

    /**
     * Any exception thrown while creating or starting the task is caught and ignored, so the row
     * stays in the list and nothing is shown.
     */
    private void delete(final ProductResult.Data.ProductData item, int position) {
        try {
            new DeleteTask(item, position).execute();
        } catch (Exception e) {
        }
    }


    /**
     * Sends the cancel-collection request for one row. The row is kept as an object rather than an
     * index, so the list can have been reloaded before the reply arrives.
     */
    private class DeleteTask extends
            AsyncTask<Integer, Void, CollectResult> {

        private int position;
        private ProductResult.Data.ProductData data;

        public DeleteTask(ProductResult.Data.ProductData data, int position) {
            this.position = position;
            this.data = data;
        }

        @Override
        protected CollectResult doInBackground(Integer... params) {

            // The request carries the row's idx as the type index, plus the user id, session token
            // and device id. All of these are read while the request is built on the background
            // thread.
            CollectJsonParam hp = new CollectJsonParam();
            hp.setTypeValue(1L);
            hp.setTypeIndex(String.valueOf(data.getIdx()));
            hp.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            hp.setToken(AppContents.getUserInfo().getSessionId());
            hp.setDeviceKey(CommonMethod.getDeviceId(getActivity()));

            HttpRequester request = new HttpRequester(getActivity(), 1);//CMS－api
            CollectResult r = request
                    .request("https://cmsweb.example/api/Article/DeleteCollection", hp, CollectResult.class);

            return r;
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            // A null result changes nothing and shows no message. A non-null result always shows
            // the server's message, whether or not it succeeded.
            if (result != null) {
                if (result.getResult()) {//执行成功
                    // Removes the item that was deleted, wherever it now sits in the list.
                    productlist.remove(data);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }

        }
    }


    private void initListView() {

        // getItemAtPosition returns the adapter's getItem value, which is the ProductData at that
        // index in productlist.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listview, View v, int position,
                                    long id) {

                ProductResult.Data.ProductData item = (ProductResult.Data.ProductData) listview
                        .getItemAtPosition(position);
                if (item != null) {
                    String image = item.getImage();
                    String title = item.getName();
                    String Url = item.getUrl();
                    Intent intent = new Intent(getActivity(), DianPuUrlActivity.class);
                    // The new activity receives the row's image, name, idx (as a string) and link
                    // URL under these extra keys, together with the fixed value 2 under "To".
                    intent.putExtra("To", 2);
                    intent.putExtra("Image", image);
                    intent.putExtra("Title", title);
                    intent.putExtra("GoodsID", String.valueOf(item.getIdx()));
                    intent.putExtra("INTENT_LINK_URL", Url);
                    startActivity(intent);
                }
            }
        });

        // Both scroll callbacks are empty, so scrolling starts no load. More pages are loaded only
        // through the refresh layout's load-more callback.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView listview, int scrollState) {

            }

            private boolean getLoadCondition() {
                return null == getfeedbacktask
                        || getfeedbacktask.getStatus() != AsyncTask.Status.RUNNING;
            }

            @Override
            public void onScroll(AbsListView listview, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

    }

    /**
     * Starts a header task, which restarts paging from page 1 and replaces the list when its reply
     * arrives.
     */
    protected void updateList() {
        getfeedbacktask = new CollectTask(true);
        getfeedbacktask.execute();
    }

    private class CollectTask extends AsyncTask<Boolean, Void, ProductResult> {
        private boolean isHeader = true;

        /**
         * The reset happens on the calling thread before execute, so doInBackground of a header
         * task always sees index 0.
         */
        public CollectTask(boolean isHeader) {
            this.isHeader = isHeader;
            if (isHeader) {
                mCurrentPageIndex = 0;

            }
        }

        @Override
        protected ProductResult doInBackground(Boolean... openCacheParams) {


            HttpRequester request = new HttpRequester(getActivity(), 2);
            ShangPinParam hp = new ShangPinParam();
            hp.setToken(AppContents.getUserInfo().getSessionId());
            // Pages are 1-based with 15 rows each. For example, index 0 requests page 1, and index
            // 2 requests page 3.
            hp.setPage(mCurrentPageIndex + 1);
            hp.setPageSize(15);
            // The counter is advanced on the background thread before the request runs;
            // onPostExecute rolls it back when the request fails, so that page is asked for again.
            mCurrentPageIndex += 1;

            ProductResult r = request.request("https://cmsapi.example/api/Merchant/QueryFavoriteMerchants", hp, ProductResult.class);

            return r;
        }


        @Override
        protected void onPreExecute() {
            if (!isHeader) {
            }

        }

        @Override
        protected void onPostExecute(ProductResult result) {
            super.onPostExecute(result);
            // If the fragment is no longer attached, the method returns before touching any views.
            // In that case the page counter is not rolled back either.
            if (getActivity() == null) {
                return;
            }

            // A refresh clears the old rows only once the reply is in, so they stay visible while
            // the request runs. The refresh or load-more spinner is closed after 100 ms whatever
            // the outcome.
            if (isHeader) {

                productlist.clear();
                adapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);

            }
            if (result != null) {
                // Codes are classified by their ten-thousands digit. For example, 200 gives 0 and
                // counts as success, while 40001 gives 4 and sends the user to the login screen.
                // Any other value, such as 50000, only shows the server's message.
                Code = result.getCode();
                if (Code / 10000 == 0) {//执行成功
                    // An empty page adds nothing and leaves mTotalPage and the adapter untouched;
                    // a refresh has already told the adapter about the cleared list above.
                    if (result.getData().getData().size() > 0) {

                        productlist.addAll(result.getData().getData());
                        mTotalPage = result.getData().getAllPage();
                        adapter.notifyDataSetChanged();

                    }
                } else if (Code / 10000 == 4) {//如果执行失败
                    //请先登录
                    Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // Request code 100 identifies the login screen's result for this fragment.
                    startActivityForResult(intent, 100);
                    getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // A null result triggers the rollback on its own, even though Code still holds the
            // previous response's value. For example, if a load-more for page 3 fails, the index
            // goes back from 3 to 2, and the next load-more asks for page 3 again.
            if (result == null || Code / 10000 != 0) {
                mCurrentPageIndex -= 1;
            }
            //网络请求时的提示
            if (!NetUtils.isConnected(getActivity())) {
                MyToast.showToast(getActivity(), "网络不给力！").show();
            } else if (NetUtils.isConnected(getActivity())) {
                if (productlist == null || productlist.size() == 0) {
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
     * Reads productlist directly, so every change to that list must be followed by
     * notifyDataSetChanged on the main thread.
     */
    private class MyProductAdapter extends BaseSwipListAdapter {
        @Override
        public int getCount() {
            return productlist.size();
        }

        @Override
        public ProductResult.Data.ProductData getItem(int position) {
            return productlist.get(position);
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {

            return true;
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, so ids are not stable across deletions or
            // reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // Recycled rows reuse the ViewHolder stored in the view's tag, so each view is looked
            // up only once, when its row layout is inflated.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.square_shop_item, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.shop_icon);
                holder.name = (TextView) convertView
                        .findViewById(R.id.shop_name);
                holder.score = (RatingBar) convertView
                        .findViewById(R.id.shop_score);
                holder.consumption = (TextView) convertView
                        .findViewById(R.id.shop_consumption);
                holder.dicountFlg = (ImageView) convertView.findViewById(R.id.discount_img);
                holder.recommendFlg = (ImageView) convertView.findViewById(R.id.recommend_img);
                holder.shopaddress = (TextView) convertView
                        .findViewById(R.id.shop_address);
                holder.distance = (TextView) convertView
                        .findViewById(R.id.shop_distance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ProductResult.Data.ProductData item = getItem(position);
            // The default image is set first so a recycled row does not show the previous row's
            // picture while Glide loads the new one.
            holder.icon.setImageResource(R.drawable.default_image);
            Glide.with(CollectDianPu.this)
                    .load(item.getImage())
                    .centerCrop()
                    .into(holder.icon);

            //距离
            double distance=item.getDistance();
            // A distance above 100 is shown divided by 1000 and rounded to one decimal with the
            // qianmi suffix. For example, 1250 becomes 1.2 (HALF_EVEN rounding of 1.25). A
            // distance of 100 or less shows "<" followed by the baimi string.
            if (distance/100>1){
                holder.distance.setText(changeDouble(distance / 1000)+getResources().getString(R.string.qianmi));
            } else holder.distance.setText("<"+getResources().getString(R.string.baimi));

            //地址
            holder.shopaddress.setText(item.getAddress());
            //商家名称
            holder.name.setText(item.getName());
            //评分
            holder.score.setProgress(item.getGrade());
            //消费
            if (item.getAvgConsumption()==0||item.getAvgConsumption()<0) {
                holder.consumption.setText("");
            } else
                holder.consumption.setText(getString(R.string.consumption)+ Math.round(item.getAvgConsumption()));

            //标志
            if (item.getImageIco().contains(",")){
                holder.dicountFlg.setVisibility(View.VISIBLE);
                holder.recommendFlg.setVisibility(View.VISIBLE);
            }
            if (item.getImageIco().contains("1")){
                holder.dicountFlg.setVisibility(View.VISIBLE);
            } else holder.dicountFlg.setVisibility(View.GONE);
            if (item.getImageIco().contains("2")){
                holder.recommendFlg.setVisibility(View.VISIBLE);
            } else holder.recommendFlg.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView name;
            RatingBar score;
            TextView consumption;
            TextView shopaddress;
            public TextView distance;
            ImageView dicountFlg, recommendFlg;


        }

    }

    /**
     * Rounds to one decimal by formatting the value with the pattern "0.0" and parsing the text
     * back into a double.
     */
    public double changeDouble(Double d){

        // DecimalFormat rounds HALF_EVEN by default, as noted, so 2.25 becomes 2.2 and 2.35
        // becomes 2.4. US symbols keep '.' as the decimal separator, so the text parses back.
        DecimalFormat df   = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)); //四舍六入五成双模式
        double newDouble = Double. parseDouble ( df.format(d));
        return newDouble;

    }
}
