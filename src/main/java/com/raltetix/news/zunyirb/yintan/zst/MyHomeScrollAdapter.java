/*
 * Shows one page of a shared list of Heads entries in a grid and turns a tap on a cell into
 * navigation chosen from the entry's protocol URL. getCount rebuilds the page slice into list, and
 * getItem and getView read that slice, so the adapter relies on the framework calling getCount
 * before them. Most URLs open an Activity directly. A few start GetColumnTask, which fetches
 * columns over HTTP and then opens ModeNewActivity with them. URLs containing islogin go through
 * HasLoginListener first, so setLoginListener must be called before such a cell is tapped.
 */
package com.raltetix.news.zunyirb.yintan.zst;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.CityPlayActivity;
import com.raltetix.news.zunyirb.app.InteractiveActivity;
import com.raltetix.news.zunyirb.app.ModeNewActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Constants;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.net.data.ClassifyParam;
import com.raltetix.news.zunyirb.page.BaseFragmentActivity;
import com.raltetix.news.zunyirb.rmrb.RmrbWebFragment;
import com.raltetix.news.zunyirb.test.ReTaoChengAct;
import com.raltetix.news.zunyirb.yanbian.AllTravelActivity;
import com.raltetix.news.zunyirb.yanbian.ExpertlectureActivity;
import com.raltetix.news.zunyirb.yanbian.YanBianZSTActivity;
import com.raltetix.news.zunyirb.yintan.life.YingtanLifeActivity;
import com.raltetix.news.zunyirb.yintan.news.YingtanWlwzActivity;
import com.raltetix.news.zunyirb.yintan.result.YingtanMainResult.Heads;
import com.raltetix.news.zunyirb.yintan.service.YingtanServiceActivity;
import com.bumptech.glide.Glide;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class MyHomeScrollAdapter extends BaseAdapter {
	private Activity context;
	private String TAG = "MyHomeScrollAdapter";
	/**
	 * Full list across all pages; index is the zero-based page number and number is the page size.
	 */
	private List<Heads> names = new ArrayList<Heads>();
	private int number;
	private int index;

	/**
	 * Current page slice, rebuilt by every getCount call.
	 */
	private ArrayList<Heads> list;
	private HasLoginListener loginListener;

	/**
	 * Written by GetColumnTask in the background and read in onPostExecute for the flag extra.
	 */
	private long typeId;
	/**
	 * Output of the last GetColumnTask: cleared and refilled on each result, then copied into
	 * ModeNewActivity's Intent.
	 */
	private ArrayList<Integer> ColumnIdlist = new ArrayList<Integer>();
	private ArrayList<String> namelist = new ArrayList<String>();
	private ArrayList<String> mUrls = new ArrayList<String>();
	/**
	 * Holds the last non-empty column result; an empty or failed fetch leaves it unchanged.
	 */
	private ClassifyList mClassifys = new ClassifyList();
	/**
	 * Protocol prefixes are compared against lowercased URLs, except Expert and Etiquette, which
	 * are matched case-sensitively against the raw URL.
	 */
	private String LifePepsi = "aheading://lifepepsi/index";
	private String MobileGovBiz = "aheading://mobilegovbiz/index";
	private String ServiceHall = "aheading://servicehall/index";
	private String NotImplemented = "aheading://notimplemented";
	private String ReportNewsSubmit = "aheading://reportnews/submit";
	private String ThePartyMedia = "aheading://thepartymedia";
	private String ChuanXiSuo = "aheading://propagandaxistation/index";
	private String Volunteer = "aheading://volunteer/index";
	private String Expert = "Aheading://SpecialistExplain/Index";
	private String Etiquette = "Aheading://Etiquette/Index";
	private String LvYouXinZhou = "aheading://travelxingzhou/index";
	private String TongCity="aheading://cityactivity/index";
	private String TaoCity="aheading://taocity/index";

	public MyHomeScrollAdapter(Activity context, List<Heads> names, int index,
							   int number) {// 构造方法
		this.context = context;
		this.names = names;
		this.index = index;
		this.number = number;
	}

	@Override
	public int getCount() {
		// 取出当前页的条目
		list = new ArrayList<Heads>();
		// The end index is clamped to the list size. For example, index 1, number 8 and 12 names
		// give c = min(16, 12) = 12, so the page holds entries 8 to 11 and the count is 4. A page
		// past the end yields 0.
		int c = (index + 1) * number <= names.size() ? (index + 1) * number
				: names.size();
		for (int i = index * number; i < c; i++) {
			list.add(names.get(i));
		}
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		ImageView icon;
		TextView name;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.eveygird_item, null);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.service_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.service_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getName());
		Glide.with(context).load(list.get(position).getImageUrl()).centerCrop()
				.error(R.drawable.default_image)
				.placeholder(R.drawable.default_image).into(holder.icon);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.debug("myhome", "myhome:"+list.get(position).getProtocolUrl());
				// Branches are tried in order and the first match wins. Most of them compare the
				// lowercased URL, so protocol case does not matter there.
				if (MobileGovBiz.equals(list.get(position).getProtocolUrl()
						.toLowerCase())) {
					if ("9999".equals("2414")) {
						Intent intent = new Intent(context,
								YanBianZSTActivity.class);
						context.startActivity(intent);
					}else {
						Intent intent = new Intent(context,
								YingtanZSTActivity.class);
						context.startActivity(intent);
					}
				} else if (list.get(position).getProtocolUrl().toLowerCase().
						startsWith(ServiceHall)) {
					Intent intent = new Intent(context,
							YingtanServiceActivity.class);
					context.startActivity(intent);
				} else if (LifePepsi.equals(list.get(position).getProtocolUrl().toLowerCase())) {
					Intent intent = new Intent(context,
							YingtanLifeActivity.class);
					context.startActivity(intent);
				} else if (ReportNewsSubmit.equals(list.get(position).getProtocolUrl().toLowerCase())) {
					Intent intent = new Intent(context,
							InteractiveActivity.class);
					context.startActivity(intent);
				} else if (list.get(position).getProtocolUrl().toLowerCase().startsWith(ThePartyMedia)) {
					// The fragment is handed over through the static Constants.usefragment,
					// assigned before BaseFragmentActivity starts. The Intent only carries the
					// back button, title bar and title flags.
					Constants.usefragment = new RmrbWebFragment();
					Intent intent = new Intent(context,
							BaseFragmentActivity.class);
					intent.putExtra(Constants.INTENT_FRAGMENT_SHOWBACK,true);
					intent.putExtra(Constants.INTENT_FRAGMENT_TITLEBAR,true);
					intent.putExtra(Constants.INTENT_FRAGMENT_TITLE,list.get(position).getName());
					context.startActivity(intent);
				} else if (list.get(position).getProtocolUrl().toLowerCase().startsWith(ChuanXiSuo)) {
					// These three prefixes open ModeNewActivity after fetching columns of type 20,
					// 21 or 22 respectively.
					getDataList(list.get(position).getName(), 20L);
				} else if (list.get(position).getProtocolUrl().toLowerCase().startsWith(Volunteer)) {
					getDataList(list.get(position).getName(), 21L);
				} else if (list.get(position).getProtocolUrl().toLowerCase().startsWith(LvYouXinZhou)) {
					getDataList(list.get(position).getName(), 22L);
				} else if(list.get(position).getProtocolUrl().contains("http")
						&& (list.get(position).getProtocolUrl().toLowerCase().contains("yanbian/yanbvolunteer")
						|| list.get(position).getProtocolUrl().toLowerCase().contains("yanbian/lvyou"))){
					// Reached only by HTTP links to yanbian/yanbvolunteer or yanbian/lvyou pages,
					// which go to AllTravelActivity with flag 21 or 22 and the lowercased URL.
					if(list.get(position).getProtocolUrl().toLowerCase().contains("yanbian/yanbvolunteer")){
						goToYianBianTravelAndVol(list.get(position).getProtocolUrl().toLowerCase(), 21);
					}else if(list.get(position).getProtocolUrl().toLowerCase().contains("yanbian/lvyou")){
						goToYianBianTravelAndVol(list.get(position).getProtocolUrl().toLowerCase(), 22);
					}
				}else if(list.get(position).getProtocolUrl().toLowerCase().startsWith(TongCity)){
					Constants.usefragment=new CityPlayActivity();
						Intent intent=new Intent(context,BaseFragmentActivity.class);
					context.startActivity(intent);

				}else if(list.get(position).getProtocolUrl().toLowerCase().startsWith(TaoCity)){
					Constants.usefragment= ReTaoChengAct.newInstance(true,list.get(position)
								.getName(),true);
					Intent intent=new Intent(context, BaseFragmentActivity.class);
					context.startActivity(intent);
				}else if(list.get(position).getProtocolUrl().contains(Expert)){
					Intent intent = new Intent(context,
							ExpertlectureActivity.class);
					intent.putExtra("title", list.get(position).getName());
					context.startActivity(intent);
				}else if(list.get(position).getProtocolUrl().contains(Etiquette)){
					getDataList(list.get(position).getName(), 24L);
				}else if (NotImplemented.equals(list.get(position).getProtocolUrl().toLowerCase())&&list.get
						(position).getProtocolUrl().length()>0||!(list.get(position).getProtocolUrl().contains("http"))){
					Toast toast = Toast.makeText(context, list.get(position).getName()
									+ "正在开发移动数据接口，敬请期待！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (list.get(position).getProtocolUrl().toLowerCase()!=null
						&&list.get(position).getProtocolUrl().toLowerCase().length()!=0){
					String flag=list.get(position).getProtocolUrl().toLowerCase();
				if (flag.toLowerCase().indexOf("islogin")!=-1){
					if (loginListener.HasLogin(1,flag)) {
						Intent intent = new Intent(context,
								YingtanWlwzActivity.class);
						if (flag.contains("#IsLogin")&&flag.indexOf("#IsLogin")
								!=-1){
							intent.putExtra("INTENT_LINK_URL", flag);
						}else {
							intent.putExtra(
									"INTENT_LINK_URL",
									 flag+ "&Token=" + AppContents.getUserInfo().getSessionId());
						}
						context.startActivity(intent);
					}
				}else {
					// Other URLs open in YingtanWlwzActivity with their original case kept.
					Intent intent = new Intent(context,
							YingtanWlwzActivity.class);
					intent.putExtra(
							"INTENT_LINK_URL",
								list.get(position)
										.getProtocolUrl());
					context.startActivity(intent);
				}
			}
				else {
					Intent intent = new Intent(context,
							YingtanWlwzActivity.class);
					intent.putExtra("INTENT_LINK_URL", list.get(position)
							.getProtocolUrl());
					context.startActivity(intent);
				}
			}
		});


		return convertView;
	}
	public interface HasLoginListener {
		public abstract boolean HasLogin(int type, String flag);
	}
	public void setLoginListener(HasLoginListener hasloginListener) {
		this.loginListener = hasloginListener;

	}
	/**
	 * Always passes a parent id of 0 alongside the type id, so the request carries pidx "0".
	 */
	private void getDataList(String titles, Long typeId) {
		new GetColumnTask("https://cms.example/api/Article/Classify", titles).execute(new Long[]{
				typeId,Long.parseLong("0")});
	}
	private class GetColumnTask extends
			AsyncTask<Long, Void, List<ClassifyInfo>> {

		private String mUrl;

		private String title;

		public GetColumnTask(String url, String title) {
			this.mUrl = url;
			this.title = title;
		}

		@Override
		protected List<ClassifyInfo> doInBackground(Long... params) {
			// Any exception during the request is printed and leaves classifies null.
			// onPostExecute still opens ModeNewActivity, with empty lists.
			List<ClassifyInfo> classifies = null;
			try {
				HttpRequester requester = new HttpRequester(context, 2);
				typeId = params[0];
				ClassifyParam param = new ClassifyParam();// 新建获取栏目封装参数实体:
				// The Nid is fixed at "2414"; only the type id and parent id vary per call.
				param.setNid("2414");
				param.setTypeId(String.valueOf(typeId));// 获取栏目TypeID
				if (params.length > 1) {
					// 有上级栏目的处理
					param.setPidx(String.valueOf(params[1]));
				}
				classifies = requester.request(mUrl, param,
						ClassifyList.class);
				if (classifies != null) {
					if (classifies != null) {

						classifies.size();

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return classifies;
		}

		@Override
		protected void onPostExecute(List<ClassifyInfo> result) {
			// Cleared first so a fetch that returns nothing does not carry over columns from an
			// earlier tap.
			namelist.clear();
			ColumnIdlist.clear();
			mUrls.clear();

			if (result != null && result.size() > 0) {
				for (ClassifyInfo classifyInfo : result) {
					String name = classifyInfo.getName();
					namelist.add(name);

					// The three lists stay index-aligned: entry i of namelist, ColumnIdlist and
					// mUrls all come from the same ClassifyInfo.
					int ColumnId = (int) classifyInfo.getId();
					ColumnIdlist.add(ColumnId);

					String url = classifyInfo.getUrl();
					mUrls.add(url);
				}

				mClassifys.clear();
				mClassifys.addAll(result);

			}
			Intent i = new Intent(context, ModeNewActivity.class);
			i.putExtra("title", title);
			// flag carries the requested type id cast to int, e.g. 20 for the ChuanXiSuo entry.
			i.putExtra("flag", (int) typeId);
			i.putStringArrayListExtra("namelist", namelist);
			i.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
			i.putStringArrayListExtra("mUrls", mUrls);
			context.startActivity(i);
		}

	}
	private void goToYianBianTravelAndVol(String url,long flag) {

		Boolean isShowFullScreen = true;
		if(url.toLowerCase().contains("isshowfullscreen=true")){
			isShowFullScreen=true;
			url=url.substring(0, url.indexOf("?"));
		}else{
			isShowFullScreen=false;
		}

		Intent intent = new Intent(context, AllTravelActivity.class);
		intent.putExtra("url", url);
		// flag is put as a long extra: 21 for volunteer and 22 for travel, as passed by the click
		// handler.
		intent.putExtra("flag", flag);
		intent.putExtra("isshowfullscreen", isShowFullScreen);
		context.startActivity(intent);
	}

}
