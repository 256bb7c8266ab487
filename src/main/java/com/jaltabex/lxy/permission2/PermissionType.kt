/*
 * Maps each feature category to the manifest permissions it requests. Several entries share a
 * list; for example, VIDEO_RECORD, VIDEO_CALL and VOIP all request RECORD_AUDIO and CAMERA.
 */
package com.jaltabex.lxy.permission2

import android.Manifest

/**
 * permission type
 */
enum class PermissionType (
        var permissionList: Array<String>
) {
    WRITE_SDCARD(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)),
    /**
     * LOCATION requests only the fine location permission.
     */
    LOCATION(arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION
    )),
    CONTACT(arrayOf(Manifest.permission.READ_CONTACTS)),
    RECORD_AUDIO(arrayOf(Manifest.permission.RECORD_AUDIO)),
    AUDIO_CALL(arrayOf(Manifest.permission.RECORD_AUDIO)),
    CAMERA(arrayOf(Manifest.permission.CAMERA)),
    VIDEO_RECORD(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)),
    VIDEO_CALL(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)),
    VOIP(arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA))

}
