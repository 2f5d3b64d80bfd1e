// Stand-in for the ad SDK's banner: a plain view that, once attached to a window, tells its
// listener the ad was received when the SDK holds an app id, else that it failed; a click is told
// too. No ad server is asked.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.startapp.android.publish.adsCommon.StartAppSDK;

public class Banner extends View implements BannerInterface {
    private String adTag;
    private BannerListener bannerListener;

    public Banner(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (bannerListener != null) {
                bannerListener.onClick(view);
            }
        });
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("StartAppSDK", getClass().getSimpleName() + " attached, tag=" + adTag);
        if (bannerListener == null) {
            return;
        }
        if (StartAppSDK.getAppId() != null) {
            bannerListener.onReceiveAd(this);
        } else {
            bannerListener.onFailedToReceiveAd(this);
        }
    }
}
