package unnamed

import android.content.Context
import android.content.Intent
import com.jaltabex.lxy.device.PERMISSION_CATEGORY
import com.jaltabex.lxy.device.ROM_TYPE

/**
 * Xiaomi MIUI / HyperOS.
 */
class MiuiRom(context: Context) : DefaultRom(context) {

    companion object {
        private const val KEY_VERSION = "ro.miui.ui.version.name"

        @JvmStatic
        fun isCurrentRom(): Boolean = !SystemPropertyUtil.get(KEY_VERSION).isNullOrEmpty()
    }

    override val romType: ROM_TYPE get() = ROM_TYPE.ROM_MIUI
    override val versionProperty: String get() = KEY_VERSION
    override val hasBackGround: Boolean get() = true

    override fun vendorIntent(permissionCategory: PERMISSION_CATEGORY): Intent? = when (permissionCategory) {
        PERMISSION_CATEGORY.BOOT_AUTO_START, PERMISSION_CATEGORY.BACKGROUND_AUTO_START ->
            componentIntent("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        PERMISSION_CATEGORY.BACKGROUND_PROTECTED ->
            componentIntent("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
                .putExtra("package_name", context.packageName)
        else -> null
    }
}
