/*
 * Runs an edit block on the storage as IMPL, then calls flush().
 */
package com.jaltabex.tk.kernel.jvm



abstract class AStorage<IMPL> : IExpirableStorage {
    @NoThrows
    operator fun invoke(proc: IMPL.() -> Unit) {
        nothrows { proc(this as IMPL) }
        flush()
    }
}
