/*
 * Runs every function the plugin gives Lua once, in the order an app might use them, so that the
 * log lines and printed events read as a walkthrough of init, loading, each kind of show, a banner
 * click, hide, splash, consent and the runtime's exit. CoronaHost drains the main looper after
 * each call, so events that a call queues are printed before the next heading.
 */
package plugin.startapp;

import android.view.View;

import com.naef.jnlua.JavaFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import plugin.startapp.Utils.Constants;

/**
 * The start: plays the Corona runtime and makes the calls that an app's Lua script would make,
 * printing what the plugin's listener receives. It asserts nothing, and surefire's default
 * includes skip it: mvn -B -q test -Dtest=StartAppExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppExample {
    @Test
    public void run() {
        // Robolectric keeps android.util.Log output in memory; streaming it to System.out
        // interleaves the plugin's log lines with the printed headings, and it is set before
        // CoronaHost is built so that init's lines show too.
        ShadowLog.stream = System.out;
        CoronaHost host = new CoronaHost();
        JavaFunction listener = L -> {
            System.out.println("listener got " + L.checkJavaObject(1, Map.class));
            return 0;
        };

        System.out.println("-- init");
        host.call("init", listener, Map.of("appId", "example-app"));
        System.out.println("-- load interstitial, rewardedVideo");
        host.call("load", "interstitial");
        host.call("load", "rewardedVideo");
        System.out.println("-- isLoaded: interstitial " + host.call("isLoaded", "interstitial")
                + ", rewardedVideo " + host.call("isLoaded", "rewardedVideo"));
        System.out.println("-- show interstitial");
        host.call("show", "interstitial", Map.of("tag", "level-end"));
        System.out.println("-- show rewardedVideo");
        host.call("show", "rewardedVideo");
        System.out.println("-- show video, nothing preloaded");
        host.call("show", "video");
        System.out.println("-- show banner at the top, 3D, and a click on it");
        host.call("show", "banner", Map.of("yAlign", "top", "bannerType", "threed"));
        // The click is made outside host.call, so the clicked event stays queued until the
        // runLooper below drains it.
        host.activity.getOverlayView().findViewById(Constants.BANNER.BANNER_TOP_ID).performClick();
        host.runLooper();
        printOverlay(host);
        System.out.println("-- hide");
        host.call("hide");
        printOverlay(host);
        System.out.println("-- showSplash");
        host.call("showSplash", Map.of("theme", "ocean", "appName", "Example"));
        System.out.println("-- setUserConsent");
        // The timestamp is in seconds as a Lua number; as the consent test shows, where 1.5
        // becomes 1000, the fraction is dropped before the value turns into milliseconds.
        host.call("setUserConsent",
                Map.of("consentType", "pas", "timestamp", 1700000000.0, "enabled", true));
        System.out.println("-- the runtime exits");
        host.controller.destroy();
        host.runLooper();
    }

    private static void printOverlay(CoronaHost host) {
        System.out.print("overlay:");
        for (int i = 0; i < host.activity.getOverlayView().getChildCount(); i++) {
            View child = host.activity.getOverlayView().getChildAt(i);
            // Any child whose id is not the top id is labelled as at the bottom, so an empty
            // overlay prints just the prefix.
            System.out.print(" " + child.getClass().getSimpleName()
                    + (child.getId() == Constants.BANNER.BANNER_TOP_ID ? " at the top" : " at the bottom"));
        }
        System.out.println();
    }
}
