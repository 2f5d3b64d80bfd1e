// Stand-in for the Corona runtime's task: work that needs the runtime's Lua state.
package com.ansca.corona;

public interface CoronaRuntimeTask {
    void executeUsing(CoronaRuntime runtime);
}
