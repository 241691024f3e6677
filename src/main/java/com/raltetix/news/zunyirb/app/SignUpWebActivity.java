/*
 * Hosts an event sign-up web page and turns two kinds of link in it into native actions: a
 * quota-grab link opens the reorder screen or a bind-phone dialog, and an activity-pay link
 * creates an order. ReSignUpOrderIdTask sends the form fields parsed from that link to the server.
 * A free order goes straight to the success screen, and a priced one opens a dialog offering the
 * payment methods the server allows. The dialog starts OrderRequestTask for Alipay, whose result
 * comes back through mHandler, or WxOrderRequestTask for WeChat, which stores the order details in
 * Constants. Both payment tasks read order_Idx, which only the order task sets.
 */
package com.raltetix.news.zunyirb.app;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.data.PayZhiFuBaoResult;
import com.raltetix.news.zunyirb.data.PrepayParam;
import com.raltetix.news.zunyirb.data.SignUpIdParam;
import com.raltetix.news.zunyirb.net.data.PayInfoResult;
import com.raltetix.news.zunyirb.net.data.SignUpIdResult;
import com.raltetix.news.zunyirb.test.ReOrderActivity;
import com.raltetix.news.zunyirb.test.SignUpPaySuccessActivity;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.UploadWebImage;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.raltetix.news.zunyirb.view.webview.WebInterceptBean;
import com.raltetix.news.zunyirb.view.webview.WebInterceptBeanListener;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.view.BaseClickListener;

import java.net.URL;
import java.util.List;

public class SignUpWebActivity extends BaseWebActivity {

    private final static String TAG = "SignUpWebActivity";
    private SharedPreferences settings;
    /**
     * Read from preferences with a default of "#e76414" and parsed with Color.parseColor for the
     * title of the payment dialog, so a stored value that is not a valid color string would throw
     * there.
     */
    private String themeColor;
    private String mLinkUrl;
    private boolean isConnectNet;
    private ImageView mReturn;
    private String activityName,activityDescription,imageurl,fine_Url;
    /**
     * IsTemp comes from the "IsTemp" preference, defaulting to 0. A value of 0 lets the quota-grab
     * link open ReOrderActivity, and any other value shows BindPhoneDialog instead.
     */
    private int actionId,IsTemp;
    /**
     * h5接收的类型
     */
    private String h5acceptType;
    private UploadWebImage uploadWebImage;

    private Dialog dialog;
    /**
     * The first six are filled from the activity-pay link. order_Idx is set from the server's
     * order response and read by both payment tasks.
     */
    private String  strPhoneNum, strGender, strCount, strLeaveWord, strName,stractivityId,order_Idx;
    /**
     * resignupdialog sets these from the server's pay-way list to decide which icons get click
     * listeners. They are fields, so a list of another size, or a single unrecognised entry,
     * leaves whatever values they held before.
     */
    private boolean single_wx=false,single_zfb=false,all_pay=false;

    /**
     * Value of Message.what that OrderRequestTask uses to hand the raw Alipay result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private  IWXAPI api;
    /**
     * Built during field initialisation on the main thread, so the Handler binds to the main
     * looper and handleMessage can show toasts and start activities even though the message is
     * posted from a background thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(SignUpWebActivity.this,SignUpPaySuccessActivity.class);
                        // These extras pass on what this activity received in its own intent, so
                        // the success screen can show the same event.
                        intent.putExtra("OrderID", order_Idx);
                        intent.putExtra("ActivitName", activityName);
                        intent.putExtra("ActivityDescription", activityDescription);
                        intent.putExtra("ImageUrl", imageurl);
                        intent.putExtra("Fine_Url", fine_Url);
                        intent.putExtra("ActionId", actionId);
                        startActivity(intent);
                        finish();

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(SignUpWebActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            // Every status other than "9000" also finishes the activity, so the
                            // user leaves the sign-up page whatever the outcome.
                            finish();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(SignUpWebActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // 设置显示的xml视图
        setContentView(R.layout.web_signup_layout);

        // 实例Sharedpreference对象用于读取常量配置
        settings = getSharedPreferences("PrefsFile", 0);
        themeColor = settings.getString("ThemeColor", "#e76414");

        // The WeChat API object is created and registered here, before any WeChat payment is
        // requested with api.sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");

        Intent intent = getIntent();
        mLinkUrl = intent.getStringExtra("INTENT_LINK_URL");
        activityName=intent.getStringExtra("ActivitName");
        activityDescription=intent.getStringExtra("ActivityDescription");
        imageurl=intent.getStringExtra("ImageUrl");
        fine_Url=intent.getStringExtra("Fine_Url");
        // If the caller gives no ActionId, it defaults to 0 and is passed on unchanged to the
        // success screen.
        actionId=intent.getIntExtra("ActionId",0);
        IsTemp = settings.getInt("IsTemp",0);
        mImmersionBar = StatusBarConfig.with(this);
        mImmersionBar.statusBarDarkFont(true,0.2f).titleBar(R.id.top_view).statusBarColor(R.color.white).init();
        // Connectivity is checked only once, at creation. When offline, initViews never loads the
        // page and the web view stays empty until the activity is opened again.
        isConnectNet = NetUtils.isConnected(this);
        // findViews must run first, because initViews uses mWebView and mReturn.
        findViews();
        initViews();
    }

    private void findViews() {
        mWebView = (DefineWebView) findViewById(R.id.web_service);
        mReturn = (ImageView) findViewById(R.id.web_return);
    }

    private void initViews() {
        mReturn.setOnClickListener(returns);
        mWebView.initWebView(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
        if(isConnectNet){
            mWebView.loadUrl(mLinkUrl);
        }else{
            MyToast.showToast(this, "网络不给力！").show();
        }

        mWebView.initWebView(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
        mWebView.setDefaultWebViewClient(true);
        // The interceptor sees every URL the page navigates to. Returning true stops the web view
        // from loading it, which is how the two special links are handled natively.
        mWebView.setWebInterceptBean(new WebInterceptBean(new WebInterceptBeanListener() {
            @Override
            public boolean doSomeThing(WebView webView, String url) {
                Logger.debug(TAG, "url:" + url);
                boolean intercept = false;
                // 抢名额页面
                if (url.contains("SnapUp") && url.contains("GoodsID")) {

                    if (isLogin()) {
                        // The goods id is whatever follows the last "=". For example,
                        // "...SnapUp?GoodsID=57" gives "57". A non-numeric tail makes
                        // Integer.parseInt throw.
                        String goodsId = url.substring(url.lastIndexOf("=") + 1, url.length());
                        if(IsTemp==0){
                            Intent intent = new Intent(getApplicationContext(), ReOrderActivity.class);
                            intent.putExtra("promotions_Idx", Integer.parseInt(goodsId));
                            startActivity(intent);
                        }else{
                            new BindPhoneDialog(SignUpWebActivity.this).showDialog();
                        }
                    }
                    // The link is consumed even when isLogin() is false, so the page never
                    // navigates to it.
                    intercept = true;
                } else if(url.toLowerCase().startsWith("aheading://activitypay?")) {
                    String params = "";
                    if (url.contains("?")) {
                        params = url.substring(url.indexOf("?") + 1, url.length());
                    }
                     // These fields are kept on the activity because ReSignUpOrderIdTask reads
                     // them later on its background thread; ActivityId, Count and Gender are
                     // parsed with Integer.parseInt there, and a non-numeric one sends no order.
                     stractivityId = CommonMethod.getH5UrlParams(params, "ActivityId");
                     strCount = CommonMethod.getH5UrlParams(params, "Count");
                     strName = CommonMethod.getH5UrlParams(params, "Name");
                     strGender = CommonMethod.getH5UrlParams(params, "Gender");
                     strPhoneNum = CommonMethod.getH5UrlParams(params, "PhoneNum");
                     strLeaveWord = CommonMethod.getH5UrlParams(params, "LeaveWord");
                    Logger.debug("llllll",strGender+"==================");
                    // Each tap on the pay link starts a new task and creates a new order request.
                    new ReSignUpOrderIdTask().execute();
                    intercept = true;
                }
                return intercept;
            }
        }));


    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                if(h5acceptType.equals("video/*")){
                    uploadWebImage.openRecordVideo();
                }else {
                    uploadWebImage.openCarcme();
                }

            } else {
                // Permission Denied
                Toast.makeText(this, "您未赋予权限，拍摄功能不能使用", Toast.LENGTH_SHORT).show();
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 101 with result code 6 triggers setVoteConfig. Every result is also forwarded to
        // uploadWebImage when one exists.
        if(requestCode == 101 && resultCode == 6) {
            setVoteConfig();
        }
        if(uploadWebImage!=null){
            uploadWebImage.getResultCode(requestCode, resultCode, intent);
        }

    }

    @Override
    public void onBackPressed() {
        // The back key goes back through the page history first, and closes the activity only when
        // there is no history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Behaves like the back key, but pauses the web view before finishing.
     */
    BaseClickListener returns = new BaseClickListener() {
        @Override
        public void doOnClick(View v) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mWebView.onPause();
                finish();
            }
        }
    };


    private class ReSignUpOrderIdTask extends AsyncTask<URL,Void,SignUpIdResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread before the request, so this toast appears
            // immediately.
            Toast.makeText(SignUpWebActivity.this, "请稍等...", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected SignUpIdResult doInBackground(URL... arg0) {
            HttpRequester hpBiz = new HttpRequester(SignUpWebActivity.this, 1);
            SignUpIdParam param = new SignUpIdParam();
            param.setNewsPaperGroupId(Integer.parseInt("2414"));
            try {
                // Integer.parseInt throws NumberFormatException on null as well as on text that is
                // not a number. A missing ActivityId, Count or Gender therefore also sends no
                // order, and onPostExecute receives null.
                param.setActivity_Idx(Integer.parseInt(stractivityId));
                param.setCount(Integer.parseInt(strCount));
                param.setUserName(strName);
                param.setLeaveWord(strLeaveWord);
                param.setPhoneNum(strPhoneNum);
                param.setGender(Integer.parseInt(strGender));
            } catch (NumberFormatException e) {
                return null;
            }
            // The session token goes into the query string, and the form fields go in the request
            // body.
            SignUpIdResult result = hpBiz.request("https://api.newsapp.example/api/ActivityPay/GenerateOrders?" + "Token=" + AppContents.getUserInfo().getSessionId(),
                    param, SignUpIdResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(SignUpIdResult result) {
            super.onPostExecute(result);
            // Connectivity is checked again after the request, independently of the result, so
            // this toast can appear alongside the result handling below.
            if (!NetUtils.isConnected(SignUpWebActivity.this)) {
                MyToast.showToast(SignUpWebActivity.this, "网络不给力！").show();
            }
            if(result!=null){
                int code=result.getCode();
                // Integer division picks out codes from 40000 to 49999. For example, 40101 / 10000
                // = 4, which opens the login screen. A code of 39999 gives 3 and falls through to
                // the message toast.
                if (code / 10000 == 4) {
                    Toast.makeText(SignUpWebActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SignUpWebActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else if(code == 0&&result!=null) {
                    if (result.getData() != null) {
                        order_Idx = result.getData().getOrder_Idx();
                        double theory_Price = result.getData().getPrice();
                        // A price of exactly 0 counts as free and goes straight to the success
                        // screen. Any other price, including a negative one, opens the payment
                        // dialog.
                        if (theory_Price!= 0 && theory_Price!= 0&& theory_Price!= 0) {
                            resignupdialog(result);
                        } else {
                            Intent intent2 = new Intent(SignUpWebActivity.this, SignUpPaySuccessActivity.class);
                            intent2.putExtra("OrderID", order_Idx);
                            intent2.putExtra("ActivitName", activityName);
                            intent2.putExtra("ActivityDescription", activityDescription);
                            intent2.putExtra("ImageUrl", imageurl);
                            intent2.putExtra("Fine_Url", fine_Url);
                            intent2.putExtra("ActionId", actionId);
                            startActivity(intent2);
                            finish();
                        }

                    }
                }else{
                    // Any other non-zero code shows the server's message as it is.
                    Toast.makeText(SignUpWebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        }
    }

    //再次报名进入的弹窗
    private void resignupdialog(final SignUpIdResult result) {
        // The dialog is kept in a field so that the close button's listener can dismiss it.
        dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.activity_paydialog);
        dialog.setCancelable(true);

        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The size follows the screen. On a 1080×1920 display this gives 864 pixels of height and
        // 972 of width.
        lp.height = (int) (display.getHeight() * 0.45); // 高度设置为屏幕的0.45
        lp.width = (int) (display.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        TextView chose = (TextView) dialog.findViewById(R.id.chose);
        chose.setTextColor(Color.parseColor(themeColor));
        final ImageView zfb=(ImageView) dialog.findViewById(R.id.zfb_pay);
        final ImageView WXPay=(ImageView) dialog.findViewById(R.id.WXPay);
        List<String> list=result.getData().getPayWays();
        int num=list.size();
        // One entry enables only the method it names ("zfb" or "wx") and greys out the other. Two
        // entries enable both whatever they contain, and an empty list greys out both.
        if (num==1){
            if (list.get(0)!=null){
                if (list.get(0).equals("zfb")){
                    zfb.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
                    WXPay.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
                    single_zfb=true;
                    single_wx=false;
                    all_pay=false;
                }else if (list.get(0).equals("wx")){
                    WXPay.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
                    zfb.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
                    single_wx=true;
                    single_zfb=false;
                    all_pay=false;
                }
            }
        }else if (num==2){
            zfb.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
            WXPay.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
            all_pay=true;
            single_wx=true;
            single_zfb=true;
        }else if (num==0){
            WXPay.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
            zfb.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
            all_pay=false;
            single_wx=false;
            single_zfb=false;
        }
        // Greyed-out icons get no click listener, so tapping them does nothing.
        if (single_zfb || all_pay){
            zfb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Login is checked again at tap time, since the dialog can stay open for a
                    // while.
                    if (isLogin()) {
                        new OrderRequestTask().execute();
                    }
                }
            });
        }


        ImageView query=(ImageView)dialog.findViewById(R.id.query);
        query.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (single_wx|| all_pay){
            WXPay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    WXPay.setClickable(true);
                    // 检查微信版本是否支持支付
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(SignUpWebActivity.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
                    } else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                        Toast.makeText(SignUpWebActivity.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
                    }else{
                        if (isLogin()) {
                            new WxOrderRequestTask().execute();
                        }
                    }
                }
            });
        }
    }


    private class OrderRequestTask extends AsyncTask<URL,Void,PayZhiFuBaoResult> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected PayZhiFuBaoResult doInBackground(URL... arg0) {
            // Requests the Alipay prepay data for the order created earlier, with PayWay "ZFB".
            HttpRequester hpBiz = new HttpRequester(SignUpWebActivity.this, 4);
            PrepayParam prepayParam = new PrepayParam();
            prepayParam.setOrderID(order_Idx);
            prepayParam.setPayWay("ZFB");
            prepayParam.setToken(AppContents.getUserInfo().getSessionId());
            PayZhiFuBaoResult result= hpBiz.request("https://api.newsapp.example/api/ActivityPay/PrePay",prepayParam,PayZhiFuBaoResult.class);
            if (result!=null){
                if (result.getCode()==0){
                    Logger.debug(TAG, result.toString() + "??????????????");
                    String orderInfo = result.getData().getPackage();

                    // 调用支付接口，获取支付结果
                    PayTask alipay = new PayTask(SignUpWebActivity.this);
                    String payResult = alipay.pay(orderInfo);

                    // The raw result string goes to mHandler, which parses it and decides on the
                    // UI thread where to go next.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = payResult;
                    mHandler.sendMessage(msg);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(PayZhiFuBaoResult result) {
            super.onPostExecute(result);
            if(result!=null){
                // Only failures are handled here. With code 0, navigation is left to mHandler, and
                // a failure with an empty message shows nothing and stays on the page.
                if(result.getCode() !=0&& result.getMessage().length() > 0) {
                    Toast.makeText(SignUpWebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }


    private class WxOrderRequestTask extends AsyncTask<URL,Void,PayInfoResult> {


        @Override
        protected PayInfoResult doInBackground(URL... arg0) {
            // Requests WeChat prepay data for the same order_Idx, with PayWay "WX". The response
            // carries the fields for a WeChat PayReq.
            HttpRequester hpBiz = new HttpRequester(SignUpWebActivity.this, 4);
            PrepayParam prepayParam = new PrepayParam();
            prepayParam.setOrderID(order_Idx);
            prepayParam.setPayWay("WX");
            prepayParam.setToken(AppContents.getUserInfo().getSessionId());
            PayInfoResult result= hpBiz.request("https://api.newsapp.example/api/ActivityPay/PrePay",prepayParam,PayInfoResult.class);
            return result;
        }

        @Override
        protected void onPostExecute(PayInfoResult result) {
            super.onPostExecute(result);
            if(result!=null){
                if(result.getCode() == 0){
                    Logger.debug(TAG, result.toString() + "??????????????");
                    String appId = result.getData().getAppId();
                    String partnerId = result.getData().getMch_Id();
                    String prepayId = result.getData().getPrePayID();
                    String nonceStr =result.getData().getNonce_Str();
                    String timeStamp =result.getData().getTime_Stamp();
                    String packageValue = result.getData().getPackage();
                    String sign = result.getData().getSign();
                    String orderid=result.getData().getOrderID();
                    // Every PayReq field is copied from the server response. sendReq hands the
                    // request to the WeChat app, and the payment then happens outside this
                    // activity.
                    PayReq req = new PayReq();
                    req.appId = appId;
                    req.partnerId = partnerId;
                    req.prepayId = prepayId;
                    req.nonceStr = nonceStr;
                    req.timeStamp = String.valueOf(timeStamp);
                    req.packageValue = packageValue;
                    req.sign = sign;
                    api.sendReq(req);
                    // The order and event details go into static Constants fields, with
                    // SIGNUP_FLAG set to "1", so they are still available after this activity
                    // finishes on the next line.
                    Constants.SIGNUP_ORDERID=orderid;
                    Constants.SIGNUP_FLAG="1";
                    Constants.SIGNUP_ACTIVITYNAME=activityName;
                    Constants.SIGNUP_DESCRIPTION=activityDescription;
                    Constants.SIGNUP_IMAGEURL=imageurl;
                    Constants.SIGNUP_FINEURL=fine_Url;
                    Constants.SIGNUP_ACTIONID=actionId;
                    finish();
                }else  if (result.getCode()/10000 == 4){
                    Toast.makeText(SignUpWebActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                }else  if (result.getCode() != 0 && result.getMessage().length() > 0) {
                    Toast.makeText(SignUpWebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the web view's form data, content and child views are cleared and
        // it is hidden.
        mWebView.clearFormData();
        mWebView.clearView();
        mWebView.removeAllViews();
        mWebView.setVisibility(View.GONE);
    }

}
