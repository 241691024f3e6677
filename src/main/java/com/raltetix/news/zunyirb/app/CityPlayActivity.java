/*
 * Shows a paged list of city activities loaded from a remote API, with each page's response cached
 * in a local database. Pull-to-refresh first runs GetTimeStamp to fetch the server's update
 * timestamp, then starts a CityTask that restarts at page 1. Load-more starts a CityTask for the
 * next page. CityTask chooses between cached JSON and a network request by comparing the cached
 * row's timestamp with the latest server one, and it caches fresh responses. Its onPostExecute
 * merges results into mList, which NewListAdapter renders. The tasks and listeners share
 * mCurrentPageIndex, timeStamp and isJoinTimeStatmp.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.CacheData;
import com.raltetix.news.zunyirb.data.TimeStampParam;
import com.raltetix.news.zunyirb.db.dao.CacheDao;
import com.raltetix.news.zunyirb.net.data.TimeStatempJsonResult;
import com.raltetix.news.zunyirb.newparam.CityTaskParam;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.newparam.PraiseParam;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.result.CityResult;
import com.raltetix.news.zunyirb.result.PraiseJsonResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CityPlayActivity extends BaseFragment implements View.OnClickListener {
    public static final String TAG = CityPlayActivity.class.getSimpleName();
    private NewListAdapter adapter;
    private Gson mGson;
    private SmartRefreshLayout smartRefreshLayout;
    private List<CityResult.Data> mList = new ArrayList<>();
    private ListView listview;
    /**
     * mCurrentPageIndex counts the pages loaded so far; each request asks for mCurrentPageIndex +
     * 1, so 0 means the next request is page 1.
     */
    private int mCurrentPageIndex, mPageIndex;
    private ImageButton back;
    private View noContent;
    private CityTask getCityTask;
    /**
     * Set by CityTask to record whether the JSON came from the cache, so that only network
     * responses are written back.
     */
    private Boolean isCache = true;
    private CacheDao cachedao = null;
    private String querykey;
    private String themeColor;
    /**
     * Server update stamp from GetTimeStamp. It stays empty until the first successful fetch, and
     * IsSameTimeStamp treats empty as matching any cached row.
     */
    private String timeStamp = "";
    /**
     * One-shot flag set by refresh and load-more. CityTask clears it when it finds a cached row,
     * and only while it is set is that row's timestamp checked against timeStamp.
     */
    private Boolean isJoinTimeStatmp = false;
    private int Id;
    private FrameLayout titleBg;
    /**
     * Defaults to "0" and is replaced by the "Type" argument; CityTask sends it only when it is
     * non-empty, which also covers a null from a missing key.
     */
    private String type = "0";


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // themeColor must be read here because initViews parses it later in onActivityCreated. The
        // cache DAO is built from getHelper() before any CityTask can query it.
        super.onCreate(savedInstanceState);
        themeColor = AppContents.getParameters().getThemeColor();
        mGson = new Gson();
        try {
            cachedao = new CacheDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public static CityPlayActivity newInstance(boolean ishidetitlebar) {
        CityPlayActivity fragment = new CityPlayActivity();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ishidetitlebar", true);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.city_activity, container, false);
    }

    /**
     * initViews must run before find(), because find() attaches the adapter to listview and
     * initListView uses the views that initViews finds.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        find();
        if (getArguments() != null) {
            type = getArguments().getString("Type");
        }
    }


    private void find() {
        adapter = new NewListAdapter();
        listview.setAdapter(adapter);
        initListView();

    }

    /**
     * The first page load comes from autoRefresh, which goes through the refresh listener to
     * GetTimeStamp and then CityTask(true).
     */
    private void initListView() {
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                new GetTimeStamp().execute();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Setting the flag makes CityTask check the cached page's timestamp against the
                // latest server stamp. CityTask(false) keeps mList and continues the page counter.
                isJoinTimeStatmp = true;
                getCityTask = (CityTask) new CityTask(false).execute();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 opens WebActivity with the address extra. Type 0 opens TouPiaoActivity
                // and passes the URL a second time under INTENT_LINK_URL. Any other type does
                // nothing.
                CityResult.Data item = (CityResult.Data) parent.getAdapter().getItem(position);
                if (item != null) {
                    if (item.getActivityType() == 1) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("Url", item.getUrl());
                        intent.putExtra("Id", item.getActivityID());
                        intent.putExtra("ActivityName", item.getActivityName());
                        intent.putExtra("Imageurl", item.getImage());
                        intent.putExtra("address", item.getActivityAddress());
                        startActivity(intent);
                    } else if (item.getActivityType() == 0) {
                        Intent intent = new Intent(getActivity(), TouPiaoActivity.class);
                        intent.putExtra("Url", item.getUrl());
                        intent.putExtra("Id", item.getActivityID());
                        intent.putExtra("ActivityName", item.getActivityName());
                        intent.putExtra("Imageurl", item.getImage());
                        intent.putExtra("INTENT_LINK_URL", item.getUrl());
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * The argument is the cached row's stamp. The method returns true (use the cache) when no
     * server stamp is known yet or the two are equal. For example, timeStamp "1700" against a
     * cached "1650" gives false, so CityTask goes to the network.
     */
    private boolean IsSameTimeStamp(String serverTimeStamp) {
        if (timeStamp == null || timeStamp.equals("") || serverTimeStamp.equals(timeStamp))
            return true;
        return false;
    }

    /**
     * The CityTask(true) constructor runs on the calling thread, so the page counter is reset and
     * the empty view removed before the background work starts.
     */
    protected void updateList() {
        getCityTask = (CityTask) new CityTask(true).execute();
    }

    /**
     * Sends the request parameters to the city activity endpoint and returns the raw JSON string.
     * CityTask treats a null or empty result as no data.
     */
    private String MainNetgetData(CityTaskParam state) {
        HttpRequester requester = new HttpRequester(getActivity(), 2);
        String ChilrensJson = requester.requestString("https://voteapi.example/api/CityActivity", state);
        return ChilrensJson;
    }


    /**
     * The title bar is tinted with the theme colour; Color.parseColor throws
     * IllegalArgumentException if that string is not a valid colour. The bar is hidden when the
     * "ishidetitlebar" argument is true.
     */
    private void initViews() {
        titleBg = (FrameLayout) this.getView().findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        FrameLayout titleView = (FrameLayout) this.getView().findViewById(R.id.title_bg);
        if (getArguments() != null) {
            if (getArguments().getBoolean("ishidetitlebar")) {
                titleView.setVisibility(View.GONE);
            }
        }
        noContent = getView().findViewById(R.id.no_content);
        listview = (ListView) getView().findViewById(R.id.citypaly_list);
        back = (ImageButton) this.getView().findViewById(R.id.city_byback);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.city_byback:
                getActivity().finish();
                break;
        }
    }


    private class CollectTask extends AsyncTask<Integer, Void, CollectResult> {

        private String mUrl;

        public CollectTask(String add) {
            mUrl = add;
        }


        @Override
        protected CollectResult doInBackground(Integer... params) {
            CollectJsonParam pa = new CollectJsonParam();
            pa.setTypeValue(12L);
            pa.setTypeIndex(String.valueOf(params[0]));
            pa.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            pa.setToken(AppContents.getUserInfo().getSessionId());
            pa.setDeviceKey(CommonMethod.getDeviceId(getActivity()));
            HttpRequester requester = new HttpRequester(getActivity(), 1);
            CollectResult result = requester.request(mUrl, pa,
                    CollectResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class PraiseTask extends AsyncTask<Integer, Void, PraiseJsonResult> {

        private String mUrl;

        public PraiseTask(String add) {
            mUrl = add;
        }


        @Override
        protected PraiseJsonResult doInBackground(Integer... params) {
            HttpRequester requester = new HttpRequester(getActivity(),
                    1);
            PraiseParam pa = new PraiseParam();
            pa.setTypeIndex(params[0]);
            pa.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            pa.setToken(AppContents.getUserInfo().getSessionId());
            pa.setTypeValue(12);
            pa.setDeviceKey(CommonMethod.getDeviceId(getActivity()));
            PraiseJsonResult result = requester
                    .request(mUrl, pa, PraiseJsonResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(PraiseJsonResult result) {
            super.onPostExecute(result);
            if (result != null && result.getMessage() != null
                    && result.getMessage().length() > 0) {
                if (result.Result) {
                    Toast.makeText(getActivity(), result.Message,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), result.Message,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reads mList directly, so every change to mList must be followed by notifyDataSetChanged().
     */
    public class NewListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public CityResult.Data getItem(int position) {
            return mList.get(position);

        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            NewListAdapter.ViewHoler holer;
            CityResult.Data localTemp = null;
            // A new row stores its views in a holder set as the view's tag; recycled rows reuse
            // that holder instead of calling findViewById again.
            if (view == null) {
                holer = new NewListAdapter.ViewHoler();
                view = View.inflate(getActivity(), R.layout.item_city_play, null);
                holer.image_art = (ImageView) view.findViewById(R.id.img_re);
                holer.Activity_title = (TextView) view.findViewById(R.id.item_title);
                holer.Activity_type = (TextView) view.findViewById(R.id.item_type);
                holer.item_price = (TextView) view.findViewById(R.id.item_price);
                view.setTag(holer);
            } else {
                holer = (NewListAdapter.ViewHoler) view.getTag();
            }
            localTemp = mList.get(position);
            // The default image is set as the background, so it shows behind the picture until
            // Glide loads it or if the load fails.
            holer.image_art.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_image));
            String imageUrl = localTemp.getImage();
            // Image paths containing "http" are loaded as they are. Any other path is treated as
            // relative and prefixed with the fixed CMS base, so "/img/a.jpg" becomes that base
            // followed by "/img/a.jpg".
            if (imageUrl.length() > 0 && imageUrl.contains("http")) {
                Glide.with(getActivity()
                        .getApplicationContext()).load(imageUrl).centerCrop().into(holer.image_art);
            } else {
                imageUrl = "https://cms.example" + imageUrl;
                Glide.with(getActivity()
                        .getApplicationContext()).load(imageUrl).centerCrop().into(holer.image_art);
            }
            // Builds the bordered badge behind the type label: a 1-pixel stroke in a fixed orange
            // around rounded corners.
            GradientDrawable gradientDrawable = new GradientDrawable();
            // 指定4个角的半径
            gradientDrawable.setCornerRadius(3);
            // 指定四条边大小和颜色
            int borderWidth = 1;
            gradientDrawable.setStroke(borderWidth,
                    Color.parseColor("#ff4200"));
            holer.Activity_type.setBackgroundDrawable(gradientDrawable);

            // Type 0 shows the voting label "投票" with no price. Type 1 shows the sign-up label
            // "报名" and a price whose visibility follows IsShowPrice. Any other type hides both
            // views.
            if (localTemp.getActivityType() == 0) {
                holer.Activity_type.setText("投票");
                holer.item_price.setVisibility(View.GONE);
            } else if (1 == localTemp.getActivityType()) {
                holer.Activity_type.setText("报名");
                //判断是否显示Price字段
                if ("1".equals(localTemp.getIsShowPrice())) {
                    holer.item_price.setVisibility(View.VISIBLE);
                } else if ("0".equals(localTemp.getIsShowPrice())) {
                    holer.item_price.setVisibility(View.GONE);

                }
                // A null or empty cost, or "0", "0.0" or "0.00", shows "免费" (free). Any other
                // value is prefixed with "￥", so "25" shows "￥25" and "0.000" shows "￥0.000".
                if (localTemp.getCost() != null && localTemp.getCost().length() != 0) {
                    if ("0".equals(localTemp.getCost()) || "0.0".equals(localTemp.getCost()) || "0.00".equals(localTemp.getCost())) {
                        holer.item_price.setText("免费");

                    } else {
                        holer.item_price.setText("￥" + localTemp.getCost());
                    }
                } else {
                    holer.item_price.setText("免费");
                }
            } else {
                holer.Activity_type.setVisibility(View.GONE);
                holer.item_price.setVisibility(View.GONE);
            }
            holer.Activity_title.setText(localTemp.getActivityName());
            return view;
        }

        class ViewHoler {
            public TextView Activity_title;

            public ImageView image_art;

            public TextView Activity_type;

            public TextView item_price;
        }

    }


    /**
     * isHeader true means a refresh. The constructor resets the page counter to 0 and removes the
     * noContent header before execute().
     */
    private class CityTask extends AsyncTask<Boolean, Void, CityResult> {

        private boolean isHeader;

        public CityTask(boolean isHeader) {
            this.isHeader = isHeader;
            if (this.isHeader) {
                mCurrentPageIndex = 0;
                if (noContent != null) {
                    listview.removeHeaderView(noContent);
                }
            }

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected CityResult doInBackground(Boolean... params) {
            String json = null;
            CityTaskParam state = new CityTaskParam();
            // The request uses a fixed newspaper group id and a page size of 15, and its page
            // index is one past the pages already loaded.
            state.setNewsPaperGroupId(Integer.parseInt("2414"));
            state.setPageIndex(mCurrentPageIndex + 1);
            if (!TextUtils.isEmpty(type)) {
                state.setType(type);
            }
            // The page counter moves forward before the request finishes; onPostExecute moves it
            // back when the load brings no items, so that page is requested again.
            mCurrentPageIndex++;

            state.setPageSize(15);
            // The cache key is built before setT, so it is the URL plus the JSON of the parameters
            // without the timestamp. The same page therefore maps to the same row across server
            // stamps, and createOrUpdate overwrites it.
            querykey = "https://voteapi.example/api/CityActivity" + mGson.toJson(state);
            state.setT(timeStamp);
            CacheData he = cachedao.queryData(querykey);
            // With no cached row the page comes from the network. With a cached row and the flag
            // unset, the cached JSON is used without comparing stamps. With the flag set, the
            // stamps are compared.
            if (he != null) {
                if (isJoinTimeStatmp == true) {
                    isJoinTimeStatmp = false;
                    if (IsSameTimeStamp(he.getTimeStamp())) {
                        json = he.getJson();
                        isCache = true;
                    } else {
                        isCache = false;
                        json = MainNetgetData(state);
                    }
                } else {
                    json = he.getJson();
                    isCache = true;
                }
            } else {
                isCache = false;
                json = MainNetgetData(state);
            }
            // Only a non-empty network response is cached, stamped with the current server
            // timestamp; null or empty JSON makes the task return null.
            if (json != null && json.length() > 0) {
                if (!isCache) {
                    CacheData da = new CacheData();
                    da.setKey(querykey);
                    da.setAddTime(System.currentTimeMillis() + "");
                    da.setClassifyName("同城活动");
                    da.setTimeStamp(timeStamp);
                    da.setJson(json);
                    try {
                        cachedao.createOrUpdate(da);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                CityResult temp = mGson.fromJson(json, CityResult.class);
                return temp;
            }

            return null;
        }


        @Override
        protected void onPostExecute(CityResult result) {
            super.onPostExecute(result);
            // A refresh clears the old list before the new first page is added. The refresh or
            // load-more animation is finished after a 100 ms delay.
            if (isHeader) {
                mList.clear();
                adapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }

            if (result != null && result.getCode() == 0) {
                if (result.getData() != null && result.getData().size() > 0) {
                    mList.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }


            }
            // The counter is stepped back on a null result, a non-zero code or empty data. For
            // example, if page 3 comes back empty, the counter returns from 3 to 2, so the next
            // load-more asks for page 3 again.
            if (result == null || result.getCode() != 0 || result.getData() == null || result.getData().size() == 0) {
                mCurrentPageIndex--;
            }
            // The empty view replaces the list only while connected; when offline, the list stays
            // as it is and only the toast appears.
            if (mList == null || mList.size() == 0) {
                if (NetUtils.isConnected(getActivity())) {
                    noContent.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            } else {
                noContent.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }

            if (!NetUtils.isConnected(getActivity())) {
                MyToast.showToast(getActivity(), "网络不给力！").show();
            }
        }

    }

    /**
     * Fetches the server's update stamp for the fixed group and type "12". On success it stores
     * the stamp, sets the flag and reloads from page 1. On a null result it only ends the refresh
     * animation, so the spinner stops.
     */
    private class GetTimeStamp extends AsyncTask<URL, Void, TimeStatempJsonResult> {
        @Override
        protected TimeStatempJsonResult doInBackground(URL... urls) {
            HttpRequester requester = new HttpRequester(getActivity(),
                    2);
            TimeStampParam pa = new TimeStampParam();
            pa.setNewspaperGroupIdx(Integer.parseInt("2414"));
            pa.setTypeValue("12");
            TimeStatempJsonResult result = requester.request("https://cmsapi.example/api/Newspaper/GetUpdateTimeStamp", pa, TimeStatempJsonResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                timeStamp = result.getTimeStamp() + "";
                isJoinTimeStatmp = true;
                updateList();
            } else {
                smartRefreshLayout.finishRefresh(100);
            }
            if (!NetUtils.isConnected(getActivity())) {
                MyToast.showToast(getActivity(), "网络不给力！").show();
            }
        }
    }
}
