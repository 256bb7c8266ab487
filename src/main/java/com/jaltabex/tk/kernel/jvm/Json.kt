/*
 * Shared JSON singleton that installs the lazily built Gson implementation as imp when it is
 * created.
 */
package com.jaltabex.tk.kernel.jvm

object Json : AJson() {

    init {
        imp = __JSON_IMP
    }
}
