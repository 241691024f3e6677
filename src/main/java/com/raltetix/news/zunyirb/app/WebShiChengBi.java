/*
 * Shows a web page from the "Url" intent extra, with a share button that opens a bottom sheet of
 * share targets built from the page address and the optional "Image" extra. onCreate reads the URL
 * and image, takes the header color from initStatueBarColor and reads the IsTemp flag. initViews
 * then binds the back and share buttons, and findViews configures the WebView and loads it only
 * when NetUtils reports a connection. A "SnapUp" link with a GoodsID checks login, then either
 * opens the order screen or a bind-phone dialog, depending on IsTemp. One click listener serves
 * the share button and every item in the share dialog, and onActivityResult passes results on to
 * UMShareAPI so share callbacks can finish.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.image.Logger;
import com.umeng.socialize.UMShareAPI;

import java.net.MalformedURLException;
import java.net.URL;

public class WebShiChengBi extends BaseActivity {

    private static final String TAG = "WebShiChengBi";

    private WebView mWebService;
    private String mLinkUrl;
    private ImageView back;
    private String GoodsID;
    private FrameLayout titleBg;
    private SharedPreferences settings;
    private String themeColor;
    /**
     * A new dialog is created on each showDialog call. The listener dismisses it for every dialog
     * item, and those items only exist inside it.
     */
    private Dialog dialog;

    /**
     * Never set from the page; it starts null and the click listener fills it with the URL host on
     * the first click, then keeps it.
     */
    private String articalName;
    private String articalDescription="";
    /**
     * Replaced in onCreate by the "Image" extra, which is null when the launching intent does not
     * carry it.
     */
    private String articalImageurl="";
    private ImageButton share;
    /**
     * Read once in onCreate with a default of 0. A value of 0 lets a purchase link open the order
     * screen; any other value shows the bind-phone dialog instead.
     */
    private int IsTemp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webshan_cb);


        Logger.log("webshi","我进来了");
        mLinkUrl = getIntent().getStringExtra("Url");
        articalImageurl=getIntent().getStringExtra("Image");
        Logger.log(TAG, mLinkUrl + ">>");
        settings = getSharedPreferences("PrefsFile", 0);
        // The returned string is parsed by Color.parseColor in initViews, so it has to be a valid
        // color string.
        themeColor = initStatueBarColor(R.id.top_view);
        IsTemp=settings.getInt("IsTemp",0);

        initViews();
        findViews();

    }

    private void initViews(){
        titleBg = (FrameLayout)findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        back = (ImageView) findViewById(R.id.webshan_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mWebService = (WebView) findViewById(R.id.web_servicef);
        share = (ImageButton)findViewById(R.id.share_newspaper);
        // The share button uses the same listener as the dialog items; its R.id.share_newspaper
        // case only opens the dialog.
        share.setOnClickListener(clickListener);
    }

    private void findViews() {
        WebSettings webSettings = mWebService.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // When offline only a toast is shown and no page is loaded, but the listeners below are
        // still installed.
        if (!NetUtils.isConnected(getApplicationContext())) {
            MyToast.showToast(this, "网络不给力！").show();
        } else {
            mWebService.loadUrl(mLinkUrl);
        }

        Logger.log(TAG, mLinkUrl + ">走loadUrl>mLinkUrl");

        mWebService.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivity(intent);
            }
        });

        mWebService.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // The default here is false. The video and package branches leave it false after
                // launching an outside viewer, while purchase links and all other links return
                // true.
                boolean override = false;
                if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setDataAndType(uri, "video/*");
                    startActivity(intent);

                } else if(url.endsWith(".apk")||url.endsWith(".APK")){

                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }else if (url.contains("SnapUp")
                        && (url.contains("GoodsID"))) {
                    // Example: "...SnapUp?GoodsID=42" yields "42", the text after the last "=";
                    // with no "=" the index is -1 and the whole URL is taken.
                    int index = url.lastIndexOf("=");
                    int length = url.length();
                    GoodsID = url.substring(index + 1, length);

                    if (isLogin(0)) {
                        // Only reached when isLogin found a session. Without one, the login screen
                        // was launched and nothing further happens on this click.
                        if (IsTemp==0){
                            Intent i7=new Intent(WebShiChengBi.this, ChenbiOrder.class);
                            i7.putExtra("GoodsID", GoodsID);

                            startActivity(i7);

                        }else {
                            new BindPhoneDialog(WebShiChengBi.this).showDialog();
                        }


                    }
                    // The purchase link itself is never loaded into the page, whether or not the
                    // user is logged in.
                    override=true;

                } else {
                    // Loaded by hand and reported as handled, so the WebView does not load the
                    // same link a second time.
                    view.loadUrl(url);
                    override=true;
                }

                return override;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });

        mWebService.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);
            }
        });

    }

    /**
     * Counts a non-null, non-empty session id as logged in. Otherwise it starts LoginActivity for
     * a result with request code witch and returns false. This screen's onActivityResult does not
     * resume the purchase afterwards.
     */
    private boolean isLogin(int witch) {
        boolean boo = false;
        if (AppContents.getUserInfo().getSessionId() != null
                && AppContents.getUserInfo().getSessionId().length() > 0) {
            boo = true;
        } else {
            Intent login = new Intent(WebShiChengBi.this, LoginActivity.class);
            startActivityForResult(login, witch);
            overridePendingTransition(com.raltetix.news.zunyirb.R.anim.push_up_in, R.anim.push_up_out);
            boo = false;
        }
        return boo;
    }


    /**
     * Builds a fresh dialog from the share layout each time, shown full width at the bottom and
     * closed by a touch outside it. Every item's click listener is bound again on the new
     * instance.
     */
    public void showDialog(){

        View view = getLayoutInflater().inflate(R.layout.fenxiang,null);
        dialog=new Dialog(this,R.style.transparentFrameWindowStyle);
        dialog.setContentView(view,new Gallery.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置显示动画
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the window to the bottom edge, where the menu
        // animation style plays.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ImageView cancel=(ImageView)dialog.findViewById(R.id.shut_quit);
        cancel.setOnClickListener(clickListener);
        RelativeLayout wxin=(RelativeLayout)dialog.findViewById(R.id.hweixin_click);
        wxin.setOnClickListener(clickListener);
        RelativeLayout wxcircle=(RelativeLayout)dialog.findViewById(R.id.hweixin_penyou);
        wxcircle.setOnClickListener(clickListener);
        RelativeLayout qq=(RelativeLayout)dialog.findViewById(R.id.hqq_haoyou);
        qq.setOnClickListener(clickListener);
        RelativeLayout qZone=(RelativeLayout)dialog.findViewById(R.id.hkongjian_qq);
        qZone.setOnClickListener(clickListener);
        RelativeLayout sina=(RelativeLayout)dialog.findViewById(R.id.hsina_weibo);
        sina.setOnClickListener(clickListener);
        RelativeLayout dingding=(RelativeLayout)dialog.findViewById(R.id.hdingding);
        dingding.setOnClickListener(clickListener);
    }
    private View.OnClickListener clickListener=new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            URL url = null;
            try {
                url = new URL(mLinkUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (articalName==null||articalName.length()==0){
                articalName=url.getHost();
            }
            if (articalDescription==null||articalDescription.length()==0){
                articalDescription=mLinkUrl;
            }
            switch (v.getId()) {
                case R.id.shut_quit:
                    dialog.dismiss();
                    break;
                case R.id.hsina_weibo://新浪微博
                    dialog.dismiss();
                    // Every target builds SharePage with the same arguments: description, title,
                    // link, image, 0 and "0". Only the share method called differs.
                    SharePage sa=new SharePage(WebShiChengBi.this, articalDescription,articalName, mLinkUrl,articalImageurl, 0, "0");
                    sa.shareSina();
                    break;

                case R.id.hweixin_click://微信
                    dialog.dismiss();
                    SharePage sw=new SharePage(WebShiChengBi.this, articalDescription,articalName, mLinkUrl,articalImageurl, 0, "0");
                    sw.sharewx();
                    break;

                case R.id.hweixin_penyou://微信朋友圈
                    dialog.dismiss();
                    SharePage scw=new SharePage(WebShiChengBi.this, articalDescription,articalName, mLinkUrl,articalImageurl, 0, "0");
                    scw.sharewxcircle();
                    break;

                case R.id.hqq_haoyou://QQ好友
                    dialog.dismiss();
                    SharePage sq=new SharePage(WebShiChengBi.this, articalDescription,articalName, mLinkUrl,articalImageurl, 0, "0");
                    sq.shareqq();
                    break;

                case R.id.hkongjian_qq://QQ空间
                    dialog.dismiss();
                    SharePage sqZ=new SharePage(WebShiChengBi.this, articalDescription,articalName, mLinkUrl,articalImageurl, 0, "0");
                    sqZ.shareqzone();
                    break;

                case R.id.hdingding:
                    dialog.dismiss();
                    SharePage sd=new SharePage(WebShiChengBi.this, articalDescription,articalName, mLinkUrl,articalImageurl, 0, "0");
                    sd.shareDingDing();
                    break;
                // Comes from the toolbar button rather than the dialog, so there is no dialog to
                // dismiss yet.
                case R.id.share_newspaper:
                    showDialog();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // The share library launches other apps for its targets and gets their results only
        // through this call.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode,data);
    }
}
