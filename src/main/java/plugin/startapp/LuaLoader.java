/*
 * Entry point that Corona calls when Lua requires the plugin. invoke registers the wrapper
 * functions under the requested library name, and the constructor stores the instance in a static
 * field so that Util can read the listener reference. That reference stays -1 until setAdListener
 * is called, and Util.dispatchEvent drops every event while it is -1. onExiting releases the
 * reference and resets it.
 */
package plugin.startapp;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import plugin.startapp.Wrappers.HideWrapper;
import plugin.startapp.Wrappers.InitWrapper;
import plugin.startapp.Wrappers.IsLoadedWrapper;
import plugin.startapp.Wrappers.LoadWrapper;
import plugin.startapp.Wrappers.SetUserConsentWrapper;
import plugin.startapp.Wrappers.ShowSplashWrapper;
import plugin.startapp.Wrappers.ShowWrapper;

@SuppressWarnings({"unused"})
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
    private static LuaLoader INSTANCE;
    // Lua registry reference to the ad event listener; -1 means none is set.
    private int adListener = -1;

    public static LuaLoader getInstance() {
        return INSTANCE;
    }

    public LuaLoader() {
        // Set up this plugin to listen for Corona runtime events to be received by methods
        // onLoaded(), onStarted(), onSuspended(), onResumed(), and onExiting().
        CoronaEnvironment.addRuntimeListener(this);
        // Each new construction replaces INSTANCE, so getInstance returns the latest loader, or
        // null before any loader exists.
        INSTANCE = this;
    }

    @Override
    public int invoke(LuaState L) {
        NamedJavaFunction[] functions = new NamedJavaFunction[]{
                new InitWrapper(),
                new ShowWrapper(),
                new ShowSplashWrapper(),
                new LoadWrapper(),
                new IsLoadedWrapper(),
                new HideWrapper(),
                new SetUserConsentWrapper()
        };
        // Argument 1 is the library name given to require. register builds the module table of
        // functions under that name, and returning 1 hands that table back to Lua.
        String libName = L.toString( 1 );
        L.register(libName, functions);

        return 1;
    }


    public int getAdListener() {
        return adListener;
    }

    public void setAdListener(int listener) {
        adListener = listener;
    }

    @Override
    public void onLoaded(CoronaRuntime runtime) {

    }

    @Override
    public void onStarted(CoronaRuntime runtime) {

    }

    @Override
    public void onSuspended(CoronaRuntime runtime) {

    }

    @Override
    public void onResumed(CoronaRuntime runtime) {

    }

    @Override
    public void onExiting(CoronaRuntime runtime) {
        // The reference is released when the runtime exits and reset to -1, so any later dispatch
        // is skipped instead of using a freed reference.
        CoronaLua.deleteRef(runtime.getLuaState(), adListener);
        adListener = -1;
    }
}
