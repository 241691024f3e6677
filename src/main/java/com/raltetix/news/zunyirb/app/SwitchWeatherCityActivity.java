/*
 * Shows an alphabetical city picker with a letter sidebar, and stores the chosen city as the
 * weather city. setCityData loads the city properties resource into a sorted list of sort values,
 * a map from each sort value back to its key, and a map from each section letter to its list
 * position. initViews then links the city list and the letter sidebar both ways. Touching the
 * sidebar jumps the list, and scrolling the list moves the sidebar highlight. A floating letter is
 * shown while jumping or flinging and is hidden about a second after the motion stops. Picking a
 * city writes it to the app parameters and finishes with result code 4 for the device's own city
 * or 5 for a listed one.
 */
package com.raltetix.news.zunyirb.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.page.FiveActivity;
import com.raltetix.news.zunyirb.view.TitleBar;
import com.obdedex.lib.view.BaseClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class SwitchWeatherCityActivity extends BaseActivity {

	private ListView mLetterListView;

	private TextView mIndexLetterView;
	private CityListAdapter mCityListAdapter;
	private LetterListAdapter mLetterListAdapter;
	private ListView mCityListView;
	private View mHeaderView;
	private TextView mCurrentCityView;
	private TitleBar mTitleBar;

	/**
	 * Sorted property values; a list position minus one for the header gives an index here.
	 */
	private List<String> mCityDataList = new ArrayList<String>();
	/**
	 * Property value to property key; if two keys share a value, only the last key read is kept.
	 */
	private HashMap<String, String> mCityDataMap = new HashMap<String, String>();
	private String[] mLetters;
	/**
	 * Section letter to ListView position, already counting the header row.
	 */
	private HashMap<String, Integer> mLetterAndIndexMap = new HashMap<String, Integer>();
	/**
	 * ListView position of the last sidebar jump, or -1 before any jump; used to skip repeat jumps
	 * within the same letter.
	 */
	private int mChooseIndex = -1;
	
	/**
	 * Created in dismissIndexLetter and replaced on each call; stays null until the floating
	 * letter is first dismissed.
	 */
	private Handler mHandler = null;
	private final int DISMISS_MSG = 1;
	Properties mProperties = new Properties();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_layout);
		initStatueBarColor(R.id.top_view);		
		
		setCityData();
		findViews();
		initViews();
	}
	

	private void setCityData() {		
		mLetters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
		try {
			// If the resource is missing or unreadable, the exception is only printed, and the
			// list and maps keep whatever was read so far.
			mProperties.load(getResources().openRawResource(R.raw.city_pinyin));
			
			// map each sort value back to its key and collect the values for sorting
			Enumeration<Object> keys = mProperties.keys();
			while (keys.hasMoreElements()) {
				String key = String.valueOf(keys.nextElement());
				String value = String.valueOf(mProperties.getProperty(key));
				mCityDataMap.put(value, key);
				mCityDataList.add(value);
			}
			Collections.sort(mCityDataList);
			
			// entries whose value equals their key are section letters; offset by one for the list header
			mLetterAndIndexMap.put("#", 0);
			for (int i = 0; i < mCityDataList.size(); i++) {
				// An entry is a section heading when its value equals its key, e.g. key "B" with
				// value "B" at sorted index 10 maps "B" to ListView position 11.
				if (mCityDataList.get(i).equals(mCityDataMap.get(mCityDataList.get(i)))) {
					mLetterAndIndexMap.put(mCityDataList.get(i), i + 1);
				}
			}
			
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private void findViews() {
		mCityListView = (ListView) findViewById(R.id.city_list);
		mLetterListView = (ListView) findViewById(R.id.letter_list);
		mIndexLetterView = (TextView) findViewById(R.id.index_letter);
		
		mHeaderView = getLayoutInflater().inflate(R.layout.choose_city_header_layout, null);
		mCurrentCityView = (TextView) mHeaderView.findViewById(R.id.text);
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
	}
	
	private void initViews() {
		mTitleBar.setTitle(R.string.choose_city);
		mTitleBar.setOnBackClickListener(new BaseClickListener() {
			@Override
			public void doOnClick(View v) {
				finish();
			}
		});
		
		mLetterListAdapter = new LetterListAdapter(this);
		// Start with "#" highlighted, matching the list opened at its header.
		mLetterListAdapter.setSelect("#");
		mLetterListView.setAdapter(mLetterListAdapter);
				
		mCurrentCityView.setText(AppContents.getDeviceInfo().getCity());
		mCurrentCityView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SwitchWeatherCityActivity.this, FiveActivity.class);
				// Result code 4 tells the caller that the device's own city was chosen.
				setResult(4, intent);
				AppContents.getParameters().setWeatherCity(AppContents.getDeviceInfo().getCity());
				finish();
			}
		});
		// Added before setAdapter so the header is position 0 and every city row sits one position
		// later, which the +1 offsets in mLetterAndIndexMap rely on.
		mCityListView.addHeaderView(mHeaderView);
		mCityListAdapter = new CityListAdapter(this, mCityDataList);
		mCityListView.setAdapter(mCityListAdapter);
		
		mCityListView.setOnScrollListener(new OnScrollListener() {
			
			private int mScrollState;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
				// 0 is SCROLL_STATE_IDLE, so the floating letter starts its delayed hide once
				// scrolling stops.
				if (mScrollState == 0){
					dismissIndexLetter();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// A fling both highlights the letter and shows it in the floating view, while a
				// finger drag only moves the highlight.
				if(mScrollState == OnScrollListener.SCROLL_STATE_FLING) {
					String head = mCityListAdapter.getFirstPinyin(firstVisibleItem);
					mLetterListAdapter.setSelect(head);
					showIndexLetter(mLetterListAdapter.getSelect());
				}else if(mScrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					String head = mCityListAdapter.getFirstPinyin(firstVisibleItem);
					mLetterListAdapter.setSelect(head);
				}
			}
		});
		
		mLetterListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Maps the touch height to one of the 27 letters, e.g. y=100 on a 540 px sidebar
				// gives 100*27/540 = 5, which is "E".
				int i = (int)(event.getY() * mLetters.length / mLetterListView.getHeight());
				// A drag can leave the sidebar, giving y below 0 or beyond its height, so the
				// index is clamped into the array.
				if(i >= mLetters.length) {
					i = mLetters.length - 1;
				}
				if(i < 0) {
					i = 0;
				}
				String item = mLetters[i];
				// Letters with no section in the data keep -1; the sidebar highlight still moves
				// but the list does not.
				int index = -1;
				if(mLetterAndIndexMap.containsKey(item)) {
					index = mLetterAndIndexMap.get(item);
				}
				int lastIndex = mChooseIndex;
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.GRAY);
					mLetterListAdapter.setSelect(item);
					// Jumps only when the letter exists and differs from the last jump, so small
					// moves within one letter do not reset the list.
					if(index != -1 && index != lastIndex) {
						showIndexLetter(item);
						mCityListView.setSelection(index);
						mChooseIndex = index;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					mLetterListAdapter.setSelect(item);
					if(index != -1 && index != lastIndex) {
						showIndexLetter(item);
						mCityListView.setSelection(index);
						mChooseIndex = index;
					}
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(Color.TRANSPARENT);
					dismissIndexLetter();
					break;
				default:
					break;
				}
				// Not consuming the event leaves the ListView's own touch handling in place.
				return false;
			}
		});
	}
	
	/**
	 * Removing a pending dismiss keeps the floating letter up while the user keeps changing
	 * letters.
	 */
	private void showIndexLetter(String item) {
		if(mIndexLetterView.getVisibility() == View.GONE) {
			mIndexLetterView.setVisibility(View.VISIBLE);
		}
		if(mHandler != null) {
			mHandler.removeMessages(DISMISS_MSG);
		}
		mIndexLetterView.setText(item);
	}
	
	/**
	 * Only a visible letter gets a hide message, so repeated idle events do not queue extra work.
	 */
	private void dismissIndexLetter() {
		if(mIndexLetterView.getVisibility() == View.VISIBLE){
			if(mHandler != null) {
				mHandler.removeMessages(DISMISS_MSG);
			}
			// Any queued hide on the old handler was removed first, so only the newest one-second
			// timer can hide the view.
			mHandler = new Handler() {
				public void handleMessage(final Message msg) {
					if(msg.what == DISMISS_MSG) {
						mIndexLetterView.setVisibility(View.GONE);
					}
				}
			};
			mHandler.sendEmptyMessageDelayed(DISMISS_MSG, 1000);
		}
	}
	
	private class CityListAdapter extends ArrayAdapter<String> {
		
		public CityListAdapter(Context context, List<String> data) {
			super(context, 0, data);
		}

		@Override
		public String getItem(int position) {
			return mCityDataList.get(position);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		/**
		 * One-character entries are section headings (type 0) and longer ones are cities (type 1),
		 * so recycled rows are never reused across the two layouts.
		 */
		@Override
		public int getItemViewType(int position) {
			return mCityDataList.get(position).length() == 1 ? 0 : 1;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			switch (getItemViewType(position)) {
			case 0:
				if(convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.choose_city_parent_item, parent, false);
					holder = new ViewHolder();
					holder.text = (TextView) convertView.findViewById(R.id.text);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Heading rows drop any click listener, so tapping a letter row does nothing.
				holder.text.setOnClickListener(null);
				break;
		
			case 1:
				if(convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.choose_city_child_item, parent, false);
					holder = new ViewHolder();
					holder.text = (TextView) convertView.findViewById(R.id.text);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.text.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						// position is captured from this getView call, so the listener resolves
						// the row's city key when the row is tapped.
						String city = mCityDataMap.get(getItem(position));
						Intent intent = new Intent(SwitchWeatherCityActivity.this, FiveActivity.class);
						AppContents.getParameters().setWeatherCity(city);
						setResult(5, intent);
						finish();
					}
				});
				break;
			default:
				break;
			}
			// Shows the property key; for headings the key equals the value, so the letter itself
			// is shown.
			holder.text.setText(mCityDataMap.get(getItem(position)));
			return convertView;
		}
		
		/**
		 * Position 0 is the header when one exists and maps to "#"; any other position yields the
		 * first character of that entry's sort value.
		 */
		public String getFirstPinyin(int firstVisibleItem) {
			String head = getItem(firstVisibleItem);
			if(mCityListView.getHeaderViewsCount() > 0) {
				if(firstVisibleItem == 0) {
					head = "#";
				} else {
					head = head.substring(0, 1);
				}
			} else {
				head = head.substring(0, 1);
			}
			
			return head;
		}
		
		class ViewHolder {
			TextView text;
		}
	}
	
	private class LetterListAdapter extends ArrayAdapter<String> {

		private String mSelected;
		
		public LetterListAdapter(Context context) {
			super(context, 0, mLetters);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = null;
			if(convertView == null) {
				text = new TextView(SwitchWeatherCityActivity.this);
				// Splits the city list's measured height into 27 rows, one per letter, e.g. 810 px
				// gives 810/27 + 1 = 31 px per row.
				text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mCityListView.getMeasuredHeight() / 27 + 1));
				text.setTextSize(15);
				text.setGravity(Gravity.CENTER);
			} else {
				text = (TextView) convertView;
			}
			text.setText(getItem(position));
			// Case-insensitive match against the selection, so a lowercase first character from a
			// sort value still highlights its capital letter.
			if(getItem(position).equalsIgnoreCase(mSelected)){
				text.setTextColor(Color.rgb(0x0, 0xcc, 0x0));
			} else {
				text.setTextColor(Color.BLACK);
			}
			return text;
		}
		
		public void setSelect(String select){
			// A null selection, or one made only of digits, falls back to "#"; every change
			// redraws the sidebar.
			if(select != null && !select.matches("\\d*")){
				mSelected = select;
			} else {
				mSelected = "#";
			}
			
			notifyDataSetChanged();
		}
		
		public String getSelect(){
			return mSelected;
		}
	}
}
