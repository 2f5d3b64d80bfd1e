/*
 * Shows an ad for Lua's show call. A banner is built and added to the Corona overlay view, while
 * other types use a loaded StartAppAd taken from AdManager. Lua argument 1 names the ad type, and
 * an optional table in argument 2 gives a tag and, for banners, the position and banner type.
 * These are gathered into an AdConfig before any ad work. Banners get the fixed top or bottom id
 * that HideWrapper searches for when removing them, and outcomes reach Lua through AdShownListener
 * instances.
 */
package plugin.startapp.Wrappers;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Map;

import plugin.startapp.AdManager;
import plugin.startapp.CoronaAdType;
import plugin.startapp.Listeners.AdShownListener;
import plugin.startapp.Utils.BeaconListener;
import plugin.startapp.Utils.Constants;
import plugin.startapp.Utils.Util;

public class ShowWrapper implements NamedJavaFunction {
    private final String BANNER_POSITION_KEY = "yAlign";
    private final String BANNER_TYPE_KEY = "bannerType";
    private final String AD_TAG_KEY = "tag";

    /* contains preferences for the ad */
    private class AdConfig {
        CoronaAdType coronaAdType;
        String adTag;
        int gravity;
        String bannerType;

        /**
         * Defaults apply for any key the Lua table omits: an empty tag, the bottom position, and
         * the automatic banner type. That type matches no switch case in showBanner and so yields
         * the plain Banner class.
         */
        AdConfig(CoronaAdType coronaAdType) {
            adTag = "";
            gravity = Gravity.BOTTOM;
            bannerType = "automatic";
            this.coronaAdType = coronaAdType;
        }
    }

    @Override
    public String getName() {
        return "show";
    }

    @Override
    public int invoke(LuaState luaState) {
        AdConfig adConfig = getAdConfigFromLua(luaState);

        if (adConfig == null || adConfig.coronaAdType == null) {
            return 0;
        }

        if (adConfig.coronaAdType.equals(CoronaAdType.BANNER)) {
            showBanner(adConfig);
        }
        else {
            // showStartAppAd handles a null result from AdManager, which means no loaded ad was
            // handed out.
            StartAppAd adRef = AdManager.getInstance().poll(adConfig.coronaAdType);
            showStartAppAd(adRef, adConfig);
        }

        return 0;
    }

    private void showStartAppAd(StartAppAd adRef, AdConfig adConfig) {
        AdShownListener listener = new AdShownListener(adConfig.coronaAdType);

        if (adRef != null) {
            // The same listener receives both video and display callbacks for this ad.
            adRef.setVideoListener(listener);
            adRef.showAd(adConfig.adTag, listener);
        }
        else {
            // When no loaded ad exists, an interstitial can still be tried with a fresh
            // StartAppAd. Any other type, or a fallback whose showAd returns false, is reported as
            // not displayed with the reason ad not ready.
            if (!showInterstitialFallback(adConfig, listener)) {
                AdShownListener failListener = new AdShownListener(adConfig.coronaAdType);
                failListener.adNotDisplayed("ad not ready");
            }
        }
    }

    /**
     * Returns true only if an interstitial was requested, an activity exists, and the new ad's
     * showAd reports success.
     */
    private boolean showInterstitialFallback(AdConfig adConfig, AdShownListener adShownListener) {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity != null && adConfig.coronaAdType.equals(CoronaAdType.INTERSTITIAL)) {
            StartAppAd ad = new StartAppAd(activity);
            return ad.showAd(adShownListener);
        }

        return false;
    }

    private AdConfig getAdConfigFromLua(LuaState luaState) {
        CoronaAdType coronaAdType = Util.getAdType(luaState, 1);

        if (coronaAdType == null) {
            return null;
        }

        AdConfig adConfig = new AdConfig(coronaAdType);
        Map<String, Object> params = Util.getArgument(luaState, 2, Map.class);

        if (params != null) {
            try {
                Object adTag = params.get(AD_TAG_KEY);

                if (adTag != null) {
                    adConfig.adTag = adTag.toString();
                }

                // Non-banner ads use only the tag, so the banner keys are not read for them.
                if (!adConfig.coronaAdType.equals(CoronaAdType.BANNER)) {
                    return adConfig;
                }

                Object positionValue = params.get(BANNER_POSITION_KEY);

                // Position matching ignores case, so TOP or Top puts the banner at the top; any
                // other value keeps it at the bottom.
                if (positionValue != null && positionValue.toString().toLowerCase().equals("top")) {
                    adConfig.gravity = Gravity.TOP;
                }

                Object bannerType = params.get(BANNER_TYPE_KEY);

                if (bannerType != null) {
                    // Lowercasing lets values such as ThreeD or STANDARD match the switch cases in
                    // showBanner.
                    adConfig.bannerType = bannerType.toString().toLowerCase();
                }
            }
            catch (Exception ex) {
                // After an exception here the config is still returned, with whatever was set
                // before the failing step.
                Util.writeToLog(Log.ERROR, "invalid ad parameters");
            }
        }

        return adConfig;
    }

    private void showBanner(final AdConfig adConfig) {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity == null) {
            return;
        }

        // Views may only be changed on the UI thread, so the banner is built inside a queued task
        // and the Lua call returns before the banner appears.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

                    if (activity == null) {
                        return;
                    }

                    FrameLayout mainLayout = activity.getOverlayView();
                    if (mainLayout == null) {
                        return;
                    }

                    // The vertical gravity is combined with horizontal centering, so a top banner
                    // sits at the top centre of the overlay.
                    FrameLayout.LayoutParams bannerParameters = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            adConfig.gravity | Gravity.CENTER_HORIZONTAL);
                    // The id depends only on the position, and it is what HideWrapper looks up to
                    // find and remove the banner.
                    int bannerId = (adConfig.gravity == Gravity.TOP) ?
                        Constants.BANNER.BANNER_TOP_ID : Constants.BANNER.BANNER_BOTTOM_ID;

                    AdShownListener bannerListener = new AdShownListener(CoronaAdType.BANNER);

                    switch (adConfig.bannerType) {
                        case "threed": {
                            Banner3D ad = new Banner3D(activity);
                            ad.setAdTag(adConfig.adTag);
                            ad.setId(bannerId);
                            ad.setBannerListener(bannerListener);
                            mainLayout.addView(ad, bannerParameters);
                            break;
                        }
                        case "standard": {
                            BannerStandard ad = new BannerStandard(activity);
                            ad.setAdTag(adConfig.adTag);
                            ad.setId(bannerId);
                            ad.setBannerListener(bannerListener);
                            mainLayout.addView(ad, bannerParameters);
                            break;
                        }
                        default: {
                            Banner ad = new Banner(activity);
                            ad.setAdTag(adConfig.adTag);
                            ad.setId(bannerId);
                            ad.setBannerListener(bannerListener);
                            mainLayout.addView(ad, bannerParameters);
                            break;
                        }
                    }

                    // The beacon is sent only after a banner was added; an exception before this
                    // point is logged instead.
                    BeaconListener.sendToBeacon(
                        "request", CoronaAdType.BANNER.getName());
                }
                catch (Exception ex) {
                    Util.writeToInternalLog(
                        Log.ERROR,
                        "Failed to show banner " + ex.getMessage());
                }
            }
        });
    }
}
