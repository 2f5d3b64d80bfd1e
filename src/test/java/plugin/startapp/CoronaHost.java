package plugin.startapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ansca.corona.CoronaActivity;
import com.naef.jnlua.LuaState;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * Plays the Corona runtime's part: builds its activity, requires the plugin as the runtime does
 * and calls the plugin's Lua functions as a Lua script would, letting the main looper run after
 * each call so that dispatched events arrive.
 */
class CoronaHost {
    final ActivityController<CoronaActivity> controller =
            Robolectric.buildActivity(CoronaActivity.class).setup();
    final CoronaActivity activity = controller.get();
    LuaState L;
    final Map<?, ?> library;

    CoronaHost() {
        activity.getRuntimeTaskDispatcher().send(runtime -> L = runtime.getLuaState());
        runLooper();
        // require "plugin.startapp"
        L.pushJavaObject(new LuaLoader());
        L.pushString("plugin.startapp");
        L.call(1, 1);
        library = L.checkJavaObject(-1, Map.class);
        L.pop(1);
    }

    /**
     * Calls the plugin's function with the given arguments and returns its first result.
     */
    Object call(String function, Object... args) {
        L.pushJavaObject(library.get(function));
        for (Object arg : args) {
            L.pushJavaObject(arg);
        }
        L.call(args.length, 1);
        Object result = L.toJavaObject(-1, Object.class);
        L.pop(1);
        runLooper();
        return result;
    }

    void runLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
