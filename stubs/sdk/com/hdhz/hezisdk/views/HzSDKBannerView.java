// Stand-in for the Hezi ad SDK's banner view: no ad is shown; after disPlayWithBean its listener hears
// that the banner has no data.
package com.hdhz.hezisdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.hdhz.hezisdk.bean.HzSDKBean;
import com.hdhz.hezisdk.listener.HzSDkBannerListener;

public class HzSDKBannerView extends FrameLayout {
    private HzSDkBannerListener listener;

    public HzSDKBannerView(Context context) {
        super(context);
    }

    public HzSDKBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultLoadingBg(int drawableRes) {
        setBackgroundResource(drawableRes);
    }

    public void disPlayWithBean(HzSDKBean bean) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.bannerDataIsEmpty(HzSDKBannerView.this, true);
                }
            }
        });
    }

    public void setBannerListener(HzSDkBannerListener bannerListener) {
        listener = bannerListener;
    }
}
