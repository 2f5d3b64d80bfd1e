// Stand-in for the ad SDK's full-screen ad: it loads when the SDK holds an app id, and a shown ad
// is displayed, watched to its end when it is a video, and closed at once; no ad server is asked.
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd extends Ad {
    public enum AdMode {
        FULLPAGE, VIDEO, OFFERWALL, REWARDED_VIDEO
    }

    private AdMode adMode = AdMode.FULLPAGE;
    private boolean loaded;
    private VideoListener videoListener;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
        Log.i(StartAppSDK.TAG, "automatic splash disabled");
    }

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
        Log.i(StartAppSDK.TAG, "splash " + config);
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd(AdMode adMode, AdEventListener listener) {
        if (load(adMode)) {
            listener.onReceiveAd(this);
        } else {
            listener.onFailedToReceiveAd(this);
        }
    }

    public boolean showAd(AdDisplayListener listener) {
        return showAd(null, listener);
    }

    /**
     * Loads the ad first when it is not loaded yet. Returns false, and calls no listener, when it
     * can't be shown.
     */
    public boolean showAd(String tag, AdDisplayListener listener) {
        if (!loaded && !load(adMode)) {
            notDisplayedReason = AdDisplayListener.NotDisplayedReason.INTERNAL_ERROR;
            return false;
        }
        Log.i(StartAppSDK.TAG, "show " + adMode + " tag=" + tag);
        listener.adDisplayed(this);
        if (videoListener != null && (adMode == AdMode.VIDEO || adMode == AdMode.REWARDED_VIDEO)) {
            videoListener.onVideoCompleted();
        }
        listener.adHidden(this);
        return true;
    }

    private boolean load(AdMode adMode) {
        this.adMode = adMode;
        loaded = StartAppSDK.getAppId() != null;
        errorMessage = loaded ? null : "no app id: the SDK was not initialized with one";
        Log.i(StartAppSDK.TAG, "load " + adMode + (loaded ? "" : " failed: " + errorMessage));
        return loaded;
    }
}
