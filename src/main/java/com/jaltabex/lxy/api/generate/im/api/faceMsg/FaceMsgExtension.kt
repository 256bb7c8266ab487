/*
 * Holds no fields; toString gives the class name followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.faceMsg

import com.jaltabex.tk.kernel.jvm.Json

class FaceMsgExtension {
    override fun toString(): String {
        return FaceMsgExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
