/*
 * Copies the fields of a fetched Box into a new Box subclass that also carries a toast title and
 * text.
 */
package com.jaltabex.lxy.tbox.bean

import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.Box

class TBoxItem(box: Box, var toastTitle: String, var toastText: String): Box() {

    init {
        boxId = box.boxId
        name = box.name
        index = box.index
        stars = box.stars
        expireTime = box.expireTime
        iconUrl = box.iconUrl
        text = box.text
    }

}
