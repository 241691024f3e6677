/*
 * Shows a form for a new delivery address, tinted with the theme color saved in preferences, and
 * posts it to the user address API. Saving first checks connectivity, then requires name, phone,
 * postal code and address to be non-empty, copying them into fields that the background task
 * reads. The task sends them with the session token as a non-default address. On code 0 the
 * activity sets result 200 and closes; on a code from 40000 to 49999 it opens the login screen
 * instead.
 */
package com.raltetix.news.zunyirb.tcact;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.RessBackResult;
import com.raltetix.news.zunyirb.newparam.RessTaskParam;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class AddNewAdressActivity extends BaseActivity {
	private ImageButton ad_ress_back;
	private Button save_message;
	private SharedPreferences settings;
	private String themeColor;
	private RelativeLayout titleBg;
	private EditText shou_name, shou_phone, shou_youbian, shou_address;
	private String username, telephone, ress, post;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		settings = getSharedPreferences("PrefsFile", MODE_PRIVATE);
		// Falls back to a fixed default when no color is saved. findView passes this string to
		// Color.parseColor, so it must be read before findView runs.
		themeColor = settings.getString("ThemeColor", "#e76414");

		findView();
		initView();
	}

	private void findView() {
		titleBg = (RelativeLayout) findViewById(R.id.order_dingdan);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		ad_ress_back = (ImageButton) findViewById(R.id.imordersend_back);
		save_message = (Button) findViewById(R.id.save_address);
		((GradientDrawable) save_message.getBackground()).setColor(Color.parseColor(themeColor));
		shou_name = (EditText) findViewById(R.id.shou_name);
		shou_phone = (EditText) findViewById(R.id.aphone);
		shou_address = (EditText) findViewById(R.id.add_address);
		shou_youbian = (EditText) findViewById(R.id.ubianma);
	}

	private void initView() {
		save_message.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!NetUtils.isConnected(AddNewAdressActivity.this)) {
					MyToast.showToast(AddNewAdressActivity.this, "网络不给力！").show();
					return;
				}
				// The values are kept in fields rather than passed to the task, so RessTask sends
				// exactly what was captured at this click.
				username = shou_name.getText().toString().trim();
				telephone = shou_phone.getText().toString().trim();
				post = shou_youbian.getText().toString().trim();
				ress = shou_address.getText().toString().trim();
				if (username.length() == 0) {
					Toast.makeText(AddNewAdressActivity.this, R.string.fill_name, Toast.LENGTH_SHORT).show();
					return;
				}
				if (telephone.length() == 0) {
					Toast.makeText(AddNewAdressActivity.this, R.string.fill_tele, Toast.LENGTH_SHORT).show();
					return;
				}
				if (post.length() == 0) {
					Toast.makeText(AddNewAdressActivity.this, R.string.fill_post, Toast.LENGTH_SHORT).show();
					return;
				}
				if (ress.length() == 0) {
					Toast.makeText(AddNewAdressActivity.this, R.string.fill_address, Toast.LENGTH_SHORT).show();
					return;
				}
				// The URL array is empty because doInBackground builds its own URL and ignores its
				// arguments.
				new RessTask().execute(new URL[] {});
			}
		});
		ad_ress_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/*********************************************** 网络请求 **********************************************/
	private class RessTask extends AsyncTask<URL, Void, RessBackResult> {

		@Override
		protected RessBackResult doInBackground(URL... params) {
			// The session id comes from the stored user info and goes into the query string as the
			// token.
			String urlRess = "https://cmsapi.news-app.example/api/User/Address/create?Token="
					+ AppContents.getUserInfo().getSessionId();
			RessTaskParam param = new RessTaskParam();
			param.setName(username);
			param.setPhoneNum(telephone);
			param.setZipCode(post);
			param.setAddress(ress);
			// Addresses created here are never marked as the default.
			param.setIsDefault(false);
			HttpRequester htpr = new HttpRequester(AddNewAdressActivity.this, 1);
			RessBackResult data = htpr.request(urlRess, param, RessBackResult.class);
			return data;
		}

		@Override
		protected void onPostExecute(RessBackResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// Integer division groups codes by their ten-thousands digit. For example, 40001 /
				// 10000 = 4, which sends the user to log in without closing this form.
				if (result.getCode() / 10000 == 4) {
					Toast.makeText(AddNewAdressActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(AddNewAdressActivity.this, LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					return;
				} else if (result.getCode() == 0) {
					Toast.makeText(AddNewAdressActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					// Result code 200 reaches the activity that started this one once finish runs.
					setResult(200);
					finish();
				}
			}
		}
	}
}
