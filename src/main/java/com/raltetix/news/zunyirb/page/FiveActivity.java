/*
 * Runs the signed-in user's profile screen, which tracks login state, profile counts, the avatar,
 * a weather row and a set of entries that lead to other screens. Sign-in goes through either
 * LoginActivity or a third-party OAuth flow run by UMShareAPI, and CheckThreePlatTask then has the
 * server check the returned token. Once the session id in AppContents is non-empty, UserTokenTask
 * fetches the profile, and setState switches between the login row and the profile row. A photo
 * taken with the camera or picked from the gallery is queued in mPhotoList, and
 * GetInteractiveContentTask recompresses the queue and uploads it as the avatar. onActivityResult
 * sends each returning screen to a handler by request code and result code, and isThrid stops the
 * resume that follows an OAuth start from refreshing the token.
 */
package com.raltetix.news.zunyirb.page;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.config.StatusBarConfig;
import com.raltetix.news.zunyirb.R;
import com.raltetix.news.zunyirb.app.AppInvitationActivity;
import com.raltetix.news.zunyirb.app.BaseActivity;
import com.raltetix.news.zunyirb.app.CaptureActivity;
import com.raltetix.news.zunyirb.app.InteractiveActivity;
import com.raltetix.news.zunyirb.app.LoginActivity;
import com.raltetix.news.zunyirb.app.MChengbiActivity;
import com.raltetix.news.zunyirb.app.ManReviceAddActivity;
import com.raltetix.news.zunyirb.app.MineTaskToActivity;
import com.raltetix.news.zunyirb.app.MyHuoActivity;
import com.raltetix.news.zunyirb.app.RegisterH5Activity;
import com.raltetix.news.zunyirb.app.SettingActivity;
import com.raltetix.news.zunyirb.app.SwitchWeatherCityActivity;
import com.raltetix.news.zunyirb.app.TerChenbiActivity;
import com.raltetix.news.zunyirb.app.WebServiceActivity;
import com.raltetix.news.zunyirb.app.YiWuInteractiveActivity;
import com.raltetix.news.zunyirb.common.AppContents;
import com.raltetix.news.zunyirb.common.Settings;
import com.raltetix.news.zunyirb.common.UserInfo;
import com.raltetix.news.zunyirb.data.DisposeNewsContent;
import com.raltetix.news.zunyirb.data.GetUserInfoResult;
import com.raltetix.news.zunyirb.data.NewsContent;
import com.raltetix.news.zunyirb.data.NewsPhoto;
import com.raltetix.news.zunyirb.db.dao.DisposeNewsDao;
import com.raltetix.news.zunyirb.db.dao.NewsPhotoDao;
import com.raltetix.news.zunyirb.net.StaticAccessor;
import com.raltetix.news.zunyirb.net.data.ApplyParam;
import com.raltetix.news.zunyirb.net.data.ApplyResult;
import com.raltetix.news.zunyirb.net.data.CheckThreePlatParam;
import com.raltetix.news.zunyirb.net.data.CheckThreePlatResult;
import com.raltetix.news.zunyirb.net.data.NewCurrentWeatherResult;
import com.raltetix.news.zunyirb.newparam.ShareAction;
import com.raltetix.news.zunyirb.newparam.ShareParam;
import com.raltetix.news.zunyirb.pullto.PullToRefreshLayout;
import com.raltetix.news.zunyirb.tcact.MyOrderListActivity;
import com.raltetix.news.zunyirb.util.BindPhoneDialog;
import com.raltetix.news.zunyirb.util.CommonMethod;
import com.raltetix.news.zunyirb.util.CommonUtils;
import com.raltetix.news.zunyirb.util.NetUtils;
import com.raltetix.news.zunyirb.util.RequestPermissionUtil;
import com.raltetix.news.zunyirb.view.CircleTransform;
import com.raltetix.news.zunyirb.view.LoadPopWindow;
import com.raltetix.news.zunyirb.view.MyToast;
import com.raltetix.news.zunyirb.yintan.life.MySubmitActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.obdedex.lib.communication.http.HttpRequester;
import com.obdedex.lib.image.FileUtils;
import com.obdedex.lib.image.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public class FiveActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "FiveActivity ";

	private static final String PHOTO_TEMP_FILE = "Image.jpg";
	public static File file;
	/**
	 * Destination file of the current camera capture. takePicture sets it, the CAMERA branch of
	 * onActivityResult reads it, and onSaveInstanceState keeps it so the path survives if the
	 * activity is recreated while the camera is open.
	 */
	private File picFile;
	private static String dbPathAndName = "";

	private ImageView case_img, showpic;
	private TextView mWeatherCity, mWeatherTemp, text_liao;
	private ImageView mWeatherIcon;
	private LinearLayout publish, sao,  chenb, baoliao,collect,mycb,ding,pinlun,renwu,activit,receive,invate,tuijian,
			loginLinear, picShow;

	private ImageView loginPhone, loginWX, loginQQ, loginSina;
	private String strName ;

	private TextView user_ptenumber,mavaue,shoucang,dingdan_view,pnitem,cbver,my_setting;
	private RelativeLayout re_weather;
	private FrameLayout title_bg;
	private String description,viteCode,fine_Url,Image,activityName;
	private Dialog dialog,dialog1;
	private UpdateWeatherReceiver mUpdateWeatherReceiver;
	private SharedPreferences preferences;
	private LoadPopWindow popWindow;
	private PopupWindow popupWindow;
	/**
	 * Both are filled by UserTokenTask. chengbishu is the last integral count shown, and IsTemp
	 * decides whether some entries open their screen (0) or show BindPhoneDialog instead. Before
	 * the first profile load, IsTemp is 0.
	 */
	private int chengbishu,IsTemp;
	private Tencent mTencent;
	private QQShare mQQShare = null;

	private int mPictureNumber = 0;
	/**
	 * Request code for the camera permission result. It goes through onRequestPermissionsResult,
	 * which is a separate channel from the request code 0 that isLogin uses for activity results.
	 */
	private static final int FIVEREQUEST_PERMISSION_CAMERA = 0;
	/**
	 * Request codes for gallery and camera results. Both are matched in onActivityResult.
	 */
	private final int ALBUM = 123;
	private final int CAMERA = 321;
	/**
	 * Set only on the pre-Android-N capture path, where the file Uri is passed straight to the
	 * camera app.
	 */
	Uri mImageCaptureUri;
	/**
	 * Local file paths queued for upload. Camera and gallery results add to it, result code 5 on
	 * request 5 removes one index, and onPostExecute of the upload task clears it.
	 */
	private ArrayList<String> mPhotoList = new ArrayList<>();
	private String imageurl = "";
	/**
	 * Fresh for each upload run. It tags every NewsPhoto row written in that run and is used to
	 * query those rows back.
	 */
	private String mSubmitUuid;

	/**
	 * Hex colour string from preferences, with a default. It is fed to Color.parseColor in many
	 * places, so a malformed stored value would throw IllegalArgumentException there.
	 */
	private String themeColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the capture path before anything else, so a camera result that arrives after
		// recreation still finds its file.
		if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
		}
		setContentView(R.layout.activity_minepage);
		// The same preferences object supplies the theme, the WeChat login switch and the saved
		// login keys, and it also receives the bind flags written by UserTokenTask.
		preferences = getSharedPreferences("PrefsFile", Context.MODE_PRIVATE);
		themeColor = preferences.getString("ThemeColor", "#e76414");
		View view = findViewById(R.id.layout_All);
		StatusBarConfig.with(this)
				.titleBar(R.id.top_view)
				.statusBarColor(themeColor)
				.init();
		// Created once here. CheckThreePlatTask shows it while the server checks a third-party
		// token.
		popWindow = new LoadPopWindow(FiveActivity.this, view, "正在登录···");
		// Must be set before initViews, because initViews calls clearLoginMsg when offline and
		// that method uses mShareAPI.
		mShareAPI = UMShareAPI.get(this);
		// initViews looks up the views that find then attaches listeners to, so this order is
		// required. find also starts the first weather fetch.
		initViews();
		find();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (picFile != null) {
			outState.putString("picFile", picFile.getAbsolutePath());
		}
	}

	/**
	 * Draws an opaque round-rect mask into a transparent ARGB_8888 bitmap of the same size, then
	 * draws the source with SRC_IN so only pixels inside the mask survive. The radius uses integer
	 * division before widening, so a width of 101 gives 50.
	 */
	@SuppressWarnings("unused")
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = bitmap.getWidth() / 2;

		paint.setAntiAlias(true);
		// Clears to fully transparent so that pixels outside the mask stay transparent in the
		// result.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		// SRC_IN keeps source pixels only where the mask drawn above already has alpha.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Registers this activity as the click handler for the entry rows, the avatar and the weather
	 * views, then fetches the weather.
	 */
	private void find() {
		publish.setOnClickListener(this);
		sao.setOnClickListener(this);

		showpic.setOnClickListener(this);
		mWeatherCity.setOnClickListener(this);
		case_img.setOnClickListener(this);
        chenb.setOnClickListener(this);
		baoliao.setOnClickListener(this);
		collect.setOnClickListener(this);
		mycb.setOnClickListener(this);
		ding.setOnClickListener(this);
		pinlun.setOnClickListener(this);
		renwu.setOnClickListener(this);
		activit.setOnClickListener(this);
		receive.setOnClickListener(this);
		invate.setOnClickListener(this);
		tuijian.setOnClickListener(this);
		showWeather();
	}

	private boolean isThrid = false;

	/**
	 * Dialog shown when the server rejects the token, sized to 80% of the display width and 20% of
	 * its height. The cancel button logs the user out locally and opens login only when
	 * mApplication.logcode is 1. The confirm button opens login and leaves the session as it is.
	 */
	private void imdia() {
		dialog1 = new Dialog(FiveActivity.this, R.style.dia);
		dialog1.setContentView(R.layout.device_warn);
		dialog1.setCancelable(true);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
		lp.height = (int) (display.getHeight() * 0.2);
		lp.width = (int) (display.getWidth() * 0.8);
		dialog1.getWindow().setAttributes(lp);
		dialog1.show();
		TextView ts = (TextView) dialog1.findViewById(R.id.device_up);
		ts.setText(R.string.relogin);
		Button bt = (Button) dialog1.findViewById(R.id.warn_cell);
		bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				// Login opens here only for this logcode value. Every other value just clears the
				// screen below.
				if(mApplication.logcode==1) {
					Intent intent = new Intent(FiveActivity.this, LoginActivity.class);
					startActivityForResult(intent, 0);
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}

				shoucang.setText("0");
				dingdan_view.setText("0");
				pnitem.setText("0");
				cbver.setText("0");
				showpic.setImageDrawable(getResources().getDrawable(R.drawable.pic));
				user_ptenumber.setText("立即登录");
				// An empty session id makes isLogin and setState treat the user as logged out from
				// now on.
				AppContents.getUserInfo().setSessionId("");
				// Redraws the screen for the logged-out state that the line above just produced.
				setState();
			}
		});
		Button bt_sure = (Button) dialog1.findViewById(R.id.warn_sure);
		bt_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				Intent intent = new Intent(FiveActivity.this, LoginActivity.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		});

	}

	/**
	 * Prefers the device's detected city. When that city is present it is also stored as the
	 * weather-city parameter, so a later result code 5 fetches the same city. Otherwise the stored
	 * parameter city is used.
	 */
	private void showWeather() {

		if(AppContents.getDeviceInfo().getCity() != null && AppContents.getDeviceInfo().getCity().length() > 0) {
			new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
			AppContents.getParameters().setWeatherCity(AppContents.getDeviceInfo().getCity());
		}else {
			new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
		}
	}

	private void initViews() {
		title_bg=(FrameLayout)findViewById(R.id.title_bg);
		title_bg.setBackgroundColor(Color.parseColor(themeColor));

		re_weather = (RelativeLayout) this.findViewById(R.id.re_weather);
		if("2414".equals("2414") || "2132".equals("2414")){
			re_weather.setVisibility(View.GONE);
		}else{
			re_weather.setVisibility(View.VISIBLE);
		}

		// Pull-to-refresh reloads the profile. Load-more only closes the footer, see MyListener.
		PullToRefreshLayout ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(new MyListener());
		user_ptenumber=(TextView)findViewById(R.id.user_pte);
		user_ptenumber.setTextColor(Color.parseColor(themeColor));
		mavaue=(TextView)findViewById(R.id.ma_value);
		shoucang=(TextView)findViewById(R.id.sctext);
		shoucang.setTextColor(Color.parseColor(themeColor));
		dingdan_view=(TextView)findViewById(R.id.ding_danp);
		dingdan_view.setTextColor(Color.parseColor(themeColor));
		pnitem=(TextView)findViewById(R.id.pniten_shu);
		pnitem.setTextColor(Color.parseColor(themeColor));
		cbver=(TextView)findViewById(R.id.text_cbver);
		cbver.setTextColor(Color.parseColor(themeColor));
		sao = (LinearLayout) this.findViewById(R.id.sao_layout);
		showpic=(ImageView)findViewById(R.id.pic_take);
		my_setting=(TextView)findViewById(R.id.shezhi);
		my_setting.setTextColor(Color.parseColor(themeColor));
		case_img = (ImageView) this.findViewById(R.id.weather_case);
		case_img.setColorFilter(Color.parseColor(themeColor));
		mWeatherCity = (TextView) this.findViewById(R.id.city_name);
		mWeatherTemp = (TextView) this.findViewById(R.id.wendu);
		mWeatherIcon = (ImageView) this.findViewById(R.id.tianqi_icon);
		mWeatherIcon.setColorFilter(Color.parseColor(themeColor));
		chenb= (LinearLayout) this.findViewById(R.id.chenb_city);
		baoliao=(LinearLayout)this.findViewById(R.id.binear_liao);
		text_liao=(TextView)this.findViewById(R.id.text_liao);
		if("2414".equals("8002")){
			text_liao.setText("投稿");
		}else{
			text_liao.setText("我要报料");
		}
		collect=(LinearLayout)this.findViewById(R.id.my_collect);
		mycb=(LinearLayout)this.findViewById(R.id.cmoney_mycb);
		ding=(LinearLayout)this.findViewById(R.id.linear_ding);
		pinlun=(LinearLayout)this.findViewById(R.id.linear_pn);
		renwu=(LinearLayout)this.findViewById(R.id.mynew_renwu);
		activit=(LinearLayout)this.findViewById(R.id.mine_activit);
		publish = (LinearLayout) this.findViewById(R.id.mine_publish);
		if("2414".equals("2414")||"2132".equals("2414")){
			publish.setVisibility(View.VISIBLE);
		}else{
			publish.setVisibility(View.GONE);
		}
		receive=(LinearLayout)this.findViewById(R.id.receive_ress);
		invate=(LinearLayout)this.findViewById(R.id.code_invate);
		tuijian=(LinearLayout)this.findViewById(R.id.linear_tj);
		// Settings requires a session. strName is set only when the profile has a non-empty real
		// name, so the extra can be null.
		my_setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                if (isLogin(0)) {
                    Intent it = new Intent(FiveActivity.this, SettingActivity.class);
					it.putExtra("name",strName);
                    startActivity(it);
                }
			}
		});


		loginLinear = (LinearLayout) this.findViewById(R.id.login_linear);
		loginPhone = (ImageView) this.findViewById(R.id.login_phone);
		loginPhone.setOnClickListener(this);
		loginSina = (ImageView) this.findViewById(R.id.login_sina);
		loginSina.setOnClickListener(this);
		loginWX = (ImageView) this.findViewById(R.id.login_WX);
		loginWX.setOnClickListener(this);
		// A stored value of 0 greys out WeChat. setClickable(false) must come after
		// setOnClickListener, because setOnClickListener makes the view clickable again.
		if(preferences.getInt("IsOpenWechatLogin", 1) == 0){
			loginWX.setImageResource(R.drawable.weixin_logo_gray);
			loginWX.setClickable(false);
		}
		loginQQ = (ImageView) this.findViewById(R.id.login_QQ);
		loginQQ.setOnClickListener(this);
		picShow = (LinearLayout) this.findViewById(R.id.pic_show);

        // Offline at startup means the stored login is dropped, so the screen opens in the
        // logged-out state with a toast.
        if (!NetUtils.isConnected(this)) {
            clearLoginMsg();
            setState();
            MyToast.showToast(this, "网络不给力！").show();
        }
	}

	/**
	 * Most entries first pass isLogin(0), which starts LoginActivity itself when there is no
	 * session; the tapped action is then dropped, not resumed after login. Some entries also
	 * require IsTemp to be 0, and otherwise show BindPhoneDialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.binear_liao: {
				if("2414".equals("8002")){
					startActivity(new Intent(FiveActivity.this, YiWuInteractiveActivity.class));
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}else{
					startActivity(new Intent(FiveActivity.this, InteractiveActivity.class));
					overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				}
				break;
            }
            case R.id.chenb_city: {
                if (isLogin(0)) {
					// Any IsTemp value other than 0 sends the user to phone binding instead of the
					// coin screen.
					if(IsTemp == 0) {
						startActivity(new Intent(FiveActivity.this, TerChenbiActivity.class));
					}else{
						BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(this);
						bindPhoneDialog.showDialog();
					}
                }
                break;
            }
            case R.id.mine_publish: {
                if (isLogin(0)) {
                    startActivity(new Intent(FiveActivity.this, MySubmitActivity.class));
                }
                break;
            }
            case R.id.my_collect: {
                if (isLogin(0)) {
                    startActivity(new Intent(FiveActivity.this, MineCollectActivity.class));
                }
                break;
            }
            case R.id.cmoney_mycb: {
                if (isLogin(0)) {
                    Intent intent = new Intent(FiveActivity.this, MChengbiActivity.class);
                    // Passes the integral count from the last successful profile load, which is 0
                    // before one.
                    intent.putExtra("chengbishu",chengbishu);
                    startActivity(intent);
                }
                break;
            }
            case R.id.linear_ding: {
                if (isLogin(0)) {
                    startActivity(new Intent(FiveActivity.this, MyOrderListActivity.class));
                }
                break;
            }
            case R.id.linear_pn: {
                if (isLogin(0)) {
                    startActivity(new Intent(FiveActivity.this, TalkaboutActivity.class));
                }
                break;
            }
            case R.id.mynew_renwu: {
                if (isLogin(0)) {
                    Intent intent = new Intent(FiveActivity.this, MineTaskToActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            }
            case R.id.mine_activit: {
                if (isLogin(0)) {
                    startActivity(new Intent(FiveActivity.this, MyHuoActivity.class));
                }
                break;
            }
            case R.id.receive_ress: {
                if (isLogin(0)) {
					if(IsTemp == 0) {
						startActivity(new Intent(FiveActivity.this, ManReviceAddActivity.class));
					}else{
						BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(this);
						bindPhoneDialog.showDialog();
					}

                }
                break;
            }
            case R.id.linear_tj: {
                if (isLogin(0)) {
					if(IsTemp == 0) {
						// The share extras come from the last UserTokenTask result and are null
						// until one succeeds.
						Intent intent = new Intent(FiveActivity.this, AppInvitationActivity.class);
						intent.putExtra("DESCRIPTION", description);
						intent.putExtra("VITECODE", viteCode);
						intent.putExtra("FINEURL", fine_Url);
						intent.putExtra("IMAGEURL", imageurl);
						intent.putExtra("ACTIVITYNAME", activityName);
						startActivity(intent);
					}else{
						BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(this);
						bindPhoneDialog.showDialog();
					}
                }
                break;
            }

			case R.id.city_name:
			case R.id.weather_case: {
				Intent intent;
				intent = new Intent(this, SwitchWeatherCityActivity.class);
				// Request code 2. The city screen's result codes 4 and 5 are handled by the
				// resultCode switch at the end of onActivityResult, which does not check the
				// request code.
				startActivityForResult(intent, 2);
				break;
			}
			case R.id.pic_take:{
                if (isLogin(0)) {
                    PopDialog();
                }
                break;
            }
			case R.id.login_phone:
				Intent it = new Intent(FiveActivity.this, LoginActivity.class);
				// Request code 0. A result code of 6 from any screen starts UserTokenTask in
				// onActivityResult.
				startActivityForResult(it, 0);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;

			case R.id.login_WX:
				// plat tells umAuthListener which server platform name to send. isThrid makes the
				// onResume after returning from the auth app skip the token refresh.
				plat = SHARE_MEDIA.WEIXIN;
				mShareAPI.doOauthVerify(FiveActivity.this, plat, umAuthListener);
				isThrid = true;
				break;
			case R.id.login_QQ:
				plat = SHARE_MEDIA.QQ;
				mShareAPI.doOauthVerify(FiveActivity.this, plat, umAuthListener);
				isThrid = true;
				break;
			case R.id.login_sina:
				plat = SHARE_MEDIA.SINA;
				mShareAPI.doOauthVerify(FiveActivity.this, plat, umAuthListener);
				isThrid = true;
				break;
			case R.id.sao_layout:
				// 扫描二维码
				Intent intent1 = new Intent(this, CaptureActivity.class);
				// Request code 1. Scan outcomes come back as result codes 1 to 3 together with the
				// INTENT_SCAN_CODE_RESULT extra.
				startActivityForResult(intent1, 1);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
				break;
			default:
				break;
		}
	}

	private void PostShare(String platform)
	{
		ShareParam param = new ShareParam();
		param.setTypeValue(Integer.parseInt(String.valueOf(14)));
		param.setTypeIndex(String.valueOf(AppContents.getUserInfo().getUserId()));
		param.setUserIdx(AppContents.getUserInfo().getUserName());
		param.setToken(AppContents.getUserInfo().getSessionId());
		param.setDeviceKey(CommonMethod.getDeviceId(this));
		param.setNewspaperGroupIdx(Integer.parseInt("2414"));
		param.setShareType(platform);

		new ShareAction(this).execute(param);
	}

	/**
	 * Returns false and starts LoginActivity with nreturn as the request code when the session id
	 * is null or empty. Otherwise it returns true and has no side effect.
	 */
	private boolean isLogin(int nreturn) {
		boolean result = true;
		if (null == AppContents.getUserInfo().getSessionId() || AppContents.getUserInfo().getSessionId().length() <= 0) {
			result = false;

			Intent intent = new Intent(FiveActivity.this, LoginActivity.class);
			startActivityForResult(intent, nreturn);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
		return result;
	}

	/* 请求执行结果的授权 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the camera request code is handled here. A grant reuses the chooser dialog held in
		// the dialog field, which takePicture dismisses.
		if (requestCode == FIVEREQUEST_PERMISSION_CAMERA) {// 是否允许相机权限
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePicture(dialog);
			} else {
				Toast.makeText(this,"您未赋予权限，拍摄功能不能使用",Toast.LENGTH_SHORT ).show();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	/**
	 * Builds a file named from the current time in milliseconds plus Image.jpg inside TEMP_PATH,
	 * then starts capture with request code CAMERA. On Android N and later the launch goes through
	 * CommonUtils.doTakePhotoIn7, while older versions pass a file Uri directly. The chooser
	 * dialog is dismissed on every path, including the refusal toast.
	 */
	private void takePicture(Dialog dialog) {
		// Capture is allowed only while mPictureNumber is below 2.
		if (mPictureNumber < 2) {
			picFile = new File(Settings.TEMP_PATH, System.currentTimeMillis() + PHOTO_TEMP_FILE);
			if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ){
				CommonUtils.doTakePhotoIn7(this,picFile.getAbsolutePath(),CAMERA);
			}else {
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				mImageCaptureUri = Uri.fromFile(picFile);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				startActivityForResult(cameraIntent, CAMERA);
			}
		} else {
			Toast.makeText(FiveActivity.this, R.string.need_sc, Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}

	/**
	 * Shows a full-width chooser with camera, gallery and cancel buttons. Setting wl.y to the
	 * display height pushes the window to the bottom edge.
	 */
	private void PopDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.photo_choose_popdialog,
				null);
		dialog = new Dialog(FiveActivity.this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(layout, new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		final Display d = getWindowManager().getDefaultDisplay();
		wl.y = d.getHeight();
		// 设置窗口宽度为充满全屏
		wl.width = LayoutParams.MATCH_PARENT;
		// 设置窗口高度为包裹内容
		wl.height = LayoutParams.WRAP_CONTENT;
		// 将属性设置给窗体
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button tuku = (Button) dialog
				.findViewById(R.id.first_takep);
		tuku.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests the camera permission through the parent activity. The callback runs
				// takePicture, and a result delivered through the framework instead comes back in
				// onRequestPermissionsResult.
				RequestPermissionUtil.request(getParent(), FIVEREQUEST_PERMISSION_CAMERA, new RequestPermissionUtil.RequestListener() {
					@Override
					public void callBack() {
						takePicture(dialog);
					}
				},RequestPermissionUtil.CAMERA);
			}
		});

		Button xiangce = (Button) dialog.findViewById(R.id.choose_bypic);
		xiangce.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Picks from external image media. The chosen Uri comes back under the ALBUM
				// request code.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setData(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, ALBUM);
				dialog.dismiss();
			}
		});

		Button qu = (Button) dialog.findViewById(R.id.canquit);
		qu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		// 拍照
		if (CAMERA == requestCode && RESULT_OK == resultCode) {
			// picFile must still be set here, which is why it is restored from the saved instance
			// state.
			mPhotoList.add(picFile.getPath());
			Uri localUri = Uri.fromFile(picFile);
			// Asks the media scanner to index the new photo so it appears in the gallery.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
			new GetInteractiveContentTask().execute();
		}
		// 相册
		if (ALBUM == requestCode && RESULT_OK == resultCode) {
			final Uri uri = data.getData();
			// A random name for the temporary copy, so repeated picks never overwrite each other.
			String displayName = UUID.randomUUID().toString();
			String path = null;
			// A file Uri gives its path directly. A content Uri is resolved through the DATA
			// column, and a missing column or empty cursor leaves path null.
			if ("file".equals(uri.getScheme())) {
				path = uri.getPath();
			} else if ("content".equals(uri.getScheme())) {
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					path = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
				}
			}

			// With no resolved path nothing is queued, but the upload task below still runs, with
			// whatever the list already holds.
			if (path != null) {
				File mTempFile = new File(Settings.TEMP_PATH, displayName + PHOTO_TEMP_FILE);
				// Copies the picked file into TEMP_PATH, so later steps work on this screen's own
				// file.
				FileUtils.copyFileBuffered(new File(path), mTempFile);
				mPhotoList.add(mTempFile.getPath());
			}
			new GetInteractiveContentTask().execute();
		}

		if (requestCode == 5 && resultCode == 5) {// 判断删除照片
			// Defaults to index 0 when the extra is absent.
			int position = data.getIntExtra("mPosition", 0);
			mPhotoList.remove(position);
		}

		final String decodedData;
		// Empty string when there is no scan extra, so the scan handlers below never see null.
		if (data != null && data.hasExtra("INTENT_SCAN_CODE_RESULT")) {
			decodedData = data.getStringExtra("INTENT_SCAN_CODE_RESULT");

		} else {
			decodedData = "";

		}

		// 扫码结果处理
		if (requestCode == 1) {
			switch (resultCode) {
				case 1:
					NewsContent newsContent = new StaticAccessor(this).execute(decodedData, null, NewsContent.class);
					break;

				case 2:

					Intent intent = new Intent();
					intent.setClass(this, WebServiceActivity.class);
					intent.putExtra("INTENT_LINK_URL", decodedData);
					intent.putExtra("title", getString(R.string.browser));
					startActivity(intent);
					break;

				case 3:

					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.app_name);
					builder.setMessage(decodedData);
					builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
					break;
			}
		}

		// Checked for every request code: 6 refreshes the profile after login, 4 fetches weather
		// for the device city, 5 for the stored city.
		switch (resultCode) {
			case 6:
				new UserTokenTask().execute();
				break;
			case 4:
				new GetWeatherTask().execute(AppContents.getDeviceInfo().getCity());
				break;
			case 5:
				new GetWeatherTask().execute(AppContents.getParameters().getWeatherCity());
				break;
			default:
				break;
		}
	}


	/**
	 * 更新天气状态
	 */
	private class UpdateWeatherReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action refetches the weather using the same city choice as
			// startup.
			if ("INTENT_ACTION_WEATHER".equals(intent.getAction()))
				showWeather();
		}
	}

	/**
	 * The null check keeps repeated onResume calls from registering a second receiver.
	 */
	private void registerUpdateWeatherReceiver() {
		if (mUpdateWeatherReceiver != null) {
			return;
		}
		mUpdateWeatherReceiver = new UpdateWeatherReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("INTENT_ACTION_WEATHER");
		this.registerReceiver(mUpdateWeatherReceiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered on the first resume only and unregistered once in onDestroy.
		// Later resumes reuse the registration held in the field.
		registerUpdateWeatherReceiver();
		// Consumes the flag set when an OAuth flow started. That resume skips UserTokenTask, and
		// CheckThreePlatTask starts the refresh itself on success.
		if(isThrid){
			isThrid = false;
		}else{
			new UserTokenTask().execute();
		}
		setState();
	}

	/**
	 * A non-empty session shows the profile row and hides the login row. An empty session does the
	 * reverse and resets the four counters, the avatar and the name text to their logged-out
	 * values.
	 */
	public void setState() {
		if(AppContents.getUserInfo().getSessionId().length() > 0){
			loginLinear.setVisibility(View.GONE);
			picShow.setVisibility(View.VISIBLE);
		}else{
			loginLinear.setVisibility(View.VISIBLE);
			picShow.setVisibility(View.GONE);

			shoucang.setText("0");
			dingdan_view.setText("0");
			pnitem.setText("0");
			cbver.setText("0");
			showpic.setImageDrawable(getResources().getDrawable(R.drawable.pic));
			user_ptenumber.setText("立即登录");

		}
	}

	/**
	 * Clears the in-memory login, removes the saved dataname and datapwd keys, and revokes the
	 * WeChat and QQ authorizations in the SDK.
	 */
	public void clearLoginMsg(){
		AppContents.getUserInfo().clearLoginInfo();
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("dataname");
		editor.remove("datapwd");
		// commit writes synchronously, so the keys are gone before this method returns.
		editor.commit();
        mShareAPI.deleteOauth(this, SHARE_MEDIA.WEIXIN,umDeleteListener);
        mShareAPI.deleteOauth(this,SHARE_MEDIA.QQ,umDeleteListener);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registration made on the first onResume.
		this.unregisterReceiver(mUpdateWeatherReceiver);
	}

	// 上传用户头像
	private class GetInteractiveContentTask extends AsyncTask<Integer, Void, Boolean> {

		/**
		 * Runs clearPhoto on the UI thread before the background work starts.
		 */
		@Override
		protected void onPreExecute() {
			clearPhoto();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			// A new id per run, so rows from earlier uploads are not picked up by the query below.
			mSubmitUuid = UUID.randomUUID().toString();
			if (mPhotoList != null) {
				NewsPhotoDao newsPhotoDao = null;
				try {
					newsPhotoDao = new NewsPhotoDao(getHelper());
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Each non-null path gets a recompressed copy with a random name in RESERVE_PATH
				// and a NewsPhoto row tagged with this run's id.
				for (int i = 0; i < mPhotoList.size(); i++) {
					if (mPhotoList.get(i) != null) {
						NewsPhoto newsPhoto = new NewsPhoto();
						String fileName = UUID.randomUUID().toString();
						File mTempFile = new File(Settings.RESERVE_PATH, fileName + PHOTO_TEMP_FILE);
						copy2File(new File(mPhotoList.get(i)), mTempFile);
						newsPhoto.setPhotoUid(mSubmitUuid);
						newsPhoto.setImageSrc(mTempFile.getPath());
						Logger.log(TAG, mTempFile.getPath() + ">>mTempFile.getPath()");
						try {
							newsPhotoDao.createOrUpdate(newsPhoto);
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}
			ApplyParam param = new ApplyParam();
			// Attaches a file only when RESERVE_PATH exists and holds files and the list is
			// non-empty. Only the first row found for this run's id is sent. A failed lookup is
			// logged and the request goes out without a file.
			if (new File(Settings.RESERVE_PATH).exists() && new File(Settings.RESERVE_PATH).listFiles().length > 0 && mPhotoList != null && mPhotoList.size() > 0) {
				NewsPhotoDao dao;
				try {
					dao = new NewsPhotoDao(getHelper());
					List<NewsPhoto> results = dao.queryForEq("PhotoUid", mSubmitUuid);
					param.setZipFile(new File(results.get(0).getImageSrc()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			boolean ret = false;
			// Only an accepted upload (code 0) counts as success.
			ApplyResult getNewsCat = new HttpRequester(FiveActivity.this, 3).request("https://api.newsportal.example/api/User/UploadUserAvatar?Token=" + AppContents.getUserInfo().getSessionId(), param, ApplyResult.class);
			if (getNewsCat != null && getNewsCat.getCode() == 0) {
				ret = true;

				try {
					// On success an empty DisposeNewsContent record is stored through
					// DisposeNewsDao.
					new DisposeNewsDao(getHelper()).createOrUpdate(new DisposeNewsContent());
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Success refetches the profile so the new avatar URL is loaded.
			if (result) {
				Toast.makeText(FiveActivity.this, R.string.submit_success, Toast.LENGTH_SHORT).show();
				// The list is cleared after every attempt, so the next pick or capture uploads
				// only the new photo.
				mPhotoList.clear();
				new UserTokenTask().execute();
			} else {
				Toast.makeText(FiveActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				mPhotoList.clear();
			}
		}

	}

	/**
	 * Writes the output of imageZoom to destFile, a recompressed JPEG rather than a byte copy of
	 * the source. It returns false only when the source is missing or an exception is thrown. A
	 * null buffer still creates an empty file and returns true.
	 */
	public boolean copy2File(File srcFile, File destFile) {
		boolean ret = false;
		BufferedInputStream reader = null;
		BufferedOutputStream writer = null;
		try {
			if (srcFile.exists()) {
				// Creates the parent directories first so createNewFile and the stream can open
				// the target.
				destFile.getParentFile().mkdirs();
				destFile.createNewFile();

				writer = new BufferedOutputStream(new FileOutputStream(destFile));

				byte[] buf = imageZoom(srcFile);
				if (buf != null) {
					writer.write(buf);
				}

				writer.flush();
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null)
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}

		return ret;
	}

	// 清除缓存图片
	private void clearPhoto() {
		File newsImageFile = new File(Settings.RESERVE_PATH + ".jpg");
		newsImageFile.delete();
	}

	/**
	 * Sizes are in whole kilobytes. At 150 KB or less the full image is re-encoded at quality 70.
	 * Above that, mid is size/150, and each side is divided by sqrt(mid) so the pixel count drops
	 * by mid before encoding at quality 50. For example, 600 KB gives mid 4, so 4000x3000 becomes
	 * 2000x1500. 151 KB takes the resize path with mid about 1.007.
	 */
	private byte[] imageZoom(File file) {// 把图片变成byte
		double mid;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Bitmap image = zoomBimtapFile(file.getPath(), null);
		long length = (file.length()) / 1024;
		if (file.length() / 1024 > 150) {
			mid = (double) length / 150;
		} else {
			image.compress(Bitmap.CompressFormat.JPEG, 70, baos);// 质量压缩到指定大小
			if (image != null) {
				image.recycle();
			}
			return baos.toByteArray();
		}
		try {
			Bitmap resizedBitmap = zoomImage(image, image.getWidth() / Math.sqrt(mid), image.getHeight() / Math.sqrt(mid));
			if (image != null) {
				image.recycle();
				image = null;
			}
			resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 质量压缩到指定大小
			if (resizedBitmap != null) {
				resizedBitmap.recycle();
			}
			return baos.toByteArray();
		} catch (OutOfMemoryError e) {
			image.compress(Bitmap.CompressFormat.JPEG, 70, baos);// 质量压缩到指定大小
			if (image != null) {
				image.recycle();
			}
			return baos.toByteArray();
		}
	}

	/**
	 * Decodes with the given options, or with sample size 1 after checking that the file exists.
	 * On OutOfMemoryError it doubles inSampleSize and tries once more. Tracing it: sample 1 fails,
	 * sample 2 is tried, and if that fails too the loop ends and null is returned. A missing file
	 * also returns null.
	 */
	private Bitmap zoomBimtapFile(String pathName, BitmapFactory.Options opts) {
		Bitmap mBitmap = null;
		FileInputStream fis = null;
		if (opts == null) {
			if (pathName == null || !new File(pathName).exists()) {
				return null;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = 1;
		}
		int i = 0;
		// 内存不足时加大采样率重试
		while (i < 2) {
			try {
				fis = new FileInputStream(pathName);
				mBitmap = BitmapFactory.decodeStream(fis, null, opts);
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				break;

			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
				opts.inSampleSize *= 2;
				try {
					fis.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				i++;
			} catch (FileNotFoundException ex) {
				break;
			}
		}
		return mBitmap;
	}

	/**
	 * Scales with a matrix using the factors new size over old size, for example 2000/4000 = 0.5
	 * per axis. createBitmap filters because its last argument is true.
	 */
	public Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的 matrix 对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}

	/**
	 * Set in onClick just before doOauthVerify and read in umAuthListener.onComplete to pick the
	 * server platform name.
	 */
	private SHARE_MEDIA plat;
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		// Parses the map's toString form instead of looking keys up: braces removed, split on
		// commas, and for any entry containing a key name the text after its last '=' is kept. For
		// example, {openid=abc, access_token=xyz} gives Openid abc and AccessToken xyz. The length
		// checks skip entries no longer than the key text plus one.
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			String Openid = "";
			String AccessToken = "";
			String uid = "";
			String str = data.toString();
			str = str.replace("{", "").replace("}", "");
			String[] arr = str.split(",");
			String[] arr2;
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].contains("access_token") && arr[i].length() > 13) {
					arr2 = arr[i].split("=");
					AccessToken = arr2[arr2.length - 1];
				}
				if (arr[i].contains("openid") && arr[i].length() > 7) {
					arr2 = arr[i].split("=");
					Openid = arr2[arr2.length - 1];
				}
				if (arr[i].contains("uid") && arr[i].length() > 4) {
					arr2 = arr[i].split("=");
					uid = arr2[arr2.length - 1];
				}
			}

			// WeChat and QQ send the openid, while Sina sends uid in the same slot.
			if (plat == SHARE_MEDIA.WEIXIN) {
				new CheckThreePlatTask(AccessToken, Openid, "wechat").execute();
			}
			if (plat == SHARE_MEDIA.QQ) {
				new CheckThreePlatTask(AccessToken, Openid, "qq").execute();
			}
			if (plat == SHARE_MEDIA.SINA) {
				new CheckThreePlatTask(AccessToken, uid, "weibo").execute();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			// Failure and cancel only show a toast. plat and isThrid keep their values.
			Toast.makeText(FiveActivity.this,"授权失败",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(FiveActivity.this,"授权取消",Toast.LENGTH_SHORT).show();
		}
	};

    /**
     * Loads a city-name to id table from the raw city resource, looks up the requested city with a
     * fixed default id when it is absent, and requests that id's weather. Any exception is
     * swallowed and gives null, and a null result leaves the weather views unchanged.
     */
    private class GetWeatherTask extends AsyncTask<String, Void, NewCurrentWeatherResult> {
        private String mCity;
        Properties properties;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            properties = new Properties();
        }

        @Override
        protected NewCurrentWeatherResult doInBackground(String... strNames) {
            NewCurrentWeatherResult getWeather = null;
            try {
                InputStream inputStream = getResources().openRawResource(R.raw.city);
                properties.load(inputStream);

                // A null city makes getProperty throw; the catch below swallows it and returns
                // null.
                String Id = properties.getProperty(strNames[0], "101260201");

                // Kept so onPostExecute labels the weather with the name that was requested.
                mCity = strNames[0];
                properties.clear();
                getWeather = new HttpRequester(FiveActivity.this, 2).request("https://api.newsportal.example/api/Region/GetWeather?Id=" + Id, (Object) null, NewCurrentWeatherResult.class);
            } catch (Exception e) {}
            return getWeather;
        }

        @Override
        protected void onPostExecute(NewCurrentWeatherResult result) {
            // The weather type is compared with localized string resources, and an unmatched type
            // shows the sunny icon. A null or empty type leaves the previous icon in place.
            if (result != null) {
                mWeatherIcon.setVisibility(View.VISIBLE);
                String strName = result.getData().getType();
                String temp_low = result.getData()
                        .getTempLow();
                String temp_high = result.getData().getTempHigh();

                mWeatherCity.setText(mCity);
                if (strName != null && strName.length() > 0) {
                    if (strName.equals(getResources().getString(R.string.baoyu))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.heavy_rain_icon_big));
                    } else if (strName.equals(getResources().getString(R.string.dayu))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.heavy_rain_icon));
                    } else if (strName.equals(getResources().getString(R.string.zhongyu))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.moderate_rain_icon));
                    } else if (strName.equals(getResources().getString(R.string.leizhengyu))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.thunder_shower_icon));
                    } else if (strName.equals(getResources().getString(R.string.zhyu))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.showers));
                    } else if (strName.equals(getResources().getString(R.string.xiaoyu))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.light_rain_icon));
                    } else if (strName.equals(getResources().getString(R.string.yujiaxue))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.sleet_icon));
                    } else if (strName.equals(getResources().getString(R.string.yuyu))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.moderate_rain_icon));
                    } else if (strName.equals(getResources().getString(R.string.baoxue))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.heavy_snow_big));
                    } else if (strName.equals(getResources().getString(R.string.daxue))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.heavy_snow));
                    } else if (strName.equals(getResources().getString(R.string.zhongxue))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.moderate_snow));
                    } else if (strName.equals(getResources().getString(R.string.xiaoxuey))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.light_snow));
                    } else if (strName.equals(getResources().getString(R.string.xuey))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.moderate_snow));
                    } else if (strName.equals(getResources().getString(R.string.taifen))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.typhoon_icon));
                    } else if (strName.equals(getResources().getString(R.string.duoyun))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.cloudy_icon2));
                    } else if (strName.equals(getResources().getString(R.string.yiny))) {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.cloudy_icon2));
                    } else {
                        mWeatherIcon.setImageDrawable(getResources().getDrawable(R.drawable.sunny_icon));
                    }
                }

                // Shown as low to high, for example 12℃~20℃.
                mWeatherTemp.setText(temp_low + "℃" + "~" + temp_high + "℃");
            }
        }
    }

	//友盟第三方授权
	private UMShareAPI mShareAPI = null;

	private class CheckThreePlatTask extends AsyncTask<URL, Void, CheckThreePlatResult> {

        private String AccessToken;
        private String OpenId;
        private String platForm;

        public CheckThreePlatTask(String _AccessToken,String _OpenId,String _platForm){
            AccessToken = _AccessToken;
            OpenId = _OpenId;
            platForm = _platForm;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading popup only when none has been stored in the field yet.
            if(popupWindow == null){
                popupWindow = popWindow.showPop();
            }
        }

        @Override
        protected CheckThreePlatResult doInBackground(URL... params) {
            CheckThreePlatParam checkThreePlatParam = new CheckThreePlatParam("2414",CommonMethod.getDeviceId(FiveActivity.this),
                    platForm,AccessToken,OpenId);
            // Posts the group id, device id, platform name, access token and openid or uid for the
            // server to check.
            CheckThreePlatResult checkThreePlatResult = new HttpRequester(FiveActivity.this,2).request("https://api.newsportal.example/api/Auth/CheckAccessToken", checkThreePlatParam, CheckThreePlatResult.class);
            return checkThreePlatResult;
        }

        @Override
        protected void onPostExecute(CheckThreePlatResult checkThreePlatResult) {
            super.onPostExecute(checkThreePlatResult);
            if(checkThreePlatResult != null){
                // Toasts the raw code followed by the message for every reply that is not null.
                Toast.makeText(FiveActivity.this,checkThreePlatResult.getCode() + checkThreePlatResult.getMessage(),Toast.LENGTH_SHORT).show();
                if(checkThreePlatResult.getCode() == 0){

                    // On code 0 the login is saved twice: through a new UserInfo built on
                    // mApplication, and into the shared AppContents user info that isLogin and
                    // setState read.
                    UserInfo userInfo = new UserInfo(mApplication);
					userInfo.setLoginInfo(checkThreePlatResult.getData().getUser_Name(), "",
							Long.parseLong("" + checkThreePlatResult.getData().getID()), checkThreePlatResult.getData().getToken(),
							checkThreePlatResult.getData().getPhone());
					AppContents.getUserInfo().setLoginInfo(checkThreePlatResult.getData().getUser_Name(), "",
							checkThreePlatResult.getData().getID(), checkThreePlatResult.getToken(), checkThreePlatResult.getData().getPhone());
                    loginLinear.setVisibility(View.GONE);
                    picShow.setVisibility(View.VISIBLE);
					// IsTemp 0 loads the profile now. Any other value opens RegisterH5Activity
					// with flag 2 to finish registration.
					if(checkThreePlatResult.getData().getIsTemp() == 0) {
						new UserTokenTask().execute();
					}else{
						Intent intent = new Intent(FiveActivity.this, RegisterH5Activity.class);
						intent.putExtra("INTENT_REGISTER_FLAG",2);
						startActivity(intent);
					}
                }else{
                    // A rejected token or a failed request revokes that platform's SDK
                    // authorization, so the next tap authorizes again from scratch.
                    if("qq".equals(platForm)){
                        mShareAPI.deleteOauth(FiveActivity.this,SHARE_MEDIA.QQ,umDeleteListener);
                    }
                    if("wechat".equals(platForm)){
                        mShareAPI.deleteOauth(FiveActivity.this,SHARE_MEDIA.WEIXIN,umDeleteListener);
                    }
                    if("weibo".equals(platForm)){
                        mShareAPI.deleteOauth(FiveActivity.this,SHARE_MEDIA.SINA,umDeleteListener);
                    }
                }
            }else{
                if("qq".equals(platForm)){
                    mShareAPI.deleteOauth(FiveActivity.this,SHARE_MEDIA.QQ,umDeleteListener);
                }
                if("wechat".equals(platForm)){
                    mShareAPI.deleteOauth(FiveActivity.this,SHARE_MEDIA.WEIXIN,umDeleteListener);
                }
                if("weibo".equals(platForm)){
                    mShareAPI.deleteOauth(FiveActivity.this,SHARE_MEDIA.SINA,umDeleteListener);
                }
            }
            // Dismissed on every outcome, including a null reply.
            if(popupWindow != null){
                popupWindow.dismiss();
            }
        }
    }

    //友盟第三方取消授权回调
	private UMAuthListener umDeleteListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {

		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}
	};

	/**
	 * 上拉、下拉监听器
	 *
	 */
	public class MyListener implements PullToRefreshLayout.OnRefreshListener {
		/**
		 * Waits 2 seconds through a Handler on the UI thread, ends the refresh animation, then
		 * drops the login if offline or refetches the profile if online.
		 */
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

			// 下拉刷新操作
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 千万别忘了告诉控件刷新完毕了哦！
					pullToRefreshLayout.refreshFinish(0);
					if (!NetUtils.isConnected(FiveActivity.this)) {
						clearLoginMsg();
						setState();
						MyToast.showToast(FiveActivity.this, "网络不给力！").show();
					}else{
						new UserTokenTask().execute();
					}
				}
			}.sendEmptyMessageDelayed(0, 2000);
		}

		/**
		 * Ends the load-more animation after 100 ms. No data is loaded.
		 */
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


	/**
	 * 用户中心查询提交
	 *
	 */
	private class UserTokenTask extends AsyncTask<URL, Void, GetUserInfoResult> {

		/**
		 * Fetches the profile using the current session id as the token. An empty id still sends a
		 * request.
		 */
		@Override
		protected GetUserInfoResult doInBackground(URL... urls) {
			GetUserInfoResult result = new HttpRequester(FiveActivity.this,2).request("https://api.newsportal.example/api/User/GetUserinfoByToken" + "?Token=" + AppContents.getUserInfo().getSessionId(), (Object) null, GetUserInfoResult.class);
			return result;
		}

		@Override
		protected void onPostExecute(GetUserInfoResult result) {

			super.onPostExecute(result);
			// Closes any open re-login dialog first, so a repeated rejection does not stack
			// dialogs.
			if(dialog1!=null){
				dialog1.dismiss();
			}
			if (result != null) {
				int code = result.getCode();

				// Integer division places codes 40000 to 49999 here, for example 40001 / 10000 =
				// 4. The session id is not cleared here; that happens only through the dialog's
				// cancel button.
				if (code / 10000 == 4) {
					String message = result.getMessage();
					imdia();
					setState();
				} else if (code == 0 && result.getData() != null) {
					if(result.getData()!=null){
						AppContents.getUserInfo().setSex(result.getData().getSex());
						String RealName=result.getData().getUser_RealName();
						// strName is set only from a non-empty real name. Otherwise the user name
						// is shown and strName keeps its earlier value.
						if(RealName.length()>0){

							user_ptenumber.setText(RealName);
							strName = RealName;
						}else{
							String name=result.getData().getUser_Name();
							if(name.length()>0) {
								user_ptenumber.setText(name);
							}else{
								user_ptenumber.setText("");
							}
						}

					}
					// These reads sit outside the null check on getData() above. A code 0 reply
					// with no data does not enter this branch.
					fine_Url =result.getData().getShareUrl();
					viteCode=result.getData().getInviteCode();
					mavaue.setText("邀请码: "+viteCode);
					activityName=result.getData().getShareTitle();
					description=result.getData().getShareDescription();
					GetUserInfoResult.Data.Expand expand = result.getData().getExpand();
					// The four counters and chengbishu come from the expand block of the profile
					// data.
					shoucang.setText(""+expand.getCollectCount());
					dingdan_view.setText(""+expand.getOrderCount());
					pnitem.setText(""+expand.getCommentCount());
					cbver.setText(""+expand.getIntegralCount());
					chengbishu = expand.getIntegralCount();
					Image=result.getData().getImage();
					// An empty image or the fixed bare-site value shows the default drawable. Any
					// other value is loaded with Glide, which crops it to the centre and draws it
					// circular.
					if(Image==null||Image.length()<=0||Image.equals("http://cms.newsportal.example/")){
						showpic.setImageDrawable(getResources().getDrawable(R.drawable.pic));
					}else{
						// Glide is given the application context here, while CircleTransform gets
						// the activity.
						Glide.with(getApplicationContext())
								.load(Image)
								.centerCrop()
								.placeholder(R.drawable.pic)
								.error(R.drawable.pic)
								.transform(new BitmapTransformation[]{new CircleTransform(FiveActivity.this)})
								.into(showpic);
					}
					// The bind flags and IsTemp are stored in preferences; IsTemp also stays in
					// the field that onClick checks.
					SharedPreferences.Editor edit = preferences.edit();
					edit.putInt("IsBindQQ", result.getData().getIsBindQQ());
					edit.putInt("IsBindWeChat", result.getData().getIsBindWeChat());
					edit.putInt("IsBindWeiBo", result.getData().getIsBindWeiBo());
					IsTemp = result.getData().getIsTemp();
					edit.putInt("IsTemp",IsTemp);
					edit.commit();
				}
			}

		}

	}

}
