/*
 * Sends a link address to the screen that shows it. Fixed in-app addresses open their own
 * activities, and a few first fetch a column list from the server. Addresses without "http" get a
 * "coming soon" toast, and the remaining web links open in YingtanWlwzActivity. The column fetch
 * runs GetColumnTask, whose onPostExecute refills the shared static lists and starts
 * ModeNewActivity with them. Links containing "islogin" go through the static HasLoginListener,
 * which must be set with setLoginListener before such a link is routed.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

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
import com.raltetix.news.zunyirb.yanbian.ExpertlectureActivity;
import com.raltetix.news.zunyirb.yanbian.YanBianZSTActivity;
import com.raltetix.news.zunyirb.yintan.life.YingtanLifeActivity;
import com.raltetix.news.zunyirb.yintan.news.YingtanWlwzActivity;
import com.raltetix.news.zunyirb.yintan.service.YingtanServiceActivity;
import com.raltetix.news.zunyirb.yintan.zst.YingtanZSTActivity;
import com.obdedex.lib.communication.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

public class ChooseH5orList {
	/**
	 * Static, so it is shared by every caller; it is consulted only for links containing
	 * "islogin".
	 */
	private static HasLoginListener loginListener;
	/**
	 * Written by doInBackground on the worker thread and read in onPostExecute as the "flag"
	 * extra; because it is static, overlapping tasks share it.
	 */
	private static long typeId;
	/**
	 * The lowercase addresses are compared with url.toLowerCase(), so any capitalisation of the
	 * incoming link matches them.
	 */
	private static String LifePepsi = "aheading://lifepepsi/index";
	private static String MobileGovBiz = "aheading://mobilegovbiz/index";
	private static String ServiceHall = "aheading://servicehall/index";

	private static String NotImplemented = "aheading://notimplemented";
	private static String ReportNewsSubmit = "aheading://reportnews/submit";
	private static String ThePartyMedia = "aheading://thepartymedia";
	private static String ChuanXiSuo = "aheading://propagandaxistation/index";
	// 志愿者招募
	private static String Volunteer = "aheading://volunteer/index";
	// 旅游心州
	private static String LvYouXinZhou = "aheading://travelxingzhou/index";
	// 同城活动
	private static String TongCity = "aheading://cityactivity/index";
	// 淘城天下
	private static String TaoCity = "aheading://taocity/index";
	//专家讲堂
	private static String Expert="Aheading://SpecialistExplain/Index";
	/**
	 * Expert and Etiquette keep mixed case because they are matched with contains on the original
	 * url, so only that exact capitalisation matches.
	 */
	private static String Etiquette="Aheading://Etiquette/Index";
	/**
	 * onPostExecute fills these three lists together, with one entry per ClassifyInfo at matching
	 * indexes, and hands them to ModeNewActivity.
	 */
	private static ArrayList<String> namelist = new ArrayList<String>();
	private static ArrayList<Integer> ColumnIdlist = new ArrayList<Integer>();
	private static ArrayList<String> mUrls = new ArrayList<String>();
	/**
	 * Keeps the last non-empty column result; an empty or failed fetch leaves it unchanged.
	 */
	private static ClassifyList mClassifys = new ClassifyList();

	/**
	 * The checks run in order and the first match wins; startsWith lets a path or query follow the
	 * fixed prefix. A null url throws at the first toLowerCase.
	 */
	public static void chooseh5orlist(String url, Activity context,
			String title) {
		if (MobileGovBiz.equals(url.toLowerCase())) {
			if ("9999".equals("2414")) {
				Intent govIntent = new Intent(context,
						YanBianZSTActivity.class);
				context.startActivity(govIntent);
			} else {
				Intent govIntent = new Intent(context,
						YingtanZSTActivity.class);
				context.startActivity(govIntent);
			}
		} else if (ServiceHall.equals(url.toLowerCase())) {
			Intent govIntent = new Intent(context,
					YingtanServiceActivity.class);
			context.startActivity(govIntent);
		} else if (LifePepsi.equals(url.toLowerCase())) {
			Intent govIntent = new Intent(context, YingtanLifeActivity.class);
			context.startActivity(govIntent);
		} else if (ReportNewsSubmit.equals(url.toLowerCase())) {
			Intent govIntent = new Intent(context, InteractiveActivity.class);
			context.startActivity(govIntent);
		} else if (url.toLowerCase().startsWith(ThePartyMedia)) {
			// The fragment reaches BaseFragmentActivity through the static Constants.usefragment,
			// so it must be assigned before the activity starts.
			Constants.usefragment = new RmrbWebFragment();			
			Intent intent2  = new Intent(context, BaseFragmentActivity.class);
			intent2.putExtra(Constants.INTENT_FRAGMENT_SHOWBACK, true);		
			intent2.putExtra(Constants.INTENT_FRAGMENT_TITLEBAR, true);
			intent2.putExtra(Constants.INTENT_FRAGMENT_TITLE, title);			
			context.startActivity(intent2);
		} else if (url.toLowerCase().startsWith(ChuanXiSuo)) {
			// Starts an asynchronous column fetch with this type id; the next screen opens only
			// once the fetch completes.
			getDataList(title, Long.valueOf(20), context);
		} else if (url.toLowerCase().startsWith(Volunteer)) {
			getDataList(title, Long.valueOf(21), context);
		} else if (url.toLowerCase().startsWith(LvYouXinZhou)) {
			getDataList(title, Long.valueOf(22), context);
		} else if (url.toLowerCase().startsWith(TongCity)) {
			Constants.usefragment = new CityPlayActivity();
			Intent intent2  = new Intent(context, BaseFragmentActivity.class);
			context.startActivity(intent2);
		} else if (url.toLowerCase().startsWith(TaoCity)) {
			Constants.usefragment = ReTaoChengAct.newInstance(true, title,
					true);
			Intent intent2  = new Intent(context, BaseFragmentActivity.class);
			context.startActivity(intent2);
		} else if (url.contains(Expert)){
			//专家讲堂
			Intent intent = new Intent(context, ExpertlectureActivity.class);
			intent.putExtra("title", title);
			context.startActivity(intent);
		}else if (url.contains(Etiquette)){
			getDataList(title, Long.valueOf(24), context);
		} else if (NotImplemented.equals(url.toLowerCase()) && url.length() > 0
				|| !url.contains("http")) {
			// Reached when the url equals the not-implemented address or lacks the substring
			// "http". Because && binds tighter than ||, any link without "http", including an
			// empty one, ends up here.
			Toast toast = Toast.makeText(context, title + "正在开发移动数据接口，敬请期待！",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// The login branch passes this lowercased copy on, while the plain branch below passes
			// the original url.
			String url1 = url.toLowerCase();
			if (url1 != null && url1.length() != 0) {
				// The listener is asked with type 1 and the lowercased url; nothing opens when it
				// returns false.
				if (url1.toLowerCase().indexOf("islogin") != -1) {
					if (loginListener.HasLogin(1, url1)) {
						Intent govIntent = new Intent(context,
								YingtanWlwzActivity.class);
						// Links with "#islogin" are passed unchanged. Other links get the session
						// id appended, so "...?a=1&islogin=1" becomes "...?a=1&islogin=1&Token="
						// followed by the session id.
						if (url1.contains("#islogin")
								&& url1.indexOf("#islogin") != -1) {
							// 不需要添加token情况下（如查看个人信息，立即登陆）
							govIntent.putExtra("INTENT_LINK_URL", url1);
						} else {
							// 需要添加token情况下（查看信息时，立即登陆）
							govIntent.putExtra(
									"INTENT_LINK_URL",
									url1
											+ "&Token="
											+ AppContents.getUserInfo()
													.getSessionId());
						}
						context.startActivity(govIntent);
					}
				} else {
					Intent govIntent = new Intent(context,
							YingtanWlwzActivity.class);
					// Keeps the link's original capitalisation, unlike the login branch.
					govIntent.putExtra("INTENT_LINK_URL", url);
					context.startActivity(govIntent);
				}
			} else {
				Intent govIntent = new Intent(context,
						YingtanWlwzActivity.class);
				govIntent.putExtra("INTENT_LINK_URL", url);
				context.startActivity(govIntent);
			}
		}

	}

	/**
	 * An instance method that writes the static listener, so the last call from any instance
	 * replaces it for all callers.
	 */
	public void setLoginListener(HasLoginListener loginListener) {
		ChooseH5orList.loginListener = loginListener;
	}

	public interface HasLoginListener {
		/**
		 * Returning true lets the link open; this class always passes type 1.
		 */
		boolean HasLogin(int type, String url);

	}

	/**
	 * parentId is parsed and passed as the task's second argument, where it becomes Pidx; for
	 * example, type 20 sends TypeId "20" and Pidx "0".
	 */
	private static void getDataList(String title, Long TypeId, Activity context) {
		String parentId = "0";
		GetColumnTask mGetColumnTask = new GetColumnTask(
				"https://cms.example/api/Article/Classify", title, context);
		mGetColumnTask.execute(TypeId, Long.parseLong(parentId));
	}

	/**
	 * Fetches the column classification on a background thread, then opens ModeNewActivity on the
	 * UI thread with whatever came back.
	 */
	private static class GetColumnTask extends
			AsyncTask<Long, Void, List<ClassifyInfo>> {

		private String mUrl;
		private Activity context;
		private String title;

		public GetColumnTask(String url, String title, Activity context) {
			this.mUrl = url;
			this.title = title;
			this.context = context;
		}

		@Override
		protected List<ClassifyInfo> doInBackground(Long... args) {
			List<ClassifyInfo> mColumnList = null;
			try {
				HttpRequester mRequest = new HttpRequester(context, 2);
				// Stored in the static field so onPostExecute can send it as the "flag" extra.
				typeId = args[0];
				ClassifyParam mParam = new ClassifyParam();
				mParam.setNid("2414");
				mParam.setTypeId(String.valueOf(typeId));
				// Pidx is set only when a second argument is given; getDataList always supplies
				// one.
				if (args.length > 1) {
					mParam.setPidx(String.valueOf(args[1]));
				}
				
				// 栏目所需参数
				mColumnList = mRequest.request(mUrl, mParam, ClassifyList.class);

				if (mColumnList != null && mColumnList != null) {
					mColumnList.size();
				}

			} catch (Exception e) {
				// Failures are only logged and null is returned, so onPostExecute still opens
				// ModeNewActivity, with empty lists.
				e.printStackTrace();
			}
			return mColumnList;
		}

		@Override
		protected void onPostExecute(List<ClassifyInfo> catlist) {

			// Cleared on every run, so a failed fetch sends empty lists rather than the previous
			// column's entries.
			namelist.clear();
			ColumnIdlist.clear();
			mUrls.clear();

			if (catlist != null && catlist.size() > 0) {
				for (ClassifyInfo info : catlist) {
					String name = info.getName();
					namelist.add(name);

					// The id is narrowed to int for the Integer list extra.
					int columnId = (int) info.getId();
					ColumnIdlist.add(columnId);

					String mainUrl = info.getUrl();
					mUrls.add(mainUrl);
				}
				mClassifys.clear();
				mClassifys.addAll(catlist);
			}

			Intent intent = new Intent(context, ModeNewActivity.class);
			intent.putExtra("title", title);
			// typeId was set by doInBackground of the same task, unless another task overwrote it
			// in between.
			intent.putExtra("flag", (int) (typeId));
			intent.putStringArrayListExtra("namelist", namelist);
			intent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
			intent.putStringArrayListExtra("mUrls", mUrls);
			context.startActivity(intent);

		}

	}

}
