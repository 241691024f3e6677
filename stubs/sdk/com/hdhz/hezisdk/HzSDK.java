// Stand-in for the Hezi ad SDK: shows nothing, sends nothing.
package com.hdhz.hezisdk;

import android.app.Activity;
import android.content.Context;

import com.hdhz.hezisdk.bean.HzSDKBean;

public class HzSDK {
    private static final HzSDK INSTANCE = new HzSDK();

    public static HzSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void trigger(Activity activity, HzSDKBean bean) {
    }

    public void stopShow() {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityPause(Activity activity) {
    }
}
