package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import com.jaltabex.lxy.device.IDeviceRom
import com.jaltabex.lxy.device.PERMISSION_CATEGORY
import com.jaltabex.lxy.device.ROM_TYPE

/**
 * A ROM without vendor settings screens: permission categories lead to the standard Android
 * settings pages. Vendor ROMs override the version property and their own screens.
 */
open class DefaultRom(protected val context: Context) : IDeviceRom {

    companion object {
        @JvmStatic
        fun isCurrentRom(): Boolean = true

        /** First run of digits in text ("EmotionUI_10.1.0" gives 10), or INVALID_VERSION. */
        @JvmStatic
        fun parseVersionCode(text: String?): Int {
            if (text.isNullOrEmpty()) return IDeviceRom.EMPTY_VERSION
            return Regex("\\d+").find(text)?.value?.toIntOrNull() ?: IDeviceRom.INVALID_VERSION
        }
    }

    override val romType: ROM_TYPE
        get() = if (isOnePlus) ROM_TYPE.ROM_ONEPLUS else ROM_TYPE.ROM_UNKNOWN

    /** The system property holding this ROM's version; none for a plain ROM. */
    protected open val versionProperty: String? = null

    override val romVersion: String by lazy {
        versionProperty?.let { SystemPropertyUtil.get(it) } ?: Build.VERSION.RELEASE ?: ""
    }

    override val romVersionCode: Int by lazy { parseVersionCode(romVersion) }

    override val romName: String
        get() = romType.value

    /** Whether the ROM keeps apps from starting in the background unless allowed. */
    override val hasBackGround: Boolean
        get() = false

    override val isArch64: Boolean
        get() = Process.is64Bit()

    override val isEmui: Boolean get() = romType == ROM_TYPE.ROM_EMUI
    override val isHarmony: Boolean get() = DeviceInfoUtils.isHarmonyOs()
    override val isMiui: Boolean get() = romType == ROM_TYPE.ROM_MIUI
    override val isOppo: Boolean get() = romType == ROM_TYPE.ROM_OPPO
    override val isVivo: Boolean get() = romType == ROM_TYPE.ROM_VIVO
    override val isOnePlus: Boolean get() = Build.MANUFACTURER.equals("OnePlus", ignoreCase = true)
    override val isMagicOs: Boolean
        get() = Build.MANUFACTURER.equals("HONOR", ignoreCase = true) &&
                !SystemPropertyUtil.get("ro.build.version.magic").isNullOrEmpty()

    /**
     * The settings screen for the category, or null when this ROM has none that resolves.
     */
    override fun getPermissionActivity(permissionCategory: PERMISSION_CATEGORY): Intent? {
        val intent = when (permissionCategory) {
            PERMISSION_CATEGORY.BOOT_AUTO_START,
            PERMISSION_CATEGORY.BACKGROUND_AUTO_START,
            PERMISSION_CATEGORY.BACKGROUND_PROTECTED -> vendorIntent(permissionCategory) ?: appDetailsIntent()
            PERMISSION_CATEGORY.FLOAT_WINDOW -> Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, packageUri())
            PERMISSION_CATEGORY.WHITE_LIST -> Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
            PERMISSION_CATEGORY.GENERAL_PERMISSION -> appDetailsIntent()
            PERMISSION_CATEGORY.UNKNOWN -> null
        } ?: return null
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return if (resolves(intent)) intent else appDetailsIntent().takeIf { resolves(it) }?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /** The vendor's own screen for the category; none on a plain ROM. */
    protected open fun vendorIntent(permissionCategory: PERMISSION_CATEGORY): Intent? = null

    protected fun componentIntent(pkg: String, cls: String): Intent =
        Intent().setComponent(ComponentName(pkg, cls))

    protected fun packageUri(): Uri = Uri.fromParts("package", context.packageName, null)

    protected fun appDetailsIntent(): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri())

    protected fun resolves(intent: Intent): Boolean =
        try {
            intent.resolveActivity(context.packageManager) != null
        } catch (e: Exception) {
            false
        }
}
