/*
 * Edits one saved delivery address. The form is filled from intent extras, and either of two
 * buttons checks the four trimmed fields and then posts them to the same address update endpoint
 * on a background task. The save button sends the record with the default flag false, and the
 * other button sends it with the flag true. The values read in onClick are kept in fields, and the
 * task sends those fields. On a zero result code the server message is shown, result code 0 is set
 * and the screen closes.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.RessBackResult;
import com.raltetix.news.zunyirb.newparam.RessTaskParam;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class EditRessActivity extends BaseActivity implements View.OnClickListener {
	private ImageView back;
	private String username,telephone,post,ress;
	private EditText name,phone,ubian,address;
	private Button im_fault,view_save;
	/**
	 * Id of the address being edited. It is 0 when the starting intent has no edit_Id extra, and
	 * it is sent unchanged as the record id in both tasks.
	 */
	private int edit_Id;//获取上一个页面穿过来的数据
	private LinearLayout titleBg;
	private SharedPreferences settings;
	private String themeColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editress);
		// The theme color comes from the PrefsFile preferences, with #e76414 as the default. It
		// must be text that Color.parseColor accepts, because initViews parses it for the title
		// bar and the buttons.
		settings = getSharedPreferences("PrefsFile", 0);
		themeColor = settings.getString("ThemeColor", "#e76414");
		// initViews must run before find, because find attaches listeners to views that initViews
		// looks up; in the other order those fields would still be null.
		initViews();
		find();
	}
	
	private void find() {
		back.setOnClickListener(this);
		view_save.setOnClickListener(this);
		im_fault.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	private void initViews() {
		titleBg = (LinearLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		edit_Id = getIntent().getIntExtra("edit_Id", 0);
		String getname = getIntent().getStringExtra("name");
		String getphone = getIntent().getStringExtra("phone");
		String getpost = getIntent().getStringExtra("post");
		String getress = getIntent().getStringExtra("address");
		name = (EditText) findViewById(R.id.fshou_pname);
		name.setText(getname);
		phone = (EditText) findViewById(R.id.fap_phone);
		phone.setText(getphone);
		ubian = (EditText) findViewById(R.id.fubian_ma);
		ubian.setText(getpost);
		address = (EditText) findViewById(R.id.fdetaress);
		address.setText(getress);
		back = (ImageView) findViewById(R.id.aress_adback);
		// One rounded drawable in the theme color is set as the background of both buttons. They
		// share that drawable instance, so any later change to it shows on both.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(themeColor));
		gd.setCornerRadius(5);
		im_fault = (Button) findViewById(R.id.fimde_fault);
		im_fault.setBackground(gd);
		view_save = (Button) findViewById(R.id.edview_save);
		view_save.setBackground(gd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aress_adback:
			this.finish();
			break;
		case R.id.edview_save:
			// Values are trimmed, so a field holding only spaces counts as empty. They are stored
			// in fields because RessTask reads them later on its worker thread.
			username = name.getText().toString().trim();
			telephone = phone.getText().toString().trim();
			post = ubian.getText().toString().trim();
			ress = address.getText().toString().trim();
			// Checks run in form order and stop at the first empty field, so only one hint shows
			// per tap. For example, an empty name and an empty phone give only the name hint.
			if (username.length() == 0) {// 如果用户什么没有输入将提示
				Toast.makeText(this, R.string.fill_name, Toast.LENGTH_SHORT).show();
			} else if(telephone.length() == 0) {
				Toast.makeText(this, R.string.fill_tele, Toast.LENGTH_SHORT).show();
			} else if(post.length() == 0) {
				Toast.makeText(this, R.string.fill_post, Toast.LENGTH_SHORT).show();
			} else if(ress.length() == 0) {
				Toast.makeText(this, R.string.fill_address, Toast.LENGTH_SHORT).show();
			}else{
				new RessTask().execute();
			}
			break;
		// Same checks as the save button; only the task differs, and this one sends the record
		// marked as default.
		case R.id.fimde_fault:
			username = name.getText().toString().trim();
			telephone = phone.getText().toString().trim();
			post = ubian.getText().toString().trim();
			ress = address.getText().toString().trim();
			if (username.length() == 0) {// 如果用户什么没有输入将提示
				Toast.makeText(this, R.string.fill_name, Toast.LENGTH_SHORT).show();
			} else if(telephone.length() == 0) {
				Toast.makeText(this, R.string.fill_tele, Toast.LENGTH_SHORT).show();
			} else if(post.length() == 0) {
				Toast.makeText(this, R.string.fill_post, Toast.LENGTH_SHORT).show();
			} else if(ress.length() == 0) {
				Toast.makeText(this, R.string.fill_address, Toast.LENGTH_SHORT).show();
			}else{
				new SetDefaultTask().execute();
			}
			break;
		default:
			break;
		}
	}
	
	// 修改地址
	private class RessTask extends AsyncTask<URL, Void, RessBackResult> {
		@Override
		protected RessBackResult doInBackground(URL... params) {
			// Builds the update body from the id and the values captured in onClick. The isDefault
			// flag is false here, so a plain save does not mark this address as default.
			RessTaskParam ressparam = new RessTaskParam();
			ressparam.setID(edit_Id);
			ressparam.setName(username);
			ressparam.setPhoneNum(telephone);
			ressparam.setZipCode(post);
			ressparam.setAddress(ress);
			ressparam.setIsDefault(false);
			HttpRequester requester = new HttpRequester(EditRessActivity.this, 1);
			// The logged-in user's session id is sent in the Token query parameter of the update
			// URL.
			RessBackResult result = requester.request("https://api.newsapp.example/api/User/Address/update?Token=" + AppContents.getUserInfo().getSessionId(), ressparam, RessBackResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(RessBackResult result) {
			super.onPostExecute(result);
			// A null result shows nothing and leaves the form open, so the user can tap again.
			if(result != null){
				if(result.getCode()== 0){
					Toast.makeText(EditRessActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					// Result code 0 is handed to the starting activity before finish closes this
					// screen.
					setResult(0);
					finish();
				}else{
					Toast.makeText(EditRessActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	//设置默认地址
	private class SetDefaultTask extends AsyncTask<URL, Void, RessBackResult> {
		@Override
		protected RessBackResult doInBackground(URL... params) {
			// Same body as RessTask except that isDefault is true; it goes to the same update URL.
			RessTaskParam setparam = new RessTaskParam();
			setparam.setID(edit_Id);
			setparam.setName(username);
			setparam.setPhoneNum(telephone);
			setparam.setZipCode(post);
			setparam.setAddress(ress);
			setparam.setIsDefault(true);
			HttpRequester request = new HttpRequester(EditRessActivity.this, 1);
			RessBackResult setresult = request.request("https://api.newsapp.example/api/User/Address/update?Token=" + AppContents.getUserInfo().getSessionId(), setparam, RessBackResult.class);
			return setresult;
		}
		@Override
		protected void onPostExecute(RessBackResult result) {
			super.onPostExecute(result);
			// As for the plain save, the screen closes only on success and stays open otherwise.
			if (result !=null) {
				if (result.getCode() == 0) {
					Toast.makeText(EditRessActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					setResult(0);
					finish();
				} else{
					Toast.makeText(EditRessActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	 
}
