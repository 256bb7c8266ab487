package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import com.jaltabex.lxy.device.PERMISSION_CATEGORY
import com.jaltabex.lxy.device.ROM_TYPE

/**
 * vivo Funtouch OS / OriginOS.
 */
class VivoRom(context: Context) : DefaultRom(context) {

    companion object {
        private const val KEY_VERSION = "ro.vivo.os.build.display.id"

        @JvmStatic
        fun isCurrentRom(): Boolean =
            !SystemPropertyUtil.get(KEY_VERSION).isNullOrEmpty() || Build.MANUFACTURER.equals("vivo", true)
    }

    override val romType: ROM_TYPE get() = ROM_TYPE.ROM_VIVO
    override val versionProperty: String get() = KEY_VERSION
    override val hasBackGround: Boolean get() = true

    override fun vendorIntent(permissionCategory: PERMISSION_CATEGORY): Intent? = when (permissionCategory) {
        PERMISSION_CATEGORY.BOOT_AUTO_START, PERMISSION_CATEGORY.BACKGROUND_AUTO_START ->
            componentIntent("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
        else -> null
    }
}
