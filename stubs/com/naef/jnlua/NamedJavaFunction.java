// Stand-in for JNLua's NamedJavaFunction, shipped with the Corona runtime: a Java function registered under its name.
package com.naef.jnlua;

public interface NamedJavaFunction extends JavaFunction {
    String getName();
}
