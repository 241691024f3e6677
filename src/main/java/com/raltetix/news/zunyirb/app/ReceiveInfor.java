/*
 * Lets the user enter a recipient name, phone number, postal code and address, and sends them to
 * the server as a new address. Both buttons run the same checks on the trimmed text, in the same
 * order, and toast only the first empty field. When all four fields are filled, they start an
 * AsyncTask: save sends the address as non-default, and the default button sends it as the
 * default. The four String fields carry the input from the click handler on the UI thread to
 * doInBackground, so they are always set before execute is called. A response with code 0 shows
 * its message and closes the screen with result code 0, any other code only shows the message, and
 * a null response does nothing.
 */
package com.raltetix.news.zunyirb.app;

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

public class ReceiveInfor extends BaseActivity implements View.OnClickListener{
	private ImageView addback;
	private EditText name,phone,ubian,address;
	private Button save;
    private Button img_fault;  // 默认设置
	/**
	 * Hex color from preferences, defaulting to "#e76414". It is read before initViews because
	 * initViews parses it with Color.parseColor for the title bar and both buttons, and parseColor
	 * throws IllegalArgumentException on text it cannot parse.
	 */
	private String themeColor;
	private LinearLayout tieba_flinear;
	private SharedPreferences settings;
	//获取数据
	private String username,telephone,post,ress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_info);
		settings = getSharedPreferences("PrefsFile", 0);
		themeColor = settings.getString("ThemeColor", "#e76414");
		// initViews has to run before find, because find registers listeners on the views that
		// initViews looks up; in the other order they are still null.
		initViews();  
		find();
	}
		private void find(){ 
			addback.setOnClickListener(this);
			save.setOnClickListener(this);
			img_fault.setOnClickListener(this);
		}

	private void initViews() {    
		tieba_flinear = (LinearLayout) findViewById(R.id.title_bg);
		tieba_flinear.setBackgroundColor(Color.parseColor(themeColor));
		addback = (ImageView) findViewById(R.id.new_addback);
		name = (EditText) findViewById(R.id.shou_pname);
		phone = (EditText) findViewById(R.id.ap_phone);
		ubian = (EditText) findViewById(R.id.ubian_ma);
		address = (EditText) findViewById(R.id.detaress);
		save = (Button) findViewById(R.id.img_save);
		// The cast needs the layout to give the save button a GradientDrawable background, or a
		// ClassCastException is thrown; setColor then fills the shape with the theme color.
		GradientDrawable btnBackground = (GradientDrawable) save.getBackground();
		btnBackground.setColor(Color.parseColor(themeColor));
		img_fault = (Button) findViewById(R.id.imde_fault);
		GradientDrawable btn = (GradientDrawable) img_fault.getBackground();
		btn.setColor(Color.parseColor(themeColor));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_addback:
			finish();
			break;
		case R.id.img_save:
			 // The trimmed text is kept in fields so the background task can read it later. Text
			 // of only spaces trims to "" and counts as empty.
			 username = name.getText().toString().trim();
			 telephone = phone.getText().toString().trim();
			 post = ubian.getText().toString().trim();
			 ress = address.getText().toString().trim();
			 // Only the first empty field is reported. For example, if both phone and address are
			 // blank, only the fill_tele toast appears.
			 if(username.length() == 0){
					Toast.makeText(ReceiveInfor.this, R.string.fill_name, Toast.LENGTH_SHORT).show();
				}else if(telephone.length() == 0){
					Toast.makeText(ReceiveInfor.this, R.string.fill_tele, Toast.LENGTH_SHORT).show();
				}else if(post.length() == 0){
					Toast.makeText(ReceiveInfor.this, R.string.fill_post, Toast.LENGTH_SHORT).show();
				}else if(ress.length() == 0){
					Toast.makeText(ReceiveInfor.this, R.string.fill_address, Toast.LENGTH_SHORT).show();
				}else{
					// A new task is built on each click, because an AsyncTask instance can be
					// executed only once.
					new RessTask().execute();
				}
			break;
		// Same checks as the save button; the only difference is the task it starts.
		case  R.id.imde_fault:
			 username = name.getText().toString().trim();
			 telephone = phone.getText().toString().trim();
			 post = ubian.getText().toString().trim();
			 ress = address.getText().toString().trim();
			 if(username.length() == 0){
					Toast.makeText(ReceiveInfor.this, R.string.fill_name, Toast.LENGTH_SHORT).show();
				}else if(telephone.length() == 0){
					Toast.makeText(ReceiveInfor.this, R.string.fill_tele, Toast.LENGTH_SHORT).show();
				}else if(post.length() == 0){
					Toast.makeText(ReceiveInfor.this, R.string.fill_post, Toast.LENGTH_SHORT).show();
				}else if(ress.length() == 0){
					Toast.makeText(ReceiveInfor.this, R.string.fill_address, Toast.LENGTH_SHORT).show();
				}else{
			      new SetDefaultTask().execute();
				}
			break;
		default:
			break;
		}
	}
		private class  RessTask extends AsyncTask<URL, Void, RessBackResult>{

			 @SuppressWarnings("unchecked")
			@Override
			protected RessBackResult doInBackground(URL... params) {
				RessTaskParam paramemter = new RessTaskParam();
				String url = "https://cmsapiv38.news.example/api/User/Address/create";
				paramemter.setName(username);
				paramemter.setPhoneNum(telephone);
				paramemter.setZipCode(post);
				paramemter.setAddress(ress);
				// false is the only difference from SetDefaultTask, which sends true.
				paramemter.setIsDefault(false);
				// The session id goes into the query string, so the final URL has the form url +
				// "?Token=" + token.
				String token = AppContents.getUserInfo().getSessionId();
				HttpRequester httpRequester = new HttpRequester(ReceiveInfor.this, 1);
				RessBackResult reseult = httpRequester.request(url+"?Token="+token, paramemter, RessBackResult.class);
				return reseult;
			}
			@Override
			protected void onPostExecute(RessBackResult result) {
				super.onPostExecute(result);
				// A null response shows nothing and the screen stays open for another try.
				if(result != null){
					if(result.getCode() == 0){
						Toast.makeText(ReceiveInfor.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						// The caller receives result code 0 before this screen closes.
						setResult(0);
						finish();
					}else{
						Toast.makeText(ReceiveInfor.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		}
		private class SetDefaultTask extends AsyncTask<URL, Void, RessBackResult>{

			 @SuppressWarnings("unchecked")
			@Override
			protected RessBackResult doInBackground(URL... params) {
				RessTaskParam paramemter = new RessTaskParam();
				String url = "https://cmsapiv38.news.example/api/User/Address/create";
				paramemter.setName(username);
				paramemter.setPhoneNum(telephone);
				paramemter.setZipCode(post);
				paramemter.setAddress(ress);
				// Marks the new address as the default; everything else matches RessTask.
				paramemter.setIsDefault(true);
				String token = AppContents.getUserInfo().getSessionId();
				HttpRequester httpRequester = new HttpRequester(ReceiveInfor.this, 1);
				RessBackResult reseult = httpRequester.request(url+"?Token="+token, paramemter, RessBackResult.class);
				return reseult;
			}
			@Override
			protected void onPostExecute(RessBackResult result) {
				super.onPostExecute(result);
				if(result != null){
					if(result.getCode() == 0){
						Toast.makeText(ReceiveInfor.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						setResult(0);
						finish();
					}else{
						Toast.makeText(ReceiveInfor.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
			
		}
}
