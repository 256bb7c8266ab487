/*
 * Application base that runs startup in two guarded phases. The init block installs a
 * DefaultManager as the app manager before any lifecycle callback. attachBaseContext and onCreate
 * each run their steps inside a catch-all, report failures to InitExceptionHelper under a phase
 * tag, and carry on, bracketed by AppLaunchManager timing marks. Subclasses supply configInfo and
 * can use getCurrentChannelId.
 */
package com.jaltabex.lxy.appkit

import android.content.Context
import android.text.TextUtils
import com.jaltabex.lx.core.AttachLxyLogger
import com.jaltabex.lxy.appkit.modulemanager.InitExceptionHelper
import com.jaltabex.lxy.appkit.modulemanager.ModuleInitManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.core.setAppManager
import com.jaltabex.lxy.uikit.Application
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.jvm.CurrentTime
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.AppLaunchManager
import unnamed.ProcessUtils
import unnamed.SystemDefectFixer
import unnamed.TimeCostFormatter
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.charset.Charset
import kotlin.math.max
import kotlin.text.Charsets.UTF_8

abstract class DefaultApp : Application() {
    companion object {
        private val TAG: String = DefaultApp::class.java.simpleName
        const val DEFAULT_CHANNEL_ID: String = "kx_default"
    }

    /**
     * Runs at construction, before attachBaseContext, so getAppManager() in onCreate and
     * onTerminate finds this manager.
     */
    init {
        setAppManager(DefaultManager())
    }

    private fun fixSystemDefects() {
        val currName = ProcessUtils.getCurrentProcessName(this)
        // Applies the fixes only in the main process, whose name equals the package name, or when
        // the process name cannot be found.
        if (TextUtils.isEmpty(currName) || currName == packageName) {
            SystemDefectFixer.fix()
        }
    }

    /**
     * super.attachBaseContext must come first so the context is usable by the steps below. A throw
     * from any step skips the steps after it but is not rethrown, and the end mark still runs.
     */
    override fun attachBaseContext(base: Context) {
        AppLaunchManager.getInstance().markAttachStart()
        val start = CurrentTime.millis
        super.attachBaseContext(base)
        try {
            fixSystemDefects()

            AttachLxyLogger()

            ModuleInitManager.getInstance().onApplicationAttach(this)
        } catch (e: Throwable) {
            e.printStackTrace()
            InitExceptionHelper.onException("TYPE_ATTACH", e)
        }
        Logger.debug(
            TAG,
            "attachBaseContext cost = " + TimeCostFormatter.getTimeSpent(start) + "millis, pid=" + currProcessName
        )
        AppLaunchManager.getInstance().markAttachEnd()
    }

    /**
     * Returns the trimmed text of the "channel" asset. If the asset is missing or unreadable, it
     * falls back to DEFAULT_CHANNEL_ID. An empty asset yields an empty string, not the default.
     */
    fun getCurrentChannelId(): String {
        var channelId = DEFAULT_CHANNEL_ID
        try {
            val inputStream = getAssets().open("channel")
            channelId = inputStream.use { readText(it).trim() }
        } catch (e: Exception) {
        }

        return channelId
    }

    override fun onCreate() {
        unnamed.AppLaunchManager.getInstance().markOnCreateStart()
        val start = CurrentTime.millis
        super.onCreate()
        try {
            getAppManager().onCreate()
            ModuleInitManager.getInstance().onApplicationCreate(getAppShared().application)
        } catch (e: Throwable) {
            e.printStackTrace()
            InitExceptionHelper.onException("TYPE_ONCREATE", e)
        }
        // Runs whether or not the create steps above threw.
        InitExceptionHelper.checkAndUploadException()
        Logger.debug(
            TAG,
            "onCreate cost = " + TimeCostFormatter.getTimeSpent(start) + "millis, pid=" + currProcessName
        )
        unnamed.AppLaunchManager.getInstance().markOnCreateEnd()
    }

    override fun onTerminate() {
        super.onTerminate()
        try {
            getAppManager().onTerminate()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Resolved on first use, when one of the cost logs needs it.
     */
    private val currProcessName by lazy {
        ProcessUtils.getCurrentProcessName(this)
    }

    private fun readText(input: InputStream, charset: Charset = UTF_8): String {
        // The initial capacity is the larger of DEFAULT_BUFFER_SIZE and available(); for example,
        // available() = 100 gives 8192. copyTo still reads to the end of the stream either way.
        val output = ByteArrayOutputStream(max(DEFAULT_BUFFER_SIZE, input.available()))
        input.copyTo(output)
        return String(output.toByteArray(), charset)
    }
}
