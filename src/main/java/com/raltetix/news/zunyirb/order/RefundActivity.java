/*
 * Shows one order's payment details under a fixed refund status. onCreate reads a theme color from
 * preferences, binds and tints the views, takes OrderID from the intent and starts an AsyncTask
 * that posts the order id and session token to a pay-detail endpoint. onPostExecute fills the
 * views: order type 1 shows the recipient and freight rows, and type 0 hides them and shows pay
 * way and pay time instead. It also stores the item and merchant link fields that onClick passes
 * to DianPuUrlActivity, and OrderNo, which the order-number dialog displays. Until the task
 * returns, those fields stay null or zero.
 */
package com.raltetix.news.zunyirb.order;

import android.app.Dialog;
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

import com.raltetix.news.zunyirb.AheadNews2Application;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.OrderPayParam;
import com.raltetix.news.zunyirb.result.DetailJsResult;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.util.ArrayList;

public class RefundActivity extends BaseActivity implements View.OnClickListener{
    protected static final String TAG = null;
    private TextView name_sp;
    private TextView dianpu_xq,name_shr,shr_phone;
    private TextView shr_dz,beizhu;
    private TextView shuliang,textprice,yun_fei;
    private TextView zfje,dan_hao,state;
    private RelativeLayout shrname_layout,teleitem;
    private RelativeLayout item_ress,item_beizhu,item_yunfei;
    private RelativeLayout dingdanghao;
    private TextView notice;
    private ImageView paymoney;
    private RelativeLayout conf,dpconf;
    private TextView pay_modeway,zf_time;
    private ArrayList shang_temp;
    private String Image;
    private String Title;
    private long SalesIdx;
    private String Url;
    private String OrderID;
    private String OrderNo;
    private AheadNews2Application application;
    private SharedPreferences settings;
    private Dialog dia_log;
    private String dUrl,dTitle,dImage;
    private View xian_one,xian_two,xian_three,xian_four;
    private String themeColor;
    private ImageView jt1,jt2;
    private FrameLayout titleBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hastui_money);
        application = (AheadNews2Application)getApplication();
        // Mode 0 is Context.MODE_PRIVATE, so the theme color comes from this app's own
        // "PrefsFile".
        settings = getSharedPreferences("PrefsFile", 0);
        // Falls back to "#e76414" when no theme was saved. Every parseColor call below takes this
        // value, so one that parseColor cannot read would throw during onCreate.
        themeColor = settings.getString("ThemeColor", "#e76414");
        // initViews must run before find: it binds every view onPostExecute writes to, and it
        // reads OrderID, which doInBackground parses.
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
        Intent it = getIntent();
        // OrderID must be a numeric string, because doInBackground runs Integer.parseInt on it.
        OrderID = it.getStringExtra("OrderID");
        shang_temp = it.getStringArrayListExtra("PayWay");
        ImageView back = (ImageView)findViewById(R.id.orser_back);
        back.setOnClickListener(this);
        name_sp = (TextView) findViewById(R.id.sp_name);
        dianpu_xq = (TextView)findViewById(R.id.dianpu_mat);
        name_shr = (TextView)findViewById(R.id.shr_name);
        name_shr.setTextColor(Color.parseColor(themeColor));
        shr_phone = (TextView)findViewById(R.id.shr_tele);
        shr_phone.setTextColor(Color.parseColor(themeColor));
        shr_dz = (TextView)findViewById(R.id.shr_dizhi);
        shr_dz.setTextColor(Color.parseColor(themeColor));
        beizhu = (TextView)findViewById(R.id.item_beizhu);
        beizhu.setTextColor(Color.parseColor(themeColor));
        shuliang = (TextView)findViewById(R.id.shu_liang);
        shuliang.setTextColor(Color.parseColor(themeColor));
        textprice = (TextView)findViewById(R.id.every_price);
        textprice.setTextColor(Color.parseColor(themeColor));
        yun_fei = (TextView) findViewById(R.id.yunfei);
        yun_fei.setTextColor(Color.parseColor(themeColor));
        zfje = (TextView)findViewById(R.id.pay_zfje);
        zfje.setTextColor(Color.parseColor(themeColor));
        dan_hao = (TextView)findViewById(R.id.dingdan_hao);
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
        // Sets the pay-status icon from a fixed drawable, whatever the order data turns out to be.
        paymoney.setImageDrawable(getResources().getDrawable(R.drawable.appalynor));
        // These four divider lines are hidden only for order type 0, together with the rows they
        // separate.
        xian_one = findViewById(R.id.line_textone);
        xian_two = findViewById(R.id.line_texttwo);
        xian_three = findViewById(R.id.line_reird);
        xian_four = findViewById(R.id.line_textfour);
    }

    /**
     * Starts the detail request with no URL arguments, because doInBackground builds its own
     * request and ignores them.
     */
    private void find(){
        new OrderPayDetail().execute();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Only the back arrow, the order-number row and the
        // two link rows register this listener.
        switch (v.getId()){
            case R.id.orser_back:
                finish();
                break;
            case R.id.naconf_layout:
                // Opens the item link with the fields stored by onPostExecute. If tapped before
                // the load finishes, the extras are null and GoodsID is "0".
                Intent d_naurl = new Intent(RefundActivity.this,DianPuUrlActivity.class);
                d_naurl.putExtra("INTENT_LINK_URL",Url);
                d_naurl.putExtra("Image",Image);
                d_naurl.putExtra("Title",Title);
                // SalesIdx is a long, so String.valueOf turns, for example, 1234 into "1234".
                d_naurl.putExtra("GoodsID", String.valueOf(SalesIdx));
                startActivity(d_naurl);
                break;
            case R.id.dpconf_layout:
                // Same target activity as the item link, but with the merchant's url, image and
                // name. GoodsID is still the item's SalesIdx.
                Intent d_dpurl = new Intent(RefundActivity.this,DianPuUrlActivity.class);
                d_dpurl.putExtra("GoodsID", String.valueOf(SalesIdx));
                d_dpurl.putExtra("INTENT_LINK_URL",dUrl);
                d_dpurl.putExtra("Image",dImage);
                d_dpurl.putExtra("Title",dTitle);
                startActivity(d_dpurl);
                break;
            case R.id.layout_dingdanghao:
                dia();
                break;
            default:
                break;
        }
    }
   //弹出显示订单号的对话框
    protected void dia(){
        // Each tap builds a new Dialog and assigns it to dia_log; the confirm button dismisses
        // whichever dialog was built last.
        dia_log = new Dialog(RefundActivity.this,R.style.dia);
        dia_log.setContentView(R.layout.layoutorder_shop);
        dia_log.setCancelable(true);
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dia_log.getWindow().getAttributes();
        // Sizes the dialog from the default display: on a 1080x1920 screen, height is
        // (int)(1920*0.3)=576 and width is (int)(1080*0.8)=864. The cast truncates any fraction.
        lp.height = (int)(display.getHeight()*0.3);
        lp.width = (int)(display.getWidth()*0.8);
        dia_log.getWindow().setAttributes(lp);
        dia_log.show();
        TextView number = (TextView) dia_log.findViewById(R.id.orderhao_text);
        // OrderNo is only assigned in onPostExecute, so before the load finishes this shows no
        // order number.
        number.setText(OrderNo);
        TextView config = (TextView) dia_log.findViewById(R.id.dia_confirm);
        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia_log.dismiss();
            }
        });
    }

    /**
     * This inner AsyncTask holds a reference to the activity and writes that activity's fields and
     * views when it finishes.
     */
    private class OrderPayDetail extends AsyncTask<URL, Void, DetailJsResult> {
        @Override
        protected DetailJsResult doInBackground(URL... URLs) {
            // The request carries the parsed order id, the current user's session id and a fixed
            // group id string.
            OrderPayParam requestobject = new OrderPayParam();
            requestobject.setOrderId(Integer.parseInt(OrderID));
            requestobject.setToken(AppContents.getUserInfo().getSessionId());
            requestobject.setNewsPaperGroupId("2414");
            // Blocks on the network call and returns the parsed DetailJsResult. The null check in
            // onPostExecute shows that this can be null.
            DetailJsResult oprr = new HttpRequester(RefundActivity.this, 2).request("https://shop-api.example/api/Pay/GetOrderPayDetail",requestobject,DetailJsResult.class);
            return oprr;
        }

        @Override
        protected void onPostExecute(DetailJsResult result) {
            super.onPostExecute(result);
            // A null result leaves every view with its layout defaults.
            if (result == null) {
                return;
            }
            // Only code 0 reaches the type-specific rows and the link fields. Other codes fall
            // through to the price block after this if.
            boolean isTrue = result != null & result.getCode() == 0;
            if(isTrue){
                int typecodetn = result.getData().getOrderType();
                // Type 1 shows the recipient, phone, address, note and freight rows. Types other
                // than 0 and 1 change no visibility.
                if(typecodetn == 1){
                    shrname_layout.setVisibility(View.VISIBLE);
                    teleitem.setVisibility(View.VISIBLE);
                    item_ress.setVisibility(View.VISIBLE);
                    item_beizhu.setVisibility(View.VISIBLE);
                    item_yunfei.setVisibility(View.VISIBLE);
                    String name_shr_st = result.getData().getUserAddress().getName();
                    // Null or empty strings keep the layout's own text instead of blanking the
                    // view; the same pattern is repeated for each field below.
                    if (name_shr_st != null&& name_shr_st.length() >0){
                        name_shr.setText(name_shr_st);
                    }
                    String shr_tele_st = result.getData().getUserAddress().getPhoneNum();
                    if (shr_tele_st != null&& shr_tele_st.length() >0){
                        shr_phone.setText(shr_tele_st);
                    }
                    String shr_dz_st = result.getData().getUserAddress().getAddress();
                    if (shr_dz_st != null&& shr_dz_st.length() >0){
                        shr_dz.setText(shr_dz_st);
                    }
                    String beizhu_st = result.getData().getLeaveWord();
                    if (beizhu_st != null&& beizhu_st.length() >0){
                        beizhu.setText(beizhu_st);
                    }
                    double yunfei_db = result.getData().getFreight();
                    // Concatenating a double always prints a decimal, for example freight 5 shows
                    // as "5.0".
                    yun_fei.setText(yunfei_db+"");
                }else if(typecodetn == 0 ){
                    xian_one.setVisibility(View.GONE);
                    xian_two.setVisibility(View.GONE);
                    xian_three.setVisibility(View.GONE);
                    xian_four.setVisibility(View.GONE);
                    shrname_layout.setVisibility(View.GONE);
                    teleitem.setVisibility(View.GONE);
                    item_ress.setVisibility(View.GONE);
                    item_beizhu.setVisibility(View.GONE);
                    item_yunfei.setVisibility(View.GONE);
                    // Only order type 0 reads the pay way and pay time. A null pay way shows the
                    // generic label and a null pay time is shown as empty.
                    String online_paymethod = result.getData().getPayWay();
                    // The comparisons are case-sensitive: "WX" and "ZFB" each get their own label,
                    // and anything else, including "wx", gets the catch-all label.
                    if("WX".equals(online_paymethod)){
                        pay_modeway.setText("微信支付");
                    }else if("ZFB".equals(online_paymethod)){
                        pay_modeway.setText("支付宝支付");
                    }else{
                        pay_modeway.setText("其它支付");
                    }
                    String zf_time_st = result.getData().getPayTime();
                    // Only values containing "T" are reformatted. For a 23-character stamp, the
                    // first 19 characters are kept and every "T" among them becomes a space.
                    if(zf_time_st != null && zf_time_st.contains("T")){
                        if(zf_time_st.length() >= 19){
                            zf_time_st = zf_time_st.substring(0,19).replace("T"," ");
                            zf_time.setText(zf_time_st);
                        }else{
                            // Values under 19 characters are shown unchanged, "T" included.
                            zf_time.setText(zf_time_st);
                        }
                    }else{
                        zf_time.setText(zf_time_st);
                    }
                }
                // These fields are read later by onClick for the two link rows.
                Image = result.getData().getImage();
                Title = result.getData().getOrderName();
                Url = result.getData().getUrl();
                SalesIdx = result.getData().getSalesIdx();
                dUrl = result.getData().getMerchantUrl();
                dTitle = result.getData().getMerchantName();
                dImage = result.getData().getMerchantImage();

                // Shows the same order name that was stored in Title.
                String name_sp_st = result.getData().getOrderName();
                if (name_sp_st != null&& name_sp_st.length() >0){
                    name_sp.setText(name_sp_st);
                }
                String d_matter_st = result.getData().getMerchantName();
                if (d_matter_st != null&& d_matter_st.length() >0){
                    dianpu_xq.setText(d_matter_st);
                }
                int shu = result.getData().getCount();
                // An int count such as 3 shows as "3", with no decimal.
                shuliang.setText(shu+"");
            }
            // Runs whenever the result is not null, whatever its code, so price, total and order
            // number are filled even when the code check above failed. A result without data
            // stops here.
            if (result.getData() == null) {
                return;
            }
            // Unit price and total are doubles shown the same way as freight, for example 12.5
            // shows as "12.5".
            double unitprice = result.getData().getUnitPrice();
            textprice.setText(unitprice+"");
            double zf_ = result.getData().getPrice();
            zfje.setText(zf_+"");
            // OrderNo is assigned even when null or empty, so the dialog shows whatever the server
            // sent, while dan_hao keeps its layout text in that case.
            OrderNo = result.getData().getOrderNo();
            if(OrderNo != null&& OrderNo.length() >0){
                dan_hao.setText(OrderNo);
            }
            // The status text is fixed and does not depend on any field of the response.
            state.setText("退款中");
            String notice_st = result.getData().getNotice();
            if(notice_st != null&& notice_st.length() >0){
                notice.setText(notice_st);
            }
        }
    }
}
