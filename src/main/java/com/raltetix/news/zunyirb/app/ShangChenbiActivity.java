/*
 * Shows a points-mall screen: a looping banner gallery of top items above a grid of commodities,
 * both filled from one paged HTTP query. The pull-to-refresh layout drives loading. A refresh
 * builds a CommodityTask that first clears both lists and resets the page counter, while load-more
 * builds one that appends the next page. Tapping a banner or grid item sends a logged-in user to
 * one of two web screens, chosen by the item's product type; a user who is not logged in is sent
 * to the login screen instead. The banner's page dots and auto-scroll timer follow the size of the
 * top list, and the theme color read at creation tints the title bar, prices and states.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.result.CommodityResult;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.DefineGirdView;
import com.raltetix.news.zunyirb.view.MyGallery;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.Logger;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShangChenbiActivity extends BaseActivity implements View.OnClickListener {
    //滚动广告轮播
    private MyGalleryAdapter mMyGalleryAdapter;
    private MyGallery mMyGallery;
    /**
     * Number of pages already loaded. Each task requests mCurrentPageIndex + 1 and raises this
     * only on a successful reply, and a refresh resets it to 0.
     */
    private int mCurrentPageIndex;
    private LinearLayout mPointPhotoLayout;
    /**
     * One dot per banner item, rebuilt by getPointImage in the same order as topfirst, so dot i
     * marks banner item i.
     */
    private List<ImageView> mPointImageView=new ArrayList<ImageView>();
    private RelativeLayout mPhotoTitleLayout,noContent;
    /**
     * Grid items, appended page by page; MyGridAdapter reads this list directly.
     */
    private List<CommodityResult.Data.ListSecond> artlist=new ArrayList<CommodityResult.Data.ListSecond>();
    private MyGridAdapter mMyGridAdapter;
    /**
     * Banner items, filled only by a refresh task; MyGalleryAdapter maps its looping positions
     * onto this list by modulo.
     */
    private List<CommodityResult.Data.Top> topfirst=new ArrayList<CommodityResult.Data.Top>();
    private CommodityTask getfeedbacktask;
    private DefineGirdView gird_view;
    private FrameLayout frame_garlay;
    private SharedPreferences settings;
    /**
     * Color string returned by initStatueBarColor; Color.parseColor is applied to it for the title
     * bar, coin icon, price and state text.
     */
    private String themeColor;
    public static final String TAG = "ShangChenbiActivity";
    private FrameLayout titleBg;
    private ImageView reback;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shang_cbaity);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // themeColor has to be set before initViews, which parses it for the title bar background.
        themeColor = initStatueBarColor(R.id.top_view);
        refresh();
        initViews();
        // find() runs after initViews because it attaches listeners to reback and gird_view, which
        // initViews looks up.
        find();
    }

    /**
     * Wires both gestures. A refresh starts a first-page task only when the device is connected;
     * otherwise it closes the spinner after 500 ms and shows a toast. Load-more starts a task
     * without checking the network.
     */
    @SuppressLint("HandlerLeak")
    public void refresh(){
        smartRefreshLayout=(SmartRefreshLayout)findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.autoRefresh();//首次自动刷新，
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(!NetUtils.isConnected(ShangChenbiActivity.this)){
                    smartRefreshLayout.finishRefresh(500);
                    MyToast.showToast(ShangChenbiActivity.this, "网络不给力！").show();
                }else{
                    updateList();
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false keeps both lists, so the next page is appended to the grid.
                getfeedbacktask=new CommodityTask(false);
                getfeedbacktask.execute(new URL[]{});
            }
        });
    }
    /**
     * The constructor of a refresh task empties the banner and grid and resets the page counter
     * before the request runs.
     */
    protected void updateList() {
        getfeedbacktask=new CommodityTask(true);
        getfeedbacktask.execute(new URL[]{});
    }
    /**
     * Grid taps follow the same rules as gotoNextActivity. Product type 1 opens WebShiChengBi and
     * type 0 opens WebXuChengBi, each receiving the item's Image and Url extras. Any other type
     * does nothing.
     */
    private void find() {
        reback.setOnClickListener(this);
        gird_view.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CommodityResult.Data.ListSecond comm=mMyGridAdapter.getItem(position);
            final int flag=comm.getProductType();
            if(isLogin(0)) {
                if (flag == 1) {
                    Intent intent = new Intent(ShangChenbiActivity.this, WebShiChengBi.class);
                    intent.putExtra("Image",comm.getImage());
                    intent.putExtra("Url",comm.getUrl());
                    startActivity(intent);
                } else if(flag == 0){
                    Intent intent = new Intent(ShangChenbiActivity.this, WebXuChengBi.class);
                    intent.putExtra("Image",comm.getImage());
                    intent.putExtra("Url",comm.getUrl());
                    startActivity(intent);
                }
            }
        }
    });
    }
    /**
     * A null or empty session id counts as logged out. In that case the method starts
     * LoginActivity for a result, with a slide-up animation, and returns false, so the caller's
     * navigation is skipped and the tap has to be repeated after login. Both callers pass 0 as
     * requestCode.
     */
    private boolean isLogin(int requestCode) {
        if (AppContents.getUserInfo().getSessionId() == null
                || AppContents.getUserInfo().getSessionId().length() <= 0) {
            this.startActivityForResult(new Intent(this, LoginActivity.class),
                    requestCode);
            this
                    .overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        } else {
            return true;
        }
    }
    private void initViews() {
        noContent=(RelativeLayout)findViewById(R.id.no_content);
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        reback=(ImageView)findViewById(R.id.cbi_reback);
        frame_garlay=(FrameLayout)findViewById(R.id.gallery_layout);
        LinearLayout coins = (LinearLayout) findViewById(R.id.my_coins);
        coins.setOnClickListener(this);
        LinearLayout change = (LinearLayout) findViewById(R.id.change_record);
        change.setOnClickListener(this);
        gird_view=(DefineGirdView)findViewById(R.id.shanggird);
        mMyGallery = (MyGallery) findViewById(R.id.addtop_galleryf);
        mMyGalleryAdapter = new MyGalleryAdapter();
        mMyGallery.setAdapter(mMyGalleryAdapter);
        // The gallery reports raw positions up to 499, which are reduced to a dot index. For
        // example, with 3 banner items, position 250 becomes 250 % 3 = 1, so the second dot is
        // highlighted.
        mMyGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (position >= topfirst.size() && topfirst.size() != 0)
                    position %= topfirst.size();
                for (int i = 0; i < mPointImageView.size(); i++) {
                    if (i == position) {
                        ((ImageView) mPointImageView.get(i))
                                .setBackgroundResource(R.drawable.point_selected);
                    }else {
                        ((ImageView) mPointImageView.get(i))
                                .setBackgroundResource(R.drawable.point_unselected);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        mMyGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                int pos = arg2;
                // Same modulo reduction as for the dots, so pos indexes topfirst directly.
                if (arg2 >= topfirst.size() && topfirst.size() != 0)
                    pos = arg2 % topfirst.size();
                gotoNextActivity(topfirst.get(pos));
            }
        });
        mPointPhotoLayout = (LinearLayout) findViewById(R.id.point_addimagef);
        mPhotoTitleLayout = (RelativeLayout) findViewById(R.id.photo_add_layoutf);
        mMyGridAdapter = new MyGridAdapter();
        gird_view.setAdapter(mMyGridAdapter);
    }
    /**
     * Banner counterpart of the grid tap. It uses the banner's image URL for the Image extra and
     * picks WebShiChengBi for type 1 or WebXuChengBi for type 0 after the login check.
     */
    protected void gotoNextActivity(CommodityResult.Data.Top top) {
        final int flag=top.getProductType();
        if(isLogin(0)){
            if (flag == 1) {
                Intent intent = new Intent(ShangChenbiActivity.this, WebShiChengBi.class);
                intent.putExtra("Image",top.getImageUrl());
                intent.putExtra("Url",top.getUrl());
                startActivity(intent);
            } else if(flag == 0){
                Intent intent = new Intent(ShangChenbiActivity.this, WebXuChengBi.class);
                intent.putExtra("Image",top.getImageUrl());
                intent.putExtra("Url",top.getUrl());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        // Auto-scroll runs only with more than one banner item, matching the adapter, which loops
        // only when the size is greater than 1.
        if (topfirst != null && topfirst.size() > 1)
            mMyGallery.startTimer();
        super.onResume();
    }
    @Override
    public void onPause() {
        mMyGallery.stopTimer();
        super.onPause();
    }
    /**
     * Rebuilds the dots from scratch. Clearing the list and the layout keeps repeated refreshes
     * from stacking dots. One 8 dp square dot is then added per banner item, with 3 dp side
     * margins, and the first dot starts selected.
     */
    private void getPointImage() {
        mPointImageView.clear();
        mPointPhotoLayout.removeAllViews();
        for (int i = 0; i < topfirst.size(); i++) {
            ImageView pointImage = new ImageView(this);
            int height = DensityUtil.dp2px(this, 8.0f);
            int width = DensityUtil.dp2px(this, 3.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height,
                    height);
            params.setMargins(width, 0, width, 0);
            if (i == 0) {
                pointImage.setBackgroundResource(R.drawable.point_selected);
            } else {
                pointImage.setBackgroundResource(R.drawable.point_unselected);
            }
            pointImage.setScaleType(ImageView.ScaleType.CENTER);
            pointImage.setLayoutParams(params);
            mPointPhotoLayout.addView(pointImage);
            mPointImageView.add(pointImage);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cbi_reback:
                finish();
                break;
            case R.id.change_record:
                startActivity(new Intent(this,RecordMocbActivity.class));
                break;
            case R.id.my_coins:
                Intent intent = new Intent(this,MineTaskToActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    /**
     * Fetches one page. The constructor runs on the thread that creates the task, here the UI
     * thread, so a refresh empties the lists and notifies both adapters before the request starts.
     * doInBackground performs the HTTP request. onPostExecute merges the reply and switches
     * between content and the empty state.
     */
    private class CommodityTask extends AsyncTask<URL, Void, CommodityResult> {
        /**
         * true for a refresh, which replaces the banner and grid and closes the refresh spinner.
         * false for load-more, which appends to the grid only and closes the load-more footer.
         */
        private boolean first;
        public CommodityTask(boolean first) {
            this.first=first;
            if(this.first){
                mCurrentPageIndex = 0;
                topfirst.clear();
                artlist.clear();
                mMyGalleryAdapter.notifyDataSetChanged();
                mMyGridAdapter.notifyDataSetChanged();
            }
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        protected com.raltetix.news.zunyirb.result.CommodityResult doInBackground(URL... params) {
            com.raltetix.news.zunyirb.newparam.CommodityParam param = new com.raltetix.news.zunyirb.newparam.CommodityParam();
            param.setNewspaperGroupIdx(Integer.parseInt("2414"));
            // The requested page is one past the loaded count. After a refresh, page 1 is
            // requested, then 2, 3 and so on with each successful load-more, with 15 items per
            // page.
            param.setPage(mCurrentPageIndex+1);
            param.setPageSize(15);//每页显示条数
            HttpRequester request = new HttpRequester(ShangChenbiActivity.this, 2);
            com.raltetix.news.zunyirb.result.CommodityResult mCurrentDialogResult = request.request("https://api.newsapp.example/api/User/QueryIntegralCommodity", param, com.raltetix.news.zunyirb.result.CommodityResult.class);
            // The page counter moves ahead only once the page has come back, so a failed request
            // asks for the same page again on the next load-more.
            if (mCurrentDialogResult != null && mCurrentDialogResult.getCode() == 0) {
                mCurrentPageIndex = mCurrentPageIndex + 1;
            }
            return mCurrentDialogResult;
        }
        @Override
        protected void onPostExecute(com.raltetix.news.zunyirb.result.CommodityResult result) {
            super.onPostExecute(result);
            // The spinner or footer is closed before the result is checked, so it stops even when
            // the request fails.
            if(first){
                smartRefreshLayout.finishRefresh(100);
            }else{
                smartRefreshLayout.finishLoadMore(100);
            }
            if(result != null&&result.getCode() == 0) {
                if (result.getData() != null) {
                    List<com.raltetix.news.zunyirb.result.CommodityResult.Data.Top> top1 = result.getData().getTop();
                    // The banner is filled only on a refresh. The top list of a load-more page is
                    // ignored, so the banner keeps the first page's items.
                    if (top1.size() > 0) {
                        if(first){
                            if(top1.size() > 0 && top1.size() <= 5){
                                topfirst.addAll(top1);
                                mMyGalleryAdapter.notifyDataSetChanged();
                            }else if (top1.size() > 5) {
                                for(int i=0; i<=5;i++){
                                    topfirst.add(top1.get(i));
                                    mMyGalleryAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    List<CommodityResult.Data.ListSecond> list1 = result.getData().getList();
                    // On a refresh, artlist was emptied in the constructor, so this becomes the
                    // first page of the grid.
                    if(list1.size()>0){
                        artlist.addAll(list1);
                        mMyGridAdapter.notifyDataSetChanged();
                    }
                }
                if(topfirst != null&&topfirst.size() >0) {
                    frame_garlay.setVisibility(View.VISIBLE);
                    mMyGallery.setVisibility(View.VISIBLE);
                    mPhotoTitleLayout.setVisibility(View.VISIBLE);
                    // Starts the looping gallery near the middle of its 500 positions, at an exact
                    // multiple of the list size, so it shows item 0 and can scroll either way. For
                    // example, with 3 items, 250 - 250 % 3 = 249, and 249 % 3 = 0.
                    if (topfirst.size()>1)
                        mMyGallery.setSelection(250 - 250 % topfirst.size());
                    else
                        mMyGallery.setSelection(0);
                    // Dots are rebuilt after the selection is set, with the first dot selected to
                    // match item 0.
                    getPointImage();
                }else{
                    frame_garlay.setVisibility(View.GONE);
                }
            }
            // The empty state is shown when both lists are empty, which includes a failed refresh.
            // This check also runs when result.getCode() is not 0.
            if((topfirst == null||topfirst.size() == 0)&&(artlist == null||artlist.size() == 0)){
                noContent.setVisibility(View.VISIBLE);
                frame_garlay.setVisibility(View.GONE);
                gird_view.setVisibility(View.GONE);
            }else{
                noContent.setVisibility(View.GONE);
                gird_view.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Makes the banner appear endless. With two or more items it reports 500 positions, each
     * mapped back to topfirst by modulo. With one item it reports a single position, and with none
     * it reports zero.
     */
    private class MyGalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int count = 0;
            if (topfirst != null && topfirst.size() > 1)
                count = 500;
            else if (topfirst != null && topfirst.size() == 1)
                count = 1;
            return count;
        }
        @Override
        public Object getItem(int position) {
            // Returns an index into topfirst, boxed as an Integer, rather than the item itself.
            // For example, with 4 items, position 10 gives 10 % 4 = 2, while position 3 stays 3.
            return position > 0 && position >= topfirst.size() && topfirst.size() > 0 ? position
                    % topfirst.size() : position;
        }
        @Override
        public long getItemId(int i) {
            return i > 0 && i >= topfirst.size() && topfirst.size() > 0 ? i
                    % topfirst.size() : i;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(
                        R.layout.service_gallery_item, parent, false);
                viewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.topservice_image);
                viewHolder.text = (TextView) convertView.findViewById(R.id.headline_text);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            if (topfirst.size() == 0) {
                return convertView;
            }
            // getItem's index is turned back into an int through its string form.
            CommodityResult.Data.Top topservice = topfirst.get(Integer
                    .parseInt(getItem(position).toString()));
            // The default image is set as the background every time, and Glide draws over it only
            // when the item has a non-empty image URL.
            viewHolder.imageView.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.default_image));
            viewHolder.text.setText(topservice.getDescription());
            if (topservice.getImageUrl() != null && topservice.getImageUrl().length() > 0) {
                // Image URLs without "http" are treated as paths and prefixed with a fixed host.
                if (topservice.getImageUrl().contains("http")) {
                    Glide.with(ShangChenbiActivity.this).load(topservice.getImageUrl()).centerCrop().into(viewHolder.imageView);
                } else {
                    Glide.with(ShangChenbiActivity.this).load("https://cms.newsapp.example" + topservice.getImageUrl()).centerCrop()
                            .into(viewHolder.imageView);
                }
            }
            return convertView;
        }
        class ViewHolder {
            ImageView imageView;
            public TextView text;
        }
    }
    /**
     * One cell per artlist entry, using its position as its id; getItem returns the commodity
     * itself, which the grid click handler relies on.
     */
    private class MyGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return artlist.size();
        }

        @Override
        public CommodityResult.Data.ListSecond getItem(int position) {
            return artlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null){
                viewHolder =new ViewHolder();
                convertView = View.inflate(ShangChenbiActivity.this, R.layout.shitem_gird, null);
                viewHolder.image_item=(ImageView)convertView.findViewById(R.id.image_cbuy);
                viewHolder.name=(TextView)convertView.findViewById(R.id.cisc_namep);
                viewHolder.shu=(TextView)convertView.findViewById(R.id.shu_shancb);
                viewHolder.state=(TextView)convertView.findViewById(R.id.shan_state);
                ImageView coin =(ImageView)convertView.findViewById(R.id.cbsc_cb);
                //设置drawable颜色
                coin.setColorFilter(Color.parseColor(themeColor));
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            CommodityResult.Data.ListSecond comm = artlist.get(position);
            Logger.debug(TAG, comm.getImage());
            viewHolder.name.setText(comm.getTitle());
            viewHolder.shu.setText(comm.getPresentPrice()+"");
            viewHolder.shu.setTextColor(Color.parseColor(themeColor));
            // State 1 and state 2 map to string resources. Any other state leaves the text as it
            // was.
            int stateflag=comm.getState();
            if(stateflag==1){
                viewHolder.state.setText(getResources().getString(R.string.hgz));
            }else if(stateflag==2){
                viewHolder.state.setText(getResources().getString(R.string.yi_shu));
            }
            viewHolder.state.setTextColor(Color.parseColor(themeColor));
            // Same rule as the banner: image URLs containing "http" load directly, and other
            // values get the fixed host prefixed.
            if((comm.getImage()!=null)&&comm.getImage().contains("http")){
                Glide.with(ShangChenbiActivity.this).load(comm.getImage()).centerCrop().into(viewHolder.image_item);
            }else{
                Glide.with(ShangChenbiActivity.this).load("https://cms.newsapp.example"+ comm.getImage()).centerCrop().into(viewHolder.image_item);
            }
            return convertView;
        }
        private class ViewHolder {
            public ImageView image;
            public ImageView image_item;
            public TextView name,shu;
            public TextView state;
        }
    }
}
