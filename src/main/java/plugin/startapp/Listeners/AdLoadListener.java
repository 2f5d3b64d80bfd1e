/*
 * Turns the ad SDK's load callbacks into Lua events for one ad type. A successful load sends a
 * "loaded" event and stores the StartAppAd in AdManager under its type. A failure sends a "failed"
 * error event that carries the SDK's error message.
 */
package plugin.startapp.Listeners;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import plugin.startapp.AdManager;
import plugin.startapp.BaseEvent;
import plugin.startapp.CoronaAdType;
import plugin.startapp.Utils.Constants;
import plugin.startapp.Utils.Util;

public class AdLoadListener implements AdEventListener {
    private CoronaAdType coronaAdType;
    private StartAppAd startAppAd;
    public AdLoadListener(CoronaAdType coronaAdType, StartAppAd startAppAd) {
        this.coronaAdType = coronaAdType;
        this.startAppAd = startAppAd;
    }
    @Override
    public void onReceiveAd(Ad ad) {
        Util.dispatchEvent(new BaseEvent(Constants.EVENT_PHASES.AD_LOADED)
                .setError(false)
                .setType(coronaAdType.getName()));
         // Only a successful load stores the ad; the failure path below leaves AdManager
         // untouched.
         AdManager.getInstance().put(coronaAdType, startAppAd);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        Util.dispatchEvent(new BaseEvent(Constants.EVENT_PHASES.AD_FAILED)
            .setError(true)
            .setResponse(ad.getErrorMessage())
            .setType(coronaAdType.getName()));
    }
}
