/*
 * Holds one call participant's identity, media flags and render state as a plain mutable record,
 * built from a VideoCallUserManager.UserAttribute by parseGroupItem; equality and hashing look at
 * uid alone, so list and set lookups find a participant however its other fields have changed.
 */
package com.jaltabex.lxy.voip

import androidx.annotation.Keep

import com.media.nextrtcsdk.common.RtcVideoResolutionInfo
import com.media.nextrtcsdk.roomchat.VideoCallUserAttribute

@Keep
class GroupItemData {
    /**
     * -1 marks an id that is not yet set; parseGroupItem overwrites both ids.
     */
    var uid = -1L
    var rtcId = -1L
    var feedId: String? = null
    var nickname: String? = null
    var avatar: String? = null
    var mute = 0
    var camera = 0
    var status: VideoCallUserAttribute.STATUS = VideoCallUserAttribute.STATUS.disable_gone
    var resolutionInfo: RtcVideoResolutionInfo? = null
    var userType: VideoCallUserAttribute.USERTYPE = VideoCallUserAttribute.USERTYPE.others
    var voiceDec: Boolean = false

    companion object {
        /**
         * Copies every field from userAttribute.attribute into a new instance, except
         * resolutionInfo, which comes from the outer userAttribute.
         */
        fun parseGroupItem(userAttribute: VideoCallUserManager.UserAttribute): GroupItemData {
            val groupItem = GroupItemData()
            groupItem.apply {
                uid = userAttribute.attribute.userid
                rtcId = userAttribute.attribute.rtcid
                feedId = userAttribute.attribute.feedid
                nickname = userAttribute.attribute.userName
                avatar = userAttribute.attribute.iconUrl
                mute = userAttribute.attribute.mute
                camera = userAttribute.attribute.cameraon
                status = userAttribute.attribute.status
                userType = userAttribute.attribute.usertype
                voiceDec = userAttribute.attribute.voiceDec
                resolutionInfo = userAttribute.resolutionInfo
            }
            return groupItem
        }
    }

    /**
     * Two items with the same uid are equal even if their mute, camera or status values differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GroupItemData
        if (uid != other.uid) return false
        return true
    }

    override fun hashCode(): Int {
        return uid.hashCode()
    }
}
