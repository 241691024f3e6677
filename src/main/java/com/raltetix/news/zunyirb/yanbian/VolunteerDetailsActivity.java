/*
 * Shows a volunteer activity's detail page in an embedded web view, loading the URL passed in the
 * Intent while a background task fetches the activity's structured detail. That detail drives the
 * native bottom bar (claim, diary, comment), the collect icon and the share metadata. The web view
 * client intercepts app-scheme links and some http links to open native screens (album, map,
 * dialer, login, new detail page), and injects the user session into pages through a JavaScript
 * SetConfig call. Collect, uncollect and comment requests run as AsyncTasks whose onPostExecute
 * updates mVolunteer and the views on the main thread. The articalName, articalDescription,
 * articalImageurl and articalUrl fields are shared share metadata: page setpageshare links, the
 * page title and the detail result write them, and the share dialog reads them.
 */
package com.raltetix.news.zunyirb.yanbian;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.ListCommentActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.MyMapActivity;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.NewsCommentParam;
import com.raltetix.news.zunyirb.net.data.NewsCommentResult;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.page.WlwzWebActivity;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.FloatDragView;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.util.UploadWebImage;
import com.raltetix.news.zunyirb.yanbian.bean.NewVolunteerDetailBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.DensityUtil;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.view.BaseClickListener;
import com.umeng.socialize.UMShareAPI;

import java.net.URL;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that tv_comment, tv_sign_up and rl_release_diary can use this
 * activity as their listener; onClick below dispatches by view id.
 */
public class VolunteerDetailsActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = "HelpDetailsActivity";
    private int id;
    private AheadNews2Application application;
    private ImageView mShare;
    private ImageView mCollect;
    private long mColumnId;
    private String mColumnName;
    private EditText edit_content;
    private WebView newWebview;
    private MyChromeClient chromeClient;
    private SharedPreferences settings;
    private String strSession;
    private boolean isConnectNet;
    private Dialog dialogShare;
    private int mFontSize = 2;
    /**
     * Read from the "VolunteerId" extra with 0 as the default. It is sent as the activity id in
     * the detail request and passed to the claim and diary screens.
     */
    private int volunteerId;//Intent传过来的id
    private String articalName;
    private String articalDescription;
    private String articalImageurl;
    private String articalUrl;
    /**
     * Keeps the first loaded URL, because setpageshare links can overwrite articalUrl. It is the
     * reference host for the same-host checks before session config is injected and before
     * fullscreen video is opened.
     */
    private String startUrl;
    private String fine_Url;
    private LinearLayout linearBottom;
    private LinearLayout linearBottom_two;
    private TextView tvSignUp;
    private TextView tvSignUp_two;
    /**
     * Starts as an empty bean and is replaced only when Voldetails gets a non-null result. The
     * collect toggle, share dialog and comment and collect tasks all read getData() from it.
     */
    private NewVolunteerDetailBean mVolunteer = new NewVolunteerDetailBean();
    private boolean ishasclick = false;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout layoutAll;
    private String themeColor;
    /**
     * Accept type from the page's latest file-chooser request. When the camera permission result
     * arrives, it decides between recording video and taking a photo.
     */
    private String h5acceptType;
    private LinearLayout ll_comment;
    private TextView tv_comment;
    private RelativeLayout sendMsg;
    private RelativeLayout sendMsgtwo;
    private RelativeLayout rl_release_diary;
    /**
     * Content type value sent with every comment, collect, uncollect, share and comment-list
     * request made from this screen.
     */
    private int TypeValue = 23;
    /**
     * Setup order matters: initView must find the views, including mWebView and
     * smartRefreshLayout, before initData starts the detail task and initWebView configures and
     * loads the page.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_help_details);
        mShareAPI = UMShareAPI.get(VolunteerDetailsActivity.this);
        application = (AheadNews2Application) getApplication();
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // Color.parseColor must be able to parse the stored string, because initView, the comment
        // dialog and Voldetails use it for backgrounds and text.
        themeColor = settings.getString("ThemeColor", "#e76414");
        initStatueBarColor(R.id.top_view, "#00000000");
        layoutAll = (RelativeLayout) findViewById(R.id.layout_All);
        volunteerId = getIntent().getIntExtra("VolunteerId", 0);
        // The "mLinkUrl" extra wins whenever it is present. Otherwise "INTENT_LINK_URL" is used,
        // which is the key this class itself sets when it opens new instances.
        articalUrl = getIntent().hasExtra("mLinkUrl") ? getIntent().getStringExtra("mLinkUrl") : getIntent().getStringExtra("INTENT_LINK_URL");
        startUrl = articalUrl;
        initView();
        initData();
        initWebView();
        registerListener();
    }

    @SuppressLint({"ResourceAsColor", "WrongViewCast"})
    private void initView() {
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        tvSignUp = findViewById(R.id.tv_sign_up);
        tvSignUp.setOnClickListener(this);
        tvSignUp.setBackgroundColor(Color.parseColor(themeColor));
        tvSignUp_two = findViewById(R.id.tv_sign_up_two);
        tvSignUp_two.setBackgroundColor(Color.parseColor(themeColor));
        rl_release_diary = (RelativeLayout) findViewById(R.id.rl_release_diary);
        rl_release_diary.setOnClickListener(this);
        linearBottom_two = (LinearLayout) findViewById(R.id.linear_bottom_two);
        linearBottom = (LinearLayout) findViewById(R.id.linear_bottom);
        sendMsg = (RelativeLayout) findViewById(R.id.rl_comment);
        sendMsgtwo = (RelativeLayout) findViewById(R.id.rl_comment_two);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Floating draggable back button. It behaves like onBackPressed: it steps back through the
        // web history first and finishes only when there is no history left.
        FloatDragView.addFloatDragView(this, layoutAll, R.drawable.yanbianback,
                DensityUtil.dip2px(this, 30.0F), DensityUtil.dip2px(this, 30.0F),new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            // Pauses the web view before finishing so page media stops right away.
                            mWebView.onPause();
                            finish();
                        }
                    }
                });
        mShare = (ImageView) findViewById(R.id.share_btn);
        mCollect = (ImageView) findViewById(R.id.collect_btn);//收藏按钮
        mLinearCollect = (LinearLayout) findViewById(R.id.linear_collect);
        mWebView = (WebView) findViewById(R.id.web_news);
        refresh();
    }

    /**
     * Pull-to-refresh reloads the page and fetches the detail again. The thread-pool executor lets
     * this fetch run alongside other AsyncTasks instead of queuing behind them on the default
     * serial executor. Voldetails.onPostExecute calls finishRefresh to end the spinner.
     */
    public void refresh() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mWebView.reload();
                new VolunteerDetailsActivity.Voldetails().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Starts the first detail fetch. onResume also starts one, so a fresh launch sends two detail
     * requests.
     */
    private void initData() {
        volunteerId = getIntent().getIntExtra("VolunteerId", 0);
        // A string built by concatenating an int is never empty, so this condition holds for every
        // id, including the default 0.
        if (!TextUtils.isEmpty("" +volunteerId)) {
            new Voldetails().execute();
        }
    }

    /**
     * Turns on JavaScript, DOM storage, popups, zoom and the wide viewport, then installs a client
     * that routes custom links and a chrome client for titles and file uploads.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings ws = mWebView.getSettings();
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // Appends capability tokens to the user agent string returned by CommonMethod.UserAgent,
        // so pages served to this screen see the tokens on every request.
        ws.setUserAgentString(CommonMethod.UserAgent(ws.getUserAgentString())+
                "qianchen Aheading ImageSwitcher VideoCanFullScreen SetPageShare openpageshare");
        mWebView.loadUrl(articalUrl);
        // Downloads are not handled in-app. The URL is handed to whatever external app answers
        // ACTION_VIEW.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            private String start = "aheading://loadimages/";
            private String index = "aheading://ShowImage/";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {

                    if (url.toLowerCase().startsWith(start)){
                        String params = url.substring(start.length(),
                                url.length());
                        String items[] = params.split(",");
                        for (int i = 0; i < items.length; i++) {
                            albumPics.add(items[i]);
                        }
                    } else if (url.startsWith(index)) {
                        String params = url.substring(index.length(), url.length());
                        int iind = Integer.parseInt(params);
                        Intent intent = new Intent(VolunteerDetailsActivity.this, AlbumActivity.class);
                        intent.putExtra("EXTRA_ALBUM_INDEX", iind);
                        intent.putStringArrayListExtra("EXTRA_ALBUM_DATA", albumPics);
                        startActivity(intent);
                    }else {
                        //判断是否需要绑定手机号码
                        if (url.contains("aheading://NeedBindUid")) {
                            // A NeedBindUid link anywhere in the URL opens the bind-phone dialog
                            // and stops navigation.
                            new BindPhoneDialog(VolunteerDetailsActivity.this).showDialog();
                            return true;
                        }

                        if (url.startsWith("http://vote/")) {
                            // The session is injected only when the user is logged in. Otherwise
                            // ReLogin opens login, and onActivityResult injects the config after a
                            // successful login. This branch then falls through to the final return
                            // true.
                            if (ReLogin()) {
                                setVoteConfig();
                            }
                        } else if (url.contains("isfullscreen=true") && CommonMethod.isSameHost(url, startUrl)) {
                            //视频全屏播放
                            Intent intent = new Intent(VolunteerDetailsActivity.this, WlwzWebActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("WLWZ_URL", url);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            return true;
                        } else if (url.startsWith("aheading://StartUp/DLD")) {
                            Intent intent = new Intent(VolunteerDetailsActivity.this, VolunteerDetailsActivity.class);
                            intent.putExtra("INTENT_LINK_URL",
                                    "http://appstore.partner.example/appdownload/zjclue?mobileType=1&appType=3");
                            startActivity(intent);
                            try{
                                Intent intent2 = new Intent();
                                intent2.setData(Uri.parse("tianque://linkage"));
                                startActivity(intent2);
                            }catch (Exception e){

                            }
                        } else if (url.toLowerCase().startsWith("aheading://setpageshare")) {
                            String param = "";
                            if (url.contains("?")) {
                                param = url.substring(url.indexOf("?") + 1, url.length());
                            }
                            Logger.debug("setpageshare", param);
                            articalName = CommonMethod.getH5UrlParams(param, "Title");
                            articalDescription = CommonMethod.getH5UrlParams(param, "Description");
                            articalImageurl = CommonMethod.getH5UrlParams(param, "ImageUrl");
                            // Overwrites the share URL only. startUrl keeps the original value for
                            // the same-host checks.
                            articalUrl = CommonMethod.getH5UrlParams(param, "HttpUrl");
                            Logger.debug("setpageshare", articalName + "----" + articalDescription + "----" +
                                    articalImageurl + "----" + articalUrl);
                            return true;
                        } else if(url.equals("http://www.news.example/")) {
                            return true;
                        }else {
                            if (url.toLowerCase().contains("aheading://needlogin") ||
                                    url.toLowerCase().contains("http://vote/")) {
                                setVoteConfig();
                                return true;
                            } else if (url.toLowerCase().startsWith("tel:")) {
                                //拨打电话
                                telphoneNum = url;
                                RequestPermissionUtil.request(VolunteerDetailsActivity.this,
                                        REQUEST_PERMISSION_CALLPHONE, new RequestPermissionUtil.RequestListener() {
                                            @Override
                                            public void callBack() {
                                                toCall();
                                            }
                                        }, Manifest.permission.CALL_PHONE);
                                return true;
                            } else if (url.toLowerCase().startsWith("aheading://www.news.example/map")) {
                                // 跳转地图页面
                                String param = "";
                                if (url.contains("?")) {
                                    param = url.substring(url.indexOf("?") + 1, url.length());
                                }
                                String gps_x = CommonMethod.getH5UrlParams(param, "GPS_X");
                                String gps_y = CommonMethod.getH5UrlParams(param, "GPS_Y");
                                Intent intent = new Intent(VolunteerDetailsActivity.this, MyMapActivity.class);
                                // GPS_X is passed as the longitude and GPS_Y as the latitude.
                                // Double.parseDouble throws unless both parameters hold numbers.
                                intent.putExtra("INTENT_LONGITUDE", Double.parseDouble(gps_x));
                                intent.putExtra("INTENT_LATITUDE", Double.parseDouble(gps_y));
                                startActivity(intent);
                                return true;
                            } else if (url.contains("GetApplyPersonNoteDetail")) {
                                //感恩详情
                                Intent intent = new Intent(VolunteerDetailsActivity.this, HeartDetailsActivity.class);
                                intent.putExtra("INTENT_LINK_URL", url);
                                startActivity(intent);
                            } else if (!url.startsWith("http")) {
                                // Returning false lets the web view handle any scheme that does
                                // not start with "http"; https links still start with "http".
                                return false;
                            } else {
                                WebView.HitTestResult htr = view.getHitTestResult();
                                // A null hit-test result is treated as UNKNOWN_TYPE. That case (no
                                // tapped element, as in a script redirect) loads the URL in the
                                // same view, while a tapped link opens a new screen.
                                int type = htr == null ? WebView.HitTestResult.UNKNOWN_TYPE : htr.getType();
                                // 没有点击目标时在当前页面加载
                                if (htr == null
                                        || type == WebView.HitTestResult.UNKNOWN_TYPE) {
                                    view.loadUrl(url);
                                } else {
                                    if (url.startsWith("http")
                                            && url.contains("/Article/ArticleRead/")) {
                                        // For article links, CommonMethod.isSkipWebdetail decides
                                        // the handling, and its return value becomes this method's
                                        // result.
                                        boolean flag = CommonMethod.isSkipWebdetail(
                                                VolunteerDetailsActivity.this, view, url, 0);
                                        return flag;
                                    }
                                    // 区分新窗口打开
                                    Intent intent = new Intent(VolunteerDetailsActivity.this, VolunteerDetailsActivity.class);
                                    intent.putExtra("INTENT_LINK_URL", url);
                                    startActivity(intent);
                                    return true;
                                }
                            }
                        }
                    }
                }
                // Every path that reaches here consumes the URL, including a null URL, so the web
                // view does not load it itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Session config is injected only into pages on the start URL's host, which also
                // covers pages reached through in-view navigation on that host.
                if (CommonMethod.isSameHost(url, startUrl)) {
                    setVoteConfig();
                }
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {

                // The page title becomes the share title only while none is set. Voldetails later
                // overwrites articalName with the detail title whenever it succeeds.
                if (articalName == null || articalName.length()==0) {
                    articalName = title;
                }
            }

            public void openFileChooseFile(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> valueCallbacks, String acceptType) {
                h5acceptType = acceptType;
                if (acceptType.equals("video/*")) {
                    uploadWebImage = new UploadWebImage(VolunteerDetailsActivity.this, true);
                } else {
                    uploadWebImage = new UploadWebImage(VolunteerDetailsActivity.this, false);
                }
                // A new UploadWebImage is created for each chooser request and kept in the field,
                // so onActivityResult and the camera permission result reach the current one.
                uploadWebImage.selectImage(valueCallback, valueCallbacks);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooseFile(uploadMsg, null, "");
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFileChooseFile(uploadFile, null, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Only the first accept type is used. An empty array makes index 0 throw.
                openFileChooseFile(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
                return true;
            }
        });
    }


    /**
     * ACTION_CALL places the call directly with the stored "tel:" URI, so it is reached only after
     * the CALL_PHONE permission request.
     */
    public void toCall(){
        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse(telphoneNum));
        startActivity(phoneIntent);
    }

    /**
     * Calls the page's SetConfig function with the user name, session id and device id. Each value
     * goes through CommonMethod.escapeJs before it is placed inside a double-quoted JavaScript
     * string literal.
     */
    private void setVoteConfig() {
        String usename = AppContents.getUserInfo().getUserName();
        String sessionid = AppContents.getUserInfo().getSessionId();
        String deviceid = CommonMethod.getDeviceId(this);
        mWebView.loadUrl("javascript:SetConfig(\"" + CommonMethod.escapeJs(usename) + "\",\"" + CommonMethod.escapeJs(sessionid) + "\",\""
                + CommonMethod.escapeJs(deviceid) + "\")");
    }

    /**
     * Returns true when a non-empty session id exists. Otherwise it starts login with request code
     * 101 and returns false, and onActivityResult handles the 101 result.
     */
    private boolean ReLogin() {
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 101);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }

    /**
     * Fetches the detail again every time the screen returns, so the bottom bar reflects changes
     * made in the claim or diary screens.
     */
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        new Voldetails().execute();
    }

    /**
     * Clears and hides the web view and releases the share API instance taken in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setVisibility(View.GONE);
        mShareAPI.release();
    }

    private void registerListener() {
        // Publishes the id field to the application-wide PinLunID through a string round trip.
        application.PinLunID = Integer.parseInt(String.valueOf(id));
        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin()) {
                    showImageDialog();
                }
            }
        });
        sharedia();
        mLinearCollect.setOnClickListener(new BaseClickListener() {
            @Override
            public void doOnClick(View v) {
                // The click toggles collection based on the IsCollect flag of the current
                // mVolunteer. The tasks flip that flag and the icon when they succeed.
                if (!mVolunteer.getData().isIsCollect()) {
                    collection();
                } else {
                    new DeleteTask(mVolunteer).execute();
                }
            }
        });
    }

    /**
     * Collecting requires a logged-in user. isLogin decides what happens otherwise.
     */
    protected void collection() {
        if (isLogin()) {
            new CollectTask().execute();
        }
    }

    public void sharedia() {
        mShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

    }

    /**
     * Shares whatever metadata is current. A setpageshare link, the page title or the latest
     * detail result may have written it last, and TypeValue with the detail idx identifies the
     * item.
     */
    private void showShareDialog() {
        Logger.debug("share", articalDescription + "--" + articalName + "--" + articalUrl + "--" + articalImageurl+"--"+TypeValue+"--"+mVolunteer.getData().getIdx());
        showShareDialog(new SharePage(this, articalDescription,
                articalName, articalUrl, articalImageurl,TypeValue,String.valueOf(mVolunteer.getData().getIdx())));
    }


    /**
     * Opens the comment list for this activity's idx, which is converted to a string and parsed
     * back to an int, together with TypeValue.
     */
    private void gotoNewsCommentList() {
        if (isLogin()) {
            Intent intent = new Intent(this, ListCommentActivity.class);
            intent.putExtra("Id", Integer.parseInt(String.valueOf(mVolunteer.getData().getIdx())));
            Logger.info(TAG, "gotoNewsCommentList里的mVolunteer.getId()" + mVolunteer.getData().getIdx());
            intent.putExtra("TypeValue_key", TypeValue);
            startActivity(intent);
        }
    }

    /**
     * Builds a bottom-anchored comment sheet as wide as the screen. The later
     * setCanceledOnTouchOutside(true) overrides the earlier false.
     */
    private void showImageDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(false);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layoutlog_item_text, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setGravity(Gravity.BOTTOM);
        TextView fclell = (TextView) dialog.findViewById(R.id.dia_fcell);
        fclell.setTextColor(Color.parseColor(themeColor));
        fclell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setTextColor(Color.parseColor(themeColor));
        TextView send_comments = (TextView) dialog.findViewById(R.id.videosend_comments);
        send_comments.setTextColor(Color.parseColor(themeColor));
        // The field is reassigned for each dialog, so SubmitCommentTask's constructor reads the
        // text of the latest dialog.
        edit_content = (EditText) dialog.findViewById(R.id.comment_getcontent);
        send_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before validation, so an empty comment shows a toast and the
                // user must reopen the sheet.
                dialog.dismiss();
                if (isLogin()) {
                    // Trimming makes text that is only whitespace count as empty.
                    String mContent = edit_content.getText().toString().trim();
                    if (mContent != null && mContent.length() > 0) {
                        new VolunteerDetailsActivity.SubmitCommentTask().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 with result 6 means login returned from ReLogin. The session is re-injected
        // and the page reloaded so it shows the logged-in state.
        if (requestCode == 101 && resultCode == 6) {
            setVoteConfig();
            mWebView.reload();
        }
        if (requestCode == 123456 && resultCode == 123) {
            mWebView.reload();
        }
        // Result 335 for request 334 comes back from the diary screen started in onClick.
        // Reloading shows the new diary entry.
        if (resultCode == 335 && requestCode == 334) {
            mWebView.reload();
        }
        // Every result is also forwarded to the share API and, when a file chooser is active, to
        // UploadWebImage, so their own flows can complete.
        mShareAPI.onActivityResult(requestCode, resultCode, data);

        if (uploadWebImage!=null){
            uploadWebImage.getResultCode(requestCode, resultCode, data);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera permission request code comes from UploadWebImage. Once granted, h5acceptType
        // decides between recording video and taking a photo.
        if (requestCode == UploadWebImage.WLWZWEBREQUEST_PERMISSION_CAMERA) {//请求码跟发送码一样的话
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (h5acceptType.equals("video/*")) {
                    uploadWebImage.openRecordVideo();
                } else {
                    uploadWebImage.openCarcme();
                }
            } else {
                Toast.makeText(this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // The length check covers an interrupted request, where grantResults is empty.
        if (requestCode == REQUEST_PERMISSION_CALLPHONE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCall();
            } else {
                Toast.makeText(this, "您未赋予权限，不能拨打电话", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Steps back through the web history first and leaves the screen only when there is nothing to
     * go back to.
     */
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mWebView.onPause();
            finish();
        }
    }

    protected void onPause() {
        super.onPause();
        // Calls the page's MediaPause function before pausing the web view, so the page can stop
        // its own media.
        mWebView.loadUrl("javascript:MediaPause()");
        mWebView.onPause();
    }

    private String telphoneNum;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_comment:
                showImageDialog();
                break;
            // The action depends on the button's current label, which Voldetails sets. "立即认领"
            // opens the claim screen. "发布日记" opens the diary screen with request 334 so that
            // onActivityResult can reload. "审核中" does nothing.
            case R.id.tv_sign_up:
                if (isLogin()) {
                    String state = tvSignUp.getText().toString().trim();
                    if ("立即认领".equals(state)) {
                        Intent intent = new Intent(VolunteerDetailsActivity.this, ImmediatelyClaimActivity.class);
                        intent.putExtra("VolunteerActivityId", volunteerId);
                        startActivity(intent);
                    } else if ("发布日记".equals(state)) {
                        Intent intent = new Intent(VolunteerDetailsActivity.this, DiaryOfActivity.class);
                        intent.putExtra("VolunteerActivityId", volunteerId);
                        startActivityForResult(intent, 334);
                    } else if ("审核中".equals(state)) {
                    }
                }
                break;
        }
    }

    private LinearLayout mLinearCollect;
    private WebView mWebView;
    private long m_intentTime = 0; // 时间戳
    private UMShareAPI mShareAPI = null;
    /**
     * Image URLs that the page reports through loadimages links, handed to the album screen when a
     * ShowImage link arrives.
     */
    private ArrayList<String> albumPics = new ArrayList<>();
    private UploadWebImage uploadWebImage;

    /**
     * Posts a comment tied to the current detail. The idx is sent as both article id and idx, with
     * zero flow and floor indexes and this screen's TypeValue.
     */
    private class SubmitCommentTask extends AsyncTask<Void, Void, NewsCommentResult> {

        String mContent;

        public SubmitCommentTask() {
            // The constructor runs on the main thread, so the comment text is captured from the
            // EditText before the background work starts.
            mContent = edit_content.getText().toString().trim();
        }

        @Override
        protected NewsCommentResult doInBackground(Void... params) {
            HttpRequester httpRequester = new HttpRequester(VolunteerDetailsActivity.this, 1);
            NewsCommentParam jsonParam = new NewsCommentParam();
            jsonParam.setTitle(mVolunteer.getData().getTitle());
            jsonParam.setDetail(mContent);
            // The user id is cast to int, so ids beyond the int range would wrap.
            jsonParam.setU_Id((int) AppContents.getUserInfo().getUserId());
            jsonParam.setToken(AppContents.getUserInfo().getSessionId());
            jsonParam.setNid("2414");
            jsonParam.setArticleId(String.valueOf(mVolunteer.getData().getIdx()));
            jsonParam.setIdx(String.valueOf(mVolunteer.getData().getIdx()));
            jsonParam.setFlowIdx("0");
            jsonParam.setFloorIdx("0");
            jsonParam.setTypeValue(String.valueOf(TypeValue));
            return httpRequester.request("https://cmsweb.example/api/Article/Comment", jsonParam,
                    NewsCommentResult.class);

        }

        @Override
        protected void onPostExecute(NewsCommentResult result) {
            if (result != null) {
                // Success is the string "true". With the literal on the left, a null result field
                // simply counts as failure.
                if ("true".equals(result.getResult())) {
                    mWebView.reload();
                    Toast.makeText(VolunteerDetailsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    // On success the input is cleared, loses focus and the keyboard is hidden
                    // through hintKeyBoard. The page reload shows the new comment.
                    edit_content.setText("");
                    //清空EditText焦点，收起软键盘
                    edit_content.clearFocus();
                    hintKeyBoard();
                } else {
                    Toast.makeText(VolunteerDetailsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(VolunteerDetailsActivity.this, "服务器请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Adds the current item to the user's collection, using TypeValue, the detail idx, the user
     * id, the session token and the device id.
     */
    private class CollectTask extends AsyncTask<URL, Void, CollectResult> {
        @Override
        protected CollectResult doInBackground(URL... params) {
            CollectJsonParam jsonParam = new CollectJsonParam();
            jsonParam.setTypeValue(TypeValue);
            jsonParam.setTypeIndex(String.valueOf(mVolunteer.getData().getIdx()));
            jsonParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            jsonParam.setToken(AppContents.getUserInfo().getSessionId());
            jsonParam.setDeviceKey(CommonMethod.getDeviceId(VolunteerDetailsActivity.this));
            HttpRequester httpRequester = new HttpRequester(VolunteerDetailsActivity.this, 1);
            return httpRequester.request("https://cmsweb.example/api/Article/PostCollection", jsonParam,
                    CollectResult.class);
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            // Success is judged by a non-empty message, not by a result flag. DeleteTask, by
            // contrast, checks getResult().
            if (result != null && result.getMessage() != null && result.getMessage().length() > 0) {
                mCollect.setImageResource(R.drawable.collection_start);
                mVolunteer.getData().setIsCollect(true);
                Toast.makeText(VolunteerDetailsActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Removes the item from the user's collection.
     */
    private class DeleteTask extends AsyncTask<Integer, Void, CollectResult> {

        private NewVolunteerDetailBean detail;

        public DeleteTask(NewVolunteerDetailBean detail) {
            // Holds the bean that was current at click time. If Voldetails replaces mVolunteer
            // meanwhile, the request uses the old idx, but onPostExecute updates the new
            // mVolunteer.
            this.detail = detail;
        }

        @Override
        protected CollectResult doInBackground(Integer... params) {
            CollectJsonParam jsonParam = new CollectJsonParam();
            jsonParam.setTypeValue(TypeValue);
            jsonParam.setTypeIndex(String.valueOf(detail.getData().getIdx()));
            jsonParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
            jsonParam.setToken(AppContents.getUserInfo().getSessionId());
            jsonParam.setDeviceKey(CommonMethod.getDeviceId(VolunteerDetailsActivity.this));
            HttpRequester httpRequester = new HttpRequester(VolunteerDetailsActivity.this, 1);
            return httpRequester.request("https://cmsweb.example/api/Article/DeleteCollection", jsonParam,
                    CollectResult.class);
        }

        @Override
        protected void onPostExecute(CollectResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getResult()) {
                    mVolunteer.getData().setIsCollect(false);
                    mCollect.setImageResource(R.drawable.helpcollection);
                    Toast.makeText(VolunteerDetailsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VolunteerDetailsActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    /**
     * Chrome client whose onCreateWindow redirects pages' new-window requests, plus file-chooser
     * handling that matches the anonymous client in initWebView.
     */
    public class MyChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        // 规定WebView显示一个新的窗口
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // A throwaway WebView receives the popup. Its first navigation opens a new instance of
            // this activity with that URL instead of loading in place.
            newWebview = new WebView(view.getContext());
            newWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(VolunteerDetailsActivity.this, VolunteerDetailsActivity.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                    return true;
                }
            });
            // The requesting view expects a WebViewTransport in resultMsg.obj. Sending the message
            // hands it the new view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebview);
            resultMsg.sendToTarget();
            return true;
        }

        public void openFileChooseFile(ValueCallback<Uri> valueCallback, ValueCallback<Uri[]> valueCallbacks, String acceptType) {
            h5acceptType = acceptType;
            if (acceptType.equals("video/*")) {
                uploadWebImage = new UploadWebImage(VolunteerDetailsActivity.this, true);
            } else {
                uploadWebImage = new UploadWebImage(VolunteerDetailsActivity.this, false);
            }
            uploadWebImage.selectImage(valueCallback, valueCallbacks);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooseFile(uploadMsg, null, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
            openFileChooseFile(uploadFile, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooseFile(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
            return true;
        }
    }

    /**
     * Fetches the activity detail with volunteerId and the session token, then sets up the bottom
     * bar, the collect icon and the share fields from it.
     */
    private class Voldetails extends AsyncTask<Void, Void, NewVolunteerDetailBean> {

        @Override
        protected NewVolunteerDetailBean doInBackground(Void... params) {
            HttpRequester httpRequester = new HttpRequester(VolunteerDetailsActivity.this, 2);
            VoldetailParam jsonParam = new VoldetailParam();
            jsonParam.setVolunteerActivityId(volunteerId);
            jsonParam.setToken(AppContents.getUserInfo().getSessionId());
            return httpRequester.request("https://cmsapi.example/api/VolunteerActivity/GetVolunteerActivityDetail",
                    jsonParam, NewVolunteerDetailBean.class);

        }

        @Override
        protected void onPostExecute(NewVolunteerDetailBean result) {
            super.onPostExecute(result);
            // Ends the pull-to-refresh spinner after 100 ms. This runs before the null check, so
            // the spinner also stops when the request fails.
            smartRefreshLayout.finishRefresh(100);

            if (result != null) {
                // Decision tree for the bottom bar. When claiming is closed, an audited claim
                // shows "发布日记" and anything else shows the comment row. When claiming is open and
                // the user is logged in, an audit in progress shows "审核中", an audited claim shows
                // "发布日记", and otherwise "立即认领" appears. When claiming is open but the user is not
                // logged in, the bar is left unchanged.
                if (!result.getData().isIsCanClaim()) {
                    //当isCanClaim==false时无法认领
                    if (result.getData().isIsHasAudited()) {
                        ll_comment.setVisibility(View.INVISIBLE);
                        linearBottom.setVisibility(View.VISIBLE);
                        rl_release_diary.setVisibility(View.GONE);
                        tvSignUp.setVisibility(View.VISIBLE);
                        tvSignUp.setText("发布日记");
                        tvSignUp.setTextColor(Color.parseColor("#ffffff"));
                        tvSignUp.setBackgroundColor(Color.parseColor(themeColor));
                    }
                        else {
                            ll_comment.setVisibility(View.VISIBLE);
                            linearBottom.setVisibility(View.INVISIBLE);
                            tvSignUp.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (result.getData().isIsLogin()) {
                        //当isCanClaim==true时可以认领
                        if (result.getData().isIsHasAuditing()) {
                            //审核中
                            tvSignUp.setVisibility(View.VISIBLE);
                            rl_release_diary.setVisibility(View.GONE);
                            tvSignUp.setText("审核中");
                            // The grey text and background mark the in-review state, and onClick
                            // ignores this label.
                            tvSignUp.setTextColor(0xff999999);
                            tvSignUp.setBackgroundResource(R.color.deep_gray_detail);
                        } else if (result.getData().isIsHasAudited()) {
                            //审核成功无法认领无法取消：发布日记
                            ll_comment.setVisibility(View.INVISIBLE);
                            linearBottom.setVisibility(View.VISIBLE);
                            rl_release_diary.setVisibility(View.GONE);
                            tvSignUp.setVisibility(View.VISIBLE);
                            tvSignUp.setTextColor(Color.parseColor("#ffffff"));
                            tvSignUp.setBackgroundColor(Color.parseColor(themeColor));
                            tvSignUp.setText("发布日记");
                        } else {
                            //审核不成功可以认领不能取消：立即认领
                            ll_comment.setVisibility(View.INVISIBLE);
                            linearBottom.setVisibility(View.VISIBLE);
                            rl_release_diary.setVisibility(View.GONE);
                            tvSignUp.setVisibility(View.VISIBLE);
                            tvSignUp.setTextColor(Color.parseColor("#ffffff"));
                            tvSignUp.setBackgroundColor(Color.parseColor(themeColor));
                            tvSignUp.setText("立即认领");
                        }
                    }
                }
                // The new bean replaces mVolunteer only after a non-null result. A failed fetch
                // keeps the previous detail and collect state.
                mVolunteer = result;

                if (mVolunteer.getData().isIsCollect()) {
                    mCollect.setImageResource(R.drawable.collection_start);
                } else {
                    mCollect.setImageResource(R.drawable.helpcollection);
                }
                // Each successful fetch overwrites the share title, description and image,
                // including values a setpageshare link wrote earlier. articalUrl is left as it
                // was.
                articalName = result.getData().getTitle();
                articalDescription = result.getData().getDetail();
                articalImageurl = result.getData().getTopImageSrc();
            }
        }
    }

    /**
     * The same code is passed to RequestPermissionUtil for the call permission and checked in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_CALLPHONE = 123;
}
