/*
 * Shows the result of a paid sign-up and offers sharing. onCreate reads the order ID, share texts,
 * image URL, share link and action ID from the launching intent, then starts PaySignupTask, which
 * fetches the payment details. On success it fills pay method, amount, name with a gender marker,
 * head count, phone and message, and stores the order-detail URL that the detail button needs
 * before it does anything. The share button opens a sheet whose six targets each build a SharePage
 * from the intent values, and onActivityResult passes results on to UMShareAPI.
 */
package com.raltetix.news.zunyirb.test;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.SignUpDetailWebActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.PayResInfoParam;
import com.raltetix.news.zunyirb.newparam.SignUpZhiFuOver;
import com.raltetix.news.zunyirb.page.TransactionMainTabAct;
import com.obdedex.lib.communication.http.HttpRequester;
import com.umeng.socialize.UMShareAPI;

import java.net.URL;

public class SignUpPaySuccessActivity extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "SignUpPaySuccessActivity";
	private ImageView back;
	private FrameLayout titleBg;

	private TextView complete, payway, money, name, count, phone, message;

	private Button share, detail;
	private String morderId;
	private Dialog dialog;
	private String OrderDetailUrl;// 跳转的URL
	private String activityName, activityDescription, imageurl;// 分享需要的内容
	private String fine_Url;
	private int Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView; Android throws if it comes
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signup_success);
		findViewById(R.id.layout_All);
		initStatueBarColor(R.id.top_view, "#2E2E2E");
		morderId = getIntent().getStringExtra("OrderID");
		activityName = getIntent().getStringExtra("ActivitName");
		activityDescription = getIntent().getStringExtra("ActivityDescription");
		imageurl = getIntent().getStringExtra("ImageUrl");
		fine_Url = getIntent().getStringExtra("Fine_Url");
		// Falls back to 0 when the intent carries no ActionId; it reaches SharePage as a string.
		Id = getIntent().getIntExtra("ActionId", 0);
		initViews();

		// Started after initViews, so onPostExecute finds the text views already assigned.
		new PaySignupTask().execute();

	}

	private void initViews() {
		back = (ImageView) findViewById(R.id.signup_back);
		complete = (TextView) findViewById(R.id.text_complete);
		payway = (TextView) findViewById(R.id.text_payway);
		money = (TextView) findViewById(R.id.text_money);
		name = (TextView) findViewById(R.id.text_name);
		count = (TextView) findViewById(R.id.text_count);
		phone = (TextView) findViewById(R.id.text_phone);
		message = (TextView) findViewById(R.id.text_message);
		share = (Button) findViewById(R.id.button_share);
		detail = (Button) findViewById(R.id.button_detail);

		back.setOnClickListener(this);
		complete.setOnClickListener(this);
		share.setOnClickListener(this);
		detail.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_complete:
			// Starts TransactionMainTabAct without finishing this screen, so this screen stays on
			// the back stack beneath it.
			startActivity(new Intent(this, TransactionMainTabAct.class));
			break;
		case R.id.button_detail:
			// OrderDetailUrl is set only in a successful onPostExecute, so taps before the reply
			// arrives, or after a failed reply, do nothing.
			if (OrderDetailUrl != null && !"".equals(OrderDetailUrl) && OrderDetailUrl.length() > 0) {
				Intent intent = new Intent(this, SignUpDetailWebActivity.class);
				intent.putExtra("INTENT_LINK_URL", OrderDetailUrl);
				startActivity(intent);
			}
			break;
		case R.id.button_share:
			HightDialog();
			break;
		case R.id.signup_back:
			finish();
			break;
		default:
			break;
		}
	}

	private class PaySignupTask extends
			AsyncTask<URL, Void, SignUpZhiFuOver> {
		@Override
		protected void onPreExecute() {
			Toast.makeText(SignUpPaySuccessActivity.this, "加载中...", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		protected SignUpZhiFuOver doInBackground(URL... url) {
			// 支付返回结果
			PayResInfoParam param = new PayResInfoParam();
			// Unlike the order pay-result request, which puts everything in the query string, the
			// order ID, token and IsPayYet value 1 travel in a PayResInfoParam object.
			HttpRequester requester = new HttpRequester(SignUpPaySuccessActivity.this, 2);
			param.setOrderId(morderId);
			String usertoken=AppContents.getUserInfo().getSessionId();
			param.setToken(usertoken);
			param.setIsPayYet(1);
			
			
			SignUpZhiFuOver zerzhi = requester.request(
					"https://api.example/api/ActivityPay/GetOrderPayResult", param, SignUpZhiFuOver.class);
	
			return zerzhi;
		}

		@Override
		protected void onPostExecute(SignUpZhiFuOver result) {
			super.onPostExecute(result);
			if (result != null) {
				// Codes whose integer quotient by 10000 is 4, such as 40102, get only a re-login
				// toast; the screen stays open with its fields unfilled.
				if (result.getCode() / 10000 == 4) {
					Toast.makeText(SignUpPaySuccessActivity.this, "请重新登录",
							Toast.LENGTH_SHORT).show();
				} else if (result.getCode() == 0) {
					
					String pay = result.getData().getPayWay();//获取支付方式
					double sum = result.getData().getPrice();//获取价格
					String username = result.getData().getUserName();//获取客户姓名
					int count1 = result.getData().getCount();//购票数量
					String phone1 =result.getData().getPhoneNum(); 
					String leaveword =result.getData().getLeaveWord(); 
					String gender = result.getData().getGender();
					
					// Stored for the detail button, which is the only reader of this field.
					OrderDetailUrl = result.getData().getActivityOrderDetailUrl();//订单详情的跳转URL
					
					
					payway.setText(pay);
					// A double concatenated into text keeps its decimal point: 30.0 shows as
					// ￥30.0.
					money.setText("￥" + sum);
					// Only the exact string "1" gives the (男) marker; any other value, null
					// included, gives (女).
					if("1".equals(gender)){
						name.setText(username+"(男)");
					}else{
						name.setText(username+"(女)");
					}
					
					// A count of 3 shows as 3人.
					count.setText(count1 + "人");
					phone.setText(phone1);
					message.setText(leaveword);

				} else {

					// Any other non-zero code opens the error dialog; a null result shows nothing
					// and leaves the screen open.
					dialogg();

				}
			}
			
		}

	}

	private void dialogg() {
		// Not shown once the user has left the screen.
		if (isFinishing()) {
			return;
		}
		dialog = new Dialog(SignUpPaySuccessActivity.this, R.style.dia);
		dialog.setContentView(R.layout.showerror);
		dialog.setCancelable(true);
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The int cast truncates: on a 1080 by 1920 display the dialog is 864 wide and 518 high,
		// since 1920 × 0.27 is 518.4.
		lp.height = (int) (display.getHeight() * 0.27);
		lp.width = (int) (display.getWidth() * 0.8);
		dialog.getWindow().setAttributes(lp);
		dialog.show();
		Button bu = (Button) dialog.findViewById(R.id.buttonsure);
		bu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Confirming the error closes this screen as well as the dialog, so the user does
				// not stay on a page with unfilled results.
				finish();
			}
		});

	}
	/**
	 * 高仿微信分享窗口
	 */

	private void HightDialog() {
		View view = getLayoutInflater().inflate(R.layout.fenxiang, null); // 自定义的布局文件
		// A local dialog, separate from the error-dialog field, so opening the share sheet does
		// not overwrite that field.
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		// Listeners are attached after show(). Each target below first dismisses the sheet, then
		// builds its own SharePage from the values read in onCreate, so all six targets share the
		// same texts, link, image and action ID.
		dialog.show();
		ImageView im = (ImageView) dialog.findViewById(R.id.shut_quit);
		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		RelativeLayout wechat_friend = (RelativeLayout) dialog.findViewById(R.id.hweixin_click);
		wechat_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Arguments in order: description, name, share link, image URL, the constant 12
				// and the action ID as text; the description comes before the name.
				SharePage share = new SharePage(SignUpPaySuccessActivity.this, activityDescription,
						activityName, fine_Url, imageurl, 12, String.valueOf(Id));
				share.sharewx();

			}
		});

		RelativeLayout wechat_penyou = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);
		wechat_penyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SharePage share = new SharePage(SignUpPaySuccessActivity.this,
						activityDescription, activityName, fine_Url, imageurl, 12,
						String.valueOf(Id));
				share.sharewxcircle();

			}
		});

		RelativeLayout QQ_friend = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);
		QQ_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SharePage share = new SharePage(SignUpPaySuccessActivity.this,
						activityDescription, activityName, fine_Url, imageurl, 12,
						String.valueOf(Id));
				share.shareqq();

			}
		});

		RelativeLayout qzone = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);
		qzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SharePage share = new SharePage(SignUpPaySuccessActivity.this,
						activityDescription, activityName, fine_Url, imageurl, 12,
						String.valueOf(Id));
				share.shareqzone();
			}
		});

		RelativeLayout weibo = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);
		weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SharePage share = new SharePage(SignUpPaySuccessActivity.this,
						activityDescription, activityName, fine_Url, imageurl, 12,
						String.valueOf(Id));
				share.shareSina();

			}
		});

		RelativeLayout dingding = (RelativeLayout) dialog.findViewById(R.id.hdingding);
		dingding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				SharePage share = new SharePage(SignUpPaySuccessActivity.this,
						activityDescription, activityName, fine_Url, imageurl, 12,
						String.valueOf(Id));
				share.shareDingDing();
			}
		});
	
	}
		
	@Override    
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);
	     // Every result is handed to UMShareAPI after the superclass has handled it, so share
	     // flows started from this screen can report back.
	     UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
