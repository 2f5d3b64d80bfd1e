/*
 * Passes a user consent decision from Lua to the StartApp SDK. initArguments reads consentType,
 * timestamp and enabled from the table in argument 1 into fields. invoke calls setUserConsent only
 * when all three were read; otherwise the call does nothing and returns no values.
 */
package plugin.startapp.Wrappers;

import android.content.Context;
import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import plugin.startapp.Utils.Util;

public class SetUserConsentWrapper implements NamedJavaFunction {
    private static final int PARAMS_INDEX = 1;
    private static final String CONSENT_TYPE_KEY = "consentType";
    private static final String TIMESTAMP_KEY = "timestamp";
    private static final String ENABLED_KEY = "enabled";
    private String consentType;
    private Long timestamp;
    private Boolean enabled;

    @Override
    public String getName() {
        return "setUserConsent";
    }

    @Override
    public int invoke(LuaState luaState) {
        Context context = CoronaEnvironment.getApplicationContext();

        initArguments(luaState);

        if (consentType == null || timestamp == null || enabled == null) {
            return 0;
        }
        StartAppSDK.setUserConsent(context, consentType,
                timestamp, enabled);

        return 0;
    }

    private void initArguments(LuaState luaState) {
        // Values from an earlier call are not handed on again.
        consentType = null;
        timestamp = null;
        enabled = null;

        Map<String, Object> params =
                Util.getArgument(luaState, PARAMS_INDEX, Map.class);

        if (params == null) {
            Util.writeToLog(Log.ERROR, "missing consent params");
            return;
        }

        Object consentParam = params.get(CONSENT_TYPE_KEY);

        if (consentParam != null) {
            consentType = consentParam.toString();
        }

        Object timestampParam = params.get(TIMESTAMP_KEY);

        if (timestampParam != null) {
            try {
                // The value must be a Double, or the cast fails and timestamp stays null. The
                // seconds are truncated and then converted, so 12.9 gives 12000 milliseconds.
                long seconds = ((Double)timestampParam).longValue();
                timestamp = TimeUnit.SECONDS.toMillis(seconds);
            }
            catch (Exception ex) {

            }
        }

        Object enabledParam = params.get(ENABLED_KEY);

        if (enabledParam != null) {
            try {
                // Only text equal to true, ignoring case, gives true. A value of 1 therefore gives
                // false rather than leaving enabled unset.
                enabled = Boolean.valueOf(enabledParam.toString());
            }
            catch (Exception ex) {

            }
        }
    }
}
