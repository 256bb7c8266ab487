package unnamed

import android.os.Build

/**
 * ROM facts the ad bridge reports. Properties come from SystemPropertyUtil, so a missing one reads "".
 */
object RomUtil {

    private const val PROP_MAGIC = "ro.build.version.magic"
    private const val PROP_EMUI = "ro.build.version.emui"

    /** An HONOR-made device (manufacturer or brand). */
    @JvmStatic
    fun isHonorDevice(): Boolean =
        Build.MANUFACTURER.equals("HONOR", ignoreCase = true) || Build.BRAND.equals("HONOR", ignoreCase = true)

    /**
     * The UI line the device runs, e.g. "MagicUI_4.0.0", "MagicOS_7.0" or "EmotionUI_10.0.0":
     * the Magic version when set, else the EMUI one, else "".
     */
    @JvmStatic
    fun getHonorDeviceMode(): String {
        val magic = SystemPropertyUtil.get(PROP_MAGIC).orEmpty()
        if (magic.isNotEmpty()) return magic
        return SystemPropertyUtil.get(PROP_EMUI).orEmpty()
    }

    /** The ROM build shown to the user. */
    @JvmStatic
    fun romVersion(): String = Build.DISPLAY.orEmpty()

    @JvmStatic
    fun magicUiVersion(): String = SystemPropertyUtil.get(PROP_MAGIC).orEmpty()
}
