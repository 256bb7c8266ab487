/*
 * Chooses a moments background photo from a photo wall list and decides whether to show a prompt
 * when no photo is usable.
 */
package com.jaltabex.lxy.moments

import com.jaltabex.lxy.contact.bean.PhotoWall

object MomentsBackgroundResolver {
    /**
     * A null or empty list yields null. Walls with riskStatus 2 or a blank URL are skipped, so
     * [2/"a", 0/"b"] gives "b".
     */
    fun resolvePhotoWall(photoWalls: List<PhotoWall>?): PhotoWall? {
        return photoWalls
            ?.firstOrNull { wall ->
                wall.riskStatus != 2 && wall.photoUrl.isNotBlank()
            }
    }

    fun resolvePhotoUrl(photoWalls: List<PhotoWall>?): String? {
        return resolvePhotoWall(photoWalls)?.photoUrl
    }

    fun shouldShowPrompt(photoUrl: String?): Boolean {
        return photoUrl.isNullOrBlank()
    }
}
