package com.jaltabex.tk.kernel.jvm

import unnamed.IExpirableStorage

abstract class AStorage<IMPL> : IExpirableStorage {
    @NoThrows
    operator fun invoke(proc: IMPL.() -> Unit) {
        nothrows { proc(this as IMPL) }
        // flush runs once after the whole block, not after each write.
        flush()
    }
}
