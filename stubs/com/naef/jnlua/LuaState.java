// Stand-in for JNLua's LuaState, shipped with the Corona runtime: a plain Lua stack of Java values
// (String, Double for numbers, Boolean, Map<String, Object> for tables, JavaFunction for
// functions). Index 1 is the bottom of the running function's frame; negative indices count from
// the top, as in Lua.
package com.naef.jnlua;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LuaState {
    private final List<Object> stack = new ArrayList<>();
    // Stack position of index 1 in the frame of the function that is running.
    private int base;

    /**
     * The value at index when it is of the given class, else null (nil included).
     */
    public <T> T toJavaObject(int index, Class<T> type) {
        int position = index > 0 ? base + index - 1 : stack.size() + index;
        Object value = position >= base && position < stack.size() ? stack.get(position) : null;
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /**
     * The value at index, which must be of the given class.
     */
    public <T> T checkJavaObject(int index, Class<T> type) {
        T value = toJavaObject(index, type);
        if (value == null) {
            throw new IllegalArgumentException(
                    "bad argument #" + index + " (" + type.getSimpleName() + " expected)");
        }
        return value;
    }

    public String toString(int index) {
        return toJavaObject(index, String.class);
    }

    public void pushJavaObject(Object value) {
        stack.add(value);
    }

    public void pushString(String value) {
        pushJavaObject(value);
    }

    public void pushBoolean(boolean value) {
        pushJavaObject(value);
    }

    public void pop(int count) {
        stack.subList(stack.size() - count, stack.size()).clear();
    }

    /**
     * Pops the value at the top into the table at index, under key.
     */
    @SuppressWarnings("unchecked")
    public void setField(int index, String key) {
        Map<String, Object> table = checkJavaObject(index, Map.class);
        table.put(key, stack.remove(stack.size() - 1));
    }

    /**
     * Makes a table of the functions under their names and pushes it.
     */
    public void register(String name, NamedJavaFunction[] functions) {
        Map<String, Object> library = new LinkedHashMap<>();
        for (NamedJavaFunction function : functions) {
            library.put(function.getName(), function);
        }
        pushJavaObject(library);
    }

    /**
     * Calls the function below the nargs arguments at the top on a frame holding just those
     * arguments. The function and its arguments are popped, and nresults results pushed, nil
     * filling in for those it did not return.
     */
    public void call(int nargs, int nresults) {
        int first = stack.size() - nargs - 1;
        JavaFunction function = checkJavaObject(first - base + 1, JavaFunction.class);
        int callerBase = base;
        List<Object> results;
        base = first + 1;
        try {
            int count = function.invoke(this);
            results = new ArrayList<>(stack.subList(stack.size() - count, stack.size()));
        } finally {
            stack.subList(first, stack.size()).clear();
            base = callerBase;
        }
        for (int i = 0; i < nresults; i++) {
            pushJavaObject(i < results.size() ? results.get(i) : null);
        }
    }
}
