package com.raltetix.news.zunyirb.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.YuQingDetailActivity;
import com.raltetix.news.zunyirb.comment.AlbumActivity;
import com.raltetix.news.zunyirb.comment.DefaultWeb;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.page.Video;
import com.raltetix.news.zunyirb.page.WlwzWebActivity;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.ScreenUtils;
import com.raltetix.news.zunyirb.util.UploadWebImage;
import com.raltetix.news.zunyirb.view.MyToast;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.obdedex.lib.image.Logger;
import com.obdedex.lib.view.BaseClickListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewFragment extends Fragment {
	private static final String TAG = "WebViewFragment";
	private WebView mWebService;
	private RelativeLayout bar;
	/**
	 * Sampled once in onAttach and never refreshed, so the page stays unloaded if the fragment
	 * attached while offline.
	 */
	private boolean isConnectNet; // 网络连接状态

	private String mLinkUrl;

	private boolean isFlag = false;
	private Long column_getId;
	private int id;
	/**
	 * Time of the last video launch, used to ignore repeated video commands within 2000 ms.
	 */
	private long m_intentTime = 0;
	private Context context;
	/**
	 * Share fields are filled by the setpageshare command and read by openpageshare; shareUrl
	 * starts as the column link, so sharing before any setpageshare uses that link.
	 */
	private String shareName, shareDescription, shareUrl, shareImageurl,
			h5acceptType;
	/**
	 * Filled by loadimages commands and handed whole to the album screen; entries are only
	 * appended.
	 */
	private ArrayList<String> albumPics = new ArrayList<String>();
	private boolean isfirst = true;
	private UploadWebImage uploadWebImage;
	/**
	 * isH5Move is written by the touch listener and read by shouldOverrideUrlLoading to tell a
	 * drag from a tap.
	 */
	private boolean isH5Move, isPause;

	BaseClickListener returns = new BaseClickListener() {
		@Override
		public void doOnClick(View v) {

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.webview_fragmentpag, null);

		// getArguments() must be non-null here; the link is also the host against which isLinkHost
		// checks pages before login data is sent to them.
		mLinkUrl = getArguments().getString("INTENT_LINK_URL");
		shareUrl = mLinkUrl;
		column_getId = getArguments().getLong("columngetId", 0);
		Logger.info(TAG, "网页里的column_getId=" + column_getId);
		// findViews must run first because initViews uses mWebService.
		findViews(view);
		initViews();
		return view;
	}	
	
	/**
	 * 滚动到页面顶部
	 */
	public void gototop(){
		mWebService.scrollTo(0, 0);
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Runs before onCreateView, so initViews sees this value when it decides whether to load
		// the page.
		isConnectNet = NetUtils.isConnected(activity);
		context = getActivity();
	}

	@SuppressLint("NewApi")
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (isConnectNet == false) {
				if (getActivity() != null) {
					MyToast.showToast(getActivity(), "网络不给力！").show();
				}
			}
		}
		// setUserVisibleHint can arrive before the view exists, hence the null check; the web view
		// is paused or resumed as its page is hidden or shown.
		if (mWebService != null) {
			if (isVisibleToUser) {
				mWebService.onResume();
				isPause = false;
			} else {
				mWebService.onPause();
				isPause = true;
			}
		}
	}

	@Override
	public void onResume() {
		// isPause follows the visibility hint, so a resumed fragment that sits off-screen in a
		// pager is still marked paused.
		mWebService.onResume();
		if (getUserVisibleHint()) {
			isPause = false;
		} else {
			isPause = true;
		}
		super.onResume();
		// Pushes login data again on each resume, so a login made on another screen reaches the
		// current page.
		if (mWebService != null) {
			setVoteConfig();
		}
	}

	@Override
	public void onPause() {
		mWebService.onPause();
		isPause = true;
		super.onPause();
	}

	private void findViews(View view) {
		bar = (RelativeLayout) view.findViewById(R.id.webview_bar);
		bar.setVisibility(View.GONE);
		mWebService = (WebView) view.findViewById(R.id.web_service);

	}

	@SuppressLint("JavascriptInterface")
	private void initViews() {
		// 设置允许使用js脚本实现网页的特殊功能
		WebSettings settings = mWebService.getSettings();
		settings.setDomStorageEnabled(true);// 设置适应Html5的一些方法
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		settings.setSupportZoom(true);

		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// The extra tokens are appended directly after the agent string that CommonMethod returns,
		// so pages can detect these app features.
		String ua = CommonMethod.UserAgent(settings.getUserAgentString());
		settings.setUserAgentString(ua
				+ "qianchen Aheading VideoCanFullScreen SetPageShare");

		if (isConnectNet) {
			mWebService.loadUrl(mLinkUrl);
		}

		// 解决此网页和滑动View的手势冲突
		final int[] start = { 0 };
		mWebService.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					start[0] = (int) event.getX();
					int width = ScreenUtils.getScreenW(getActivity());
					// Touches that start within 200 px of either screen edge let the parent
					// intercept, for example a pager swipe; others stay with the page. Example:
					// width 1080, down at x=950 gives 1080-950=130<200, so the parent may take the
					// gesture.
					if (start[0] < 200 || width - start[0] < 200) {
						mWebService.requestDisallowInterceptTouchEvent(true);
						v.getParent().requestDisallowInterceptTouchEvent(false);
					} else {
						mWebService.requestDisallowInterceptTouchEvent(false);
						v.getParent().requestDisallowInterceptTouchEvent(true);
					}

					isH5Move = false;

					break;
				case MotionEvent.ACTION_MOVE:
					int moveX = (int) event.getX();
					// Moves of less than 20 px from the down point still count as a tap; returning
					// false leaves the event to the web view.
					if (Math.abs(moveX - start[0]) < 20) {
						isH5Move = false;
					} else {
						isH5Move = true;
					}
					break;
				case MotionEvent.ACTION_UP:

					int upx = (int) event.getX();
					break;
				default:
					break;
				}
				return false;

			}
		});
		// 解决点击下载
		mWebService.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String arg1, String arg2,
					String arg3, long arg4) {
				// Downloads are handed to any app that can view the URL via ACTION_VIEW.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		mWebService.setWebViewClient(new WebViewClient() {
			// The loadimages prefix is matched against the lowercased URL, so any case is
			// accepted; ShowImage is matched case-sensitively.
			private String start = "aheading://loadimages/";
			private String index = "aheading://ShowImage/";

			// 页面加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// False lets the web view load the URL itself; true means the app consumed it.
				boolean result = false;
				// 禁止页内侧链下载
				if (url.endsWith(".apk") || url.endsWith(".APK")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
				// 网络问政
				else if (url.contains("isfullscreen=true")
						&& (getActivity() != null) && isLinkHost(url)) {
					Intent intent = new Intent(getActivity(),
							WlwzWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("WLWZ_URL", url);
					intent.putExtras(bundle);
					startActivity(intent);
					result = true;
				}
				// 电子版
				else if (url.contains("app=qiancheng")
						&& (getActivity() != null)) {
					Intent intent = new Intent(getActivity(),
							WebviewNewspaper.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					intent.putExtras(bundle);
					startActivity(intent);
					result = true;
				}
				// 视频播放，2秒内不重复打开
				else if (url
						.startsWith("aheading://mediaPlayer/")) {
					String video_url = url.substring(new String(
							"aheading://mediaPlayer/").length());
					// Example: with a launch at t, a command at t+1500 is ignored but still
					// consumed; one at t+2500 opens the player.
					if (System.currentTimeMillis() - m_intentTime > 2000) {
						m_intentTime = System.currentTimeMillis();
						if (getActivity() != null) {
							Toast.makeText(getActivity(), video_url,
									Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getActivity(),
									Video.class);
							intent.putExtra("video_url", video_url);
							intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(intent);
						}
					}
					result = true;
				}
				// 图集
				else if (url.toLowerCase().startsWith(start)) {
					String onclickImageUrl = url.substring(start.length(),
							url.length());
					// The suffix is a comma-separated list of picture URLs, each appended to
					// albumPics.
					String[] imageUrl = onclickImageUrl.split(",");
					for (int i = 0; i < imageUrl.length; i++) {
						albumPics.add(imageUrl[i]);
					}
					result = true;
				}
				// 图集详情
				else if (url.startsWith(index) && (getActivity() != null)) {

					// The suffix is the position of the picture to open within the accumulated
					// albumPics.
					String stringIndex = url.substring(index.length(),
							url.length());
					int Index = Integer.parseInt(stringIndex);// 当前的打开的第几张
					Intent intent = new Intent(getActivity(),
							AlbumActivity.class);
					intent.putExtra("EXTRA_ALBUM_INDEX", Index);
					intent.putStringArrayListExtra(
							"EXTRA_ALBUM_DATA", albumPics);
					startActivity(intent);
					result = true;
				}
				// 投票链接
				else if (url.startsWith("http://vote/")) {
					// Without a session, ReLogin starts the login screen and onActivityResult
					// sends the config later.
					if (ReLogin())
						setVoteConfig();
					result = true;
				}
				// 党旗党徽
				else if (url.startsWith("aheading://StartUp/DLD")) {
					Intent intent = new Intent(getActivity(),
							DefaultWeb.class);
					intent.putExtra("INTENT_LINK_URL","http://appstore.example/appdownload/zjclue?mobileType=1&appType=3");
					startActivity(intent);
					// A second intent with custom-scheme data is attempted; any exception from
					// starting it is ignored, so the first screen still opens.
					try {
			             Intent	intentNew= new Intent();
			          intentNew.setData(Uri.parse("tianque://linkage"));
			           startActivity(intentNew);
			           }catch (Exception e){
			                   }
					result = true;
				}
				// 分享页面
				else if (url.toLowerCase()
						.startsWith("aheading://setpageshare")) {
					// aheading://SetPageShare?Title=标题&Description=描述&ImageUrl=图片地址&HttpUrl=网址
					String para = "";
					// Without "?", para stays empty and the four share fields are read from an
					// empty string.
					if (url.contains("?")) {
						para = url.substring(url.indexOf("?") + 1, url.length());
					}
					Logger.debug("setpageshare", para);
					shareName = CommonMethod.getH5UrlParams(para, "Title");
					shareDescription = CommonMethod.getH5UrlParams(para,"Description");
					shareImageurl = CommonMethod.getH5UrlParams(para, "ImageUrl");
					shareUrl = CommonMethod.getH5UrlParams(para, "HttpUrl");
					Logger.debug("setpageshare", shareName + "----" + shareDescription+ "----" + shareImageurl + "----" + shareUrl);
					result = true;
				} else if (url.toLowerCase().startsWith(
						"aheading://openpageshare")) {
					// 打开分享
					CommonMethod.OpenShare(getActivity(), url,
							shareDescription, shareName, shareUrl,
							shareImageurl, 0, "0");
					result = true;
				} 
				// 判断是否是点击还是滑动
				else {
					// Plain links reach here; hit type 0 is UNKNOWN_TYPE, meaning no tapped
					// element, so redirects and script navigations keep result false and load in
					// place.
					WebView.HitTestResult hitTestResult = view.getHitTestResult();
					int type = hitTestResult == null ? WebView.HitTestResult.UNKNOWN_TYPE : hitTestResult.getType(); // 点击元素的类型

					Logger.debug("isH5Move", isH5Move + "====");
					// A navigation during a drag is left to the web view rather than opening a new
					// screen.
					if (isH5Move) {
						result = false;
					}
					// 判断是否是点击跳转
					else if (hitTestResult != null && type != 0) {
                     //舆情正文跳转
					 if (url.toLowerCase().contains("hongyalive")) {
						 Intent intent = new Intent(context, YuQingDetailActivity.class);
						 intent.putExtra("YUQING_DETIAL", url);
						 startActivity(intent);
						 result = true;
					   } else {
						// 判断是否是拼接过的新闻详情
						if (url.startsWith("http")&& url.contains("/Article/ArticleRead/")) {
							// Article-read links let CommonMethod.isSkipWebdetail decide whether
							// to open a detail screen or let the page load.
							result = CommonMethod.isSkipWebdetail(context,view,url, id);
						} else {
							Intent intent = new Intent(context,
									DefaultWeb.class);
							intent.putExtra("INTENT_LINK_URL", url);
							startActivity(intent);
							result = true;
						}
						}
					}
				}
				return result;
			}

			// 通知加载完成
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs the page's stopAllMediaplay script after every load.
				mWebService.loadUrl("javascript:stopAllMediaplay()");
				isFlag = true;
				final String userName = AppContents.getUserInfo().getUserName();
				final String sessionId = AppContents.getUserInfo().getSessionId();
				// Credentials are only injected into pages whose host matches the column link.
				if (getActivity() != null && isLinkHost(url)) {
					view.loadUrl("javascript:SetConfig(\"" + userName 
							+ "\",\"" + sessionId + "\",\""
							+ CommonMethod.getDeviceId(getActivity()) + "\")");
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		mWebService.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			public void openFileChooseFile(ValueCallback<Uri> uploadMsg,
					ValueCallback<Uri[]> fileChooserParams, String acceptType) {
				h5acceptType = acceptType;
				if (acceptType.equals("video/*")) {
					uploadWebImage = new UploadWebImage(getActivity(), true);
				} else {
					uploadWebImage = new UploadWebImage(getActivity(), false);
				}
				uploadWebImage.selectImage(uploadMsg,
						fileChooserParams);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				// The one-argument chooser passes an empty accept type, which selects image mode.
				openFileChooseFile(uploadMsg, null, "");
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				openFileChooseFile(uploadMsg, null, acceptType);
			}

			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> uploadMsg,
					WebChromeClient.FileChooserParams fileChooserParams) {
				// Only the first accept type is used; returning true tells the web view the
				// callback will be answered by the uploader.
				openFileChooseFile(null, uploadMsg,
						fileChooserParams.getAcceptTypes()[0]);
				return true;
			}

		});

	}

	/**
	 * Returns true when a non-empty session id exists; otherwise it starts LoginActivity with
	 * request code 101, when attached, and returns false.
	 */
	private boolean ReLogin() {
		if ((AppContents.getUserInfo().getSessionId() == null)
				|| (AppContents.getUserInfo().getSessionId().length() <= 0)) {
			if (getActivity() != null) {
				Intent userLoginIntent = new Intent(getActivity(),
						LoginActivity.class);
				startActivityForResult(userLoginIntent, 101);
			}
			return false;
		} else
			return true;
	}

	// 向网页传递登录信息
	private void setVoteConfig() {
		final String userName = AppContents.getUserInfo().getUserName();
		final String sessionId = AppContents.getUserInfo().getSessionId();
		// Checks the page now shown rather than the original link, so navigating to another host
		// stops injection.
		if (getActivity() != null && isLinkHost(mWebService.getUrl())) {
			String deviceId = CommonMethod.getDeviceId(getActivity());
			mWebService.loadUrl("javascript:SetConfig(\"" + userName + "\",\""
					+ sessionId + "\",\"" + deviceId + "\")");
		}
	}

	// 仅向与栏目链接同一主机的页面传递登录信息
	private boolean isLinkHost(String url) {
		if (url == null || mLinkUrl == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String linkHost = Uri.parse(mLinkUrl).getHost();
		return host != null && host.equalsIgnoreCase(linkHost);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is first forwarded to the share SDK, then to login and file-upload
		// handling.
		UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
		// Request 101 is the login started by ReLogin; result code 6 from it triggers sending the
		// new session to the page.
		if (requestCode == 101 && resultCode == 6) {
			setVoteConfig();
		}
		// Passes the result of a picture or video selection back to the page's pending file
		// callback.
		if (uploadWebImage != null) {
			uploadWebImage.getResultCode(requestCode, resultCode, data);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// On a grant for request code 0, h5acceptType from the last chooser picks video recording
		// or the camera; a denial shows a toast instead.
		if (requestCode == 0) {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Permission Granted
				if (h5acceptType.equals("video/*")) {
					uploadWebImage.openRecordVideo();
				} else {
					uploadWebImage.openCarcme();
				}
			} else {
				Toast.makeText(getActivity(), "您未赋予权限，拍摄功能不能使用",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

}
