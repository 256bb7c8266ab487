package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.device.PERMISSION_CATEGORY
import com.jaltabex.lxy.guide.IPermissionsGuide

/**
 * Builds the permission guides of an activity: dialogs that explain a missing permission and lead
 * to the settings screen where it is granted (the vendor's auto-start screen for boot and
 * background start).
 */
object PermissionsGuideFactory {

    @JvmStatic
    fun create(activity: Activity): IPermissionsGuide = Guide(activity)

    private class Guide(private val activity: Activity) : IPermissionsGuide {

        private fun appDetails(): Intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))

        private fun open(intent: Intent?) {
            runCatching { activity.startActivity(intent ?: appDetails()) }
                .onFailure { runCatching { activity.startActivity(appDetails()) } }
        }

        private fun show(message: String, target: Intent?, needFinish: Boolean) {
            if (activity.isFinishing) return
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("去设置") { _, _ ->
                    open(target)
                    if (needFinish) activity.finish()
                }
                .setNegativeButton("取消") { _, _ ->
                    if (needFinish) activity.finish()
                }
                .setCancelable(false)
                .show()
        }

        override fun showAudioPermissionGuide(needFinish: Boolean, mActionType: Int) {
            show("需要麦克风权限才能使用此功能，请在设置中开启", appDetails(), needFinish)
        }

        override fun showCameraPermissionGuide(needFinish: Boolean, mActionType: Int) {
            show("需要相机权限才能使用此功能，请在设置中开启", appDetails(), needFinish)
        }

        /**
         * Only on ROMs that stop apps from starting in the background.
         */
        override fun showBootAndBackgroundPermissionGuide() {
            val rom = appManager.deviceInfo.rom
            if (!rom.hasBackGround) return
            show("开启自启动与后台运行，及时接收新消息", rom.getPermissionActivity(PERMISSION_CATEGORY.BOOT_AUTO_START), false)
        }

        override fun showBootPermissionGuideFromSecrety() {
            open(appManager.deviceInfo.rom.getPermissionActivity(PERMISSION_CATEGORY.BOOT_AUTO_START))
        }

        /**
         * The secretary account's guide message is written by the messaging side; nothing is
         * stored from here.
         */
        override fun addSecretaryMessageToDB() {
        }

        override fun showContactsPermissionGuide() {
            show("需要通讯录权限才能找到通讯录好友，请在设置中开启", appDetails(), false)
        }
    }
}
