// Stand-in for the ad SDK's entry point: it keeps the app id it is started with and logs what it
// is asked; it reaches no ad server.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
    static final String TAG = "StartAppSDK";
    private static String appId;

    public static void addWrapper(Context context, String name, String version) {
        Log.i(TAG, "wrapper " + name + " " + version);
    }

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
        Log.i(TAG, "init appId=" + appId + " returnAds=" + returnAds);
    }

    public static void setUserConsent(Context context, String consentType, long timestamp,
            boolean enabled) {
        Log.i(TAG, "consent " + consentType + " timestamp=" + timestamp + " enabled=" + enabled);
    }

    /**
     * The app id given to init, null when none was.
     */
    public static String getAppId() {
        return appId;
    }
}
