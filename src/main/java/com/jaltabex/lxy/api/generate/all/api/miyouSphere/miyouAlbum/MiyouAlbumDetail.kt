/*
 * Mutable holder for the album detail in ApiMiyouAlbumDetail's Response: text, integer price and
 * discount values, counts and a MiyouAlbumRes list.
 */
package com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MiyouAlbumDetail {
    @Keep
    var albumId: String = ""

    @Keep
    var desc: String = ""

    @Keep
    var discount: Int = 0

    @Keep
    var discountPrice: Int = 0

    @Keep
    var miyouDiscount: Int = 0

    @Keep
    var miyouPrice: Int = 0

    @Keep
    var name: String = ""

    @Keep
    var powerPrice: Int = 0

    @Keep
    var previewSeconds: Int = 0

    @Keep
    var resCount: Int = 0

    /**
     * Null until set; resCount is stored separately, not computed from it.
     */
    @Keep
    var resList: List<MiyouAlbumRes>? = null

    override fun toString() = "${MiyouAlbumDetail::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
