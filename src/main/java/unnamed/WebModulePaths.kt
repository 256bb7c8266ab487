package unnamed

import android.content.Context
import com.jaltabex.tk.kernel.core.getAppShared
import java.io.File

/**
 * Where the web platform keeps its files: the module directory under the app's files dir, and the
 * JS SDK inside it (null until one has been installed there).
 */
class WebModulePaths private constructor() {

    companion object {
        private const val MODULE_DIR = "web_module"
        private const val JSSDK_FILE = "jssdk.js"

        private val INSTANCE by lazy { WebModulePaths() }

        @JvmStatic
        fun getInstance(): WebModulePaths = INSTANCE
    }

    /** The module directory's path. */
    fun getModuleDir(): String = File(getAppShared().application.filesDir, MODULE_DIR).path

    /** The installed JS SDK's path, or null when none is installed. */
    fun getJsSdkPath(context: Context): String? {
        val file = File(File(context.filesDir, MODULE_DIR), JSSDK_FILE)
        return if (file.isFile) file.path else null
    }
}
