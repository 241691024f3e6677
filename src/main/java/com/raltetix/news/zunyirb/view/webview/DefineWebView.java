/*
 * Extends the base WebView to apply fixed settings, send link clicks through a chain of
 * interceptors and keep article data (title, URL, id, type) for a WebInterceptEvent. Call
 * initWebView first, because it stores the Activity and clears the interceptor list; register
 * beans and listeners after that. shouldOverrideUrlLoading tries the registered beans in insertion
 * order, then the add-listener, then the WebInterceptEvent, and the first true ends the search.
 * The chrome client saves each page title into webUrlTitle, and the loadUrl overrides save the
 * first http URL into webUrl. Both serve as a fallback article when the held article lacks a title
 * or URL.
 */
package com.raltetix.news.zunyirb.view.webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.raltetix.news.zunyirb.app.BaseWebActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.WebInterceptEvent;
import com.raltetix.news.zunyirb.data.Article;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.image.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 向其他网站跳转
 */
public class DefineWebView extends WebView {

    protected static final String TAG = "DefineWebView";

    private String articalName;
    private String articalDescription;
    private String articalImageurl;
    private String articalUrl;
    private Activity mActivity;
    private Dialog dialogShare;

    /**
     * Last title reported by onReceivedTitle; null until a page reports one.
     */
    private String webUrlTitle;

    private WebViewClientAddListener mWebViewClientAddListener = null;
    private WebChromeClientAddListener mWebChromeClientAddListener = null;

    //webview图集图片数组
    private ArrayList<String> albumPics = new ArrayList<>();
    //普通网页
    private WebInterceptBean mWebInterceptBean;
    /**
     * Passed on to the WebInterceptEvent on each intercepted navigation, but only when non-null.
     */
    private WebInterceptAbstractEventListener mWebInterceptEventListener;
    //拦截webview事件
    private WebInterceptEvent webInterceptEvent;
    //article对象
    private int id = 0;
    /**
     * id and typeValue are read only when shouldOverrideUrlLoading has to build a fallback
     * Article.
     */
    private int typeValue = 0;
    private Article mArticle = new Article();
    /**
     * First http or https URL loaded into this view; later loads never replace it once it is set.
     */
    private String webUrl = "";
    private Boolean isGoBack=false;

    public DefineWebView(Context context) {
        super(context);
    }

    public DefineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle, Map<String, Object> injectedJavascriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyle, injectedJavascriptInterfaces, privateBrowsing);
    }

    public DefineWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    public String getWebUrlTitle() {
        // A title that is null or empty comes back as "", so callers never get null.
        if(TextUtils.isEmpty(this.webUrlTitle)) {
            return "";
        }
        return webUrlTitle;
    }

    /**
     * 设置普通拦截数据对象
     * @param mWebInterceptBean 拦截对象
     */
    public void setWebInterceptBean(WebInterceptBean mWebInterceptBean) {
        // The list filled below is the one that is consulted; this field only keeps the bean
        // passed in last. Adding the same bean twice makes it checked twice.
        this.mWebInterceptBean = mWebInterceptBean;
        mWebInterceptBeans.add(mWebInterceptBean);
    }


    /**
     * 设置文章最新对象
     * @param article 文章对象
     */
    public void setArticle(Article article) {
        // The Article object is stored as given, so the fallback in shouldOverrideUrlLoading can
        // later change its title and URL in place. article must not be null, because its getters
        // are called directly.
        this.mArticle = article;
        if(!TextUtils.isEmpty(article.getTitle())) {
            setArticalName(article.getTitle());
        }
        if(!TextUtils.isEmpty(article.getDescription())) {
            setArticalDescription(article.getDescription());
        }
        if(!TextUtils.isEmpty(article.getImgSrc())) {
            setArticalImageurl(article.getImgSrc());
        }
        if(!TextUtils.isEmpty(article.getUrl())) {
            setArticalUrl(article.getUrl());
        }
    }

    public void setArticalName(String articalName) {
        // Empty input is ignored, so an earlier value survives a blank update; the three setters
        // below follow the same rule.
        if(!TextUtils.isEmpty(articalName)) {
            this.articalName = articalName;
        }
    }

    public void setArticalDescription(String articalDescription) {
        if(!TextUtils.isEmpty(articalDescription)) {
            this.articalDescription = articalDescription;
        }
    }

    public void setArticalImageurl(String articalImageurl) {
        if(!TextUtils.isEmpty(articalImageurl)) {
            this.articalImageurl = articalImageurl;

        }
    }

    public void setArticalUrl(String articalUrl) {
        if(!TextUtils.isEmpty(articalUrl)) {
            this.articalUrl = articalUrl;
        }
    }

    @Override
    public void setId(int id) {
        // Keeps the value only for the fallback Article; super.setId is not called, so the View id
        // stays unchanged.
        this.id = id;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        if(!TextUtils.isEmpty(url) && url.startsWith("http") && TextUtils.isEmpty(webUrl)) {
            webUrl = url;
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        if(!TextUtils.isEmpty(url) && url.startsWith("http") && TextUtils.isEmpty(webUrl)) {
            webUrl = url;
        }
    }

    /**
     * 设置拦截事件监听器
     * @param webInterceptEventListener
     */
    public void setWebInterceptEventListener(WebInterceptAbstractEventListener webInterceptEventListener) {
        this.mWebInterceptEventListener = webInterceptEventListener;
    }

    /**
     * 设置WebViewClient的监听器
     * @param mWebViewClientAddListener 监听器
     */
    public void setWebViewClientAddListener(WebViewClientAddListener mWebViewClientAddListener) {
        this.mWebViewClientAddListener = mWebViewClientAddListener;
    }

    /**
     * 设置WebChromeClient的监听器
     * @param mWebChromeClientAddListener
     */
    public void setWebChromeClientAddListener(WebChromeClientAddListener mWebChromeClientAddListener) {
        this.mWebChromeClientAddListener = mWebChromeClientAddListener;
    }

    //数组，存储拦截对象
    private List<WebInterceptBean> mWebInterceptBeans = new ArrayList<WebInterceptBean>();

    public void initWebView(Activity mActivity, String userAgent) {
        this.mActivity = mActivity;
        // Clearing here drops beans registered before initialisation, so setWebInterceptBean has
        // to be called after this.
        mWebInterceptBeans.clear();
        initWebViewParams(userAgent);
    }

    /** 初始化webview***/
    private void initWebViewParams(String userAgent) {

        WebView.setWebContentsDebuggingEnabled(false);//腾讯x5调试

        WebSettings webSettings = getSettings();
        webSettings.setDomStorageEnabled(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setAppCacheEnabled(false);
        if (!TextUtils.isEmpty(userAgent)) {
            // When a suffix is given, the UA becomes CommonMethod.UserAgent applied to the current
            // UA string, with userAgent appended.
            webSettings.setUserAgentString(CommonMethod.UserAgent(webSettings.getUserAgentString()) + userAgent);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setNeedInitialFocus(true);
        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // On API 19 and above images load at once. Below that they stay off until onPageFinished
        // turns them on, so text is shown first.
        if (Build.VERSION.SDK_INT >= 19) {
            this.getSettings().setLoadsImagesAutomatically(true);
        } else {
            this.getSettings().setLoadsImagesAutomatically(false);
        }

        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Downloads go to any app that can VIEW the URL. This uses the Activity saved in
                // initWebView, so that call must come first.
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * 是否使用默认
     * @param  isUse 是否需要启动
     * */
    public void setDefaultWebViewClient(Boolean isUse) {
        // Passing false does nothing and leaves the current client in place. super is called so
        // the null-to-default mapping below is not needed.
        if(isUse) {
            super.setWebViewClient(mWebViewClient);
        }
    }

    public void setDefaultWebChromeClient(Boolean isUse) {
        if(isUse) {
            // Multiple-window support is what makes the engine call onCreateWindow on the built-in
            // chrome client.
            getSettings().setSupportMultipleWindows(true);
            super.setWebChromeClient(mWebChromeClient);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        // Passing null installs the built-in client instead of removing every client;
        // setWebViewClient below does the same.
        if(webChromeClient == null) {
            super.setWebChromeClient(mWebChromeClient);
        } else {
            super.setWebChromeClient(webChromeClient);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        if(webViewClient == null) {
            super.setWebViewClient(mWebViewClient);
        } else {
            super.setWebViewClient(webViewClient);
        }
    }

    /****可监听的一些回调事件****/
    //webview所有正常加载
    WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("webView",view.getUrl()+"--"+url);
            //是否拦截自定义跳转
            for (int i = 0; i < mWebInterceptBeans.size(); i++) {
                // Returning true tells the engine the app took over the URL, so it does not load
                // it.
                if (mWebInterceptBeans.get(i).getInterceptEven().doSomeThing(view, url)) {
                    return true;
                }
            }
            if(mWebViewClientAddListener != null) {
                if(mWebViewClientAddListener.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            }
            if(webInterceptEvent == null) {
                // Created once, then reused for every later navigation in this view.
                webInterceptEvent = new WebInterceptEvent(mActivity);
            }
            if(mArticle == null) {
                mArticle = new Article();
                mArticle.setTitle(webUrlTitle);
                mArticle.setUrl(webUrl);
                mArticle.setId(id);
                mArticle.setTypeValue(typeValue);
            }
            // If either field is empty, both are overwritten. Example: an article with a URL and
            // an empty title gets the current page title and webUrl as its URL.
            if(TextUtils.isEmpty(mArticle.getUrl()) || TextUtils.isEmpty(mArticle.getTitle())) {
                mArticle.setTitle(webUrlTitle);
                mArticle.setUrl(webUrl);
            }
            webInterceptEvent.setArticle(mArticle);
            if(mWebInterceptEventListener != null) {
                webInterceptEvent.setWebInterceptEventListener(mWebInterceptEventListener);
            }
            if(webInterceptEvent.setInterceptEvent(view, url)) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Turns image loading back on when the pre-19 branch of initWebViewParams left it off.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            // Built-in page-finished work runs before the listener, so the listener sees the page
            // after the scripts are injected.
            webViewClientOnPageFinished(view, url);
            if(mWebViewClientAddListener != null) {
                mWebViewClientAddListener.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    /**WebChromeClient
     * 可监听回调的一些事件
     * ***/
    WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            webUrlTitle = title;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new view is never attached to the screen. It serves only to catch the popup's
            // first navigation and open that URL in a DefaultWeb activity.
            WebView newWebView = new WebView(view.getContext());
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent=new Intent(mActivity, DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL",url);
                    mActivity.startActivity(intent);
                    return true;
                }
            });
            // Giving the new view to the transport and sending the message completes the window
            // request. Returning true reports that a window was supplied.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            return true;
        }

        //扩展浏览器上传文件
        public void openFileChooseFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, String acceptType) {
            // Exactly one of the two callbacks is non-null, depending on which path the engine
            // used. Without a listener, neither callback is called.
            if(mWebChromeClientAddListener != null) {
                mWebChromeClientAddListener.openChooseFile(uploadMsg, filePathCallback, acceptType);
            }
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooseFile(uploadMsg, null, "");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooseFile(uploadMsg, null, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Only the first accept type is passed on. Returning true tells the engine that the
            // app will deliver the result through filePathCallback.
            openFileChooseFile(null, filePathCallback, fileChooserParams.getAcceptTypes()[0]);
            return true;
        }
    };

    /**
     * 以下时若要得到完整功能的替代监听
     */
    public interface WebViewClientAddListener {
        /**
         * Returning true ends URL handling before the WebInterceptEvent is consulted.
         */
        boolean shouldOverrideUrlLoading(WebView webView, String url);
        void onPageFinished(WebView webView, String url);
    }

    public  interface WebChromeClientAddListener {
        void openChooseFile(ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback, String acceptType);
    }

    /**辅助方法**/
    private void webViewClientOnPageFinished(WebView webView, String url) {
        //活动配置
        if(mActivity != null && mActivity instanceof BaseWebActivity) {
            BaseWebActivity activity = (BaseWebActivity) mActivity;
            // Vote setup runs only when the host Activity is a BaseWebActivity.
            activity.setVoteConfig();
        }
        // fontZoom and stopAllMediaplay are not defined in these strings, so the loaded page has
        // to provide them. The third script defines setTop itself and hides the .ad-footer
        // element. If webView is this view, these calls go through the loadUrl override but never
        // change webUrl.
        webView.loadUrl("javascript:fontZoom(" + AppContents.getPreferences().getmFont() + ")");
        webView.loadUrl("javascript:stopAllMediaplay()");
        webView.loadUrl("JavaScript:function setTop(){document.querySelector('.ad-footer').style.display=\"none\";}setTop();");
    }

    @Override
    public void goBack() {
        isGoBack=true;
        super.goBack();
    }

    @Override
    public boolean canGoBack() {
        // Reports false whatever the history holds, while goBack still passes the call to the base
        // view.
        return false;
    }
}
