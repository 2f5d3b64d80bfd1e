// Stand-in for the Corona runtime's analytics beacon: it logs the beacon it would send to the
// analytics server and calls the listener back through the dispatcher; nothing leaves the device.
package com.ansca.corona;

import android.util.Log;

import com.naef.jnlua.JavaFunction;

public class CoronaBeacon {
    public static void sendDeviceDataToBeacon(CoronaRuntimeTaskDispatcher dispatcher,
            String pluginName, String pluginVersion, String eventType, String placementId,
            final JavaFunction listener) {
        Log.i("Corona", "beacon " + eventType + " from " + pluginName + " " + pluginVersion
                + " for " + placementId);
        dispatcher.send(runtime -> listener.invoke(runtime.getLuaState()));
    }
}
