// Stand-in for the Corona runtime's activity: it makes the runtime, shows a FrameLayout overlay as
// its content view, and tells the runtime listeners of its life.
package com.ansca.corona;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.function.Consumer;

public class CoronaActivity extends Activity {
    private final CoronaRuntime runtime = new CoronaRuntime();
    private final CoronaRuntimeTaskDispatcher runtimeTaskDispatcher =
            new CoronaRuntimeTaskDispatcher(runtime);
    private FrameLayout overlayView;

    public FrameLayout getOverlayView() {
        return overlayView;
    }

    public CoronaRuntimeTaskDispatcher getRuntimeTaskDispatcher() {
        return runtimeTaskDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overlayView = new FrameLayout(this);
        setContentView(overlayView);
        CoronaEnvironment.setCoronaActivity(this);
        tellListeners(listener -> listener.onLoaded(runtime));
    }

    @Override
    protected void onStart() {
        super.onStart();
        tellListeners(listener -> listener.onStarted(runtime));
    }

    @Override
    protected void onResume() {
        super.onResume();
        tellListeners(listener -> listener.onResumed(runtime));
    }

    @Override
    protected void onPause() {
        tellListeners(listener -> listener.onSuspended(runtime));
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        tellListeners(listener -> listener.onExiting(runtime));
        CoronaEnvironment.setCoronaActivity(null);
        super.onDestroy();
    }

    private void tellListeners(Consumer<CoronaRuntimeListener> call) {
        CoronaEnvironment.runtimeListeners.forEach(call);
    }
}
