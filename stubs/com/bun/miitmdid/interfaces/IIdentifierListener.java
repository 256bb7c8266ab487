// Stand-in for the MSA OAID device-id SDK (com.bun.miitmdid), which no registry serves.
// Only the members the app calls.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
