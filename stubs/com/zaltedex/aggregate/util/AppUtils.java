// Stand-in for the aggregate payment SDK's com.zaltedex.aggregate.util.AppUtils (SDK not served by
// any registry). No SDK signing flow ever starts here, so the WeChat-sign flag stays false.
package com.zaltedex.aggregate.util;

public class AppUtils {
    /** True while the SDK waits for a WeChat signing (contract) callback; never set here. */
    public static boolean isWXSign = false;

    public static boolean isWXSign() {
        return isWXSign;
    }
}
