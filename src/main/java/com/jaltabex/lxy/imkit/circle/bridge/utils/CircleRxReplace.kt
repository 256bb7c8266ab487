/*
 * Runs a caller-supplied task inside ioGet from within a mainThread block, then hands the task's
 * result to a ResponseCallback and logs the delivery.
 */
package com.jaltabex.lxy.imkit.circle.bridge.utils

import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Logger
import unnamed.ResponseCallback

class CircleRxReplace {

    interface RxReplaceRunnable<T> {
        fun run(): T?
    }

    companion object {
        fun <T> subscribe(runnable: RxReplaceRunnable<T>, callback: ResponseCallback<T>) {
            mainThread {
                var data: T? = null
                ioGet {
                    // A thrown exception becomes null, so the callback can't tell failure from a
                    // null result.
                    data = runCatching {
                        runnable.run()
                    }.getOrNull()
                }
                callback.onResponse(data)
                Logger.debug("CircleRxReplace", "callback.onResponse()")
            }
        }
    }
}
