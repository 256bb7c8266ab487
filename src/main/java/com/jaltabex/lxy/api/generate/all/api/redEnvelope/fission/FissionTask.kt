/*
 * Holds one fission task's id, status and integer countdown, each starting at zero or empty, and
 * prints itself as its class name plus JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class FissionTask {
    @Keep
    var countdown: Int = 0

    @Keep
    var status: Int = 0

    @Keep
    var taskId: String = ""

    override fun toString(): String {
        return "${FissionTask::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
