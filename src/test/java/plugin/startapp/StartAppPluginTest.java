/*
 * Checks the plugin end to end the way Lua uses it: each test builds a fresh CoronaHost, calls the
 * plugin's functions and then looks at the event tables the listener collected, the Android log
 * lines counted through ShadowLog, and what AdManager holds. AdManager and the SDK's app id are
 * static and can outlive a test, so setUp empties every ad slot and tearDown clears the app id.
 * The first group of tests drives the seven Lua functions, and the second pins the dispatch,
 * listener and parsing rules beneath them.
 */
package plugin.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.naef.jnlua.JavaFunction;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import plugin.startapp.Listeners.AdShownListener;
import plugin.startapp.Utils.Constants;
import plugin.startapp.Utils.Util;

@RunWith(RobolectricTestRunner.class)
public class StartAppPluginTest {
    private final List<Map<?, ?>> events = new ArrayList<>();
    private final JavaFunction listener = L -> {
        events.add(L.checkJavaObject(1, Map.class));
        return 0;
    };
    private CoronaHost host;

    @Before
    public void setUp() {
        // AdManager is a static singleton, so ads put there earlier in this JVM would otherwise
        // make isReady true; polling each type empties it.
        for (CoronaAdType type : CoronaAdType.values()) {
            AdManager.getInstance().poll(type);
        }
        host = new CoronaHost();
    }

    @After
    public void tearDown() {
        // The SDK stand-in keeps its app id from test to test: leave it as never started.
        StartAppSDK.init(null, null, true);
    }

    /**
     * Calls init with the test's listener and drops the init event.
     */
    private void init(Map<String, Object> params) {
        // host.call runs the looper, so the init event has already arrived, and clearing here
        // leaves only what the test itself triggers.
        host.call("init", listener, params);
        events.clear();
    }

    private List<String> phases() {
        List<String> phases = new ArrayList<>();
        for (Map<?, ?> event : events) {
            // For example, "loaded" and "interstitial" give "loaded interstitial"; an event with
            // no type, such as init's, gives "init null".
            phases.add(event.get("phase") + " " + event.get("type"));
        }
        return phases;
    }

    private static long logged(String message) {
        return ShadowLog.getLogs().stream().filter(item -> item.msg.equals(message)).count();
    }

    // The jobs, as Lua code starts them

    @Test
    public void requireGivesTheSevenFunctions() {
        assertEquals(Set.of("init", "load", "isLoaded", "show", "showSplash", "hide", "setUserConsent"),
                host.library.keySet());
    }

    @Test
    public void initStartsTheSdkAndSendsAnInitEvent() {
        host.call("init", listener, Map.of("appId", "app-1"));

        assertEquals(List.of(Map.of("name", "adsRequest", "provider", "startapp", "phase", "init",
                "isError", false)), events);
        assertEquals(1, logged("wrapper Corona 1.2.0"));
        assertEquals(1, logged("init appId=app-1 returnAds=true"));
        assertEquals(1, logged("automatic splash disabled"));

        // The second init has no appId: it logs MISSING_APP_ID, and no second "init appId" line
        // appears.
        host.call("init", listener, Map.of());
        assertEquals(1, logged(Constants.ERRORS.MISSING_APP_ID));
        assertEquals(1, ShadowLog.getLogs().stream().filter(item -> item.msg.startsWith("init appId")).count());
    }

    @Test
    public void initWithoutListenerDeliversNothing() {
        host.call("init");

        assertEquals(1, logged(Constants.ERRORS.MISSING_AD_LISTENER));
        assertTrue(events.isEmpty());
    }

    @Test
    public void loadKeepsTheAdOrReportsTheSdkError() {
        // Without an app id the load fails, and the failed event's response carries the reason; no
        // ad is kept.
        init(Map.of());
        host.call("load", "video");

        assertEquals(List.of("failed video"), phases());
        assertEquals(true, events.get(0).get("isError"));
        assertEquals("no app id: the SDK was not initialized with one", events.get(0).get("response"));
        assertFalse(AdManager.getInstance().isReady(CoronaAdType.VIDEO));

        init(Map.of("appId", "app-1"));
        // Upper case still matches because the type is looked up ignoring case, while the event
        // reports the getName form, interstitial.
        host.call("load", "INTERSTITIAL");
        // Loading a banner sends no event and keeps nothing in AdManager; the one request beacon
        // counted below is the interstitial's.
        host.call("load", "banner");

        assertEquals(List.of("loaded interstitial"), phases());
        assertTrue(AdManager.getInstance().isReady(CoronaAdType.INTERSTITIAL));
        assertFalse(AdManager.getInstance().isReady(CoronaAdType.BANNER));
        assertEquals(1, logged("beacon request from startapp 1.2.0 for interstitial"));
    }

    @Test
    public void isLoadedTellsWhetherAnAdIsKept() {
        init(Map.of("appId", "app-1"));
        host.call("load", "offerwall");

        assertEquals(true, host.call("isLoaded", "offerwall"));
        // show takes the kept ad out of AdManager, so isLoaded turns false afterwards; an unknown
        // type such as popup also answers false.
        host.call("show", "offerwall");
        assertEquals(false, host.call("isLoaded", "offerwall"));
        assertEquals(false, host.call("isLoaded", "popup"));
    }

    @Test
    public void showPlaysThePreloadedAdOrFallsBack() {
        init(Map.of("appId", "app-1"));
        host.call("load", "rewardedVideo");
        events.clear();
        // A rewarded video reports displayed, reward and hidden in that order, and the tag option
        // reaches the SDK's show as tag=shop.
        host.call("show", "rewardedVideo", Map.of("tag", "shop"));

        assertEquals(List.of("displayed rewardedVideo", "reward rewardedVideo", "hidden rewardedVideo"),
                phases());
        assertEquals(1, logged("show REWARDED_VIDEO tag=shop"));
        assertEquals(1, logged("beacon impression from startapp 1.2.0 for rewardedVideo"));

        events.clear();
        // Nothing was loaded for either type: the interstitial is still displayed and hidden,
        // while the video gets notDisplayed with AD_NOT_READY.
        host.call("show", "interstitial");
        host.call("show", "video");

        assertEquals(List.of("displayed interstitial", "hidden interstitial", "notDisplayed video"),
                phases());
        assertEquals(Constants.ERRORS.AD_NOT_READY, events.get(2).get("response"));
    }

    @Test
    public void showBannerPutsItsViewOnTheOverlay() {
        init(Map.of("appId", "app-1"));
        // TOP is accepted in any letter case; the second banner takes no options, goes to the
        // bottom and is a plain Banner, not a BannerStandard.
        host.call("show", "banner", Map.of("yAlign", "TOP", "bannerType", "threed"));
        host.call("show", "banner");
        FrameLayout overlay = host.activity.getOverlayView();
        View top = overlay.findViewById(Constants.BANNER.BANNER_TOP_ID);
        // The click is made outside host.call, so the looper is run by hand to deliver the clicked
        // event.
        top.performClick();
        host.runLooper();

        assertTrue(top instanceof Banner3D);
        assertEquals(Banner.class, overlay.findViewById(Constants.BANNER.BANNER_BOTTOM_ID).getClass());
        assertEquals(List.of("displayed banner", "displayed banner", "clicked banner"), phases());
        assertEquals(2, logged("beacon request from startapp 1.2.0 for banner"));
    }

    @Test
    public void showBannerWithoutAppIdIsNotDisplayed() {
        init(Map.of());
        // Without an app id the banner reports a failed receive once it is attached, which the
        // plugin turns into notDisplayed with FAILED_TO_SHOW.
        host.call("show", "banner", Map.of("bannerType", "standard"));

        assertEquals(List.of("notDisplayed banner"), phases());
        assertEquals(Constants.ERRORS.FAILED_TO_SHOW, events.get(0).get("response"));
    }

    @Test
    public void hideRemovesBothBannersWithOneEvent() {
        init(Map.of("appId", "app-1"));
        host.call("show", "banner", Map.of("yAlign", "top"));
        host.call("show", "banner", Map.of("yAlign", "bottom"));
        events.clear();
        host.call("hide");

        assertEquals(0, host.activity.getOverlayView().getChildCount());
        assertEquals(List.of("hidden banner"), phases());

        // events is not cleared before this second hide, so a size still of 1 shows that hiding
        // with no banners sends no event.
        host.call("hide");
        assertEquals(1, events.size());
    }

    @Test
    public void splashShowsOncePerPluginAndBadConfigIsLogged() {
        host.call("showSplash", Map.of("theme", "ocean", "appName", "Game", "orientation", "landscape"));
        // Across the two calls only one splash line appears and INVALID_SPLASH_PARAMS is logged
        // once; the logged line shows the theme and orientation upper-cased to the enum constants.
        host.call("showSplash", Map.of("theme", "pink"));

        assertEquals(1, logged("splash theme=OCEAN appName=Game orientation=LANDSCAPE"));
        assertEquals(1, ShadowLog.getLogs().stream().filter(item -> item.msg.startsWith("splash")).count());
        assertEquals(1, logged(Constants.ERRORS.INVALID_SPLASH_PARAMS));
    }

    @Test
    public void setUserConsentHandsOnCompleteConsentInMilliseconds() {
        // 1.5 seconds becomes timestamp=1000, so the fraction is dropped before conversion; the
        // two incomplete calls hand on no consent and log MISSING_CONSENT_PARAMS once between
        // them.
        host.call("setUserConsent", Map.of("consentType", "pas", "timestamp", 1.5, "enabled", true));
        host.call("setUserConsent", Map.of("consentType", "pas", "timestamp", 2.0));
        host.call("setUserConsent");

        assertEquals(List.of("consent pas timestamp=1000 enabled=true"), ShadowLog.getLogs().stream()
                .map(item -> item.msg).filter(message -> message.startsWith("consent")).toList());
        assertEquals(1, logged(Constants.ERRORS.MISSING_CONSENT_PARAMS));
    }

    @Test
    public void runtimeExitDropsLaterEvents() {
        init(Map.of("appId", "app-1"));
        // An SDK callback whose event is still queued when the runtime exits
        new AdShownListener(CoronaAdType.INTERSTITIAL).adClicked(null);
        host.controller.destroy();
        host.runLooper();

        assertTrue(events.isEmpty());
    }

    // The rules the jobs rest on

    @Test
    public void eventTableCarriesResponseOnlyOnErrorsAndNeedsAListener() {
        // Before init there is no listener, so nothing is delivered even after the looper runs.
        Util.dispatchEvent(new BaseEvent("loaded"));
        host.runLooper();
        assertTrue(events.isEmpty());

        init(Map.of("appId", "app-1"));
        // A response set on a non-error event is left out of the table; only the failed event
        // carries one.
        Util.dispatchEvent(new BaseEvent("loaded").setResponse("unused"));
        Util.dispatchEvent(new BaseEvent("failed").setError(true).setResponse("why"));
        host.runLooper();

        assertEquals(List.of(
                Map.of("name", "adsRequest", "provider", "startapp", "phase", "loaded", "isError", false),
                Map.of("name", "adsRequest", "provider", "startapp", "phase", "failed", "isError", true,
                        "response", "why")), events);
    }

    @Test
    public void adShownListenerSendsEachPhaseOnce() {
        init(Map.of("appId", "app-1"));
        AdShownListener shown = new AdShownListener(CoronaAdType.VIDEO);
        // Each callback runs twice, yet each phase arrives once; onReceiveAd sends nothing, and a
        // null Ad or an Ad with no reason both give INTERNAL_ERROR.
        for (int i = 0; i < 2; i++) {
            shown.adDisplayed(null);
            shown.onReceiveAd(null);
            shown.adClicked(null);
            shown.onVideoCompleted();
            shown.adHidden(null);
            shown.adNotDisplayed((Ad) null);
        }
        new AdShownListener(CoronaAdType.INTERSTITIAL).adNotDisplayed(new Ad());
        host.runLooper();

        assertEquals(List.of("displayed video", "clicked video", "reward video", "hidden video",
                "notDisplayed video", "notDisplayed interstitial"), phases());
        assertEquals("INTERNAL_ERROR", events.get(4).get("response"));
        assertEquals("INTERNAL_ERROR", events.get(5).get("response"));
    }

    @Test
    public void missingOrUnknownAdTypeIsLogged() {
        host.call("load");
        host.call("load", "popup");

        assertEquals(1, logged(Constants.ERRORS.MISSING_AD_TYPE));
        assertEquals(1, logged(Constants.ERRORS.INVALID_AD_TYPE + " popup"));
    }

    @Test
    public void enableReturnAdsIsTrueOnlyForTheWordTrue() {
        // TRUE counts as true in any letter case, yes does not, and leaving the key out gives
        // true, hence two true lines and one false.
        host.call("init", listener, Map.of("appId", "app-1", "enableReturnAds", "TRUE"));
        host.call("init", listener, Map.of("appId", "app-1", "enableReturnAds", "yes"));
        host.call("init", listener, Map.of("appId", "app-1"));

        assertEquals(2, logged("init appId=app-1 returnAds=true"));
        assertEquals(1, logged("init appId=app-1 returnAds=false"));
    }
}
