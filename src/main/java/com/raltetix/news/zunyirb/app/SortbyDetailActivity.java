/*
 * Shows one classified entry from the Intent extras set by the list screen: its image, title,
 * address, phone numbers and description, with the address or phone row hidden when its value is
 * empty. Tapping the address opens MyMapActivity with the stored coordinates. Tapping the phone
 * row splits the phone text on commas into a dialog list. Choosing a number stores a tel: URI in
 * telphoneNum and requests CALL_PHONE, and toCall dials it either from the permission utility's
 * callback or from onRequestPermissionsResult. telphoneNum is the state shared between choosing
 * and dialing, so it must be set before toCall runs.
 */
package com.raltetix.news.zunyirb.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.util.CacheImageLoader;
import com.raltetix.news.zunyirb.util.ImageLoader;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.obdedex.lib.image.Logger;

public class SortbyDetailActivity extends BaseActivity implements View.OnClickListener{
    private ImageView sort_image, addrImg, telImg;
    private ImageView back;
    private TextView title_text, add_text, phone_text, cent;
    private LinearLayout call_sort, dizhi;
    private String sort_url;
    private String sort_title;
    private String sort_address;
    private Double gPS_X;
    private Double gPS_Y;
    private static final String TAG = "SortbyDetailActivity";
    private SharedPreferences settings;
    private FrameLayout titleBg;
    private String telphoneNum;
    private String[] mforPhone;
    private static final int PERMISSION_CALLPHONE = 0;
    private String themeColor;

    /**
     * The loader is built while the activity object itself is being created, taking the activity
     * as its argument.
     */
    private CacheImageLoader mMyImageLoader = new CacheImageLoader(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sortby_detail);
        settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
        // themeColor comes from this call's return value and initViews parses it, so this call
        // must come first.
        themeColor = initStatueBarColor(R.id.top_view);
        initViews();
        find();
    }

    private void find() {

        sort_url = getIntent().getStringExtra("sort_url");
        Logger.log(TAG, sort_url + ">>sort_url");
        sort_title = getIntent().getStringExtra("sort_title");
        sort_address = getIntent().getStringExtra("sort_address");
        String sort_phone = getIntent().getStringExtra("sort_Phone");
        String sort_detail = getIntent().getStringExtra("sort_detail");
        // A missing coordinate becomes 0, which is then stored as a boxed Double.
        gPS_X = getIntent().getDoubleExtra("GPS_X", 0);
        gPS_Y = getIntent().getDoubleExtra("GPS_Y", 0);
        final View xsview_line3 = findViewById(R.id.xsview_line3);
        // The divider under the address row is hidden together with the row, so no stray line
        // remains.
        if (sort_address == null || sort_address.length() == 0) {
            dizhi.setVisibility(View.GONE);
            xsview_line3.setVisibility(View.GONE);
        }
        final View xsview_line4 = findViewById(R.id.xsview_line4);
        if (sort_phone == null || sort_phone.length() == 0) {
            call_sort.setVisibility(View.GONE);
            xsview_line4.setVisibility(View.GONE);
        }

        if (sort_url != null && sort_url.contains("http://")) {
            mMyImageLoader.loadImage(sort_url, sort_image, true, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoad(Bitmap bit, View view) {
                    // The loaded bitmap is set as the view's background, not its image source.
                    view.setBackgroundDrawable(new BitmapDrawable(bit));
                }
            });
        } else {
            mMyImageLoader.loadImage(sort_url, sort_image, false, new ImageLoader.OnLoadListener() {
                @Override
                public void onLoad(Bitmap bit, View view) {
                    view.setBackgroundDrawable(new BitmapDrawable(bit));
                }
            });
        }

        title_text.setText(sort_title);
        add_text.setText(sort_address);
        phone_text.setText(sort_phone);
        cent.setText(sort_detail);

        dizhi.setOnClickListener(this);
        call_sort.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    private void initViews() {
        titleBg = (FrameLayout) findViewById(R.id.title_bg);
        titleBg.setBackgroundColor(Color.parseColor(themeColor));
        back = (ImageView) findViewById(R.id.sort_byback);
        sort_image = (ImageView) findViewById(R.id.sortdet_dimg);
        title_text = (TextView) findViewById(R.id.title_sorttext);
        dizhi = (LinearLayout) findViewById(R.id.dizhi_sotail);
        addrImg = (ImageView) findViewById(R.id.addr_img);
        addrImg.setColorFilter(Color.parseColor(themeColor));
        telImg = (ImageView) findViewById(R.id.tel_img);
        telImg.setColorFilter(Color.parseColor(themeColor));

        add_text = (TextView) findViewById(R.id.addre_sort);
        call_sort = (LinearLayout) findViewById(R.id.call_sortlay);
        phone_text = (TextView) findViewById(R.id.phone_sshu);
        cent = (TextView) findViewById(R.id.every_sortcent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.sort_byback:
                finish();
                break;
            case R.id.call_sortlay:
                // Only the whole string is trimmed, so "111, 222" gives "111" and " 222". The row
                // is hidden when the phone is empty, so an empty split is not reached from here.
                mforPhone = phone_text.getText().toString().trim().split(",");
                Logger.log(TAG, mforPhone.length + ">mmmmmm");
                mdiglog(mforPhone);
                break;

            case R.id.dizhi_sotail:
                Intent myMapIntent = new Intent(SortbyDetailActivity.this, MyMapActivity.class);
                myMapIntent.putExtra("themeColor", themeColor);
                // GPS_X is passed as the longitude and GPS_Y as the latitude.
                myMapIntent.putExtra("INTENT_LONGITUDE", gPS_X);
                myMapIntent.putExtra("INTENT_LATITUDE", gPS_Y);
                myMapIntent.putExtra("INTENT_SHOP_NAME", sort_title);
                myMapIntent.putExtra("INTENT_SHOP_ADDRESS", sort_address);
                startActivity(myMapIntent);
                break;
            default:
                break;
        }
    }

    private void mdiglog(final String[] aStrings) {

        final Dialog dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.callshop);
        final ListView listView = (ListView) dialog.findViewById(R.id.callshop_listview);
        dialog.setCancelable(true);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // This reads the field mforPhone, not aStrings; from onClick they are the same array. The
        // height is fixed at 0.29 of the screen only for one number, otherwise the layout decides
        // it.
        if (mforPhone.length == 1) {
            lp.height = (int) (display.getHeight() * 0.29); //高度设置为屏幕的0.29
        }
        lp.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        final Button bu_tcell = (Button) dialog.findViewById(R.id.bu_tcell);
        bu_tcell.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {


                dialog.dismiss();//按钮取消dialog
            }
        });

        final ListViewAdapter adapter = new ListViewAdapter(aStrings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Each list entry is one split part, so "111" becomes "tel:111"; toCall later
                // parses this field.
                telphoneNum = "tel:" + adapter.getItem(position);
                // toCall runs through this callback or later through onRequestPermissionsResult,
                // and both read the telphoneNum set just above.
                RequestPermissionUtil.request(SortbyDetailActivity.this, PERMISSION_CALLPHONE, new RequestPermissionUtil.RequestListener() {

                    @Override
                    public void callBack() {
                        toCall();
                    }
                }, Manifest.permission.CALL_PHONE);

            }
        });
    }


    /*
     * 拨号操作
     */
    public void toCall() {
        Intent intent = new Intent();
        // ACTION_CALL dials immediately instead of opening the dialer, which is why CALL_PHONE is
        // requested first.
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse(telphoneNum);
        intent.setData(data);
        startActivity(intent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CALLPHONE) {
            // An empty grantResults array counts as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                toCall();
            } else {
                Toast.makeText(this, "您未赋予权限，拨打功能不能使用", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes go to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    class ViewHolder {
        TextView listitemte;
    }

    /**
     * Shows each split phone string as one text row in the call dialog.
     */
    public class ListViewAdapter extends BaseAdapter {

        private String[] calls;
        private int index;

        public ListViewAdapter(String[] s) {

            this.calls = s;

        }

        @Override
        public int getCount() {
            return this.calls.length;
        }

        @Override
        public Object getItem(int position) {
            return this.calls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setMySelection(int pi) {
            index = pi;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getApplicationContext(), R.layout.callshop_item, null);
                viewHolder = new ViewHolder();
                viewHolder.listitemte = (TextView) convertView.findViewById(R.id.call_shopitem);
                convertView.setTag(viewHolder);
            }
            viewHolder.listitemte.setText(this.calls[position]);

            return convertView;
        }
    }
}
