/*
 * Builds a shopping home page with a banner, subject images, a category grid, a hot-recommendation
 * grid and a paged grid of further products. On start it first shows whatever the last fetch saved
 * in four local database tables. It then asks the server for an update timestamp and downloads the
 * full index only when that timestamp differs from the one stored in app parameters. A download
 * replaces the tables and redraws each section. The paged grid goes through a key/JSON cache whose
 * rows are reused while their saved timestamp matches the current one. Pull-to-refresh resets
 * paging and repeats the timestamp check; load-more fetches the next page.
 */
package com.raltetix.news.zunyirb.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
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
import com.raltetix.news.zunyirb.app.SeachItemActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.CacheData;
import com.raltetix.news.zunyirb.data.TimeStampParam;
import com.raltetix.news.zunyirb.db.dao.CacheDao;
import com.raltetix.news.zunyirb.db.dao.ClassifysDao;
import com.raltetix.news.zunyirb.db.dao.HotRecommendsDao;
import com.raltetix.news.zunyirb.db.dao.MerchantSliderDao;
import com.raltetix.news.zunyirb.db.dao.SubjectsDao;
import com.raltetix.news.zunyirb.net.data.TimeStatempJsonResult;
import com.raltetix.news.zunyirb.newparam.LinkhotParam;
import com.raltetix.news.zunyirb.page.BaseFragment;
import com.raltetix.news.zunyirb.result.LinkhotResult;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.raltetix.news.zunyirb.tcact.SuareAct;
import com.raltetix.news.zunyirb.tcact.XianCityActivity;
import com.raltetix.news.zunyirb.tcparam.Classifys;
import com.raltetix.news.zunyirb.tcparam.GetServiceParam;
import com.raltetix.news.zunyirb.tcparam.GetServiceResult;
import com.raltetix.news.zunyirb.tcparam.HotRecommends;
import com.raltetix.news.zunyirb.tcparam.MerchantSlider;
import com.raltetix.news.zunyirb.tcparam.Subjects;
import com.raltetix.news.zunyirb.util.GlideImageLoader;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.raltetix.news.zunyirb.view.DefineListview;
import com.raltetix.news.zunyirb.view.MyGallery;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.communication.http.HttpRequester;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for both search entries. All view and adapter fields are bound in
 * initViews and find, so every setter below needs those two to have run first.
 */
public class ReTaoChengAct extends BaseFragment implements View.OnClickListener{
    private Banner banner;
    private MyGallery mMyGallery;
    private FrameLayout mGalleryLayout;
    private MyGalleryAdapter mMyGalleryAdapter;
    private List<ImageView> mPointImageList = new ArrayList<ImageView>();
    /**
     * Cleared on every index download and read by MyGalleryAdapter; setHeadBanner works on its own
     * parameter of the same name, not on this field.
     */
    private List<MerchantSlider> mTopList = new ArrayList<>();
    /**
     * Image URLs of subjects from the fourth one on. Each entry is added together with its subject
     * in fSubject, so QianAdapter row i and fSubject.get(i) describe the same subject.
     */
    private List<String> imgurls = new ArrayList<String>();
    /**
     * Backing list of SellGridViewAdapter; setHotTuijian appends to it and GetDataTask empties it
     * before a new download.
     */
    private List<HotRecommends>hot_list=new ArrayList<HotRecommends>();
    public static final String TAG = "ReTaoChengAct";
    private DefineListview qlistview;
    private QianAdapter qadapter;
    private SellGridViewAdapter selladapter;
    private FoodGirdViewAdapter foodadapter;
    private LinearLayout taocheng_rmtj;
    private TextView tuijian;
    private  DefineGirdView foodo_gird;
    private   DefineGirdView hotgird;
    private MoreAdapter moreadapter;
    /**
     * Hex color string from app parameters; Color.parseColor throws IllegalArgumentException if it
     * is malformed, and it is parsed in several places.
     */
    private String themeColor;
    private TextView title,back;
    private RelativeLayout serch;
    private RelativeLayout rgback;
    /**
     * Page counter for the paged grid. LinkTask increments it before requesting, and a
     * pull-to-refresh puts it back to 1.
     */
    private int mPageIndex = 1;
    private FrameLayout titleBg;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Accumulates pages of further products for MoreAdapter; load-more appends and pull-to-refresh
     * clears it.
     */
    private List<LinkhotResult.Data.MoreData> morelist=new ArrayList<LinkhotResult.Data.MoreData>();
    /**
     * names, imgs, Idxs and Urls are parallel lists filled in the same order by setClassfys, so
     * index i in each describes one category; all four are handed to the search and category
     * screens.
     */
    private ArrayList<String> names=new ArrayList<String>();
    private ArrayList<String> imgs=new ArrayList<String>();
    private ArrayList<Integer> Idxs=new ArrayList<Integer>();
    private ArrayList<String>Urls=new ArrayList<String>();
    private List<Subjects> fSubject=new ArrayList<Subjects>();
    private List<Classifys>classifys=new ArrayList<Classifys>();
    private Gson mGson;
    /**
     * Cache key of the last page request, written by LinkTask on its background thread.
     */
    private String querykey;
    private LinkTask getfeedbacktask;
    /**
     * Tells LinkTask whether the page JSON came from the cache, in which case it is not written
     * back.
     */
    private Boolean isCache = true;
    private boolean isConnectNet;
    private CacheDao cachedao;

    private SubjectsDao subjectsDao;
    private  ClassifysDao classifysDao;
    private MerchantSliderDao sliderDao;
    private HotRecommendsDao hotRecommendsDao;
    /**
     * Latest server update stamp as text; empty until GetTimeStamp answers, then sent as the T
     * parameter and compared against cache rows.
     */
    private String timeStamp="";
    /**
     * Placeholder shown when a download fails or returns no content in any section.
     */
    private RelativeLayout noContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         themeColor = AppContents.getParameters().getThemeColor();
        mGson = new Gson();
    }
    /**
     * The three values are stored under the keys initViews reads: whether to hide the themed title
     * bar, whether to show the back row, and the title text for that row.
     */
    public static ReTaoChengAct newInstance(boolean ishide, String name, boolean btype) {
        ReTaoChengAct newsFragment = new ReTaoChengAct();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ishidetitlebar",ishide);
        bundle.putBoolean("ishasback",btype);
        bundle.putString("Title",name);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.retaocheng_act, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
        initViews();
       isConnectNet= NetUtils.isConnected(getActivity());
        find();
        getLocalData();

        new GetTimeStamp().execute();

    }
    @SuppressLint("HandlerLeak")
    public void refresh() {
        smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging and empties the further-products grid, then repeats the timestamp
                // check. The paged grid is refilled only by later load-more gestures, not by this
                // refresh.
                mPageIndex = 1;
                morelist.clear();
                moreadapter.notifyDataSetChanged();

                new GetTimeStamp().execute();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Each gesture starts a separate LinkTask, which moves the page counter forward by
                // one before it fetches.
                new LinkTask().execute();
            }
        });
    }
    /**
     * Ends the refresh animation after a 100 ms delay. It is called on each path where the
     * timestamp or index task finishes, so the spinner does not stay visible.
     */
    private void refreshFinish() {
        smartRefreshLayout.finishRefresh(100);
    }
    private void initViews() {
        // All DAOs share the fragment's database helper. On SQLException the error is only
        // printed, and the failing DAO and any after it stay null.
        try {
            subjectsDao = new SubjectsDao(getHelper());
            classifysDao = new ClassifysDao(getHelper());
            sliderDao = new MerchantSliderDao(getHelper());
            hotRecommendsDao = new HotRecommendsDao(getHelper());
            cachedao = new CacheDao(getHelper());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        noContent = (RelativeLayout) getView().findViewById(R.id.no_content);
        // Sizes the placeholder to full screen width and two thirds of screen height; on a
        // 1080x1920 screen that is 1080x1280 pixels.
        noContent.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenW(getActivity()), ScreenUtils.getScreenH(getActivity())*2/3));
        titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        rgback=(RelativeLayout)getView().findViewById(R.id.re_bg);
        back=(TextView)getView().findViewById(R.id.back);
        title=(TextView)getView().findViewById(R.id.title);
        // newInstance always stores a Title string, so it can be measured here; an empty title
        // leaves titlestr null.
        if (getArguments() != null) {
            if(getArguments().getString("Title").length()>0){
                titlestr=getArguments().getString("Title");
            }
        }
        // The back row is shown only when ishasback is true; its back text finishes the host
        // activity rather than popping the fragment.
        if (getArguments() != null && getArguments().getBoolean("ishasback")) {
            rgback.setVisibility(View.VISIBLE);
            rgback.setBackgroundColor(Color.parseColor(themeColor));
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            title.setText(titlestr);
        }else{
            rgback.setVisibility(View.GONE);
        }
        RelativeLayout Linserch = (RelativeLayout) getView().findViewById(R.id.rl_search);
        Linserch.setOnClickListener(this);
        // Exactly one search entry is visible: the inline search row when the title bar is hidden,
        // otherwise the themed title bar with its own search area.
        if (getArguments() != null && getArguments().getBoolean("ishidetitlebar")) {
            titleBg.setVisibility(View.GONE);
            Linserch.setVisibility(View.VISIBLE);
        }else{
            titleBg.setVisibility(View.VISIBLE);
            Linserch.setVisibility(View.GONE);
        }
         banner =(Banner)getView().findViewById(R.id.bannerview);
         taocheng_rmtj=(LinearLayout)getView().findViewById(R.id.taocheng_rmtj);
         tuijian=(TextView)getView().findViewById(R.id.tui_new);
         tuijian.setTextColor(Color.parseColor(themeColor));
         foodo_gird=(DefineGirdView)getView().findViewById(R.id.food_othergrid);
        // Opens the category screen for the tapped cell and passes the full parallel category
        // lists so that screen can show the rest.
        foodo_gird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Classifys classifys = (Classifys) parent.getItemAtPosition(position);
                int index = classifys.getIdx();
                String Name = classifys.getName();
                Intent intent=new Intent(getActivity(),SuareAct.class);
                 intent.putExtra("Idx",index);
                intent.putExtra("name",Name);
                 intent.putExtra("edittext", "");
                intent.putExtra("Seachname","");
                // The position is sent one-based, so the first cell arrives as 1.
                intent.putExtra("position",position+1);
                intent.putStringArrayListExtra("names",names);
                intent.putIntegerArrayListExtra("Idxs",Idxs);
                intent.putStringArrayListExtra("Urls",Urls);
                intent.putStringArrayListExtra("imgs",imgs);
                  startActivity(intent);
            }
        });
         first_tp=(ImageView)getView().findViewById(R.id.first_qimage);
         left_tp=(ImageView)getView().findViewById(R.id.left_image);
         right_tp=(ImageView)getView().findViewById(R.id.right_image);
         qlistview=(DefineListview)getView().findViewById(R.id.qlist_view);
        qadapter=new QianAdapter();
         qlistview.setAdapter(qadapter);
        // Rows of the subject list line up with fSubject because QianAdapter reads imgurls, which
        // is filled in step with it. A sort type of 1 opens TimeQiangActivity with the title only;
        // any other type opens XianCityActivity with the title and idx.
        qlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Subjects qtitle = fSubject.get(position);
                int qtype= qtitle.getSortyType();
                int Idx=qtitle.getIdx();
                String QTtitle=qtitle.getTitle();
                if(qtype==1){
                    Intent dIntent=new Intent(getActivity(), TimeQiangActivity.class);
                    dIntent.putExtra("qTitle",QTtitle);
                    startActivity(dIntent);
                }else{
                    Intent dIntent=new Intent(getActivity(), XianCityActivity.class);
                    dIntent.putExtra("qTitle",QTtitle);
                    dIntent.putExtra("Idx",Idx);
                    startActivity(dIntent);
                }
            }
        });
          hotgird=(DefineGirdView)getView().findViewById(R.id.hot_grid);
        selladapter=new SellGridViewAdapter();
         hotgird.setAdapter(selladapter);
        DefineGirdView morelistview=(DefineGirdView)getView().findViewById(R.id.morelistview);
        // Product cells open the detail screen with the product id as a string, plus image, title
        // and link URL.
        morelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinkhotResult.Data.MoreData moreData=moreadapter.getItem(position);
                String linkUrl=moreData.getUrl();
                String img=moreData.getImage();
                String TitleName=moreData.getTitle();
                //去商品详情查看；
                Intent dIntent = new Intent(getActivity(), DianPuUrlActivity.class);
                dIntent.putExtra("GoodsID", String.valueOf(moreData.getProductId()));
                dIntent.putExtra("Image",img);
                dIntent.putExtra("Title",TitleName);
                dIntent.putExtra("INTENT_LINK_URL",linkUrl);
                startActivity(dIntent);
            }
        });
         // The adapter is created after the click listener, which is safe because the listener
         // reads it only when a cell is tapped.
         moreadapter=new MoreAdapter();
        morelistview.setAdapter(moreadapter);
    }
    private String titlestr;
    private ImageView first_tp,left_tp,right_tp;
    @SuppressLint("NewApi")
    private void find() {
        serch=(RelativeLayout)getView().findViewById(R.id.serch_topimage);
        GradientDrawable drawable=new GradientDrawable();
        drawable.setColor(Color.parseColor("#ffffff"));
        // The corner radius is given in pixels, not dp, so the rounding looks smaller on dense
        // screens.
        drawable.setCornerRadius(5);
        serch.setBackgroundDrawable(drawable);
        serch.setOnClickListener(this);
        // Reads the tapped item through selladapter, that is from hot_list, and opens the same
        // detail screen as the further-products grid.
        hotgird.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               HotRecommends hotRecommends=selladapter.getItem(position);
              String linkUrl=  hotRecommends.getUrl();
              String img=  hotRecommends.getImage();
              String TitleName=hotRecommends.getTitle();
              //去商品详情查看；
                Intent dIntent = new Intent(getActivity(), DianPuUrlActivity.class);
                dIntent.putExtra("GoodsID", String.valueOf(hotRecommends.getProductId()));
                dIntent.putExtra("Image",img);
                dIntent.putExtra("Title",TitleName);
                dIntent.putExtra("INTENT_LINK_URL",linkUrl);
                startActivity(dIntent);

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.serch_topimage:
                Intent intent=new Intent(getActivity(),SeachItemActivity.class);
                intent.putStringArrayListExtra("names",names);
                intent.putIntegerArrayListExtra("Idxs",Idxs);
                intent.putStringArrayListExtra("Urls",Urls);
                intent.putStringArrayListExtra("imgs",imgs);
                startActivity(intent);
                break;
            case R.id.rl_search:
                Intent intent1=new Intent(getActivity(),SeachItemActivity.class);
                intent1.putStringArrayListExtra("names",names);
                intent1.putIntegerArrayListExtra("Idxs",Idxs);
                intent1.putStringArrayListExtra("Urls",Urls);
                intent1.putStringArrayListExtra("imgs",imgs);
                startActivity(intent1);
                break;
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Expects a non-null list. Items are appended, so a caller must empty hot_list first to avoid
     * doubled cells, as GetDataTask does.
     */
    public void setHotTuijian(List<HotRecommends>list ){
     if(list.size()>0){
         taocheng_rmtj.setVisibility(View.VISIBLE);
         selladapter.notifyDataSetChanged();
         hot_list.addAll(list);
     }else{
         taocheng_rmtj.setVisibility(View.GONE);
     }
    }

    /**
     * 设置banner的图片
     * @param mTopList
     */
    public void setHeadBanner(final List<MerchantSlider> mTopList) {
        // Visibility tolerates null, but the loop below needs a non-null list.
        if(mTopList!=null&&mTopList.size()>0){
            banner.setVisibility(View.VISIBLE);
        }else{
            banner.setVisibility(View.GONE);
        }
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Relative image paths get the image host prefixed and absolute http ones are kept; a
        // slider image "/a.jpg" becomes the host followed by "/a.jpg". Titles are added at the
        // same index as their image.
        for (int i = 0; i < mTopList.size(); i++) {
            String imageUrl = mTopList.get(i).getImage();
            if (!imageUrl.startsWith("http"))
                imageUrl = "https://images.example" + imageUrl;
            images.add(imageUrl);
            titles.add(mTopList.get(i).getTitle());
        }
        // Starts the banner with autoplay every 4000 ms and library style 5; images and titles
        // must be index-aligned lists.
        banner.setImages(images)
                .isAutoPlay(true)
                .setBannerTitles(titles)
                .setBannerStyle(5)
                .setImageLoader(new GlideImageLoader())
                .setDelayTime(4000)
                .start();
        // The click position indexes the list passed to this call, so the banner keeps pointing at
        // that list until the method is called again.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                MerchantSlider merchantSlide=    mTopList.get(position);
                if(merchantSlide!=null){
                    gotoNextActivity(merchantSlide);
                }
            }
        });
    }

    /**
     * Passes the slider's idx as GoodsID, whereas the grid cells pass a product id under the same
     * key.
     */
    protected  void gotoNextActivity(MerchantSlider merchantSlider){
        String imgurl=merchantSlider.getImage();
        String title=merchantSlider.getTitle();
        String linkurl=merchantSlider.getUrl();
        Intent dIntent = new Intent(getActivity(), DianPuUrlActivity.class);
        dIntent.putExtra("GoodsID", String.valueOf(merchantSlider.getIdx()));
        dIntent.putExtra("Image",imgurl);
        dIntent.putExtra("Title",title);
        dIntent.putExtra("INTENT_LINK_URL",linkurl);
        startActivity(dIntent);
    }


    /**
     * Builds a new adapter on each call and appends every category to the four parallel lists,
     * keeping their order aligned with the grid.
     */
    public void setClassfys(List<Classifys> list){
        if(list!=null&&list.size()>0){
            foodo_gird.setVisibility(View.VISIBLE);
            foodadapter=new FoodGirdViewAdapter(list);
            foodo_gird.setAdapter(foodadapter);
            for(int j=0;j<list.size();j++){
                Urls.add(list.get(j).getUrl());
                names.add(list.get(j).getName());
                imgs.add(list.get(j).getImage());
                Idxs.add(list.get(j).getIdx());
            }
        }else{
            foodo_gird.setVisibility(View.GONE);
        }

    }

    /**
     * The first three subjects fill the fixed image slots first, left and right; a slot with an
     * empty image is hidden. Subjects from index 3 on with a non-empty image go to the list below.
     * For example, five subjects where the fifth has no image fill all three slots and one list
     * row.
     */
    public void setSubjects(List<Subjects> list){
        LinearLayout tao_qiang=(LinearLayout)getView().findViewById(R.id.tao_qiang_linear);
        if (list != null && list.size() > 0) {
            tao_qiang.setVisibility(View.VISIBLE);
            //获取图片地址，保存到最下方的Listview中
            if(list.size()>=1) {
                String first_tpurl= list.get(0).getImage();
                int SortyType=list.get(0).getSortyType();
                String Title=list.get(0).getTitle();
                int Idx=list.get(0).getIdx();
                Logger.debug(TAG,first_tpurl+">>");
                // Each subject image must be non-null here, because length is called on it.
                if(first_tpurl.length()>0){
                    first_tp.setVisibility(View.VISIBLE);
                    Glide.with(getActivity().getApplicationContext()).load(list.get(0).getImage()).centerCrop().into(first_tp);
                }else{
                    first_tp.setVisibility(View.GONE);
                }
                // The first slot gets its listener even when its image is empty, while the left
                // and right slots get one only when an image is present.
                first_tp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sort type, title and idx are captured when the list is applied, so a
                        // later data change does not alter what an existing listener opens.
                        if(SortyType==1){
                            Intent dIntent=new Intent(getActivity(), TimeQiangActivity.class);
                            dIntent.putExtra("qTitle",Title);
                            startActivity(dIntent);
                        }else{
                            Intent dIntent=new Intent(getActivity(), XianCityActivity.class);
                            dIntent.putExtra("qTitle",Title);
                            dIntent.putExtra("Idx",Idx);
                            startActivity(dIntent);
                        }
                    }
                });
            }
            if(list.size()>=2) {
                String left_urls= list.get(1).getImage();
                int SortyType=list.get(1).getSortyType();
                String Title=list.get(1).getTitle();
                int Idx=list.get(1).getIdx();
                if(left_urls.length()>0){
                    left_tp.setVisibility(View.VISIBLE);
                    Glide.with(getActivity().getApplicationContext()).load(list.get(1).getImage()).centerCrop().into(left_tp);
                    left_tp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(SortyType==1){
                                Intent dIntent=new Intent(getActivity(), TimeQiangActivity.class);
                                dIntent.putExtra("qTitle",Title);
                                startActivity(dIntent);
                            }else{
                                Intent dIntent=new Intent(getActivity(), XianCityActivity.class);
                                dIntent.putExtra("qTitle",Title);
                                dIntent.putExtra("Idx",Idx);
                                startActivity(dIntent);
                            }

                        }
                    });
                }else{
                    left_tp.setVisibility(View.GONE);
                }
            }
            if(list.size()>=3) {
                int SortyType=list.get(2).getSortyType();
                String Title=list.get(2).getTitle();
                String right_urls= list.get(2).getImage();
                int Idx= list.get(2).getIdx();
                if(right_urls.length()>0){
                    right_tp.setVisibility(View.VISIBLE);
                    Glide.with(getActivity().getApplicationContext()).load(list.get(2).getImage()).centerCrop().into(right_tp);
                    right_tp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(SortyType==1){
                                Intent dIntent=new Intent(getActivity(), TimeQiangActivity.class);
                                dIntent.putExtra("qTitle",Title);
                                startActivity(dIntent);
                            }else{
                                Intent dIntent=new Intent(getActivity(), XianCityActivity.class);
                                dIntent.putExtra("qTitle",Title);
                                dIntent.putExtra("Idx",Idx);
                                startActivity(dIntent);
                            }
                        }
                    });
                }else{
                    right_tp.setVisibility(View.GONE);
                }
            }
            // Only subjects with an image are kept, so fSubject and imgurls grow together and
            // QianAdapter row positions match fSubject.
            if(list.size()>=4){
                for(int i=3;i<list.size();i++){
                    String url= list.get(i).getImage();
                    if(url.length()>0){
                        imgurls.add( list.get(i).getImage()) ;
                        fSubject.add(list.get(i));
                        qadapter.notifyDataSetChanged();
                    }
                }
            }
        }else{
            tao_qiang.setVisibility(View.GONE);
        }
    }


    /**
     * Returns true when no timestamp is known yet, so before GetTimeStamp answers any cached page
     * is used. Otherwise the cached stamp must equal it exactly: "123" against "123" reuses the
     * cache, while "123" against "124" forces a download.
     */
    private boolean IsSameTimeStamp(String mSource) {
        if (timeStamp == null || timeStamp.equals(""))
            return true;
        if (mSource.equals(timeStamp))
            return true;
        else
            return false;
    }
    /**
     * Posts the page parameters to the hot-recommend endpoint and returns the raw response text,
     * which LinkTask caches and parses.
     */
    private String MainNetgetData(LinkhotParam mLinkhotParam) {
        HttpRequester data = new HttpRequester(getActivity(), 2);
        return data.request("https://cmsapi.example/api/Merchant/GetHotRecommend", mLinkhotParam);
    }


    /**
     * Empties the four tables and then inserts the new rows. Classifys use menu type 1, matching
     * the MenuTypeInClassify sent by GetDataTask. Only the subject list may be null; the other
     * three must be non-null.
     */
    public void addLocalData(List<Subjects> list_subjects, List<MerchantSlider> list_merchantSlides, List<Classifys> list_classifys, List<HotRecommends> list_hotRecommends){
        try {
            subjectsDao.deleteList();
            classifysDao.deleteList(1);
            sliderDao.deleteList();
            hotRecommendsDao.deleteList();

            if(list_subjects!=null){
                for(int i=0;i<list_subjects.size();i++){
                    subjectsDao.create(list_subjects.get(i));
                }
            }


            for(int j=0;j<list_merchantSlides.size();j++){
                sliderDao.create(list_merchantSlides.get(j));
            }

            for(int k=0;k<list_classifys.size();k++){
                classifysDao.create(list_classifys.get(k));
            }
            for(int h=0;h<list_hotRecommends.size();h++){
                hotRecommendsDao.create(list_hotRecommends.get(h));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }
    /**
     * Shows the saved tables immediately, on the main thread, so the page has content before any
     * network answer; the same setters are used for downloaded data.
     */
    public void getLocalData() {
        try {
            setHeadBanner(sliderDao.getList());
            setSubjects(subjectsDao.getList());
            setClassfys(classifysDao.getList(1));
            setHotTuijian(hotRecommendsDao.getList());

            // Queries the hot-recommend table a second time just to log its size.
            Logger.info("热门推荐",hotRecommendsDao.getList().size()+"++++++++++++++");
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads the full index with the current timestamp, stores it locally and redraws every
     * section; GetTimeStamp starts it only when the stamp changed.
     */
    private class GetDataTask extends AsyncTask<URL, Void, GetServiceResult> {
        @Override
        protected GetServiceResult doInBackground(URL... urls) {
            GetServiceParam param = new GetServiceParam();
            // The same fixed paper code is parsed from text here, in LinkTask and in GetTimeStamp.
            param.setNewsPaperCodeIdx(Long.parseLong("2414"));
            param.setCityID(0);
            param.setMenuTypeInClassify(1);
            param.setT(timeStamp);
            HttpRequester httpRequester = new HttpRequester(getActivity(), 2);
            GetServiceResult result = httpRequester.request("https://cmsapi.example/api/Merchant/Index", param, GetServiceResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(GetServiceResult result) {
            super.onPostExecute(result);
            // Empties the shared lists before the setters run, because those setters append rather
            // than replace.
            refreshFinish();
            names.clear();
            Idxs.clear();
            Urls.clear();
            fSubject.clear();
            mTopList.clear();
            hot_list.clear();
            imgurls.clear();
            // Notifying right after clearing makes the subject list and hot grid drop their old
            // rows before the new data arrives.
            qadapter.notifyDataSetChanged();
            selladapter.notifyDataSetChanged();

            if (result != null) {
                // The stamp is saved only for a non-null result, so a failed download leaves the
                // old stamp and the next timestamp check tries again.
                AppContents.getParameters().setTaochengTimeStamp(timeStamp);
                List<MerchantSlider> list_merchantSlides = result.getMerchantSlider();  //banner
                List<Subjects> list_subjects = result.getSubjects();            //taoqiang
                List<HotRecommends> list_hotRecommends = result.getHotRecommends();    //hotsell
                classifys=result.getClassifys();
                 //保存到本地数据库中，替换原有的内容
                addLocalData(list_subjects, list_merchantSlides,classifys, list_hotRecommends);

                // The setters run after the save so the screen and the tables hold the same
                // content.
                setHeadBanner(list_merchantSlides);
                setSubjects(list_subjects);
                setClassfys(classifys);
                setHotTuijian(list_hotRecommends);

                // The placeholder stays hidden if any section has content; subjects may be null,
                // while the other three lists are read directly.
                if ((list_subjects != null && list_subjects.size() > 0) || list_merchantSlides.size() > 0 || classifys.size() > 0 || list_hotRecommends.size() > 0) {
                    noContent.setVisibility(View.GONE);
                } else {
                    noContent.setVisibility(View.VISIBLE);
                }
            } else {
                noContent.setVisibility(View.VISIBLE);
            }
        }
    }

   /**
    * Loads one page of further products, from the cache when its stamp still matches, otherwise
    * from the network, and appends it to morelist.
    */
   private class LinkTask extends AsyncTask<URL, Void, LinkhotResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground reads the counter. Since paging starts
            // at 1, the first load-more after start or refresh asks for page 2.
            mPageIndex++;
        }

        @Override
        protected LinkhotResult doInBackground(URL... params) {
            LinkhotResult result = null;

            LinkhotParam mLinkhotParam = new LinkhotParam();
            // Pages hold 20 items.
            mLinkhotParam.setNewsPaperCodeIdx(Integer.parseInt("2414"));
            mLinkhotParam.setPage(mPageIndex);
            mLinkhotParam.setPageSize(20);

            // The key is built before the timestamp is set on the parameters, so it stays the same
            // across timestamps and each page maps to one cache row. Staleness is detected by
            // comparing the row's stamp instead.
            querykey = "https://cmsapi.example/api/Merchant/GetHotRecommend" + mGson.toJson(mLinkhotParam);

            //查看是否有缓存
            mLinkhotParam.setT(timeStamp);
            // The cache lookup runs on the background thread, like the network call.
            CacheData getcache = cachedao.queryData(querykey);

            String source = "";
            if (getcache != null) {
                if (IsSameTimeStamp(getcache.getTimeStamp())) {
                    isCache = true;
                    source = getcache.getJson();
                } else {
                    isCache = false;
                    source = MainNetgetData(mLinkhotParam);
                }
            } else {         //一开始没找到
                isCache = false;
                source = MainNetgetData(mLinkhotParam);
            }
            // Only a non-empty response is parsed. A fresh network response replaces the row for
            // this key through createOrUpdate, carrying the current stamp and the time in
            // milliseconds.
            if (source != null && source.length() > 0) {
                if (!isCache) {
                    CacheData cache = new CacheData();
                    cache.setKey(querykey);
                    cache.setAddTime("" + System.currentTimeMillis());
                    cache.setClassifyName("淘城");
                    cache.setTimeStamp(timeStamp);
                    cache.setJson(source);
                    try {
                        cachedao.createOrUpdate(cache);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                // Cached and network JSON are parsed the same way.
                result = mGson.fromJson(source, LinkhotResult.class);
            }
            return result;
        }

        @Override
        protected void onPostExecute(LinkhotResult result) {
            super.onPostExecute(result);
            // The load-more animation is ended after 100 ms whatever the outcome.
            smartRefreshLayout.finishLoadMore(100);
            // A response code of 0 is taken as success, and that page's items are appended after
            // those already shown.
            if (result != null && result.getCode() == 0) {
                 LinkhotResult.Data data=result.getData();
                 List<LinkhotResult.Data.MoreData>result_data=data.getData();
                morelist.addAll(result_data);
                moreadapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Asks the server for the update stamp of the paper group with type "1"; its answer decides
     * whether GetDataTask runs.
     */
    private class GetTimeStamp extends AsyncTask<URL, Void, TimeStatempJsonResult> {
        @Override
        protected TimeStatempJsonResult doInBackground(URL... urls) {
            HttpRequester httpRequester = new HttpRequester(getActivity(), 2);
            TimeStampParam param = new TimeStampParam();
            param.setNewspaperGroupIdx(Integer.parseInt("2414"));
            param.setTypeValue("1");
            TimeStatempJsonResult result = httpRequester.request("https://cmsapi.example/api/Newspaper/GetUpdateTimeStamp", param, TimeStatempJsonResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(TimeStatempJsonResult result) {
            super.onPostExecute(result);
            /**
             * 解析result.getTimeStamp(),获取时间戳,判断和保存的淘城时间戳
             * 是否一致,一致表明上次获取的数据很新,不需要更新,否则更新数据,调用API获取数据
             */
            if (result != null) {
                // The stamp is turned into text by concatenation, so it is compared as a string
                // with the saved one and with cache rows.
                timeStamp = result.getTimeStamp() + "";
                // The new timestamp is stored once the data request returns a result, so a later
                // refresh with the same server timestamp skips GetDataTask and only ends the
                // refresh animation.
                if (!AppContents.getParameters().getTaochengTimeStamp().equals(timeStamp)) {
                    //调用API获取数据
                    new GetDataTask().execute();
                }else{
                    // The stamp is unchanged, so the saved content already on screen stays and
                    // only the animation ends.
                    refreshFinish();
                }
            }else{
                // With no answer, timeStamp keeps its previous value and the refresh simply ends.
                refreshFinish();
            }
        }
    }

    /**
     * Collapsible category grid. With more than 8 categories, the collapsed grid shows 7
     * categories plus an expand cell at position 7, and the expanded grid shows all of them plus a
     * collapse cell. For example, 12 categories give a count of 8 collapsed and 13 expanded, with
     * the collapse cell at 12.
     */
    private class FoodGirdViewAdapter extends BaseAdapter {
        private List<Classifys> classifys=new ArrayList<Classifys>();
        /**
         * isFlag is set in getCount and read in getView, which relies on the AdapterView asking
         * for the count before it binds cells.
         */
        private boolean isFlag=false;
        private boolean isShow = false; //是否展开全部分类
        public FoodGirdViewAdapter(List<Classifys> list){
            this.classifys=list;
        }

        @Override
        public int getCount() {
            int count = 0;

            if(classifys.size()>8){
                isFlag=true;
                if(isShow){
                    count=classifys.size()+1;
                }else{
                    count=8;
                }

            }else{
                isFlag=false;
                count=classifys.size();
            }
            return count;
        }

        @Override
        public Classifys getItem(int position) {
            return classifys.get(position);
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
                convertView = getActivity().getLayoutInflater().inflate(R.layout.food_gridview_item, parent,false);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_food);
                holder.title = (TextView) convertView.findViewById(R.id.title_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if(isFlag){

                if(!isShow){
                    // Position 7 is the eighth cell, the last one in the collapsed view.
                    if(position==7){
                        holder.title.setText("展开");
                        holder.icon.setBackgroundResource(R.drawable.imag_fenlei);
                        //设置图标点击效果
                        holder.icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isShow = true;
                                foodadapter.notifyDataSetChanged();
                            }
                        });
                    }else{
                        setView(classifys.get(position),holder.icon,holder.title);
                    }


                }else{
                    // The collapse cell sits one past the last category, at index size, which
                    // getCount adds only while expanded.
                    if(position==classifys.size()){//收起
                        holder.title.setText("收起");
                        holder.icon.setBackgroundResource(R.drawable.imag_fenlei);
                        holder.icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isShow = false;
                                // Collapsing installs a fresh adapter, whose isShow starts false,
                                // on the same list and replaces foodadapter, so the grid goes back
                                // to 8 cells.
                                foodadapter = new FoodGirdViewAdapter(classifys);
                                foodo_gird.setAdapter(foodadapter);
                                foodadapter.notifyDataSetChanged();

                            }
                        });
                    }else{
                        setView(classifys.get(position),holder.icon,holder.title);
                    }
                }
            }else{

                setView(classifys.get(position),holder.icon,holder.title);
            }

            return convertView;
        }

        /**
         * Sets the cell's name and image. Images containing "http" load as they are; others are
         * treated as relative paths and get the image host prefixed. A circular default image
         * shows while loading and on error.
         */
        public void setView(Classifys list,ImageView imageView,TextView textView){
            textView.setText(list.getName());
            if (list.getImage() != null && list.getImage().contains("http")) {
                Glide.with(getActivity().getApplicationContext()).load(list.getImage()).error(R.drawable.default_image_circle).placeholder(R.drawable.default_image_circle).centerCrop().into(imageView);
            } else {
                Glide.with(getActivity().getApplicationContext()).load("https://images.example" + list.getImage()).error(R.drawable.default_image_circle).placeholder(R.drawable.default_image_circle).centerCrop().into(imageView);
            }
        }
         public class ViewHolder {
            ImageView icon;
            TextView title;

        }
    }

    //qiangAdapter
    private class   QianAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return  imgurls.size();
        }

        @Override
        public Object getItem(int position) {
            return imgurls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView==null){
                holder=new  ViewHolder();
                convertView=getActivity().getLayoutInflater().inflate(R.layout.item_image_qview,parent,false);
                holder.tp_leave=(ImageView)convertView.findViewById(R.id.leave_qimg);
                convertView.setTag(holder);
            }else{
                holder= (ViewHolder) convertView.getTag();
            }
          String tpurl=imgurls.get(position);
            Glide.with(getActivity().getApplicationContext()).load(tpurl).centerCrop().into(holder.tp_leave);

            return convertView;
        }
        public class ViewHolder {
            public ImageView tp_leave;

        }
    }

    //热门推荐的适配器
    private class SellGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hot_list.size();
        }

        @Override
        public HotRecommends getItem(int position) {
            return hot_list.get(position);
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
                convertView = getActivity().getLayoutInflater().inflate(R.layout.hot_gridview_item_, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.name = (TextView) convertView.findViewById(R.id.name_item);
                holder.yjia = (TextView) convertView.findViewById(R.id.yuan_item);
                holder.xjia = (TextView) convertView.findViewById(R.id.xianjia_sort);
                holder.schu = (TextView) convertView.findViewById(R.id.shouchu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HotRecommends hotRecommends = hot_list.get(position);
            holder.name.setText(hotRecommends.getTitle());
            holder.xjia.setText("￥" + hotRecommends.getPresentPrice());
            holder.xjia.setTextColor(getResources().getColor(R.color.red_comment));
            holder.yjia.setText("￥" + hotRecommends.getOriginalPrice());
            // setFlags replaces every paint flag with strike-through plus anti-aliasing, and is
            // reapplied on each bind because views are recycled.
            holder.yjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            holder.schu.setText("热销");
            holder.schu.setTextColor(getResources().getColor(R.color.red_comment));
            //加载图标

            if (hotRecommends.getImage() != null && hotRecommends.getImage().contains("http")) {
                Glide.with(getActivity().getApplicationContext()).load(hotRecommends.getImage()).error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(holder.icon);
            } else {
                Glide.with(getActivity().getApplicationContext()).load("https://images.example" + hotRecommends.getImage()).error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(holder.icon);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
            TextView yjia, xjia, schu;
        }
    }

    /**
     * Binds further-product cells with the same layout as the hot grid, but the current price uses
     * the theme color and the label shows a string resource followed by the sold count.
     */
    private class MoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return morelist.size();
        }

        @Override
        public LinkhotResult.Data.MoreData getItem(int position) {
            return morelist.get(position);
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
                convertView = getActivity().getLayoutInflater().inflate(R.layout.hot_gridview_item_, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
                holder.name = (TextView) convertView.findViewById(R.id.name_item);
                holder.yjia = (TextView) convertView.findViewById(R.id.yuan_item);
                holder.xjia = (TextView) convertView.findViewById(R.id.xianjia_sort);
                holder.schu = (TextView) convertView.findViewById(R.id.shouchu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LinkhotResult.Data.MoreData moreData = morelist.get(position);
            holder.name.setText(moreData.getTitle());
            holder.xjia.setText("￥" + moreData.getPresentPrice());
            holder.xjia.setTextColor(Color.parseColor(themeColor));
            holder.yjia.setText("￥" + moreData.getOriginalPrice());
            holder.yjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间横线
            String ysh = getResources().getString(R.string.yishu);
            holder.schu.setText(ysh + moreData.getSaledCount());
            //加载图标
            if (moreData.getImage() != null && moreData.getImage().contains("http")) {
                //使用Glide
                Glide.with(getActivity().getApplicationContext()).load(moreData.getImage()).error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(holder.icon);
            } else {
                //使用Glide
                Glide.with(getActivity().getApplicationContext()).load("https://images.example" + moreData.getImage()).error(R.drawable.default_image).placeholder(R.drawable.default_image).centerCrop().into(holder.icon);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView icon;
            TextView name;
            TextView yjia, xjia, schu;
        }
    }
    /**
     * Turns a large virtual count into indexes of mTopList by modulo so a gallery can loop. More
     * than one slider gives 500 positions, one slider gives 1 and none gives 0; with 3 sliders,
     * position 7 maps to 7 % 3 = 1.
     */
    private class MyGalleryAdapter extends BaseAdapter {
        class ViewHolder{
            ImageView imageView;
            public TextView text;
        }
        @Override
        public int getCount() {
            int zize = 0;
            if(mTopList!=null && mTopList.size()>1){
                zize = 500;
            }else if(mTopList!=null && mTopList.size()==1){
                zize = 1;
            }
            return zize;
        }
        @Override
        public Object getItem(int position) {
            // Positions below the list size are returned unchanged, and the size check avoids a
            // modulo by zero.
            if(position>0){
                if(position>=mTopList.size()){
                    if(mTopList.size()>0){
                        position = position%mTopList.size();//取余，实现了循环
                    }
                }
            }
            return position;
        }
        @Override
        public long getItemId(int position) {
            if(position>0){
                if(position>=mTopList.size()){
                    if(mTopList.size()>0){
                        position = position%mTopList.size();//取余，实现了循环
                    }
                }
            }
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new  ViewHolder();
                convertView =  getActivity().getLayoutInflater().inflate(R.layout.service_gallery_item, parent, false);
                holder.imageView = (ImageView)convertView.findViewById(R.id.topservice_image);
                holder.text = (TextView) convertView.findViewById(R.id.headline_text);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // getItem returns the index boxed as an Object, so it is turned back into an int
            // through its text before indexing mTopList.
            MerchantSlider banner = mTopList.get(Integer.parseInt(getItem(position).toString()));
            holder.text.setText(banner.getTitle());
            // The default image is set as background so something shows behind the Glide load
            // while it is in progress.
            holder.imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.default_image));
            Glide.with(getActivity().getApplicationContext()).load(banner.getImage()).centerCrop().into( holder.imageView);
            return convertView;
        }
    }






}
