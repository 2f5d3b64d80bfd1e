// Stand-in for the Corona runtime's task dispatcher: it runs tasks with the runtime later, on the
// main looper, as the runtime does between frames.
package com.ansca.corona;

import android.os.Handler;
import android.os.Looper;

public class CoronaRuntimeTaskDispatcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CoronaRuntime runtime;

    public CoronaRuntimeTaskDispatcher(CoronaRuntime runtime) {
        this.runtime = runtime;
    }

    public void send(final CoronaRuntimeTask task) {
        handler.post(() -> task.executeUsing(runtime));
    }
}
