/*
 * Reports ad events such as impressions to Corona's beacon service, passing the provider name, a
 * plugin version string, the event type and the placement. The call is posted to the UI thread of
 * the current Corona activity, and any exception there is swallowed. An instance also serves as
 * the callback that does nothing when invoked.
 */
package plugin.startapp.Utils;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaBeacon;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

public class BeaconListener implements JavaFunction {
    @Override
    public int invoke(LuaState luaState) {
        return 0;
    }

    public static void sendToBeacon(final String eventType, final String placementID) {

        CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
        // With no Corona activity, nothing is sent.
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CoronaRuntimeTaskDispatcher dispatcher = CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher();
                        CoronaBeacon.sendDeviceDataToBeacon(dispatcher, "startapp", "1.2.0", eventType, placementID, new BeaconListener());
                    } catch(Exception ex) {
                    }
                }
            });
        }

    }
}
