/*
 * Shows a news article in a custom web view with a native toolbar for liking, commenting,
 * collecting, sharing and changing the font size. onCreate reads the article from the intent,
 * styles the bars by media type, loads the article URL with the session token appended and wires
 * the buttons, in that order, because each step reads fields set by the one before. Every onResume
 * fetches the article detail in the background, and that result drives the like, collect and
 * comment badges and the share text. Liking, collecting, uncollecting and commenting each run a
 * background request and update mArticle and the icons on success, and like events raised by the
 * page feed the same like counter.
 */
package com.raltetix.news.zunyirb.comment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.app.BaseWebActivity;
import com.raltetix.news.zunyirb.app.ListCommentActivity;
import com.raltetix.news.zunyirb.app.SettingLinkPhone;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.net.data.NewsCommentParam;
import com.raltetix.news.zunyirb.net.data.NewsCommentResult;
import com.raltetix.news.zunyirb.newparam.ArticleDetailParam;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.newparam.PraiseParam;
import com.raltetix.news.zunyirb.result.PraiseJsonResult;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.UploadWebImage;
import com.raltetix.news.zunyirb.view.BadgeView;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.SlideSelectView;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.raltetix.news.zunyirb.view.webview.WebInterceptAbstractEventListener;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.view.BaseClickListener;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;

public class WebNewsHasCommentActivity extends BaseWebActivity {

    private RelativeLayout webviewBar;
    private TextView sendMsg;


    private ImageView mBack, mCollect, mShare, mFont, webview_zan, list_webcomment;
    private int mFontSize = 2;
    private long mColumnId;
    private String mColumnName;
    private int id;
    private long m_intentTime = 0L;
    private String articalName;
    private String articalDescription;
    private String articalImageurl;
    private String articalUrl;
    private WebInterceptAbstractEventListener mWebInterceptEventListener;
    private String strSession;
    private Dialog dialogShare;
    /**
     * Article that the toolbar actions work on; it starts as the intent's article and is replaced
     * by each GetNewsDetail result.
     */
    private Article mArticle = new Article();
    private boolean isConnectNet;
    protected static final String TAG = "WebNewsHasCommentActivity";
    private Article _Article = new Article();
    /**
     * String form of the article's type value, parsed back to int by the collect and like tasks;
     * it stays null if initData fails before setting it.
     */
    private String TypeValue;
    private EditText edit_content;
    /**
     * Becomes true once the article is known to be liked, either from the server detail or from a
     * like reported by the page; while it is true the like button only shows a toast and sends no
     * request.
     */
    private boolean ishasclick = false;
    private BadgeView badgeZan;
    private BadgeView badgeComment;
    /**
     * Like count shown on the like badge; GetNewsDetail sets it from the server and addlikecount
     * adds page-reported increments to it.
     */
    private int zambiaCount;
    private String mediaType;
    private LinearLayout tool_layout;

    private UMShareAPI mShareAPI = null;
    private UploadWebImage uploadWebImage;
    private String h5acceptType;
    private WebView newWebview;
    /**
     * Starts as the intent's "linkURL" extra, may be replaced by the article URL in initView, and
     * gets the Token query parameter in initWebView; onPageFinished compares page hosts against
     * this final value.
     */
    private String linkURL = "";
    private ArrayList<String> albumPics = new ArrayList<>();

    /**
     * Only stores the listener in the field; the web view itself is given a separate anonymous
     * listener in initWebView.
     */
    public void setWebInterceptEventListener(WebInterceptAbstractEventListener listener) {
        mWebInterceptEventListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or the window raises an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_web_newhascomment);
        mImmersionBar = StatusBarConfig.with(this);
        mShareAPI = UMShareAPI.get(this);
        isConnectNet = NetUtils.isConnected(this);
        // The intent link is only a fallback, because initView overwrites it whenever the article
        // extra is present.
        linkURL = getIntent().getStringExtra("linkURL");
        // The order below matters: initView needs the article and media type from initData,
        // initWebView needs mWebView and linkURL from initView, and registerListener needs the
        // views and id.
        initData();
        initView();
        initWebView();
        registerListener();
    }

    private void initData() {
        // Every failure is swallowed here. If the "NEWS_DATA_LIST" extra is missing, the cast
        // stores null, the next call throws, and every later field keeps its default (TypeValue
        // and mediaType stay null, id stays 0).
        try {
            strSession = AppContents.getUserInfo().getSessionId();
            mColumnName = getIntent().getStringExtra("INTENT_COLUMN_NAME");
            mColumnId = getIntent().getLongExtra("INTENT_COLUMN_ID", 0);
            _Article = (Article) getIntent().getSerializableExtra("NEWS_DATA_LIST");
            TypeValue = _Article.getTypeValue() + "";
            mediaType = _Article.getMediaType() + "";
            // The long id is narrowed to int; this int is what the detail request and the
            // comment-list id use.
            id = (int) _Article.getId();
            mArticle = _Article;
            articalName = _Article.getTitle();
            articalDescription = _Article.getDescription();
            articalImageurl = _Article.getImgSrc();
            articalUrl = _Article.getUrl();
        } catch (Exception e) {
        }
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        // Prefer the article's own URL, so the intent's "linkURL" extra only matters when initData
        // left _Article null.
        if (_Article != null) {
            linkURL = _Article.getUrl();
        }
        fine_Url = linkURL;
        // The share URL drops everything from the first '?'. For example, "p/a.html?x=1" becomes
        // "p/a.html". This runs before initWebView appends the token, so the token never reaches a
        // shared link.
        if (fine_Url.contains("?")) {
            int a = fine_Url.indexOf("?");
            articalUrl = fine_Url.substring(0, a);
        } else {
            articalUrl = fine_Url;
        }
        webviewBar = (RelativeLayout) findViewById(R.id.webview_bar);
        tool_layout = (LinearLayout) findViewById(R.id.tool_rllayout);
        View line1 = (View) findViewById(R.id.line1);

        sendMsg = (TextView) findViewById(R.id.shuoliangju);
        RelativeLayout head = (RelativeLayout) findViewById(R.id.relateve_head);
        mBack = (ImageView) findViewById(R.id.web_news_return);
        mShare = (ImageView) findViewById(R.id.share_btn);
        mCollect = (ImageView) findViewById(R.id.collect_btn);
        mFont = (ImageView) findViewById(R.id.font_btn);
        webview_zan = (ImageView) findViewById(R.id.webviewfor_zan);
        list_webcomment = (ImageView) findViewById(R.id.listview_webcomment);
        mWebView = (DefineWebView) findViewById(R.id.web_news);
        // Media type "3" gets coloured bars with white text, icons and status bar; every other
        // value, including null, gets white bars, grey text and a dark status-bar font.
        if ("3".equals(mediaType)) {
            tool_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_text));
            line1.setVisibility(View.GONE);
            webviewBar.setBackgroundColor(ContextCompat.getColor(this, R.color.title_text));
            head.setBackgroundColor(ContextCompat.getColor(this, R.color.title_text));
            sendMsg.setTextColor(ContextCompat.getColor(this, R.color.white));
            webview_zan.setImageResource(R.drawable.icon_comment_zan_white);
            mBack.setColorFilter(ContextCompat.getColor(this, R.color.white));
            mShare.setColorFilter(ContextCompat.getColor(this, R.color.white));
            mFont.setColorFilter(ContextCompat.getColor(this, R.color.white));
            mCollect.setColorFilter(ContextCompat.getColor(this, R.color.white));
            list_webcomment.setColorFilter(ContextCompat.getColor(this, R.color.white));
            sendMsg.setBackgroundResource(R.drawable.bg_black);
            mImmersionBar.titleBar(R.id.top_view)
                    .statusBarColor(R.color.title_text)
                    .init();
        } else {
            tool_layout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            line1.setVisibility(View.VISIBLE);
            webviewBar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            head.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            sendMsg.setTextColor(Color.parseColor("#999999"));
            webview_zan.setImageResource(R.drawable.icon_comment_zan_gray);
            sendMsg.setBackgroundResource(R.drawable.bg_gray);
            mImmersionBar.statusBarDarkFont(true, 0.2f)
                    .titleBar(R.id.top_view)
                    .statusBarColor(R.color.white)
                    .init();
        }

    }

    /**
     * Puts one of two comment drawables on the right of the given TextView, the white variant when
     * b is true. setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken
     * from the drawable's minimum size first.
     */
    private void isSelected(boolean b, TextView tv_text) {
        Drawable drawable;
        if (b == true) {
            drawable = getResources().getDrawable(R.drawable.pinglun_img_new_white);
        } else {
            drawable = getResources().getDrawable(R.drawable.pinglun_img_new);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_text.setCompoundDrawables(null, null, drawable, null);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebView.initWebView(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        // The token joins with '&' when a query already exists and with '?' otherwise. For
        // example, "a?id=7" becomes "a?id=7&Token=S", and "a" becomes "a?Token=S".
        if (linkURL.contains("?")) {
            linkURL = linkURL + "&Token=" + AppContents.getUserInfo().getSessionId();
        } else {
            linkURL = linkURL + "?Token=" + AppContents.getUserInfo().getSessionId();
        }
        // The online state was read once in onCreate; when offline only the toast is shown and no
        // URL is loaded, but the listeners below are still attached.
        if (isConnectNet) {
            mWebView.loadUrl(linkURL);
        } else {
            MyToast.showToast(WebNewsHasCommentActivity.this, "网络不给力！").show();
        }
        mWebView.setDefaultWebViewClient(true);
        mWebView.setWebInterceptEventListener(new WebInterceptAbstractEventListener() {
            @Override
            public void vote() {
                // A vote from the page applies the vote config and reloads only for a logged-in
                // user; otherwise nothing happens here.
                if (WebNewsHasCommentActivity.this.isLogin()) {
                    setVoteConfig();
                    mWebView.reload();
                }
            }

            @Override
            public void gotoNewsCommentList() {
                WebNewsHasCommentActivity.this.gotoNewsCommentList();
            }

            @Override
            public void addlikecount(String strURL) {
                // The like increment is the text after the last '/' of the URL. For example,
                // ".../like/3" gives 3, so zambiaCount goes from 10 to 13. A non-numeric tail
                // leaves the increment at 0, yet the icon still turns red and ishasclick is still
                // set.
                int likecount = 0;
                if (WebNewsHasCommentActivity.this.isLogin()) {
                    String temp = strURL.toLowerCase();
                    int hot_index = temp.lastIndexOf("/");
                    if (hot_index != -1) {
                        try {
                            likecount = Integer.parseInt(temp.substring(hot_index + 1));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // The red icon and flag are set locally without a server round trip, so the
                    // native like button then refuses a second like.
                    webview_zan.setImageResource(R.drawable.icon_comment_zan_red);
                    ishasclick = true;
                    webview_zan.startAnimation(AnimationUtils.loadAnimation(WebNewsHasCommentActivity.this, R.anim.trans_click_a_like_web));
                    zambiaCount = likecount + zambiaCount;
                    setZanCount(zambiaCount);
                }
            }

        });
        mWebView.setWebViewClientAddListener(new DefineWebView.WebViewClientAddListener() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView webview, String url) {
                if (CommonMethod.isSameHost(url, linkURL)) {
                    setVoteConfig();
                }
                if (url.startsWith("http://vote/")) {
                    if (isLogin()) {
                        setVoteConfig();
                    }
                }
                // These scripts run after every page load, so the stored font scale, the media
                // stop and the hidden ad footer also apply after reloads and in-page navigation.
                mWebView.loadUrl("javascript:fontZoom(" + AppContents.getPreferences().getmFont() + ")");
                mWebView.loadUrl("javascript:stopAllMediaplay()");
                webview.loadUrl("JavaScript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}setTop();");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the detail is fetched on every resume, the counts and collect state refresh
        // after returning from the comment list, the phone-binding screen or a share.
        new GetNewsDetail().execute();
    }

    /**
     * Creates the badge on first use and reuses it afterwards. The text is always set, but the
     * badge is hidden for counts of zero or less.
     */
    private void setZanCount(int zantemcount) {
        if (badgeZan == null) {
            badgeZan = new BadgeView(WebNewsHasCommentActivity.this, webview_zan);
        }
        badgeZan.setText(zantemcount + "");
        badgeZan.setTextSize(10);
        badgeZan.setBadgePosition(2);
        badgeZan.show();
        if (zantemcount > 0) {
            badgeZan.setVisibility(View.VISIBLE);
        } else {
            badgeZan.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the article detail for the current id and session and applies it to the toolbar. A
     * null result, such as a failed request, leaves every field and icon as it was.
     */
    private class GetNewsDetail extends AsyncTask<URL, Void, Article> {
        @Override
        protected Article doInBackground(URL... params) {
            HttpRequester httpGet = new HttpRequester(WebNewsHasCommentActivity.this, 2);
            ArticleDetailParam articleParam =
                    new ArticleDetailParam(Long.parseLong("2414"), strSession, id);
            Logger.log(TAG, "GetNewsDetail请求里的id=" + id);
            return httpGet.request("https://cms.newsapp.example/api/Article/GetArticle/", articleParam, Article.class);
        }

        @Override
        @SuppressLint("NewApi")
        protected void onPostExecute(Article result) {
            if (result != null) {
                // The page is reloaded on every successful detail result, including those
                // triggered after a like or a comment.
                mWebView.reload();
                mArticle = result;
                TypeValue = (mArticle.getTypeValue() + "");
                mWebView.setArticle(mArticle);
                // ishasclick is only ever set to true here, never reset, so a like recorded
                // earlier in this screen stays blocked even if the server reports the article as
                // not liked.
                if (1 == mArticle.getIsPraised()) {
                    ishasclick = true;
                    webview_zan.setImageResource(R.drawable.icon_comment_zan_red);
                } else {
                    // mediaType comes from the intent article, not from this result, so the
                    // unliked icon colour follows the styling chosen in initView.
                    if ("3".equals(mediaType)) {
                        webview_zan.setImageResource(R.drawable.icon_comment_zan_white);
                    } else {
                        webview_zan.setImageResource(R.drawable.icon_comment_zan_gray);
                    }
                }
                if (1 == mArticle.getIsCollected()) {
                    mCollect.setColorFilter(Color.parseColor("#ffd800"));
                } else {
                    if ("3".equals(mediaType)) {
                        mCollect.setColorFilter(ContextCompat.getColor(WebNewsHasCommentActivity.this, R.color.white));
                    } else {
                        mCollect.clearColorFilter();
                    }
                }
                zambiaCount = result.getZambiaCount();
                setZanCount(zambiaCount);
                if (badgeComment == null) {
                    badgeComment = new BadgeView(WebNewsHasCommentActivity.this, list_webcomment);
                }
                badgeComment.setTextSize(10);
                badgeComment.setBadgePosition(2);
                badgeComment.show();
                // With a zero count the badge is hidden but its old text is kept; a non-zero count
                // sets the text without changing the badge's visibility.
                if (mArticle.getCommentCount() != 0) {
                    badgeComment.setText(result.getCommentCount() + "");
                } else {
                    badgeComment.setVisibility(View.GONE);
                }
                // These fields are read when the share button is next pressed, so later shares use
                // the server's title, description and image.
                articalName = result.getTitle();
                articalDescription = result.getDescription();
                articalImageurl = result.getImgSrc();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is detached and cleared before destroy; the share API is released last.
        tool_layout.removeView(mWebView);
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();
        mShareAPI.release();
    }

    private void registerListener() {
        // Stores the article id in a field on application; the value is the int id narrowed in
        // initData.
        application.PinLunID = Integer.parseInt(String.valueOf(id));
        sendMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Commenting needs a login; showImageDialog opens only after isLogin returns true.
                if (isLogin()) {
                    showImageDialog();
                }
            }
        });

        // Unlike gotoNewsCommentList, this button opens the comment list without a login check.
        list_webcomment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intentcomment = new Intent(WebNewsHasCommentActivity.this, ListCommentActivity.class);
                // The id goes through its decimal string, so Integer.parseInt throws a
                // NumberFormatException for an id outside the int range.
                intentcomment.putExtra("Id", Integer.parseInt(String.valueOf(mArticle.getId())));
                Logger.log(TAG, "list_webcomment.setOnClickListener里的mArticle.getId()" + mArticle.getId());
                Logger.log(TAG, "前+***********TypeValue" + TypeValue);
                intentcomment.putExtra("TypeValue_key", TypeValue);
                startActivity(intentcomment);
            }
        });

        webview_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WebNewsHasCommentActivity.this.isLogin()) {
                    // A logged-in user with no phone number is sent to SettingLinkPhone instead of
                    // liking; the like is not resumed afterwards, and the next onResume only
                    // refreshes the detail.
                    if (TextUtils.isEmpty(AppContents.getUserInfo().getTel())) {
                        Intent mintent = new Intent(WebNewsHasCommentActivity.this, SettingLinkPhone.class);
                        startActivity(mintent);
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    } else {
                        if (ishasclick) {
                            Toast.makeText(WebNewsHasCommentActivity.this, "您已经点赞", Toast.LENGTH_SHORT).show();
                        } else {
                            new PraiseTask().execute();
                        }
                    }
                }
            }
        });
        // Back first walks the web view's history, and only when there is none does it pause the
        // web view and close the screen; the system back key in onBackPressed closes it directly.
        mBack.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mWebView.onPause();
                    finish();
                }
            }
        });
        // The share listener is installed separately by sharedia.
        sharedia();
        mCollect.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                // The collect button toggles on the last known collect state, which CollectTask,
                // DeleteTask and GetNewsDetail keep up to date.
                if (1 == mArticle.getIsCollected()) {
                    new DeleteTask(mArticle).execute();
                } else {
                    collection();
                }
            }
        });
        mFont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTextSize();
            }
        });

    }

    /**
     * Opens a full-width dialog at the bottom of the screen with a five-step slider, starts it at
     * the stored font scale, and applies each new selection to the page and to the preferences.
     */
    private void updateTextSize() {
        LayoutInflater inflater = getLayoutInflater();
        final View layout = inflater.inflate(R.layout.setingphoto_textsizescroll, null);
        final Dialog d = new Dialog(this, R.style.MyDialog);
        d.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window textwindow = d.getWindow();
        textwindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams getWH_params = textwindow.getAttributes();
        getWH_params.x = 0;
        int heightpx = getWindowManager().getDefaultDisplay().getHeight();
        // A y offset equal to the screen height pushes the dialog to the bottom edge.
        getWH_params.y = heightpx;
        getWH_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWH_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        d.onWindowAttributesChanged(getWH_params);
        d.setCanceledOnTouchOutside(true);
        d.show();
        textStrings = new String[]{"小", "中", "大", "超大", "巨大"};
        slideSelectView = (SlideSelectView) layout.findViewById(R.id.slideSelectView);
        // Index 1 is the fallback, so an unrecognised stored value shows the second step. For
        // example, a stored "1.2" selects index 2.
        int index = 1;
        String mFont = AppContents.getPreferences().getmFont();
        if (mFont.equals("0.8")) {
            index = 0;
        } else if (mFont.equals("1")) {
            index = 1;
        } else if (mFont.equals("1.2")) {
            index = 2;
        } else if (mFont.equals("1.4")) {
            index = 3;
        } else if (mFont.equals("1.6")) {
            index = 4;
        }
        slideSelectView.setCurrentPosition(index);
        ImageView pre = (ImageView) layout.findViewById(R.id.btn_pre);
        ImageView next = (ImageView) layout.findViewById(R.id.btn_next);
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideSelectView.pre();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideSelectView.next();
            }
        });

        Button cancel = (Button) layout.findViewById(R.id.cancel);
        slideSelectView.setString(textStrings);
        // Positions 0 to 4 map to scales 0.8 to 1.6 in steps of 0.2. The scale is applied to the
        // page at once and saved, so onPageFinished reapplies it on later loads.
        slideSelectView.setOnSelectListener(new SlideSelectView.onSelectListener() {
            @Override
            public void onSelect(int pos) {
                if (pos == 0) {
                    mWebView.loadUrl("javascript:fontZoom(0.8)");
                    AppContents.getPreferences().setmFont("0.8");
                } else if (pos == 1) {
                    mWebView.loadUrl("javascript:fontZoom(1)");
                    AppContents.getPreferences().setmFont("1");
                } else if (pos == 2) {
                    mWebView.loadUrl("javascript:fontZoom(1.2)");
                    AppContents.getPreferences().setmFont("1.2");
                } else if (pos == 3) {
                    mWebView.loadUrl("javascript:fontZoom(1.4)");
                    AppContents.getPreferences().setmFont("1.4");
                } else if (pos == 4) {
                    mWebView.loadUrl("javascript:fontZoom(1.6)");
                    AppContents.getPreferences().setmFont("1.6");
                }
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });


    }

    private SlideSelectView slideSelectView;
    private String[] textStrings;
    private String fine_Url;

    /**
     * Collecting needs a login; uncollecting through DeleteTask is started without this check.
     */
    protected void collection() {
        if (isLogin()) {
            new CollectTask().execute();
        }
    }

    public void sharedia() {
        // A new SharePage is built on every click, so it uses the current title, description,
        // image and URL at that moment.
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SharePage mNewsSharePage = new SharePage(WebNewsHasCommentActivity.this,
                        articalDescription, articalName, articalUrl, articalImageurl, mArticle.getTypeValue()
                        , String.valueOf(mArticle.getId()));
                showShareDialog(mNewsSharePage);
            }

        });
    }

    /**
     * Posts a collect request for mArticle. It parses TypeValue as an int, so it expects initData
     * to have set it.
     */
    private class CollectTask extends AsyncTask<URL, Void, CollectResult> {
        @Override
        protected CollectResult doInBackground(URL... arg0) {
            CollectJsonParam collectJsonParam = new CollectJsonParam();
            collectJsonParam.setTypeValue(Integer.parseInt(TypeValue));
            collectJsonParam.setTypeIndex(String.valueOf(mArticle.getId()));
            Logger.log("haha", "********************TypeIndex=" + mArticle.getId());
            collectJsonParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            collectJsonParam.setToken(AppContents.getUserInfo().getSessionId());
            collectJsonParam.setDeviceKey(CommonMethod.getDeviceId(WebNewsHasCommentActivity.this));
            HttpRequester httpRequester = new HttpRequester(WebNewsHasCommentActivity.this, 1);
            return httpRequester.request("https://cms.newsapp.example/api/Article/PostCollection", collectJsonParam, CollectResult.class);
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            // Success here means only a non-empty message; the result flag is not read, unlike in
            // DeleteTask.
            if (result != null && result.getMessage() != null && result.getMessage().length() > 0) {
                mCollect.setColorFilter(Color.parseColor("#ffd800"));
                mArticle.setIsCollected(1);
                Toast.makeText(WebNewsHasCommentActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Removes the collection for the article captured when the task was built. It reads that
     * article's int type value directly instead of TypeValue.
     */
    private class DeleteTask extends AsyncTask<Integer, Void, CollectResult> {
        private Article article;

        public DeleteTask(Article _article) {
            article = _article;
        }

        @Override
        protected CollectResult doInBackground(Integer... arg0) {
            CollectJsonParam jsonCollect = new CollectJsonParam();
            jsonCollect.setTypeValue(article.getTypeValue());
            jsonCollect.setTypeIndex(String.valueOf(article.getId()));
            jsonCollect.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            jsonCollect.setToken(AppContents.getUserInfo().getSessionId());
            jsonCollect.setDeviceKey(CommonMethod.getDeviceId(WebNewsHasCommentActivity.this));
            HttpRequester httpRequester = new HttpRequester(WebNewsHasCommentActivity.this, 1);
            return httpRequester.request("https://cms.newsapp.example/api/Article/DeleteCollection", jsonCollect, CollectResult.class);
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            // Both outcomes show the server message, but only a true result clears the collect
            // state and recolours the icon by media type.
            if (result != null) {
                if (result.getResult()) {
                    mArticle.setIsCollected(0);
                    if ("3".equals(mediaType)) {
                        mCollect.setColorFilter(ContextCompat.getColor(WebNewsHasCommentActivity.this, R.color.white));
                    } else {
                        mCollect.clearColorFilter();
                    }
                    Toast.makeText(WebNewsHasCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WebNewsHasCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reached from the page through the web listener; it requires a login, and passes the same id
     * and type extras as the comment button.
     */
    private void gotoNewsCommentList() {
        if (isLogin()) {
            Intent intent = new Intent(WebNewsHasCommentActivity.this, ListCommentActivity.class);
            intent.putExtra("Id", Integer.parseInt(String.valueOf(mArticle.getId())));
            Logger.log(TAG, "gotoNewsCommentList里的mArticle.getId()" + mArticle.getId());
            intent.putExtra("TypeValue_key", TypeValue);
            startActivity(intent);
        }
    }

    /**
     * Sends a like for mArticle. On success it refreshes the detail, which sets the red icon and
     * the server's like count.
     */
    private class PraiseTask extends AsyncTask<URL, Void, PraiseJsonResult> {
        @Override
        protected PraiseJsonResult doInBackground(URL... params) {
            HttpRequester httpRequester = new HttpRequester(WebNewsHasCommentActivity.this, 1);
            PraiseParam praiseParam = new PraiseParam();
            praiseParam.setTypeValue(Integer.parseInt(TypeValue));
            praiseParam.setTypeIndex(Integer.parseInt(String.valueOf(mArticle.getId())));
            praiseParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            praiseParam.setToken(AppContents.getUserInfo().getSessionId());
            praiseParam.setDeviceKey(CommonMethod.getDeviceId(WebNewsHasCommentActivity.this));
            praiseParam.setNewspaperGroupIdx(Integer.parseInt("2414"));
            return httpRequester.request("https://cms.newsapp.example/api/Article/PostArticleZambia", praiseParam, PraiseJsonResult.class);
        }

        @Override
        protected void onPostExecute(PraiseJsonResult result) {
            super.onPostExecute(result);
            // A null result or an empty message is ignored silently; otherwise the Result flag
            // chooses between success handling and an error toast.
            if (result != null && result.getMessage() != null && result.getMessage().length() > 0) {
                if (result.Result) {
                    // A positive points value gets the image toast with the points; otherwise the
                    // server message is shown.
                    if (result.getIntegral() > 0) {
                        MyToast.showImageToast(WebNewsHasCommentActivity.this, R.drawable.icon_toast_xwdz, "新闻点赞", result.getIntegral()).show();
                    } else {
                        Toast.makeText(WebNewsHasCommentActivity.this, result.Message, Toast.LENGTH_SHORT).show();
                    }
                    new GetNewsDetail().execute();
                    // The page is reloaded here for every media type except "3", and GetNewsDetail
                    // reloads it again once its result arrives.
                    if (!"3".equals(mediaType)) {
                        mWebView.reload();
                    }
                } else {
                    Toast.makeText(WebNewsHasCommentActivity.this, result.Message, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }


    @SuppressLint("CutPasteId")
    private void showImageDialog() {
        final Dialog d = new Dialog(this, R.style.MyDialog);
        d.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = this.getLayoutInflater();
        d.setContentView(inflater.inflate(R.layout.layoutlog_item_text, null));
        // This later call wins, so touching outside does cancel the dialog.
        d.setCanceledOnTouchOutside(true);
        final Window smsSendWindow = d.getWindow();
        smsSendWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        smsSendWindow.setGravity(Gravity.BOTTOM);
        TextView dia_fcell = (TextView) d.findViewById(R.id.dia_fcell);
        dia_fcell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                d.dismiss();
            }
        });
        TextView tvsendconments = (TextView) d.findViewById(R.id.videosend_comments);
        edit_content = (EditText) d.findViewById(R.id.comment_getcontent);
        tvsendconments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before the checks, so an empty comment closes the box
                // and only shows a toast.
                d.dismiss();
                if (WebNewsHasCommentActivity.this.isLogin()) {
                    String str_pinlun = edit_content.getText().toString().trim();
                    if (str_pinlun == null || str_pinlun.length() <= 0) {
                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn), Toast.LENGTH_SHORT).show();
                    } else {
                        new SubmitCommentTask().execute();
                    }
                }
            }
        });
        d.show();
    }

    private class SubmitCommentTask extends AsyncTask<Void, Void, NewsCommentResult> {
        /**
         * The text is read when the task object is created on the UI thread, before doInBackground
         * runs, so the background work never touches the view.
         */
        String mContent = edit_content.getText().toString().trim();

        @Override
        protected NewsCommentResult doInBackground(Void... params) {
            HttpRequester httpPost = new HttpRequester(WebNewsHasCommentActivity.this, 1);
            NewsCommentParam commentParam = new NewsCommentParam();
            commentParam.setTitle(mArticle.getTitle());
            commentParam.setDetail(mContent);
            commentParam.setU_Id((int) AppContents.getUserInfo().getUserId());
            commentParam.setToken(AppContents.getUserInfo().getSessionId());
            commentParam.setNid("2414");
            commentParam.setArticleId(String.valueOf(mArticle.getId()));
            commentParam.setIdx(String.valueOf(mArticle.getId()));
            commentParam.setFlowIdx("0");
            commentParam.setFloorIdx("0");
            // A null TypeValue, which happens when initData failed, is sent as "4".
            if (TypeValue != null) {
                commentParam.setTypeValue(TypeValue);
            } else {
                commentParam.setTypeValue(String.valueOf(4));
            }
            return httpPost.request("https://cms.newsapp.example/api/Article/Comment", commentParam, NewsCommentResult.class);
        }

        @Override
        protected void onPostExecute(NewsCommentResult result) {
            if (result != null) {
                // The result is compared as the string "true"; any other value, including null,
                // counts as failure and shows the server message.
                if ("true".equals(result.getResult())) {
                    if (result.getIntegral() > 0) {
                        MyToast.showImageToast(WebNewsHasCommentActivity.this, R.drawable.icon_toast_fbpl, "发布评论", result.getIntegral()).show();
                    } else {
                        Toast.makeText(WebNewsHasCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // The input is cleared only on success, so after a failure the text is still
                    // there the next time the dialog opens.
                    edit_content.setText("");
                    edit_content.clearFocus();
                    new GetNewsDetail().execute();
                } else {
                    Toast.makeText(WebNewsHasCommentActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(WebNewsHasCommentActivity.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compresses the bitmap to PNG bytes, optionally recycling it afterwards. PNG is lossless, so
     * the quality value 60 has no effect. Recycling after compress is fine because the bytes are
     * already in the stream, and closing a ByteArrayOutputStream has no effect.
     */
    public byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, output);
        if (needRecycle) {
            bitmap.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each listed request/result code pair causes a reload, the first one after reapplying the
        // vote config. Every result is then passed on to the share API and, when one exists, to
        // the upload helper.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
            this.mWebView.reload();
        }
        if (requestCode == 123456 && resultCode == 123) {
            mWebView.reload();
        }
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        if (uploadWebImage != null) {
            uploadWebImage.getResultCode(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 0 only the first grant entry is checked. If it was granted, the
        // accepted type chooses between video recording and the camera; a denial shows a toast.
        switch (requestCode) {
            case 0:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (h5acceptType.equals("video/*")) {
                        uploadWebImage.openRecordVideo();
                    } else {
                        uploadWebImage.openCarcme();
                    }
                } else {
                    Toast.makeText(this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page media is paused through script before the web view itself is paused.
        this.mWebView.loadUrl("javascript:MediaPause()");
        mWebView.onPause();
        Logger.log("hhhhhhhhhhhhhhhh", "onpause");
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
