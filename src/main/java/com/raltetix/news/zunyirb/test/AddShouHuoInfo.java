/*
 * Collects a recipient name, phone, postal code and address, and sends them as a new address entry
 * from a background task. onCreate reads the theme colour from the "PrefsFile" preferences, tints
 * the title bar and save button with it, then wires the back and save clicks. On save, the trimmed
 * values are copied into four String fields on the UI thread before RessTask starts, and
 * doInBackground reads them from there. Only a reply with code 0 hands result code 0 back to the
 * caller and closes the screen.
 */
package com.raltetix.news.zunyirb.test;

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
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.newparam.RessBackResult;
import com.raltetix.news.zunyirb.newparam.RessTaskParam;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;

public class AddShouHuoInfo  extends BaseActivity  implements View.OnClickListener{
	private SharedPreferences settings;
	private EditText name;
	private EditText phone;
	private EditText ubian;
	private EditText address;
	private Button bu_save;
	private ImageView addback;
	private String themeColor;
	private LinearLayout titleBg;
	/**
	 * Snapshot of the trimmed input, taken in onClick just before RessTask runs; the task reads
	 * these fields rather than the EditTexts, so later typing does not change a request already
	 * started.
	 */
	private String username,telephone,post,ress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouhuo_info);
		settings = getSharedPreferences("PrefsFile", 0);
		// Color.parseColor throws on a string that is not a valid colour, so any value stored
		// under ThemeColor must parse; the default is used only when the key is absent.
		themeColor =settings.getString("ThemeColor", "#e76414");
		// initViews must come first, because init registers listeners on views that only initViews
		// assigns.
		initViews();
		init();
	}
	private void init() {
		addback.setOnClickListener(this);
		bu_save.setOnClickListener(this);
	}
	private void initViews() {
		titleBg=(LinearLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		addback=(ImageView) findViewById(R.id.new_addback);
		name=(EditText) findViewById(R.id.shou_pname);
		phone=(EditText) findViewById(R.id.ap_phone);
		ubian=(EditText) findViewById(R.id.ubian_ma);
		address=(EditText) findViewById(R.id.detaress);
		bu_save=(Button) findViewById(R.id.save);
		// The cast requires the save button's layout background to be a GradientDrawable; setColor
		// then recolours that shape.
		GradientDrawable drawableLeft = (GradientDrawable) bu_save.getBackground();
		drawableLeft.setColor(Color.parseColor(themeColor));
		
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.new_addback:
			finish();
			break;
		case R.id.save:
			if(!NetUtils.isConnected(AddShouHuoInfo.this)){
				MyToast.showToast(AddShouHuoInfo.this, "网络不给力！").show();
				return;
			}
			 username = name.getText().toString().trim();
			 telephone = phone.getText().toString().trim();
			 post = ubian.getText().toString().trim();
			 ress = address.getText().toString().trim();
			// Fields are checked in the order name, phone, postal code, address, and only the
			// first empty one gets a toast: a blank phone and a blank address show only the phone
			// message. Input of spaces alone counts as empty because of trim.
			if(username.length()==0){
				Toast.makeText(this, R.string.fill_name, Toast.LENGTH_SHORT).show();
			}else if(telephone.length()==0){
				Toast.makeText(this, R.string.fill_tele, Toast.LENGTH_SHORT).show();
			}else if(post.length()==0){
				Toast.makeText(this,R.string.fill_post, Toast.LENGTH_SHORT).show();
			}else if(ress.length()==0){
				Toast.makeText(this,R.string.fill_address, Toast.LENGTH_SHORT).show();
			}else{
			new RessTask().execute();
			}
			break;
		}	
	}
	private class RessTask extends AsyncTask<URL,  Void, RessBackResult>{
		@Override
		protected RessBackResult doInBackground(URL... urls) {
			RessTaskParam  param = new RessTaskParam();
			param.setName(username);
			param.setPhoneNum(telephone);
			param.setZipCode(post);
			param.setAddress(ress);
			param.setIsDefault(false);
			HttpRequester requester = new HttpRequester(AddShouHuoInfo.this,1);
			RessBackResult  ressresult = requester.request("https://api.example/api/User/Address/create?Token="+AppContents.getUserInfo().getSessionId(), param, RessBackResult.class);
			return ressresult;
		}
		@Override
		protected void onPostExecute(RessBackResult result) {
			super.onPostExecute(result);
			// A null result shows nothing and leaves the screen open; a non-zero code shows the
			// server message and also keeps the screen, so the user can edit and save again.
			if(result!=null){
				if(result.getCode()==0){
					Toast.makeText(AddShouHuoInfo.this, result.getMessage(),Toast.LENGTH_SHORT).show();
					setResult(0);
					finish();
				}else{
					Toast.makeText(AddShouHuoInfo.this,result.getMessage(),Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
