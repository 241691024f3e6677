/*
 * Shows service links grouped by type as a list of titled grids, drawing first on rows cached in
 * local DAOs under type value 7. At startup and on each pull-to-refresh, GetTimeStamp fetches the
 * server's update stamp. If it differs from the saved stamp, ServiceSortTask downloads the groups,
 * replaces the cached rows and the shared `sort` list, then saves the stamp. Tapping a grid item
 * routes on its URL to a fixed screen, a classify list fetched by GetColumnTask, or a web page
 * with the session token appended. Login is requested first when needed.
 */
package com.raltetix.news.zunyirb.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.CityPlayActivity;
import com.raltetix.news.zunyirb.app.InteractiveActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.ModeNewActivity;
import com.raltetix.news.zunyirb.app.WebServiceActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.data.ClassifyRelation;
import com.raltetix.news.zunyirb.data.TimeStampParam;
import com.raltetix.news.zunyirb.db.dao.ClassifyDao;
import com.raltetix.news.zunyirb.db.dao.ClassifyRelationDao;
import com.raltetix.news.zunyirb.db.dao.ServiceArticleTypeDao;
import com.raltetix.news.zunyirb.db.dao.ServiceLinkDao;
import com.raltetix.news.zunyirb.net.data.ClassifyParam;
import com.raltetix.news.zunyirb.net.data.TimeStatempJsonResult;
import com.raltetix.news.zunyirb.newparam.ServiceSortParam;
import com.raltetix.news.zunyirb.result.ServiceArticleType;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.result.ServiceSortResult;
import com.raltetix.news.zunyirb.test.ReTaoChengAct;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.raltetix.news.zunyirb.view.NoContentView;
import com.raltetix.news.zunyirb.yanbian.DemoActivity;
import com.raltetix.news.zunyirb.yintan.life.LifeServiceListActivity;
import com.raltetix.news.zunyirb.yintan.life.YingtanLifeActivity;
import com.raltetix.news.zunyirb.yintan.service.YingtanServiceActivity;
import com.raltetix.news.zunyirb.yintan.zst.YingtanZSTActivity;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class FirsttabActivity extends BaseFragment {
    public static final String TAG = "FirsttabActivity";
    private ListView listview_sort;
    private View noContent;//没有数据时显示
    /**
     * The one list behind MySortAdapter: getLocalData fills it from the database, and each
     * finished ServiceSortTask clears and refills it, so the adapter shows changes after
     * notifyDataSetChanged.
     */
    private List<ServiceSortResult.Data> sort = new ArrayList<ServiceSortResult.Data>();
    private MySortAdapter SortAdapter;
    /**
     * Holds the URL of the last IsLogin item tapped while logged out, so onActivityResult can open
     * it once login returns; it stays null until such a tap.
     */
    private String serviceUrl;
    private ImageView back;
    private String blink_url;
    private String link_url;
    /**
     * Reassigned on every MySortAdapter.getView call, so it refers only to the grid of the row
     * bound most recently.
     */
    private DefineGirdView ser_grid;
    private SmartRefreshLayout smartRefreshLayout;
    private ServiceLinkDao serviceLinkDao;
    private ServiceArticleTypeDao serviceArticleTypeDao;
    private ClassifyList mClassifys = new ClassifyList();
    /**
     * ColumnIdlist, namelist and mUrls are parallel lists filled by GetColumnTask.onPostExecute:
     * index i in each describes the same classify entry.
     */
    private ArrayList<Integer> ColumnIdlist = new ArrayList<>();
    private ArrayList<String> namelist = new ArrayList<>();
    private ArrayList<String> mUrls = new ArrayList<>();
    /**
     * Id of the tapped item whose URL was empty; it is sent as the parent index of the classify
     * request and stamped on relations written by insertOrUpdate.
     */
    private long mServiceId;
    private ClassifyDao classifyDao;
    private ClassifyRelationDao classifyRelationDao;
    private FrameLayout titleBg;
    /**
     * Empty until GetTimeStamp succeeds; ServiceSortTask sends it with its request and saves it as
     * the service stamp once the reload succeeds.
     */
    private String timeStamp = "";
    private boolean isConnectNet;
    private String themeColor;

    /**
     * The grid click handler compares these against the lower-cased item URL, so they must stay
     * lower case to match; lifepepsiclassify is used as a prefix, so any text after classifyid
     * still matches.
     */
    private String LifePepsi = "aheading://lifepepsi/index";
    private String MobileGovBiz = "aheading://mobilegovbiz/index";
    private String ServiceHall = "aheading://servicehall/index";
    private String NotImplemented = "aheading://notimplemented";
    private String ReportNewsSubmit = "aheading://reportnews/submit";
    private String ThePartyMedia = "aheading://thepartymedia";
    private String ChuanXiSuo = "aheading://propagandaxistation/index";
    private String Volunteer = "aheading://volunteer/index";
    private String LvYouXinZhou = "aheading://travelxingzhou/index";
    private String TongCity = "aheading://cityactivity/index";
    private String TaoCity = "aheading://taocity/index";
    private String lifepepsiclassify = "aheading://lifepepsi/classify?classifyid";

    /**
     * Request code 0 is the one isLogin(0) uses, and result code 6 is taken as a finished login,
     * after which the saved serviceUrl is opened in WebServiceActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && 6 == resultCode) {
            Intent intent = new Intent(getActivity(), WebServiceActivity.class);
            // A URL holding "#IsLogin" is passed unchanged; any other gets "&Token=" plus the
            // session id, so "page?a=1&IsLogin" becomes "page?a=1&IsLogin&Token=abc" for session
            // "abc".
            if (serviceUrl.contains("#IsLogin") && serviceUrl.indexOf("#IsLogin") != -1l) {
                intent.putExtra("INTENT_LINK_URL", serviceUrl);
            } else {
                intent.putExtra("INTENT_LINK_URL", (serviceUrl + "&Token=" + AppContents.getUserInfo().getSessionId()));
            }

            startActivity(intent);
        }
    }

    /**
     * Builds the four DAOs on the helper from BaseFragment; a SQLException is only printed, which
     * leaves every DAO not yet built as null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            classifyDao = new ClassifyDao(getHelper());
            classifyRelationDao = new ClassifyRelationDao(getHelper());
            serviceLinkDao = new ServiceLinkDao(getHelper());
            serviceArticleTypeDao = new ServiceArticleTypeDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.service_view, container, false);
    }

    /**
     * refresh and initViews look views up through getView(), which exists only after onCreateView,
     * and initViews must run before find because find sets the adapter on listview_sort.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        themeColor = AppContents.getParameters().getThemeColor();
        refresh();
        initViews();
        find();
    }

    /**
     * Wires the title bar (a tap opens DemoActivity) and the back button, colours the header, and
     * looks up the list that find fills.
     */
    private void initViews() {
        titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
        titleBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DemoActivity.class));
            }
        });
        TextView title = (TextView) getView().findViewById(R.id.title);
        if ("9999".equals("2414")) {
            titleBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            title.setTextColor(Color.parseColor("#000000"));
        } else {
            // Color.parseColor throws IllegalArgumentException if the configured theme colour is
            // not a valid colour string.
            titleBg.setBackgroundColor(Color.parseColor(themeColor));
            title.setTextColor(Color.parseColor("#FFFFFF"));
        }
        back = (ImageView) getView().findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the host activity rather than popping the fragment.
                getActivity().finish();
            }
        });

        listview_sort = (ListView) getView().findViewById(R.id.service_list);
    }

    /**
     * Cached groups are loaded into sort synchronously before the adapter is made, so the first
     * draw shows them. GetTimeStamp is started before SortAdapter is set, which is safe because
     * its onPostExecute runs on the main thread only after this method returns; ServiceSortTask
     * later calls notifyDataSetChanged on SortAdapter.
     */
    private void find() {
        isConnectNet = NetUtils.isConnected(getActivity());
        try {
            getLocalData();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        new GetTimeStamp().execute();
        SortAdapter = new MySortAdapter(sort);

        listview_sort.setAdapter(SortAdapter);
    }

    /**
     * Each pull starts a fresh stamp check; every outcome of GetTimeStamp and ServiceSortTask
     * calls refreshFinish, so the spinner always closes.
     */
    public void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) this.getView().findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                new GetTimeStamp().execute();
            }
        });
    }

    private void refreshFinish() {
        // Closes the refresh header after a 100 ms delay.
        smartRefreshLayout.finishRefresh(100);
    }

    /**
     * Writes each entry with createOrUpdate and then creates a relation built from that entry,
     * parentId and the current mServiceId. The first SQLException ends the loop and propagates to
     * the caller.
     */
    private void insertOrUpdate(List<ClassifyInfo> data, long parentId) throws SQLException {
        for (ClassifyInfo parent : data) {
            classifyDao.createOrUpdate(parent);
            classifyRelationDao.create(new ClassifyRelation(parent, parentId, mServiceId));
        }
    }


    /**
     * A non-empty session id counts as logged in. Otherwise it starts LoginActivity for a result
     * with the given request code, using the slide-up animation, and returns false, so the caller
     * must not open the page itself.
     */
    private boolean isLogin(int flag) {
        boolean result = false;
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            result = true;
        } else {
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(loginIntent, flag);
            getActivity().overridePendingTransition(R.anim.push_up_in,
                    R.anim.push_up_out);
        }
        return result;
    }

    /**
     * Downloads the grouped service links for type value 7 and the current timeStamp, then
     * rebuilds both the cache and the shown list from them.
     */
    private class ServiceSortTask extends AsyncTask<URL, Void, ServiceSortResult> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected ServiceSortResult doInBackground(URL... params) {
            ServiceSortParam serviceSortParam = new ServiceSortParam();
            serviceSortParam.setNid(Integer.parseInt("2414"));
            serviceSortParam.setTypeValue(7);
            serviceSortParam.setT(timeStamp);
            HttpRequester requester = new HttpRequester(getActivity(), 2);
            return requester.request("https://portal.example/api/ServiceLinkApi/GetServiceLinkTypeList", serviceSortParam,
                    ServiceSortResult.class);
        }

        @Override
        protected void onPostExecute(ServiceSortResult result) {
            super.onPostExecute(result);
            // The spinner is closed first, whatever the result.
            refreshFinish();
            // Removes the no-content header left by an earlier failed run so headers do not stack.
            if (noContent != null) {
                listview_sort.removeHeaderView(noContent);
            }

            // Cleared before the null check, so a failed request empties the list and only the
            // no-content header remains, even where cached groups were shown before.
            sort.clear();
            if (result != null) {
                // Removes the cached rows for type 7: first each type's links by name and type
                // value, then the type rows. A SQLException stops the deletion, but the insert
                // loop below still runs.
                try {
                    List<ServiceArticleType> localSortType = serviceArticleTypeDao
                            .queryList(7);
                    for (int j = 0; j < localSortType.size(); j++) {
                        serviceLinkDao.deleteList(localSortType.get(j).getSerTypeName(), localSortType.get(j).getTypeValue());
                    }
                    serviceArticleTypeDao
                            .deleteList(7);
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                List<ServiceSortResult.Data> mData = result.getData();
                // Groups with no links are neither stored nor shown. Each link is saved with type
                // value 7 and its group's name, the same pair getLocalData queries by.
                for (ServiceSortResult.Data data : mData) {
                    List<ServiceLink> items = data.getServiceLink();
                    if (items.size() > 0) {
                        try {
                            serviceArticleTypeDao.create(data.getServiceArticleType());
                            for (int i = 0; i < items.size(); i++) {
                                items.get(i).setTypeValue(7);
                                items.get(i).setSerTypeName(data.getServiceArticleType().getSerTypeName());
                                serviceLinkDao.create(items.get(i));
                            }

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // The group is shown even if storing it failed, so the screen can hold
                        // groups the cache lacks.
                        sort.add(data);
                    }
                }
                SortAdapter.notifyDataSetChanged();
                // Saving the stamp only here means the next check with the same stamp skips the
                // download.
                AppContents.getParameters().setServiceTimeStamp(timeStamp);
            } else {
                // A new no-content view per failure, kept in noContent so the next run can remove
                // it.
                noContent = NoContentView.getView(getActivity());
                listview_sort.addHeaderView(noContent);
            }
        }
    }

    /**
     * 获取服务本地数据
     *
     * @throws SQLException
     */
    public void getLocalData() throws SQLException {
        // Appends to sort without clearing it. Each type row becomes one group whose links are
        // fetched by that type's name and value 7.
        List<ServiceArticleType> mtype = serviceArticleTypeDao.queryList(7);
        for (int i = 0; i < mtype.size(); i++) {
            ServiceArticleType typename = mtype.get(i);
            List<ServiceLink> servicelist = serviceLinkDao.queryServiceLinkList(typename.getSerTypeName(), 7);
            ServiceSortResult.Data data = new ServiceSortResult.Data(typename, servicelist);
            sort.add(data);
        }
    }


    /**
     * Adapter for one group's links inside its grid, reusing item views through the ViewHolder
     * stored as the view tag.
     */
    private class SerGridView extends BaseAdapter {
        private List<ServiceLink> Classify;

        public SerGridView(List<ServiceLink> classify) {
            Classify = classify;
        }

        @Override
        public int getCount() {
            return Classify.size();
        }

        @Override
        public ServiceLink getItem(int position) {
            return Classify.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.eveygird_item,
                        null);
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.service_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ServiceLink data = getItem(position);
            String name = data.getDetail();
            // Labels are cut to six characters, so "ABCDEFGH" shows as "ABCDEF"; a null detail is
            // passed to setText as is.
            if (name != null && name.length() > 6) {
                name = name.substring(0, 6);
            }
            viewHolder.name.setText(name);
            if (data.getImageFile() != null && (data.getImageFile().contains("http://") || data.getImageFile().contains("https://"))) {
                Glide.with(getActivity().getApplicationContext()).load(data.getImageFile()).placeholder(R.drawable.default_image).error(R.drawable.default_image).centerCrop().into(viewHolder.icon);
            } else {
                Glide.with(getActivity().getApplicationContext()).load("https://media.example" + data.getImageFile()).centerCrop().placeholder(R.drawable.default_image).error(R.drawable.default_image).into(viewHolder.icon);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
        }

    }

    /**
     * One row per group: its type name in the theme colour above a DefineGirdView bound to that
     * group's links. It holds the same list object as the fragment's sort field.
     */
    public class MySortAdapter extends BaseAdapter {
        private List<ServiceSortResult.Data> sort;

        public MySortAdapter(List<ServiceSortResult.Data> sort) {
            this.sort = sort;
        }

        @Override
        public int getCount() {
            return sort.size();
        }

        @Override
        public ServiceSortResult.Data getItem(int position) {
            return sort.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.sortevery,
                        null);
                viewHolder.sortname = (TextView) convertView
                        .findViewById(R.id.name_eveysort);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final ServiceSortResult.Data data = getItem(position);
            List<ServiceLink> item = data.getServiceLink();
            viewHolder.sortname.setText(data.getServiceArticleType()
                    .getSerTypeName());
            viewHolder.sortname.setTextColor(Color.parseColor(themeColor));
            // The grid is looked up on every bind rather than kept in the ViewHolder, and gets a
            // new click listener and a new SerGridView each time, so a recycled row never keeps an
            // older group's items.
            ser_grid = (DefineGirdView) convertView.findViewById(R.id.ser_gridview);
            ser_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // This position shadows the row's position; the item comes from the grid's own
                    // adapter.
                    ServiceLink item = (ServiceLink) parent.getItemAtPosition(position);
                    String servUrl = item.getUrl();
                    // Only non-empty URLs are routed. Four exact matches open fixed screens, three
                    // prefixes open classify lists with type ids 20, 21 and 22, and two prefixes
                    // store a new fragment in the static Constants.usefragment before starting
                    // BaseFragmentActivity, so it must be set before startActivity.
                    if (servUrl != null && servUrl.length() > 0) {
                        if (MobileGovBiz.equals(servUrl.toLowerCase())) {
                            Intent intent = new Intent(getActivity(), YingtanZSTActivity.class);
                            startActivity(intent);
                        } else if (ServiceHall.equals(servUrl.toLowerCase())) {
                            Intent intent = new Intent(getActivity(), YingtanServiceActivity.class);
                            startActivity(intent);
                        } else if (LifePepsi.equals(servUrl.toLowerCase())) {
                            Intent intent = new Intent(getActivity(), YingtanLifeActivity.class);
                            startActivity(intent);
                        } else if (ReportNewsSubmit.equals(servUrl.toLowerCase())) {
                            Intent intent = new Intent(getActivity(), InteractiveActivity.class);
                            startActivity(intent);
                        } else if (servUrl.toLowerCase().startsWith(ChuanXiSuo)) {
                            // Opens a classify list under this fixed title and type id through
                            // getDataList.
                            getDataList("传习所", 20l);
                        } else if (servUrl.toLowerCase().startsWith(Volunteer)) {
                            getDataList("志愿者", 21l);
                        } else if (servUrl.toLowerCase().startsWith(LvYouXinZhou)) {
                            getDataList("旅游兴州", 22l);
                        } else if (servUrl.toLowerCase().startsWith(TongCity)) {
                            Constants.usefragment = new CityPlayActivity();
                            Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                            startActivity(intent);
                        } else if (servUrl.toLowerCase().startsWith(TaoCity)) {
                            Constants.usefragment = new ReTaoChengAct();
                            Intent intent = new Intent(getActivity(), BaseFragmentActivity.class);
                            startActivity(intent);
                        } else if (LifePepsi.equals(servUrl.toLowerCase())) {
                            Intent intent = new Intent(getActivity(), YingtanLifeActivity.class);
                            getActivity().startActivity(intent);
                        } else if (servUrl.toLowerCase().startsWith(lifepepsiclassify)) {
                            // Takes everything from the first '=' on and parses the text after that
                            // character, up to any '&' or '#', as an int; for
                            // "...classify?classifyid=12&IsLogin" this gives 12.
                            // A missing '=' makes substring throw, and non-digit text before '&'
                            // or '#' throws NumberFormatException.
                            final String classifyid = servUrl.substring(servUrl.indexOf("="));
                            int txt = Integer.parseInt(classifyid.substring(1, classifyid.length()).split("[&#]")[0]);
                            // An URL with IsLogin opens DefaultWeb only when a session exists;
                            // then "#IsLogin" URLs pass unchanged and any other gets "&Token="
                            // plus the session id.
                            if (servUrl.indexOf("IsLogin") != -1l) {
                                if (isLogin(0)) {
                                    Intent intent = new Intent(getActivity(), DefaultWeb.class);
                                    if (servUrl.contains("#IsLogin") && servUrl.indexOf("#IsLogin") != -1) {
                                        intent.putExtra("INTENT_LINK_URL", servUrl);
                                    } else {
                                        intent.putExtra("INTENT_LINK_URL", (servUrl + "&Token=" + AppContents.getUserInfo().getSessionId()));
                                    }
                                    getActivity().startActivity(intent);
                                }
                            } else {
                                if (servUrl.indexOf("?") != -1) {
                                    Intent intent = new Intent(getActivity(), LifeServiceListActivity.class);
                                    // The id parsed above goes to the list screen under the extra
                                    // name CLASSFYID.
                                    intent.putExtra("CLASSFYID", txt);
                                    getActivity().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getActivity(), DefaultWeb.class);
                                    intent.putExtra("INTENT_LINK_URL", servUrl);
                                    getActivity().startActivity(intent);
                                }
                            }

                        } else if (servUrl.indexOf("IsLogin") != -1l) {
                            if (isLogin(0)) {
                                Intent intent = new Intent(getActivity(), WebServiceActivity.class);
                                intent.putExtra("title", item.getDetail());
                                if (servUrl.contains("#IsLogin") && servUrl.indexOf("#IsLogin") != -1) {
                                    intent.putExtra("INTENT_LINK_URL", servUrl);
                                } else {
                                    intent.putExtra("INTENT_LINK_URL", (servUrl + "&Token=" + AppContents.getUserInfo().getSessionId()));
                                }
                                startActivity(intent);
                            } else {
                                serviceUrl = servUrl;
                            }

                        } else if (servUrl.indexOf("?") == -1) {
                            blink_url = servUrl + "?Token="
                                    + AppContents.getUserInfo().getSessionId();
                            Intent intent = new Intent(getActivity(),
                                    WebServiceActivity.class);
                            intent.putExtra("title",
                                    item.getDetail());
                            intent.putExtra("INTENT_LINK_URL",
                                    blink_url);
                            startActivity(intent);
                        } else if (servUrl.indexOf("?") != -1) {
                            link_url = servUrl
                                    + "&Token="
                                    + AppContents.getUserInfo().getSessionId();
                            Intent intent = new Intent(getActivity(),
                                    WebServiceActivity.class);
                            intent.putExtra("title",
                                    item.getDetail());
                            intent.putExtra("INTENT_LINK_URL",
                                    link_url);
                            startActivity(intent);
                        }
                    } else {
                        // A null or empty URL uses the item's id as parent index and fetches
                        // classify entries for type 7, opening them under the item's detail as
                        // title.
                        mServiceId = Long.parseLong(String.valueOf(item.getId()));
                        new GetColumnTask("https://portal.example/api/Article/Classify", item.getDetail()).execute(7l, mServiceId);
                    }
                }
            });
            SerGridView mAdapter = new SerGridView(item);
            ser_grid.setAdapter(mAdapter);
            return convertView;
        }

        private class ViewHolder {
            public TextView sortname;

        }

    }

    /**
     * Fetches the classify entries for a fixed type id with parent index 0 and shows them under
     * the given title.
     */
    private void getDataList(String listtitle, Long type) {
        new GetColumnTask("https://portal.example/api/Article/Classify", listtitle).execute(type, 0l);
    }

    /**
     * params[0] is the type id and the optional params[1] the parent index. After the request,
     * ModeNewActivity is always opened, even when the request failed.
     */
    private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {
        private String mUrl;
        private String title;

        public GetColumnTask(String Url, String title) {
            mUrl = Url;
            this.title = title;
        }

        @Override
        protected List<ClassifyInfo> doInBackground(Long... params) {
            List<ClassifyInfo> classifyList = null;
            // Any exception, network or parsing, is printed and leads to a null result.
            try {
                HttpRequester requester = new HttpRequester(getActivity(), 2);
                long type = params[0];
                ClassifyParam mParam = new ClassifyParam();
                mParam.setNid("2414");
                mParam.setTypeId(String.valueOf(type));
                if (params.length > 1) {
                    mParam.setPidx(String.valueOf(params[1]));
                }

                classifyList = requester.request(mUrl, mParam, ClassifyList.class);
                if (classifyList != null && classifyList != null) {
                    int size = classifyList.size();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return classifyList;
        }

        @Override
        protected void onPostExecute(List<ClassifyInfo> result) {
            // The lists are cleared first so entries from an earlier tap do not carry over. On a
            // null or empty result they stay empty and mClassifys keeps its older contents.
            namelist.clear();
            ColumnIdlist.clear();
            mUrls.clear();
            if (result != null && result.size() > 0) {
                for (ClassifyInfo mClassify : result) {
                    String name = mClassify.getName();
                    namelist.add(name);
                    // The cast keeps only the low 32 bits, so an id above Integer.MAX_VALUE would
                    // arrive changed.
                    int id = (int) mClassify.getId();
                    ColumnIdlist.add(id);
                    Logger.log(TAG, name);
                    String url = mClassify.getUrl();
                    mUrls.add(url);
                }
                mClassifys.clear();
                mClassifys.addAll(result);
            }

            Intent intent = new Intent(getActivity(), ModeNewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("flag", 7);
            intent.putStringArrayListExtra("namelist", namelist);
            intent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
            intent.putStringArrayListExtra("mUrls", mUrls);
            startActivity(intent);

        }


    }

    /**
     * Asks the server for the update stamp of type "7", which decides whether the service list
     * must be downloaded again.
     */
    private class GetTimeStamp extends
            AsyncTask<URL, Void, TimeStatempJsonResult> {
        @Override
        protected TimeStatempJsonResult doInBackground(URL... params) {
            TimeStatempJsonResult result = null;
            HttpRequester requester = new HttpRequester(getActivity(), 2);
            TimeStampParam timeStampParam = new TimeStampParam();
            timeStampParam.setNewspaperGroupIdx(Integer
                    .parseInt("2414"));
            timeStampParam.setTypeValue("7");
            result = requester.request("https://gateway.example/api/Newspaper/GetUpdateTimeStamp", timeStampParam,
                    TimeStatempJsonResult.class);

            return result;
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // The stamp is turned into text for comparison with the saved one: saved "100"
                // against a returned 101 gives "101", which differs and starts a reload.
                timeStamp = "" + result.getTimeStamp();

                if (!AppContents.getParameters().getServiceTimeStamp()
                        .equals(timeStamp)) {
                    // Saved by ServiceSortTask only after the reload succeeds, so a failed
                    // request is retried on the next check.
                    new ServiceSortTask().execute();
                } else {
                    refreshFinish();
                }
            } else {
                // A failed stamp request leaves the list as it is and only closes the spinner.
                refreshFinish();
            }
        }
    }

}
