/*
 * Builds one web-page share (title, description, thumbnail and link) for a news item and sends it
 * to QQ, Qzone, WeChat, WeChat Moments, Sina Weibo or DingTalk through Umeng's ShareAction. Both
 * constructors normalise their inputs and then call setWeb, so the UMWeb is ready before any share
 * method runs. Every share uses the same listener. On success it maps the platform to a share-type
 * code and, depending on postType, reports the share to the server through LoginTask or ShareTask
 * on a background AsyncTask. typevalue and index identify the shared item in both reports.
 */
package com.raltetix.news.zunyirb.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.hudong.bean.ShareBean;
import com.raltetix.news.zunyirb.newparam.ShareParam;
import com.raltetix.news.zunyirb.result.PostShareRe;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.view.MyToast;
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.obdedex.lib.communication.http.HttpRequester;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePage {
	private String Title;
	private String description;
	private UMImage image;
	private String ShareUrl;
	private UMWeb web;
	private int typevalue;
	private String index;
	private Activity context;
	/**
	 * 0 reports through LoginTask with one set of codes and 1 through ShareTask with another; any
	 * other value makes a successful share report nothing.
	 */
	private int postType=0;
	
	public SharePage(Activity c, String textfill, String shareTitle, String shareUrl,String shareImageUrl,int typevalue,String index) {
		context=c;
		// A null or empty text falls back to the title, so the description is empty only when the
		// title is.
		if(textfill==null|| textfill.length()==0)
		{		this.description=shareTitle;
		}else
		{	this.description=textfill;
		}
		this.Title=shareTitle;
		this.ShareUrl=shareUrl;
		this.typevalue=typevalue;
		this.index=index;
		// A missing image uses the launcher icon, and an absolute http or https URL is used
		// unchanged. Anything else is treated as a path on the CMS host and prefixed, so
		// "/upload/a.jpg" becomes that host followed by the path.
		if(shareImageUrl==null||shareImageUrl.length()==0){
			image = new UMImage(context, R.drawable.ic_launcher);
		}else{
			if (shareImageUrl.startsWith("http:") || shareImageUrl.startsWith("https:")) {
				image = new UMImage(context, shareImageUrl);
			} else {
				String imagepath = "https://cms.example"+shareImageUrl;
				image = new UMImage(context, imagepath);
			}
		}
		// Must run last, because setWeb reads ShareUrl, Title, image and description, which are
		// all set above.
		setWeb();
	}

	/**
	 * Does the same normalisation as the first constructor, but also takes postType, which selects
	 * how a successful share is reported.
	 */
	public SharePage(Activity c, String textfill, String shareTitle, String shareUrl,String shareImageUrl,int typevalue,String index,int posttype) {
		context=c;
		this.postType = posttype;
		if(textfill==null|| textfill.length()==0)
		{		this.description=shareTitle;
		}else
		{	this.description=textfill;
		}
		this.Title=shareTitle;
		this.ShareUrl=shareUrl;
		this.typevalue=typevalue;
		this.index=index;
		if(shareImageUrl==null||shareImageUrl.length()==0){
			image = new UMImage(context, R.drawable.ic_launcher);
		}else{
			if (shareImageUrl.startsWith("http:") || shareImageUrl.startsWith("https:")) {
				image = new UMImage(context, shareImageUrl);
			} else {
				String imagepath = "https://cms.example"+shareImageUrl;
				image = new UMImage(context, imagepath);
			}
		}
		setWeb();
	}
	
	private void setWeb() {
		web = new UMWeb(ShareUrl);
		web.setTitle(Title);
		web.setThumb(image);
		web.setDescription(description);
	}

	public void shareqq(){
		new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withMedia(web).share();
	}

	public void shareqzone(){
		new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withMedia(web).share();
	}

	public void sharewx(){
		new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(web).share();
	}

	public void sharewxcircle(){
		new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withMedia(web).share();

	}

	public void shareSina(){
		// Sina also receives the title as plain text alongside the web media.
		new ShareAction(context).setPlatform(SHARE_MEDIA.SINA).withText(Title).setCallback(umShareListener).withMedia(web).share();
	}

	public void shareDingDing()
	{
		// Shares only when the DingTalk app is detected; otherwise a toast asks the user to
		// install the client and nothing is sent.
		if (DDShareApiFactory.createDDShareApi(context, "YOUR_DINGTALK_APP_ID").isDDAppInstalled()) {
			new ShareAction(context).setPlatform(SHARE_MEDIA.DINGTALK).setCallback(umShareListener).withMedia(web).share();
		}
		else
		{
			Toast.makeText(context, "请安装钉钉客户端", Toast.LENGTH_SHORT).show();
		}
	}

	private UMShareListener umShareListener = new UMShareListener() {
		// keeps the last mapped value for platforms not listed below
		private String sharetype;

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Codes for postType 0 are: WeChat and Moments 2, QQ and Qzone 1, Sina 4, DingTalk 5.
			// The success message here waits for the server reply in LoginTask.
			if(postType==0) {
				switch (platform) {
					case WEIXIN:
						sharetype = "2";
						break;
					case WEIXIN_CIRCLE:
						sharetype = "2";
						break;
					case QQ:
						sharetype = "1";
						break;
					case QZONE:
						sharetype = "1";
						break;
					case SINA:
						sharetype = "4";
						break;
					case DINGTALK:
						sharetype = "5";
						break;
					default:
						break;
				}
				new LoginTask("https://cmsweb.example/api/Article/PostShare", platform).execute(sharetype);
			}else if(postType == 1){
				// postType 1 uses finer codes (QQ 0, Qzone 1, WeChat 2, Moments 3, Sina 4,
				// DingTalk 5) and shows the success toast at once, since ShareTask shows nothing
				// when it completes.
				switch (platform) {
					case WEIXIN:
						sharetype = "2";
						break;
					case WEIXIN_CIRCLE:
						sharetype = "3";
						break;
					case QQ:
						sharetype = "0";
						break;
					case QZONE:
						sharetype = "1";
						break;
					case SINA:
						sharetype = "4";
						break;
					case DINGTALK:
						sharetype = "5";
						break;
					default:
						break;
				}
				// DingTalk gets a Chinese label, while other platforms use the enum's string form.
				String mPlatform = platform == SHARE_MEDIA.DINGTALK?"钉钉":platform+"";
				Toast.makeText(context, mPlatform + " 分享成功啦", Toast.LENGTH_SHORT).show();
				new ShareTask(sharetype).execute();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			String mPlatform = platform == SHARE_MEDIA.DINGTALK?"钉钉":platform+"";
			Toast.makeText(context, mPlatform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			String mPlatform = platform == SHARE_MEDIA.DINGTALK?"钉钉":platform+"";
			Toast.makeText(context, mPlatform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Posts the share record for postType 0 and, when the request completes, decides which toast
	 * to show.
	 */
	private class LoginTask extends AsyncTask<String, Void, PostShareRe> {
		SHARE_MEDIA platform;
		private String mUrl;

		public LoginTask(String mUrl, SHARE_MEDIA platform) {
			this.mUrl = mUrl;
			this.platform = platform;
		}

		@Override
		protected PostShareRe doInBackground(String... params) {
			// Collects the item, user id, session token, device id and share code.
			// AppContents.getUserInfo() must be non-null here, or the background call fails.
			ShareParam param = new ShareParam();
			param.setTypeValue(typevalue);
			param.setTypeIndex(index);
			param.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			param.setToken(AppContents.getUserInfo().getSessionId());
			param.setDeviceKey(CommonMethod.getDeviceId(context));
			param.setShareType(params[0]);
			param.setNewspaperGroupIdx(Integer.parseInt("2414"));
			HttpRequester hr = new HttpRequester(context, 1);
			PostShareRe tv = hr.request(mUrl, param, PostShareRe.class);
			return tv;
		}

		@Override
		protected void onPostExecute(PostShareRe result) {
			super.onPostExecute(result);
			// A null or unsuccessful result shows nothing. Points above zero show an image toast
			// with the amount; otherwise the plain success toast is shown.
			if (null != result && result.isResult()) {
				if(result.getIntegral()>0){
					MyToast.showImageToast(context, R.drawable.icon_toast_fxxw,"分享新闻",result.getIntegral()).show();
				}else{
					String mPlatform = platform == SHARE_MEDIA.DINGTALK?"钉钉":platform+"";
					Toast.makeText(context, mPlatform + " 分享成功啦", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Reports a postType 1 share as a JSON body, with the session token in the query string; its
	 * result is not shown to the user.
	 */
	private class ShareTask extends AsyncTask<Void,Void,ShareBean>{
		String sharetype;
		public ShareTask(String sharetype) {
			this.sharetype=sharetype;
		}
		@Override
		protected void onPostExecute(ShareBean shareBean) {
			super.onPostExecute(shareBean);
		}

		@Override
		protected ShareBean doInBackground(Void... params) {
			HttpRequester hr = new HttpRequester(context, 5);
			String url = "http://192.168.1.32:8901/api/Share/Share?Token="+ AppContents.getUserInfo().getSessionId()+"&AuthorizationCode=YOUR_AUTHORIZATION_CODE";
			// The keys are dataType, dataKeyID and shareType, filled from the page's typevalue and
			// index and the code passed to the constructor.
			JSONObject obj = new JSONObject();
			try {
				obj.put("dataType",typevalue);
				obj.put("dataKeyID", index);
				obj.put("shareType", sharetype);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return hr.request(url, obj.toString(), ShareBean.class);
		}
	}

}
