// Stand-in for the Wifi SDK (com.zm.wfsdk), which no package registry serves.
// Only the members this app calls; it does nothing and reports nothing.
package com.zm.wfsdk.phonemark;

/**
 * Device marks the SDK would compute; without it none is available, so both are "".
 */
public class PhoneMarkHelper {
    public static String getBootMark() {
        return "";
    }

    public static String getUpdateMark() {
        return "";
    }
}
