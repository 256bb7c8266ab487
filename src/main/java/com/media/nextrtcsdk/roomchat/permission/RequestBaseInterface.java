/*
 * Smallest permission-request callback pair: the user cancelled, or chose to set the permission
 * manually.
 */
package com.media.nextrtcsdk.roomchat.permission;

public interface RequestBaseInterface {


    public void onCancel();
    public void onManualSet();
}
