// Stand-in for the QQ SDK's Tencent entry point; QQ is not installed, so Qzone shares answer onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        // Activity and params are never read, so nothing is shared here; the real SDK opens QQ or
        // a web page to share them.
        UiError.notInstalled(listener);
    }
}
