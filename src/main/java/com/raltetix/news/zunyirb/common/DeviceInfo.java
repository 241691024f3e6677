/*
 * Gathers device identity and position for the app. At construction it reads the phone number and
 * device ID from the telephony service and takes the first non-loopback network address. It then
 * starts a single high-accuracy location request with address lookup. The result arrives later
 * through the listener, which fills the coordinate, city and province fields and broadcasts
 * "INTENT_ACTION_WEATHER". Until that callback has run, city and province return null and location
 * returns an empty string; the ID, phone number and address are fixed once the constructor
 * returns.
 */
package com.raltetix.news.zunyirb.common;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obdedex.lib.image.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {
    public interface LocationListener {
        void onReceiveLocation(String result);
    }

    private Context mContext;
    private String mDeviceId;
    private String mPhoneNumber;
    private String mIPAddress;
    private String mCity;
    private String mProvince;
    /**
     * Holds "latitude,longitude" after a successful fix and is reset to empty on a failed one;
     * starts as an empty string rather than null.
     */
    private String mLocation = "";
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption;
    /**
     * Latitude and longitude as decimal strings. They are set only by a fix that also reports a
     * non-empty city, and are left unchanged by a failed fix.
     */
    private String latitude = "";

    private String longitude = "";
    public DeviceInfo(Context appContext) {
        mContext = appContext;
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneNumber = telephonyManager.getLine1Number();
        mDeviceId = telephonyManager.getDeviceId();
        mIPAddress = getLocalIPAddress();
        locationClient = new AMapLocationClient(appContext);

        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // One-shot mode makes the client deliver a single fix per start, and the constructor
        // starts it only once.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);

        // The listener is a field initialized with the instance, before this constructor body
        // runs, so it is already non-null when it is registered here.
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * 获取本地IP地址
     *
     * @return 本地IP地址
     */
    public String getLocalIPAddress() {
        // Walks every network interface and its addresses in enumeration order and returns the
        // first non-loopback one in text form, of whichever address family. With no such address,
        // or if the interface list cannot be read, it returns an empty string.
        try {
            for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface
                    .getNetworkInterfaces(); mEnumeration.hasMoreElements(); ) {
                NetworkInterface intf = mEnumeration.nextElement();
                for (Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses(); enumIPAddr
                        .hasMoreElements(); ) {
                    // 如果不是回环地址
                    InetAddress inetAddress = enumIPAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        // 直接返回本地IP地址
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return "";
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getIPAddress() {
        return mIPAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getLocation() {
        return mLocation;
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result only logs a failure and leaves every field as it was.
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (amapLocation.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + amapLocation.getProvider() + "\n");
                    sb.append("速    度    : " + amapLocation.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + amapLocation.getBearing() + "\n");
                    sb.append("星    数    : " + amapLocation.getSatellites() + "\n");
                    sb.append("国    家    : " + amapLocation.getCountry() + "\n");
                    sb.append("省            : " + amapLocation.getProvince() + "\n");
                    sb.append("市            : " + amapLocation.getCity() + "\n");
                    sb.append("城市编码 : " + amapLocation.getCityCode() + "\n");
                    sb.append("区            : " + amapLocation.getDistrict() + "\n");
                    sb.append("区域 码   : " + amapLocation.getAdCode() + "\n");
                    sb.append("地    址    : " + amapLocation.getAddress() + "\n");
                    sb.append("兴趣点    : " + amapLocation.getPoiName() + "\n");
                    // Example: latitude 27.7 and longitude 106.9 give "27.7,106.9".
                    mLocation = amapLocation.getLatitude() + "," + amapLocation.getLongitude();

                    if (amapLocation.getCity() != null && amapLocation.getCity().length() > 0) {
                        latitude = Double.toString(amapLocation.getLatitude());
                        longitude = Double.toString(amapLocation.getLongitude());
                        // Strips the city suffix character, so "遵义市" becomes "遵义". The coordinates
                        // are copied only inside this branch, so a fix without a city keeps the
                        // previous coordinates.
                        mCity = amapLocation.getCity().replace("市","");
                    }

                    if (amapLocation.getProvince() != null && amapLocation.getProvince().length() > 0) {
                        mProvince = amapLocation.getProvince();
                    }

                    // Sent after every successful fix, whether or not city or province were
                    // filled.
                    Intent broadcast = new Intent("INTENT_ACTION_WEATHER");
                    mContext.sendBroadcast(broadcast);

                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                    // A failed fix clears the text fields to empty strings, not null, but keeps
                    // the previous latitude and longitude.
                    mLocation = "";
                    mCity = "";
                    mProvince = "";
                    Logger.debug("DeviceInfo", sb.toString());
                }
            } else {
                Logger.debug("DeviceInfo", "定位失败");
            }
        }
    };


    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
