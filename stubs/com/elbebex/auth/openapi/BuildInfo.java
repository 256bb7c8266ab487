// Stand-in for the elbebex open-auth (sign-in) SDK, which no registry serves: its build flags.
package com.elbebex.auth.openapi;

public final class BuildInfo {
    private static boolean sDebuggable;
    private static boolean sLogEnable;

    private BuildInfo() {
    }

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public static void setLogEnable(boolean enable) {
        sLogEnable = enable;
    }
}
