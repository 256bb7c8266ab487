/*
 * Mutable holder for one resource in MiyouAlbumDetail.resList: id, cover and resource URLs,
 * integer width, height and type, all empty or zero by default.
 */
package com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MiyouAlbumRes {
    @Keep
    var coverUrl: String = ""

    @Keep
    var height: Int = 0

    @Keep
    var resId: String = ""

    @Keep
    var resUrl: String = ""

    @Keep
    var type: Int = 0

    @Keep
    var width: Int = 0

    override fun toString() = "${MiyouAlbumRes::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
