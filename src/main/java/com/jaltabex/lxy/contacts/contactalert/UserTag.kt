/*
 * JSON tag entry whose key picks the chip style and whose name gives its text.
 */
package com.jaltabex.lxy.contacts.contactalert

import androidx.annotation.Keep

@Keep
class UserTag {

    var key = ""
    var name = ""
}
