/*
 * Holds one recommended wall photo; fileType gif or webp, compared in lowercase, counts as a
 * dynamic image, and sizeType 1 as full screen.
 */
package com.jaltabex.lxy.contacts.personal.backgroundwall

import androidx.annotation.Keep

@Keep
data class ItemRecommendPhotoWallData(
    var id: Long,
    var photoName: String,
    var photoUrl: String,
    var sizeType: Int,
    var fileType: String
) {

    // 是否动态图
    fun isDynamicImg() = "gif" == fileType.lowercase()
            || "webp" == fileType.lowercase()

    // sizeType=1:全屏
    fun isFullScreen() = sizeType == 1
}
