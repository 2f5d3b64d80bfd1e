/*
 * Removes any banner ad from the Corona overlay view when Lua calls hide, and reports the hide
 * back through a banner AdShownListener. The Lua call returns at once with no results, and the
 * removal is queued to the UI thread because views may only be changed there. Banners are found by
 * the two fixed ids that ShowWrapper gives to top and bottom banners, so both positions are
 * checked on each call.
 */
package plugin.startapp.Wrappers;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.startapp.android.publish.ads.banner.BannerInterface;

import plugin.startapp.CoronaAdType;
import plugin.startapp.Listeners.AdShownListener;
import plugin.startapp.Utils.Constants;
import plugin.startapp.Utils.Util;

public class HideWrapper implements NamedJavaFunction {
    @Override
    public String getName() {
        return "hide";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The activity is fetched again because it may have gone away between
                        // queuing and running this task.
                        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
                        if (activity == null) {
                            return;
                        }

                        FrameLayout mainLayout = activity.getOverlayView();
                        if (mainLayout == null) {
                            return;
                        }

                        boolean isHidden = false;
                        View banner = mainLayout.findViewById(
                            Constants.BANNER.BANNER_TOP_ID);

                        // The type check leaves in place any other view that happens to carry the
                        // same id.
                        if (banner != null && banner instanceof BannerInterface) {
                            mainLayout.removeView(banner);
                            isHidden = true;
                        }

                        banner = mainLayout.findViewById(Constants.BANNER.BANNER_BOTTOM_ID);

                        if (banner != null && banner instanceof BannerInterface) {
                            mainLayout.removeView(banner);
                            isHidden = true;
                        }

                        // The hidden event fires once even when both a top and a bottom banner
                        // were removed, and not at all when none was found.
                        if (isHidden) {
                            new AdShownListener(CoronaAdType.BANNER).adHidden(null);
                        }
                    }
                    catch (Exception ex) {
                        Util.writeToInternalLog(
                            Log.ERROR,
                            "Failed to hide banner " + ex.getMessage());
                    }
                }
            });
        }

        return 0;
    }
}
