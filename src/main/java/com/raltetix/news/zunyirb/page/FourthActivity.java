/*
 * Drives a discovery page with four parts: a sliding banner, a list of hot activities, a grid of
 * recommended articles, and a classify section made of three fixed slots and an expandable grid.
 * When the host activity is created, the page binds its views and first fills every part from the
 * local database cache. It then starts four AsyncTasks that fetch fresh data. Each task's
 * onPostExecute ends the pull-to-refresh. On success it replaces the matching shared list,
 * notifies that list's adapter and rewrites the cached rows. Click handlers use list positions to
 * index those same lists, so a list and its adapter must stay in step.
 */
package com.raltetix.news.zunyirb.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SkipNewsDetail;
import com.raltetix.news.zunyirb.app.CityPlayActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.ShangChenbiActivity;
import com.raltetix.news.zunyirb.app.SortListNeActivity;
import com.raltetix.news.zunyirb.app.TouPiaoActivity;
import com.raltetix.news.zunyirb.app.WebActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.db.dao.ArticleDao;
import com.raltetix.news.zunyirb.db.dao.ClassifysDao;
import com.raltetix.news.zunyirb.db.dao.FindHotDataDao;
import com.raltetix.news.zunyirb.newparam.HotParam;
import com.raltetix.news.zunyirb.newparam.RecommendParam;
import com.raltetix.news.zunyirb.newparam.SortNearParam;
import com.raltetix.news.zunyirb.newparam.TopArtParam;
import com.raltetix.news.zunyirb.result.FindHotData;
import com.raltetix.news.zunyirb.result.ReArticleList;
import com.raltetix.news.zunyirb.result.SortNearResult;
import com.raltetix.news.zunyirb.result.TopArtResult;
import com.raltetix.news.zunyirb.tcparam.Classifys;
import com.raltetix.news.zunyirb.util.ChooseH5orList;
import com.raltetix.news.zunyirb.util.GlideImageLoader;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.raltetix.news.zunyirb.view.DefineListview;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.Logger;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for the city-play entry and the three fixed classify slots.
 * The dispatching happens in onClick by view id.
 */
public class FourthActivity extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "FourthActivity";
    private Banner banner;
    private DefineListview artList;
    private ActionAdapter artadapter;
    private DefineGirdView tui_girdview;
    private RelativeLayout allay;
    private LinearLayout service_mar, hor_tent, mPointPhotoLayout;
    private RelativeLayout play, first_relative, second_relative, thid_relative, money_city;
    private TextView first_name, second_name, third_name;
    private TextView tui_text, im_pfirst, im_psecond;
    ;
    private TextView mTopServiceTittle;
    private ImageView first_image, second_image, third_image, sort_img, im_pthird;
    private com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;
    private com.raltetix.news.zunyirb.view.DefineGirdView sort_grid;
    /**
     * Each time setClassifyGridview runs, it appends the ids and names of up to three leading
     * classify items to Names and Idxs. It does not clear these two lists first.
     */
    private List<String> Names = new ArrayList<>();
    private List<String> Images = new ArrayList<>();
    private List<Integer> Idxs = new ArrayList<>();
    /**
     * Recommended articles behind the TuiGridviewAdapter grid. Filled from cached articles of
     * classify type 12, then replaced by RecommendTask.
     */
    private List<Article> blist = new ArrayList<>();
    private RelativeLayout hothead, more_dis;
    private FrameLayout titleBg;
    private RelativeLayout mPhotoTitleLayout;//轮播布局
    /**
     * One dot view per banner slide, rebuilt from scratch by getPointImage.
     */
    private List<ImageView> mPointImageList = new ArrayList<>();//小白点对象列表
    private FindHotDataDao hotDataDao;
    /**
     * Sent as the city id in SortNearTask's request and in every intent to SortListNeActivity.
     * Nothing in this class assigns it, so it stays 0.
     */
    private int mCityId = 0;  //城市id
    /**
     * Classify items from the fourth one onward. They back the expandable sort_grid, and its click
     * handler indexes this list by grid position.
     */
    private List<Classifys> nlist = new ArrayList<>();
    /**
     * Banner slides. getLocalData assigns the list that the DAO returns, and TopArticleTask later
     * clears and refills that same list object in place.
     */
    private List<FindHotData> mTopArticleList = new ArrayList<>();
    private MyGridViewAdapter mMyGridViewAdapter;
    /**
     * Column label handed to SkipNewsDetail when a recommended article is opened.
     */
    private String column_name = "新闻";
    /**
     * Whether sort_grid is currently shown. The sort_img click toggles it together with the grid's
     * visibility.
     */
    private boolean isShow;
    /**
     * The recommend request asks for page mPageIndex + 1. This class never changes the field, so
     * every request asks for page 1.
     */
    private int mPageIndex;
    private ArticleDao articleDao;
    private ClassifysDao classifysDao;
    /**
     * Assigned from RecommendTask's background thread, then returned as that task's result.
     */
    private ReArticleList JsonResult;
    private ImageView cbiImg, cityImg;
    private TextView cbiText, cityText;
    /**
     * Read once in onCreate. It is parsed with Color.parseColor, so it must be a color string that
     * method accepts, or view setup throws IllegalArgumentException.
     */
    private String themeColor;
    private TuiGridviewAdapter tui_adapter;
    /**
     * Hot activities. ActionAdapter keeps a reference to this very list, so clearing or adding
     * here changes the rows shown once notifyDataSetChanged is called.
     */
    private List<FindHotData> tlist = new ArrayList<>();
    /**
     * All classify items of the current result. The three fixed slots in onClick read indexes 0, 1
     * and 2 of this list.
     */
    private List<Classifys> newlist = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The three DAOs all share the fragment's database helper. On SQLException the error is
        // only printed and the DAO fields remain null.
        super.onCreate(savedInstanceState);
        themeColor = AppContents.getParameters().getThemeColor();
        try {
            articleDao = new ArticleDao(getHelper());
            classifysDao = new ClassifysDao(getHelper());
            hotDataDao = new FindHotDataDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container here (attachToRoot is false), because the
        // fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.activity_discorypage, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters. refresh() must bind smartRefreshLayout before initViews starts the tasks,
        // because each task calls refreshFinish. find() must run after initViews, because it sets
        // listeners on views that initViews looks up.
        refresh();
        initViews();
        find();
    }

    /**
     * 刷新数据
     */
    @SuppressLint("HandlerLeak")
    public void refresh() {

        // getView() is non-null only after onCreateView has returned its view, which is why this
        // runs from onActivityCreated.
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-down starts new task instances each time, because an AsyncTask object can
                // be executed only once.
                new FourthActivity.TopArticleTask().execute();
                new FourthActivity.RecommendTask().execute();
                new FourthActivity.SortNearTask().execute();
                new FourthActivity.HotTask().execute();
            }
        });
    }

    private void refreshFinish() {
        // Called from every task's onPostExecute, on success and on failure alike. The 100 ms
        // argument delays closing the refresh header.
        smartRefreshLayout.finishRefresh(100);
    }

    /**
     * 实例化组件
     */
    private void initViews() {
        titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
        // The theme color tints the title background, the two shortcut icons and texts, and the
        // section headers below.
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        cbiImg = (ImageView) getView().findViewById(R.id.cbi);
        cbiImg.setColorFilter(Color.parseColor(themeColor));
        cbiText = (TextView) getView().findViewById(R.id.cbi_text);
        cbiText.setTextColor(Color.parseColor(themeColor));
        cityImg = (ImageView) getView().findViewById(R.id.city_play);
        cityImg.setColorFilter(Color.parseColor(themeColor));
        cityText = (TextView) getView().findViewById(R.id.city_play_text);
        cityText.setTextColor(Color.parseColor(themeColor));
        tui_girdview = (DefineGirdView) getView().findViewById(R.id.find_gallery);
        first_image = (ImageView) getView().findViewById(R.id.img_fview);
        second_image = (ImageView) getView().findViewById(R.id.imag_sesort);
        third_image = (ImageView) getView().findViewById(R.id.imag_th);
        service_mar = (LinearLayout) getView().findViewById(R.id.ser_margic);
        hothead = (RelativeLayout) getView().findViewById(R.id.title_hothead);
        im_pfirst = getView().findViewById(R.id.tui_newp);
        im_pfirst.setTextColor(Color.parseColor(themeColor));
        im_psecond = getView().findViewById(R.id.text_morep);
        im_psecond.setTextColor(Color.parseColor(themeColor));
        im_pthird = getView().findViewById(R.id.run_more);
        im_pthird.setColorFilter(Color.parseColor(themeColor));
        tui_text = (TextView) getView().findViewById(R.id.tui_new);
        tui_text.setTextColor(Color.parseColor(themeColor));
        ((TextView) getView().findViewById(R.id.hot_activity)).setTextColor(Color.parseColor(themeColor));
        allay = (RelativeLayout) getView().findViewById(R.id.allay_sort);
        hor_tent = (LinearLayout) getView().findViewById(R.id.hor_content);
        play = (RelativeLayout) getView().findViewById(R.id.act_play);
        play.setOnClickListener(this);
        first_relative = (RelativeLayout) getView().findViewById(R.id.first_jujia);
        first_relative.setOnClickListener(this);
        second_relative = (RelativeLayout) getView().findViewById(R.id.second_zou);
        second_relative.setOnClickListener(this);
        thid_relative = (RelativeLayout) getView().findViewById(R.id.thid_zou);
        thid_relative.setOnClickListener(this);
        first_name = (TextView) getView().findViewById(R.id.fsorttext);
        second_name = (TextView) getView().findViewById(R.id.sesorttext);
        third_name = (TextView) getView().findViewById(R.id.thirdst_text);
        sort_img = (ImageView) getView().findViewById(R.id.click_image);
        more_dis = (RelativeLayout) getView().findViewById(R.id.more_disdata);
        money_city = (RelativeLayout) getView().findViewById(R.id.mon_city);
        sort_grid = (DefineGirdView) getView().findViewById(R.id.sort_gridview);
        // The adapters must exist before getLocalData runs further down. That method calls
        // notifyDataSetChanged on them and passes data to setClassifyGridview.
        mMyGridViewAdapter = new MyGridViewAdapter();
        sort_grid.setAdapter(mMyGridViewAdapter);
        tui_adapter = new TuiGridviewAdapter();
        tui_girdview.setAdapter(tui_adapter);
        mTopServiceTittle = (TextView) getView().findViewById(R.id.news_addname);
        banner = (Banner) getView().findViewById(R.id.bannerview);
        mPointPhotoLayout = (LinearLayout) getView().findViewById(R.id.point_addimage);
        mPhotoTitleLayout = (RelativeLayout) getView().findViewById(R.id.photo_add_layout);
        artList = (DefineListview) getView().findViewById(R.id.artListview);
        // ActionAdapter is given tlist itself, so later changes to tlist reach the hot list.
        artadapter = new ActionAdapter(tlist);
        artList.setAdapter(artadapter);
        // Cached data is shown first so the page is filled before any network answer arrives. A
        // database error is printed and the network tasks still start.
        try {
            getLocalData();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Under AsyncTask's default serial executor, these four requests run one after another in
        // this order on a background thread.
        new TopArticleTask().execute();
        new RecommendTask().execute();
        new SortNearTask().execute();
        new HotTask().execute();
    }


    @Override
    public void onResume() {
        // Auto play resumes only with at least two slides; a single slide has nothing to rotate
        // to.
        if (mTopArticleList != null && mTopArticleList.size() > 1) {
            banner.startAutoPlay();
        }
        super.onResume();
    }

    /**
     * 头部轮播图片
     */
    public void setHeadBanner() {
        // The banner is hidden when there are no slides. The builder call below still runs, with
        // empty image and title lists.
        if (mTopArticleList != null && mTopArticleList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
        List<String> images = new ArrayList<String>();//轮播图片数据
        List<String> title = new ArrayList<String>();//轮播标题数据
        for (int i = 0; i < mTopArticleList.size(); i++) {
            String url = mTopArticleList.get(i).getSilderImage();
            // A relative slider path is prefixed with the CMS host, for example "/upload/a.jpg"
            // becomes the host followed by "/upload/a.jpg". Any value starting with "http" covers
            // both http and https and is kept as is.
            if (!url.startsWith("http")) {
                url = "https://cms.news.example" + url;
            }
            images.add(url);
            title.add(mTopArticleList.get(i).getActivityName());
        }
        //设置banner样式
        banner.setImages(images)
                .isAutoPlay(true)
                .setBannerTitles(title)
                .setBannerStyle(5)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(4000)
                .start();
        // Replaces any earlier listener, so repeated calls to setHeadBanner leave exactly one
        // click handler.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes mTopArticleList directly, which is only changed on the UI
                // thread.
                FindHotData topArticleBean = mTopArticleList.get(position);
                if (topArticleBean != null) {
                    gotoNextActivity(topArticleBean);
                }
            }
        });

    }

    @Override
    public void onPause() {
        // Pairs with startAutoPlay in onResume, so the banner stops cycling while the page is not
        // in the foreground.
        banner.stopAutoPlay();
        super.onPause();
    }

    /**
     * 设置监听器
     */
    private void find() {
        // The position indexes tlist, the list backing ActionAdapter. Activity type 1 opens
        // WebActivity, type 0 opens TouPiaoActivity, and any other type does nothing. These rows
        // pass getImage as the image extra, while banner clicks pass getSilderImage.
        artList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FindHotData topArticleBean = tlist.get(position);
                String url1 = topArticleBean.getUrl();
                int ActivityType = topArticleBean.getActivityType();
                if (ActivityType == 1) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("Url", topArticleBean.getUrl());
                    intent.putExtra("Id", topArticleBean.getActivityID());
                    intent.putExtra("ActivityName", topArticleBean.getActivityName());
                    intent.putExtra("Imageurl", topArticleBean.getImage());
                    intent.putExtra("address", topArticleBean.getActivityAddress());
                    startActivity(intent);
                } else if (ActivityType == 0) {
                    Intent intent = new Intent(getActivity(), TouPiaoActivity.class);
                    intent.putExtra("Url", topArticleBean.getUrl());
                    intent.putExtra("Id", topArticleBean.getActivityID());
                    intent.putExtra("ActivityName", topArticleBean.getActivityName());
                    intent.putExtra("Imageurl", topArticleBean.getImage());
                    intent.putExtra("INTENT_LINK_URL", topArticleBean.getUrl());
                    startActivity(intent);
                }
            }
        });

        // Each tap flips sort_grid between GONE and VISIBLE, and isShow records the new state.
        sort_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShow) {
                    sort_grid.setVisibility(View.GONE);
                    isShow = false;
                } else {
                    sort_grid.setVisibility(View.VISIBLE);
                    isShow = true;
                }
            }
        });
        // The grid position indexes blist, the same list TuiGridviewAdapter draws from.
        // SkipNewsDetail decides which detail screen opens.
        tui_girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article findTus = blist.get(position);

                // 跳转详情页面
                new SkipNewsDetail(findTus, getActivity(), column_name, null)
                        .skipNewsDetailActivity();
            }
        });

        // The position indexes nlist, because MyGridViewAdapter maps grid positions to that list.
        // An item with no URL opens SortListNeActivity with its name, the city id and its classify
        // id. An item with a URL is passed to ChooseH5orList.
        sort_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Classifys classifys = nlist.get(i);
                String hhurl = classifys.getUrl();
                if (TextUtils.isEmpty(hhurl)) {
                    Intent intent = new Intent(getActivity(), SortListNeActivity.class);

                    intent.putExtra("name", classifys.getName());
                    intent.putExtra("CityID", mCityId);
                    intent.putExtra("ClassifyId", classifys.getIdx());
                    startActivity(intent);
                } else {
                    ChooseH5orList.chooseh5orlist(hhurl, getActivity(), "");
                }
            }
        });
        // Opens Repairnew, a class referenced without an import and therefore in this package,
        // with no extras.
        im_psecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getActivity(), Repairnew.class);
                startActivity(in);
            }
        });
        money_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inc = new Intent(getActivity(), ShangChenbiActivity.class);
                startActivity(inc);
            }
        });
    }

    /**
     * Banner version of the hot-list click. Type 1 goes to WebActivity with the address extra,
     * type 0 goes to TouPiaoActivity with INTENT_LINK_URL, and other types start nothing.
     */
    protected void gotoNextActivity(FindHotData findhotdata) {
        int ActivityType = findhotdata.getActivityType();
        // 根据数据中的跳转类型，跳转到相应的页面
        if (ActivityType == 1) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("Url", findhotdata.getUrl());
            intent.putExtra("Id", findhotdata.getActivityID());
            intent.putExtra("ActivityName", findhotdata.getActivityName());
            intent.putExtra("Imageurl", findhotdata.getSilderImage());
            intent.putExtra("address", findhotdata.getActivityAddress());
            startActivity(intent);
        } else if (ActivityType == 0) {
            Intent intent = new Intent(getActivity(), TouPiaoActivity.class);
            intent.putExtra("Url", findhotdata.getUrl());
            intent.putExtra("Id", findhotdata.getActivityID());
            intent.putExtra("ActivityName", findhotdata.getActivityName());
            intent.putExtra("Imageurl", findhotdata.getSilderImage());
            intent.putExtra("INTENT_LINK_URL", findhotdata.getUrl());
            startActivity(intent);
        }
    }


    /**
     * 设置轮播末尾小白点显示
     */
    private void getPointImage() {
        // Clearing both the list and the layout first keeps repeated calls from piling up
        // duplicate dots.
        mPointImageList.clear();
        mPointPhotoLayout.removeAllViews();
        for (int i = 0; i < mTopArticleList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());

            // Each dot is 8 dp square with 3 dp margins on the left and right, converted to pixels
            // for the current density. With three slides, the layout gets three dots and only the
            // first uses the selected drawable.
            int w = DensityUtil.dp2px(getActivity(), 8.0f);
            int h = w;
            int left = DensityUtil.dp2px(getActivity(), 3.0f);
            int top = 0;
            int right = left;
            int bottom = 0;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            layoutParams.setMargins(left, top, right, bottom);
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.point_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.point_unselected);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(layoutParams);
            mPointPhotoLayout.addView(imageView);
            mPointImageList.add(imageView);
        }
    }


    /**
     * 判断是否登录
     */
    private boolean isLogin(int resultId) {
        // A user counts as logged in when the session id is non-null and non-empty. Otherwise
        // LoginActivity is started for a result, with resultId as the request code and a slide-up
        // transition, and false tells the caller to stop.
        if (AppContents.getUserInfo().getSessionId() != null && AppContents.getUserInfo().getSessionId().length() > 0) {
            return true;
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, resultId);
            getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
    }

    private void setClassifyGridview(List<Classifys> classifyList) {

        // nlist is cleared here but refilled further down only when there are more than three
        // items, so with three or fewer the expandable grid has nothing to show.
        nlist.clear();
        int classifySize = classifyList.size();
        String name = null, name1 = null, name2 = null;
        // Each of the first three items makes its slot visible when its name or its image is
        // non-empty. This method only ever shows slots and containers; it never hides one.
        if (classifySize > 0) {
            service_mar.setVisibility(View.VISIBLE);
            mMyGridViewAdapter.notifyDataSetChanged();
            name = classifyList.get(0).getName();
            String uri = classifyList.get(0).getImage();
            // && binds tighter than ||, so this reads as: name is non-empty OR uri is non-empty.
            if (name != null && name.length() > 0 || uri != null && uri.length() > 0) {
                hor_tent.setVisibility(View.VISIBLE);
                first_relative.setVisibility(View.VISIBLE);
                if (uri != null && uri.contains("http://")) {
                    Glide.with(getActivity().getApplicationContext()).load(classifyList.get(0).getImage()).centerCrop().into(first_image);
                }
            }
        }
        if (classifySize > 1) {
            service_mar.setVisibility(View.VISIBLE);
            name1 = classifyList.get(1).getName();
            String uri = classifyList.get(1).getImage();
            if (name1 != null && name1.length() > 0 || uri != null && uri.length() > 0) {
                hor_tent.setVisibility(View.VISIBLE);
                second_relative.setVisibility(View.VISIBLE);
                if (uri != null && uri.contains("http")) {
                    Glide.with(getActivity().getApplicationContext()).load(classifyList.get(1).getImage()).centerCrop().into(second_image);
                }
            }
        }
        if (classifySize > 2) {
            service_mar.setVisibility(View.VISIBLE);
            name2 = classifyList.get(2).getName();
            String uri = classifyList.get(2).getImage();
            if (name2 != null && name2.length() > 0 || uri != null && uri.length() > 0) {
                hor_tent.setVisibility(View.VISIBLE);
                thid_relative.setVisibility(View.VISIBLE);
                if (uri != null && uri.contains("http")) {
                    Glide.with(getActivity().getApplicationContext()).load(classifyList.get(2).getImage()).centerCrop().into(third_image);
                }
            }
        }

        // With more than three items, the first three fill the fixed slots, the rest go to nlist,
        // and the arrow container is shown. For example, 5 items put items 3 and 4 into the
        // expandable grid.
        if (classifySize > 3) {
            hor_tent.setVisibility(View.VISIBLE);
            allay.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                Idxs.add(classifyList.get(i).getIdx());
                Names.add(classifyList.get(i).getName());
            }
            for (int j = 3; j < classifySize; j++) {
                nlist.add(classifyList.get(j));
            }
            first_name.setText(name);
            second_name.setText(name1);
            third_name.setText(name2);
        } else if (classifySize > 0 && classifySize <= 3) {
            allay.setVisibility(View.INVISIBLE);
            for (int i = 0; i < classifySize; i++) {
                Idxs.add(classifyList.get(i).getIdx());
                Names.add(classifyList.get(i).getName());
            }
            first_name.setText(name);
            second_name.setText(name1);
            third_name.setText(name2);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initViews: the city-play entry and the three fixed
        // classify slots.
        switch (v.getId()) {
            case R.id.act_play:
                // The CityPlayActivity instance is stored in the static Constants.usefragment
                // field just before BaseFragmentActivity starts. The intent itself carries no
                // extras.
                Constants.usefragment = new CityPlayActivity();
                startActivity(new Intent(getActivity(), BaseFragmentActivity.class));
                break;
            case R.id.first_jujia:
                // The fixed slots read newlist, which is filled from the local cache and again by
                // SortNearTask after a successful request. The slots are visible from the layout,
                // so a tap with no cache and no answer yet finds too few items and does nothing.
                if (newlist.size() < 1) {
                    break;
                }
                String url = newlist.get(0).getUrl();
                if (TextUtils.isEmpty(url)) {
                    Intent in = new Intent(getActivity(), SortListNeActivity.class);
                    in.putExtra("name", newlist.get(0).getName());
                    in.putExtra("CityID", mCityId);
                    in.putExtra("ClassifyId", newlist.get(0).getIdx());
                    startActivity(in);
                } else {
                    ChooseH5orList.chooseh5orlist(url, getActivity(), "");
                }
                break;
            case R.id.second_zou:
                if (newlist.size() < 2) {
                    break;
                }
                // Same rule as the first slot, using index 1. The guard above needs at least two
                // items.
                String url1 = newlist.get(1).getUrl();
                if (TextUtils.isEmpty(url1)) {
                    Intent inte = new Intent(getActivity(), SortListNeActivity.class);
                    inte.putExtra("name", newlist.get(1).getName());
                    inte.putExtra("CityID", mCityId);
                    inte.putExtra("ClassifyId", newlist.get(1).getIdx());
                    startActivity(inte);
                } else {
                    ChooseH5orList.chooseh5orlist(url1, getActivity(), "");
                }
                break;
            case R.id.thid_zou:
                if (newlist.size() < 3) {
                    break;
                }
                // Same rule using index 2, guarded by needing at least three items.
                String url2 = newlist.get(2).getUrl();
                if (TextUtils.isEmpty(url2)) {
                    Intent intee = new Intent(getActivity(), SortListNeActivity.class);
                    intee.putExtra("name", newlist.get(2).getName());
                    intee.putExtra("CityID", mCityId);
                    intee.putExtra("ClassifyId", newlist.get(2).getIdx());
                    startActivity(intee);
                } else {
                    ChooseH5orList.chooseh5orlist(url2, getActivity(), "");
                }
                break;

        }
    }

    private void getLocalData() throws SQLException {
        // Reads cached recommend articles stored under classify type 12, the same type
        // RecommendTask deletes and writes back.
        List<Article> list = articleDao.queryClassifyList(12, false, 0, 3);
        if (list != null && list.size() > 0) {
            more_dis.setVisibility(View.VISIBLE);
            blist.clear();
            blist.addAll(list);
            tui_adapter.notifyDataSetChanged();
        }
        // Classify rows cached under menu type 3 feed both the fixed slots and newlist, matching
        // what SortNearTask deletes and recreates.
        List<Classifys> cList = classifysDao.getList(3);
        setClassifyGridview(cList);
        newlist.clear();
        newlist.addAll(cList);
        // Data type 1 holds banner slides and data type 2 holds hot activities; TopArticleTask and
        // HotTask write these values with setDataType. The field takes over the list the DAO
        // returns.
        mTopArticleList = hotDataDao.getList(1);
        setHeadBanner();
        List<FindHotData> hotList = hotDataDao.getList(2);
        if (hotList != null && hotList.size() > 0) {
            hothead.setVisibility(View.VISIBLE);
            // tlist is appended to without clearing, which fits a single call from initViews on a
            // fresh list.
            tlist.addAll(hotList);
            artadapter.notifyDataSetChanged();
        }
        Logger.log("发现热门", mTopArticleList.size() + "==========" + hotList.size());

    }

    /**
     * 获取recommend数据
     */
    private class RecommendTask extends AsyncTask<URL, Void, ReArticleList> {


        @Override
        protected ReArticleList doInBackground(URL... params) {
            // The request asks for 3 found articles of classify type 12, page mPageIndex + 1.
            // Integer.parseInt on the constant string simply yields the int 2414.
            RecommendParam recommendParam = new RecommendParam();
            recommendParam.setNewspaperIdx(Integer.parseInt("2414"));
            recommendParam.setIsFound(1);
            recommendParam.setPageIndex(mPageIndex + 1);
            recommendParam.setPageSize(3);
            recommendParam.setClassifyType(12L);
            HttpRequester httpRequester = new HttpRequester(getActivity(), 2);
            // 网址结构
            JsonResult = httpRequester.request("https://cmsweb.news.example/api/Article/List", recommendParam, ReArticleList.class);
            return JsonResult;
        }

        @Override
        protected void onPostExecute(ReArticleList result) {
            super.onPostExecute(result);
            refreshFinish();
            // On success the grid list is replaced and redrawn. The cache is then rewritten by
            // deleting type 12 rows and inserting each article with classify type 12, so
            // getLocalData finds them on the next start.
            if (result != null && result.getArticleList().size() > 0) {
                more_dis.setVisibility(View.VISIBLE);
                blist.clear();
                List<Article> list = result.getArticleList();
                blist.addAll(list);
                tui_adapter.notifyDataSetChanged();
                try {
                    articleDao.deleteClassifyList(12);
                    for (int i = 0; i < list.size(); i++) {
                        Article article = list.get(i);
                        article.setClassifyType(12);
                        articleDao.create(article);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class SortNearTask extends AsyncTask<URL, Void, SortNearResult> {

        @Override
        protected SortNearResult doInBackground(URL... params) {
            SortNearParam sortNearParam = new SortNearParam();
            // String.valueOf(3L) parsed back gives 3, the same menu type used by
            // classifysDao.getList(3) and deleteList(3).
            sortNearParam.setMenuTypeInClassify(Integer.parseInt(String.valueOf(3L)));
            sortNearParam.setNewsPaperCodeIdx(Integer.parseInt("2414"));
            sortNearParam.setCityID(mCityId);
            HttpRequester httpRequester = new HttpRequester(getActivity(), 2);
            // 网址结构
            SortNearResult JsonResult = httpRequester.request("https://cmsapi.news.example/api/Classify/QueryClassify", sortNearParam, SortNearResult.class);
            return JsonResult;
        }

        @Override
        protected void onPostExecute(SortNearResult result) {
            super.onPostExecute(result);
            refreshFinish();
            // newlist backs the three fixed classify slots in onClick, so it is replaced only
            // after a successful request; a failed request keeps the cached items.
            if (result != null && result.getData().getData() != null && result.getData().getData().size() > 0) {
                service_mar.setVisibility(View.VISIBLE);
                List<Classifys> list = result.getData().getData();
                newlist.clear();
                newlist.addAll(result.getData().getData());
                try {
                    // The cached classify rows of type 3 are replaced with the new list before the
                    // slots and grid are redrawn.
                    classifysDao.deleteList(3);
                    for (int i = 0; i < list.size(); i++) {
                        classifysDao.create(list.get(i));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Runs after newlist has been replaced, so slot clicks and slot labels come from
                // the same answer.
                setClassifyGridview(list);
            }
        }
    }


    /**
     * 为分类网格提供数据
     */
    private class MyGridViewAdapter extends BaseAdapter {
        /**
         * Reads nlist directly rather than a copy. Item ids are classify idx values, not
         * positions.
         */
        @Override
        public int getCount() {
            return nlist.size();
        }

        @Override
        public Classifys getItem(int position) {
            return nlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return nlist.get(position).getIdx();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard holder reuse: a recycled row keeps its looked-up views in the tag, so
            // findViewById runs only when a new row is inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.girdview_everyitem, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.service_icon);
                holder.name = (TextView) convertView.findViewById(R.id.service_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Classifys disData = nlist.get(position);
            holder.name.setText(disData.getName());
            // An image address containing "http" is loaded as is. Any other value, such as a
            // relative path, is prefixed with the CMS host.
            if (disData.getImage() != null && disData.getImage().contains("http")) {
                Glide.with(getActivity().getApplicationContext()).load(disData.getImage()).centerCrop().into(holder.icon);
            } else {
                Glide.with(getActivity().getApplicationContext()).load("https://cms.news.example" + disData.getImage()).centerCrop().into(holder.icon);
            }

            return convertView;
        }

        private class ViewHolder {
            TextView name;
            ImageView icon;
        }

    }


    /**
     * 为推荐新闻提供数据
     */
    private class TuiGridviewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads blist directly, and item ids are plain positions.
            return blist.size();
        }

        @Override
        public Article getItem(int position) {
            return blist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflating against the parent with attachToRoot false keeps the row's layout
                // parameters from the XML.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tui_news_find, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.firstimag1);
                holder.Name_th = (TextView) convertView.findViewById(R.id.first_title1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Article disData = blist.get(position);
            holder.Name_th.setText(disData.getTitle());
            // Same rule as the classify grid: an address containing "http" is used directly,
            // anything else gets the CMS host prefix.
            if (disData.getImgSrc() != null && disData.getImgSrc().contains("http")) {
                Glide.with(getActivity().getApplicationContext()).load(disData.getImgSrc()).centerCrop().into(holder.icon);
            } else {
                Glide.with(getActivity().getApplicationContext()).load("https://cms.news.example" + disData.getImgSrc()).centerCrop().into(holder.icon);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView Name_th;
            ImageView icon;
        }
    }


    /**
     * Circular adapter for a gallery of banner slides. With two or more slides it reports 500
     * positions and folds each position back into the slide list by modulo. For example, with 3
     * slides position 7 maps to slide 1.
     */
    private class MyGalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (mTopArticleList != null && mTopArticleList.size() > 1) {
                // 500 * 1 is 500 and 0 * 0 is 0. A single slide reports exactly one position.
                return 500 * 1;
            } else if (mTopArticleList != null && mTopArticleList.size() == 1) {
                return 1;
            } else {
                return 0 * 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // A position below the slide count is returned unchanged. A larger one wraps by
            // modulo, and the size check keeps an empty list from dividing by zero.
            if (position > 0 && position >= mTopArticleList.size() && mTopArticleList.size() > 0) {
                position = position % mTopArticleList.size();
            }
            return position;
        }

        @Override
        public long getItemId(int position) {
            if (position > 0 && position >= mTopArticleList.size() && mTopArticleList.size() > 0) {
                position = position % mTopArticleList.size();
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.service_gallery_item, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.topservice_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mTopArticleList != null && mTopArticleList.size() != 0) {
                // getItem returns the wrapped index boxed as an Integer, and toString followed by
                // parseInt turns it back into an int index.
                int i = Integer.parseInt(getItem(position).toString());
                FindHotData topArticleBean = mTopArticleList.get(i);
                // The default image is set as the background so something shows while Glide loads
                // the slider image.
                holder.imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_image));
                Glide.with(FourthActivity.this.getActivity()).load(topArticleBean.getSilderImage()).centerCrop().into(holder.imageView);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }

    private class HotTask extends AsyncTask<URL, Void, TopArtResult> {

        @Override
        protected TopArtResult doInBackground(URL... params) {
            // Asks for 5 hot activities, using the same group id constant as the other requests.
            HotParam hotParam = new HotParam();
            hotParam.setNewsPaperGroupId(Integer.parseInt("2414"));
            hotParam.setHotCount(5);
            HttpRequester httpRequester = new HttpRequester(getActivity(), 2);
            // 网址结构
            TopArtResult JsonResult = httpRequester.request("https://voteapi.news.example/api/HotActivity", hotParam, TopArtResult.class);
            return JsonResult;
        }

        @Override
        protected void onPostExecute(TopArtResult result) {
            super.onPostExecute(result);
            refreshFinish();
            // The hot list is replaced and the adapter notified only on success; a failed request
            // keeps the items already shown.
            if (result != null && result.getCode() == 0 && result.getData().size() > 0) {
                hothead.setVisibility(View.VISIBLE);
                tlist.clear();
                tlist.addAll(result.getData());
                artadapter.notifyDataSetChanged();
                try {
                    // The cached hot rows of data type 2 are replaced, and each new row is tagged
                    // as type 2 before it is inserted.
                    hotDataDao.deleteList(2);
                    for (int i = 0; i < result.getData().size(); i++) {
                        FindHotData info = result.getData().get(i);
                        info.setDataType(2);
                        hotDataDao.create(info);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private class TopArticleTask extends AsyncTask<URL, Void, TopArtResult> {

        @Override
        protected TopArtResult doInBackground(URL... params) {
            // Asks for 5 slider activities for the banner.
            TopArtParam topArtParam = new TopArtParam();
            topArtParam.setNewsPaperGroupId(Integer.parseInt("2414"));
            topArtParam.setSliderCount(5);
            HttpRequester httpRequester = new HttpRequester(FourthActivity.this.getActivity(), 2);
            // 网址结构
            TopArtResult JsonResult = httpRequester.request("https://voteapi.news.example/api/SilderActivity", topArtParam, TopArtResult.class);
            // An empty or null response keeps the cached slider rows with data type 1 in the
            // database.
            if (JsonResult != null && JsonResult.getData().size() > 0) {
                // Unlike the other tasks, this one rewrites its cache on the background thread,
                // before onPostExecute runs.
                try {
                    hotDataDao.deleteList(1);
                    for (int i = 0; i < JsonResult.getData().size(); i++) {
                        FindHotData info = JsonResult.getData().get(i);
                        info.setDataType(1);
                        hotDataDao.create(info);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return JsonResult;
        }

        @Override
        protected void onPostExecute(TopArtResult result) {
            super.onPostExecute(result);
            refreshFinish();
            // The banner list is replaced on the UI thread and the banner rebuilt only when the
            // response code is 0; on a null result or another code it keeps its current list.
            if (result != null && result.getCode() == 0) {
                mTopArticleList.clear();
                if (result.getData().size() > 0) {
                    mTopArticleList.addAll(result.getData());
                }
                // The banner is rebuilt even when the new list is empty, and setHeadBanner then
                // hides it.
                FourthActivity.this.setHeadBanner();

            }

        }

    }

    /**
     * Holds the looked-up views of one hot-activity row so that recycled rows skip findViewById.
     */
    class ViewHoler {
        public TextView Activity_Type, Activity_name, address_act;
        public ImageView image_art;

    }

    /**
     * Adapter for the hot list. The constructor swaps the field's initial empty list for the list
     * it is given, so the adapter shows that caller's list.
     */
    public class ActionAdapter extends BaseAdapter {
        private List<FindHotData> list = new ArrayList<>();

        public ActionAdapter(List<FindHotData> list) {
            this.list = list;
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public FindHotData getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoler holer;
            if (convertView == null) {
                holer = new ViewHoler();
                // Rows are inflated with the application context and no parent.
                convertView = View.inflate(getActivity().getApplicationContext(), R.layout.artlisty_view, null);
                holer.image_art = (ImageView) convertView.findViewById(R.id.img_re);
                holer.Activity_Type = (TextView) convertView.findViewById(R.id.ActivityType);
                holer.Activity_name = (TextView) convertView.findViewById(R.id.Activityname);
                holer.address_act = (TextView) convertView.findViewById(R.id.address_activ);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            FindHotData topArticleBean = getItem(position);
            // The default image is set as the background while Glide loads the activity image on
            // top.
            holer.image_art.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_image));
            Glide.with(getActivity().getApplicationContext()).load(topArticleBean.getImage()).centerCrop().into(holer.image_art);
            // Going by the code, Activity_Type shows the activity name, Activity_name shows the
            // registration type, and address_act shows the address.
            holer.Activity_Type.setText(topArticleBean.getActivityName());
            holer.Activity_name.setText(topArticleBean.getRegistActivityType());
            holer.address_act.setText(topArticleBean.getActivityAddress());

            return convertView;
        }
    }

}
