// Stand-in for the Hezi ad SDK's banner listener: the stand-in banner always reports it is empty.
package com.hdhz.hezisdk.listener;

import android.view.View;

public interface HzSDkBannerListener {
    boolean onBannerClick(View view, int position, String input);

    void bannerDataIsEmpty(View view, boolean isEmpty);
}
