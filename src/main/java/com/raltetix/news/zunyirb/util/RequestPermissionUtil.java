/*
 * Checks a set of runtime permissions, then either runs a callback at once or asks the system for
 * them. Each permission's grant state is recorded and then folded into one flag. The callback
 * fires only when every permission is already held or the platform is below Android 6.0. Otherwise
 * the outcome arrives through the activity's permission-result handler under the given code, and
 * the listener is not called.
 */
package com.raltetix.news.zunyirb.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class RequestPermissionUtil {
    public static String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    public static String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";
    public static String CAMERA = "android.permission.CAMERA";
    public static String AUDIO = "android.permission.RECORD_AUDIO";
    public static String ACCESS_FINE_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static String CALL_PHONE = "android.permission.CALL_PHONE";

    /**
     * 申请权限
     *
     * @param activity 需要权限的页面
     * @param code     requestCode回调码
     * @param listener 授权回调
     * @param arg      权限组
     */
    public static void request(Activity activity, int code, RequestListener listener, String... arg) {
        // Holds one flag per requested permission. An empty argument list leaves isGranted true,
        // so the callback runs.
        boolean[] ints = new boolean[arg.length];
        boolean isGranted = true;
        for (int i = 0; i < arg.length; i++) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(activity, arg[i]);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ints[i] = false;
            } else {
                ints[i] = true;
            }
        }
        for (boolean anInt : ints) {
            if (!anInt) {
                isGranted = false;
                break;
            } else {
                isGranted = true;
            }
        }
        // Below API 23 permissions are granted at install time, so the collected flags are ignored
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isGranted) {
            if (listener != null) {
                listener.callBack();
            }
        } else {
            // Requests the whole list, including permissions already granted.
            ActivityCompat.requestPermissions(activity, arg, code);
        }
    }

    public interface RequestListener {
        void callBack();
    }
}
