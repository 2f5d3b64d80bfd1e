// Stand-in for the Corona runtime's environment: the activity that the runtime runs in and the
// listeners of its life.
package com.ansca.corona;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CoronaEnvironment {
    static final List<CoronaRuntimeListener> runtimeListeners = new CopyOnWriteArrayList<>();
    private static CoronaActivity coronaActivity;
    private static Context applicationContext;

    public static void addRuntimeListener(CoronaRuntimeListener listener) {
        runtimeListeners.add(listener);
    }

    /**
     * The activity that the runtime runs in, null before it is created and after it is destroyed.
     */
    public static CoronaActivity getCoronaActivity() {
        return coronaActivity;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    static void setCoronaActivity(CoronaActivity activity) {
        coronaActivity = activity;
        if (activity != null) {
            applicationContext = activity.getApplicationContext();
        }
    }
}
