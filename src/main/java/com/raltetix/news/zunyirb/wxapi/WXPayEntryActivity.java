/*
 * Receives the outcome of a WeChat payment. The launching intent is passed to the SDK's
 * handleIntent in both onCreate and onNewIntent, and the SDK then calls back into onResp. On
 * success it saves a paid flag, opens a follow-up screen chosen from sign-up values held in static
 * Constants fields, finishes, and resets those fields. Other result codes show a toast or a
 * confirmation dialog. The static sign-up fields must be filled before payment starts, because
 * they are the only order data this class reads.
 */
package com.raltetix.news.zunyirb.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.test.RePayResAct;
import com.raltetix.news.zunyirb.test.SignUpPaySuccessActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.obdedex.lib.image.Logger;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	private IWXAPI api;
	private Dialog dialog1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses the SDK payload and dispatches to onReq or onResp with this activity
        // as the handler.
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that getIntent reflects the newest delivery when the
		// activity is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Logger.debug(TAG, "onPayFinish, errCode = " + resp.errCode);
		// Result code 0 is the success path; -1 and -2 are handled below, and any other code is
		// ignored, leaving the activity open.
		if(resp.errCode == 0){
			  // Mode 0 is Context.MODE_PRIVATE.
			  SharedPreferences sharedata = getSharedPreferences("PrefsFile", 0); //存储 
	  	      SharedPreferences.Editor localEditor = sharedata.edit();   
	  	      localEditor.putBoolean("isPay",true);
	  	      // commit writes synchronously, so the flag is already on disk before the next screen
	  	      // starts.
	  	      localEditor.commit();
	  	      // SIGNUP_FLAG "2" opens the repayment screen with only the order id, and "1" opens
	  	      // the success screen with the full sign-up details; any other value opens nothing.
	  	      if(Constants.SIGNUP_FLAG.equals("2")){
	  	    	  Intent intent = new Intent(this, RePayResAct.class);
	  	    	  intent.putExtra("OrderID", Constants.SIGNUP_ORDERID);
	  	    	  startActivity(intent);
	  	      }else if(Constants.SIGNUP_FLAG.equals("1")){
	  	    	Intent intent = new Intent(this, SignUpPaySuccessActivity.class);
				intent.putExtra("OrderID", Constants.SIGNUP_ORDERID);
				intent.putExtra("ActivitName", Constants.SIGNUP_ACTIVITYNAME);
			    intent.putExtra("ActivityDescription", Constants.SIGNUP_DESCRIPTION);
			    intent.putExtra("ImageUrl", Constants.SIGNUP_IMAGEURL);
			    intent.putExtra("Fine_Url", Constants.SIGNUP_FINEURL);
			    intent.putExtra("ActionId", Constants.SIGNUP_ACTIONID); 
				startActivity(intent);
	  	      }
	  	      // The statics are cleared after the intents are built, because their extras have
	  	      // already copied the current values.
	  	      this.finish();
	  	      Constants.SIGNUP_ORDERID = ""; 
	  	      Constants.SIGNUP_FLAG = ""; 
	  	      Constants.SIGNUP_ACTIVITYNAME = ""; 
	  	      Constants.SIGNUP_DESCRIPTION = ""; 
	  	      Constants.SIGNUP_IMAGEURL = ""; 
	  	      Constants.SIGNUP_FINEURL = ""; 
	  	      Constants.SIGNUP_ACTIONID = 0; 
		}else if(resp.errCode == -1){
			// For -1, a short toast is shown and the activity closes without touching the saved
			// flag.
			Toast.makeText(this, "已取消支付", Toast.LENGTH_SHORT).show();
			this.finish();
		}else if(resp.errCode == -2){
			// For -2, the activity stays open behind a dialog until its button is pressed.
			dialog();
		}
	}
	
	/**
	 * Each call builds a new dialog and overwrites dialog1, sized to 80% of the screen width and
	 * 27% of its height. For example, on a 1080x1920 display it is 864 by 518 pixels, because 1920
	 * * 0.27 = 518.4 is truncated by the int cast.
	 */
	private void dialog(){
		dialog1 = new Dialog(this, R.style.dia);
		dialog1.setContentView(R.layout.cellpay_layout);
		dialog1.setCancelable(true);
		// 获取屏幕宽高
		Display dismetric = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
		lp.height = (int) (dismetric.getHeight() * 0.27);
		lp.width = (int) (dismetric.getWidth() * 0.8);
		dialog1.getWindow().setAttributes(lp);

		dialog1.show();
		Button sure = (Button) dialog1.findViewById(R.id.buttonsure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				WXPayEntryActivity.this.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Pressing back also opens the dialog, and the key event is still passed on to the default
		// handling.
		if (keyCode == event.KEYCODE_BACK) {
			dialog();
		}
		return super.onKeyDown(keyCode, event);
	}
}
