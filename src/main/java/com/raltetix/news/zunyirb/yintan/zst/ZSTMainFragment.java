/*
 * Shows a two-pane service directory for one type value: a list of categories on the left and a
 * grid of service links for the selected category on the right. Each pane first fills from the
 * ORMLite cache, then background tasks fetch fresh data from the server and rewrite the cached
 * rows for that type value. GridLink reloads the categories, selects the first one and starts
 * LinkSort, which reloads that category's links. Grid clicks open a web page with the session
 * token appended, or a native detail screen. Actions that need login start LoginActivity and
 * resume in onActivityResult, keyed by request code.
 */
package com.raltetix.news.zunyirb.yintan.zst;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.WebServiceActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.TimeStampParam;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.ServiceArticleTypeDao;
import com.raltetix.news.zunyirb.db.dao.ServiceLinkDao;
import com.raltetix.news.zunyirb.net.data.TimeStatempJsonResult;
import com.raltetix.news.zunyirb.newparam.LinkSortParam;
import com.raltetix.news.zunyirb.result.ServiceArticleType;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.LinkGridSortParam;
import com.raltetix.news.zunyirb.yintan.LinkGridSortResult;
import com.raltetix.news.zunyirb.yintan.LinkListDataResult;
import com.raltetix.news.zunyirb.yintan.result.FollowResult;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZSTMainFragment  extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Type value taken from the arguments; it is parsed with Integer.parseInt for every query,
     * request and cache key, so it must hold a number.
     */
    private String zhengqitype;
    private Activity context;
    private ListView listView;
    private RelativeLayout noContent;
    private LinearLayout linear_data;
    private ZSTLeftAdapter adapter;
    private ZSTRightAdapter adapter2;
    /**
     * Id of the selected category, sent as the pid of each LinkSort request.
     */
    private int leftId;
    private SmartRefreshLayout refreshLayout;
    private GridView gridView;
    /**
     * Backing list shared with adapter2; it is cleared and refilled in place, so the adapter only
     * needs notifyDataSetChanged.
     */
    private List<ServiceLink> sort = new ArrayList<>();
    /**
     * Backing list shared with the left adapter; it is refilled in place like sort.
     */
    private List<ServiceArticleType> list = new ArrayList<>();
    private ServiceArticleTypeDao serviceArticleTypeDao;
    private ServiceLinkDao serviceLinkDao;
    /**
     * Name of the selected category, used with the type value as the key for cached links.
     */
    private String SerTypeName;
    private String blink_url;
    private String link_url;
    private String serviceUrl;
    /**
     * Stamp read from preferences when the view is created; IsSameTimeStamp compares against this
     * value, not against what GetTimeStampTask later stores.
     */
    private String fragmentStatemp;
    /**
     * Latest server stamp, sent as T by GridLink; it stays empty until GetTimeStampTask receives
     * one.
     */
    private String timeStamp="";
    private int mServiceId;
    private volatile DatabaseHelper mHelper;
    /**
     * Follow id and grid position saved when a follow needs login, so AddFollowTask can act on
     * them after the login result arrives.
     */
    private int currentfollowid;
    private int currentClickPosition;
    private SharedPreferences settings;

    @Override
    public void onAttach(Activity activity) {
        // context is assigned only here; onCreateView and the tasks rely on it.
        context = getActivity();
        super.onAttach(activity);
    }


    @Override
    public void onAttach(Context context) {
        // The support Fragment's onAttach(Context) dispatches to onAttach(Activity) when hosted by
        // an activity, which is where context gets set.
        super.onAttach(context);
    }

    /**
     * Stores param1 under the argument key that onCreate reads back into zhengqitype.
     */
    public static ZSTMainFragment newInstance(String param1) {
        ZSTMainFragment fragment = new ZSTMainFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_ALBUM_INDEX", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            zhengqitype = getArguments().getString("EXTRA_ALBUM_INDEX");
        }
        // Both DAOs share the helper from getHelper; if construction throws, the exception is only
        // printed.
        try {
            serviceLinkDao = new ServiceLinkDao(getHelper());
            serviceArticleTypeDao = new ServiceArticleTypeDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zst_main_fragment,null);
        // Preferences are read before the views are built so the stored stamp for this type value
        // is ready; "0" is the default when none is stored.
        settings = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        fragmentStatemp = settings.getString("fragmentStatemp"+zhengqitype, "0");
        initViewLeft(view);
        initViewRight(view);
        // Runs after both panes are built, because loading touches their adapters and visibility.
        getDataLeft();
        return view;
    }

    /**
     * Gets the helper lazily on first use and caches it, so both DAOs share one instance.
     */
    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return mHelper;
    }

    private void initViewLeft(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        linear_data = (LinearLayout) view.findViewById(R.id.linear_data);
        noContent = (RelativeLayout) view.findViewById(R.id.no_content);
        noContent.setVisibility(View.GONE);
        // The empty view spans the full screen width and three quarters of its height, e.g.
        // 1080x1920 gives 1080x1440.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtils.getScreenW(getActivity()), ScreenUtils.getScreenH(getActivity()) * 3 / 4);
        noContent.setLayoutParams(layoutParams);
        adapter = new ZSTLeftAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the category that is already selected does nothing, so the links are not
        // reloaded needlessly.
        if (leftId != list.get(position).getId()) {
            adapter.setmPosition(position);
            adapter.notifyDataSetChanged();
            if (list.size() > 0) {
                noContent.setVisibility(View.GONE);
                linear_data.setVisibility(View.VISIBLE);
                // Selection is saved before getDataRiht, which reads SerTypeName for the cache and
                // leftId for the request.
                leftId = list.get(position).getId();
                SerTypeName = list.get(position).getSerTypeName();
                getDataRiht();
            } else {
                noContent.setVisibility(View.VISIBLE);
                linear_data.setVisibility(View.GONE);
            }

        }
    }
    /**
     * The cached categories are shown at once; GridLink then fetches from the server whatever the
     * connection state.
     */
    private void getDataLeft() {
        try {
            getLocalDataLeft();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        new GridLink().execute();

    }

    private void getLocalDataLeft() throws SQLException {
        List<ServiceArticleType> servicearticletypes = serviceArticleTypeDao.queryList(Integer.parseInt(zhengqitype));
        list.clear();
        // The first cached category is selected and its links loaded.
        if (servicearticletypes.size() > 0) {
            list.addAll(servicearticletypes);
            noContent.setVisibility(View.GONE);
            linear_data.setVisibility(View.VISIBLE);
            leftId = servicearticletypes.get(0).getId();
            SerTypeName = servicearticletypes.get(0).getSerTypeName();
            getDataRiht();
        } else if (!NetUtils.isConnected(context)) {
            noContent.setVisibility(View.VISIBLE);
            linear_data.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }


    private void initViewRight(View view0) {
        refreshLayout = (SmartRefreshLayout) view0.findViewById(R.id.refreshLayout);
        SinaRefreshView sinaRefreshView = new SinaRefreshView(context);
        gridView = (GridView) view0.findViewById(R.id.gridview);
        adapter2 = new ZSTRightAdapter(context, sort);
        gridView.setAdapter(adapter2);
        // A follow tap saves the follow id and position, then asks for login with request code 1;
        // true means the user is already logged in.
        adapter2.setLoginListener(new ZSTRightAdapter.HasLoginListener() {
            @Override
            public boolean HasLogin(int followId,int position) {
                currentfollowid = followId;
                currentClickPosition = position;
                return isLogin(1);
            }
        });
        // Pulling to refresh reloads the links of the current category from the server.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                new LinkSort().execute();
            }
        });
        find();
    }

    //请求数据
    private void getDataRiht() {
        // Cached links appear first; the network load follows only when connected, and the offline
        // toast shows only while the fragment is visible.
        try {
            getLocalDataRight();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (NetUtils.isConnected(context) ) {
                new LinkSort().execute();
        } else {
            if (getUserVisibleHint()) {
                MyToast.showToast(context, "网络不给力！").show();
            }
        }
    }

    private void getLocalDataRight() throws SQLException {
        // Loads the links cached for the selected category name within this type value.
        List<ServiceLink> servicelinks = serviceLinkDao.queryServiceLinkList(SerTypeName, Integer.parseInt(zhengqitype));
        sort.clear();
        if (servicelinks.size() > 0) {
            sort.addAll(servicelinks);
        }
        adapter2.notifyDataSetChanged();
        Logger.debug("adapter2","=======================1");
    }

    //第一次可见
    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint this covers both orders in which a fragment can become
        // visible and resumed, so the offline toast shows once the page is on screen.
        if (getUserVisibleHint()) {
            if (!NetUtils.isConnected(getActivity())) {
                MyToast.showToast(getActivity(), "网络不给力！").show();
            }

        }
    }

    //是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isResumed()) {
                if (!NetUtils.isConnected(getActivity())) {
                    MyToast.showToast(getActivity(), "网络不给力！").show();
                }
            }
        }
    }

    /**
     * A null or empty stamp counts as unchanged, so it never triggers a reload; otherwise the
     * result is a plain comparison, e.g. stored "0" against "0" gives true.
     */
    private boolean IsSameTimeStamp(String currentTimeStamp) {
        if (currentTimeStamp == null || currentTimeStamp.equals("")) {
            return true;
        } else {
            if (fragmentStatemp.equals(currentTimeStamp)) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void find() {

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceLink serviceLink = (ServiceLink) parent.getItemAtPosition(position);
                String linkUrl = serviceLink.getUrl();
                mServiceId = serviceLink.getId();
                Logger.debug("url","*********************Url="+linkUrl);

                // A link without a URL opens the native detail screen with request code 123; a 123
                // result refreshes the grid.
                if ("".equals(linkUrl) || linkUrl.length() <= 0) {
                    Intent intent2 = new Intent(context, YingtanZWHActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("SERVICEID", mServiceId);
                    bundle2.putString("EXTRA_ALBUM_INDEX", zhengqitype);
                    bundle2.putBoolean("ISFOLLOW",serviceLink.isFollow());//关注
                    intent2.putExtras(bundle2);
                    startActivityForResult(intent2, 123);
                    return;
                }




                // URLs marked IsLogin need a session: when logged in a "#IsLogin" URL is passed as
                // is, any other gets "&Token=" appended; when not logged in the URL is kept in
                // serviceUrl and opened after login.
                if (linkUrl.indexOf("IsLogin") != -1) {
                    if (isLogin(0)) {
                        Intent intent = new Intent(context, WebServiceActivity.class);
                        intent.putExtra("title", serviceLink.getDetail());
                        if (linkUrl.contains("#IsLogin") && linkUrl.indexOf("#IsLogin") !=-1 ) {
                                intent.putExtra("INTENT_LINK_URL", linkUrl);
                        } else {
                            intent.putExtra("INTENT_LINK_URL", linkUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
                        }
                        startActivity(intent);
                    } else {
                        serviceUrl = linkUrl;
                    }
                } else {
                    // The token joins the query with "?" when the URL has none yet and "&"
                    // otherwise, e.g. "a/b" becomes "a/b?Token=S" and "a/b?x=1" becomes
                    // "a/b?x=1&Token=S".
                    if (linkUrl.indexOf("?") == -1) {
                        blink_url = linkUrl + "?Token=" + AppContents.getUserInfo().getSessionId();
                        Intent intent = new Intent(context, WebServiceActivity.class);
                        intent.putExtra("title", serviceLink.getDetail());
                        intent.putExtra("INTENT_LINK_URL", blink_url);
                        startActivity(intent);
                    } else if (linkUrl.indexOf("?") != -1) {
                        link_url = linkUrl + "&Token=" + AppContents.getUserInfo().getSessionId();
                        Intent intent = new Intent(context, WebServiceActivity.class);
                        intent.putExtra("title", serviceLink.getDetail());
                        intent.putExtra("INTENT_LINK_URL", link_url);
                        startActivity(intent);
                    }
                }
            }

        });

    }

    /**
     * A non-empty session id counts as logged in; otherwise LoginActivity is started with type as
     * its request code and false is returned, so callers defer their action to onActivityResult (0
     * opens serviceUrl, 1 refreshes and follows).
     */
    private boolean isLogin(int type) {

        boolean ret;
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            ret = true;
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, type);
            context.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            ret = false;
        }
        return ret;
    }

    //回调响应
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 6 continues after login; serviceUrl is the URL saved when the IsLogin
        // link was tapped, now joined with the new token.
        if (requestCode == 0 && 6 == resultCode) {
            Intent intent = new Intent(context, WebServiceActivity.class);
            if (serviceUrl.contains("#IsLogin") && serviceUrl.indexOf("#IsLogin") !=-1) {
                intent.putExtra("INTENT_LINK_URL", serviceUrl);
            } else {
                intent.putExtra("INTENT_LINK_URL", serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId());
            }
            startActivity(intent);
        }
        //登录后刷新并添加关注
        if (requestCode == 1 && 6 == resultCode) {
            // Both tasks start together; the grid refresh picks up the logged-in token and the
            // follow uses the saved id and position.
            new LinkSort().execute();
            new AddFollowTask().execute();
        }
        if (requestCode == 123 && resultCode == 123)
        {
            new LinkSort().execute();
        }


    }


    /**
     * Fetches the links of the selected category; leftId and zhengqitype are read from the fields
     * on the background thread.
     */
    private class LinkSort extends AsyncTask<URL, Void, LinkGridSortResult> {

        @Override
        protected LinkGridSortResult doInBackground(URL... params) {
            LinkGridSortParam linkGridSortParam = new LinkGridSortParam();
            linkGridSortParam.setNid(Integer.parseInt("2414"));
            linkGridSortParam.setPid(leftId);
            // An empty type value is sent as 10.
            if (!"".equals(zhengqitype) && zhengqitype.length() > 0) {
                linkGridSortParam.setTypeValue(Integer.parseInt(zhengqitype));
            } else {
                linkGridSortParam.setTypeValue(10);
            }
            // The token is sent as held, which may be empty when no user is logged in.
            linkGridSortParam.setToken(AppContents.getUserInfo().getSessionId());
            HttpRequester httpRequester = new HttpRequester(context, 2);
            String month = "https://cmsweb.example//api/GovWindowLinkApi/GetClassifyNew";
            LinkGridSortResult json = httpRequester.request(month, linkGridSortParam, LinkGridSortResult.class);
            return json;
        }

        @Override
        protected void onPostExecute(LinkGridSortResult result) {
            super.onPostExecute(result);
            Logger.debug("adapter2","=======================2");
            // Called before the null check so the pull-to-refresh animation always ends, even when
            // the request failed.
            refreshLayout.finishRefresh(100);
            // A null result leaves the grid and the cache untouched.
            if (result != null) {
                sort.clear();
                List<ServiceLink> list = result.getData();
                try {
                    //删除
                    serviceLinkDao.deleteList(SerTypeName, Integer.parseInt(zhengqitype));
                    if (list != null && list.size() != 0) {
                        sort.addAll(list);
                        for (int i = 0; i < list.size(); i++) {
                            // Each row is stored from a clone tagged with the type value and
                            // category name and with follow cleared; the grid shows the server's
                            // objects.
                            ServiceLink clone = (ServiceLink) list.get(i).clone();
                            clone.setTypeValue(Integer.parseInt(zhengqitype));
                            clone.setSerTypeName(SerTypeName);
                            clone.setFollow(false);
                            serviceLinkDao.create(clone);

                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                adapter2.notifyDataSetChanged();
            }

        }
    }

    /**
     * Fetches the category list for this type value, sending the last known stamp as T.
     */
    private class GridLink extends AsyncTask<URL, Void, LinkListDataResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LinkListDataResult doInBackground(URL... params) {
            LinkSortParam param = new LinkSortParam();
            param.setNid(Integer.parseInt("2414"));
            if (!"".equals(zhengqitype) && zhengqitype.length() > 0) {
                param.setTypeValue(Integer.parseInt(zhengqitype));
            } else {
                param.setTypeValue(10);
            }
            param.setT(timeStamp);
            HttpRequester httpRequester = new HttpRequester(context, 2);
            String month = "https://cmsweb.example//api/GovWindowLinkApi/GetServiceAriticleTypeListNew";
            LinkListDataResult json = httpRequester.request(month, param, LinkListDataResult.class);
            return json;
        }


        @Override
        protected void onPostExecute(LinkListDataResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // On a non-null result the cached links of every cached category of this type
                // value are deleted, then the categories themselves, before the new ones are
                // inserted.
                list.clear();
                try {
                    List<ServiceArticleType> servicearticletypes = serviceArticleTypeDao.queryList(Integer.parseInt(zhengqitype));
                    for (int j = 0; j < servicearticletypes.size(); j++) {
                        serviceLinkDao.deleteList(servicearticletypes.get(j).getSerTypeName(), servicearticletypes.get(j).getTypeValue());
                    }
                    serviceArticleTypeDao.deleteList(Integer.parseInt(zhengqitype));
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                // This local list hides the field, so the field is reached through
                // ZSTMainFragment.this.list below.
                List<ServiceArticleType> list = result.getData();
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < result.getData().size(); i++) {
                        try {
                            serviceArticleTypeDao.create(list.get(i));
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    ZSTMainFragment.this.list.addAll(list);
                    noContent.setVisibility(View.GONE);
                    linear_data.setVisibility(View.VISIBLE);
                    // The first server category becomes the selection and its links are fetched at
                    // once.
                    leftId = list.get(0).getId();
                    SerTypeName = list.get(0).getSerTypeName();
                    new LinkSort().execute();
                } else {
                    // An empty server list shows the empty view; the left list has already been
                    // cleared.
                    noContent.setVisibility(View.VISIBLE);
                    linear_data.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }

        }
    }

    //获取更新时间戳，有变化时重新加载分类
    private class GetTimeStampTask extends AsyncTask<Void, URL, TimeStatempJsonResult> {

        @Override
        protected TimeStatempJsonResult doInBackground(Void... voids) {
            TimeStampParam requestParameter = new TimeStampParam();
            requestParameter.setNewspaperGroupIdx(Integer.parseInt("2414"));
            requestParameter.setTypeValue(zhengqitype);
            HttpRequester httpRequester = new HttpRequester(context, 2);
            String m_listUrl = "https://cmsapi.example/api/Newspaper/GetUpdateTimeStamp";
            TimeStatempJsonResult Json = httpRequester.request(m_listUrl, requestParameter, TimeStatempJsonResult.class);
            return Json;
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult timeStatempJsonResult) {
            super.onPostExecute(timeStatempJsonResult);
            // A missing or empty stamp ends the task with nothing stored or reloaded.
            if (timeStatempJsonResult == null || timeStatempJsonResult.getTimeStamp().length() <= 0) {
                return;
            }
            timeStamp = timeStatempJsonResult.getTimeStamp();
            SharedPreferences.Editor editor = settings.edit();
            // The new stamp is saved per type value before comparing, so a later view creation
            // reads it as fragmentStatemp.
            editor.putString("fragmentStatemp"+zhengqitype, timeStamp);
            editor.commit();
            // Categories are reloaded only when the stamp differs from the one read at view
            // creation.
            if(!IsSameTimeStamp(timeStamp)){
                new GridLink().execute();
            }

        }

    }

    private class AddFollowTask extends AsyncTask<Void, URL, FollowResult> {

        @Override
        protected FollowResult doInBackground(Void... params) {
            HttpRequester httpRequester = new HttpRequester(context, 2);
            // The follow id goes in the path and the token in the query; the request body is null.
            String month = "https://cmsweb.example/api/GovWindowLinkApi/AddFollow/" + currentfollowid + "?Token=" + AppContents.getUserInfo().getSessionId();
            FollowResult json = httpRequester.request(month, null, FollowResult.class);
            return json;
        }

        @Override
        protected void onPostExecute(FollowResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // On success only the item at the saved position is marked followed; the server
                // message is shown whether or not the follow succeeded.
                if (result.isResult()) {
                    sort.get(currentClickPosition).setFollow(true);
                    adapter2.notifyDataSetChanged();
                }
                Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }



}
