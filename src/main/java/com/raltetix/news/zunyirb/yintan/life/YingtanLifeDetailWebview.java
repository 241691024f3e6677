/*
 * Shows one local-life listing in a Tencent X5 WebView. It opens the listing URL with the user's
 * session token appended and intercepts two kinds of URL from the page: a fixed comment URL, which
 * opens the comment list, and tel: links, which dial after a runtime permission check. The listing
 * model must arrive in the intent under "MODEL" before initView runs, because the URL and the
 * comment and phone flags all come from it. When a page on the listing's own host finishes
 * loading, the user's name, session and device id are pushed into the page's SetConfig script.
 */
package com.raltetix.news.zunyirb.yintan.life;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.ListCommentActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.view.ShowShareDialog;
import com.raltetix.news.zunyirb.yintan.BaseNewActivity;
import com.raltetix.news.zunyirb.yintan.result.YingtanLifeResult;
import com.raltetix.news.zunyirb.yintan.util.CommonWebviewClient;
import com.raltetix.news.zunyirb.yintan.util.IsLoginUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;

public class YingtanLifeDetailWebview extends BaseNewActivity {
    /**
     * Request code passed to RequestPermissionUtil and matched again in onRequestPermissionsResult
     * to recognise the call-permission answer.
     */
    public static final int REQUEST_PERMISSION_CALLPHONE = 0;

    private CommonWebviewClient webviewClient;
    private WebView mWebView;
    /**
     * Raw listing URL from the model, without the token; isLinkHost compares against its host and
     * both token URLs are built from it.
     */
    private String linkURL = "";
    private String openLinkURL = "";
    private YingtanLifeResult.Model model;
    /**
     * Holds the whole tel: URL from the page, stored before the permission request so toCall can
     * still use it after an asynchronous grant.
     */
    private String telphoneNum;
    private SharedPreferences settings;
    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yingtan_life_detail_webview_activity);
        settings = getSharedPreferences("PrefsFile", 0);
        // Falls back to the default colour when no theme has been saved; initView parses this
        // string, so it must stay a valid colour.
        themeColor = settings.getString("ThemeColor", "#e76414");
        StatusBarConfig.with(this).statusBarColor(themeColor).titleBar(R.id.top_view).init();
        // If the extra is missing, model is null and the next line throws, so callers must always
        // supply it.
        model = (YingtanLifeResult.Model) getIntent().getSerializableExtra("MODEL");
        linkURL = model.getUrl();
        UMShareAPI.get(this);
        initView();
    }

    private void initView() {
        ((RelativeLayout) findViewById(R.id.title_bg)).setBackgroundColor(Color.parseColor(themeColor));
        ((TextView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YingtanLifeDetailWebview.this.finish();
            }
        });
        ImageView share = (ImageView) findViewById(R.id.share);
        share.setColorFilter(0xffffffff);
        share.setOnClickListener(onClickListener);

        webviewClient = new CommonWebviewClient(this);
        mWebView = (WebView) findViewById(R.id.webview);
        // Remote WebView debugging is switched on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setAppCacheEnabled(false);
        // Appends fixed keywords to the agent string so the page receives them with every request.
        webSettings.setUserAgentString(CommonMethod.UserAgent(webSettings.getUserAgentString()) + "newsclient NewsPortal ImageSwitcher VideoCanFullScreen " +
                "SetPageShare openpageshare");
        if (linkURL.contains("?")) {
            openLinkURL = linkURL + "&Token=" + AppContents.getUserInfo().getSessionId();
        } else {
            openLinkURL = linkURL + "?Token=" + AppContents.getUserInfo().getSessionId();
        }

        mWebView.loadUrl(openLinkURL);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The fixed URL acts as a signal from the page, not a real navigation; returning
                // true keeps the WebView from loading it, and the comment list opens only when
                // getIsComment is "0" and the user is logged in.
                if (url.equals("http://www.newsportal.example/")) {//评论
                    if ("0".equals(model.getIsComment())) {
                        if (IsLoginUtil.isLogin(YingtanLifeDetailWebview.this)) {
                            Intent mIntent = new Intent(YingtanLifeDetailWebview.this, ListCommentActivity.class);
                            mIntent.putExtra("Id", model.getIdx());
                            mIntent.putExtra("TypeValue_key", "3");
                            startActivity(mIntent);
                        }
                    } else {
                        Toast.makeText(YingtanLifeDetailWebview.this, "评论已关闭，不能参与评论哦", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else if (url.toLowerCase().startsWith("tel:")) { //拨打电话
                    // Dialing is allowed only when getIsPut is 0; any other value shows a toast
                    // and the link is still swallowed.
                    if (model.getIsPut() == 0) {
                        telphoneNum = url;
                        // toCall runs either from this listener or, after the system prompt, from
                        // onRequestPermissionsResult, which is why the number is saved first.
                        RequestPermissionUtil.request(YingtanLifeDetailWebview.this, REQUEST_PERMISSION_CALLPHONE, new RequestPermissionUtil.RequestListener() {
                            @Override
                            public void callBack() {
                                toCall();
                            }
                        }, Manifest.permission.CALL_PHONE);
                    } else {
                        Toast.makeText(YingtanLifeDetailWebview.this, "已下架，暂不能拨打电话", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                } else {
                    // Every other URL is handed to the shared CommonWebviewClient, so its general
                    // link handling applies here too.
                    return webviewClient.shouldOverrideUrlLoading(webView, url);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Only pages on the listing's host receive the session values; pages reached on
                // another host get nothing.
                if (isLinkHost(url)) {
                    setVoteConfig();
                }
            }
        });
    }

    private boolean isLinkHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String linkHost = Uri.parse(linkURL).getHost();
        return host != null && host.equalsIgnoreCase(linkHost);
    }

    public void setVoteConfig() {
        // Hands the current user's session to the page's SetConfig script
        String userName = AppContents.getUserInfo().getUserName();
        String sessionId = AppContents.getUserInfo().getSessionId();
        String deviceId = CommonMethod.getDeviceId(this);
        // JSONObject.quote escapes quotes and backslashes so each value becomes a valid JavaScript
        // string literal; String.valueOf turns a null value into the text "null" instead of
        // failing.
        String parm = JSONObject.quote(String.valueOf(userName)) + "," + JSONObject.quote(String.valueOf(sessionId)) + "," + JSONObject.quote(String.valueOf(deviceId));
        // The call has an effect only if the loaded page defines SetConfig.
        mWebView.loadUrl("javascript:SetConfig(" + parm + ")");
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {//分享
            // Shares the listing's own fields, with type 3 and the idx as a string, built fresh
            // from the model on each tap.
            new ShowShareDialog(YingtanLifeDetailWebview.this,
                    model.getDetail(),
                    model.getTitle(),
                    model.getUrl(),
                    model.getImage(),
                    3, "" + model.getIdx()
            )
                    .showDialog();
        }
    };

    public void toCall() {
        // Login is checked again at dial time; ACTION_CALL places the call directly, which is why
        // CALL_PHONE had to be granted first.
        if (IsLoginUtil.isLogin(this)) {
            Intent mIntent = new Intent();
            mIntent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse(telphoneNum);
            mIntent.setData(data);
            startActivity(mIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CALLPHONE) {
            // An empty result array, as from a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCall();
            } else {
                Toast.makeText(YingtanLifeDetailWebview.this, "您未赋予权限，不能拨打电话", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the share SDK so it can finish its own flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair triggers the reload; the URL is rebuilt as in
        // initView so a session id changed meanwhile is used.
        if (requestCode == 0) {
            if (resultCode == 6) {
                // Reload the page with the current session token
                if (linkURL.contains("?")) {
                    openLinkURL = linkURL + "&Token=" + AppContents.getUserInfo().getSessionId();
                } else {
                    openLinkURL = linkURL + "?Token=" + AppContents.getUserInfo().getSessionId();
                }
                mWebView.loadUrl(openLinkURL);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding pause and resume lets the WebView suspend and resume its page work with the
        // activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the WebView and detaches its children before destroy, which must come last
        // because the view cannot be used afterwards.
        super.onDestroy();
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.destroy();
    }
}
