/*
 * Contract for a vendor push integration: reading Intent message data, startup, notification
 * permission, token upload checks and logout cleanup.
 */
package com.jaltabex.lxy.thirdpush

import android.content.Intent

/**
 * 厂商推送服务的manager
 */
interface IThirdPushManager {

    fun getMiPushMsg(intent: Intent): Map<String, String>?

    fun onAppCreate()

    fun requestNotificationPermission()

    //检查上传第三方push token
    fun checkPushTokenUpload()

    fun clearStatusOnLogout()
}
