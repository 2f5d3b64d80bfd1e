/*
 * Shows the StartApp splash ad for Lua's showSplash call, built from an optional table of theme,
 * app name and orientation in argument 1. The wasSplashShown field lets each instance show the
 * splash at most once; later calls still parse the table but show nothing. Without a Corona
 * activity the call returns before anything is read.
 */
package plugin.startapp.Wrappers;

import android.util.Log;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.ads.splash.SplashConfig.Orientation;
import com.startapp.android.publish.ads.splash.SplashConfig.Theme;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Map;

import plugin.startapp.Utils.Util;

public class ShowSplashWrapper implements NamedJavaFunction {
    private static final String THEME_KEY = "theme";
    private static final String APP_NAME_KEY = "appName";
    private static final String ORIENTATION_KEY = "orientation";
    private boolean wasSplashShown = false;

    @Override
    public String getName() {
        return "showSplash";
    }

    @Override
    public int invoke(LuaState luaState) {
        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();

        if (activity == null) {
            return 0;
        }

        SplashConfig config = getSplashConfig(luaState);

        // The flag is set before showSplash, so a call that throws still counts as the one
        // showing.
        if (!wasSplashShown) {
            wasSplashShown = true;
            StartAppAd.showSplash(activity, null, config);
        }

        return 0;
    }

    private SplashConfig getSplashConfig(LuaState luaState) {
        SplashConfig config = new SplashConfig();
        Map<String, Object> params = Util.getArgument(luaState, 1, Map.class);

        if (params != null) {
            // Settings are applied in the order theme, app name, orientation. An unknown theme or
            // orientation name throws from valueOf, which is logged, and the settings after it
            // keep their defaults.
            try {
                Object theme = params.get(THEME_KEY);
                Object appName = params.get(APP_NAME_KEY);
                Object orientation = params.get(ORIENTATION_KEY);

                if (theme != null) {
                    // Names are uppercased first, so a lowercase name matches the enum constant
                    // with the same letters.
                    config.setTheme(Theme.valueOf(theme.toString().toUpperCase()));
                }

                if (appName != null) {
                    config.setAppName(appName.toString());
                }

                if (orientation != null) {
                    config.setOrientation(Orientation.valueOf(
                        orientation.toString().toUpperCase()));
                }
            }
            catch (Exception ex) {
                Util.writeToLog(Log.ERROR, "invalid splash configuration");
            }
        }

        return config;
    }
}
