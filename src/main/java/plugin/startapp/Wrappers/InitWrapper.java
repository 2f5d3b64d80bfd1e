/*
 * Handles the Lua init call. It reads the ad listener and an options table, registers a wrapper
 * name and version with the StartApp SDK, starts the SDK, turns off the splash ad, and dispatches
 * an init event to Lua. Arguments are parsed into instance fields before any SDK call, so
 * initArguments must run first in invoke.
 */
package plugin.startapp.Wrappers;

import android.content.Context;
import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Map;

import plugin.startapp.BaseEvent;
import plugin.startapp.LuaLoader;
import plugin.startapp.Utils.Util;

public class InitWrapper implements NamedJavaFunction {
    private static final int AD_LISTENER_INDEX = 1;
    private static final int PARAMS_INDEX = 2;

    private static final String APP_ID_KEY = "appId";
    private static final String RETURN_AD_KEY = "enableReturnAds";

    private String appId;
    /**
     * Return ads stay on unless the options table sets enableReturnAds.
     */
    private boolean enableReturnAd = true;

    @Override
    public String getName() {
        return "init";
    }

    @Override
    public int invoke(LuaState luaState) {
        Context context = CoronaEnvironment.getApplicationContext();

        initArguments(luaState);

        StartAppSDK.addWrapper(context, "Corona", "1.2.0");

        // The SDK is started only when an app id was read.
        if (appId != null) {
            StartAppSDK.init(context, appId, enableReturnAd);
        }
        // The splash is disabled and the init event dispatched even when the app id or listener
        // was missing, so Lua gets an init event in those cases too.
        StartAppAd.disableSplash();

        Util.dispatchEvent(new BaseEvent("init"));

        return 0;
    }

    private void initArguments(LuaState luaState) {
        // Values from an earlier call are not used again.
        appId = null;
        enableReturnAd = true;

        // Lua argument 1 must be a listener. Without it no parameters are read and appId stays
        // null, so the SDK is not started.
        if (!CoronaLua.isListener(luaState, AD_LISTENER_INDEX, "adsRequest")) {
            Util.writeToLog(Log.ERROR, "missing ad event listener");
            return;
        }

        LuaLoader.getInstance().setAdListener(CoronaLua.newRef(luaState, AD_LISTENER_INDEX));

        Map<String, Object> params =
                Util.getArgument(luaState, PARAMS_INDEX, Map.class);

        if (params == null || params.get(APP_ID_KEY) == null) {
            Util.writeToLog(Log.ERROR, "missing appId");
            return;
        }

        appId = params.get(APP_ID_KEY).toString();

        Object returnAdParam = params.get(RETURN_AD_KEY);

        if (returnAdParam == null) {
            return;
        }

        try {
            // Boolean.valueOf gives true only for the text true in any case, so a value such as 1
            // or yes turns return ads off.
            enableReturnAd = Boolean.valueOf(returnAdParam.toString());
        }
        catch (Exception ex) {

        }
    }
}
