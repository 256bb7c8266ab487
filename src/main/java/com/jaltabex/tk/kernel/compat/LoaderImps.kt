/*
 * Keeps loader wrappers by id and flags all of them to skip.
 */
package com.jaltabex.tk.kernel.compat

class LoaderImps {
    val loaders: MutableMap<Int, ILoaderImp> = mutableMapOf()

    fun skip() {
        loaders.iterator().forEach {
            it.value.skip = true
        }
    }
}
