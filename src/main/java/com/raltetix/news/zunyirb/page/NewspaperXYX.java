/*
 * Fragment that shows an e-paper home page in a Tencent X5 WebView, tinting its title bar with the
 * app theme color and hiding the page when offline. After each page load and on resume, it calls
 * the page's SetConfig JavaScript function with the user name, session id and device id. That call
 * happens only while the WebView is on the home site's scheme and host. Links containing
 * "app=qiancheng" open WebviewNewspaper, other link taps open DefaultWeb, and windows opened by
 * script get a separate WebView whose navigation is also sent to DefaultWeb.
 */
package com.raltetix.news.zunyirb.page;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.fragment.WebviewNewspaper;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NewspaperXYX extends BaseFragment {

    private static final String HOME_URL = "https://epaper.news.example/h5";

    private String themeColor;
    private WebView mWebView;
    private WebView newWebview;
    private FrameLayout titleBg;
    private TextView reflash;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so that initView, which runs later in onActivityCreated, can color the
        // title bar.
        themeColor = AppContents.getParameters().getThemeColor();// 主题色值
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.newspaper_xyx, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // The home URL load has already started in initView. When offline, only the WebView's
        // visibility changes.
        if (!NetUtils.isConnected(getActivity())) {
            MyToast.showToast(getActivity(),
                    "网络不给力！").show();
            mWebView.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        titleBg = (FrameLayout) getView().findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));

        reflash = (TextView) getView().findViewById(R.id.reflash);
        reflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads first, then shows the WebView again only when the device is online.
                // Offline, the WebView keeps its current visibility.
                mWebView.reload();
                if (!NetUtils.isConnected(getActivity())) {
                    MyToast.showToast(getActivity(),
                            "网络不给力！").show();
                } else {
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });

        mWebView = (WebView) getView().findViewById(R.id.webview_xyx);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //让JavaScript自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        mWebView.loadUrl(HOME_URL);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Such links leave the WebView and open WebviewNewspaper, and returning true stops
                // the in-place load.
                if (url.contains("app=qiancheng")) {
                    Intent intent = new Intent(getActivity(), WebviewNewspaper.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return true;

                } else {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    int type = hitTestResult == null ? WebView.HitTestResult.UNKNOWN_TYPE : hitTestResult.getType();
                    //判断是否点击事件
                    boolean flag = false;
                    // Only a known hit type, meaning not 0, sends the URL to DefaultWeb. A null
                    // result or type 0 returns false, and the WebView then loads the URL in place.
                    if (hitTestResult != null && type != 0) {
                        Intent intent = new Intent(getActivity(), DefaultWeb.class);
                        intent.putExtra("INTENT_LINK_URL", url);
                        startActivity(intent);
                        flag = true;
                    }
                    return flag;

                }

            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, so the config is sent again after in-place
                // navigation or a reload.
                setVoteConfig();
            }
        });
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume may run again after the fragment comes back to the front. The null check skips
        // the call if the WebView has not been set up yet.
        if (mWebView != null) {
            setVoteConfig();
        }

    }

    private void setVoteConfig() {
        // The credentials are sent only to pages on the home site's host, so other sites loaded in
        // place never receive them.
        if (!isHomeSite(mWebView.getUrl())) {
            return;
        }
        String userName = AppContents.getUserInfo().getUserName();//uname
        String sessionId = AppContents.getUserInfo().getSessionId();
        String deviceId = CommonMethod.getDeviceId(getActivity());
        String uri = "javascript:SetConfig(\"" + escapeJs(userName) + "\",\"" + escapeJs(sessionId)
                + "\",\"" + escapeJs(deviceId) + "\")";

        mWebView.loadUrl(uri);
    }

    /**
     * Compares only the scheme and host, ignoring case, so any path on the same host matches. A
     * null URL, a null host or a different scheme gives false, and equalsIgnoreCase(null) is false
     * as well.
     */
    private static boolean isHomeSite(String url) {
        if (url == null) {
            return false;
        }
        Uri home = Uri.parse(HOME_URL);
        Uri current = Uri.parse(url);
        return home.getScheme().equalsIgnoreCase(current.getScheme())
                && current.getHost() != null
                && home.getHost().equalsIgnoreCase(current.getHost());
    }

    // 转义后放入双引号包围的JavaScript字符串
    private static String escapeJs(String value) {
        // A null value becomes the text null, which sits inside the quotes, so the page receives
        // the string "null".
        if (value == null) {
            return "null";
        }
        // Backslashes are doubled first so that the backslashes added before quotes are not
        // doubled again. For example, a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }


    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A new WebView is made for each script-opened window, replacing the previous one in
            // newWebview.
            newWebview = new WebView(view.getContext());
            //1.这里的WebViewClient也是重写里面的url，但是这里的新建的WebView和外面的WebView不是一个引用
            newWebview.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(getActivity(), DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                    return true;
                }

            });
            //3.把新WebView包含到msg中
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebview);
            //4.执行消息
            resultMsg.sendToTarget();
            //5.返回true
            return true;
        }

    }

}
