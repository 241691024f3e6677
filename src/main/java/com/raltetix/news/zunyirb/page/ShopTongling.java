/*
 * Shows a web store page inside a fragment, with a refresh button and handling for pages that open
 * new windows. onCreate reads the theme colour, onCreateView inflates and keeps the root view, and
 * onActivityCreated builds the WebView from both, so that order must hold. Links in the main page
 * load in place. A window opened by a page gets its own WebView, whose link loads are handed to
 * the DefaultWeb activity instead.
 */
package com.raltetix.news.zunyirb.page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ShopTongling extends BaseFragment {
    private WebView mWebView;
    /**
     * Rebuilt on each window request from the page; it is never added to the layout.
     */
    private WebView newWebview;//Wabview 加载新的webview页面的时候
    private TextView reflash;//刷新按钮
    private View view;
    private FrameLayout titleBg;
    private SharedPreferences settings;
    private String themeColor;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here because initView, run later from onActivityCreated, parses it for the title
        // bar; "#e76414" is the fallback.
        settings = getActivity().getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        themeColor =settings.getString("ThemeColor","#e76414");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept because initView looks up every child through it.
        view = inflater.inflate(R.layout.shop_tongling, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // When offline, the WebView is hidden and a toast shown, but it has already started
        // loading because initView called loadUrl.
        if (!NetUtils.isConnected(getActivity())) {
            MyToast.showToast(getActivity(),"网络不给力！").show();
            mWebView.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        titleBg = (FrameLayout) view.findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        reflash = (TextView) view.findViewById(R.id.reflash);
        reflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload happens whether or not a network is found. It only makes the WebView
                // visible again when connected and otherwise leaves its visibility as it is.
                mWebView.reload();

                if (!NetUtils.isConnected(getActivity())) {
                    MyToast.showToast(getActivity(),"网络不给力！").show();
                } else {

                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebView = (WebView) view.findViewById(R.id.webview_tongling);
        //声明WebSettings子类
        WebSettings webSettings = mWebView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //是否允许js代码执行window.open操作。其实可以用WebChromeClient来进行监听。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //使用NARROW_COLUMNS来适应内容大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置“缩放”功能的支持
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //是否使用view port   设置是否启用"宽viewport"（Wide Viewport）
        webSettings.setUseWideViewPort(true);
        // 设置是否允许在WebView使用Overview模式加载页面
        //和上面俩行配合，使得页面布局更加适合手机
        webSettings.setLoadWithOverviewMode(true);
        mWebView.loadUrl("https://store.shop.example/mobile/");
        mWebView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Answers a page's request for a new window with a detached WebView, handed back through
     * resultMsg so the new window has a target.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            //step 1 ：Create a new WebView object dynamically when a new window is requested.
            newWebview = new WebView(view.getContext() );
            //step 2 ：WebView settings
            newWebview.setWebViewClient(new WebViewClient(){
                //Links in the new window open in DefaultWeb.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(getActivity(),DefaultWeb.class);
                    intent.putExtra("INTENT_LINK_URL", url);
                    startActivity(intent);
                    // Returning true stops the new WebView from loading the URL itself.
                    return true;
                }
            });
//step 3 ：Make sure the transport of your new WebView is set.
            WebView.WebViewTransport webViewTransport=(WebView.WebViewTransport) resultMsg.obj;
            // resultMsg.obj must carry a WebViewTransport; the cast fails for any other object.
            webViewTransport.setWebView(newWebview);
//step 4 ：Send the transport message to resultMsg.
            resultMsg.sendToTarget();
            return true;
        }
    }

}
