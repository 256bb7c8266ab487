/*
 * Installs handlers on Logger's per-level hooks, each new handler wrapping the one it replaces so
 * calls can be passed down a chain.
 */
package com.jaltabex.tk.kernel.jvm

class LoggerImp {
    // Each Bind* replaces the current handler; proc gets the info and the previous handler.
    companion object {
        /**
         * Passing null installs a handler that ignores every debug call, and the earlier handler
         * is no longer reachable.
         */
        fun BindDebug(proc: ((PanicInfo, (PanicInfo) -> Unit) -> Unit)?) {
            // Capturing prev before reassigning lets binds nest: after binding A then B, a debug
            // call reaches B, which may forward to A through prev.
            Logger.impDebug.let { prev ->
                Logger.impDebug = { logInfo -> proc?.invoke(logInfo, prev) }
            }
        }

        fun BindError(proc: ((PanicInfo, (PanicInfo) -> Unit) -> Unit)?) {
            Logger.impError.let { prev ->
                Logger.impError = { logInfo -> proc?.invoke(logInfo, prev) }
            }
        }

        fun BindFatal(proc: ((PanicInfo, (PanicInfo) -> Unit) -> Unit)?) {
            Logger.impFatal.let { prev ->
                Logger.impFatal = { logInfo -> proc?.invoke(logInfo, prev) }
            }
        }

        fun BindInfo(proc: ((PanicInfo, (PanicInfo) -> Unit) -> Unit)?) {
            Logger.impInfo.let { prev ->
                Logger.impInfo = { logInfo -> proc?.invoke(logInfo, prev) }
            }
        }
        
        fun BindNoti(proc: ((PanicInfo, (PanicInfo) -> Unit) -> Unit)?) {
            Logger.impNoti.let { prev ->
                Logger.impNoti = { logInfo -> proc?.invoke(logInfo, prev) }
            }
        }

        /**
         * Same wrapping as BindDebug, applied to the warn hook.
         */
        fun BindWarn(proc: ((PanicInfo, (PanicInfo) -> Unit) -> Unit)?) {
            Logger.impWarn.let { prev ->
                Logger.impWarn = { logInfo -> proc?.invoke(logInfo, prev) }
            }
        }
    }
}
