// Stand-in for the sdk.plus (push wake-up) SDK, which no registry serves. Only the members the app
// calls; nothing wakes another app.
package com.sdk.plus;

/** Which entry component another app woke this one through. */
public enum WakedType {
    ACTIVITY,
    SERVICE,
    PROVIDER
}
