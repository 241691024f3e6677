/*
 * Shows an article or activity page in a DefineWebView and wraps it with sharing, commenting and a
 * favourite toggle. onCreate reads the launching Intent and preferences first, then binds the
 * views, and only then configures and loads the web view, because initWebView needs the mWebView
 * that initViews assigns. The favourite state is kept in two places, the isCollection flag and the
 * tint on the collection icon; the three collection tasks update both on the UI thread after their
 * request returns. Links tapped in the page are intercepted so that logged-in users can open the
 * sign-up or comment-list screens.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.adapter.SharePage;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.net.data.NewsCommentParam;
import com.raltetix.news.zunyirb.net.data.NewsCommentResult;
import com.raltetix.news.zunyirb.newparam.CollectJsonParam;
import com.raltetix.news.zunyirb.newparam.CollectResult;
import com.raltetix.news.zunyirb.newparam.PraiseParam;
import com.raltetix.news.zunyirb.newparam.ShareAction;
import com.raltetix.news.zunyirb.newparam.ShareParam;
import com.raltetix.news.zunyirb.result.PraiseJsonResult;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.view.webview.DefineWebView;
import com.raltetix.news.zunyirb.view.webview.WebInterceptBean;
import com.raltetix.news.zunyirb.view.webview.WebInterceptBeanListener;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.Logger;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * In the shown code the activity itself listens only to the collection icon; the share and back
 * icons use their own anonymous listeners.
 */
public class WebActivity extends BaseWebActivity implements OnClickListener {

	private static final String TAG = "WebActivity";
	private ImageView baoming_fenxiang;
	private ImageView baoming_back;
	/**
	 * The raw page address from the Intent extra "Url"; it is loaded into the web view, and
	 * fine_Url starts as a copy of it for sharing.
	 */
	private String Url;
	private String imageurl;
	private EditText edit_content;
	private boolean isConnectNet;

	private SharedPreferences settings;// 偏好设置
	private RelativeLayout titleBg;
	private ImageView collection;
	private IWXAPI api;//微信
	
	private int IsTemp; // 判断报名时，是：1弹框        否：0  正常进去报名界面
	private int mFontSize = 2;
	private String address;
	private String activityName;// 文章名
	private int activityID;// 活动文章ID
	private String activityDescription;// online文章描述
	private String key;
	private String fine_Url;// online文章url
	/**
	 * Starts false and changes only when a collection task reports a result; collection() reads it
	 * to decide between adding and deleting.
	 */
	private boolean isCollection ; //是否是已收藏状态

	/**
	 * Article index taken from the Intent extra "Id", or -1 when the extra is absent; it is sent
	 * with every request and every share.
	 */
	private int Id;

	/**
	 * Passed to Color.parseColor, so the stored preference must be a valid colour string such as
	 * "#e76414", or parsing throws IllegalArgumentException.
	 */
	private String themeColor;//主题色
	/**
	 * mTencent, mQQShare and mQQAuth are created each time HightDialog opens, so shareToQQ needs
	 * HightDialog to have run first or these fields are still null.
	 */
	private Tencent mTencent;
	private QQShare mQQShare = null;
	private QQAuth mQQAuth;


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Android requires requestWindowFeature to be called before setContentView; called
		// afterwards it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.baseweb);
		settings = getSharedPreferences(
				"PrefsFile",
				Context.MODE_PRIVATE);
		themeColor = settings.getString("ThemeColor", "#e76414");
		
		// mImmersionBar is inherited from BaseWebActivity; the status bar is given dark icons on
		// white and is laid out against the top_view title bar.
		mImmersionBar = StatusBarConfig.with(this);
		mImmersionBar.statusBarDarkFont(true, 0.2f).titleBar(R.id.top_view)
				// 通过View为基准来支持沉浸式
				.statusBarColor(R.color.white)
				.init();
		// A missing key reads as 0, which in onClick means the normal sign-up page opens instead
		// of the bind-phone dialog.
		IsTemp = settings.getInt("IsTemp", 0);
		// Connectivity is checked only once here; if it is false, initWebView shows a toast and
		// loads nothing, and nothing retries later.
		isConnectNet = NetUtils.isConnected(this);
		// Order matters: initData fills the fields that initViews and initWebView use, and
		// initViews assigns mWebView before initWebView configures it.
		initData();
		initViews();
		initWebView();
		
		// The favourite status is requested only when a non-empty session id exists; logged-out
		// users keep isCollection false and an untinted icon.
		if (AppContents.getUserInfo().getSessionId()!=null&&AppContents.getUserInfo().getSessionId().length()>0) {
			new IsHasCollectTask().execute();
		}


		// Article metadata is handed to the web view after it is configured; 12 is the same type
		// value that the comment and collection requests send.
		mWebView.setArticalDescription(activityDescription);
		mWebView.setArticalUrl(fine_Url);
		mWebView.setArticalImageurl(imageurl);
		mWebView.setId(Id);
		mWebView.setTypeValue(12);
		
		mWebView.setArticalName(activityName);
		mWebView.setArticalDescription(activityDescription);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void initData(){
		// Registers the WeChat API object with the same app id used to create it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// 将该app注册到微信
		api.registerApp("YOUR_WECHAT_APP_ID");
		this.address = getIntent().getStringExtra("address");
		activityName = getIntent().getStringExtra("ActivityName");
		// No separate description extra is read, so the description always equals the article
		// name.
		activityDescription = activityName;
		imageurl = getIntent().getStringExtra("Imageurl");
		Url = getIntent().getStringExtra("Url");
		fine_Url = Url;
		// -1 is the fallback when the caller sends no "Id".
		Id = getIntent().getIntExtra("Id", -1);
		
	}

	//加载布局
	private void initViews() {
		titleBg = (RelativeLayout) findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
		baoming_fenxiang = (ImageView) findViewById(R.id.baoming_share);
		baoming_fenxiang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HightDialog();
			}
		});

		baoming_back = (ImageView) findViewById(R.id.baoming_back);
		baoming_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same behaviour as the hardware back key in onKeyDown: go back within the page
				// history, otherwise close the activity.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
		// mWebView is inherited from the base class and first assigned here, which is why
		// initViews must run before initWebView.
		mWebView = (DefineWebView) findViewById(R.id.addbase_web);
		collection = (ImageView) findViewById(R.id.button_collection);
		collection.setOnClickListener(this);
	}

    /**
     * 底部分享弹窗
     */
    private void HightDialog(){

		//QQ分享
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// Both QQ entry points are rebuilt with the same app id on every open of the share sheet.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		mQQShare = new QQShare(this, mQQAuth.getQQToken());

        View view = getLayoutInflater().inflate(R.layout.fenxiang, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        // The sheet is laid out to fill the screen width and wrap its content height.
        dialog.setContentView(view, new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // An offset equal to the display height pushes the dialog toward the bottom edge, where
        // the slide animation style shows it as a bottom sheet.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the edited layout params to the dialog window before it is shown.
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        ImageView shut_quit = (ImageView) dialog.findViewById(R.id.shut_quit);

        shut_quit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

		// Every share target follows the same pattern: dismiss the sheet, then build a fresh
		// SharePage from the current name, description, fine_Url, image and Id with type 12, and
		// call that target's method.
		RelativeLayout hweixin_click = (RelativeLayout) dialog.findViewById(R.id.hweixin_click);
        hweixin_click.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePage share = new SharePage(WebActivity.this, activityDescription, activityName, fine_Url, imageurl, 12, String.valueOf(Id));
                share.sharewx();
            }
        });

        RelativeLayout hweixin_penyou = (RelativeLayout) dialog.findViewById(R.id.hweixin_penyou);
        hweixin_penyou.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePage share = new SharePage(WebActivity.this, activityDescription, activityName, fine_Url, imageurl, 12, String.valueOf(Id));
                share.sharewxcircle();
            }
        });

        RelativeLayout hqq_haoyou = (RelativeLayout) dialog.findViewById(R.id.hqq_haoyou);
        hqq_haoyou.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
	            dialog.dismiss();
	            SharePage sharePage = new SharePage(WebActivity.this, activityDescription, activityName, fine_Url, imageurl, 12, String.valueOf(Id));
	            sharePage.shareqq();
            }
        });

        RelativeLayout hkongjian_qq = (RelativeLayout) dialog.findViewById(R.id.hkongjian_qq);
        hkongjian_qq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
	            SharePage sharePage = new SharePage(WebActivity.this, activityDescription, activityName, fine_Url, imageurl, 12, String.valueOf(Id));
	            sharePage.shareqzone();
            }
        });

        RelativeLayout hsina_weibo = (RelativeLayout) dialog.findViewById(R.id.hsina_weibo);
        hsina_weibo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
	            SharePage sharePage = new SharePage(WebActivity.this, activityDescription, activityName, fine_Url, imageurl, 12, String.valueOf(Id));
	            sharePage.shareSina();
            }
        });

        RelativeLayout hdingding = (RelativeLayout) dialog.findViewById(R.id.hdingding);
        hdingding.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
	            SharePage sharePage = new SharePage(WebActivity.this, activityDescription, activityName, fine_Url, imageurl, 12, String.valueOf(Id));
	            sharePage.shareDingDing();
            }
        });
    }

	/**
	 * Builds a bottom-anchored comment input dialog that a touch outside does not close; sending
	 * requires a login and non-blank text.
	 */
	private void showImageDialog() {

		final Dialog dialog = new Dialog(this,R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(false);

		View view = getLayoutInflater().inflate(R.layout.layoutlog_item_text, null);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		dialogWindow.setGravity(Gravity.BOTTOM);
		TextView dia_fcell = (TextView) dialog.findViewById(R.id.dia_fcell);

		dia_fcell.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
		TextView video_sendcomment =(TextView) dialog.findViewById(R.id.videosend_comments);
		edit_content = (EditText)dialog.findViewById(R.id.comment_getcontent);

		video_sendcomment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isLogin()) {
	                String editdetail = edit_content.getText().toString().trim();
	                int length = editdetail.getBytes().length;
	                // The text is trimmed first, so input made only of spaces has length 0 and
	                // shows the needcentpn toast instead of posting.
	                if (editdetail!=null&&editdetail.length()>0) {
		                // The new task captures edit_content's text in its field initializer at
		                // this point, on the UI thread, before the dialog is dismissed.
		                new SubmitCommentTask().execute();
		                dialog.dismiss();
	                }else {
		                Toast.makeText(getApplicationContext(), getResources().getText(R.string.needcentpn), Toast.LENGTH_SHORT).show();
	                }
                }

            }
        });

		dialog.show();
	}

	//添加javascript接口
	@SuppressLint("JavascriptInterface")
	private void initWebView() {
		// The second argument is a space-separated string that is passed through to DefineWebView
		// unchanged.
		mWebView.initWebView(this, "qianchen Aheading VideoCanFullScreen SetPageShare");
		// The user id and session token go as request headers; String.valueOf turns a null session
		// id into the literal text "null".
		HashMap<String, String> headers = new HashMap<>();
		headers.put("UserIdx", String.valueOf(AppContents.getUserInfo().getUserId()));
		headers.put("UserToken", String.valueOf(AppContents.getUserInfo().getSessionId()));
		headers.put("user-agent", "qianchen");
		// When offline, no URL is loaded at all; the page stays blank apart from the toast.
		if (isConnectNet) {
			mWebView.loadUrl(Url, headers);
		} else {
			MyToast.showToast(WebActivity.this, "网络不给力！").show();
		}
		mWebView.setDefaultWebViewClient(true);
		mWebView.setWebInterceptBean(new WebInterceptBean(new WebInterceptBeanListener() {

			@Override
			public boolean doSomeThing(WebView view, String url) {
				boolean flag = false;
				// Matching is a case-insensitive substring test, so
				// ".../Activity/SignActivityUp?id=5" matches; it returns true even when the user
				// is not logged in, so the web view does not navigate to that link itself.
				if (url.toLowerCase().contains("activity/signactivityup")) {
					if (isLogin()) {
						Intent intent = new Intent(WebActivity.this, SignUpWebActivity.class);
						intent.putExtra("INTENT_LINK_URL", url);
						intent.putExtra("ActivitName", activityName);
						intent.putExtra("ActivityDescription", activityDescription);
						intent.putExtra("ImageUrl", imageurl);
						intent.putExtra("Fine_Url", fine_Url);
						intent.putExtra("ActionId", Id);
						startActivity(intent);
					}
					flag = true;
				}
				return flag;
			}
		}));
		//打开评论列表
		mWebView.setWebInterceptBean(new WebInterceptBean(new WebInterceptBeanListener() {

			@Override
			public boolean doSomeThing(WebView view, String url) {
				boolean flag = false;
				// Only an exact string match triggers here; the same address without the trailing
				// slash would not match.
				if (url.equals("http://www.news.example/")) {
					if (isLogin()) {
						Intent intent = new Intent(WebActivity.this, ListCommentActivity.class);

						intent.putExtra("Id", Id);
						intent.putExtra("TypeValue_key", "12");
						startActivity(intent);

					}
					flag = true;
				}
				return flag;
			}
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bao_ming:
				if (isLogin()) {
					// IsTemp 0 opens the sign-up page with the id, session token and user name
					// appended as query parameters; any other value shows the bind-phone dialog.
					if(IsTemp==0){
						Intent intent = new Intent(WebActivity.this, WebServiceActivity.class);
						String voteUrl= "https://vote-api.example"
								+ "/Activity/SignActivityPost?VoteTypeId="+Id+"&Token="+AppContents.getUserInfo().getSessionId()+"&NewsPaperGroupId=2414"+"&UserName="+AppContents.getUserInfo().getUserName() ;
						// 不记录令牌
						Logger.log(TAG,"VoteTypeId="+Id+"拼接的url");
						intent.putExtra("title", "报名");
						intent.putExtra("INTENT_LINK_URL",voteUrl );
						startActivity(intent);
					}else{
						new BindPhoneDialog(this).showDialog();
					}

				}

				break;
			case R.id.button_collection:

				collection();

				break;

			default:
				break;
		}

	}

	//收藏
	protected void collection() {
		if (isLogin()) {
			if (isCollection) {
				new DeleteCollecTask().execute();
			}else{
				new CollectTask().execute();
			}
		}
	}

	/**
	 * Records a share on the server with type value 4, the article Id as index, the user name as
	 * UserIdx, the session token and the device id.
	 */
	private void PostShare(String ShareType) {

		ShareParam param = new ShareParam();
		param.setTypeValue(4);
		param.setTypeIndex(String.valueOf(Id));
		param.setUserIdx(AppContents.getUserInfo().getUserName());
		param.setToken(AppContents.getUserInfo().getSessionId());
		param.setDeviceKey(CommonMethod.getDeviceId(WebActivity.this));
		param.setShareType(ShareType);
		new ShareAction(this).execute(param);
	}


	/**
	 * 分享到QQ好友或QQ空间
	 * 
	 * @param resultType
	 *            0.好友 其他.腾讯空间
	 */
	public void shareToQQ(int resultType) {

		final Bundle params = new Bundle();
		String title = activityName;
		String targetUrl;
		String str = fine_Url;
		String RoadBookKindStr=str

				;
		// A ".xml" page address becomes its ".html" form: "a/b/123.xml" has the match at index 7,
		// so the first 7 chars "a/b/123" gain ".html"; anything after ".xml" is dropped.
		int targetLenth = RoadBookKindStr.indexOf(".xml");
		if (targetLenth != -1) {
			char[] chars = new char[targetLenth];
			str.getChars(0, targetLenth, chars, 0);

			RoadBookKindStr = String.valueOf(chars) + ".html";

		}

		targetUrl = RoadBookKindStr;
		String summary = title;

		try {
			summary = activityName;
			// Long names are cut to fit 40 chars: a 41-char name keeps its first 37 chars and
			// gains "...", giving 40; a null name throws inside the try and leaves summary null.
			if (summary.length() > 40) {
				summary = summary.substring(0, 37) + "...";
			}

		} catch (NullPointerException e) {
			summary = activityName;
			e.printStackTrace();
		}

		String imageUrl = imageurl;
		if (imageUrl != null && imageUrl.length() > 0) {
			summary = summary;
		} else {
			summary = summary;
		}
		if (imageUrl != null && !imageUrl.startsWith("http://")) {
			imageUrl = "https://cms.example" + imageUrl;
		}

		if (resultType == 0) {

			params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
			params.putInt(QQShare.SHARE_TO_QQ_REQUEST_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 0);

			mQQShare.shareToQQ(this, params, new IUiListener() {

				@Override
				public void onCancel() {
				}

				@Override
				public void onComplete(Object arg0) {
					Toast.makeText(WebActivity.this, "已成功分享至QQ好友", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(UiError arg0) {
					Toast.makeText(WebActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			params.putInt(QQShare.SHARE_TO_QQ_REQUEST_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);

			// Qzone takes the image as a list of URLs, and the list is added only when there is a
			// non-empty image address.
			if (imageUrl != null && imageUrl.length() > 0) {
				ArrayList<String> imageUrls = new ArrayList<String>();
				imageUrls.add(imageUrl);
				params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
			}

			mTencent.shareToQzone(this, params, new IUiListener() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onComplete(Object arg0) {
					Toast.makeText(WebActivity.this, "已成功分享至QQ空间", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(UiError arg0) {
					Toast.makeText(WebActivity.this, "出错啦", Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

	/**
	 * Appends the current time in milliseconds to the type, so "webpage" gives "webpage" followed
	 * by that number; a null type gives the number alone.
	 */
	private String buildTransaction(final String type) {

		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * The quality value 60 has no effect because PNG is lossless; when needRecycle is true the
	 * bitmap is recycled after compression and the caller must not use it again.
	 */
	public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 60, output);
		if (needRecycle) {
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to UMShareAPI so its share callbacks are delivered, before this
		// activity checks its own request codes.
		UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
		// Request code 101 with result code 6 triggers setVoteConfig from the base class.
		if (requestCode == 101 && resultCode == 6) {
			setVoteConfig();
		}
		//登录后刷新收藏状态
		if (requestCode == 0 && resultCode == 6) {
			// The refresh runs only when the returning login left a non-empty session id.
			if (AppContents.getUserInfo().getSessionId()!=null&&AppContents.getUserInfo().getSessionId().length()>0) {
				new IsHasCollectTask().execute();
			}

		}

	}

	/** 设置主题色圆角背景 */
	public void setShape(View view) {
		// Rounds the corners by 7 pixels and fills the background with the theme colour; an
		// invalid themeColor makes parseColor throw.
		GradientDrawable dra = new GradientDrawable();
		dra.setCornerRadius(7f);
		dra.setColor(Color.parseColor(themeColor));
		view.setBackgroundDrawable(dra);
	}


	/**
	 * 评论
	 */
	private class SubmitCommentTask extends AsyncTask<Void, Void, NewsCommentResult> {

		/**
		 * Read here, when the task is constructed on the UI thread, because doInBackground runs
		 * off the UI thread and must not touch the EditText.
		 */
		String editdetail = edit_content.getText().toString().trim();
		@Override
		protected NewsCommentResult doInBackground(Void... params) {
			HttpRequester httpRequester = new HttpRequester(WebActivity.this,
					1);

			NewsCommentParam requestParam= new NewsCommentParam();

			requestParam.setDetail(editdetail);

			requestParam.setU_Id((int)AppContents.getUserInfo().getUserId());

			requestParam.setToken(AppContents.getUserInfo().getSessionId());
			// "2414" is the same fixed group number used as NewsPaperGroupId in the sign-up URL.
			requestParam.setNid("2414");
			requestParam.setArticleId(String.valueOf(Id));
			requestParam.setFlowIdx("0");
			requestParam.setFloorIdx("0");
			requestParam.setTypeValue(String.valueOf(12));

			// A null response is handled in onPostExecute as a server failure.
			NewsCommentResult responseResult = httpRequester.request(
					"https://cms-api.example/api/Article/Comment",
					requestParam, NewsCommentResult.class);
			if (responseResult == null) {
				responseResult = null;
			}
			return responseResult;
		}

		@Override
		protected void onPostExecute(NewsCommentResult result) {

			if (result!=null) {
				// Success is decided by comparing the result to the string "true", so any other
				// text or a null result goes to the message branch.
				if ("true".equals(result.getResult())) {
					// A positive integral value shows the reward toast with the points; zero or
					// less shows the plain success toast.
					if(result.getIntegral() > 0){
						MyToast.showImageToast(WebActivity.this, R.drawable.icon_toast_fbpl, "发布评论", result.getIntegral()).show();
					}else {
						Toast.makeText(WebActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
					}
	                    /*
	                     * 评论成功
	                     */
					edit_content.setText("");
					edit_content.clearFocus();
				}else {
					Toast.makeText(WebActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(WebActivity.this, "服务器请求失败",Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 活动 投票赞
	 */
	private class TouPiaoZanTask extends
			AsyncTask<URL, Void, PraiseJsonResult> {

		@Override
		protected PraiseJsonResult doInBackground(URL... urls) {

			HttpRequester httpRequester = new HttpRequester(WebActivity.this,
					1);
			PraiseParam requestParam = new PraiseParam();

			// The round trip through String leaves the value unchanged; it is simply activityID as
			// an int.
			requestParam.setTypeIndex(Integer.parseInt(String
					.valueOf(activityID)));

			requestParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			requestParam.setToken(AppContents.getUserInfo().getSessionId());

			requestParam.setTypeValue(12);
			requestParam.setDeviceKey(CommonMethod.getDeviceId(WebActivity.this));
			PraiseJsonResult responseResult = httpRequester.request(
					"https://cms-api.example/api/Article/PostArticleZambia", requestParam,
					PraiseJsonResult.class);
			return responseResult;
		}

		@Override
		protected void onPostExecute(PraiseJsonResult result) {
			super.onPostExecute(result);
			// A toast appears only for a non-null result with a non-empty message, and both
			// branches show the same message.
			if ((result != null)
					&& result.getMessage() != null
					&& result.getMessage().length() > 0) {
				if (result.Result) {
					Toast.makeText(WebActivity.this, result.Message, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WebActivity.this, result.Message, Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

//获取收藏状态
	private class IsHasCollectTask extends AsyncTask<URL,Void, CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... urls) {
			// The check sends the same fields as the add and delete requests: type 12, the article
			// Id as index, the user id, the session token and the device id.
			CollectJsonParam requestParam = new CollectJsonParam();
			requestParam.setTypeValue(12);
			requestParam.setTypeIndex(String.valueOf(Id));
			requestParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			requestParam.setToken(AppContents.getUserInfo().getSessionId());
			requestParam.setDeviceKey(CommonMethod.getDeviceId(WebActivity.this));
			HttpRequester httpRequester=new HttpRequester(WebActivity.this,1);

			CollectResult collectResult=httpRequester.request("https://cms-api.example/api/Article/IsCollection" , requestParam,
					CollectResult.class);
			return collectResult;
		}
		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);
			//设置收藏图标
			if (result!=null) {
				// A null result leaves both isCollection and the icon tint as they were.
				if(result.getResult()){
					isCollection = true;
					// Tinting the icon with the theme colour marks the article as collected;
					// clearing the filter marks it as not collected.
					collection.setColorFilter(Color.parseColor(themeColor));
				}else{
					isCollection = false;
					collection.clearColorFilter();
				}
			}
		}
	}


	//收藏当前文章
	private class CollectTask extends AsyncTask<URL,Void, CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... urls) {
			CollectJsonParam requestParam = new CollectJsonParam();
			requestParam.setTypeValue(12);
			requestParam.setTypeIndex(String.valueOf(Id));
			requestParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			requestParam.setToken(AppContents.getUserInfo().getSessionId());
			requestParam.setDeviceKey(CommonMethod.getDeviceId(WebActivity.this));
			HttpRequester httpRequester=new HttpRequester(WebActivity.this,1);

			CollectResult collectResult=httpRequester.request("https://cms-api.example/api/Article/PostCollection" , requestParam,CollectResult.class);
			return collectResult;
		}
		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);
			// On a null result no toast is shown and the favourite state is left unchanged.
			if (result == null) {
				return;
			}
			Toast.makeText(WebActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
			// Any false result, and not only a failed add, is shown as not collected, which clears
			// the tint.
			if (result.getResult()) {
				isCollection = true;
				collection.setColorFilter(Color.parseColor(themeColor));
			}else{
				isCollection = false;
				collection.clearColorFilter();
			}

		}
	}
//删除收藏文章
	private class DeleteCollecTask extends AsyncTask<URL,Void,
			CollectResult> {

		@Override
		protected CollectResult doInBackground(URL... urls) {
			CollectJsonParam requestParam = new CollectJsonParam();

			requestParam.setTypeValue(12);
			requestParam.setTypeIndex(String.valueOf(Id));
			requestParam.setUserIdx(String.valueOf(AppContents.getUserInfo().getUserId()));
			requestParam.setToken(AppContents.getUserInfo().getSessionId());
			requestParam.setDeviceKey(CommonMethod.getDeviceId(WebActivity.this));
			HttpRequester httpRequester=new HttpRequester(WebActivity.this,1);
			CollectResult collectResult =httpRequester.request("https://cms-api.example/api/Article/DeleteCollection" , requestParam,
					CollectResult.class);
			return collectResult;
		}
		@Override
		protected void onPostExecute(CollectResult result) {
			super.onPostExecute(result);
			// Only a successful delete clears the flag and the tint; after a failed or null result
			// isCollection stays true, so the next tap sends a delete again.
			if (result != null && result.getResult()) {
				Toast.makeText(WebActivity.this,result.getMessage(),Toast.LENGTH_SHORT).show();
				isCollection = false;
				collection.clearColorFilter();

			}
		}
	}

}
