// Stand-in for the DingTalk share SDK's factory: DingTalk is not on the device.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

public class DDShareApiFactory {
    public static IDDShareApi createDDShareApi(Context context, String appId) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                // Always false, even with DingTalk installed, unlike the real check.
                return false;
            }
        };
    }
}
