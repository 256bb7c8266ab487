package com.jaltabex.tk.kernel.jvm

import com.jaltabex.tk.kernel.jvm.console.Table

/**
 * Common log: each level builds a PanicInfo and hands it to that level's handler (see
 * LoggerImp). Messages under level are dropped before they are built.
 */
object Logger {
    /**
     * Lowest level that is logged; DISABLED drops everything.
     */
    @JvmStatic
    var level: LOG_LEVEL = LOG_LEVEL.DEBUG

    /**
     * Tag used when a call gives none, and prefix of every tag given.
     */
    @JvmStatic
    var tag: String = "Tk"

    // Handlers start out printing nothing; LoggerImp.Bind* replaces them.
    var impDebug: (PanicInfo) -> Unit = {}
    var impInfo: (PanicInfo) -> Unit = {}
    var impNoti: (PanicInfo) -> Unit = {}
    var impWarn: (PanicInfo) -> Unit = {}
    var impError: (PanicInfo) -> Unit = {}
    var impFatal: (PanicInfo) -> Unit = {}

    @JvmStatic
    fun isEnabled(lvl: LOG_LEVEL): Boolean = level != LOG_LEVEL.DISABLED && lvl >= level

    @JvmStatic
    fun isDebugEnabled(): Boolean = isEnabled(LOG_LEVEL.DEBUG)

    @JvmStatic
    fun isInfoEnabled(): Boolean = isEnabled(LOG_LEVEL.INFO)

    private fun fullTag(t: String?): String = if (t.isNullOrEmpty()) tag else "$tag|$t"

    private fun emit(lvl: LOG_LEVEL, t: String?, msg: Any?) {
        if (!isEnabled(lvl)) return
        val e = msg as? Throwable
        val text = if (e != null) e.debugMessage() else msg.toString()
        val info = PanicInfo(lvl, fullTag(t), text, e, msg)
        when (lvl) {
            LOG_LEVEL.DEBUG -> impDebug(info)
            LOG_LEVEL.INFO -> impInfo(info)
            LOG_LEVEL.NOTI -> impNoti(info)
            LOG_LEVEL.WARN -> impWarn(info)
            LOG_LEVEL.ERROR -> impError(info)
            LOG_LEVEL.FATAL -> impFatal(info)
            LOG_LEVEL.DISABLED -> Unit
        }
    }

    @JvmStatic
    fun debug(msg: Any?) = emit(LOG_LEVEL.DEBUG, null, msg)

    @JvmStatic
    fun debug(tag: String, msg: Any?) = emit(LOG_LEVEL.DEBUG, tag, msg)

    @JvmStatic
    fun info(msg: Any?) = emit(LOG_LEVEL.INFO, null, msg)

    @JvmStatic
    fun info(tag: String, msg: Any?) = emit(LOG_LEVEL.INFO, tag, msg)

    @JvmStatic
    fun noti(msg: Any?) = emit(LOG_LEVEL.NOTI, null, msg)

    @JvmStatic
    fun noti(tag: String, msg: Any?) = emit(LOG_LEVEL.NOTI, tag, msg)

    @JvmStatic
    fun warn(msg: Any?) = emit(LOG_LEVEL.WARN, null, msg)

    @JvmStatic
    fun warn(tag: String, msg: Any?) = emit(LOG_LEVEL.WARN, tag, msg)

    @JvmStatic
    fun error(msg: Any?) = emit(LOG_LEVEL.ERROR, null, msg)

    @JvmStatic
    fun error(tag: String, msg: Any?) = emit(LOG_LEVEL.ERROR, tag, msg)

    @JvmStatic
    fun fatal(msg: Any?) = emit(LOG_LEVEL.FATAL, null, msg)

    @JvmStatic
    fun fatal(tag: String, msg: Any?) = emit(LOG_LEVEL.FATAL, tag, msg)

    /**
     * Plain log at info level.
     */
    @JvmStatic
    fun log(msg: Any?) = emit(LOG_LEVEL.INFO, null, msg)

    @JvmStatic
    fun log(tag: String, msg: Any?) = emit(LOG_LEVEL.INFO, tag, msg)

    /**
     * Logs a table line by line, so each line stays readable in line-based consoles.
     */
    @JvmStatic
    fun debugs(tag: String, table: Table) {
        if (!isDebugEnabled()) return
        table.render().split("\n").forEach { emit(LOG_LEVEL.DEBUG, tag, it) }
    }

    @JvmStatic
    fun infos(tag: String, table: Table) {
        if (!isInfoEnabled()) return
        table.render().split("\n").forEach { emit(LOG_LEVEL.INFO, tag, it) }
    }
}
