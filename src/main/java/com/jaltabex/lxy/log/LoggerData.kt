/*
 * Carries one log entry's fields as a LogData; message gives detail or an empty string, and
 * toString gives detail or, when that is null, the class name followed by the object's JSON.
 */
package com.jaltabex.lxy.log

import com.jaltabex.tk.kernel.jvm.Json
import unnamed.LogData

class LoggerData :LogData{
    var detail: String? = null
    var action: String? = null
    var logType: LogType? = null
    var status: String? = null
    var data: Map<String, Any>? = null
    var exception: Throwable? = null
    var file:Boolean? = null
    var stats:Boolean? = null

    val message: String
        get() = detail ?: ""

    override fun toString(): String {
        return detail ?: LoggerData::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
