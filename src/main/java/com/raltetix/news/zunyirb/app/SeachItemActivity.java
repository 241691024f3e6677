/*
 * Shows a search screen with a rounded search box, tinted to the theme colour, and a grid of
 * search-history entries fetched from the server. A search started either by the keyboard's search
 * action or by tapping a grid entry opens SuareAct with that term. The names, Idxs, Urls and imgs
 * lists arrive as extras on the starting intent and are passed on unchanged to SuareAct. The grid
 * reads the same seconddata list that the background task refills.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.tcact.SuareAct;
import com.raltetix.news.zunyirb.tcparam.GetTcitySerchParam;
import com.raltetix.news.zunyirb.tcparam.GetTcitySerchResult;
import com.raltetix.news.zunyirb.tcparam.GetTcitySerchResult.Data.DataSecond;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeachItemActivity extends BaseActivity{
	public static final String TAG = "SeachItemActivity";
	private String themeColor;
	private LinearLayout title_bg;
	private RelativeLayout searchRe;
	private SharedPreferences settings;
	/**
	 * Backing list for the grid adapter and for the tap handler, so grid positions index it
	 * directly; it is empty until the first non-empty response arrives.
	 */
	private List<DataSecond> seconddata = new ArrayList<DataSecond>();
	private GridView sou_gridView;
	private TextView seracell;
	private EditText edit_text;
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayList<String> imgs = new ArrayList<String>();
	private ArrayList<Integer> Idxs = new ArrayList<Integer>();
	private ArrayList<String> Urls = new ArrayList<String>();
	/**
	 * Copies filled in init from the intent lists; these copies, not the originals, are the ones
	 * forwarded to SuareAct.
	 */
	private ArrayList<String> names_list = new ArrayList<String>();
	private ArrayList<Integer> Idxs_list = new ArrayList<Integer>();
	private ArrayList<String> Urls_list = new ArrayList<String>();
	/**
	 * Never reassigned in this class, so every grid tap sends Idx 0.
	 */
	private int all = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seachitem);
		settings = getSharedPreferences("PrefsFile", 0);
		
		// themeColor must be set before findViews, which parses it for the title background.
		themeColor = initStatueBarColor(R.id.top_view);
		// findViews and init must run first: init attaches listeners to views found here, and the
		// task's onPostExecute casts the grid's adapter, which init sets.
		findViews();
		init();
		new GetServiceTask().execute();
		
	}
	@SuppressLint("NewApi")
	private void findViews() {
		title_bg = (LinearLayout)findViewById(R.id.title_bg);
		title_bg.setBackgroundColor(Color.parseColor(themeColor));
		searchRe = (RelativeLayout)this.findViewById(R.id.ss_b);
		GradientDrawable mGroupDrawable = new GradientDrawable();
		mGroupDrawable.setColor(Color.parseColor("#ffffff"));
		mGroupDrawable.setCornerRadius(5f);	
		searchRe.setBackground(mGroupDrawable);
		sou_gridView = (GridView) findViewById(R.id.seach_gridView);
		seracell = (TextView) findViewById(R.id.seracell_txt);
		edit_text = (EditText)findViewById(R.id.cent_edit);
		// Start a search when the keyboard's search action is pressed
		edit_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {		
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action starts a query; the method still returns true for every
				// action, so other actions are consumed without effect.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					Intent intent = new Intent(SeachItemActivity.this,SuareAct.class);			
					// Idx -1 marks a typed search, unlike the grid path, which sends the value of
					// all.
					intent.putExtra("Idx", -1);
					intent.putExtra("Seachname", edit_text.getText().toString().trim());
					intent.putExtra("name", "");
					intent.putExtra("edittext", edit_text.getText().toString().trim());
					intent.putExtra("position",0);
					intent.putStringArrayListExtra("names",names_list);
					intent.putIntegerArrayListExtra("Idxs", Idxs_list);
					intent.putStringArrayListExtra("Urls", Urls_list);
					intent.putStringArrayListExtra("imgs", imgs);
					startActivity(intent);
				}
				return true;
			}
		});
	}
	private void init() {
		// Requires the starting intent to carry names, Idxs and Urls extras; a missing list comes
		// back null and the addAll calls below would throw.
		imgs = getIntent().getStringArrayListExtra("imgs");
		names = getIntent().getStringArrayListExtra("names");
		names_list.addAll(names);
		Idxs = this.getIntent().getIntegerArrayListExtra("Idxs");
		Idxs_list.addAll(Idxs);
		Urls = this.getIntent().getStringArrayListExtra("Urls");
		Urls_list.addAll(Urls);
		seracell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// finish only schedules the close, so the focused view still exists when closeKB
				// looks it up.
				SeachItemActivity.this.finish();
				closeKB();
			}
		});
		sou_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				// p is the grid position, which matches the index in seconddata because the
				// adapter reads the same list.
				DataSecond dataSecond = (DataSecond) seconddata.get(p);
				
				Intent intent = new Intent(SeachItemActivity.this,SuareAct.class);	
				intent.putExtra("Idx", all);
				intent.putExtra("Seachname", dataSecond.getSearchName());
				intent.putExtra("name", "");
				intent.putExtra("edittext", dataSecond.getSearchName());
				intent.putExtra("position",0);
				intent.putStringArrayListExtra("names",names_list);
				intent.putIntegerArrayListExtra("Idxs", Idxs_list);
				intent.putStringArrayListExtra("Urls", Urls_list);
				intent.putStringArrayListExtra("imgs", imgs);
				startActivity(intent);
			}
		});
		// Set before GetServiceTask can finish, so the cast in onPostExecute finds this adapter.
		MyGridViewAdapter gridAdapter = new MyGridViewAdapter();
		sou_gridView.setAdapter(gridAdapter);
	}	

	/**
	 * HIDE_NOT_ALWAYS: a keyboard the user opened explicitly stays up.
	 */
	private void closeKB() {
		if (getCurrentFocus() != null) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Fetches the first page of search history off the UI thread; execute is called with no URLs,
	 * and the address is fixed in doInBackground.
	 */
	private class GetServiceTask extends AsyncTask<URL, Void, GetTcitySerchResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}		
		@Override
		protected GetTcitySerchResult doInBackground(URL... urls) {
			GetTcitySerchParam param = new GetTcitySerchParam();
			// Requests page 1 with up to 15 entries.
			param.setNewsPaperCodeIdx(Integer.parseInt("2414"));
			param.setPageSize(15);
			param.setPage(1);
			HttpRequester httpRequester = new HttpRequester(SeachItemActivity.this, 2);
			GetTcitySerchResult result = httpRequester.request("https://cmsapiv38.raltetix.com/api/Merchant/SercherHistorys", param, GetTcitySerchResult.class);
			return result;
		}
		@Override
		protected void onPostExecute(GetTcitySerchResult result) {			
			super.onPostExecute(result);
			// The list is replaced only when the response holds at least one entry; a null, failed
			// or empty response leaves the current entries in place. It is changed here, on the UI
			// thread, and the grid is told about it.
			if (result != null && result.getData() != null && result.getData().getData().size() >0) {
				seconddata.clear();
				seconddata.addAll(result.getData().getData());
				// Logs each entry received, suffixed with a marker.
				for(DataSecond data : seconddata){
					Logger.log(TAG, data.toString()+">__________");
				}
				((BaseAdapter) sou_gridView.getAdapter()).notifyDataSetChanged();
			}
			// Unlike the check above, this one also requires result code 0 before clearing
			// names, Idxs and Urls.
			if (result != null && result.getData() != null && result.getCode() == 0 && result.getData().getData().size() >0) {
				names.clear();Idxs.clear();Urls.clear();
				for (int i=0; i<result.getData().getData().size(); i++) {
					
				}
			}
		}
	}
	public class ViewHolder
	{
		ImageView icon;
		TextView sera_item;
	}
	private class MyGridViewAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Returns 0 before any response, so the grid starts empty.
			return seconddata.size();
		}
		@Override
		public DataSecond getItem(int position) {
			return seconddata.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Uses the entry's own Idx as the item id rather than its position.
			return seconddata.get(position).getIdx();
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// A view is inflated only when there is none to recycle; its ViewHolder is kept in the
			// tag, so recycled views skip the findViewById lookups.
			if(convertView==null){
				holder=new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.seachitem_text,parent,false);
				holder.icon = (ImageView)convertView.findViewById(R.id.icon_new);
				holder.sera_item = (TextView)convertView.findViewById(R.id.sera_item);
				convertView.setTag(holder);					
			}else{
				holder=(ViewHolder)convertView.getTag();												
			}
			DataSecond gridBeans = seconddata.get(position);
			
			// Only the search name is bound per row; the holder's icon is looked up but not set
			// here.
			holder.sera_item.setText(gridBeans.getSearchName());
			return convertView;
		}
	}
}
