// Stand-in for the Stonesun news SDK's share hook (the app's subclass shares an SDK article).
package com.stonesun.newssdk.sharesdk;

import android.content.Context;

public abstract class NewsSDKShare {
    public abstract void showShare(String shareText, Context context);
}
