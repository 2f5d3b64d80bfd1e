/*
 * Acts as the display, banner and video listener for one ad type and turns each SDK callback into
 * a Lua event. Banner callbacks are routed into the same methods: onReceiveAd counts as a display,
 * onFailedToReceiveAd as a not-displayed error and onClick as a click. Each event kind has its own
 * AtomicBoolean, so one listener instance sends each phase at most once, even if the SDK calls
 * back more than once or from several threads.
 */
package plugin.startapp.Listeners;

import android.view.View;

import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.concurrent.atomic.AtomicBoolean;

import plugin.startapp.BaseEvent;
import plugin.startapp.CoronaAdType;
import plugin.startapp.Utils.BeaconListener;
import plugin.startapp.Utils.Constants;
import plugin.startapp.Utils.Util;

public class AdShownListener implements AdDisplayListener, BannerListener, VideoListener {
    private CoronaAdType coronaAdType;

    // used for preventing double events dispatch
    private AtomicBoolean adDisplayedSent = new AtomicBoolean(false);
    private AtomicBoolean adNotDisplayedSent = new AtomicBoolean(false);
    private AtomicBoolean adClickedSent = new AtomicBoolean(false);
    private AtomicBoolean adHiddenSent = new AtomicBoolean(false);


    private AtomicBoolean videoCompletedSent = new AtomicBoolean(false);

    public AdShownListener(CoronaAdType coronaAdType) {
        this.coronaAdType = coronaAdType;
    }

    @Override
    public void adDisplayed() {
        adDisplayed(null);
    }

    @Override
    public void adDisplayed(Ad ad) {
        // compareAndSet flips the flag only for the first caller, so only the first call sends the
        // event and the impression beacon; later calls do nothing.
        if(adDisplayedSent.compareAndSet(false,true)) {
            Util.dispatchEvent(new BaseEvent(Constants.EVENT_PHASES.AD_DISPLAYED)
                    .setError(false)
                    .setType(coronaAdType.getName()));
            BeaconListener.sendToBeacon("impression", coronaAdType.getName());
        }
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // INTERNAL_ERROR is the fallback when ad is null or gives no reason, so the Lua event
        // always carries some response text.
        String errorResponse = AdDisplayListener.NotDisplayedReason.INTERNAL_ERROR.toString();
        if(ad != null && ad.getNotDisplayedReason() != null) {
            errorResponse = ad.getNotDisplayedReason().toString();
        }
        adNotDisplayed(errorResponse);
    }

    /**
     * The banner failure callback also calls this overload directly with a fixed message. Both
     * paths share adNotDisplayedSent, so whichever fires first is the only one reported.
     */
    public void adNotDisplayed(String errorResponse) {
        if(adNotDisplayedSent.compareAndSet(false,true)) {
            Util.dispatchEvent(new BaseEvent(Constants.EVENT_PHASES.AD_NOT_DISPLAYED)
                    .setError(true)
                    .setType(coronaAdType.getName())
                    .setResponse(errorResponse));
        }
    }

    @Override
    public void adClicked(Ad ad) {
        if(adClickedSent.compareAndSet(false,true)) {
            Util.dispatchEvent(new BaseEvent(Constants.EVENT_PHASES.AD_CLICKED)
                    .setError(false)
                    .setType(coronaAdType.getName()));
        }
    }

    @Override
    public void adHidden(Ad ad) {
        if(adHiddenSent.compareAndSet(false,true)) {
            Util.dispatchEvent(new BaseEvent(Constants.EVENT_PHASES.AD_HIDDEN)
                    .setError(false)
                    .setType(coronaAdType.getName()));
        }
    }

    @Override
    public void onVideoCompleted() {
        if (videoCompletedSent.compareAndSet(false, true)) {
            // A completed video reaches Lua as the "reward" phase.
            Util.dispatchEvent(new BaseEvent(Constants.EVENT_PHASES.AD_REWARDED)
                    .setError(false)
                    .setType(coronaAdType.getName()));
        }

    }

    @Override
    public void onReceiveAd(View view) {
        adDisplayed(null);
    }

    @Override
    public void onFailedToReceiveAd(View view) {
        adNotDisplayed("failed to display ad");
    }

    @Override
    public void onClick(View view) {
        adClicked(null);
    }
}
