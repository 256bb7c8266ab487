/*
 * Runs a producer off the main thread and hands its value to a callback through the kernel helpers
 * mainThread and ioGet. The block given to mainThread takes ioGet's value and then calls
 * mainCallBack with it.
 */
package com.jaltabex.lxy.async

import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.core.mainThread
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.delay

class RxJavaReplace {

    interface RxJavaReplaceRunnable<T> {

        fun ioAction(): T?

        fun mainCallBack(data: T?)

    }

    companion object {

        fun <T> subscribe(runnable: RxJavaReplaceRunnable<T>) {
            mainThread {
                val data = ioGet {
                    try {
                        runnable.ioAction()
                    } catch (e: Throwable) {
                        // A throwing ioAction yields null, so mainCallBack gets null both on
                        // failure and on a legitimately null result.
                        null
                    }
                }
                runnable.mainCallBack(data)
                Logger.debug("RxReplace", "runnable.mainCallBack()")
            }
        }

        fun <T> subscribe(runnable: RxJavaReplaceRunnable<T>, delayMillis: Long) {
            mainThread {
                val data = ioGet {
                    // The delay sits inside the ioGet block, so it passes before ioAction starts.
                    // A zero or negative delayMillis returns at once.
                    delay(delayMillis)
                    try {
                        runnable.ioAction()
                    } catch (e: Throwable) {
                        null
                    }
                }
                runnable.mainCallBack(data)
                Logger.debug("RxReplace", "runnable.mainCallBack()")
            }
        }

    }
}
