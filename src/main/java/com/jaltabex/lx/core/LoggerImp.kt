/*
 * Routes kernel Logger calls into LogUtil. AttachLxyLogger sets the global level and tag. It then
 * binds one handler per level, and each handler first runs the previous raw handler. When an
 * entry's data is a LoggerData, the handler then passes it to Log2LogUtil. Log2LogUtil turns that
 * LoggerData into a bit flag plus a key-value map. It picks one LogUtil call from the level,
 * whether the map is empty and whether a log type is set. initLog is separate: it sets file
 * logging and starts LogReporter outside push-service processes.
 */
package com.jaltabex.lx.core

import com.jaltabex.lxy.log.LogType
import com.jaltabex.lxy.log.LoggerData
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.APP_CONFIG
import com.jaltabex.tk.kernel.jvm.LOG_LEVEL
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.jvm.LoggerImp
import com.jaltabex.tk.kernel.jvm.nothrows
import com.jaltabex.tk.kernel.jvm.pass
import unnamed.LogConfig
import unnamed.LogReporter
import unnamed.LogUtil

/**
 * Makes AttachLxyLogger bind its handlers only on the first call; it is a plain flag with no
 * locking.
 */
private var loggerAttached = false

fun AttachLxyLogger() {
    if (loggerAttached) return
    loggerAttached = true

    Logger.level = if (APP_CONFIG.COMMONLOG) LOG_LEVEL.DEBUG else LOG_LEVEL.DISABLED
    // Only the first character is uppercased, so a build type of "release" gives the tag
    // "LxyRelease".
    val buildType = APP_CONFIG.BUILD_TYPE.replaceFirstChar { it.uppercaseChar() }
    Logger.tag = "Lxy$buildType"
    // Calling raw first keeps the default output; entries whose data is not a LoggerData go no
    // further.
    LoggerImp.BindDebug { info, raw -> raw?.invoke(info); (info.data as? LoggerData)?.let { nothrows { Log2LogUtil(info.tag, LOG_LEVEL.DEBUG, it) } } }
    LoggerImp.BindInfo { info, raw -> raw?.invoke(info); (info.data as? LoggerData)?.let { nothrows { Log2LogUtil(info.tag, LOG_LEVEL.INFO, it) } } }
    // NOTI is passed on as its own level, but Log2LogUtil sends it to the same info calls as INFO.
    LoggerImp.BindNoti { info, raw -> raw?.invoke(info); (info.data as? LoggerData)?.let { nothrows { Log2LogUtil(info.tag, LOG_LEVEL.NOTI, it) } } }
    LoggerImp.BindWarn { info, raw -> raw?.invoke(info); (info.data as? LoggerData)?.let { Log2LogUtil(info.tag, LOG_LEVEL.WARN, it) } }
    LoggerImp.BindError { info, raw -> raw?.invoke(info); (info.data as? LoggerData)?.let { nothrows { Log2LogUtil(info.tag, LOG_LEVEL.ERROR, it) } } }
    LoggerImp.BindFatal { info, raw -> raw?.invoke(info); (info.data as? LoggerData)?.let { nothrows { Log2LogUtil(info.tag, LOG_LEVEL.FATAL, it) } } }
}

private fun Log2LogUtil(tag: String?, level: LOG_LEVEL, logData: LoggerData) {
    // bit 1: write to file, bit 2: report as stats
    val flag = (if (logData.file == true) 1 else 0) or
            (if (logData.stats == true) 2 else 0)

    // Fixed fields go in first and the data entries last, so a data entry keyed "status" replaces
    // logData.status.
    val dataMap = hashMapOf<String, Any?>()
    logData.action?.let { dataMap.put("action", it) }
    logData.detail?.let { dataMap.put("detail", it) }
    logData.status?.let { dataMap.put("status", it) }
    logData.data?.let { dataMap.putAll(it) }

    // An empty map selects the message variants and a non-null logType selects the typed ones; for
    // example, ERROR with no fields and no logType ends in logErrorMessage.
    when (level) {
        LOG_LEVEL.DEBUG -> {
            if (dataMap.isNotEmpty()) {
                logData.logType?.let {
                    LogUtil.logDebugTyped(tag, it, flag, dataMap, logData.exception)
                } ?: run {
                    LogUtil.logDebugMap(tag, flag, dataMap, logData.exception)
                }
            } else {
                logData.logType?.let { LogUtil.logDebugTypedMessage(tag, logData.message, logData.exception, it, flag) }
                        ?: run { LogUtil.logDebugMessage(tag, logData.message, logData.exception, flag) }
            }
        }

        LOG_LEVEL.INFO, LOG_LEVEL.NOTI -> {
            if (dataMap.isNotEmpty()) {
                logData.logType?.let {
                    LogUtil.logInfoTyped(tag, it, flag, dataMap, logData.exception)
                } ?: run {
                    LogUtil.logInfoMap(tag, flag, dataMap, logData.exception)
                }
            } else {
                logData.logType?.let {
                    LogUtil.logInfoTypedMessage(tag, logData.message, logData.exception, it, flag)
                } ?: run {
                    LogUtil.logInfoMessage(tag, logData.message, logData.exception, flag)
                }
            }
        }

        LOG_LEVEL.WARN -> {
            if (dataMap.isNotEmpty()) {
                logData.logType?.let {
                    LogUtil.logWarnTyped(tag, it, flag, dataMap, logData.exception)
                } ?: run {
                    LogUtil.logWarnMap(tag, flag, dataMap, logData.exception)
                }
            } else {
                logData.logType?.let {
                    LogUtil.logWarnTypedMessage(tag, logData.message, logData.exception, it, flag)
                } ?: run {
                    LogUtil.logWarnMessage(tag, logData.message, logData.exception, flag)
                }
            }
        }

        // FATAL has no LogUtil call of its own and is logged as an error.
        LOG_LEVEL.ERROR, LOG_LEVEL.FATAL -> {
            if (dataMap.isNotEmpty()) {
                logData.logType?.let {
                    LogUtil.logErrorTyped(tag, it, flag, dataMap, logData.exception)
                } ?: run {
                    LogUtil.logErrorMap(tag, flag, dataMap, logData.exception)
                }
            } else {
                logData.logType?.let {
                    LogUtil.logErrorTypedMessage(tag, logData.message, logData.exception, it, flag)
                } ?: run {
                    LogUtil.logErrorMessage(tag, logData.message, logData.exception, flag)
                }
            }
        }

        // The handlers bound above never pass DISABLED; this branch does nothing and only
        // completes the when.
        LOG_LEVEL.DISABLED -> pass
    }
}

fun initLog(processName: String, fileLogEnable: Boolean, statsLogEnable: Boolean) {
    LogConfig.fileLogEnable = fileLogEnable
    // Only LogReporter is skipped for push-service processes; the file-log setting applies in
    // every process.
    if (!processName.contains(":pushservice")) { // 非push进程
        LogReporter.init(appShared.application, statsLogEnable)
    }
}
