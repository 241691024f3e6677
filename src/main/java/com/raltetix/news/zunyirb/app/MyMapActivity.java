/*
 * Shows one destination on a 2D map and offers to navigate there with an external map app.
 * onCreate reads the destination coordinates and name from the launching intent, binds the views,
 * queues a message whose handler drops a marker and centers the camera, and starts a high-accuracy
 * location client. The location listener stores the device position and sets a flag, and the
 * navigate button does nothing but show a toast until that flag is set. After that it builds a
 * deep link for the first installed of two map apps. The map view and the location client follow
 * the activity lifecycle.
 */
package com.raltetix.news.zunyirb.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltetix.news.zunyirb.R;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import java.net.URISyntaxException;

public class MyMapActivity extends BaseActivity {

	/**
	 * Both package names are checked in this order by the navigate button, and the first one
	 * installed receives the route.
	 */
	public static final String AMAP_PACKAGENAME = "com.autonavi.minimap";
	public static final String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
	private SharedPreferences settings;
	private String themeColor;
	private RelativeLayout titleBg;
	private MapView mMapView;
	private LatLng mLatLng;
	private AMap mAMap;
	/**
	 * Destination coordinates from the intent; both default to 0 when the extra is missing.
	 */
	private double mLat, mLon;
	private ImageView im_back;
	private TextView title_bar;
	private String mShopName;
	private TextView dao;

	/**
	 * Set to true by the location listener after the first successful fix and never reset, so
	 * navigation stays enabled for the rest of this instance.
	 */
	private boolean MyLocation = false;

	/**
	 * Device position from the latest successful fix, used as the route origin only by the second
	 * map app.
	 */
	private double MyLat;
	private double MyLon;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_layout);
		// The theme color falls back to the default hex string, and findViews passes it to
		// Color.parseColor, which throws on a stored value it cannot parse.
		settings = this.getSharedPreferences("PrefsFile", 0);
		themeColor = settings.getString("ThemeColor", "#e76414");
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 适配4.0以上
		if (android.os.Build.VERSION.RELEASE.compareTo("3.9.9") > 0) {
			// Disk and network access on this thread are only logged, while leaked SQLite or
			// closeable objects also end the process through penaltyDeath.
			StrictMode
					.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
							.detectDiskReads().detectDiskWrites().detectNetwork()
							.penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectLeakedSqlLiteObjects().detectLeakedClosableObjects()
					.penaltyLog().penaltyDeath().build());
		}

		// 获取传过来的数据
		mLat = getIntent().getDoubleExtra("INTENT_LATITUDE", 0);
		mLon = getIntent().getDoubleExtra("INTENT_LONGITUDE", 0);
		// The shop name becomes the title text in initViews; a missing extra leaves it null.
		mShopName = getIntent().getStringExtra("INTENT_SHOP_NAME");
		// 找关联控件
		findViews();
		// 初始化界面
		initViews(savedInstanceState);
		// 添加锚点
		handler.sendMessage(Message.obtain(handler, 3000));
		// The client is built on the application context and released in onDestroy; results arrive
		// through locationListener, a field initializer that already exists when this runs.
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = new AMapLocationClientOption();
		// 使用高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 获取地址信息
		locationOption.setNeedAddress(true);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 设置定位监听
		locationClient.setLocationListener(locationListener);
		// 启动定位
		locationClient.startLocation();
	}

	/**
	 * Runs on the main thread. Code 3000 adds a marker at the destination and moves the camera
	 * straight to it at zoom 18, bearing 70 and no tilt. Because sendMessage only queues the
	 * message, it is handled after onCreate returns, when initViews has already set mAMap. Codes
	 * 1001 and 9999 only show toasts.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3000) {
				mLatLng = new LatLng(mLat, mLon);
				mAMap.addMarker(new MarkerOptions().position(mLatLng));
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(new LatLng(mLat, mLon)).zoom(18).bearing(70)
						.tilt(0).build();
				mAMap.moveCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));
			} else if (msg.what == 1001) {
				Toast.makeText(getApplicationContext(),"请检查网络连接是否正确?", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 9999){
				Toast.makeText(getApplicationContext(), "该地址无法定位", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * 找控件
	 */
	private void findViews() {
		titleBg = (RelativeLayout) this.findViewById(R.id.title_bg);
		titleBg.setBackgroundColor(Color.parseColor(themeColor));
		mMapView = (MapView) findViewById(R.id.map);
		im_back = (ImageView) findViewById(R.id.imback);
		title_bar = (TextView) findViewById(R.id.titlebar);
		dao = (TextView) findViewById(R.id.daohang);
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews(Bundle savedInstanceState) {

		// 获取地图
		mMapView.onCreate(savedInstanceState);
		title_bar.setText(mShopName);
		// 返回事件
		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		dao.setText("导航");
		dao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The first app's URI carries only the destination, with dev=0. The second app's
				// intent URI carries both the device position and the destination, marked gcj02
				// and driving mode.
				if (MyLocation) {
					if (isInstallByread(AMAP_PACKAGENAME)) {

						StringBuffer stringBuffer = new StringBuffer(
								"androidamap://navi?sourceApplication=");
						stringBuffer.append(getString(R.string.app_name))
								.append("&lat=").append(mLat)
								.append("&lon=").append(mLon)
								.append("&dev=").append(0);

						Intent intent = new Intent("android.intent.action.VIEW",
								android.net.Uri.parse(stringBuffer.toString()));

						// Setting the package makes the VIEW intent resolve only to that app.
						intent.setPackage("" + AMAP_PACKAGENAME + "");
						startActivity(intent);

					} else if (isInstallByread(BAIDUMAP_PACKAGENAME)) {
						StringBuffer stringBuffer = new StringBuffer(
								"intent://map/direction?origin=latlng:")
								.append(MyLat).append(",").append(MyLon)
								.append("|name:我的位置")
								.append("&destination=latlng:").append(mLat)
								.append(",").append(mLon)
								.append("|name:终点&coord_type=gcj02")
								.append("&mode=driving")
								.append("&region=")
								.append("&src=").append(getString(R.string.app_name))
								.append("#Intent;scheme=bdapp;package="+BAIDUMAP_PACKAGENAME+";end");

						try {

							// Intent.getIntent parses the whole intent URI, including the scheme
							// and package after #Intent; on a malformed string the stack trace is
							// printed and nothing starts.
							Intent intent = Intent.getIntent(stringBuffer.toString());

							startActivity(intent);

						} catch (URISyntaxException e) {
							e.printStackTrace();
						}

					} else {
						Toast.makeText(MyMapActivity.this, "请安装高德或百度地图···",Toast.LENGTH_SHORT).show();

					}

				} else {
					Toast.makeText(MyMapActivity.this, "正在定位当前位置···",Toast.LENGTH_SHORT).show();

				}

			}
		});

		// The 3000 message handler dereferences mAMap, so it must be assigned here before that
		// message is handled.
		if (mAMap == null) {
			mAMap = mMapView.getMap();
		}
	}

	/**
	 * An error code of 0 stores the coordinates and enables navigation. Any other code shows the
	 * error code, info and detail in a toast. A null location gets a short failure toast.
	 */
	AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			if (null != location) {
				StringBuffer sb = new StringBuffer();
				// 定位成功回调信息，设置相关消息
				if (location.getErrorCode() == 0) {
					sb.append("定位成功" + "\n");
					sb.append("定位类型: " + location.getLocationType() + "\n");
					sb.append("经    度    : " + location.getLongitude() + "\n");
					sb.append("纬    度    : " + location.getLatitude() + "\n");
					sb.append("精    度    : " + location.getAccuracy() + "米"
							+ "\n");
					sb.append("提供者    : " + location.getProvider() + "\n");

					sb.append("速    度    : " + location.getSpeed() + "米/秒"
							+ "\n");
					sb.append("角    度    : " + location.getBearing() + "\n");
					// 获取当前提供定位服务的卫星个数
					sb.append("星    数    : " + location.getSatellites() + "\n");
					sb.append("国    家    : " + location.getCountry() + "\n");
					sb.append("省            : " + location.getProvince() + "\n");
					sb.append("市            : " + location.getCity() + "\n");
					sb.append("城市编码 : " + location.getCityCode() + "\n");
					sb.append("区            : " + location.getDistrict() + "\n");
					sb.append("区域 码   : " + location.getAdCode() + "\n");
					sb.append("地    址    : " + location.getAddress() + "\n");
					sb.append("兴趣点    : " + location.getPoiName() + "\n");

					double lat = location.getLatitude();
					double lon = location.getLongitude();
					// Each later fix overwrites the origin, so a route starts at the most recent
					// position.
					MyLat = lat;
					MyLon = lon;
					MyLocation = true;
				} else {
					// 定位失败
					sb.append("定位失败" + "\n");
					sb.append("错误码:" + location.getErrorCode() + "\n");
					sb.append("错误信息:" + location.getErrorInfo() + "\n");
					sb.append("错误描述:" + location.getLocationDetail() + "\n");
					Toast.makeText(getApplicationContext(), sb.toString(),Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(), "定位失败",Toast.LENGTH_SHORT).show();
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The location client is destroyed and both references are cleared; the null check skips
		// this when there is no client.
		super.onDestroy();
		mMapView.onDestroy();
		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	/**
	 * Counts a package as installed if the package manager knows it.
	 */
	public boolean isInstallByread(String packageName) {
		try {
			// Unknown packages make getPackageInfo throw NameNotFoundException, which is turned
			// into false.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


}
