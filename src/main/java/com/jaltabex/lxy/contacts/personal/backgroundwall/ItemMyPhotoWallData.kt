/*
 * Pairs a PhotoWall with a checked flag for one list row, and converts the API PhotoWall model
 * into the local PhotoWall type.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import androidx.annotation.Keep
import com.jaltabex.lxy.contact.bean.PhotoWall
import com.jaltabex.lxy.api.generate.all.api.webuic.user.PhotoWall as ApiPhotoWall

@Keep
data class ItemMyPhotoWallData(
    var photoWall: PhotoWall,
    var checked: Boolean
)

/**
 * Builds a new PhotoWall and copies nine fields one by one, so the result shares no object with
 * the API instance.
 */
fun ApiPhotoWall.parseData(): PhotoWall {
    val wall = PhotoWall()
    wall.id = this.id
    wall.photoName = this.photoName
    wall.photoUrl = this.photoUrl
    wall.configId = this.configId
    wall.sizeType = this.sizeType
    wall.fileType = this.fileType
    wall.customize = this.customize
    wall.riskStatus = this.riskStatus
    wall.createTime = this.createTime
    return wall
}
