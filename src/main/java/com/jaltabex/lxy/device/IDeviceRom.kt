/*
 * Describes the device ROM: its ROM_TYPE, version text and code, vendor and architecture flags,
 * and a lookup for vendor permission screens.
 */
package com.jaltabex.lxy.device

import android.content.Intent

interface IDeviceRom {

    val romType: ROM_TYPE
    val romVersion: String
    val romVersionCode: Int
    val romName: String
    val hasBackGround: Boolean
    val isArch64: Boolean
    val isEmui: Boolean
    val isHarmony: Boolean
    val isMiui: Boolean
    val isOppo: Boolean
    val isVivo: Boolean
    val isOnePlus: Boolean
    val isMagicOs: Boolean

    /**
     * The return type allows null, so callers must handle a category with no screen.
     */
    fun getPermissionActivity(permissionCategory: PERMISSION_CATEGORY): Intent?

    companion object {
        const val INVALID_VERSION = -1
        const val EMPTY_VERSION = 0
    }
}
