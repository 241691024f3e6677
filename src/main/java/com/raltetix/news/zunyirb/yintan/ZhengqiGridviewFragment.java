/*
 * Shows a grid of service links for one category and keeps a local database cache of them. On view
 * creation the grid is filled from cached rows first, and when the device is online LinkSort
 * fetches the list from the web API, rewrites the cache and redraws the grid. Tapping an item
 * opens a web page with the session token added, or a detail screen for items without a URL.
 * Actions that need a session open the login screen with a request code, and onActivityResult
 * resumes them using state saved in serviceUrl, currentfollowid and currentClickPosition.
 * Pull-to-refresh repeats the network fetch after a short delay.
 */
package com.raltetix.news.zunyirb.yintan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.ModeNewActivity;
import com.raltetix.news.zunyirb.app.WebServiceActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.data.ClassifyInfo;
import com.raltetix.news.zunyirb.data.ClassifyList;
import com.raltetix.news.zunyirb.db.DatabaseHelper;
import com.raltetix.news.zunyirb.db.dao.ServiceLinkDao;
import com.raltetix.news.zunyirb.net.data.ClassifyParam;
import com.raltetix.news.zunyirb.pullto.PullToRefreshLayout;
import com.raltetix.news.zunyirb.result.ServiceLink;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.result.FollowResult;
import com.raltetix.news.zunyirb.yintan.zst.YingtanZWHActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.communication.http.HttpRequester;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZhengqiGridviewFragment extends Fragment {

	/**
	 * SerTypeName and zhengqitype together key the cached rows; zhengqitype is parsed with
	 * Integer.parseInt in several places, so a non-numeric value throws NumberFormatException
	 * there.
	 */
	private String SerTypeName;
    private Activity context;
    private String zhengqitype;
    /**
     * Backs the grid; its indices are the positions reported by the grid listeners, so
     * currentClickPosition indexes into it.
     */
    private List<ServiceLink> sort = new ArrayList<ServiceLink>();
	private ClassifyList mClassifys = new ClassifyList();
    public static final String TAG=" ZhengqiActivity";
    private SharedPreferences settings;
    private String themeColor;
    private ZhengQiGridLinearLayout zqlly;
    /**
     * Holds the URL of an item tapped while logged out, read after the login screen returns for
     * request code 0.
     */
    private String serviceUrl;
    private ServiceLinkDao serviceLinkDao;
    private int mServiceId;
    private String blink_url;
    private String link_url;
    private int pid;
    /**
     * Written by the grid callbacks just before a login check and read later by AddFollowTask,
     * which may run after the login screen returns.
     */
    private int currentClickPosition;
    private int currentfollowid;
    private boolean isConnectNet;
    private boolean isShowToast;
    /**
     * These three lists are parallel: GetColumnTask fills them in one loop, so index i refers to
     * the same column in each.
     */
    private ArrayList<Integer> ColumnIdlist = new ArrayList<Integer>();
    private ArrayList<String> namelist = new ArrayList<String>();
    private ArrayList<String> mUrls=new ArrayList<String>();
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 super.onActivityResult(requestCode, resultCode, data);
    	 if (requestCode == 0 && 6 == resultCode) {
    		 Intent intent2 = new Intent(context, WebServiceActivity.class);
    		// URLs marked "#IsLogin" are opened unchanged; any other URL gets "&Token=" plus the
    		// session id appended.
    		if(serviceUrl.contains("#IsLogin")&&serviceUrl.indexOf("#IsLogin")!=-1){
     			intent2.putExtra("INTENT_LINK_URL",serviceUrl);
     		}else{
     			intent2.putExtra("INTENT_LINK_URL",serviceUrl+"&Token=" + AppContents.getUserInfo().getSessionId());
     		}
     		
         	startActivity(intent2);
         }
    	 if (requestCode == 1 && 6 == resultCode) {
    		LinkSort ls = new LinkSort();     	    	 
 	 		ls.execute();
 	 		// Both tasks run at once, and each calls zqlly.setData when it finishes.
 	 		AddFollowTask addFollowtask = new AddFollowTask();
 	 		addFollowtask.execute();
         }
    	 // 123 serves as both request and result code for the detail screen, and it triggers a
    	 // reload so changes made there appear in the grid.
    	 if(requestCode==123 && resultCode==123){
    		 LinkSort ls = new LinkSort();
  	  		ls.execute();
    	 }
    }
    @Override
    public void onAttach(Activity activity) {
        context = getActivity();
        super.onAttach(activity);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no arguments are set, zhengqitype and SerTypeName stay null and pid stays 0.
        if (getArguments() != null) {
        	zhengqitype = getArguments().getString("EXTRA_ALBUM_INDEX");// 政企
    		SerTypeName = getArguments().getString("ZHEGNQITYPENAME");
    		pid=getArguments().getInt("ZHEGNQILISTTYPY");
    		isShowToast=getArguments().getBoolean("ISSHOW");
        }
        try {
			serviceLinkDao=new ServiceLinkDao(getHelper());
		} catch (SQLException e) {
			
		}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
       	View view = inflater.inflate(R.layout.zhenqigrid_fragment, container, false);
			settings = context.getSharedPreferences("PrefsFile", 0);
			// Falls back to "#e76414" when no theme color is saved; the color is passed to the
			// grid on every setData call.
			themeColor=settings.getString("ThemeColor", "#e76414");
			// Order matters: initViews must assign zqlly before getData, because getLocalData
			// calls zqlly.setData.
			initViews(view);
			getData();
			find();
		
        return view;
    }

    private void getData() {
    	isConnectNet=NetUtils.isConnected(context);
    	try {
    		
			// Cached rows are shown first so the grid has content offline; a successful LinkSort
			// replaces them.
			getLocalData();//获取本地数据库緩存的數據
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(isConnectNet){
			LinkSort ls = new LinkSort();
			ls.execute();
			
		}else{
			if(isShowToast){
				MyToast.showToast(context, "网络不给力！").show();
			}
			
		}
	}

	/**
	 * The list is cleared first, so if the query returns no rows the grid receives an empty list.
	 * A non-empty result replaces the sort reference with the query's list.
	 */
	private void getLocalData() throws SQLException {
		sort.clear();
		List<ServiceLink> sQuery=serviceLinkDao.queryServiceLinkList(SerTypeName,Integer.parseInt(zhengqitype));
		if(sQuery.size()>0){
			sort=sQuery;
		}
		zqlly.setData(sort,themeColor);
	}

	private void initViews(View view) {
	   	zqlly = (ZhengQiGridLinearLayout) view.findViewById(R.id.zqlly);
	   	// Records which item and follow id were tapped before the login check, so AddFollowTask
	   	// can finish the follow after login returns with request code 1.
	   	zqlly.setLoginListener(new ZhengQiGridLinearLayout.HasLoginListener() {
	   		
			@Override
			public boolean HasLogin(int followid,int currentPos) {
				currentfollowid = followid;
				currentClickPosition=currentPos;
				boolean hasLogin = isLogin(1);
				return hasLogin;
			}
		});
		PullToRefreshLayout ptrl = ((PullToRefreshLayout) view.findViewById(R.id.refresh_view));
		
			ptrl.setOnRefreshListener(new MyListener());
			
	}

	private void find() {
		// Example of the token rule: "page" becomes "page?Token=<id>", while "page?x=1" becomes
		// "page?x=1&Token=<id>". A null URL throws on url.length(); an empty URL opens the detail
		// screen with the item id.
		zqlly.setZhengQiListener(new ZhengQiGridLinearLayout.ZhengQiListener() {

			@Override
			public void onSerGridClick(ServiceLink mserlink,int position) {
				currentClickPosition=position;
				String url = mserlink.getUrl();
				Logger.info("url", "*********************Url="+url);
				if(!"".equals(url) && url.length()>0){
					if(url.indexOf("IsLogin")!=-1){
						boolean mIsLogin = isLogin(0);
						if (mIsLogin ==true) {
							Intent intent = new Intent(context, WebServiceActivity.class);
							intent.putExtra("title", mserlink.getDetail());
							if(url.contains("#IsLogin")&&url.indexOf("#IsLogin")!=-1){
								intent.putExtra("INTENT_LINK_URL", url);
							}else{
								intent.putExtra("INTENT_LINK_URL", url + "&Token=" + AppContents.getUserInfo().getSessionId());
							}
							startActivity(intent);
						}else{
							// While logged out, isLogin(0) has already opened the login screen;
							// the saved URL is opened in onActivityResult.
							serviceUrl = url;
						}
					}else {
						if(url.indexOf("?")==-1){
							blink_url=url+"?Token=" + AppContents.getUserInfo().getSessionId();
							Intent intent = new Intent(context, WebServiceActivity.class);
							intent.putExtra("title", mserlink.getDetail());
							intent.putExtra("INTENT_LINK_URL",blink_url);
							startActivity(intent);
						}else if(url.indexOf("?")!=-1){
							link_url=url+"&Token=" + AppContents.getUserInfo().getSessionId();
							Intent intent = new Intent(context, WebServiceActivity.class);
							intent.putExtra("title", mserlink.getDetail());
							intent.putExtra("INTENT_LINK_URL",link_url );
							startActivity(intent);
						}
					}
				}else{
					mServiceId=mserlink.getId();
				    Intent mIntent=new Intent(context,YingtanZWHActivity.class);
				    Bundle bundle=new Bundle();
					bundle.putInt("SERVICEID", mServiceId);
					bundle.putString("EXTRA_ALBUM_INDEX", zhengqitype);
					bundle.putBoolean("ISFOLLOW", mserlink.isFollow());
					mIntent.putExtras(bundle);
					startActivityForResult(mIntent,123);
					
				}
			}
		});
	}
	 /**
	  * Created on first call through OpenHelperManager and then reused; onCreate calls it to build
	  * the DAO.
	  */
	 private volatile DatabaseHelper mHelper;
	 public DatabaseHelper getHelper() {
			if (mHelper == null) {
				mHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
				
			}
			return mHelper;
	 }
	 /**
     * 检查登录状态，没有登录则进入登陆界面
     * 
     * @return true 登陆 false 未登陆
     */
    private boolean isLogin(int i) {
        boolean result = true;
        if (AppContents.getUserInfo().getSessionId() == null || AppContents.getUserInfo().getSessionId().length() <= 0) {
            Intent toLogin = new Intent(context, LoginActivity.class);
            startActivityForResult(toLogin, i);
            context.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            result = false;
        }
        return result;
    }
    /**
     * Fetches child columns of parentId[0], with an optional second id sent as Pidx, and then
     * opens ModeNewActivity with the column names, ids and URLs.
     */
    private class GetColumnTask extends AsyncTask<Long, Void, List<ClassifyInfo>> {
    	private String mUrl;
    	private String title;
    	public GetColumnTask(String url, String title) {
    		mUrl = url;
    		this.title = title;
    	}
    	
    	@Override
    	protected List<ClassifyInfo> doInBackground(Long... parentId) {

    		List<ClassifyInfo> classifys = null;
    		try {
    			HttpRequester request = new HttpRequester(context, 2);
    			// Calling execute with no arguments throws here; the exception is caught and the
    			// task returns null.
    			long classifyId = parentId[0];

    			ClassifyParam param = new ClassifyParam();
    			param.setNid("2414");
    			param.setTypeId(String.valueOf(classifyId));
    			if (parentId.length > 1) {
    				param.setPidx(String.valueOf(parentId[1]));
    			}
    			classifys = request.send(mUrl, param,ClassifyList.class);
    			if(null != classifys && null != classifys){
    				classifys.size();
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}

    		return classifys;
    	}

    	@Override
    	protected void onPostExecute(List<ClassifyInfo> result) {
				// The lists are cleared before filling, so a null or empty result still opens
				// ModeNewActivity, but with empty lists.
				namelist.clear();
    	    	ColumnIdlist.clear();
    	    	mUrls.clear();
				if(null != result && result.size() >0){
					
			    	for(ClassifyInfo mc:result){
			    		String tempName = mc.getName();
			    		namelist.add(tempName);
			    		// The id is narrowed to int with a cast, so values above Integer.MAX_VALUE
			    		// wrap around.
			    		int  tempId = (int)mc.getId();
			    		ColumnIdlist.add(tempId);
			    		Logger.debug(TAG, tempName);
			    		String tempUrl=mc.getUrl();
			    		mUrls.add(tempUrl);
			    	}
					mClassifys.clear();
					mClassifys.addAll(result);
					
				}
				Intent intent = new Intent(context, ModeNewActivity.class);
    	    	intent.putStringArrayListExtra("namelist", namelist);
    	    	intent.putIntegerArrayListExtra("ColumnIdlist", ColumnIdlist);
    	    	intent.putExtra("title", title);
    	    	intent.putExtra("flag", Integer.parseInt(zhengqitype));
    	    	
    	    	Logger.info("flag", "**************zhengqitype="+zhengqitype);
    	    	intent.putStringArrayListExtra("mUrls", mUrls);
				startActivity(intent);
		}

    }
    private class LinkSort extends AsyncTask<URL, Void, LinkGridSortResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected LinkGridSortResult doInBackground(URL... params) {
			LinkGridSortParam param = new LinkGridSortParam();
			param.setNid(Integer.parseInt("2414"));
			param.setPid(pid);
			// An empty zhengqitype falls back to type value 10; a null value throws
			// NullPointerException at length().
			if("".equals(zhengqitype) || zhengqitype.length()<=0){
				param.setTypeValue(10);
				
			}else{
				param.setTypeValue(Integer.parseInt(zhengqitype));
			}
			// The session id is sent as it is, so it may be null when the user is logged out.
			param.setToken(AppContents.getUserInfo().getSessionId());
			HttpRequester hr = new HttpRequester(context, 2);
			return hr.send("https://cms.example//api/GovWindowLinkApi/GetClassifyNew", param, LinkGridSortResult.class);
		}

		@Override
		protected void onPostExecute(LinkGridSortResult result) {
			super.onPostExecute(result);
			// A null result or an empty list leaves both the cache and the grid unchanged, so the
			// cached items stay on screen.
			if (null != result && result.getData().size() >0) {
				sort.clear();
				List<ServiceLink> reSort=result.getData();
				try {
					// The cached rows for this type name and type are deleted, then a clone of
					// each item is stored with its key fields set and follow cleared. The grid is
					// given the uncloned items, so their follow flags come from the server
					// response.
					serviceLinkDao.deleteList(SerTypeName, Integer.parseInt(zhengqitype));
					for (int i = 0; i < reSort.size(); i++) {
						ServiceLink serlink=(ServiceLink) reSort.get(i).clone();
						serlink.setTypeValue(Integer.parseInt(zhengqitype));
						serlink.setSerTypeName(SerTypeName);
						serlink.setFollow(false);
						serviceLinkDao.create(serlink);
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if(reSort.size()>0){
					sort.addAll(reSort);
				}
				zqlly.setData(sort,themeColor);
			}
			
		}
	}
    /**
     * Sends a follow request for currentfollowid. If the server reports success, it marks the item
     * at currentClickPosition as followed and redraws; any non-null result shows its message in a
     * toast.
     */
    private class AddFollowTask extends AsyncTask<Void, URL, FollowResult> {

		@Override
		protected FollowResult doInBackground(Void... params) {
			String serviceid = String.valueOf(currentfollowid);
			String url="https://cms.example/api/GovWindowLinkApi/AddFollow/"+serviceid+"?Token=" + AppContents.getUserInfo().getSessionId();
			HttpRequester httpRequester = new HttpRequester(context, 2);
			return httpRequester.send(url, null,FollowResult.class);
		}

		@Override
		protected void onPostExecute(FollowResult result) {
			super.onPostExecute(result);
			if (null != result) {
			   if(result.isResult()){
				   sort.get(currentClickPosition).setFollow(true);
				   zqlly.setData(sort, themeColor);
			   }
			   Toast.makeText(getContext(),result.getMessage(), Toast.LENGTH_SHORT).show();
				
			}
		}

	}
    /**
     * onRefresh waits 2000 ms, ends the refresh animation, then checks connectivity and runs
     * LinkSort. The getActivity check skips this work when the fragment has been detached in the
     * meantime. onLoadMore only ends the loading animation after 100 ms and fetches nothing.
     */
    public class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
					
					if(getActivity()!=null){
						isConnectNet=NetUtils.isConnected(getActivity());
		    			if(isConnectNet){
		    				LinkSort ls = new LinkSort();
		    				ls.execute();
		    			}else{
		    				MyToast.showToast(getActivity(), "网络不给力！").show();
		    			}
					}
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			// 加载操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件加载完毕了哦！
					pullToRefreshLayout.loadmoreFinish(0);
				}
			}.sendEmptyMessageDelayed(0, 100);
		}
	}

    
}
