// Stand-in for JNLua's JavaFunction, shipped with the Corona runtime: a Java function that Lua can call.
package com.naef.jnlua;

public interface JavaFunction {
    /**
     * Runs with the function's arguments at indices 1 and up, and returns how many results it
     * pushed.
     */
    int invoke(LuaState luaState);
}
