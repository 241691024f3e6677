/*
 * Shows a screen of grouped service links above a paged list of pinned and regular articles, all
 * loaded by background AsyncTasks. LinkSort fetches the link categories and LinkTask fetches
 * article pages. Both first look in CacheDao under a key made of the endpoint plus the JSON of the
 * request parameters, and write network results back to that cache. Pull-to-refresh runs
 * GetTimeStamp. When it returns a timestamp, both tasks rerun from page one, and any cached entry
 * saved under a different timestamp is fetched again. Tapping a link either opens
 * WebServiceActivity with the session token appended, sends the user to login first, or loads a
 * classification list and opens ModeNewActivity. onCreate must set themeColor, mGson and the DAOs
 * before onActivityCreated builds the views and starts the tasks.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.NewNewsArticleListAdapter;
import com.raltetix.news.zunyirb.adapter.SkipNewsDetail;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.data.CacheData;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.data.TimeStampParam;
import com.raltetix.news.zunyirb.db.dao.CacheDao;
import com.raltetix.news.zunyirb.db.dao.ServiceArticleTypeDao;
import com.raltetix.news.zunyirb.db.dao.ServiceLinkDao;
import com.raltetix.news.zunyirb.net.data.ClassifyParam;
import com.raltetix.news.zunyirb.net.data.TimeStatempJsonResult;
import com.raltetix.news.zunyirb.newparam.LinkParam;
import com.raltetix.news.zunyirb.newparam.LinkSortParam;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.result.LinkSortResult;
import com.raltetix.news.zunyirb.result.ReArticleList;
import com.raltetix.news.zunyirb.result.ServiceArticleType;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.util.MediaController;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.raltetix.news.zunyirb.view.DefineListview;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 本模块是政企之窗
 * 先获取分类菜单信息列表，再获取展示列表
 */



public class ZhengqiActivity extends BaseFragment implements View.OnClickListener, NewNewsArticleListAdapter.OnFullScreenListener {
    public static final String placeholderText = null;
    /**
     * Tag passed to Logger.debug when GetColumnTask lists the classification names it received.
     */
    public final static String TAG = " ZhengqiActivity";
    /**
     * Sent as the classify index of every LinkTask request; nothing in this class reassigns it, so
     * it stays 0.
     */
    private int flag = 0; // 请求的分类索引

    // 返回键
    private ImageView back;
    /**
     * Placeholder shown in place of the three lists when they are all empty; initViews sizes it to
     * the screen width and three quarters of the screen height.
     */
    private RelativeLayout noContent;
    private DefineListview toplistview;
    private DefineListview foot_listview;
    /**
     * Column name handed to SkipNewsDetail, together with column_getId, when an article is opened.
     */
    private String column_name = "新闻";
    private SharedPreferences settings;
    /**
     * Link URL built for a link that has no query string, so the token is added with "?Token=".
     */
    private String blink_url;
    /**
     * Link URL built for a link that already has a query string, so the token is added with
     * "&Token=".
     */
    private String link_url;
    /**
     * Link that needed login, kept here so onActivityResult can open it once login succeeds.
     */
    private String serviceUrl;
    //头部背景
    private FrameLayout titleBg;
    //主题色
    private String themeColor;
    /**
     * Created only when a LinkTask result contains pinned articles, so it can still be null;
     * LinkTask checks for null before notifying it.
     */
    private NewNewsArticleListAdapter mTopNewsListAdapter;
    private NewNewsArticleListAdapter mNewsListAdapter;
    /**
     * Backing lists for the pinned and regular article adapters; changed only in
     * LinkTask.onPostExecute, and cleared there on first-page loads.
     */
    private List<Article> topList = new ArrayList<Article>();
    private List<Article> ArticleList = new ArrayList<Article>();
    private LinkTask getfeedbacktask;
    private MySortAdapter SortAdapter;
    /**
     * The same list object is held by MySortAdapter, so changing it here and calling
     * notifyDataSetChanged updates the category rows.
     */
    private List<LinkSortResult.Data> sort = new ArrayList<LinkSortResult.Data>();
    /**
     * Local store of the categories and their links, filled by LinkSort; getLocalData reads it
     * back with type value 10.
     */
    private ServiceArticleTypeDao serviceArticleTypeDao;
    private ServiceLinkDao serviceLinkDao;

    // 页码
    private int mPageIndex;
    // 服务id
    private long mServiceId;
    //分类数据
    private ClassifyList mClassifys = new ClassifyList();
    /**
     * Index-aligned with namelist and mUrls: entry i of each comes from the same ClassifyInfo, and
     * all three are passed to ModeNewActivity.
     */
    private ArrayList<Integer> ColumnIdlist = new ArrayList<Integer>();
    private ArrayList<String> namelist = new ArrayList<String>();
    private ArrayList<String> mUrls = new ArrayList<String>();
    //栏目id
    private Long column_getId;
    //缓存都所用的查询语句，以网络地址加参数为查询语句
    private String querykey;
    private Gson mGson;
    //判断是否是缓存数据，以便进行数据的存储或者更新
    private Boolean isCache = true;
    private CacheDao cachedao = null;

    private SmartRefreshLayout smartRefreshLayout;//刷新组件对象

    //时间戳，判断是否更新内容
    private String timeStamp = "";
    /**
     * Set only by a successful GetTimeStamp. Until then LinkTask uses any cached page without
     * comparing timestamps.
     */
    private Boolean isJoinTimeStatmp = false;

    /**
     * 分类列表适配器
     */
    public class MySortAdapter extends BaseAdapter{

        /**
         * The fragment's sort list itself, not a copy, so getCount reflects every change made by
         * LinkSort.
         */
        private List<LinkSortResult.Data> sort;

        public MySortAdapter(List<LinkSortResult.Data> sort) {
            this.sort = sort;
        }

        @Override
        public int getCount() {
            return sort.size();
        }

        @Override
        public LinkSortResult.Data getItem(int position) {
            return sort.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; rows have no stable identity of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView==null) {
                holder=new ViewHolder();
                convertView=View.inflate(ZhengqiActivity.this.getContext(), R.layout.sortevery, null);
                holder.sortname= (TextView) convertView.findViewById(R.id.name_eveysort);
                convertView.setTag(holder);
            } else {
                holder= (ViewHolder) convertView.getTag();
            }
            final LinkSortResult.Data results=getItem(position);
            final List<ServiceLink> serviceLink=results.getServiceLink();
            // Color.parseColor throws IllegalArgumentException if themeColor is not a parsable
            // color string.
            holder.sortname.setTextColor(Color.parseColor(themeColor));
            holder.sortname.setText(results.getServiceArticleType().getSerTypeName());
            DefineGirdView sortgrid= (DefineGirdView) convertView.findViewById(R.id.ser_gridview);
            // A new SerGridView wraps this category's link list, so each row's grid lists only its
            // own links.
            SerGridView adapter=new ZhengqiActivity.SerGridView(serviceLink);
            sortgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    final ServiceLink service= (ServiceLink) parent.getItemAtPosition(p);
                    String columnUrl=service.getUrl();
                    if (columnUrl!=null&&columnUrl.length()>0){
                        if (columnUrl.indexOf("IsLogin")!=-1){
                            if (isLogin(0)){
                                Intent intent = new Intent(getActivity(), WebServiceActivity.class);
                                intent.putExtra("title", service.getDetail());
                                // The token is appended only when the URL does not contain
                                // "#IsLogin"; URLs with that marker are opened as they are.
                                if(!(columnUrl.contains("#IsLogin")&&columnUrl.indexOf("#IsLogin")!=-1)){
                                    intent.putExtra("INTENT_LINK_URL", columnUrl+"&Token="+AppContents.getUserInfo().getSessionId());
                                }else{
                                    intent.putExtra("INTENT_LINK_URL", columnUrl);
                                }
                                startActivity(intent);
                            }else{
                                // isLogin has already started LoginActivity with request code 0;
                                // the URL waits here until onActivityResult reopens it.
                                serviceUrl=columnUrl;
                            }
                        }else if (columnUrl.indexOf("?")==-1){
                            blink_url=columnUrl+"?Token=";
                            blink_url=blink_url+AppContents.getUserInfo().getSessionId();
                            Intent intent = new Intent(getActivity(), WebServiceActivity.class);
                            intent.putExtra("title", service.getDetail());
                            intent.putExtra("INTENT_LINK_URL", blink_url);
                            startActivity(intent);
                        }else if (columnUrl.indexOf("?")!=-1){
                            link_url=columnUrl+"&Token=";
                            link_url=link_url+AppContents.getUserInfo().getSessionId();
                            Intent intent = new Intent(getActivity(), WebServiceActivity.class);
                            intent.putExtra("title", service.getDetail());
                            intent.putExtra("INTENT_LINK_URL", link_url);
                            startActivity(intent);
                        }

                    }else {
                        // Remembered as the parent id for the classification request below.
                        mServiceId = service.getId();
                        // Passes 10 as the type id and the service id as the parent index, and
                        // uses the link's detail text as the title of the screen that opens next.
                        new ZhengqiActivity.GetColumnTask("https://web.newsportal.example/api/Article/Classify", service.getDetail()).execute(Long.valueOf(10),mServiceId);
                    }
                }
            });
            sortgrid.setAdapter(adapter);
            return convertView;
        }

        private class ViewHolder {
            public TextView sortname;
        }
    }
    /**
     * Grid adapter for the links of one category; each cell shows an icon and a name.
     */
    private class SerGridView extends BaseAdapter{

        private List<ServiceLink> Classify;
        public SerGridView(List<ServiceLink> Classify) {
            this.Classify = Classify;
        }

        @Override
        public int getCount() {
            return Classify.size();
        }

        @Override
        public ServiceLink getItem(int p) {
            return Classify.get(p);
        }

        @Override
        public long getItemId(int p) {
            return p;
        }

        @Override
        public View getView(int p, View convertView, ViewGroup parent) {
            final ZhengqiActivity.SerGridView.ViewHolder holder;
            if (convertView == null) {
                holder= new ZhengqiActivity.SerGridView.ViewHolder();
                convertView=View.inflate(getContext(), R.layout.eveygird_item, null);
                holder.icon= (ImageView) convertView.findViewById(R.id.service_icon);
                holder.name= (TextView) convertView.findViewById(R.id.service_name);
                convertView.setTag(holder);
            } else {
                holder = (ZhengqiActivity.SerGridView.ViewHolder) convertView.getTag();
            }

            ServiceLink classify=getItem(p);
            String serviceName =classify.getDetail();
            // Names are cut to at most six characters to fit the cell, so an eight-character name
            // keeps its first six.
            if(serviceName!=null&&serviceName.length()>6){
                serviceName =serviceName.substring(0,6);
            }
            holder.name.setText(serviceName);
            String imageUrl = classify.getImageFile();
            // A non-empty image path that does not start with "http" is treated as relative and
            // prefixed with the CMS host; absolute URLs are used as they are.
            if(imageUrl!=null&&imageUrl.length()>0){
                if (!imageUrl.startsWith("http")){
                    imageUrl ="https://cms.newsportal.example"+imageUrl ;
                }
            }

            // Loads with the application context, centre-cropped, showing default_image while
            // loading and when loading fails.
            Glide.with(getActivity().getApplicationContext())
                    .load(imageUrl)
                    .centerCrop()

                    .error(R.drawable.default_image)
                    .placeholder(R.drawable.default_image)
                    .into(holder.icon);
            return convertView;
        }

        private class ViewHolder{
            ImageView icon;
            TextView name;
        }
    }
    /**
     * 初始化view视图
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();  // 绑定组件id
        find();  // 绑定查找设置事件


        refresh();  // 绑定刷新设置事件
        new LinkSort().execute();
        new LinkTask(true).execute();  // 访问数据任务
    }

    /**
     * 绑定view组件id
     */
    private void initViews(){
        // Needs themeColor, which onCreate reads before this runs.
        titleBg=(FrameLayout)getView().findViewById(R.id.title_bg);//获取到头部背景
        titleBg.setBackgroundColor(Color.parseColor(themeColor));//为头部设置背景的颜色
        toplistview =getView().findViewById((R.id.create_toplist));  // 置顶列表组件对象
        foot_listview =getView().findViewById(R.id.footlist);  // 文章列表组件对象
        mNewsListAdapter = new NewNewsArticleListAdapter(getActivity(), ArticleList, true, true);
        foot_listview.setAdapter(mNewsListAdapter);
        // find() attaches the category adapter to this view, so it must be bound here first.
        listview_sort =getView().findViewById((R.id.list_view));  // 分类列表组件对象
        back=(ImageView)getView().findViewById(R.id.listsr);  // 返回按钮
        back.setOnClickListener(this);
        noContent = (RelativeLayout) getView().findViewById(R.id.no_content);
        // On a 1080x1920 screen, for example, the placeholder becomes 1080 wide and 1440 high.
        noContent.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ScreenUtils.getScreenW(getActivity()),
                        ScreenUtils.getScreenH(getActivity()) *3/4
                )
        );
    }
    /**
     * 刷新组件的设置
     */
    public void refresh() {
        smartRefreshLayout = getView().findViewById(R.id.refresh_view);
        // Starts the refresh animation at once; refreshFinish or loadMoreFinish stops it when a
        // task completes.
        smartRefreshLayout.autoRefresh();

        //下拉刷新事件
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-down first fetches the update timestamp; the categories and articles are
                // reloaded only if that call returns a result.
                new ZhengqiActivity.GetTimeStamp().execute();
            }
        });

        //上拉加载事件
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Pull-up appends the next page without clearing the lists or resetting the page
                // index.
                new ZhengqiActivity.LinkTask(false).execute();
            }
        });
    }

    /**
     * 停止刷新
     */
    private void refreshFinish() {
        // The argument delays the end of the refresh animation by 100 milliseconds; finishLoadMore
        // below uses the same delay.
        smartRefreshLayout.finishRefresh(100);
    }

    /**
     * 停止加载更多
     */
    private void loadMoreFinish() {
        smartRefreshLayout.finishLoadMore(100);
    }

    private DefineListview listview_sort;

    /**
     * 网络请求方法
     */
    private String MainNetgetData(LinkParam wparam){
        HttpRequester requester=new HttpRequester(getActivity(), 2);

        String url="https://web.newsportal.example/api/GovWindowLinkApi/GetGovList";
        String result=requester.request(url, wparam);
        return result;
    }
    /**
     * Decides whether a cached entry is current. It returns true when no timestamp has been
     * fetched yet, or when the cached timestamp equals the current one. For example, with a
     * current value of "" any cache entry matches; with a current "B" and a cached "A" it returns
     * false and the caller fetches again.
     */
    private boolean IsSameTimeStamp(String timeStamp){
        if(this.timeStamp==null||this.timeStamp.equals("")){
            return true;
        }if(timeStamp.equals(this.timeStamp)){
            return true;
        }else{
            return false;
        }
    }
    /**
     * 绑定click事件方法
     */
    private void find(){
        // Attaches the category adapter to the shared sort list. Both article lists open a tapped
        // article through SkipNewsDetail, and null items are ignored.
        SortAdapter=new MySortAdapter(sort);
        listview_sort.setAdapter(SortAdapter);
        toplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                final Article article = (Article)parent.getItemAtPosition(p);
                if (article!=null){
                    SkipNewsDetail skip=new SkipNewsDetail(article,getActivity(),column_name,column_getId);
                    skip.skipNewsDetailActivity();
                }
            }
        });
        foot_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                final Article article = (Article)parent.getItemAtPosition(p);
                if (article!=null){
                    SkipNewsDetail skip=new SkipNewsDetail(article,getActivity(),column_name,column_getId);
                    skip.skipNewsDetailActivity();
                }
            }
        });
    }

    /**
     * 从数据库中获取数据
     *
     * @throws SQLException
     */
    public void getLocalData() throws SQLException {
        List<ServiceArticleType> listServiceType = serviceArticleTypeDao.queryList(10);
        for (int i = 0; i < listServiceType.size(); i++) {
            ServiceArticleType serviceArticleType = listServiceType.get(i);
            List<ServiceLink> serviceLinkList = serviceLinkDao.queryServiceLinkList(serviceArticleType.getSerTypeName(), 10);
            LinkSortResult.Data results = new LinkSortResult.Data(serviceArticleType, serviceLinkList);
            sort.add(results);
        }
        SortAdapter.notifyDataSetChanged();
    }

    /**
     * 请求登录
     */
    private boolean isLogin(int requestCode) {
        if(AppContents.getUserInfo().getSessionId()==null||AppContents.getUserInfo().getSessionId().length()<=0) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, requestCode);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }
    /**
     * 返回键点击事件
     */
    @Override
    public void onClick(View view){
        // Only the back button is handled; it finishes the host activity.
        switch (view.getId()) {
            case R.id.listsr:
                getActivity().finish();
                break;
        }
    }
    /**
     * 获取分类的栏目数据
     *
     */

    private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {
        private String mUrl; // 访问的网络地址
        private String title; // 跳转过去系列标题

        public GetColumnTask(String url, String title) {
            mUrl = url;
            this.title = title;
        }

        @Override
        protected List<ClassifyInfo> doInBackground(Long... param) {
            List<ClassifyInfo> response = null;

            try {
                HttpRequester httpRequester = new HttpRequester(getActivity(), 2);

                long typeId = param[0]; // 类型值

                ClassifyParam classifyParam = new ClassifyParam();
                classifyParam.setNid("2414");
                classifyParam.setTypeId(String.valueOf(typeId));

                if (param.length > 1) {
                    classifyParam.setPidx(String.valueOf(param[1]));
                }

                response = httpRequester.request(mUrl, classifyParam, ClassifyList.class);
                if (response != null) {
                    if (response != null) {
                        response.size();
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(List<ClassifyInfo> result) {
            // The lists are cleared even when the result is null, so a failed request still opens
            // ModeNewActivity, with empty lists.
            namelist.clear();
            ColumnIdlist.clear();
            mUrls.clear();
            if (result != null) {
                for (ClassifyInfo info : result) {
                    String columnName = info.getName();
                    namelist.add(columnName);
                    // The long id is narrowed to int for the Integer list sent in the intent;
                    // values outside the int range lose their high bits.
                    int idx = (int) info.getId();
                    ColumnIdlist.add(idx);
                    Logger.debug(TAG, columnName);
                    String Urls = info.getUrl();
                    mUrls.add(Urls);
                }
                mClassifys.clear();
                mClassifys.addAll(result);
            }
            Intent intent = new Intent(ZhengqiActivity.this.getActivity(), ModeNewActivity.class);
            intent.putStringArrayListExtra("namelist", namelist);
            intent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
            intent.putExtra("title", title);
            // ModeNewActivity receives a fixed flag of 10 together with the three parallel lists.
            intent.putExtra("flag", 10);
            intent.putStringArrayListExtra("mUrls", mUrls);
            startActivity(intent);
        }
    }

    /**
     * 政企之窗分类列表请求
     */
    private class LinkSort extends AsyncTask<URL, Void, LinkSortResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected LinkSortResult doInBackground(URL... urls) {
            LinkSortParam linkSortParam=new LinkSortParam();
            linkSortParam.setNid(Integer.parseInt("2414"));
            linkSortParam.setTypeValue(10);
            querykey="https://web.newsportal.example/api/GovWindowLinkApi/GetGovWindowTypeList"+mGson.toJson(linkSortParam);
            // The timestamp is added after querykey is built, so it is sent to the server but is
            // not part of the cache key.
            linkSortParam.setT(timeStamp);
            CacheData cacheData = cachedao.queryData(querykey);
            String Jsonresult = null;
            if (cacheData != null){
                // Unlike LinkTask, this always compares timestamps. While timeStamp is still
                // empty, IsSameTimeStamp returns true, so any cached copy is used.
                if(IsSameTimeStamp(cacheData.getTimeStamp())){
                    isCache = true;
                    Jsonresult = cacheData.getJson();
                }else{
                    isCache = false;
                    HttpRequester requester=new HttpRequester(getActivity(),2);
                    Jsonresult=requester.request("https://web.newsportal.example/api/GovWindowLinkApi/GetGovWindowTypeList", linkSortParam);

                }
            } else {
                isCache = false;
                HttpRequester requester=new HttpRequester(getActivity(),2);
                Jsonresult=requester.request("https://web.newsportal.example/api/GovWindowLinkApi/GetGovWindowTypeList", linkSortParam);
            }
            LinkSortResult linkSortResult=null;
            if(Jsonresult!=null&&Jsonresult.length()>0){
                // Only network results are written back, saved with the current timestamp so a
                // later refresh can tell whether they are stale.
                if (!isCache){
                    CacheData cache=new CacheData();
                    cache.setKey(querykey);
                    cache.setAddTime(System.currentTimeMillis()+"");
                    cache.setClassifyName("政企之窗");
                    cache.setTimeStamp(timeStamp);
                    cache.setJson(Jsonresult);
                    try {
                        cachedao.createOrUpdate(cache);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                linkSortResult=mGson.fromJson(Jsonresult, LinkSortResult.class);
            }
            return linkSortResult;
        }
        @Override
        protected void onPostExecute(LinkSortResult categoryList) {
            super.onPostExecute(categoryList);
            // Ends the refresh animation even when the result is null; in that case sort and the
            // database keep their previous contents.
            refreshFinish();
            if (categoryList!=null){
                // A successful result replaces everything: the old rows are cleared, and the
                // stored links (per category name and type value) are deleted before the
                // categories themselves.
                sort.clear();
                try {
                    List<ServiceArticleType> listServiceType=serviceArticleTypeDao.queryList(10);
                    for (int i = 0; i <listServiceType.size() ; i++) {
                        serviceLinkDao.deleteList(listServiceType.get(i).getSerTypeName(),listServiceType.get(i).getTypeValue());
                    }
                    serviceArticleTypeDao.deleteList(10);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                for (LinkSortResult.Data results:categoryList.getData()){
                    List<ServiceLink> ser=results.getServiceLink();
                    // Categories with no links are skipped, both in the database and on screen.
                    if (ser.size()>0){
                        try {
                            ServiceArticleType serviceArticleType = results.getServiceArticleType();
                            serviceArticleTypeDao.create(serviceArticleType);
                            for (int i = 0; i <ser.size() ; i++) {
                                ServiceLink serviceLink=ser.get(i);
                                // Each link is stamped with type value 10 and its category name so
                                // that queryServiceLinkList can find it again by name.
                                serviceLink.setTypeValue(10);
                                serviceLink.setSerTypeName(results.getServiceArticleType().getSerTypeName());
                                serviceLinkDao.create(serviceLink);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        // 将有内容的栏目添加到sort中用来显示
                        sort.add(results);
                    }
                }
                SortAdapter.notifyDataSetChanged();

            }
            // LinkTask runs the same check, so whichever of the two tasks finishes last decides
            // whether the empty placeholder is shown.
            if (sort.size()==0 && topList.size()==0 && ArticleList.size()==0){
                toplistview.setVisibility(View.GONE);
                listview_sort.setVisibility(View.GONE);
                foot_listview.setVisibility(View.GONE);
                noContent.setVisibility(View.VISIBLE);
            }else {
                toplistview.setVisibility(View.VISIBLE);
                listview_sort.setVisibility(View.VISIBLE);
                foot_listview.setVisibility(View.VISIBLE);
                noContent.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 获取栏目数据帖子的请求接口
     */
    private class LinkTask extends AsyncTask<URL, Void, ReArticleList> {

        private boolean first;

        public LinkTask(boolean first) {
            this.first = first;

            // The constructor runs on the calling thread before execute, so a first load always
            // requests page 1.
            if (this.first) {
                mPageIndex = 0;
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected ReArticleList doInBackground(URL... urls) {
            // 获取后台列表
            LinkParam linkParam=new LinkParam();
            linkParam.setNewspaperIdx(Integer.parseInt("2414"));
            linkParam.setClassifyIdx(flag);
            linkParam.setClassifyType(10);
            linkParam.setPageIndex(mPageIndex + 1);
            linkParam.setPageSize(15);
            mPageIndex++;
            // The key includes the page index but not the timestamp, so each page has its own
            // cache entry that later refreshes overwrite.
            querykey="https://web.newsportal.example/api/GovWindowLinkApi/GetGovList"+mGson.toJson(linkParam);
            linkParam.setT(timeStamp);
            CacheData cacheData = cachedao.queryData(querykey);
            String Jsonresult = null;
            if (cacheData != null){
                // Before any refresh, a cached page is used as it is. After a refresh, it is used
                // only if it was saved under the same timestamp.
                if(isJoinTimeStatmp){
                    if(IsSameTimeStamp(cacheData.getTimeStamp())){
                        isCache = true;
                        Jsonresult = cacheData.getJson();
                    }else{
                        isCache = false;
                        Jsonresult = MainNetgetData(linkParam);
                    }

                }else{
                    isCache = true;
                    Jsonresult =  cacheData.getJson();
                }

            } else {
                isCache = false;
                Jsonresult = MainNetgetData(linkParam);
            }
            ReArticleList linkListResult=null;
            if(Jsonresult!=null&&Jsonresult.length()>0){
                if (!isCache){
                    CacheData cache=new CacheData();
                    cache.setKey(querykey);
                    cache.setAddTime(System.currentTimeMillis()+"");
                    cache.setClassifyName("政企之窗");
                    cache.setTimeStamp(timeStamp);
                    cache.setJson(Jsonresult);
                    try {
                        cachedao.createOrUpdate(cache);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                linkListResult = mGson.fromJson(Jsonresult, ReArticleList.class);
            }
            return linkListResult;
        }
        @Override
        protected void onPostExecute(ReArticleList result) {
            super.onPostExecute(result);
            // Old items are cleared only after the new page has been fetched, so they stay visible
            // during the request.
            if (first) {
                topList.clear();
                ArticleList.clear();
                if (mTopNewsListAdapter != null) {
                    mTopNewsListAdapter.notifyDataSetChanged();
                }
                mNewsListAdapter.notifyDataSetChanged();
                refreshFinish();

            } else {
                loadMoreFinish();
            }
            if (result!=null){
                List<Article> topArticle = result.getTopArticle();
                // A fresh adapter over topList is attached each time pinned articles arrive; this
                // also creates mTopNewsListAdapter the first time.
                if (topArticle.size()>0){
                    topList.addAll(topArticle);
                    mTopNewsListAdapter = new NewNewsArticleListAdapter(getActivity(), topList, true, true);
                    toplistview.setAdapter(mTopNewsListAdapter);
                    mTopNewsListAdapter.notifyDataSetChanged();
                }
                List<Article> articleList = result.getArticleList();
                if (articleList.size()>0){
                    // Regular articles are appended, so load-more pages accumulate under the
                    // earlier ones.
                    ArticleList.addAll(articleList);
                    mNewsListAdapter.notifyDataSetChanged();
                }
            }
            // Shows the empty placeholder only when categories, pinned articles and regular
            // articles are all empty.
            if (sort.size()==0 && topList.size()==0 && ArticleList.size()==0){
                toplistview.setVisibility(View.GONE);
                listview_sort.setVisibility(View.GONE);
                foot_listview.setVisibility(View.GONE);
                noContent.setVisibility(View.VISIBLE);
            }else {
                toplistview.setVisibility(View.VISIBLE);
                listview_sort.setVisibility(View.VISIBLE);
                foot_listview.setVisibility(View.VISIBLE);
                noContent.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 获取时间戳，有结果时重新加载分类和列表
     */
    private class GetTimeStamp extends AsyncTask<URL, Void, TimeStatempJsonResult> {
        @Override
        protected TimeStatempJsonResult doInBackground(URL... urls) {
            HttpRequester httpRequester = new HttpRequester(getActivity(), 2);
            TimeStampParam timeStampParam = new TimeStampParam();
            timeStampParam.setNewspaperGroupIdx(Integer.parseInt("2414"));
            timeStampParam.setTypeValue("10");

            TimeStatempJsonResult eResult = httpRequester.request("https://api.newsportal.example/api/Newspaper/GetUpdateTimeStamp", timeStampParam, TimeStatempJsonResult.class);
            return eResult;
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult eResult) {
            super.onPostExecute(eResult);
            if (eResult!=null) {
                timeStamp = eResult.getTimeStamp();
                isJoinTimeStatmp = true;
                new ZhengqiActivity.LinkSort().execute();
                // LinkTask(true) resets mPageIndex, so a refresh always restarts at page 1.
                new ZhengqiActivity.LinkTask(true).execute();  // 访问数据任务
            }
            else {
                refreshFinish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==0&&6==resultCode) {
            Intent intent = new Intent(getActivity(), WebServiceActivity.class);
            if(!(serviceUrl.contains("#IsLogin")&&serviceUrl.indexOf("#IsLogin")!=-1)){
                intent.putExtra("INTENT_LINK_URL", serviceUrl+"&Token="+AppContents.getUserInfo().getSessionId());
            }else{
                intent.putExtra("INTENT_LINK_URL", serviceUrl);
            }
            startActivity(intent);
        }
    }
    @Override
    public void onFullScreen(PLVideoTextureView plVideoTextureView, MediaController mediaController) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeColor = AppContents.getParameters().getThemeColor();
        mGson = new Gson();
        try {
            serviceLinkDao = new ServiceLinkDao(getHelper());
            serviceArticleTypeDao = new ServiceArticleTypeDao(getHelper());
            cachedao = new CacheDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zhenqi_activity, container, false);
    }
}
