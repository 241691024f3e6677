/*
 * Shows one web page, whose URL comes from the intent extra "YUQING_DETIAL", inside a themed
 * screen with a share popup. onCreate reads the theme color from preferences and the URL from the
 * intent. It then calls findViews, which wires the title bar, share and back buttons, and
 * initViews, which configures and loads the web view. The chrome client's title callback fills
 * martitle and mdescription, which the share handlers later pass to SharePage with the current
 * page URL stripped of its query. Back presses walk the web history before leaving, and share
 * results reach the share SDK through onActivityResult.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.view.BaseClickListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class YuQingDetailActivity extends SlipRightActivity {

    private static final String TAG = "WebServiceActivity";
    private      String          link_url;
    /**
     * A new popup is built on every share click, and the option handlers dismiss whichever
     * instance this field holds at that moment.
     */
    private      PopupWindow     pw;
    private      FrameLayout     titleBg;
    private      TextView        biaoti;
    private      ImageView       share;
    /**
     * Set only by onReceivedTitle, so a share before the first title arrives passes a null title
     * to SharePage.
     */
    private      String          martitle;
    /**
     * Copies mLinkUrl when a title arrives, so it holds the intent URL at first and a
     * query-stripped URL after a share click.
     */
    private      String          mdescription;
    private      ImageView       linkback;
    private      SharedPreferences settings;
    private      String            themeColor;
    /**
     * Starts as the intent URL that initViews loads; each share click overwrites it with the web
     * view's current URL cut at the first "?".
     */
    private      String            mLinkUrl;
    private ArrayList<String> loadUrls = new ArrayList();
    private ArrayList<String> albumPics = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weblinkst_detail);
        settings = getSharedPreferences("PrefsFile", 0);
        // Read before findViews because findViews colors the title bar with themeColor and
        // initStatueBarColor uses it here.
        themeColor = settings.getString("ThemeColor", "");
        initStatueBarColor(R.id.top_view, themeColor);
        View view = findViewById(R.id.layout_All);
        // Must be assigned before initViews runs, since initViews loads exactly this value.
        mLinkUrl = getIntent().getStringExtra("YUQING_DETIAL");
        Logger.log(TAG, mLinkUrl + ">>>>>????MMM");
        findViews();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    BaseClickListener backs = new BaseClickListener() {

        @Override
        public void doOnClick(View v) {
            mWebView.reload();
        }
    };
    private int max;
    private long m_intentTime = 0;


    /**
     * 查找控件
     */
    private void findViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        mWebView = (DefineWebView) findViewById(R.id.web_service);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        biaoti = (TextView) findViewById(R.id.biaoti);
        share = (ImageView) findViewById(R.id.share_zt);
        // The two literals differ, so the else branch runs: the title text is hidden and the share
        // icon is shown.
        if ("2414".equals("8611")){
            biaoti.setVisibility(View.VISIBLE);
            share.setVisibility(View.GONE);
        }else {
            biaoti.setVisibility(View.GONE);
            share.setVisibility(View.VISIBLE);
        }
        // Tints the share icon white so it stands out against the theme-colored bar.
        share.setColorFilter(Color.parseColor("#ffffff"));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared link is the page currently shown, not the starting URL; for example
                // "page.html?id=3&from=app" becomes "page.html".
                mLinkUrl = mWebView.getUrl();
                if (mLinkUrl.contains("?")) {
                    int index = mLinkUrl.indexOf("?");
                    mLinkUrl = mLinkUrl.substring(0, index);
                }

                View contentView = getLayoutInflater().inflate(R.layout.activity_sharedialog, null);
                pw = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                pw.setFocusable(true);
                // Focusable with a background drawable lets a touch outside the popup or the back
                // key close it.
                pw.setBackgroundDrawable(new BitmapDrawable());
                final int off_x = -80;
                final int off_y = -80;
                int x = 0;
                int y = 0;
                int[] location = new int[2];
                share.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                x = location[0] + off_x;
                y = location[1] + off_y;

                // Places the popup at the bottom of the window, centered and raised by 120 pixels;
                // the share icon only supplies the window to attach to.
                pw.showAtLocation(share, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 120);

                // Over 200 ms the popup fades in from 0.3 alpha and grows in width from 0 to full,
                // anchored at its left edge and vertical center.
                AnimationSet animationSet = new AnimationSet(false);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1);
                alphaAnimation.setDuration(200);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1f, 1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                animationSet.addAnimation(alphaAnimation);
                animationSet.addAnimation(scaleAnimation);
                contentView.startAnimation(animationSet);

                ImageView chihut = (ImageView) contentView.findViewById(R.id.shut_sharelog);
                chihut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                    }
                });
                // Each share target below dismisses the popup first, then builds a SharePage from
                // the same description, title and stripped URL; they differ only in the share
                // method they call.
                RelativeLayout WxShare = (RelativeLayout) contentView.findViewById(R.id.weixin_click);
                WxShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        SharePage weiXin = new SharePage(
                                YuQingDetailActivity.this, mdescription,
                                martitle, mLinkUrl, "", 4, "");
                        weiXin.sharewx();
                    }
                });
                RelativeLayout WxXiaoJun = (RelativeLayout) contentView.findViewById(R.id.weixin_penyou);
                WxXiaoJun.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        SharePage weiXin = new SharePage(
                                YuQingDetailActivity.this, mdescription,
                                martitle, mLinkUrl, "", 4, "");
                        weiXin.sharewxcircle();

                    }
                });
                RelativeLayout QQHaoYou = (RelativeLayout) contentView.findViewById(R.id.qq_haoyou);
                QQHaoYou.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        SharePage weiXin = new SharePage(
                                YuQingDetailActivity.this, mdescription,
                                martitle, mLinkUrl, "", 4, "");
                        weiXin.shareqq();

                    }
                });
                RelativeLayout QQKJ = (RelativeLayout) contentView.findViewById(R.id.kongjian_qq);
                QQKJ.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        SharePage weiXin = new SharePage(
                                YuQingDetailActivity.this, mdescription,
                                martitle, mLinkUrl, "", 4, "");
                        weiXin.shareqzone();
                    }
                });
                RelativeLayout XWWB = (RelativeLayout) contentView.findViewById(R.id.sina_weibo);
                XWWB.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        SharePage weiXin = new SharePage(
                                YuQingDetailActivity.this, mdescription,
                                martitle, mLinkUrl, "", 4, "");
                        weiXin.shareSina();
                    }
                });
                RelativeLayout DingDing = (RelativeLayout) contentView.findViewById(R.id.share_dingding);
                DingDing.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        SharePage dingding = new SharePage(
                                YuQingDetailActivity.this, mdescription,
                                martitle, mLinkUrl, "", 4, "");

                        dingding.shareDingDing();
                    }
                });
            }
        });

        // Unlike the hardware back key, this arrow leaves the screen at once without stepping back
        // through the web history, pausing the web view first.
        linkback = (ImageView) findViewById(R.id.link_back);
        linkback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mWebView.onPause();
                finish();
            }
        });
    }

    /**
     * 初始化控件值
     */
    private void initViews() {

        // Configures the web view before anything is loaded: zoom, narrow-column layout, one
        // window, JavaScript, DOM storage, caches and geolocation.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(false);

        webSettings.setAppCacheEnabled(true);


        webSettings.setDomStorageEnabled(true);


        webSettings.setJavaScriptEnabled(true);


        webSettings.setGeolocationEnabled(true);


        // Long.MAX_VALUE puts no practical limit on the app cache size.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);


        // getDir with mode 0 returns a private app directory and creates it if it is absent; the
        // cache, database and geolocation stores each get their own directory.
        String appCachePath = getDir("appcache", 0).getPath();
        webSettings.setAppCachePath(appCachePath);


        webSettings.setDatabasePath(getDir("databases", 0).getPath());


        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());


        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Loads the URL read in onCreate; the custom client is switched on right after the load
        // call.
        mWebView.loadUrl(mLinkUrl);//加载文章的Url
        mWebView.setDefaultWebViewClient(true);//设置使用自定义的WebViewClient对象

        // 加载访问的页面的标题
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                martitle = title;
                biaoti.setText(martitle);
                mdescription = mLinkUrl;

            }

        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                ret = true;
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to UMShareAPI so share flows that return through another activity can
        // finish their callbacks.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
