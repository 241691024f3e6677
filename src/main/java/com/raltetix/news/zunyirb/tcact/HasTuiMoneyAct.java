/*
 * Shows the details of a refunded order. onCreate sets up the WeChat API handle, reads the theme
 * colour from preferences, binds and tints the views, and then starts a background fetch for the
 * OrderID passed in the intent. When the fetch returns, onPostExecute fills the views and stores
 * the product and merchant links, images, titles, SalesIdx and OrderNo in fields that the click
 * handlers and the order-number dialog read later. For order type 1 the recipient, phone, address,
 * remark and freight rows are shown. For type 0 those rows and their divider lines are hidden, and
 * the payment method and payment time are shown instead. A payment dialog offers Alipay or WeChat,
 * based on the PayWay list from the intent, and hands OrderID to the matching pay screen.
 */
package com.raltetix.news.zunyirb.tcact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.FinalPayActivity;
import com.raltetix.news.zunyirb.app.ZhiFuBaoPayActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.OrderPayParam;
import com.raltetix.news.zunyirb.result.DetailJsResult;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;

/**
 * 已退款界面
 */

public class HasTuiMoneyAct extends BaseActivity implements View.OnClickListener{
    /**
     * Text views filled by onPostExecute; most are tinted with the theme colour in initViews.
     */
    private TextView textprice,dianpu_xq,shuliang,yun_fei,zfje,dan_hao,name_shr,shr_phone,shr_dz,beizhu,state,
            name_sp,notice,pay_modeway,zf_time;
    /**
     * Rows whose visibility depends on the order type; dingdanghao, conf and dpconf also act as
     * click targets.
     */
    private RelativeLayout shrname_layout,teleitem,item_ress,item_beizhu,item_yunfei,dingdanghao
            ,dpconf,conf;
    private ImageView paymoney,jt1,jt2;
    private Dialog dia_log;
    /**
     * OrderID comes from the intent. The other values stay null until a successful fetch, so a
     * click before then passes null extras to DianPuUrlActivity.
     */
    private String OrderID,Image,Title,Url,dUrl,dTitle,dImage,OrderNo;
    private SharedPreferences settings;
    private String themeColor;
    private FrameLayout titleBg;
    /**
     * Stays 0 until the order has loaded; both page links send it as GoodsID.
     */
    private long SalesIdx;
    //微信支付
    private IWXAPI api;
    private AheadNews2Application application;
    /**
     * Set true when WeChat is chosen and false when Alipay is chosen in the payment dialog.
     */
    private boolean fag = false;
    /**
     * single_zfb, single_wx and all_pay are set by dialog1 from the PayWay list and decide which
     * pay icons get click listeners. As fields they keep earlier values when the list is null or
     * has an unexpected length.
     */
    private boolean single_zfb ;
    private boolean single_wx ;
    private boolean all_pay;
    /**
     * PayWay string list from the intent; it may be null, and its size drives the icon choice in
     * dialog1.
     */
    private ArrayList shang_temp;
    protected static final String TAG = null;
    /**
     * Divider lines that are hidden only for type-0 orders.
     */
    private View xian_one,xian_two,xian_three,xian_four;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hastui_money);
        // The WeChat handle is used in dialog1 to check that WeChat is installed and supports
        // payment.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        application = (AheadNews2Application) getApplication();
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // Falls back to "#e76414" when no theme colour is saved. Every later parseColor call
        // assumes the stored value is a valid colour string.
        themeColor = settings.getString("ThemeColor", "#e76414");
        // initViews must run before find, because onPostExecute writes straight into the view
        // fields bound there.
        initViews();
        find();
    }

    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        jt1 = (ImageView) findViewById(R.id.ima_view);
        jt1.setColorFilter(Color.parseColor(themeColor));
        jt2 = (ImageView) findViewById(R.id.ima_view1);
        jt2.setColorFilter(Color.parseColor(themeColor));
        // The order id read here is used by the detail request and by both pay intents.
        OrderID = getIntent().getStringExtra("OrderID");
        shang_temp = getIntent().getStringArrayListExtra("PayWay");
        ((ImageView) findViewById(R.id.orser_back)).setOnClickListener(this);
        name_sp = (TextView) findViewById(R.id.sp_name);
        dianpu_xq = (TextView) findViewById(R.id.dianpu_mat);
        name_shr = (TextView) findViewById(R.id.shr_name);
        name_shr.setTextColor(Color.parseColor(themeColor));
        shr_phone = (TextView) findViewById(R.id.shr_tele);
        shr_phone.setTextColor(Color.parseColor(themeColor));
        shr_dz = (TextView) findViewById(R.id.shr_dizhi);
        shr_dz.setTextColor(Color.parseColor(themeColor));
        beizhu = (TextView) findViewById(R.id.item_beizhu);
        beizhu.setTextColor(Color.parseColor(themeColor));
        shuliang = (TextView) findViewById(R.id.shu_liang);
        shuliang.setTextColor(Color.parseColor(themeColor));
        textprice = (TextView) findViewById(R.id.every_price);
        textprice.setTextColor(Color.parseColor(themeColor));
        yun_fei = (TextView) findViewById(R.id.yunfei);
        yun_fei.setTextColor(Color.parseColor(themeColor));
        zfje = (TextView) findViewById(R.id.pay_zfje);
        zfje.setTextColor(Color.parseColor(themeColor));
        dan_hao = (TextView) findViewById(R.id.dingdan_hao);
        state = (TextView) findViewById(R.id.dan_state);
        state.setTextColor(Color.parseColor(themeColor));
        shrname_layout = (RelativeLayout) findViewById(R.id.name_layout);
        teleitem = (RelativeLayout) findViewById(R.id.teleitem_layout);
        item_ress = (RelativeLayout) findViewById(R.id.ress_layout);
        item_beizhu = (RelativeLayout) findViewById(R.id.beizhu_layout);
        item_yunfei = (RelativeLayout) findViewById(R.id.yunfei_layout);
        dingdanghao = (RelativeLayout) findViewById(R.id.layout_dingdanghao);
        dingdanghao.setOnClickListener(this);
        notice = (TextView) findViewById(R.id.weifukuan_notice);
        paymoney = (ImageView) findViewById(R.id.image_paymoney);
        conf = (RelativeLayout) findViewById(R.id.naconf_layout);
        conf.setOnClickListener(this);
        dpconf = (RelativeLayout) findViewById(R.id.dpconf_layout);
        dpconf.setOnClickListener(this);
        pay_modeway = (TextView) findViewById(R.id.pay_waym);
        pay_modeway.setTextColor(Color.parseColor(themeColor));
        zf_time = (TextView) findViewById(R.id.time_ofzf);
        zf_time.setTextColor(Color.parseColor(themeColor));
        xian_one = findViewById(R.id.line_textone);
        xian_two = findViewById(R.id.line_texttwo);
        xian_three = findViewById(R.id.line_reird);
        xian_four = findViewById(R.id.line_textfour);
    }
    /**
     * The task runs the request off the main thread and delivers its result to onPostExecute on
     * the UI thread.
     */
    private void find(){
        new OrderPayDetail().execute();
    }
    @Override
    public void onClick(View v) {
        // Handles back, opening the order-number dialog, and opening the product page (naconf) or
        // merchant page (dpconf) in DianPuUrlActivity.
        switch (v.getId()){
            case R.id.orser_back:
                finish();
                break;
            case R.id.layout_dingdanghao:
                dia();
                break;
            case R.id.naconf_layout:
                // Sends the product link, image and title. The merchant case below sends the
                // merchant fields with the same GoodsID.
                Intent intent = new Intent(HasTuiMoneyAct.this, DianPuUrlActivity.class);
                intent.putExtra("INTENT_LINK_URL",Url);
                intent.putExtra("GoodsID",String.valueOf(SalesIdx));
                intent.putExtra("Image",Image);
                intent.putExtra("Title",Title);
                startActivity(intent);
                break;
            case R.id.dpconf_layout:
                Intent intent1 = new Intent(HasTuiMoneyAct.this, DianPuUrlActivity.class);
                intent1.putExtra("GoodsID",String.valueOf(SalesIdx));
                intent1.putExtra("INTENT_LINK_URL",dUrl);
                intent1.putExtra("Image",dImage);
                intent1.putExtra("Title",dTitle);
                startActivity(intent1);
                break;
        }
    }
    /**
     * Builds the payment-choice dialog at 90% of display width and 45% of height. For example, a
     * 1080x1920 display gives a 972x864 window.
     */
    private void dialog1() {
        // 自定义主题及布局
        final Dialog dialog = new Dialog(HasTuiMoneyAct.this, R.style.dia);
        dialog.setContentView(R.layout.activity_paydialog);
        dialog.setCancelable(true);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.45);
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);

        // The dialog is shown before its views are looked up, and the icons and listeners are set
        // on the live dialog.
        dialog.show();
        TextView chose1 = (TextView) dialog.findViewById(R.id.chose);
        chose1.setTextColor(Color.parseColor(themeColor));
        final ImageView zfb_text = (ImageView) dialog.findViewById(R.id.zfb_pay);
        final ImageView wx_text = (ImageView) dialog.findViewById(R.id.WXPay);
        // The list size picks the icons. One entry of "zfb" or "wx" enables only that method. Two
        // entries enable both, whatever they contain. Zero entries grey out both. A single other
        // entry leaves the flags as they were.
        if (shang_temp != null) {
            int length = shang_temp.size();
            if(length == 1){
                String temp = (String) shang_temp.get(0);
                if (temp != null) {
                    if(temp.equals("zfb")){
                        zfb_text.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
                        wx_text.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
                        single_zfb = true;
                        single_wx =false;
                        all_pay = false;
                    } else if(temp.equals("wx")){
                        wx_text.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
                        zfb_text.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
                        single_wx = true;
                        single_zfb = false;
                        all_pay = false;
                    }
                }
            }else if(length == 2){
                zfb_text.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
                wx_text.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
                all_pay = true;
                single_wx = true;
                single_zfb = true;
            }else if(length == 0){
                wx_text.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
                zfb_text.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
                all_pay = false;
                single_wx = false;
                single_zfb = false;
            }
        }
        // A listener is attached only to an enabled method, so tapping a greyed icon does nothing.
        if(single_zfb||all_pay) {
            zfb_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    fag = false;
                    dialog.dismiss();
                    Intent intent = new Intent(HasTuiMoneyAct.this,ZhiFuBaoPayActivity.class);
                    intent.putExtra("OrderId",OrderID);
                    startActivity(intent);
                    // Closes this screen once the pay screen starts, so back returns past the
                    // refund details.
                    finish();
                }

            });
        }
        // The query icon only dismisses the dialog without paying.
        ImageView query = (ImageView) dialog.findViewById(R.id.query);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        if (single_wx || all_pay) {
            wx_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    fag = true;
                    dialog.dismiss();
                    // FinalPayActivity opens only when WeChat is installed and its API level
                    // reaches PAY_SUPPORTED_SDK_INT. Otherwise a toast explains why, and this
                    // screen stays open.
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(HasTuiMoneyAct.this, "请检查是否安装微信", Toast.LENGTH_SHORT)
                                .show();
                        Logger.log(TAG, ">没有安装微信");
                    } else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                        Toast.makeText(HasTuiMoneyAct.this, "当前版本不支持支付功能",
                                Toast.LENGTH_SHORT).show();
                        Logger.log(TAG, "当前版本不支持支付功能");
                    } else {
                        Intent intent = new Intent(HasTuiMoneyAct.this,FinalPayActivity.class);
                        intent.putExtra("OrderId",OrderID);
                        startActivity(intent);
                        finish();
                    }
                }

            });
        }

    }
    /**
     * Shows OrderNo in a dialog at 80% of display width and 30% of height, for example 864x576 on
     * a 1080x1920 display. Before the fetch succeeds, OrderNo is still null.
     */
    protected void dia(){
        // Each tap builds a new dialog and keeps it in dia_log so the confirm listener can dismiss
        // it.
        dia_log = new Dialog(this, R.style.dia);
        dia_log.setContentView(R.layout.layoutorder_shop);
        dia_log.setCancelable(true);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dia_log.getWindow().getAttributes();
        p.height = (int) (d.getHeight() * 0.3);
        p.width = (int) (d.getWidth() * 0.8);
        dia_log.getWindow().setAttributes(p);
        dia_log.show();
        TextView dan = (TextView)dia_log.findViewById(R.id.orderhao_text);
        dan.setText(OrderNo);
        ((TextView)dia_log.findViewById(R.id.dia_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia_log.dismiss();
            }
        });
    }
    /**
     * execute is called with no arguments, so the URL parameter type carries nothing. Everything
     * the request needs comes from the activity's fields.
     */
    private class OrderPayDetail extends AsyncTask<URL,Void, DetailJsResult> {

        @Override
        protected DetailJsResult doInBackground(URL... uris) {
            OrderPayParam loparam=new OrderPayParam();
            // parseInt throws NumberFormatException on the background thread if the OrderID extra
            // is missing or not numeric.
            loparam.setOrderId(Integer.parseInt(OrderID));
            // The session token is taken from the stored user info, so a user must be logged in
            // for the request to be built.
            loparam.setToken(AppContents.getUserInfo().getSessionId());
            loparam.setNewsPaperGroupId("2414");
            // The response is parsed into a DetailJsResult. A null result is handled at the top of
            // onPostExecute.
            HttpRequester req = new HttpRequester(HasTuiMoneyAct.this, 2);
            return req.request("https://api.example/api/Pay/GetOrderPayDetail", loparam, DetailJsResult.class);
        }
        @Override
        protected void onPostExecute(DetailJsResult result) {
            super.onPostExecute(result);

            // request failed, nothing to show
            if (result == null) {
                return;
            }
            // A code of 0 is the only path that applies the order-type layout and stores the link
            // fields used by onClick.
            if (result != null & result.getCode() == 0) {
                int orderType = result.getData().getOrderType();
                    // Only types 1 and 0 change visibility; any other type keeps the layout's
                    // default rows.
                    if (orderType == 1) {
                        shrname_layout.setVisibility(View.VISIBLE);
                        teleitem.setVisibility(View.VISIBLE);
                        item_ress.setVisibility(View.VISIBLE);
                        item_beizhu.setVisibility(View.VISIBLE);
                        item_yunfei.setVisibility(View.VISIBLE);
                        // For type 1 the address object is read without a null check, and each
                        // text is replaced only when it is non-empty.
                        String name = result.getData().getUserAddress().getName();
                        if (name != null && name.length() > 0) {
                            name_shr.setText(name);
                        }
                        String phone = result.getData().getUserAddress().getPhoneNum();
                        if (phone != null && phone.length() > 0) {
                            shr_phone.setText(phone);
                        }
                        String address = result.getData().getUserAddress().getAddress();
                        if (address != null && address.length() > 0) {
                            shr_dz.setText(address);
                        }
                        String leak_words = result.getData().getLeaveWord();
                        if (leak_words != null && leak_words.length() > 0) {
                            beizhu.setText(leak_words);
                        }
                        // The double is turned into text by concatenation, so 5 shows as "5.0" and
                        // 12.5 as "12.5".
                        double freight = result.getData().getFreight();
                        String fre = "" + freight;
                        yun_fei.setText(fre);
                    } else if (orderType == 0) {
                        xian_one.setVisibility(View.GONE);
                        xian_two.setVisibility(View.GONE);
                        xian_three.setVisibility(View.GONE);
                        xian_four.setVisibility(View.GONE);
                        shrname_layout.setVisibility(View.GONE);
                        teleitem.setVisibility(View.GONE);
                        item_ress.setVisibility(View.GONE);
                        item_beizhu.setVisibility(View.GONE);
                        item_yunfei.setVisibility(View.GONE);
                        String temp = result.getData().getPayWay();
                        // Matching is case-sensitive: only "WX" and "ZFB" are recognised, and
                        // anything else, null included, shows the generic label.
                        if ("WX".equals(temp)) {
                            pay_modeway.setText("微信支付");
                        } else if ("ZFB".equals(temp)) {
                            pay_modeway.setText("支付宝支付");
                        } else {
                            pay_modeway.setText("其它支付");
                        }
                        // A null pay time is shown as empty.
                        String pay_time = result.getData().getPayTime();
                        // A value containing "T" and at least 19 characters is cut to its first 19
                        // characters with the T turned into a space, which drops fractional
                        // seconds or zone text after that point. A shorter value containing "T" is
                        // shown unchanged.
                        if (pay_time != null && pay_time.contains("T")){
                            if(pay_time.length()>=19){
                                String lastTime = pay_time.substring(0,19).replace("T"," ");
                                zf_time.setText(lastTime);
                            }else {
                                zf_time.setText(pay_time);
                            }

                        }else{
                            zf_time.setText(pay_time);
                        }

                    }
                // Kept for the product and merchant clicks in onClick.
                Image= result.getData().getImage();
                Title= result.getData().getOrderName();
                Url  = result.getData().getUrl();
                SalesIdx = result.getData().getSalesIdx();
                dUrl = result.getData().getMerchantUrl();
                dTitle = result.getData().getMerchantName();
                dImage = result.getData().getMerchantImage();
                // The order name is read again here for display; empty names leave the layout text
                // in place.
                String spname = result.getData().getOrderName();
                if (spname != null && spname.length() > 0) {
                    name_sp.setText(spname);
                }
                String dpname = result.getData().getMerchantName();
                if (dpname != null && dpname.length() > 0) {
                    dianpu_xq.setText(dpname);
                }
                // The item count is shown as a plain integer.
                int count = result.getData().getCount();
                shuliang.setText(String.valueOf(count));
            }
            // These fields are filled whenever a result with data came back, whatever its code.
            // Without data only the status text is set.
            if (result.getData() == null) {
                state.setText(getResources().getString(R.string.ytk));
                return;
            }
            // Unit price and total price use the same double-to-text conversion as freight, so 30
            // shows as "30.0".
            double unitPrice = result.getData().getUnitPrice();
            String price = "" + unitPrice;
            textprice.setText(price);
            double order_price = result.getData().getPrice();
            String sum_price = "" + order_price;
            zfje.setText(sum_price);
            // Kept for the order-number dialog opened from dingdanghao.
            OrderNo = result.getData().getOrderNo();
            if (OrderNo != null && OrderNo.length() > 0) {
                dan_hao.setText(OrderNo);
            }
            state.setText(getResources().getString(R.string.ytk));
            // The notice text is replaced only when the server sends a non-empty one; otherwise
            // the layout's default stays.
            String notice_1 = result.getData().getNotice();
            if (notice_1 != null && notice_1.length() > 0) {
                notice.setText(notice_1);
            }
        }
    }
}
