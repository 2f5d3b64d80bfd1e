// Stand-in for the Corona runtime's Lua helpers: listener checks, references to Lua values, and
// events dispatched to a Lua listener.
package com.ansca.corona;

import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;

import java.util.HashMap;
import java.util.Map;

public class CoronaLua {
    private static final Map<Integer, Object> references = new HashMap<>();
    private static int lastReference;

    /**
     * True for a function, or a table with a function under the event name.
     */
    public static boolean isListener(LuaState L, int index, String eventName) {
        Object value = L.toJavaObject(index, Object.class);
        return value instanceof JavaFunction
                || value instanceof Map && ((Map<?, ?>) value).get(eventName) instanceof JavaFunction;
    }

    public static int newRef(LuaState L, int index) {
        references.put(++lastReference, L.toJavaObject(index, Object.class));
        return lastReference;
    }

    public static void deleteRef(LuaState L, int ref) {
        references.remove(ref);
    }

    /**
     * Pushes a new event table whose name is set.
     */
    public static void newEvent(LuaState L, String eventName) {
        Map<String, Object> event = new HashMap<>();
        event.put("name", eventName);
        L.pushJavaObject(event);
    }

    /**
     * Pops the event table and calls the referenced listener with it: a function as
     * listener(event), a table as listener[event.name](listener, event).
     */
    public static void dispatchEvent(LuaState L, int listenerRef, int nresults) {
        Map<?, ?> event = L.checkJavaObject(-1, Map.class);
        L.pop(1);
        Object listener = references.get(listenerRef);
        if (listener instanceof Map) {
            L.pushJavaObject(((Map<?, ?>) listener).get(event.get("name")));
            L.pushJavaObject(listener);
        } else {
            L.pushJavaObject(listener);
        }
        L.pushJavaObject(event);
        L.call(listener instanceof Map ? 2 : 1, nresults);
    }
}
