/*
 * Shows the signed-in user's orders in a paged, pull-to-refresh list and sends each order to a
 * screen chosen by its numeric status. A pull-to-refresh runs FeedbackTask as a header task, which
 * resets the page counter and clears the list. A load-more runs it as a non-header task, which
 * appends the next page of 15. The adapter reads the shared mList. Each successful non-empty page
 * also replaces the temp list of payment ways, which both the payment dialog and the unpaid-order
 * screen read. The order to pay reaches the dialog through the shangquan_OrderID1 field, which
 * must be set before dialogsq runs.
 */
package com.raltetix.news.zunyirb.tcact;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.FinalPayActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.ZhiFuBaoPayActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.PayBackPararm;
import com.raltetix.news.zunyirb.order.FailReturnMoney;
import com.raltetix.news.zunyirb.order.ItemCommentDetail;
import com.raltetix.news.zunyirb.order.NeedFuKuan;
import com.raltetix.news.zunyirb.order.NotUseActivityDetail;
import com.raltetix.news.zunyirb.order.OrderClosedDetailActivity;
import com.raltetix.news.zunyirb.order.OutCommentActivity;
import com.raltetix.news.zunyirb.order.RefundActivity;
import com.raltetix.news.zunyirb.order.SuccessPinLun;
import com.raltetix.news.zunyirb.result.AllOrderJson;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class AllOrderList extends BaseActivity {
    /**
     * Holds the child views of one inflated row, so a recycled row skips the findViewById lookups
     * on later bindings.
     */
    class ViewHoler {
        public TextView havause;
        public TextView nowdetail;
        public ImageView orderimage;
        public TextView ordername;
        public ImageView pingjia;
        public TextView textamount;
        public TextView orderprice;
    }

    /**
     * Adapter that reads mList from the enclosing activity directly, so every change to that list
     * must be followed by notifyDataSetChanged on the UI thread. The item id is simply the
     * position.
     */
    public class DollarAdapter extends BaseAdapter {
        public DollarAdapter() {
        }

        public int getCount() {
            return AllOrderList.this.mList.size();
        }

        public AllOrderJson.Data.SecondData getItem(int i) {
            return AllOrderList.this.mList.get(i);

        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Binds one order row. The status branches decide which of the three status views are
         * visible and what the action image does. The name, price, count and picture are then
         * filled in the same way for every status.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHoler viewHoler;
            // The list hands back a previously used row when one is free. In that case the holder
            // comes from the view tag instead of inflating my_neworder_item again.
            if (view == null) {
                viewHoler = new ViewHoler();
                view = View.inflate(AllOrderList.this, R.layout.my_neworder_item, null);
                viewHoler.orderimage = (ImageView) view.findViewById(R.id.tp_orderim);
                viewHoler.ordername = (TextView) view.findViewById(R.id.ordername_textitem);
                viewHoler.orderprice = (TextView) view.findViewById(R.id.textorderprice);
                viewHoler.textamount = (TextView) view.findViewById(R.id.order_textamount);
                viewHoler.nowdetail = (TextView) view.findViewById(R.id.text_nowdetail);
                viewHoler.havause = (TextView) view.findViewById(R.id.textview_havause);
                viewHoler.pingjia = (ImageView) view.findViewById(R.id.havapingjia);
                view.setTag(viewHoler);
            } else {
                viewHoler = (ViewHoler) view.getTag();
            }


            // The theme color is applied on every binding because a recycled row may still carry
            // settings from whatever order it showed before.
            viewHoler.nowdetail.setTextColor(Color.parseColor(themeColor));
            final AllOrderJson.Data.SecondData datashangquan = getItem(i);
            // Each branch sets visibility on the status views itself, because a reused row keeps
            // the visibility and image of the order it last showed. For example, a row that last
            // showed status 2 still has its action image visible until a branch hides it.
            int status = datashangquan.getOrderStatus();
            if (status == 0) {
                // Binding also records the order ID here, so after a pass over the list the field
                // holds the last unpaid row that was bound. The click handler below overwrites it
                // before opening the dialog.
                shangquan_OrderID1 = datashangquan.getOrderID();
                viewHoler.havause.setVisibility(View.INVISIBLE);
                viewHoler.nowdetail.setVisibility(View.INVISIBLE);
                viewHoler.pingjia.setVisibility(View.VISIBLE);
                viewHoler.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.certfukuang));

                viewHoler.pingjia.setColorFilter(Color.parseColor(themeColor));

                viewHoler.pingjia.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Pay for the order of this row, not the last unpaid row that was bound
                        shangquan_OrderID1 = datashangquan.getOrderID();
                        dialogsq();
                    }
                });
            } else if (status == -1) {
                viewHoler.havause.setVisibility(View.INVISIBLE);
                viewHoler.nowdetail.setVisibility(View.VISIBLE);
                viewHoler.pingjia.setVisibility(View.INVISIBLE);
                viewHoler.nowdetail.setText(getResources().getString(R.string.hasclosed));
            } else if (status == 1) {
                // This is the only branch that uses GONE rather than INVISIBLE for the action
                // image, so here the image also gives up its layout space.
                viewHoler.pingjia.setVisibility(View.GONE);
                viewHoler.havause.setVisibility(View.VISIBLE);
                viewHoler.havause.setText("券号:" + datashangquan.getExtractionCode());
                viewHoler.havause.setTextColor(getResources().getColor(R.color.fontcolor));
                viewHoler.nowdetail.setVisibility(View.VISIBLE);
                viewHoler.nowdetail.setText(getResources().getString(R.string.weishiyong));
            } else if (status == 2) {
                viewHoler.pingjia.setVisibility(View.VISIBLE);
                viewHoler.havause.setVisibility(View.VISIBLE);
                viewHoler.havause.setText(getResources().getString(R.string.yisyong));
                viewHoler.havause.setTextColor(getResources().getColor(R.color.fontcolor));
                viewHoler.nowdetail.setVisibility(View.INVISIBLE);
                viewHoler.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.certpinglun));
                viewHoler.pingjia.setColorFilter((Color.parseColor(themeColor)));
                viewHoler.pingjia.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(AllOrderList.this, OutCommentActivity.class);
                        intent.putExtra("spname", datashangquan.getOrderName());
                        intent.putExtra("SalesIdx", datashangquan.getSalesIdx());
                        intent.putExtra("Comment_OrderID", datashangquan.getOrderID());
                        AllOrderList.this.startActivityForResult(intent, 0);
                    }
                });
            } else if (status == -3) {
                viewHoler.pingjia.setVisibility(View.INVISIBLE);
                viewHoler.havause.setVisibility(View.VISIBLE);
                viewHoler.havause.setText("券号:" + datashangquan.getExtractionCode());
                viewHoler.havause.setTextColor(getResources().getColor(R.color.fontcolor));
                viewHoler.nowdetail.setVisibility(View.VISIBLE);
                viewHoler.nowdetail.setText(getResources().getString(R.string.hasingsuccess));
            } else if (status == -2) {

                viewHoler.pingjia.setVisibility(View.INVISIBLE);
                viewHoler.havause.setVisibility(View.VISIBLE);
                viewHoler.havause.setText("券号:" + datashangquan.getExtractionCode());
                viewHoler.havause.setTextColor(getResources().getColor(R.color.fontcolor));
                viewHoler.nowdetail.setVisibility(View.VISIBLE);
                viewHoler.nowdetail.setText(getResources().getString(R.string.intkuang));
            } else if (status == -4) {
                viewHoler.pingjia.setVisibility(View.INVISIBLE);
                viewHoler.havause.setVisibility(View.VISIBLE);
                viewHoler.havause.setText("券号:" + datashangquan.getExtractionCode());
                viewHoler.havause.setTextColor(getResources().getColor(R.color.fontcolor));
                viewHoler.nowdetail.setVisibility(View.VISIBLE);
                viewHoler.nowdetail.setText(getResources().getString(R.string.tksb));
            } else if (status == 3) {
                // Status 3 shows its own image with no theme tint. The image is made
                // non-clickable, so a click listener left over from a status 0 or 2 binding on the
                // same recycled row does not fire.
                viewHoler.pingjia.setVisibility(View.VISIBLE);
                viewHoler.pingjia.clearColorFilter();
                viewHoler.pingjia.setClickable(false);
                viewHoler.havause.setVisibility(View.VISIBLE);
                viewHoler.havause.setText(getResources().getString(R.string.yisyong));
                viewHoler.havause.setTextColor(getResources().getColor(R.color.fontcolor));
                viewHoler.nowdetail.setVisibility(View.INVISIBLE);
                viewHoler.pingjia.setImageDrawable(getResources().getDrawable(R.drawable.yip_lun));
            }
            // Glide loads the order picture asynchronously, tied to this activity. It crops the
            // picture to fill the ImageView of the current row.
            Glide.with(AllOrderList.this)
                    .load(datashangquan.getImage())
                    .centerCrop()
                    .into(viewHoler.orderimage);

            viewHoler.ordername.setText(datashangquan.getOrderName());
            viewHoler.orderprice.setText("￥" + datashangquan.getPrice());
            viewHoler.textamount.setText("数量:" + datashangquan.getCount());
            return view;
        }
    }

    /**
     * all_pay, single_wx and single_zfb are set in dialogsq from the size and content of temp.
     * They decide which payment icons get click listeners.
     */
    private boolean all_pay;
    private boolean fag = false;
    private Dialog dialog;
    /**
     * Backing list for the adapter. A header load clears it and each successful non-empty page
     * appends to it.
     */
    private List<AllOrderJson.Data.SecondData> mList = new ArrayList<>();
    private IWXAPI api;
    private FeedbackTask getfeedbacktask;
    private DollarAdapter mDollarAdapter;
    /**
     * Number of pages already requested. FeedbackTask advances it in the background and steps it
     * back on failure, and onPostExecute compares it with mTotalPage to stop loading more.
     */
    private int mCurrentPageIndex;
    private ListView mDollarListView;
    /**
     * Total page count reported by the server. It is only updated when a page comes back with
     * data, so it stays 0 until the first non-empty page arrives.
     */
    private long mTotalPage;
    private View no_content;
    /**
     * Payment ways reported by the server with the last successful page. The dialog checks for the
     * values "zfb" and "wx", and the same list is passed to NeedFuKuan as the PayWay extra.
     */
    private ArrayList<String> temp = new ArrayList<>();
    private SharedPreferences setting;
    /**
     * 下拉刷新上拉加载更多的刷新控件
     */
    private SmartRefreshLayout smartRefreshLayout;

    private boolean single_wx;
    private boolean single_zfb;

    /**
     * Order ID that the payment dialog's buttons send on. It is set from the clicked row just
     * before dialogsq is called.
     */
    private String shangquan_OrderID1;

    private String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allorder_list);
        // Reads the saved ThemeColor string, falling back to #e76414. It must be a string that
        // Color.parseColor accepts, because the adapter and the dialog parse it each time they use
        // it.
        setting = getSharedPreferences("PrefsFile", 0);
        themeColor = setting.getString("ThemeColor", "#e76414");
        initViews();
    }

    private void initViews() {
        no_content = (View) findViewById(R.id.no_content);
        mDollarListView = (ListView) findViewById(R.id.orderall_list);
        // Creates and registers the WeChat SDK handle that the payment dialog later uses to check
        // whether the app is installed and supports payment.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        init();
    }

    private void init() {
        mDollarAdapter = new DollarAdapter();
        this.mDollarListView.setAdapter(this.mDollarAdapter);
        find();
    }

    private void find() {
        // Opens a detail screen chosen by the order status of the tapped row. Only status 2 uses
        // startActivityForResult with request code 0, so returning from that screen can trigger a
        // reload in onActivityResult.
        this.mDollarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View parentView, int position, long id) {
                AllOrderJson.Data.SecondData datashangquan = (AllOrderJson.Data.SecondData) parent.getItemAtPosition(position);
                if (datashangquan != null) {
                    int status = datashangquan.getOrderStatus();
                    if (status == 0) {
                        Intent intent = new Intent(AllOrderList.this, NeedFuKuan.class);
                        intent.putExtra("OrderID", datashangquan.getOrderID());
                        // The unpaid-order screen gets the payment ways from the last loaded page.
                        // Before any page has loaded, this list is empty.
                        intent.putStringArrayListExtra("PayWay", temp);
                        AllOrderList.this.startActivity(intent);
                    } else if (status == -1) {
                        Intent intent2 = new Intent(AllOrderList.this, OrderClosedDetailActivity.class);
                        intent2.putExtra("OrderID", datashangquan.getOrderID());
                        AllOrderList.this.startActivity(intent2);
                    } else if (status == -3) {
                        Intent intent3 = new Intent(AllOrderList.this, HasTuiMoneyAct.class);
                        intent3.putExtra("OrderID", datashangquan.getOrderID());
                        AllOrderList.this.startActivity(intent3);
                    } else if (status == -2) {
                        Intent intent4 = new Intent(AllOrderList.this, RefundActivity.class);
                        intent4.putExtra("OrderID", datashangquan.getOrderID());
                        AllOrderList.this.startActivity(intent4);
                    } else if (status == 2) {
                        Intent intent5 = new Intent(AllOrderList.this, ItemCommentDetail.class);
                        intent5.putExtra("OrderID", datashangquan.getOrderID());
                        AllOrderList.this.startActivityForResult(intent5, 0);
                    } else if (status == 1) {
                        Intent intent6 = new Intent(AllOrderList.this, NotUseActivityDetail.class);
                        intent6.putExtra("OrderID", datashangquan.getOrderID());
                        AllOrderList.this.startActivity(intent6);
                    } else if (status == -4) {
                        Intent intent7 = new Intent(AllOrderList.this, FailReturnMoney.class);
                        intent7.putExtra("OrderID", datashangquan.getOrderID());
                        AllOrderList.this.startActivity(intent7);
                    } else if (status == 3) {
                        Intent intent8 = new Intent(AllOrderList.this, SuccessPinLun.class);
                        intent8.putExtra("OrderID", datashangquan.getOrderID());
                        AllOrderList.this.startActivity(intent8);
                    }
                }
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Starts the first load through the refresh path, so the list comes up with a header load
        // and page 1.
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh turns load-more back on, because onPostExecute turns it off once the
                // page counter reaches the total page count.
                smartRefreshLayout.setEnableLoadMore(true);
                updateList();
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // A non-header task keeps mCurrentPageIndex as it is, so it asks for the page
                // after the last one counted.
                getfeedbacktask = new FeedbackTask(false);
                getfeedbacktask.execute(new Boolean[0]);
            }
        });

    }

    /**
     * Reloads from page 1 through a header task. The task's constructor resets the page counter
     * before the request is sent.
     */
    private void updateList() {
        getfeedbacktask = new FeedbackTask(true);
        getfeedbacktask.execute(new Boolean[0]);
    }

    /**
     * Builds and shows the payment dialog for shangquan_OrderID1. Each icon is either enabled with
     * a listener or greyed out, depending on the payment ways in temp.
     */
    private void dialogsq() {
        dialog = new Dialog(this, R.style.dia);
        dialog.setContentView(R.layout.activity_paydialog);
        dialog.setCancelable(true);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is sized from the screen. For example, on a 1080 by 1920 display it becomes
        // 972 wide and 864 high, that is 90 percent of the width and 45 percent of the height,
        // with the casts cutting off any fraction.
        lp.height = (int) (display.getHeight() * 0.45);
        lp.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        TextView textView_dia = (TextView) dialog.findViewById(R.id.chose);
        textView_dia.setTextColor(Color.parseColor(themeColor));
        ImageView zfb = (ImageView) dialog.findViewById(R.id.zfb_pay);
        ImageView wxpay = (ImageView) dialog.findViewById(R.id.WXPay);
        // One payment way colours only that icon and greys the other, two colour both, and none
        // greys both. The flags are instance fields, so any case that matches no branch keeps the
        // values from the previous time the dialog was opened.
        if (temp != null) {
            int size = temp.size();
            if (size == 1) {
                String paytpye = temp.get(0);
                if (paytpye != null) {
                    if (paytpye.equals("zfb")) {
                        zfb.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
                        wxpay.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
                        single_zfb = true;
                        single_wx = false;
                        all_pay = false;
                    } else if (paytpye.equals("wx")) {
                        wxpay.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
                        zfb.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
                        single_wx = true;
                        single_zfb = false;
                        all_pay = false;
                    }
                }
            } else if (size == 2) {
                zfb.setImageDrawable(getResources().getDrawable(R.drawable.zhifubao));
                wxpay.setImageDrawable(getResources().getDrawable(R.drawable.weixin));
                all_pay = true;
                single_wx = true;
                single_zfb = true;
            } else if (size == 0) {
                wxpay.setImageDrawable(getResources().getDrawable(R.drawable.weixinhuise));
                zfb.setImageDrawable(getResources().getDrawable(R.drawable.zhifubaohuise));
                all_pay = false;
                single_wx = false;
                single_zfb = false;
            }
        }
        // A listener is attached only when this way is allowed, so a greyed icon does nothing when
        // tapped. Both buttons close the dialog before starting the payment screen.
        if (single_zfb || all_pay) {
            zfb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fag = false;
                    dialog.dismiss();
                    Intent intent_zfb = new Intent(AllOrderList.this, ZhiFuBaoPayActivity.class);
                    intent_zfb.putExtra("OrderID", shangquan_OrderID1);
                    startActivity(intent_zfb);
                }
            });
        }
        ((ImageView) dialog.findViewById(R.id.query)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (single_wx || all_pay) {
            wxpay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fag = true;
                    dialog.dismiss();
                    // Before opening the payment screen, the WeChat SDK is asked whether the app
                    // is installed and whether its API level reaches PAY_SUPPORTED_SDK_INT. If
                    // either check fails, only a toast is shown.
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(AllOrderList.this, "请检查是否安装微信", Toast.LENGTH_SHORT).show();
                    } else if (api.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                        Toast.makeText(AllOrderList.this, "当前版本不支持支付功能", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent_wxpay = new Intent(AllOrderList.this, FinalPayActivity.class);
                        intent_wxpay.putExtra("OrderID", shangquan_OrderID1);
                        startActivity(intent_wxpay);
                    }
                }
            });
        }
    }

    /**
     * Request code 0 is shared by the comment screen, the comment-detail screen and the login
     * screen. Whichever of them returns, result code 6 reloads the list from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = getIntent();
        // When the result code is not 6, the Result extra is read with a default of 101, and only
        // a value of 10 causes a reload.
        if (requestCode == 0 && resultCode == 6) {
            updateList();
        } else if (requestCode == 0) {
            int result = intent.getIntExtra("Result", 101);
            if (result == 10) {
                updateList();
            }
        }

    }

    /**
     * Fetches one page of orders from QueryUserOrders in the background, then merges it into mList
     * on the UI thread. isHeader decides whether the page replaces the list or is appended to it.
     */
    private class FeedbackTask extends AsyncTask<Boolean, Void, AllOrderJson> {
        private int backcode;
        private boolean isHeader;

        @Override
        protected AllOrderJson doInBackground(Boolean... params) {
            HttpRequester httpRequester = new HttpRequester(AllOrderList.this, 4);
            PayBackPararm param = new PayBackPararm();
            param.setToken(AppContents.getUserInfo().getSessionId());
            param.setNewspaperGroupIdx("2414");
            param.setPage(mCurrentPageIndex + 1);
            param.setPageSize(15);
            // The page index is advanced inside doInBackground, so the page sent is always one
            // past the pages already shown. A header task resets it to 0 in its constructor, so it
            // requests page 1 and leaves the index at 1. Each load-more task then asks for page 2,
            // 3 and so on. The index moves forward even when the page is empty; onPostExecute steps
            // it back when the request fails, so that page is asked for again.
            mCurrentPageIndex = mCurrentPageIndex + 1;
            param.setType(0);
            return httpRequester.request("https://cmsapi.example/api/Pay/QueryUserOrders", param, AllOrderJson.class);
        }

        /**
         * The reset runs when the task is created on the UI thread, before execute. That way
         * doInBackground sees 0 and requests page 1.
         */
        public FeedbackTask(boolean isHeader) {
            this.isHeader = isHeader;
            if (this.isHeader) {
                mCurrentPageIndex = 0;
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread. It ends the refresh or load-more animation, merges the page,
         * switches between the list and the empty view, and decides whether more pages may be
         * loaded.
         */
        protected void onPostExecute(AllOrderJson result) {
            super.onPostExecute(result);
            // Codes are grouped by their ten-thousands digit. A code from 0 to 9999 divides to 0
            // and counts as success. For example, a code of 40001 divides to 4, fails, and steps
            // the page counter back by one.
            if (result == null || result.getCode() / 10000 != 0) {
                mCurrentPageIndex = mCurrentPageIndex - 1;
            }
            // A header load clears the list even when its request failed. So a failed refresh
            // leaves the list empty and shows the empty view if the device is online.
            if (isHeader) {
                mList.clear();
                mDollarAdapter.notifyDataSetChanged();
                smartRefreshLayout.finishRefresh(100);
            } else {
                smartRefreshLayout.finishLoadMore(100);
            }
            if (result != null) {
                backcode = result.getCode();
                if ((backcode / 10000) == 0) {
                    // An empty page changes neither the list, the total page count nor the payment
                    // ways.
                    int dateSize = result.getData().getData().size();
                    if (dateSize > 0) {
                        mList.addAll(result.getData().getData());
                        mTotalPage = result.getData().getAllPage();
                        // The payment ways are replaced rather than added to, so the list keeps
                        // only the set from the latest non-empty page.
                        if (temp != null && temp.size() > 0) {
                            temp.clear();
                        }
                        List<String> myTemp = result.getData().getPayWays();
                        temp.addAll(myTemp);
                        mDollarAdapter.notifyDataSetChanged();
                    }
                } else if ((backcode / 10000) == 4) {
                    Toast.makeText(AllOrderList.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AllOrderList.this, LoginActivity.class);
                    AllOrderList.this.startActivityForResult(intent, 0);
                    AllOrderList.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    Toast.makeText(AllOrderList.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            // The empty view is shown only when the device is connected. When offline, the views
            // keep their visibility and the toast at the end reports the network instead.
            if (mList == null || mList.size() == 0) {
                if (NetUtils.isConnected(AllOrderList.this)) {
                    no_content.setVisibility(View.VISIBLE);
                    mDollarListView.setVisibility(View.GONE);
                }
            } else {
                no_content.setVisibility(View.GONE);
                mDollarListView.setVisibility(View.VISIBLE);
            }
            // Load-more stops once the counted pages reach the total. For example, with allPage 3
            // the third page leaves the counter at 3, and 3 >= 3 turns it off. If the first page
            // is empty the total is still 0, so 1 >= 0 also turns it off.
            if (mCurrentPageIndex >= mTotalPage) {
                smartRefreshLayout.setEnableLoadMore(false);

            }
            // The connection check runs after every load, whether it succeeded or not, so a toast
            // appears whenever the device is offline when the task ends.
            if (!NetUtils.isConnected(AllOrderList.this)) {
                MyToast.showToast(AllOrderList.this, "网络不给力！").show();
            }
        }
    }
}
