/*
 * Starts loading a full-screen StartApp ad for the type named by Lua argument 1 and records a
 * request beacon. The AdLoadListener receives both the type and the StartAppAd being loaded.
 * Banners are skipped here, because ShowWrapper creates them directly when they are shown. The
 * call returns no Lua values.
 */
package plugin.startapp.Wrappers;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppAd.AdMode;

import plugin.startapp.CoronaAdType;
import plugin.startapp.Listeners.AdLoadListener;
import plugin.startapp.Utils.BeaconListener;
import plugin.startapp.Utils.Util;

public class LoadWrapper implements NamedJavaFunction {

    @Override
    public String getName() {
        return "load";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaAdType coronaAdType = Util.getAdType(luaState, 1);
        if (coronaAdType == null) {
            return 0;
        }

        if (!coronaAdType.equals(CoronaAdType.BANNER)) {
            AdMode adMode = parseCoronaAdType(coronaAdType);
            loadAd(coronaAdType, adMode);
        }

        return 0;
    }

    private void loadAd(CoronaAdType originalType, AdMode adType) {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity != null && adType != null) {
            StartAppAd ad = new StartAppAd(activity);

            // The beacon is sent right after the load is started, before its outcome is known.
            ad.loadAd(adType, new AdLoadListener(originalType, ad));
            BeaconListener.sendToBeacon("request", originalType.getName());
        }
    }

    /**
     * Maps plugin ad types to SDK modes; for example, INTERSTITIAL maps to FULLPAGE. BANNER and
     * any other type give null, which makes loadAd do nothing.
     */
    private AdMode parseCoronaAdType(CoronaAdType adType) {
        AdMode adMode = null;

        switch (adType) {
            case INTERSTITIAL: {
                adMode = AdMode.FULLPAGE;
                break;
            }
            case VIDEO: {
                adMode = AdMode.VIDEO;
                break;
            }
            case OFFERWALL: {
                adMode = AdMode.OFFERWALL;
                break;
            }
            case REWARDEDVIDEO: {
                adMode = AdMode.REWARDED_VIDEO;
                break;
            }
            case BANNER:
            default: {
                adMode = null;
                break;
            }
        }

        return adMode;
    }
}
