/*
 * Holds one profile entry of the Tinder list response as mutable, @Keep-annotated properties.
 * Scalar fields default to empty strings or zero, while tags and photos default to null and may
 * also hold null elements.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.tinder

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Tinder  {


    @Keep
    var name: String = ""

    @Keep
    var iconUrl: String = ""

    @Keep
    var age: Int = 0

    @Keep
    var sex: Int = 0

    @Keep
    var city: String = ""

    @Keep
    var tags: MutableList<String?>? = null

    @Keep
    var sign: String = ""

    @Keep
    var photos: MutableList<String?>? = null

    @Keep
    var uid: String = ""

    @Keep
    var isAi: Int = 0

    override fun toString(): String {
        return "${Tinder::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
