/*
 * Pairs a Box, which must be set before it is read, with two texts that default to empty.
 */
package com.jaltabex.lxy.nearby.bean

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.Box

@Keep
class BoxItem {
    lateinit var box:Box
    var toastTitle:String = ""
    var toastText:String = ""
}
