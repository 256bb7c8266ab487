/*
 * An open image entry holding a file type and thumbnail URL.
 */
package com.jaltabex.lxy.contact.bean

import androidx.annotation.Keep

@Keep
open class FeedsImage {

    @Keep
    var fileType = 0

    @Keep
    var thumbUrl = ""
}
