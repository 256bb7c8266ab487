/*
 * Wraps one object of three types behind an untyped field; the setObject overload is picked by the
 * argument's static type, and the typed getters cast the field back.
 */
package com.jaltabex.lxy.api.generate.all.api.media.media

import androidx.annotation.Keep

open class Payload {
    // Holds one of FileExists, FileNotExists or FilePartly
    private var _object: Any? = null

    @Keep
    var exists = ""

    fun setObject(obj: FileExists) {
        _object = obj
    }

    /**
     * Each getter throws if nothing was set or if an object of another type was stored.
     */
    val objectAsFileExists: FileExists
        get() = _object as FileExists

    fun setObject(obj: FileNotExists) {
        _object = obj
    }

    val objectAsFileNotExists: FileNotExists
        get() = _object as FileNotExists

    fun setObject(obj: FilePartly) {
        _object = obj
    }

    val objectAsFilePartly: FilePartly
        get() = _object as FilePartly
}
