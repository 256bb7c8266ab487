// Stand-in for the MSA OAID device-id SDK (com.bun.miitmdid), which no registry serves.
// Only the members the app calls.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();
}
