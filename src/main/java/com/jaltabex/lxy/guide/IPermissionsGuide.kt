/*
 * Declares the permission guides that can be shown, for audio, camera, boot and background, and
 * contacts, plus a secretary-message database write.
 */
package com.jaltabex.lxy.guide

interface IPermissionsGuide {
    fun showAudioPermissionGuide(needFinish: Boolean, mActionType: Int)
    fun showCameraPermissionGuide(needFinish: Boolean, mActionType: Int)
    fun showBootAndBackgroundPermissionGuide()
    fun showBootPermissionGuideFromSecrety()
    fun addSecretaryMessageToDB()
    fun showContactsPermissionGuide()
}
