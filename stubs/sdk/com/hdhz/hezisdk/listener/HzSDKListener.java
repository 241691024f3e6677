// Stand-in for the Hezi ad SDK's page listener (never called: no ad page opens).
package com.hdhz.hezisdk.listener;

import android.content.Context;

public interface HzSDKListener {
    void onWebViewFinish();

    boolean onWebViewOpen(Context context, String url);

    void onWebViewShareClick(Context context, String url, String label, String text, String image, String packageName);
}
