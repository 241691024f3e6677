/*
 * Shows a live-broadcast article page in a Tencent smtt web view and adds native actions around
 * it: back navigation, a share sheet, a comment box and a collect toggle. The article comes from
 * intent extras. Its URL is stripped of its query for sharing and given the session token for
 * loading. Each onResume fetches the article detail into the shared field result; its collected
 * flag drives the collect icon tint, and its values feed sharing, collecting and the comment type.
 * A WebViewClient maps custom-scheme page URLs to native screens, image lists, share settings and
 * vote refreshes, and a chrome client sends page file requests to UploadWebImage, whose results
 * arrive through onActivityResult and onRequestPermissionsResult.
 */
package com.raltetix.news.zunyirb.page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.app.BaseWebActivity;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.net.data.NewsCommentResult;
import com.raltetix.news.zunyirb.newparam.ArticleDetailParam;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.newparam.EditCommentParam;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.UploadWebImage;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;
import com.umeng.socialize.UMShareAPI;

import java.net.URL;
import java.util.ArrayList;

/**
 * 直播界面
 */
public class ZhiboWebActivity extends BaseWebActivity {
    private MyWebChromeClient chromeClient;
    /**
     * Starts empty so the contains("?") checks in link() and initWebView() work without an
     * article. After initWebView it holds the loaded URL including the Token parameter, and
     * onPageFinished compares hosts against it.
     */
    private String linkURL = "";
    /**
     * Time in milliseconds of the last video launch, used to ignore repeat video requests that
     * arrive within two seconds.
     */
    private long m_intentTime = 0;
    /**
     * Image URLs gathered from loadimages messages; AlbumActivity receives the whole list when the
     * page asks to show one image by index.
     */
    private ArrayList<String> albumPics = new ArrayList<String>();
    private String column_name;
    private Article mArticle;
    /**
     * Article URL with everything from the first "?" removed; the share-sheet buttons use it as
     * the shared link.
     */
    private String fine_Url;
    private ImageView back, share, mComment,collect;
    /**
     * These share values start from the intent article in link() and are replaced by the page
     * through setpageshare; only the openpageshare path reads them.
     */
    private String shareUrl;
    private String shareName;
    private String shareImageurl;
    private String shareDescription;
    /**
     * 1 when the server reports the article collected, 0 when not; the collect button deletes on 1
     * and collects otherwise.
     */
    private int IsCollected;
    /**
     * Connectivity is checked once in onCreate, and initWebView loads the page only when it was
     * true.
     */
    private boolean isConnectNet;
    private SharedPreferences settings;
    private String themeColor;
    private Dialog dialog;
    private EditText editContent;
    /**
     * Session id read once at creation and used for the detail request; the comment and collect
     * requests read the session again when they are sent.
     */
    private String strToken;
    /**
     * Detail fetched by GetNewsDetail. It stays null until the first request returns, and the
     * share-sheet, collect and openpageshare paths read it.
     */
    private Article result;
    /**
     * Accept type of the last file request from the page, reused after the camera permission
     * answer to pick video recording or photo capture.
     */
    private String h5acceptType;
    /**
     * Created for each page file request; it receives activity results while non-null.
     */
    private UploadWebImage uploadWebImage;
    private Long column_getId;
    private UMShareAPI mShareAPI = null;
    // !-分享页面

    private Dialog dialogShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws, so it
        // comes before the layout is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除title
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.zhibo_detail_layout);
        StatusBarConfig.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();
        mShareAPI = UMShareAPI.get(this);
        settings = getSharedPreferences("PrefsFile", 0);
        // Theme color used to tint the collect icon when the article is collected; it falls back
        // to the default when the preference is unset.
        themeColor = settings.getString("ThemeColor", "#e76414");
        strToken = AppContents.getUserInfo().getSessionId();
        isConnectNet = NetUtils.isConnected(this);
        // initView must run first: its link() call fills linkURL, which initWebView then extends
        // with the token and loads.
        initView();
        initWebView();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        column_name = getIntent().getStringExtra(
                "INTENT_COLUMN_NAME");
        mArticle = (Article) getIntent().getSerializableExtra(
                "NEWS_DATA_LIST");
        // Column id defaults to 0 when the extra is absent.
        column_getId = getIntent().getLongExtra(
                "INTENT_COLUMN_ID", 0l);
        Logger.info("WebViewFragment", "直播里column_getId=" + column_getId);
        back = (ImageView) findViewById(R.id.back_zhibo);
        back.setOnClickListener(clickListener);
        share = (ImageView) findViewById(R.id.share_zhibo);
        share.setOnClickListener(clickListener);
        mWebView = (DefineWebView) findViewById(R.id.webview_zhibo);
        mComment = (ImageView) findViewById(R.id.comment_zhibo);
        mComment.setOnClickListener(clickListener);
        collect = (ImageView)findViewById(R.id.collect_zhibo);
        collect.setOnClickListener(clickListener);
        link();
    }

    /**
     * Fills linkURL from the article and derives the share fields from it. Only the URL read is
     * guarded; the title, image and description reads need the article extra.
     */
    private void link() {
        if (mArticle != null)
            linkURL = mArticle.getUrl();
        // Example: "live/page?id=5&x=1" gives fine_Url "live/page", while "live/page" is kept
        // whole.
        if (linkURL.contains("?")) {
            int index = linkURL.indexOf("?");
            fine_Url = linkURL.substring(0, index);
        } else {
            fine_Url = linkURL;
        }
        shareUrl = fine_Url;
        mWebView.setArticalUrl(shareUrl);
        shareName = mArticle.getTitle();
        shareImageurl = mArticle.getImgSrc();
        shareDescription = mArticle.getDescription();
        mWebView.setArticle(mArticle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The feature list goes to the web view setup as one space-separated string.
        mWebView.initWebView(this, "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        mWebView.requestFocus();
        // Example: "live/page?id=5" becomes "live/page?id=5&Token=<session>", and "live/page"
        // becomes "live/page?Token=<session>".
        if (linkURL.contains("?"))
            linkURL += "&Token=" + AppContents.getUserInfo().getSessionId();
        else
            linkURL += "?" + "Token=" + AppContents.getUserInfo().getSessionId();

        // When offline only a toast is shown, and this method does not load the page.
        if (isConnectNet)
            mWebView.loadUrl(linkURL);
        else
            MyToast.showToast(this, "网络不给力！").show();
        mWebView.setDefaultWebViewClient(true);
        mWebView.setDefaultWebChromeClient(true);
    }

    /**
     * Turns custom-scheme URLs requested by the page into native actions. It returns true for
     * every handled case so the web view does not load those URLs itself; it returns false only
     * for http links with no hit-test target.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // 定义两个协议的前缀
        private String start = "aheading://loadimages/";
        private String index = "aheading://ShowImage/";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean intercept = false;
            // The text after the mediaPlayer prefix is passed unchanged as the video URL to the
            // Video screen.
            if (url.startsWith("aheading://mediaPlayer/")) {
                intercept = true;
                String videoUrl = url.substring(new String(
                        "aheading://mediaPlayer/").length());
                // Example: a launch at t=10000 sets m_intentTime; a request at 11500 gives 1500,
                // not over 2000, so it is ignored; a request at 12100 launches and resets the
                // time.
                if (System.currentTimeMillis() - m_intentTime > 2000) {
                    m_intentTime = System.currentTimeMillis();
                    Intent intentvideo = new Intent(ZhiboWebActivity.this,
                            Video.class);
                    intentvideo.putExtra("video_url", videoUrl);
                    intentvideo.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intentvideo);
                }
            } else if (url.toLowerCase().startsWith(start)) {
                intercept = true;
                String str = url
                        .substring(start.length(), url.length());
                // Example: a suffix "a.jpg,b.jpg" appends two entries. The list is appended to and
                // not cleared, so repeated messages add to it.
                String[] allPic = str.split(",");
                for (int i = 0; i < allPic.length; i++) {
                    albumPics.add(allPic[i]);
                }
            } else if (url.startsWith(index)) { // 以index开头加载大图
                intercept = true;
                String str = url.substring(index.length(), url.length());
                // The suffix must be a decimal integer, since parseInt throws otherwise. For
                // example, a ShowImage URL ending in "/2" opens the album at index 2 over all
                // collected pictures.
                int indexNum = Integer.parseInt(str);
                Intent intent2 = new Intent(ZhiboWebActivity.this,
                        AlbumActivity.class);
                intent2.putExtra("EXTRA_ALBUM_INDEX", indexNum);
                intent2.putStringArrayListExtra("EXTRA_ALBUM_DATA",
                        albumPics);
                startActivity(intent2);
            } else if (url.contains("aheading://NeedBindUid")) {
                new BindPhoneDialog(ZhiboWebActivity.this).showDialog();
                return true;
            } else if(url.startsWith("http://vote/")){
                //登陆后刷新页面数据，集成投票系统回调
                if (isLogin())
                    setVoteConfig();
                // The vote callback URL is consumed even when the user is not logged in; the
                // refresh above runs only when isLogin() returns true.
                intercept = true;
            } else { // 页面默认加载
                // Opens the download page in DefaultWeb, then tries to start another app by custom
                // URI. A failure there is caught and ignored, leaving the download page open.
                if (url.startsWith("aheading://StartUp/DLD")) {
                    Intent downapp = new Intent(ZhiboWebActivity.this, DefaultWeb.class);
                    downapp.putExtra("INTENT_LINK_URL",
                            "http://appstore.example/appdownload/zjclue?mobileType=1&appType=3");
                    startActivity(downapp);
                    try {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("tianque://linkage"));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    intercept = true;
                } else if (url.toLowerCase().startsWith("aheading://setpageshare")) {
                    Logger.debug("setpageshare",
                            (url.contains("?")) ? url.substring(url.indexOf("?") + 1, url.length()) : "");
                    shareName = CommonMethod.getH5UrlParams(
                            (url.contains("?")) ? url.substring(url.indexOf("?") + 1, url.length()) : "", "Title");
                    shareDescription = CommonMethod.getH5UrlParams(
                            (url.contains("?")) ? url.substring(url.indexOf("?") + 1, url.length()) : "", "Description");
                    shareImageurl = CommonMethod.getH5UrlParams(
                            (url.contains("?")) ? url.substring(url.indexOf("?") + 1, url.length()) : "", "ImageUrl");
                    shareUrl = CommonMethod.getH5UrlParams(
                            (url.contains("?")) ? url.substring(url.indexOf("?") + 1, url.length()) : "", "HttpUrl");
                    Logger.debug("setpageshare", shareName + "----" + shareDescription + "----" + shareImageurl + "----" + shareUrl);
                    intercept = true;
                } else if (url.toLowerCase().startsWith("aheading://openpageshare")) {// 弹出菜单分享
                    // Opens the share menu with the page-set share values plus the type value and
                    // id of the loaded detail.
                    CommonMethod.OpenShare(ZhiboWebActivity.this, url,
                            shareDescription, shareName,
                            shareUrl, shareImageurl,
                            result.getTypeValue(), String.valueOf(result.getId()));
                    intercept = true;
                } else {
                    // Fullscreen links open in WlwzWebActivity, with the full URL passed in the
                    // WLWZ_URL bundle entry.
                    if (url.contains("isfullscreen=true")) {
                        Intent i = new Intent(ZhiboWebActivity.this,
                                WlwzWebActivity.class);
                        Bundle b = new Bundle();
                        b.putString("WLWZ_URL", url);
                        i.putExtras(b);
                        ZhiboWebActivity.this.startActivity(i);
                        intercept = true;
                    } else if (url.startsWith("http")) {
                        // This local result shadows the detail field. A null or unknown hit-test
                        // type lets the web view load the link in place; a known type opens the
                        // link in DefaultWeb.
                        com.tencent.smtt.sdk.WebView.HitTestResult result = view.getHitTestResult();
                        int type = result == null ? WebView.HitTestResult.UNKNOWN_TYPE : result.getType();
                        if (result == null || type == WebView.HitTestResult.UNKNOWN_TYPE) {
                            intercept = false;
                        } else {
                            Intent intent = new Intent(ZhiboWebActivity.this,
                                    DefaultWeb.class);
                            intent.putExtra("INTENT_LINK_URL",
                                    url);
                            startActivity(intent);
                            intercept = true;
                        }
                    } else {
                        // Any other non-http scheme is consumed with no action.
                        intercept = true;
                    }
                }
            }
            return intercept;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Calls the page's stopAllMediaplay script after every page finishes loading.
            mWebView.loadUrl("javascript:" + "stopAllMediaplay()");
            // The vote setup is applied only to pages whose host matches the loaded article URL,
            // as judged by CommonMethod.isSameHost.
            if (CommonMethod.isSameHost(url, linkURL)) {
                setVoteConfig();
            }
        };
    };

    /**
     * Parses the API level from the string field Build.VERSION.SDK and returns 0 if it is not
     * numeric.
     */
    public static int getPhoneAndroidSDK() {
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One listener serves the activity buttons, the share-sheet items and the comment-dialog
     * buttons, dispatched by view id. The dialog ids reach it only after showDialog or showPop has
     * bound them.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_zhibo:
                // Back walks the web history first and finishes the activity only when there is no
                // earlier page.
                if (mWebView.canGoBack())
                    mWebView.goBack();
                else
                    finish();
                break;
                case R.id.share_zhibo:
                    showDialog();
                    break;
                case R.id.comment_zhibo:
                    // The toast appears on every tap; the comment dialog opens only when isLogin()
                    // returns true.
                    Toast.makeText(ZhiboWebActivity.this,"点击发送评论",Toast.LENGTH_SHORT).show();
                    if (isLogin()){
                        View view = findViewById(R.id.zhibo_parent);
                        showPop(view);
                    }
                    break;
                case R.id.dia_fcell:
                    dialog.dismiss();
                    break;
                case R.id.videosend_comments:
                    // Non-empty text dismisses the dialog and starts the upload; the task reads
                    // the text when it is constructed, so dismissing first loses nothing. Empty
                    // text shows the needcentpn message with a short toast, since 0 equals
                    // LENGTH_SHORT.
                    if (editContent.length() != 0 && editContent != null) {
                        dialog.dismiss();
                        new SubmitCommentTask().execute();
                    } else
                        Toast.makeText(getApplicationContext(),
                                getResources().getText(R.string.needcentpn), 0).show();
                    break;

                case R.id.collect_zhibo://收藏点击操作
                    // Requires login and a loaded detail, then toggles: when collected it deletes
                    // using the detail, otherwise it collects.
                    if (isLogin() && result != null) {
                        if (IsCollected == 1)
                            new DeleteTask(result).execute();
                        else
                            new CollectTask().execute();
                    }
                    break;

                // *****分享页面******
                case R.id.shut_quit:
                    dialogShare.dismiss();
                    break;
                case R.id.hweixin_click: // 微信
                    dialogShare.dismiss();
                    // Each share item first closes the sheet, then does nothing until the detail
                    // has loaded. These shares use the detail's title, description and image with
                    // fine_Url, not the setpageshare values.
                    if (result == null) break;
                    new SharePage(ZhiboWebActivity.this,  result.getDescription(),
                            result.getTitle(),
                            fine_Url, result.getImgSrc(),result.getTypeValue(), String.valueOf(result.getId())).sharewx();
                    break;
                case R.id.hweixin_penyou:
                    dialogShare.dismiss();
                    if (result == null) break;
                    new SharePage(ZhiboWebActivity.this, result.getDescription(),
                            result.getTitle(),
                            fine_Url, result.getImgSrc(),result.getTypeValue(), String.valueOf(result.getId())).sharewxcircle();
                    break;
                case R.id.hqq_haoyou:
                    dialogShare.dismiss();
                    if (result == null) break;
                    new SharePage(ZhiboWebActivity.this,  result.getDescription(),
                            result.getTitle(),
                            fine_Url, result.getImgSrc(),result.getTypeValue(), String.valueOf(result.getId())).shareqq();
                    break;
                case R.id.hkongjian_qq:
                    dialogShare.dismiss();
                    if (result == null) break;
                    new SharePage(ZhiboWebActivity.this,  result.getDescription(),
                            result.getTitle(),
                            fine_Url, result.getImgSrc(),result.getTypeValue(), String.valueOf(result.getId())).shareqzone();
                    break;
                case R.id.hsina_weibo:
                    dialogShare.dismiss();
                    if (result == null) break;
                    new SharePage(ZhiboWebActivity.this,  result.getDescription(),
                            result.getTitle(),
                            fine_Url, result.getImgSrc(),result.getTypeValue(), String.valueOf(result.getId())).shareSina();
                    break;
                case R.id.hdingding:
                    dialogShare.dismiss();
                    if (result == null) break;
                    new SharePage(ZhiboWebActivity.this,  result.getDescription(),
                            result.getTitle(),
                            fine_Url, result.getImgSrc(),result.getTypeValue(), String.valueOf(result.getId())).shareDingDing();
                    break;
            }
        }
    };

    /**
     * 收藏至个人中心
     */
    public void collection(){
        // Collects only when logged in; CollectTask itself returns nothing if the detail has not
        // loaded.
        if (isLogin())
            new CollectTask().execute();
    }

    /**
     * 弹出分享页面
     */
    public void showDialog() {
        // A new sheet is built on each call and replaces dialogShare, which the share-item cases
        // dismiss.
        final View dialog = getLayoutInflater().inflate(
                R.layout.fenxiang, null);
        dialogShare = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialogShare.setContentView(dialog, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialogShare.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the sheet to the bottom edge, and the full width
        // keeps the items spanning the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialogShare.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialogShare.setCanceledOnTouchOutside(true);
        dialogShare.show();
        // The item views are looked up in the shown dialog and all route to clickListener.
        ImageView shuquit = (ImageView) dialogShare
                .findViewById(R.id.shut_quit);
        shuquit.setOnClickListener(clickListener);
        RelativeLayout weixin = (RelativeLayout) dialogShare
                .findViewById(R.id.hweixin_click);
        RelativeLayout penyou = (RelativeLayout) dialogShare
                .findViewById(R.id.hweixin_penyou);
        RelativeLayout qqhaoy = (RelativeLayout) dialogShare
                .findViewById(R.id.hqq_haoyou);
        RelativeLayout kongjian = (RelativeLayout) dialogShare
                .findViewById(R.id.hkongjian_qq);
        RelativeLayout sina = (RelativeLayout) dialogShare
                .findViewById(R.id.hsina_weibo);
        RelativeLayout messgae = (RelativeLayout) dialogShare
                .findViewById(R.id.hdingding);
        weixin.setOnClickListener(clickListener);
        penyou.setOnClickListener(clickListener);
        qqhaoy.setOnClickListener(clickListener);
        kongjian.setOnClickListener(clickListener);
        sina.setOnClickListener(clickListener);
        messgae.setOnClickListener(clickListener);
    }

    /**
     * 发表评论的弹出框
     */
    public void showPop(View view) {
        // A new dialog and input box are built on each call, so editContent always points at the
        // latest box. A touch outside does not close it; only the cancel and send buttons do.
        dialog = new Dialog(ZhiboWebActivity.this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        View layoutMain = LayoutInflater.from(this).inflate(R.layout.layoutlog_item_text, null);
        editContent = (EditText) layoutMain.findViewById(R.id.comment_getcontent);// 评论输入框
        TextView cancerl = (TextView) layoutMain.findViewById(R.id.dia_fcell);
        TextView clicklistener = (TextView) layoutMain.findViewById(R.id.videosend_comments);
        dialog.setContentView(layoutMain);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
        cancerl.setOnClickListener(clickListener);
        clicklistener.setOnClickListener(clickListener);
    }

    /**
     * 提交评论
     */
    private class SubmitCommentTask extends AsyncTask<Void, Void, NewsCommentResult> {
        /**
         * This field initializer runs on the UI thread when the task is constructed, so the text
         * is taken before doInBackground runs on a worker thread.
         */
        String content = editContent.getText().toString().trim();

        @Override
        protected NewsCommentResult doInBackground(Void... params) {
            // The detail may not have loaded yet; the article passed in carries the type value.
            Article detail = result != null ? result : mArticle;
            HttpRequester httpRequester = new HttpRequester(ZhiboWebActivity.this,
                    1);
            EditCommentParam param = new EditCommentParam();
            // The intent article's id is sent both as the index and as the article id, whichever
            // article supplied the type value.
            param.setIdx(mArticle.getId());
            param.setDetail(content);
            param.setU_Id((int) AppContents.getUserInfo().getUserId());
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setNid(Integer.parseInt("2414"));
            param.setArticleId(mArticle.getId());
            param.setFlowIdx(0);
            param.setFloorIdx(0);
            param.setTypeValue(detail.getTypeValue());
            NewsCommentResult Nresult = httpRequester.request(
                    "https://cms.example/api/Article/Comment", param,
                    NewsCommentResult.class);
            // A null reply is passed through, and onPostExecute reports it as a server request
            // failure.
            if (Nresult == null) {
                return null;
            } else {
                return Nresult;
            }
        }

        @Override
        protected void onPostExecute(NewsCommentResult result) {
            if (result != null) {
                // The server result is compared as the string "true".
                if ("true".equals(result.getResult())) {
                    // A positive integral count shows an image toast with the points earned;
                    // otherwise the server message is shown.
                    if (result.getIntegral() > 0)
                        MyToast.showImageToast(ZhiboWebActivity.this,
                                R.drawable.icon_toast_fbpl, "发布评论",
                                result.getIntegral()).show();
                    else
                        Toast.makeText(ZhiboWebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

                    // Input is cleared and the keyboard hidden only on success.
                    editContent.setText("");
                    editContent.clearFocus();
                    InputMethodManager imm = (InputMethodManager) ZhiboWebActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editContent.getWindowToken(), 0);
                } else
                    Toast.makeText(ZhiboWebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(ZhiboWebActivity.this,
                        "服务器请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取收藏状态请求
     */
    private class GetNewsDetail extends AsyncTask<URL, Void, Article> {
        @Override
        protected Article doInBackground(URL... params) {
            // Runs on a worker thread: it builds the detail request from strToken and the article
            // id cast to int, stores the reply in the shared field result and passes it to the web
            // view.
            HttpRequester httpRequester = new HttpRequester(ZhiboWebActivity.this,
                    2);
            ArticleDetailParam param;
            param = new ArticleDetailParam(Long.parseLong("2414"), strToken,
                    (int) mArticle.getId());
            result = httpRequester.request(
                    "https://cms.example/api/Article/GetArticle/", param, Article.class);
            mWebView.setArticle(result);
            return result;
        }

        @Override
        protected void onPostExecute(Article result) {
            super.onPostExecute(result);
            // A value of 1 tints the icon with the theme color and 0 clears it; other values, or a
            // null reply, leave the icon as it was.
            if (result != null) {
                IsCollected = result.getIsCollected();
                if (IsCollected == 1)
                    collect.setColorFilter(Color.parseColor(themeColor));
                if (IsCollected == 0)
                    collect.clearColorFilter();
            }
        }
    }

    /**
     * 收藏网络请求
     */
    private class CollectTask extends AsyncTask<URL, Void, CollectResult> {
        @Override
        protected CollectResult doInBackground(URL... params) {
            // The detail field is read when the task runs; if it is null, the task returns null
            // and onPostExecute does nothing.
            Article detail = result;
            if (detail == null)
                return null;
            CollectJsonParam param;
            param = new CollectJsonParam();
            param.setTypeValue(detail.getTypeValue());
            param.setTypeIndex(String.valueOf(mArticle.getId()));
            param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setDeviceKey(CommonMethod.getDeviceId(ZhiboWebActivity.this));
            return new HttpRequester(
                    ZhiboWebActivity.this, 1).request(
                    "https://cms.example/api/Article/PostCollection", param, CollectResult.class);
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // Only a true result marks the article collected. The server message is shown
                // whenever it is non-empty, on success or failure.
                if (result.getResult()) { // 收藏成功返回true
                    IsCollected = 1;
                    collect.setColorFilter(Color.parseColor(themeColor));
                }
                if (result.getMessage() != null && result.getMessage().length() > 0) {
                    Toast.makeText(ZhiboWebActivity.this,
                            result.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    /**
     * 删除收藏
     */
    private class DeleteTask extends AsyncTask<Integer, Void, CollectResult> {
        /**
         * The article is fixed when the task is created, so a detail reload during the request
         * does not change what is deleted.
         */
        private Article article;

        public DeleteTask(Article arti) {
            article = arti;
        }

        @Override
        protected CollectResult doInBackground(Integer... params) {
            CollectJsonParam param;
            param = new CollectJsonParam();
            param.setTypeValue(article.getTypeValue());
            param.setTypeIndex(String.valueOf(article.getId()));
            param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setDeviceKey(CommonMethod.getDeviceId(ZhiboWebActivity.this));
            return new HttpRequester(
                    ZhiboWebActivity.this, 1).request(
                    "https://cms.example/api/Article/DeleteCollection", param,
                    CollectResult.class);
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            if (result != null) {
                // On success the state returns to 0 and the tint is cleared; the server message is
                // shown in both outcomes.
                if (result.getResult()) {
                    IsCollected = 0;
                    collect.clearColorFilter();
                    Toast.makeText(ZhiboWebActivity.this, result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ZhiboWebActivity.this, result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        // The detail and collected state are fetched again on every resume, so the icon reflects
        // changes made on other screens.
        new GetNewsDetail()
                .execute(new URL[]{});
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is cleared and destroyed before the share API is released.
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();
        mShareAPI.release();//注销分享
    }

    /**
     * 投票完成回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with result code 6 triggers the vote refresh. Every result is
        // still passed to the share API, and also to the uploader once one exists.
        if ( requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        if (uploadWebImage != null)
            uploadWebImage.getResultCode(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked. The accept type saved by the last file request
        // decides between video recording and photo capture.
        if (requestCode == UploadWebImage.WLWZWEBREQUEST_PERMISSION_CAMERA) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (h5acceptType.equals("video/*"))
                    uploadWebImage.openRecordVideo();
                else
                    uploadWebImage.openCarcme();
            } else {
                Toast.makeText(this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode,permissions, grantResults);
        }
    }

    /**
     * Routes the page's file requests to UploadWebImage. Every entry point passes through
     * openFileChooseFile, with one of the two callbacks left null depending on which entry was
     * used.
     */
    public class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        public void openFileChooseFile(ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]> tfilePathCallback, String acceptType) {
            h5acceptType = acceptType;
            if (acceptType.equals("video/*"))
                uploadWebImage = new UploadWebImage(ZhiboWebActivity.this, true);
            else
                uploadWebImage = new UploadWebImage(ZhiboWebActivity.this, false);
            uploadWebImage.selectImage(filePathCallback, tfilePathCallback);
        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            // This entry gives no accept type, so it passes "" and ends in image mode.
            openFileChooseFile(filePathCallback, null, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            openFileChooseFile(filePathCallback, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            // Uses the first accept type and returns true, telling the web view that the uploader
            // will answer the callback.
            openFileChooseFile(null, callback, fileChooserParams.getAcceptTypes()[0]);
            return true;
        }
    }
}
