/*
 * Starts a WeChat payment for one order without setting any layout of its own. onCreate registers
 * the WeChat API, reads the order id from the intent and requests prepay data from the server. On
 * success the returned fields are copied into a PayReq that is sent through the SDK. The reply's
 * order id and a flag are then stored in static fields of Constants, and the activity finishes.
 */
package com.raltetix.news.zunyirb.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.data.PrepayParam;
import com.raltetix.news.zunyirb.net.data.PayInfoResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;

import java.net.URL;

public class FinalPayActivity extends BaseActivity {
	private static final String TAG = "FinalPayActivity";
	private IWXAPI api;
	private String payorder_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(FinalPayActivity.this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		payorder_id = getIntent().getStringExtra("OrderID");
		// Registration above happens first because the task's onPostExecute calls api.sendReq on
		// the same api object.
		new OrderRequestTask().execute();
	}
	
	private class OrderRequestTask extends AsyncTask<URL, Void, PayInfoResult>{

		@Override
		protected PayInfoResult doInBackground(URL... params) {
			HttpRequester request = new HttpRequester(FinalPayActivity.this, 4);
			PrepayParam param = new PrepayParam();
			param.setOrderID(payorder_id);
			// The pay way is fixed to WX, matching the WeChat request that is built from the
			// reply.
			param.setPayWay("WX");
			param.setToken(AppContents.getUserInfo().getSessionId());
			PayInfoResult prePayResult = request.request("https://api.newsapp.example/api/Pay/PrePay", param, PayInfoResult.class);
			return prePayResult;
		}
		
		@Override
		protected void onPostExecute(PayInfoResult result) {
			super.onPostExecute(result);
			// A null result shows nothing and leaves this screen open.
			if (result != null) {
				// Codes are checked in order. Zero is success. Next come codes whose value divided
				// by 10000 is 4: for example, 40001 / 10000 gives 4 by integer division, so a
				// login prompt shows and the screen stays open. Any other code closes the screen
				// only when its message is non-empty.
				if (result.getCode() == 0) {
					Logger.log(TAG, result.toString()+"??????????????");
					String AppId = result.getData().getAppId();
					String MchId = result.getData().getMch_Id();
					String PrePayId = result.getData().getPrePayID();
					String NonceStr = result.getData().getNonce_Str();
					String TimeStamp = result.getData().getTime_Stamp();
					String Package = result.getData().getPackage();
					String Sign = result.getData().getSign();
					String orderId = result.getData().getOrderID();

					PayReq req = new PayReq();
					req.appId = AppId;
					req.partnerId = MchId;
					req.prepayId = PrePayId;
					req.nonceStr = NonceStr;
					req.timeStamp = String.valueOf(TimeStamp);
					req.packageValue = Package;
					req.sign = Sign;
					api.sendReq(req);
					// The order id stored here comes from the server reply, not from payorder_id,
					// and it is written together with flag 2 before finish.
					Constants.SIGNUP_ORDERID = orderId;
					Constants.SIGNUP_FLAG = "2";
					finish();
				}else if (result.getCode()/10000 == 4){
					Toast.makeText(FinalPayActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
				}else if(result.getCode() != 0){
					if (result.getMessage().length() > 0) {
						Toast.makeText(FinalPayActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						finish();
					}
					
				}
			}
			
		}

	}

}
