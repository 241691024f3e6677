/*
 * Builds the headline carousel header for a news list: a looping gallery of top articles above a
 * row of dots that marks the current article. initView inflates the header, attaches two inner
 * adapters that share one article list, and starts the gallery in the middle of a large virtual
 * range so it can scroll either way. The dot adapter reads the gallery's selection to decide which
 * dot is red. startTimer and stopTimer switch auto-scroll on and off, and isTimer keeps those
 * calls paired. Clicking a headline opens its article, and one branch builds an ad banner whose
 * click result depends on a login callback and a stored IsTemp flag.
 */
package com.raltetix.news.zunyirb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyGallery;
import com.raltetix.news.zunyirb.view.ShowShareDialog;
import com.bumptech.glide.Glide;
import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.listener.HzSDKListener;
import com.hdhz.hezisdk.listener.HzSDkBannerListener;
import com.hdhz.hezisdk.views.HzSDKBannerView;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.Logger;

import java.util.ArrayList;
import java.util.List;

public class MyGalleryAdapter {

    private GridView mDotGrid;
    private DotGridAdapter mDotGridAdapter;

    private Activity context;
    private LayoutInflater inflater;
    /**
     * Both inner adapters read this list: the gallery repeats it and the dot row mirrors its size.
     */
    private List<Article> mTopArticleList = new ArrayList<>();
    private TopArticleAdapter mTopArticleAdapter;
    private MyGallery mGallery;
    private Handler mHandler;
    private HasLoginListener loginListener;
    private static final int SET_VIEWPAGER_ITEM = 9527;
    /**
     * Records whether the gallery's auto-scroll timer is running, so a start or stop is never
     * issued twice in a row.
     */
    private Boolean isTimer = false;
    private int viewPagerItemSize = 0;
    private String column_name;
    private Long column_getId;
    /**
     * Private preferences file (mode 0) from which the banner reads the IsTemp flag.
     */
    private SharedPreferences settings;
    private HzSDKBean sdkBean;
    /**
     * The last IsTemp value read in buildBannerHezi; the banner click handler checks it later.
     */
    private int IsTemp;

    private boolean isLoop = true;
    private final int INTERVAL = 3 * 1000;

    /**
     * Lets the host report login state when a banner is clicked; if no listener is set, clicks are
     * treated as not logged in.
     */
    public interface HasLoginListener {
        boolean HasLogin();
    }

    /**
     * Keeps the given list reference without copying it, so later changes to that list appear on
     * the next adapter refresh.
     */
    public MyGalleryAdapter(List<Article> mTopArticleList, Activity context, LayoutInflater inflater, String column_name, Long column_getId) {
        this.mTopArticleList = mTopArticleList;
        this.context = context;
        this.inflater = inflater;
        this.column_name = column_name;
        this.column_getId = column_getId;
        settings = context.getSharedPreferences("PrefsFile", 0);
    }

    /**
     * Returns null when the context is null or there are no articles, so callers must handle a
     * missing header. Call it before startTimer or stopTimer, because those do nothing until the
     * gallery exists.
     */
    public View initView(final long timestamp) {
        View headLineView = null;
        if (context != null) {
            if (mTopArticleList != null && mTopArticleList.size() != 0) {
                headLineView = inflater.inflate(R.layout.news_headline, null);
                mGallery = (MyGallery) headLineView.findViewById(R.id.headline_gallery);
                mDotGrid = (GridView) headLineView.findViewById(R.id.dot_grid);
                mTopArticleAdapter = new TopArticleAdapter();
                mDotGridAdapter = new DotGridAdapter();
                viewPagerItemSize = mTopArticleList.size();
                mGallery.setAdapter(mTopArticleAdapter);
                mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Every selection change, whether from a swipe or the timer, redraws the
                        // dots so the red dot follows the selected position modulo the list size.
                        mDotGridAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Gallery positions run up to 5000, so they wrap onto the list: with 3
                        // articles, position 2501 gives 2501 % 3 = article 2.
                        int mposition = 0;
                        if(position >= mTopArticleList.size()) {
                            mposition = position%mTopArticleList.size();
                        }else {
                            mposition = position;
                        }
                        Article mArticle = mTopArticleList.get(mposition);
                        if (mArticle != null)
                        {
                            SkipNewsDetail skipNewsDetail = new SkipNewsDetail(mArticle, context, column_name, column_getId);
                            skipNewsDetail.skipNewsDetailActivity();
                        }
                    }
                });
                // One grid column per article keeps all the dots on a single row.
                mDotGrid.setNumColumns(mDotGridAdapter.getCount());
                mDotGrid.setAdapter(mDotGridAdapter);
                mTopArticleAdapter.notifyDataSetChanged();
                // With more than one article the gallery starts at 2500 rounded down to a multiple
                // of the list size, so with 3 articles it starts at 2500 - 1 = 2499, which is
                // article 0 with about 2500 items of room each way. A single article hides the
                // dots, selects item 0 and stops any running timer.
                if (mTopArticleList.size() > 1)
                {
                    // 开启timer
                    mGallery.setSelection(5000 / 2 - 5000 / 2 % mTopArticleList.size());
                    if (!isTimer)
                    {
                        mGallery.startTimer();
                        isTimer = true;
                    }
                }
                else
                {
                    mDotGrid.setVisibility(View.GONE);
                    mGallery.setSelection(0);
                    if (isTimer)
                    {
                        mGallery.stopTimer();
                        isTimer = false;
                    }
                }

                updateDotGrid(timestamp);
            }
        }
        return headLineView;
    }

    private void updateDotGrid(final long timestamp) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDotGrid.getLayoutParams();
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mDotGrid.measure(w, h);
        mDotGrid.getMeasuredWidth();
        // The dot row is given 9 dp per article: 4 articles at density 2.0 give 36 dp, and 36 *
        // 2.0 + 0.5 truncates to 72 px.
        params.width = dp2px(context, mDotGridAdapter.getCount() * 9);
        mDotGrid.setLayoutParams(params);
        mDotGrid.invalidate();
        mDotGridAdapter.notifyDataSetChanged();
    }

    private class PageChangeListenerImpl implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

    }

    /**
     * Does nothing before initView has built the gallery, or when no timer is running.
     */
    public void stopTimer() {
        if (mGallery != null && isTimer) {
            mGallery.stopTimer();
            isTimer = false;
        }
    }

    /**
     * Has no effect before initView has built the gallery, or when the timer is already running.
     */
    public void startTimer() {
        if (mGallery != null && !isTimer) {
            mGallery.startTimer();
            isTimer = true;
        }
    }

    private class TopArticleAdapter extends BaseAdapter {

        private class ViewHolder {
            public ImageView image;
            public TextView text;
            public HzSDKBannerView bannerView;
        }

        @Override
        public int getCount() {
            // More than one article reports 5000 virtual items so the gallery seems endless;
            // exactly one article gives one item with no wrapping, and a null or empty list gives
            // none.
            if (mTopArticleList != null && mTopArticleList.size() > 1) {
                return 5000;
            } else if (mTopArticleList != null && mTopArticleList.size() == 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Maps a virtual position back to a list index, so 7 with 3 articles gives 1, while
            // positions inside the list pass through unchanged. The result is a boxed Integer that
            // getView turns back into an int by parsing its string.
            if (position > 0 && position >= mTopArticleList.size() && mTopArticleList.size() > 0) {
                return position % mTopArticleList.size();
            }
            return position;
        }

        @Override
        public long getItemId(int position) {
            if (position > 0 && position >= mTopArticleList.size() && mTopArticleList.size() > 0) {
                return position % mTopArticleList.size();
            }
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row inflates the item layout and caches the image, title and banner views in
            // its tag; a recycled row reuses them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.news_headline_item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.headline_image);
                holder.text = (TextView) convertView.findViewById(R.id.headline_text);
                holder.bannerView = (HzSDKBannerView) convertView.findViewById(R.id.banner);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Logger.log("index===",String.valueOf(position));
            if (mTopArticleList != null && mTopArticleList.size() > 0)
            {
                Article article = mTopArticleList.get(Integer.parseInt(getItem(position).toString()));   /* position 可能大于列表长度，需通过 getItem 取模 */

                if (column_getId == 0 && "8618".equals("2414")
                        && (position % mTopArticleList.size() == 1)
                        && NetUtils.isConnected(context) && "com.raltetix.news.zspyrb".equals(context.getPackageName())) {
                    holder.bannerView.setVisibility(View.VISIBLE);
                    buildBannerHezi(holder.bannerView, holder.image, holder.text,article.getTitle());
                } else {
                    // Rows are recycled, so the banner is hidden explicitly here; otherwise a row
                    // that once showed the banner could keep it.
                    holder.bannerView.setVisibility(View.GONE);
                    //设置标题
                    holder.text.setText(article.getTitle());
                    // A single headline gets 5 dp of left and bottom padding, and several
                    // headlines get 15 dp left and 80 dp right.
                    if (mTopArticleList.size() == 1) {
                        holder.text.setPadding(dp2px(context, 5), 0, 0, dp2px(context, 5));
                    } else {
                        holder.text.setPadding(dp2px(context, 15), 0, dp2px(context, 80), 0);
                    }
                    holder.text.setTextSize(16.0f);
                }

                // Articles with type value 18 hide the title. All other articles show it and set
                // the same padding and 16 sp size again, overriding what the branch above set.
                if (article.getTypeValue() == 18) {
                    holder.text.setVisibility(View.GONE);
                } else {
                    holder.text.setVisibility(View.VISIBLE);
                    if (mTopArticleList.size() == 1) {
                        holder.text.setPadding(dp2px(context, 5), 0, 0, dp2px(context, 5));
                    } else {
                        holder.text.setPadding(dp2px(context, 15), 0, dp2px(context, 80), 0);
                    }
                    holder.text.setTextSize(16.0f);
                }
                if (article != null) {
                    // Resetting to the default image first stops a recycled row from briefly
                    // showing the previous article's picture.
                    holder.image.setImageResource(R.drawable.default_image);
                    String imgUrl = article.getImgSrc();
                    String NewsListUrl = "";
                    // An image path that does not start with "http" gets a fixed host prefix;
                    // anything else is loaded as given.
                    if (!imgUrl.startsWith("http")) {
                        NewsListUrl = "https://cms.newsapp.example" + imgUrl;
                    } else {
                        NewsListUrl = imgUrl;
                    }
                    // Glide is given the application context, so the load is not bound to the
                    // activity's lifecycle; the default image covers both the loading and the
                    // failure states.
                    Glide.with(context.getApplicationContext())
                            .load(NewsListUrl).centerCrop()
                            .error(R.drawable.default_image)
                            .placeholder(R.drawable.default_image).into(holder.image);  /*设置默认加载的图片*/
                }
            }
            return convertView;
        }
    }

    /**
     * Draws one dot per article; when the list is null or empty the count is 0 and no dots are
     * drawn.
     */
    private class DotGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mTopArticleList != null && mTopArticleList.size() > 0) {
                return mTopArticleList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView dot;
            // A new dot is a 4 dp square with 15 px of left padding; a recycled dot keeps those
            // settings and only changes colour.
            if (convertView == null) {
                dot = new ImageView(context);
                dot.setPadding(15, 0, 0, 0);
                int size = DensityUtil.toPx(context, 4f);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(size, size);
                dot.setLayoutParams(params);
            } else {
                dot = (ImageView) convertView;
            }
            // The selected gallery position modulo the list size picks the red dot; with 3
            // articles, position 2500 turns dot 1 red.
            if (mGallery.getSelectedItemPosition() % mTopArticleList.size() == position) {
                dot.setBackgroundResource(R.drawable.point_red);
            } else {
                dot.setBackgroundResource(R.drawable.point_white);
            }
            return dot;
        }

    }

    /**
     * Fills the shared sdkBean with user, location and sex fields, then shows the banner and
     * attaches its click and empty-data listeners. The bean is created on the first call and
     * reused after that.
     */
    private void buildBannerHezi(final HzSDKBannerView bannerView, final ImageView Image, final TextView text, final String title) {
        bannerView.setDefaultLoadingBg(R.drawable.default_image);
        if (sdkBean == null){
            sdkBean = new HzSDKBean();
        }

        // The flag is read again on each call, so the click handler sees the value from the latest
        // build.
        IsTemp = settings.getInt("IsTemp", 0);

        // With no session, or when IsTemp is nonzero, the fixed default number is sent; a
        // logged-in user with a phone number sends that number as both user name and mobile.
        if (AppContents.getUserInfo().getSessionId() == null
                || AppContents.getUserInfo().getSessionId().length() <= 0 || IsTemp != 0) {

            sdkBean.setUserName("13000000000");
            sdkBean.setMobile("13000000000");
        } else if (AppContents.getUserInfo().getTel() != null && AppContents.getUserInfo().getTel().length() > 0) {
            sdkBean.setUserName(AppContents.getUserInfo().getTel());
            sdkBean.setMobile(AppContents.getUserInfo().getTel());
        } else {
            sdkBean.setUserName("13000000000");
            sdkBean.setMobile("13000000000");
        }

        sdkBean.setProvince(AppContents.getDeviceInfo().getProvince());
        sdkBean.setCity(AppContents.getDeviceInfo().getCity());
        if (AppContents.getUserInfo().getSex()) {
            sdkBean.setSex("男");
        } else {
            sdkBean.setSex("女");
        }
        sdkBean.setPositionKey("YOUR_HEZI_POSITION_KEY");
        sdkBean.setHzSDKListener(new HzSDKListener() {
            @Override
            public void onWebViewFinish() {

            }

            @Override
            public void onWebViewShareClick(final Context context, final String title, final String des, final String img, final String shareUrl, String type) {
                // The context passed by the SDK is cast to Activity, so the share dialog needs an
                // activity context.
                ShowShareDialog showDialog = new ShowShareDialog((Activity) context,img,des, title, shareUrl,0,"0");
                showDialog.showDialog();

            }

            @Override
            public boolean onWebViewOpen(Context context, String openUrl) {
                return false;
            }
        });

        bannerView.disPlayWithBean(sdkBean);
        bannerView.setBannerListener(new HzSDkBannerListener() {
            @Override
            public boolean onBannerClick(View view, int position, String input) {
                // Returns true only for a logged-in user whose IsTemp is 0. A logged-in user with
                // a nonzero IsTemp sees the bind-phone dialog and gets false, and without a
                // listener or login the result is also false.
                boolean hasLogin = false;
                if (loginListener != null) {
                    hasLogin = loginListener.HasLogin();
                }

                if (hasLogin) {
                    if (IsTemp == 0) {
                        return true;
                    } else {
                        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(context);
                        bindPhoneDialog.showDialog();
                        return false;
                    }

                }

                return hasLogin;
            }

            @Override
            public void bannerDataIsEmpty(View view, boolean isEmpty) {
                // An empty banner is hidden, and the plain headline image and title are shown in
                // its place.
                if (isEmpty) {
                    view.setVisibility(View.GONE);
                    bannerView.setDefaultLoadingBg(R.drawable.default_image);
                    Image.setVisibility(View.VISIBLE);
                    text.setText(title);
                }
            }
        });
    }

    /**
     * Until this is set, banner clicks always return false.
     */
    public void setLoginCommentListener(HasLoginListener listener) {
        this.loginListener = listener;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel: 15 dp at density 1.5
     * gives 22.5 + 0.5 = 23 px. The density comes from the application's resources, not from the
     * context argument.
     */
    private int dp2px(Context context, float dpValue) {
        float scale = AheadNews2Application.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
