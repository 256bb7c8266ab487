/*
 * JSON shape of the recommended user nested in the pushed extension data.
 */
package com.jaltabex.lxy.contacts.contactalert

import androidx.annotation.Keep

@Keep
class QualityUser {


    var uid = ""

    var headIconUrl = ""

    var nickname = ""

    var sex = 0

    var tags: List<UserTag>? = null

    var md5Phone = ""

    var ext = ""
}
