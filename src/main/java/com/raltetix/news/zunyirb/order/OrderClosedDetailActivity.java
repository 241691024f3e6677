/*
 * Shows the detail screen of a closed order. onCreate reads the theme color and the OrderID extra,
 * initViews binds and tints the widgets, and find starts OrderPayDetail, which fetches the order's
 * pay detail off the main thread. Its onPostExecute then fills the views and stores the goods and
 * merchant link, title and image, plus the order number, in fields. The click handler later reads
 * those fields to open DianPuUrlActivity or to show the order-number dialog. initViews must run
 * before the task starts, because onPostExecute writes to the views it binds.
 */
package com.raltetix.news.zunyirb.order;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.OrderPayParam;
import com.raltetix.news.zunyirb.result.DetailJsResult;
import com.raltetix.news.zunyirb.tcact.DianPuUrlActivity;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

/**
 * The activity is its own click listener, so one switch in onClick handles the back arrow, the
 * order-number row and both link rows.
 */
public class OrderClosedDetailActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout malayout,shrname_layout,teleitem,item_ress,item_beizhu,item_yunfei,dingdanghao, zftime_rl, valit_rl,way_forzf;
    private RelativeLayout conf,dpconf;
    private TextView name_sp, dianpu_xq, name_shr, shr_phone, shr_dz, beizhu, shuliang, textprice, yun_fei, zfje, dan_hao,state,notice,zfmode,data_zftime,quan_ma,valit_time;
    private ImageView jt1,jt2,apply_image;

    private FrameLayout titleBg;
    /**
     * Url, Title and Image feed the goods row, and dUrl, dTitle and dImage feed the merchant row.
     * onPostExecute sets them only on a zero result code; until then they are null, and a tap
     * passes null extras.
     */
    private String Url;
    private String dUrl;
    /**
     * Stays 0 until a successful response arrives, so a row tapped before then sends the GoodsID
     * "0".
     */
    private long SalesIdx;
    private String OrderID;
    private String themeColor;
    private String Title;
    private String dTitle;
    private String Image;
    private String dImage;
    /**
     * Written by onPostExecute whenever the response carries data, even with a non-zero code; dia
     * shows it in the dialog.
     */
    private String OrderNo;
    private SharedPreferences settings;

    private Dialog dia_log;
    private View first_th,second_th,third_th,four_th,fth_line,seth_line,three_line;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_closed);
        settings = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
        // Falls back to "#e76414" when no color is stored. Every Color.parseColor call in
        // initViews parses this value, and that call throws IllegalArgumentException for a string
        // it cannot read as a color.
        themeColor = settings.getString("ThemeColor", "#e76414");
        Intent intent = getIntent();
        // OrderID stays a string here and is parsed with Integer.parseInt in doInBackground, so
        // the extra must be a decimal integer.
        OrderID = intent.getStringExtra("OrderID");
        initViews();
        // Runs after initViews, so every view the task's result touches is already bound.
        find();
    }

    /**
     * Binds every widget to its field and paints the title bar, the two arrow icons and the value
     * texts in the theme color; dan_hao and notice keep their layout colors.
     */
    private void initViews() {
        titleBg = (FrameLayout)this.findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        jt1 = (ImageView)this.findViewById(R.id.ima_view);
        jt1.setColorFilter(Color.parseColor(themeColor));
        jt2 = (ImageView)this.findViewById(R.id.ima_view1);
        jt2.setColorFilter(Color.parseColor(themeColor));

        way_forzf = (RelativeLayout)this.findViewById(R.id.wayforzf);
        zftime_rl = (RelativeLayout)this.findViewById(R.id.zftime_layout);
        valit_rl = (RelativeLayout)this.findViewById(R.id.valit_lay);

        ImageView back = (ImageView)findViewById(R.id.orser_back);
        back.setOnClickListener(this);
        name_sp = (TextView) findViewById(R.id.sp_name);
        dianpu_xq = (TextView)findViewById(R.id.dianpu_mat);
        name_shr = (TextView) findViewById(R.id.shr_name);
        name_shr.setTextColor(android.graphics.Color.parseColor(themeColor));
        shr_phone = (TextView) findViewById(R.id.shr_tele);
        shr_phone.setTextColor(android.graphics.Color.parseColor(themeColor));
        shr_dz = (TextView) findViewById(R.id.shr_dizhi);
        shr_dz.setTextColor(android.graphics.Color.parseColor(themeColor));
        beizhu = (TextView) findViewById(R.id.item_beizhu);
        beizhu.setTextColor(android.graphics.Color.parseColor(themeColor));
        shuliang = (TextView) findViewById(R.id.shu_liang);
        shuliang.setTextColor(android.graphics.Color.parseColor(themeColor));
        textprice = (TextView) findViewById(R.id.every_price);
        textprice.setTextColor(android.graphics.Color.parseColor(themeColor));
        yun_fei = (TextView) findViewById(R.id.yunfei);
        yun_fei.setTextColor(android.graphics.Color.parseColor(themeColor));
        zfje = (TextView) findViewById(R.id.pay_zfje);
        zfje.setTextColor(android.graphics.Color.parseColor(themeColor));
        dan_hao = (TextView) findViewById(R.id.dingdan_hao);
        state = (TextView)findViewById(R.id.dan_state);
        state.setTextColor(android.graphics.Color.parseColor(themeColor));

        shrname_layout=(RelativeLayout)findViewById(R.id.name_layout);
        teleitem=(RelativeLayout)findViewById(R.id.teleitem_layout);
        item_ress=(RelativeLayout)findViewById(R.id.ress_layout);
        item_beizhu=(RelativeLayout)findViewById(R.id.beizhu_layout);
        item_yunfei=(RelativeLayout)findViewById(R.id.yunfei_layout);
        dingdanghao=(RelativeLayout)findViewById(R.id.layout_dingdanghao);
        dingdanghao.setOnClickListener(this);
        notice=(TextView)findViewById(R.id.weifukuan_notice);
        zfmode=(TextView)findViewById(R.id.pay_zfmode);
        zfmode.setTextColor(android.graphics.Color.parseColor(themeColor));
        data_zftime=(TextView)findViewById(R.id.pay_zfdata);
        data_zftime.setTextColor(android.graphics.Color.parseColor(themeColor));
        quan_ma=(TextView)findViewById(R.id.qma);
        quan_ma.setTextColor(android.graphics.Color.parseColor(themeColor));
        malayout=(RelativeLayout)findViewById(R.id.quan_malayout);
        valit_time=(TextView)findViewById(R.id.valitdata);
        valit_time.setTextColor(android.graphics.Color.parseColor(themeColor));
        apply_image = (ImageView)this.findViewById(R.id.image_paymoney);
        // Hidden here; onPostExecute later changes only its drawable, so it stays hidden.
        apply_image.setVisibility(View.GONE);


        conf=(RelativeLayout)findViewById(R.id.naconf_layout);
        conf.setOnClickListener(this);
        dpconf=(RelativeLayout)findViewById(R.id.dpconf_layout);
        dpconf.setOnClickListener(this);

        // These divider views are hidden only in the order-type-0 branch of onPostExecute.
        first_th=(View)findViewById(R.id.comm_linefth);
        second_th=(View)findViewById(R.id.comm_lineseth);
        third_th=(View)findViewById(R.id.comm_lineird);
        four_th=(View)findViewById(R.id.com_fourem);
        fth_line=(View)findViewById(R.id.fth_xian);
        seth_line=(View)findViewById(R.id.seths__xian);
        three_line =(View)findViewById(R.id.third_lineds);
    }

    private void find(){
        // An empty URL array is passed because doInBackground ignores its parameters and builds
        // the request itself.
        new OrderPayDetail().execute(new URL[] {});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_dingdanghao:
                dia();
                break;
            case R.id.naconf_layout:
                // The goods row passes the goods link, title and image. The merchant row below
                // passes the merchant ones but the same SalesIdx as GoodsID.
                Intent intent=new Intent(this,DianPuUrlActivity.class);
                intent.putExtra("INTENT_LINK_URL",Url);
                intent.putExtra("GoodsID", String.valueOf(SalesIdx));
                intent.putExtra("Image",Image);
                intent.putExtra("Title",Title);
                startActivity(intent);
                break;
            case R.id.dpconf_layout:
                Intent intent_dp =new Intent(this,DianPuUrlActivity.class);
                intent_dp.putExtra("GoodsID", String.valueOf(SalesIdx));
                intent_dp.putExtra("INTENT_LINK_URL",dUrl);
                intent_dp.putExtra("Image",dImage);
                intent_dp.putExtra("Title",dTitle);
                startActivity(intent_dp);
                break;
            case R.id.orser_back:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Builds a fresh cancelable dialog on each tap of the order-number row and sizes it from the
     * display. On a 1080 x 1920 display it is 864 wide (1080 * 0.8) and 576 high (1920 * 0.3).
     */
    protected void dia() {

        dia_log=new Dialog(this,R.style.dia);
        dia_log.setContentView(R.layout.layoutorder_shop);
        dia_log.setCancelable(true);

        //确定按钮关闭对话框
        TextView btnOK=(TextView) dia_log.findViewById(R.id.dia_confirm);
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        android.view.WindowManager.LayoutParams params = dia_log.getWindow().getAttributes();
        params.height = (int)(height*0.3);
        params.width = (int)(width*0.8);
        // The size takes effect only once the changed attributes are written back to the dialog's
        // window.
        dia_log.getWindow().setAttributes(params);
        dia_log.show();
        TextView code = (TextView)dia_log.findViewById(R.id.orderhao_text);
        // The dialog shows whatever OrderNo holds at tap time.
        code.setText(OrderNo);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia_log.dismiss();

            }
        });

    }
    //详情
    private class OrderPayDetail extends AsyncTask<URL, Void, DetailJsResult> {
        /**
         * doInBackground runs off the main thread. It fills an OrderPayParam with the parsed order
         * id, the current session token and a fixed group id, then posts it and maps the reply to
         * a DetailJsResult.
         */
        @Override
        protected DetailJsResult doInBackground(URL... params) {
            OrderPayParam param = new OrderPayParam();
            // Throws NumberFormatException on this background thread if the OrderID extra is
            // missing or not an integer.
            param.setOrderId(Integer.parseInt(OrderID));
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setNewsPaperGroupId("2414");
            HttpRequester http = new HttpRequester(OrderClosedDetailActivity.this,
                    2);
            DetailJsResult pdResult = http.request(
                    "https://cmsapi.example/api/Pay/GetOrderPayDetail", param, DetailJsResult.class);
            // A null result reaches onPostExecute, which then returns without touching any view.
            return pdResult;
        }
        @Override
        protected void onPostExecute(DetailJsResult result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            if (result !=null & result.getCode() == 0){
                    //商品配送
                int typecase=result.getData().getOrderType();
                // Type 1 shows the recipient, phone, address, remark and freight rows. Type 0
                // hides them together with the dividers. Any other type leaves those rows as the
                // layout set them.
                if(typecase==1) {
                    shrname_layout.setVisibility(View.VISIBLE);
                    teleitem.setVisibility(View.VISIBLE);
                    item_ress.setVisibility(View.VISIBLE);
                    item_beizhu.setVisibility(View.VISIBLE);
                    item_yunfei.setVisibility(View.VISIBLE);
                    malayout.setVisibility(View.GONE);

                    String shr_name=result.getData().getUserAddress().getName();
                    // A null or empty value leaves the text view with its layout text; the phone,
                    // address and remark below follow the same rule.
                    if ((shr_name!=null)&&(shr_name.length() > 0)){
                        name_shr.setText(shr_name);
                    }
                    String shr_tele=result.getData().getUserAddress().getPhoneNum();
                    if( (shr_tele!=null)&&(shr_tele.length()>0)){
                        shr_phone.setText(shr_tele);
                    }
                    String shr_dizhi=result.getData().getUserAddress().getAddress();
                    if( (shr_dizhi!=null)&&(shr_dizhi.length()>0)){
                        shr_dz.setText(shr_dizhi);
                    }
                    String beizhu_shr=result.getData().getLeaveWord();
                    if( (beizhu_shr!=null)&&(beizhu_shr.length()>0)){
                        beizhu.setText(beizhu_shr);
                    }
                    double yunfei=result.getData().getFreight();
                    // String concatenation of the double always shows a decimal part, so a freight
                    // of 10 appears as "10.0".
                    yun_fei.setText(""+yunfei);
                }else if(typecase==0){
                    fth_line.setVisibility(View.GONE);
                    seth_line.setVisibility(View.GONE);
                    three_line.setVisibility(View.GONE);
                    first_th.setVisibility(View.GONE);
                    second_th.setVisibility(View.GONE);
                    third_th.setVisibility(View.GONE);
                    four_th.setVisibility(View.GONE);
                    shrname_layout.setVisibility(View.GONE);
                    teleitem.setVisibility(View.GONE);
                    item_ress.setVisibility(View.GONE);
                    item_beizhu.setVisibility(View.GONE);
                    item_yunfei.setVisibility(View.GONE);
                    malayout.setVisibility(View.GONE);

                    String quanma=result.getData().getExtractionCode();
                    if ((quanma!=null)&&(quanma.length()>0)){
                        quan_ma.setText(quanma);
                    }
                    String time_quan=result.getData().getValidTime();
                    if( (time_quan!=null)&&(time_quan.length()>0)){
                        // A value in the form yyyy-MM-ddTHH:mm:ss.SSS is cut to its first 19
                        // characters, and the T becomes a space, giving yyyy-MM-dd HH:mm:ss. A
                        // value shorter than 19 characters, or one with no T, is shown unchanged.
                        if (time_quan.contains("T")) {
                            if(time_quan.length()>=19) {
                                String splitTimeStr = time_quan.substring(0, 19).replace("T", " ");
                                valit_time.setText(splitTimeStr);
                            }else{
                                valit_time.setText(time_quan);
                            }
                        }else{
                            valit_time.setText(time_quan);
                        }
                    }
                }
                // These three rows are hidden after the type branch, whatever the order type.
                way_forzf.setVisibility(View.GONE);
                zftime_rl.setVisibility(View.GONE);
                valit_rl.setVisibility(View.GONE);
                //设置图标

                apply_image.setImageDrawable(getResources().getDrawable(R.drawable.appalynor));

                // Only the exact strings "WX" and "ZFB" map to a named label, and the comparison
                // is case-sensitive.
                String sp_mode=result.getData().getPayWay();
                    // A null pay way, or anything other than WX or ZFB, shows the generic label.
                    if("WX".equals(sp_mode)){
                        zfmode.setText("微信支付");
                    }else if("ZFB".equals(sp_mode)){
                        zfmode.setText("支付宝支付");
                    }else{
                        zfmode.setText("其它支付");
                    }

                String zf_time=result.getData().getPayTime();
                // Same trimming as the valid time; a null pay time is shown as empty.
                if(zf_time!=null && zf_time.contains("T")){
                    String splitTimeStr;
                    if(zf_time.length()>=19) {
                        splitTimeStr = zf_time.substring(0, 19).replace("T", " ");
                        data_zftime.setText(splitTimeStr);
                    }else{
                        data_zftime.setText(zf_time);
                    }
                }else{
                    data_zftime.setText(zf_time);
                }




                // These fields are read later by onClick when the goods or merchant row is tapped.
                Image = result.getData().getImage();
                Title = result.getData().getOrderName();
                Url = result.getData().getUrl();
                SalesIdx = result.getData().getSalesIdx();
                dUrl = result.getData().getMerchantUrl();
                dTitle = result.getData().getMerchantName();
                dImage = result.getData().getMerchantImage();

                //商品名称
                String name_sp_String = result.getData().getOrderName();
                // As with the address fields, a null or empty name keeps the layout text.
                if ((name_sp_String != null) && (name_sp_String.length() > 0)) {
                    name_sp.setText(name_sp_String);
                }
                //店铺
                String name_dp_String = result.getData().getMerchantName();
                if ((name_dp_String != null) && (name_dp_String.length() > 0)) {
                    dianpu_xq.setText(name_dp_String);
                }
                int shuliang1 = result.getData().getCount();
                // An int count of 3 is shown as "3".
                shuliang.setText("" + shuliang1);
            }
            // This block sits outside the code check, so a non-zero code still reaches getData()
            // whenever a data object is present.
            if (result.getData() == null) {
                return;
            }
            // Both prices use double concatenation, so a unit price of 2.5 shows "2.5" and a total
            // of 5 shows "5.0".
            double every_price = result.getData().getUnitPrice();
            textprice.setText(""+every_price);
            double zfpay=result.getData().getPrice();
            zfje.setText(""+zfpay);
            // 订单号
             OrderNo = result.getData().getOrderNo();
            if ((OrderNo != null) && (OrderNo.length() > 0)) {
                dan_hao.setText(OrderNo);
            }

            // The state label is always the closed-order string from resources, whatever state the
            // response reports.
            state.setText(getResources().getString(R.string.hascloded));
            // The notice text keeps its layout value when the response's notice is null or empty.
            String temp_txt=result.getData().getNotice();
            if((temp_txt!=null)&&(temp_txt.length()>0)){
                notice.setText(temp_txt);
            }
        }
    }
}
