/*
 * Shows the categories of one column type as a list, with the selected category's content in a
 * child ZhengqiGridviewFragment. When the view is created, it first fills from the local database,
 * then GetTimeStampTask asks the server for an update timestamp. If that differs from the stamp
 * saved in SharedPreferences under "fragmentStatemp" plus the type, GridLink downloads the
 * category list, replaces the stored rows, saves the new stamp and rebuilds the screen. The
 * parallel lists strs and pids are shared by the adapter, the click handler and both load paths.
 * initView must run before any load, because loads touch its views and adapter.
 */
package com.raltetix.news.zunyirb.yintan;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.data.TimeStampParam;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.ServiceArticleTypeDao;
import com.raltetix.news.zunyirb.db.dao.ServiceLinkDao;
import com.raltetix.news.zunyirb.net.data.TimeStatempJsonResult;
import com.raltetix.news.zunyirb.newparam.LinkSortParam;
import com.raltetix.news.zunyirb.result.ServiceArticleType;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ZhengqiGridviewFragment myFragment;

    private ListView listView;
    private MainAdapter adapter;
    private RelativeLayout noContent;
    private LinearLayout linear_data;
    private Activity context;

    private ServiceLinkDao serviceLinkDao;
    private ServiceArticleTypeDao serviceArticleTypeDao;

    @Override
    public void onAttach(Activity activity) {
        // context is reused later for the preferences file, the adapter and each HttpRequester.
        this.context = getActivity();
        super.onAttach(activity);
    }

    /**
     * strs and pids are parallel: index i holds a category's name and its id. They are always
     * cleared and refilled together, so a list position maps to both.
     */
    private List<String> strs = new ArrayList<>();    //存储列表
    private List<Integer> pids = new ArrayList<>();
    private String zhengqitype;//专栏的tpye
    private String themeColor;
    private boolean isNeedNew = true;
    /**
     * Latest server stamp; GridLink sends it and, after a non-empty answer, saves it as the local
     * stamp.
     */
    private String timeStamp = "";

    /**
     * param2 becomes the column type value, which later code parses as an int, so it must be a
     * numeric string such as "10".
     */
    public static MainFragment newInstance(String param2, String themeColor) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_ALBUM_INDEX", param2);
        args.putString("themeColor", themeColor);
        fragment.setArguments(args);
        return fragment;
    }

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // zhengqitype is set only from these arguments; the database queries and requests below
        // parse it with Integer.parseInt.
        if (getArguments() != null) {
            zhengqitype = getArguments().getString("EXTRA_ALBUM_INDEX");
            themeColor = getArguments().getString("themeColor");
        }
        // A failure here is only printed, and the DAO fields stay null.
        try {
            serviceLinkDao = new ServiceLinkDao(getHelper());
            serviceArticleTypeDao = new ServiceArticleTypeDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private SharedPreferences settings;//用户信息

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment, null);
        settings = context.getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);//创建文件
        // With no stored stamp the default "0" is compared, so the first open downloads whenever
        // the server returns a non-empty stamp other than "0".
        fragmentStatemp = settings.getString("fragmentStatemp" + zhengqitype, "0");
        // initView must come before getData, since getLocalData changes noContent, linear_data and
        // adapter.
        initView(view);
        getData();
        return view;
    }

    private volatile DatabaseHelper mHelper;

    /**
     * Same lazy, cached helper as the activity's, obtained through the host activity.
     */
    public DatabaseHelper getHelper() {
        if (mHelper == null) {
            mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
        }
        return mHelper;
    }

    /**
     * Local rows are shown at once on the main thread; a read failure is only printed, and the
     * timestamp check is still started.
     */
    private void getData() {
        try {
            getLocalData();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        new GetTimeStampTask().execute();//timestamp
    }

    /**
     * This only warns when the page becomes visible while resumed and offline; it does not reload
     * anything.
     */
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
     * Rebuilds both lists from stored rows of this type in query order, then shows the first
     * category in the child with ISSHOW false. Example: rows A (id 5) and B (id 7) give strs [A,
     * B] and pids [5, 7], and the child gets 5 and "A". With no rows, the empty view is shown
     * instead.
     */
    private void getLocalData() throws SQLException {
        strs.clear();
        pids.clear();
        List<ServiceArticleType> articleTypeList = serviceArticleTypeDao.queryList(Integer.parseInt(zhengqitype));
        for (int i = 0; i < articleTypeList.size(); i++) {
            strs.add(articleTypeList.get(i).getSerTypeName());
            pids.add(articleTypeList.get(i).getId());
        }
        if (pids.size() > 0) {
            noContent.setVisibility(View.GONE);
            linear_data.setVisibility(View.VISIBLE);
            myFragment = new ZhengqiGridviewFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, myFragment);// 替换fragment
            Bundle bundle = new Bundle();
            bundle.putInt("ZHEGNQILISTTYPY", pids.get(0));
            bundle.putString("ZHEGNQITYPENAME", strs.get(0));
            bundle.putString("EXTRA_ALBUM_INDEX", zhengqitype);
            bundle.putBoolean("ISSHOW", false);
            myFragment.setArguments(bundle);
            fragmentTransaction.commit();

        } else {
            noContent.setVisibility(View.VISIBLE);
            linear_data.setVisibility(View.GONE);
        }
        // The adapter was built over strs, so notifying redraws the list with the refreshed names.
        adapter.notifyDataSetChanged();
    }

    private String fragmentStatemp;

    /**
     * A null or empty server value counts as the same and never triggers a download. Otherwise it
     * is a plain string compare: stored "0" against server "42" gives false, so GridLink runs.
     */
    private boolean IsSameTimeStamp(String serverStatemp) {
        if (serverStatemp == null || serverStatemp.equals(""))
            return true;
        return fragmentStatemp.equals(serverStatemp);
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.listview);
        linear_data = (LinearLayout) view.findViewById(R.id.linear_data);
        noContent = (RelativeLayout) view.findViewById(R.id.no_content);
        noContent.setVisibility(View.GONE);
        // The empty view is sized to full screen width and three quarters of its height: a
        // 1080x1920 screen gives 1080x1440.
        noContent.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenW(getActivity()), ScreenUtils.getScreenH(getActivity()) * 3 / 4));
        adapter = new MainAdapter(context, strs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        adapter.setmPosition(position);
        adapter.notifyDataSetChanged();
        if (pids.size() > 0) {
            noContent.setVisibility(View.GONE);
            linear_data.setVisibility(View.VISIBLE);
            myFragment = new ZhengqiGridviewFragment();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container, myFragment);// 替换fragment
            Bundle bundle = new Bundle();
            bundle.putInt("ZHEGNQILISTTYPY", pids.get(position));
            bundle.putString("ZHEGNQITYPENAME", strs.get(position));
            bundle.putString("EXTRA_ALBUM_INDEX", zhengqitype);
            bundle.putBoolean("ISSHOW", true);
            myFragment.setArguments(bundle);
            fragmentTransaction.commit();
        } else {
            noContent.setVisibility(View.VISIBLE);
            linear_data.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the update stamp in the background, and on the main thread starts GridLink only for
     * a non-empty stamp that differs from the stored one; in every other case nothing changes.
     */
    private class GetTimeStampTask extends AsyncTask<Void, URL, TimeStatempJsonResult> {

        @Override
        protected TimeStatempJsonResult doInBackground(Void... params) {
            TimeStampParam tspParam = new TimeStampParam();
            tspParam.setNewspaperGroupIdx(Integer.parseInt("2414"));
            // The type value goes out as the raw string here, while GridLink sends it as an int.
            tspParam.setTypeValue(zhengqitype);
            HttpRequester httpRequester = new HttpRequester(context, 2);
            TimeStatempJsonResult result =
                    httpRequester.request("https://cmsapi.example/api/Newspaper/GetUpdateTimeStamp", tspParam, TimeStatempJsonResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult result) {

            super.onPostExecute(result);
            if (result != null) {
                if (result.getTimeStamp().length() > 0) {
                    // The stamp is kept in the field because GridLink reads timeStamp both to send
                    // it and to save it.
                    timeStamp = result.getTimeStamp();
                    if (!IsSameTimeStamp(timeStamp)) {/**比较本地和服务器时间戳**/
                        new GridLink().execute();//新數據請求網絡
                    }
                }
            }
        }
    }

    private class GridLink extends AsyncTask<URL, Void, LinkListDataResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LinkListDataResult doInBackground(URL... params) {
            LinkSortParam sortParam = new LinkSortParam();
            sortParam.setNid(Integer.parseInt("2414"));
            // An empty type value falls back to 10.
            if (!"".equals(zhengqitype) && zhengqitype.length() > 0) {
                sortParam.setTypeValue(Integer.parseInt(zhengqitype));
            } else {
                sortParam.setTypeValue(10);
            }
            sortParam.setT(timeStamp);
            HttpRequester httpRequester = new HttpRequester(context, 2);
            LinkListDataResult result =
                    httpRequester.request("https://cmsweb.example//api/GovWindowLinkApi/GetServiceAriticleTypeListNew", sortParam, LinkListDataResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(LinkListDataResult result) {

            super.onPostExecute(result);
            // If the fragment has been detached before the answer arrives, neither the database
            // nor the views are touched.
            if (getActivity() == null) {
                return;
            }
            // An empty or failed response keeps the old rows, in the database and on screen.
            if (result != null && result.getData().size() > 0) {
                strs.clear();
                pids.clear();
                // The new timestamp is stored only once its list has come, so a failed or empty
                // answer is asked for again on the next open.
                SharedPreferences.Editor editor = settings.edit();
                /*存储最新更新的时间戳*/
                editor.putString("fragmentStatemp" + zhengqitype, timeStamp);
                editor.commit();
                // Each existing category's links are deleted first, matched by name and type
                // value, then the categories of this type. A SQL failure is only printed, and the
                // new rows are still inserted.
                try {
                    List<ServiceArticleType> articles1 = serviceArticleTypeDao.queryList(Integer.parseInt(zhengqitype));
                    for (int i = 0; i < articles1.size(); i++) {
                        serviceLinkDao.deleteList(articles1.get(i).getSerTypeName(), articles1.get(i).getTypeValue());
                    }
                    serviceArticleTypeDao.deleteList(Integer.parseInt(zhengqitype));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                List<ServiceArticleType> articles = result.getData();
                for (int i = 0; i < result.getData().size(); i++) {
                    // Each row is inserted separately; a failed insert drops only that row from
                    // both lists, so strs and pids stay aligned.
                    try {
                        serviceArticleTypeDao.create(articles.get(i));
                        strs.add(result.getData().get(i).getSerTypeName());
                        pids.add(result.getData().get(i).getId());
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                if (pids.size() > 0) {
                    noContent.setVisibility(View.GONE);
                    linear_data.setVisibility(View.VISIBLE);
                    myFragment = new ZhengqiGridviewFragment();
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment_container, myFragment);// 替换fragment
                    Bundle bundle = new Bundle();
                    bundle.putInt("ZHEGNQILISTTYPY", pids.get(0));
                    bundle.putString("ZHEGNQITYPENAME", strs.get(0));
                    bundle.putString("EXTRA_ALBUM_INDEX", zhengqitype);
                    bundle.putBoolean("ISSHOW", false);
                    myFragment.setArguments(bundle);
                    // This callback can run after the activity has saved its state, where commit()
                    // would throw; commitAllowingStateLoss lets the swap go through.
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    noContent.setVisibility(View.VISIBLE);
                    linear_data.setVisibility(View.GONE);
                }

                // The names list now holds the downloaded categories in response order.
                adapter.notifyDataSetChanged();
            }

        }
    }
}
