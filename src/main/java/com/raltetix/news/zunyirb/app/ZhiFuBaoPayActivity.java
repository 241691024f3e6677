/*
 * Starts an Alipay payment for the order id passed in the intent extra "OrderID". OrderRequestTask
 * asks the server's PrePay endpoint for order info in the background, calls the Alipay SDK
 * synchronously on that same thread, and posts the raw SDK result to mHandler. mHandler turns the
 * result status into either the payment result screen or a toast, and each of its status branches
 * finishes this activity. Server failures are handled instead in onPostExecute.
 */
package com.raltetix.news.zunyirb.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.PayZhiFuBaoResult;
import com.raltetix.news.zunyirb.data.PrepayParam;
import com.raltetix.news.zunyirb.test.RePayResAct;
import com.alipay.sdk.app.PayTask;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class ZhiFuBaoPayActivity extends BaseActivity {
    private static final int SDK_PAY_FLAG = 1;
    private ProgressDialog mProgressDialog;
    private static final String TAG = "ZhiFuBaoPayActivity";
    /**
     * Read in onCreate, then sent in the PrePay request and passed on to RePayResAct after a
     * successful payment.
     */
    private String payorder_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With an empty session id the login screen opens for a result, but the order request
        // below starts right away with the session id current at that moment.
        if (AppContents.getUserInfo().getSessionId().length() == 0) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivityForResult(loginIntent, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

        }

        payorder_id = getIntent().getStringExtra("OrderID");

        new OrderRequestTask().execute();

    }


    /**
     * 产生支付连接结果。
     */
    private class OrderRequestTask extends AsyncTask<URL, Void, PayZhiFuBaoResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected PayZhiFuBaoResult doInBackground(URL... urls) {
            HttpRequester requester = new HttpRequester(ZhiFuBaoPayActivity.this, 4);

            PrepayParam param = new PrepayParam();
            param.setOrderID(payorder_id);
            param.setPayWay("ZFB");
            param.setToken(AppContents.getUserInfo().getSessionId());


            // Posts the order id, pay way "ZFB" and session token, and parses the reply into
            // PayZhiFuBaoResult.
            PayZhiFuBaoResult result = requester.request(
                    "https://cmsapi.example/api/Pay/PrePay",
                    param,
                    PayZhiFuBaoResult.class);

            // Payment starts only when the server answers with code 0; other replies go straight
            // to onPostExecute.
            if (result != null&&result.getCode()==0) {
                Logger.log(TAG, result.toString() + "??????????????");

                final String orderInfo = result.getData().getPackage();

                // 在当前后台线程中同步调用支付
                PayTask alipay = new PayTask(ZhiFuBaoPayActivity.this);
                // pay blocks until the Alipay flow returns, which is why it runs in doInBackground
                // rather than on the main thread.
                String payResult = alipay.pay(orderInfo);

                // The raw result string goes to mHandler, so the outcome is handled on the main
                // thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = payResult;
                mHandler.sendMessage(msg);

            }

            // The result is returned even after paying; with code 0, onPostExecute does nothing
            // and mHandler decides the outcome.
            return result;
        }

        @Override
        protected void onPostExecute(PayZhiFuBaoResult result) {
            super.onPostExecute(result);
            if (result != null){

                // A nonzero code with an empty message leaves the activity open with no toast.
                if (result.getCode()!=0&&result.getMessage().length()>0) {
                    Toast.makeText(ZhiFuBaoPayActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
                    finish();

                }
            }else {
                Toast.makeText(ZhiFuBaoPayActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there,
     * where toasts and startActivity are called.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Statuses are compared as strings; "9000" opens RePayResAct with the same
                    // order id, and each other listed status shows its own toast before finishing.
                    if (resultStatus.equals("9000")){
                        Intent intent = new Intent(ZhiFuBaoPayActivity.this, RePayResAct.class);
                        intent.putExtra("OrderID", payorder_id);
                        startActivity(intent);
                        finish();
                    }
                    else if (resultStatus.equals("8000")){
                        Toast.makeText(ZhiFuBaoPayActivity.this,"支付结果确认中",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else if (resultStatus.equals("6002")){
                        Toast.makeText(ZhiFuBaoPayActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    else if (resultStatus.equals("6001")){
                        Toast.makeText(ZhiFuBaoPayActivity.this,"支付取消",Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(ZhiFuBaoPayActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

}
