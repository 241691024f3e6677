/*
 * Shows a user's daily and total figures and sign-in status, and lets the user sign in. onCreate
 * reads a theme colour from shared preferences and applies it to the title bar and both figures.
 * It then starts SignTask, which fetches the current figures and sign-in flag with the session id
 * as token. Tapping the coin area runs NeedSignTask, which signs in and switches the display to
 * its signed-in look. If the server answers with a code in the 40000s, the login screen opens for
 * request 100, and a login result of 6 refetches the figures. The other rows open related screens.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.result.ToDayIntegResult;
import com.raltetix.news.zunyirb.result.UserInResult;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class TerChenbiActivity extends BaseActivity implements OnClickListener {
	
	private ImageView im_back,sign_image;
	private LinearLayout today_cb,all_cb,cbshang,duihuan,guize;
	private RelativeLayout coin;
	private TextView text_last,vist_text,textfst,day_cb,total_chengb;
	private boolean state;
	private FrameLayout titleBg;
	private SharedPreferences settings;
	private String themeColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_chenbi);
		settings=getSharedPreferences("PrefsFile", MODE_PRIVATE);
		// The stored value, or the default, is passed to Color.parseColor in several places, so it
		// must be a colour string that method accepts or it throws.
		themeColor=settings.getString("ThemeColor", "#e76414");
		// initViews must run before find, which attaches listeners to the views it looks up.
		initViews();
		find();
		// The task finishes later on the main thread, and only its onPostExecute sets state, so
		// state is still false at the check below and the coin listener is attached.
		new SignTask().execute(new URL[] {});
		if(!state){
			coin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new NeedSignTask().execute(new URL[] {});
				}
			});
		}
	}
	private void find() {
		im_back.setOnClickListener(this);
		today_cb.setOnClickListener(this);
		all_cb.setOnClickListener(this);
		cbshang.setOnClickListener(this);
		duihuan.setOnClickListener(this);
		guize.setOnClickListener(this);
	}
	private void initViews() {
		titleBg = (FrameLayout) this.findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		im_back=(ImageView) this.findViewById(R.id.cbter_back);
		today_cb=(LinearLayout) this.findViewById(R.id.todayp_cbi);
		all_cb=(LinearLayout) this.findViewById(R.id.allto_cbi);
		cbshang=(LinearLayout) this.findViewById(R.id.cbshang_city);
		duihuan=(LinearLayout) this.findViewById(R.id.jilu_duihuan);
		coin=(RelativeLayout) this.findViewById(R.id.coinap);
		sign_image=(ImageView) this.findViewById(R.id.qiandao_im);
		vist_text=(TextView) this.findViewById(R.id.novist_text);
		textfst=(TextView) this.findViewById(R.id.coinTextfst);
		text_last=(TextView) this.findViewById(R.id.text_secon);
		day_cb=(TextView) this.findViewById(R.id.daycb);
		day_cb.setTextColor(Color.parseColor(themeColor));
		total_chengb=(TextView) this.findViewById(R.id.total_cb);
		total_chengb.setTextColor(Color.parseColor(themeColor));
		guize=(LinearLayout) this.findViewById(R.id.cb_actib);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code SignTask uses to open the login screen, and 6 is the result that
		// triggers a refetch after login.
		if (requestCode == 100 && resultCode == 6) {
			new SignTask().execute(new URL[] {});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cbter_back:
			finish();
			break;
		case R.id.todayp_cbi:
			Intent intent2=new Intent(TerChenbiActivity.this, MineTaskToActivity.class);
			// The "type" extra selects the mode of MineTaskToActivity: 1 for this row, 3 for the
			// total row and 2 for the rule row.
			intent2.putExtra("type", 1);
			startActivity(intent2);
			break;
		case R.id.allto_cbi:
			Intent intent3=new Intent(TerChenbiActivity.this, MineTaskToActivity.class);
			intent3.putExtra("type", 3);
			startActivity(intent3);
			break;
		case R.id.cbshang_city:
			Intent intent=new Intent(TerChenbiActivity.this, ShangChenbiActivity.class);
			startActivity(intent);
			break;
		case R.id.cb_actib:
			Intent intent4=new Intent(TerChenbiActivity.this, MineTaskToActivity.class);
			intent4.putExtra("type", 2);
			startActivity(intent4);
			break;
		case R.id.jilu_duihuan:
			Intent intent1=new Intent(TerChenbiActivity.this, RecordMocbActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	private class SignTask extends AsyncTask<URL, Void, ToDayIntegResult> {

		@Override
		protected ToDayIntegResult doInBackground(URL... params) {
			HttpRequester httpRequester = new HttpRequester(
					TerChenbiActivity.this, 2);
			// Runs off the main thread; the current session id is sent as the Token query
			// parameter, and a null result leaves the screen unchanged.
			ToDayIntegResult res = httpRequester.request(
					"https://cmsapi.news.example/api/User/GetUserToDayIntegral?Token="
							+ AppContents.getUserInfo().getSessionId(), null,
					ToDayIntegResult.class);
			return res;
		}

		@Override
		protected void onPostExecute(ToDayIntegResult res) {
			super.onPostExecute(res);
			if (res == null) {
				return;
			} else if (res.getCode() / 10000 == 4) {
				Toast.makeText(TerChenbiActivity.this, "请重新登录",
						Toast.LENGTH_SHORT).show();
				Intent intent2 = new Intent(TerChenbiActivity.this,
						LoginActivity.class);
				startActivityForResult(intent2, 100);
				overridePendingTransition(R.anim.push_up_in,
						R.anim.push_up_out);
				return;
			} else if (res.getCode() == 0 && res.getData() != null) {
					// The server's flag is kept in state, and the figures are shown as plain
					// numbers.
					state = res.getData().getIsSignIn();
					day_cb.setText(""+res.getData().getToDayIntegral());
					total_chengb.setText(""+res.getData().getAllIntegral());
					// Signed in shows the tinted coin and the signed-in texts; otherwise the
					// unsigned coin is shown, the visit text is hidden and the warning texts are
					// set.
					if (state) {
						sign_image.setImageResource(R.drawable.coin_qiandaof);
						sign_image.setColorFilter(Color.parseColor(themeColor));
						vist_text.setVisibility(View.VISIBLE);
						textfst.setText(getResources().getString(
								R.string.signfirst));
						text_last.setText(getResources().getString(
								R.string.hintsign));
					} else {
						vist_text.setVisibility(View.VISIBLE);
						textfst.setVisibility(View.VISIBLE);
						sign_image.setImageResource(R.drawable.weiqiandao);
						vist_text.setVisibility(View.INVISIBLE);
						textfst.setText(getResources().getString(
								R.string.sign_warnf));
						text_last.setText(getResources().getString(
								R.string.sign_warns));
					}
			}
		}
	}

	private class NeedSignTask extends AsyncTask<URL, Void, UserInResult> {

		@Override
		protected UserInResult doInBackground(URL... params) {
			HttpRequester httpRequester = new HttpRequester(
					TerChenbiActivity.this, 2);
			UserInResult res = httpRequester.request(
					"https://cmsapi.news.example/api/User/SignIn?Token="
							+ AppContents.getUserInfo().getSessionId(), null,
					UserInResult.class);
			return res;
		}

		@Override
		protected void onPostExecute(UserInResult res) {
			super.onPostExecute(res);
			if (res == null) {
				return;
			} else {
				// The server's message is shown whatever the code is, so failures also reach the
				// user.
				Toast.makeText(TerChenbiActivity.this, res.getMessage(),
						Toast.LENGTH_SHORT).show();
				// Only success switches the coin to the signed-in look; the day and total figures
				// are not reloaded here.
				if (res.getCode() == 0) {
					sign_image.setImageResource(R.drawable.coin_qiandaof);
					sign_image.setColorFilter(Color.parseColor(themeColor));
					vist_text.setVisibility(View.VISIBLE);
					textfst.setText(getResources().getString(R.string.signfirst));
					text_last.setText(getResources()
							.getString(R.string.signming));
				}
			}
		}
	}

}
