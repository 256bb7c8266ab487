package unnamed

import android.annotation.SuppressLint

/**
 * Reads Android system properties (android.os.SystemProperties is hidden, so it is reached by
 * reflection). A missing property or any failure gives "".
 */
object SystemPropertyUtil {

    @SuppressLint("PrivateApi")
    @JvmStatic
    fun get(key: String): String? {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            (clazz.getMethod("get", String::class.java).invoke(null, key) as? String) ?: ""
        } catch (e: Throwable) {
            ""
        }
    }

    @JvmStatic
    fun get(key: String, defValue: String): String {
        val value = get(key)
        return if (value.isNullOrEmpty()) defValue else value
    }
}
