/*
 * Answers Lua's isLoaded call with one boolean: whether AdManager holds a ready ad of the type
 * named in argument 1, or false when that type is not recognized.
 */
package plugin.startapp.Wrappers;

import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

import plugin.startapp.AdManager;
import plugin.startapp.CoronaAdType;
import plugin.startapp.Utils.Util;

public class IsLoadedWrapper implements NamedJavaFunction {
    @Override
    public String getName() {
        return "isLoaded";
    }

    @Override
    public int invoke(LuaState luaState) {
        boolean result = false;
        CoronaAdType adType = Util.getAdType(luaState, 1);

        if (adType != null) {
            result = AdManager.getInstance().isReady(adType);
        }

        luaState.pushBoolean(result);
        return 1;
    }
}
