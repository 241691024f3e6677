/*
 * Shows a shop or goods web page in the embedded WebView and turns certain in-page link patterns
 * into native screens. onCreate reads the link, image, title, GoodsID and "To" extras, strips the
 * query to build the share link, then findViews wires the title-bar buttons and initViews
 * configures and loads the WebView. The WebViewClient's shouldOverrideUrlLoading checks every
 * navigation: matching URLs open ordering, nested copies of this activity, phone dialing, a map or
 * a comment list, and other http links stay in the WebView. Logins go through isLogin;
 * onActivityResult reloads the page after any returned screen, and each finished same-host page
 * receives the user's name, session and device code through setVoteConfig.
 */
package com.raltetix.news.zunyirb.tcact;

import android.Manifest;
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
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.MyMapActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.tcparam.MyCollectJsonParam;
import com.raltetix.news.zunyirb.test.ReOrderActivity;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.view.MyToast;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class DianPuUrlActivity extends BaseActivity{
    private static final String TAG = "DianPuUrlActivity";
       /**
        * mLinkUrl and Url both hold the INTENT_LINK_URL extra; fine_Url is that link without its
        * query string and is the address handed to SharePage. key keeps the last URL-decoded map
        * link.
        */
       private String mLinkUrl,imageurl,activityName,Url,fine_Url,GoodsID,key,telphoneNum
               ;
       /**
        * Captured once in onCreate; initViews loads the page only when it is true, and nothing
        * here checks it again.
        */
       private boolean isConnectNet;
       private SharedPreferences settings;
       /**
        * Numbers from the last CallTelephone link; mdiglog reads this field, not only its
        * argument, to size the dialog.
        */
       private String[] mforPhone;
       /**
        * themeColor comes from initStatueBarColor and must be a string Color.parseColor accepts.
        * pGoodsID is overwritten by every SnapUp, GoodsDetail or DetailRead link the WebView
        * follows.
        */
       private  String themeColor,pGoodsID;
       private Button mReturn;
       private WebView mWebService;
       private ImageView collect;
       private TextView titleTv,commentTv;
       /**
        * IsTemp 0 lets SnapUp links open ReOrderActivity; any other value shows BindPhoneDialog
        * instead. sort is the "To" extra, default 1; 2 shows the comment button and makes
        * CollectTask send type 1.
        */
       private int IsTemp,sort;
       private RelativeLayout titleBg;
    /**
     * Passed to RequestPermissionUtil and matched again in onRequestPermissionsResult, so both
     * paths to toCall use the same code.
     */
    public static final int REQUEST_PERMISSION_CALLPHONE=123;
       public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // requestWindowFeature must run before setContentView, or the platform throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFormat(PixelFormat.TRANSLUCENT);
            setContentView(R.layout.dianpuurllinkst);
            settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
       // Set before findViews, which parses it for the title bar background.
       themeColor = initStatueBarColor(R.id.top_view);
            mLinkUrl = this.getIntent().getStringExtra("INTENT_LINK_URL");
            imageurl = this.getIntent().getStringExtra("Image");
            activityName = this.getIntent().getStringExtra("Title");
       Url=this.getIntent().getStringExtra("INTENT_LINK_URL");
       // Example: "shop/detail?id=5" gives fine_Url "shop/detail"; a link without '?' is shared
       // unchanged.
       if (Url.contains("?")){
           int splitIndex=Url.indexOf("?");
           fine_Url = Url.substring(0,splitIndex);
       }else {
           fine_Url = Url;
       }
       GoodsID=this.getIntent().getStringExtra("GoodsID");
       sort=this.getIntent().getIntExtra("To",1);
       // Read again in onResume, so a value changed on another screen is seen on return.
       IsTemp = settings.getInt("IsTemp", 0);
            Logger.debug(TAG,GoodsID+"BBBBBBBBBBB");
            Logger.debug(TAG,mLinkUrl+">>>>>????MMM");
            isConnectNet = NetUtils.isConnected(this);
            // findViews must come first: initViews uses mReturn and mWebService, which findViews
            // assigns.
            findViews();
            initViews();

    }


    private void findViews() {
        titleBg = (RelativeLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        mWebService = (WebView) findViewById(R.id.web_service);
        mReturn = (Button) findViewById(R.id.web_return);
        collect = (ImageView) findViewById(R.id.shop_soucang);
        titleTv= (TextView) findViewById(R.id.web_showtextview);
        titleTv.setText(activityName);
        commentTv= (TextView) findViewById(R.id.comment_tv);
        // Only pages opened with To=2 (the DetailRead branch below) show the comment entry.
        if (sort==2){
            commentTv.setVisibility(View.VISIBLE);
        }else {
            commentTv.setVisibility(View.GONE);
        }
        commentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GoodsID is parsed as an int here, so it must be numeric. The screen starts for
                // result, so onActivityResult reloads the page on return.
                Intent intent=new Intent(DianPuUrlActivity.this,DianPuCommentActivity.class);
                intent.putExtra("CommentID", Integer.parseInt(GoodsID));
                intent.putExtra("CommentType",1);
                intent.putExtra("ShopName",activityName);
                startActivityForResult(intent,0);
            }
        });
        ImageView mlayout= (ImageView) findViewById(R.id.shop_share);
        mlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DianPuUrlActivity.this.HightDialog();
            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no session, isLogin opens LoginActivity and returns false, so the collect
                // request is only sent with a session. GoodsID becomes the task argument and is
                // parsed to an int in doInBackground.
                if (isLogin(0)) {
                    new CollectTask("https://news.example/api/Article/PostCollection").execute(GoodsID);
                }
            }
        });
    }
    /**
     * Builds a full-width share sheet; each button dismisses the dialog first, then builds a
     * SharePage with the title as both title and text, fine_Url, the image, 2 and GoodsID, and
     * calls its matching share method.
     */
    private void HightDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.fenxiang , null);
        final  Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);


        dialog.setContentView(layout, new Gallery.LayoutParams(
                Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));


        Window window = dialog.getWindow();

        window.setWindowAnimations(R.style.main_menu_animstyle);
        // Width fills the screen and height wraps the content; x 0 and y equal to the display
        // height go through onWindowAttributesChanged before show.
        WindowManager.LayoutParams wl = window.getAttributes();


        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Button lookups work after show because the content view was set above; each listener
        // captures the final dialog to dismiss it.
        ImageView  closeBtn = (ImageView) dialog.findViewById(R.id.shut_quit);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final RelativeLayout wxBtn = (RelativeLayout) dialog.findViewById(R.id.hweixin_click);
        wxBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePage share = new SharePage(DianPuUrlActivity.this, activityName,activityName,fine_Url,imageurl,2,GoodsID);
                share.sharewx();

            }
        });
        RelativeLayout wxcBtn = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);
        wxcBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SharePage share = new SharePage(DianPuUrlActivity.this, activityName,activityName,fine_Url,imageurl,2,GoodsID);
                share.sharewxcircle();
            }

        });
        RelativeLayout qqBtn = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);
        qqBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SharePage share = new SharePage(DianPuUrlActivity.this, activityName,activityName,fine_Url,imageurl,2,GoodsID);
                share.shareqq();
            }

        });
        RelativeLayout qqkBtn = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);
        qqkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePage share = new SharePage(DianPuUrlActivity.this, activityName,activityName,fine_Url,imageurl,2,GoodsID);
                share.shareqzone();
            }
        });
        RelativeLayout mhsina = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);
        mhsina.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePage share = new SharePage(DianPuUrlActivity.this, activityName,activityName,fine_Url,imageurl,2,GoodsID);
                share.shareSina();
            }
        });
        RelativeLayout mdingding = (RelativeLayout) dialog.findViewById(R.id.hdingding);
        mdingding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePage share = new SharePage(DianPuUrlActivity.this, activityName,activityName,fine_Url,imageurl,2,GoodsID);
                share.shareDingDing();
            }
        });

    }

    @Override
    public void onBackPressed() {
    if (mWebService!=null){
        if (mWebService.canGoBack()) {
            mWebService.goBack();
        } else {
            finish();
        }
    }
    }
    private void initViews() {

      // The title-bar return button repeats the back-key logic.
      mReturn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (mWebService!=null){
                  if (mWebService.canGoBack()) {
                      mWebService.goBack();
                  } else {
                      finish();
                  }
              }
          }
      });

       WebSettings webSettings = mWebService.getSettings();
       // JavaScript stays on because setVoteConfig calls SetConfig in the page and the pages
       // trigger the links handled below.
       webSettings.setJavaScriptEnabled(true);
       webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
       webSettings.setBuiltInZoomControls(true);
       webSettings.setUseWideViewPort(true);
       webSettings.setLoadWithOverviewMode(true);
       webSettings.setPluginState(WebSettings.PluginState.ON);
       webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
       // The page loads only once here; offline, the user sees a toast and an empty view until the
       // activity is opened again.
       if (isConnectNet) {
            mWebService.loadUrl(mLinkUrl);
        }else{
           MyToast.showToast(this,"网络不给力！").show();
       }
        Logger.debug(TAG,mLinkUrl+">走loadUrl>mLinkUrl");
        // Downloads are never handled in the WebView; the URL goes to whichever app takes
        // ACTION_VIEW.
        mWebService.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimeType, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        mWebService.setWebViewClient(new WebViewClient() {

            // Returning true means the WebView does not load the URL itself. Branches are tested
            // in order and the first match wins, so a URL holding both "SnapUp" and "Map" takes
            // the SnapUp branch. Every path that does not return early reaches the final return
            // true, including the http branch, which loads the page itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returns false, so after the external player starts, the WebView also goes on
                // loading the same URL; the .apk branch does the same.
                if (url.endsWith(".mp4") || url.endsWith(".MP4")) {
                   Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(intent);
                    return false;
                }  else if (url.endsWith(".apk") || url.endsWith(".APK")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return false;
                }
                else if (url.contains("SnapUp")&& url.contains("GoodsID")){
                   if(isLogin(0)) {
                     int index1 = url.lastIndexOf("=");
                    int index2 = url.length();
                      pGoodsID = url.substring(index1 + 1, index2);
                   if (IsTemp==0){
                       Intent intent = new Intent(getApplicationContext(),ReOrderActivity.class);
                       intent.putExtra("promotions_Idx", Integer.parseInt(pGoodsID));
                       startActivity(intent);}else {
                        new BindPhoneDialog(DianPuUrlActivity.this).showDialog();
                    }

                   } else {
                   return true;
               }


                }else if (url.contains("GoodsDetail")&&url.contains("isCollect")){
                    if (url.length() != 0|| url != null) {

                        try {
                            String decode = URLDecoder.decode(url, "UTF-8");
                       int  splitIndex= url.indexOf("?");
                       int  length= url.length();
                            String Linkurl = url.substring(splitIndex + 1, length);
                            String LastLinkurl = Linkurl.substring(Linkurl.indexOf("=") + 1, Linkurl.indexOf("&"));
                        int  TiteIndex= decode.indexOf("&Title=");
                        int  ImageIndex= decode.indexOf("&Image=");
                        int  DescriptionIndex= decode.indexOf("&Description");
                            String Title = decode.substring(TiteIndex + 7, ImageIndex);
                        try {
                            // Decoded a second time so a title encoded twice comes out plain; if
                            // that fails the once-decoded text is kept.
                            Title= java.net.URLDecoder.decode(Title,"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                        }

                            String Image = decode.substring(ImageIndex + 7, DescriptionIndex);
                            int index1 = url.lastIndexOf("=");
                            int index2 = url.length();
                            pGoodsID = url.substring(index1 + 1, index2);
                            Intent intent = new Intent(DianPuUrlActivity.this, DianPuUrlActivity.class);
                            intent.putExtra("INTENT_LINK_URL", LastLinkurl);
                            intent.putExtra("Image", Image);
                            intent.putExtra("Title", Title);
                            intent.putExtra("Type", "1");
                            intent.putExtra("GoodsID", pGoodsID);
                            startActivity(intent);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return true;
                    }
                }else if (url.toLowerCase().contains("merchant/detailread")&&url.toLowerCase().contains("producttype=1")){
                    if (url.length() != 0|| url != null) {

                        try {
                            String decode = URLDecoder.decode(url, "UTF-8");
                            int  splitIndex= url.indexOf("?");
                            int  length= url.length();
                            String Linkurl = url.substring(splitIndex + 1, length);
                            String LastLinkurl = Linkurl.substring(Linkurl.indexOf("=") + 1, Linkurl.indexOf("&"));
                            int  TiteIndex= decode.indexOf("&Title=");
                            int  ImageIndex= decode.indexOf("&Image=");
                            int  DescriptionIndex= decode.indexOf("&Description");
                            String Title = decode.substring(TiteIndex + 7, ImageIndex);
                            String Image = decode.substring(ImageIndex + 7, DescriptionIndex);
                            // 11 is the length of "DetailRead/"; example
                            // ".../DetailRead/15?ProductType=1&..." gives pGoodsID "15". Idex
                            // comes from the raw url but cuts the decoded one, so the two agree
                            // when the path before '?' has no escapes.
                            int Idex= url.indexOf("?");
                            int GoodIndex= decode.indexOf("DetailRead/");
                            pGoodsID = decode.substring(GoodIndex + 11, Idex);
                            Intent intent = new Intent(DianPuUrlActivity.this, DianPuUrlActivity.class);
                            intent.putExtra("INTENT_LINK_URL", url);
                            intent.putExtra("Image", Image);
                            intent.putExtra("Title", Title);
                            intent.putExtra("To",2);
                            intent.putExtra("GoodsID", pGoodsID);
                            startActivity(intent);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return true;
                    }
                }
                else if  (url.contains("CallTelephone") && url.contains("Tele_Number")){
                    int splitIndex=url.indexOf("=");
                    int lastInt=url.length();
                    String telstr=url.substring(splitIndex+1,lastInt);
                    mforPhone=telstr.split(",");
                    mdiglog(mforPhone);
                    return true;
                }
                else if ((url.contains("Map") || url.contains("GPS_X") || url.contains("GPS_Y")) && url.contains("=") && url.contains("&")) {
                   try {
                        key = URLDecoder.decode(url, "UTF-8");
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    // Fewer than three '&' separators make substring throw, and the catch then
                    // returns false so the WebView loads the link itself; a non-numeric coordinate
                    // fails the same way in parseDouble.
                    try {
                        int splitIndex1=key.indexOf("=");
                        int splitIndex2=key.indexOf("&");
                        String longitude=key.substring(splitIndex1+1,splitIndex2);
                        String key1=key.substring(splitIndex2+1,key.length());
                        int splitIndex3=key1.indexOf("=");
                        int splitIndex4=key1.indexOf("&");
                        String latitude=key1.substring(splitIndex3+1,splitIndex4);
                        String key2=key1.substring(splitIndex4+1,key1.length());
                        int splitIndex5=key2.indexOf("=");
                        int splitIndex6=key2.indexOf("&");
                        String shopname=key2.substring(splitIndex5+1,splitIndex6);
                        String address=key2.substring(key2.lastIndexOf("=")+1,key2.length());
                        Intent intent = new Intent(DianPuUrlActivity.this, MyMapActivity.class);
                       intent.putExtra("INTENT_LONGITUDE",Double.parseDouble(longitude));
                       intent.putExtra("INTENT_LATITUDE", Double.parseDouble(latitude));
                       intent.putExtra("INTENT_SHOP_NAME", shopname);
                       intent.putExtra("INTENT_SHOP_ADDRESS", address);
                        startActivity(intent);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }
                else if(url.contains("MoreComments")){
                     if (url.contains("Id")&& url.contains("Type")){
                       int  idIndex= url.indexOf("=");
                       int     atIndex= url.indexOf("&");
                         int typeIndex= url.lastIndexOf("=");
                         int typeEndIndex= url.length();
                          String ID= url.substring(idIndex+1,atIndex);
                         String type=url.substring(typeIndex+1,typeEndIndex);
                       Intent intent=new Intent(DianPuUrlActivity.this,MoreWebPinLun.class);
                         intent.putExtra("Id",ID);
                         intent.putExtra("Type",type);
                         startActivity(intent);
                     }
                }
             else if(url.startsWith("http")){
                   view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
              // Only pages on mLinkUrl's host get the user's name, session and device code.
              if (isLinkHost(url)) {
                  setVoteConfig();
              }
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        mWebService.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }
/*判断有无登录*/
    private boolean isLogin(int requestCode) {
        // A null or empty session id counts as logged out; LoginActivity is started for result
        // with requestCode, so onActivityResult later reloads the page, and callers must stop when
        // this returns false.
        if ((AppContents.getUserInfo().getSessionId() ==null)||(AppContents.getUserInfo().getSessionId().length() <=0)){
            Intent intent =new Intent(this, LoginActivity.class);
            startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            return false;
        }
        return true;
    }
    /**
     * 显示电话号码选择对话框
     * @param forPhone
     */
    private void mdiglog(String[] forPhone)  {
        // Shows the numbers from a CallTelephone link; tapping one stores a tel: URI and dials it
        // once CALL_PHONE is granted.
        final Dialog  dialog = new Dialog(this,R.style.dia);
        dialog.setContentView(R.layout. callshop);
        final ListView listView= (ListView) dialog.findViewById(R.id.callshop_listview);
        dialog.setCancelable(true);
        //获取屏幕的高宽
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p =dialog.getWindow().getAttributes();
        // Only a single number gets a fixed height of 29% of the display, e.g. 1920 px gives 556;
        // width is always 80%, e.g. 1080 gives 864.
        if (mforPhone.length==1){
            p.height= (int) (d.getHeight()*0.29);
        }
        p.width= (int) (d.getWidth()*0.8);
        dialog.getWindow().setAttributes(p);
        dialog.show();
        Button btn= (Button) dialog.findViewById(R.id.bu_tcell);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final ListViewAdapter adapter=new ListViewAdapter(forPhone);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Kept in a field because both the permission callback and
                // onRequestPermissionsResult call toCall, which reads it.
                telphoneNum="tel:"+adapter.getItem(position);

                RequestPermissionUtil.request(DianPuUrlActivity.this, REQUEST_PERMISSION_CALLPHONE, new RequestPermissionUtil.RequestListener() {
                    @Override
                    public void callBack() {
                        toCall();
                    }
                },Manifest.permission.CALL_PHONE);
            }


        });


    }

    /**
     * 拨打电话
     */
    public void toCall(){
        // ACTION_CALL dials directly rather than opening the dialer, so it is only reached after
        // the CALL_PHONE request.
        Intent intent=new Intent();
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse(telphoneNum));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only this request code is handled here; a denial or an empty result array shows a toast
        // instead of dialing.
        if (requestCode==REQUEST_PERMISSION_CALLPHONE){
            if( grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                toCall();
            }else{
                Toast.makeText(this,"您未赋予权限，不能拨打电话",Toast.LENGTH_SHORT).show();
            }
        }else {
            super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }

    }

    /**
     * Backs the number list: each item is one phone string, and getItem returns the raw string
     * that becomes the tel: URI.
     */
    public class ListViewAdapter extends BaseAdapter {
        private int index;
        private String[] call;
        public ListViewAdapter(String[] list){
            this.call = list;
        }

        @Override
        public int getCount() {
            return call.length;
        }

        @Override
        public Object getItem(int position) {
            return call[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setMySelection(int index){
            this.index = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;

            // Rows are reused: a recycled view brings its ViewHolder in the tag, and only a new
            // row is inflated.
            if(convertView != null){
                viewHolder = (ViewHolder) convertView.getTag();
            }else{
                convertView = View.inflate(getApplicationContext(), R.layout.callshop_item, null);
                viewHolder = new ViewHolder();
                viewHolder.listitemte= (TextView) convertView.findViewById(R.id.call_shopitem);
                convertView.setTag(viewHolder);
            }
            viewHolder.listitemte.setText(call[position]);

            return convertView;
        }
    }

    class ViewHolder {
        TextView listitemte;
    }
    private boolean isLinkHost(String url) {
        if (url == null || mLinkUrl == null) {
            return false;
        }
        Uri base = Uri.parse(mLinkUrl);
        Uri page = Uri.parse(url);
        String baseHost = base.getHost();
        String baseScheme = base.getScheme();
        String pageScheme = page.getScheme();
        if (baseHost == null || baseScheme == null || pageScheme == null) {
            return false;
        }
        return baseHost.equalsIgnoreCase(page.getHost())
                && (pageScheme.equalsIgnoreCase(baseScheme) || "https".equalsIgnoreCase(pageScheme));
    }
    //向网页传入用户名、会话和设备号
    private void setVoteConfig(){
        String phoneNumer = AppContents.getUserInfo().getUserName();
        String SessionId = AppContents.getUserInfo().getSessionId();
        String DeviceCode = CommonMethod.getDeviceId(this);
        mWebService.loadUrl("javascript:SetConfig(\"" + phoneNumer + "\",\"" + SessionId + "\",\"" + DeviceCode + "\")");
    }
    @Override
    protected void onResume() {
        super.onResume();
  // A value changed while this screen was paused applies to the next SnapUp link.
  IsTemp = settings.getInt("IsTemp", 0);
    }
    @Override

    protected void onDestroy() {

        super.onDestroy();
        // Called after super.onDestroy to release the status bar setup made through
        // initStatueBarColor.
        StatusBarConfig.with(this).destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded to UMShareAPI first; then the page reloads whatever screen
        // returned, including login and comments.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (mWebService != null) {
            mWebService.reload();
        }
    }

/**
 * Posts a collect request for the id passed to execute and toasts the server's message; it reads
 * the activity's sort field and user info on a background thread.
 */
private class CollectTask extends AsyncTask<String,Void,CollectResult>{
    private  String mUrl;

    public CollectTask( String url) {

        this.mUrl=url;
    }

    @Override
    protected CollectResult doInBackground(String... arg0) {
        MyCollectJsonParam mParam=new MyCollectJsonParam();
        // sort 1, the default, sends type 2; a page opened with To=2 sends type 1.
        if (sort==1) {
            mParam.setTypeValue(2);
        }else{
            mParam.setTypeValue(1);
        }
        mParam.setTypeIndex(Integer.parseInt(arg0[0]));
        mParam.setUserIdx(Integer.parseInt( String.valueOf(AppContents.getUserInfo().getUserId())));
        // The session id is the token, the same value isLogin checked before the task started.
        mParam.setToken(AppContents.getUserInfo().getSessionId());
        mParam.setDeviceKey(CommonMethod.getDeviceId(DianPuUrlActivity.this));
        Logger.debug(TAG,"2>>"+"Constants.MER_CLASSIFY"+arg0[0]+">>arg0[0]"+ AppContents.getUserInfo().getUserId()+">>AppContents.getUserInfo().getUserId()"+CommonMethod.getDeviceId(DianPuUrlActivity.this)+">>getDeviceId()");
        HttpRequester requester=new HttpRequester(DianPuUrlActivity.this, 1);

        return requester.request(mUrl,mParam,CollectResult.class);
    }

    @Override
    protected void onPostExecute(CollectResult collectResult) {
        super.onPostExecute(collectResult);
        // Runs on the main thread, so the toast can be shown directly.
        Toast.makeText(DianPuUrlActivity.this,collectResult.getMessage(),Toast.LENGTH_SHORT).show();
    }
}
}
