/*
 * Mutable holder for one album entry, as listed by ApiMiyouAlbumList, with ids, cover URLs, text,
 * counts and integer codes defaulting to empty or zero.
 */
package com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MiyouAlbum {
    @Keep
    var albumId: String = ""

    @Keep
    var coverBackUrl: String = ""

    @Keep
    var coverFrontUrl: String = ""

    @Keep
    var desc: String = ""

    @Keep
    var isNew: Int = 0

    @Keep
    var name: String = ""

    @Keep
    var resCount: Int = 0

    @Keep
    var resType: Int = 0

    @Keep
    var status: Int = 0

    @Keep
    var videoDuration: Int = 0

    override fun toString() = "${MiyouAlbum::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
