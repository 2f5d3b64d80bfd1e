package plugin.startapp.Utils;

import android.util.Log;

import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeTask;
import com.naef.jnlua.LuaState;

import plugin.startapp.BaseEvent;
import plugin.startapp.CoronaAdType;
import plugin.startapp.LuaLoader;

public class Util {

    /**
     * extract the argument object at the given index and casts it to the given class
     *
     * @param L     the underlying lua state
     * @param index the index at which we should look for the argument
     * @param clazz the class to cast the extracted object into
     * @return the extracted argument casted to the given class, null if sth isn't right
     */
    public static <T> T getArgument(LuaState L, int index, Class<T> clazz) {
        // Any exception from checkJavaObject, a wrong type included, becomes null instead of a Lua
        // error.
        T arg = null;
        try {
            arg = L.checkJavaObject(index, clazz);

        } catch (Exception ex) {
            arg = null;
        }
        return arg;
    }

    /**
     * extracts an ad type from the underlying lua state
     *
     * @param L     the given lua state
     * @param index the index at which we should look for the ad type
     * @return a valid CoronaAdType if everything went smoothly, null otherwise
     */
    public static CoronaAdType getAdType(LuaState L, int index) {
        CoronaAdType result = null;
        // adMode is null when the argument is missing or not a string. toUpperCase then throws,
        // and that is logged as a missing type.
        String adMode = getArgument(L, index, String.class);
        try {
            // Any casing of a constant's name matches. An unknown name is logged as invalid and
            // yields null.
            result = CoronaAdType.valueOf(adMode.toUpperCase());

        } catch (IllegalArgumentException ex) {
            writeToLog(Log.ERROR, Constants.ERRORS.INVALID_AD_TYPE + " " + adMode);
        } catch (Exception ex) {
            writeToLog(Log.ERROR, Constants.ERRORS.MISSING_AD_TYPE);

        }
        return result;
    }

    public static void writeToLog(int logLevel, String message) {
        Log.println(logLevel, Constants.PLUGIN_TAG, message);
    }

    /**
     * Does nothing, so messages passed here are discarded.
     */
    public static void writeToInternalLog(int logLevel, String message) {
    }

    /**
     * @param dataToDispatch The data that should be passed into the Lua event. This data must be accessible
     *                       from an additional thread. Do not pass in the live Plugin Lua state/values/events,
     *                       if any. You may make copies of them here before passing in.
     */
    public static void dispatchEvent(final BaseEvent dataToDispatch) {
        // Events raised before a listener is set, or after exit, are dropped, not queued.
        if (LuaLoader.getInstance().getAdListener() == -1) {
            return;
        }
        if (dataToDispatch == null) {
            return;
        }
        try {
            // The event is read later on the runtime thread, so it must not be modified after this
            // call. A null activity throws and is logged here.
            CoronaEnvironment.getCoronaActivity().getRuntimeTaskDispatcher().send(new CoronaRuntimeTask() {
                public void executeUsing(CoronaRuntime runtime) {
                    dispatchEvent(dataToDispatch, runtime);
                }
            });
        } catch (Exception e) {
            handleDispatchError(dataToDispatch.getPhase(), e.getMessage());
        }
    }

    private static void dispatchEvent(BaseEvent dataToDispatch, CoronaRuntime runtime) {
        try {
            LuaState L = runtime.getLuaState();
            // newEvent pushes the event table. Each value pushed after it sits at -1, and
            // setField(-2, ...) stores it into the table and pops it.
            CoronaLua.newEvent(L, Constants.EVENT_KEYS.NAME_KEY);
            // Add event parameters to the Lua event table
            L.pushString(Constants.CORONA_AD_PROVIDER_NAME);
            L.setField(-2, Constants.EVENT_KEYS.PROVIDER_KEY);
            L.pushString(dataToDispatch.getPhase());
            L.setField(-2, Constants.EVENT_KEYS.PHASE_KEY);
            L.pushBoolean(dataToDispatch.isError());
            L.setField(-2, Constants.EVENT_KEYS.ERROR_KEY);
            // The response is left out on success events even if one was set.
            if (dataToDispatch.isError() && dataToDispatch.getResponse() != null) {
                L.pushString(dataToDispatch.getResponse());
                L.setField(-2, Constants.EVENT_KEYS.RESPONSE_KEY);
            }
            if (dataToDispatch.getType() != null) {
                L.pushString(dataToDispatch.getType());
                L.setField(-2, Constants.EVENT_KEYS.TYPE_KEY);
            }
            // Dispatch the Lua event
            CoronaLua.dispatchEvent(L, LuaLoader.getInstance().getAdListener(), 0);
        } catch (Exception e) {
            // Failures on the runtime thread are logged, never rethrown.
            handleDispatchError(dataToDispatch.getPhase(), e.getMessage());
        }
    }

    private static void handleDispatchError(String phase, String errorMessage) {
        String message = "couldn't dispatch event " + phase + " , " + errorMessage;
        writeToLog(Log.ERROR, message);
    }
}
