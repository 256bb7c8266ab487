package com.jaltabex.lxy.thirdpush

import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.jaltabex.lxy.api.generate.all.api.ympns.register.ApiDeviceOneRegister
import com.jaltabex.lxy.api.thirdpush.uploadPushToken
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.push.PushHelper
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.ioThread

/**
 * Vendor push (Xiaomi, Huawei/Honor, OPPO, vivo): keeps the device's push token registered with
 * the server. The token itself comes from the vendor SDK's callback through PushHelper.syncState;
 * this uploads it once per login (and again whenever it changes).
 */
class ThirdPushManager(val owner: IAppManager) : IThirdPushManager {

    companion object {
        /** Extra holding the message of a notification opened from Xiaomi push. */
        private const val MIPUSH_KEY_MESSAGE = "key_message"
    }

    /**
     * The string extras of a notification intent opened from Xiaomi push; null when the intent
     * does not come from it.
     */
    override fun getMiPushMsg(intent: Intent): Map<String, String>? {
        val extras = intent.extras ?: return null
        if (!extras.containsKey(MIPUSH_KEY_MESSAGE) && intent.getStringExtra("push_source") != "mipush") {
            return null
        }
        val map = mutableMapOf<String, String>()
        for (key in extras.keySet()) {
            val value = extras.get(key)
            if (value is String) {
                map[key] = value
            }
        }
        return map
    }

    override fun onAppCreate() {
        PushHelper.getInstance().syncState(appShared.application, null, 0)
        checkPushTokenUpload()
    }

    /**
     * With notifications blocked, opens the app's notification settings so the user can allow
     * them (there is no activity here to show the runtime prompt over).
     */
    override fun requestNotificationPermission() {
        val context = appShared.application
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) return
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { context.startActivity(intent) }
    }

    override fun checkPushTokenUpload() {
        val helper = PushHelper.getInstance()
        val token = helper.getToken()
        if (token.isEmpty() || helper.isTokenUploaded() || !owner.user.logined) {
            return
        }
        ioThread {
            try {
                val api = uploadPushToken().apply {
                    model.ptoken = token
                    model.osType = owner.deviceInfo.rom.romName
                    model.sourceOsType = owner.deviceInfo.pushOs
                    model.osVersion = Build.VERSION.RELEASE ?: ""
                    model.deviceModel = Build.MODEL ?: ""
                    model.manufacturer = Build.MANUFACTURER ?: ""
                    model.realManufacturer = Build.MANUFACTURER ?: ""
                    model.domain = appShared.application.packageName
                }
                owner.network.gateway.request(api, ApiDeviceOneRegister.Response::class)
                helper.setTokenUploaded(true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun clearStatusOnLogout() {
        PushHelper.getInstance().setTokenUploaded(false)
    }
}
