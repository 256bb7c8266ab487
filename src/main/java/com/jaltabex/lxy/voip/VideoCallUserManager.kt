/*
 * Keeps one process-wide list of call participants and merges two feeds into it: room snapshots
 * from the RTC SDK (Roominfo) and group-member lists (VoipV1UserExtension). Each feed is turned
 * into UserAttribute entries keyed by uid. An entry is then either appended or merged field by
 * field into the existing one, so these paths never leave two entries with the same uid. SDK
 * events that carry only an rtcId (camera, mute, feed, resolution, voice detection, leaving) find
 * entries by the rtcid that the room snapshot fills in. Every public method locks on userList, but
 * callers get back the same UserAttribute objects, so they can still change them.
 */
package com.jaltabex.lxy.voip

import com.media.nextrtcsdk.common.JsonTool
import com.media.nextrtcsdk.common.NRS_RTCParameters
import com.media.nextrtcsdk.common.RtcVideoResolutionInfo
import com.media.nextrtcsdk.roomchat.VideoCallUserAttribute
import com.media.nextrtcsdk.roomchat.roominfo.Roominfo
import com.media.nextrtcsdk.roomchat.roominfo.Userinfo
import com.jaltabex.tk.kernel.jvm.Logger

/**
 * 视频通话用户管理
 */
object VideoCallUserManager {
    private val TAG = VideoCallUserManager::class.java.simpleName

    /**
     * Its own monitor is the single lock for this object; creatorUid is also written only while it
     * is held.
     */
    private val userList = ArrayList<UserAttribute>()

    /**
     * Written by updateUserInfo(Roominfo, ...) and reset to null by clear, both under the userList
     * lock.
     */
    private var creatorUid: Long? = null

    class UserAttribute {
        var uid: Long = 0
        var needDisplay: Boolean = false
        var resolutionInfo: RtcVideoResolutionInfo? = null
        /**
         * Both converters set this before an entry reaches userList; the rtcId lookups read it on
         * every entry, so an entry without it would throw UninitializedPropertyAccessException.
         */
        lateinit var attribute: VideoCallUserAttribute

        /**
         * Only uid takes part, so userList.contains(attr) in the merge methods finds the existing
         * entry for a user even when every other field differs.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (javaClass != other?.javaClass) return false

            other as UserAttribute

            return uid == other.uid
        }

        /**
         * Hashes uid alone to stay consistent with equals.
         */
        override fun hashCode(): Int {
            return uid.hashCode()
        }

        /**
         * 是否是自己
         */
        fun isSelf():Boolean{
            // Reads the SDK's current local user id on each call, so the answer follows any change
            // to that id.
            return NRS_RTCParameters.getUserid() == uid
        }

        override fun toString(): String {
            return JsonTool.toJson(this)
        }
    }

    /**
     * Resets the list and creatorUid under one lock, so no reader sees one cleared without the
     * other.
     */
    fun clear() {
        synchronized(userList) {
            userList.clear()
            creatorUid = null
        }
    }

    /**
     * 获取需要显示的用户列表
     */
    fun getDisplayUserList(): ArrayList<UserAttribute> {
        synchronized(userList) {
            // The new list holds the same objects as userList, so changing an entry changes the
            // manager's state.
            val rets = ArrayList<UserAttribute>()
            for (attr in userList) {
                if (attr.needDisplay)
                    rets.add(attr)
            }
            Logger.info("${TAG}_getDisplayUserList", rets)
            return rets
        }
    }


    /**
     * 根据rtcId 查询用户
     */
    fun getUserForRtcId(rtcId: Long): UserAttribute? {
        synchronized(userList) {
            for (attr in userList) {
                // The first match wins; entries created only from extension lists never have
                // setRtcid called here, so this can match them only through the attribute's
                // default rtcid.
                if (attr.attribute.getRtcid() == rtcId)
                    return attr
            }
            return null
        }
    }

    /**
     * 根据uid查询用户
     */
    fun getUserForUid(uid: Long): UserAttribute? {
        synchronized(userList) {
            for (attr in userList) {
                if (attr.uid == uid)
                    return attr
            }
            return null
        }
    }

    /**
     * 获取用户列表
     */
    fun getUserList(): ArrayList<UserAttribute> {
        synchronized(userList) {
            Logger.info("${TAG}_getUserList", userList)
            // Returns a copy of the list that the lock guards, as getDisplayUserList also returns
            // a new list.
            return ArrayList(userList)
        }
    }

    /**
     * 群成员变化时调用
     */
    fun groupMemberChange(voipUserExtensionList: List<VoipV1UserExtension>) {
        synchronized(userList) {
            // Entries are removed through the iterator; calling userList.remove inside this loop
            // would throw ConcurrentModificationException.
            val it = userList.listIterator()
            while (it.hasNext()) {
                val attr = it.next()
                var find = false
                //查找是否在群成员里
                for (info in voipUserExtensionList) {
                    // Example: stored uids {1,2,3} and incoming {2,3,4}: 1 is removed here, 2 and
                    // 3 are merged below, and 4 is appended.
                    if (info.uid == attr.uid) {
                        find = true
                    }
                }

                //不在群成员里，则移除成员
                if (!find) {
                    // Removal also drops the SDK state held on the entry (rtcid, mute, camera,
                    // feed id).
                    it.remove()
                }
            }
            for (info in voipUserExtensionList) {
                // The converted entry always has needDisplay true and status connecting; only some
                // of its fields are copied onto an existing entry.
                val attr = userExtensionToUserAttribute(info)
                if (userList.contains(attr)) {
                    for (listAttr in userList) {
                        if (listAttr.uid == attr.uid) {
                            //如果存在，则需要更新显示
                            listAttr.needDisplay = true
                            listAttr.attribute.setUserId(attr.attribute.getUserid())
                            attr.attribute.iconUrl?.let {
                                // A null or blank icon or name never overwrites a stored value;
                                // the same rule holds for userName below.
                                if (it.isNotBlank()) listAttr.attribute.iconUrl =
                                    attr.attribute.iconUrl
                            }
                            attr.attribute.userName?.let {
                                if (it.isNotBlank()) listAttr.attribute.userName =
                                    attr.attribute.userName
                            }
                        }
                    }
                } else {
                    //不存在，则添加
                    userList.add(attr)
                }
            }
            Logger.info("${TAG}_groupMemberChange", userList)
        }
    }

    /**
     * 根据rtcid 删除用户
     */
    fun removeUserForRtcId(rtcId: Long) {
        synchronized(userList) {
            // The loop has no break, so the last entry with this rtcid is picked and only that one
            // is removed.
            var remove: UserAttribute? = null
            for (attr in userList) {
                if (attr.attribute.getRtcid() == rtcId)
                    remove = attr
            }
            if (remove != null) {
                // remove uses uid equality, so it drops the first entry with the picked entry's
                // uid.
                userList.remove(remove)
            }
            Logger.info("${TAG}_removeForRtcId", userList)
        }
    }

    /**
     * 根据uid 删除用户
     */
    fun removeUserForUid(uid: Long) {
        synchronized(userList) {
            var remove: UserAttribute? = null
            for (attr in userList) {
                if (attr.uid == uid)
                    remove = attr
            }
            if (remove != null) {
                userList.remove(remove)
            }
            Logger.info("${TAG}_removeForUid", userList)
        }
    }

    fun setCamera(rtcId: Long, openCamera: Boolean) {
        synchronized(userList) {
            for (attr in userList) {
                if (attr.attribute.getRtcid() == rtcId)
                    // Updates every entry with this rtcid, storing 1 or 0.
                    attr.attribute.cameraon = if (openCamera) 1 else 0
            }
        }
    }

    /**
     * 设置FeedId
     */
    fun setFeedId(rtcId: Long, feedId: String?) {
        synchronized(userList) {
            // A null feedId returns with nothing changed; returning from inside synchronized still
            // releases the lock.
            feedId ?: return
            for (attr in userList) {
                if (attr.attribute.getRtcid() == rtcId)
                    attr.attribute.feedid = feedId
            }
        }
    }

    /**
     * 设置静音状态
     */
    fun setMute(rtcId: Long, mute: Boolean) {
        synchronized(userList) {
            for (attr in userList) {
                if (attr.attribute.getRtcid() == rtcId)
                    attr.attribute.mute = if (mute) 1 else 0
            }
        }
    }

    fun setVideoResolutionInfo(rtcId: Long, resolutionInfo: RtcVideoResolutionInfo) {
        synchronized(userList) {
            for (attr in userList) {
                if (attr.attribute.getRtcid() == rtcId)
                    // Stored on the wrapper, not on attribute, so the rtcid merges in
                    // updateUserInfo never touch it.
                    attr.resolutionInfo = resolutionInfo
            }
        }
    }

    fun setVoiceDetect(rtcId: Long, det: Boolean) {
        synchronized(userList) {
            for (attr in userList) {
                if (attr.attribute.getRtcid() == rtcId)
                    attr.attribute.voiceDec = det
            }
        }
    }

    /**
     * Merges an SDK room snapshot; increment is only logged. Entries missing from
     * roomInfo.userlist are kept, unlike in groupMemberChange. New entries start with needDisplay
     * false, so getDisplayUserList skips them until an extension-based method marks them.
     */
    fun updateUserInfo(roomInfo: Roominfo, increment: Boolean) {
        synchronized(userList) {
            //修改创建者id
            creatorUid = roomInfo.initiator_uid
            for (user in roomInfo.userlist) {
                val attr = userInfoToUserAttribute(user)
                if (userList.contains(attr)) {
                    for (listAttr in userList) {
                        if (listAttr.uid == attr.uid) {
                            listAttr.attribute.setUserId(attr.attribute.getUserid())
                            listAttr.attribute.userCId = attr.attribute.userCId
                            listAttr.attribute.setRtcid(attr.attribute.getRtcid())
                            listAttr.attribute.mute = attr.attribute.mute
                            // The server's camera flag is not applied to the local user, so a room
                            // update does not overwrite the local camera state set through
                            // setCamera.
                            if (!listAttr.isSelf()) {
                                listAttr.attribute.cameraon = attr.attribute.cameraon
                            }
                            attr.attribute.iconUrl?.let {
                                if (it.isNotBlank()) listAttr.attribute.iconUrl =
                                    attr.attribute.iconUrl
                            }
                            attr.attribute.userName?.let {
                                if (it.isNotBlank()) listAttr.attribute.userName =
                                    attr.attribute.userName
                            }

                            //更新拓展字段
                            attr.attribute.userextension?.let {
                                if (it.isNotBlank()) listAttr.attribute.userextension =
                                    attr.attribute.userextension
                            }
                            // userInfoToUserAttribute always sets status and usertype, so these
                            // overwrite. A user marked myinviter by an extension update keeps
                            // that marking here.
                            attr.attribute.status?.let {
                                listAttr.attribute.status = attr.attribute.status
                            }
                            attr.attribute.usertype?.let {
                                if (listAttr.attribute.usertype != VideoCallUserAttribute.USERTYPE.myinviter)
                                    listAttr.attribute.usertype = attr.attribute.usertype
                            }
                        }
                    }
                } else {
                    userList.add(attr)
                }
            }
            Logger.info("${TAG}_update(increment=${increment})", userList)
        }
    }

    /**
     * Merges a member list without removing anyone; each listed user that already exists is marked
     * for display.
     */
    fun updateUserInfo(voipUserExtensionList: List<VoipV1UserExtension>) {
        synchronized(userList) {
            for (info in voipUserExtensionList) {
                val attr = userExtensionToUserAttribute(info)
                if (userList.contains(attr)) {
                    for (listAttr in userList) {
                        if (listAttr.uid == attr.uid) {
                            //如果存在，则需要更新显示
                            listAttr.needDisplay = true
                            listAttr.attribute.setUserId(attr.attribute.getUserid())
                            attr.attribute.iconUrl?.let {
                                if (it.isNotBlank()) listAttr.attribute.iconUrl =
                                    attr.attribute.iconUrl
                            }
                            attr.attribute.userName?.let {
                                if (it.isNotBlank()) listAttr.attribute.userName =
                                    attr.attribute.userName
                            }
                            attr.attribute.status?.let {
                                // The converter always produces connecting, so this only
                                // overwrites a non-connected status: an entry the room snapshot
                                // marked connected stays connected.
                                if (listAttr.attribute.status != VideoCallUserAttribute.STATUS.connected)
                                    listAttr.attribute.status = attr.attribute.status
                            }
                            attr.attribute.usertype?.let {
                                // Always overwritten, so this is the path that can set myinviter,
                                // which updateUserInfo(Roominfo, ...) then keeps.
                                listAttr.attribute.usertype = attr.attribute.usertype
                            }
                        }
                    }
                } else {
                    //不存在，则添加
                    userList.add(attr)
                }
            }
            Logger.info("${TAG}_update_userExt", userList)
        }
    }

    private fun parseUserExtension(userInfo: String): VoipV1UserExtension? {
        // The result is read through ?. below, so a null parse leaves iconUrl and userName null.
        return JsonTool.fromJson(userInfo, VoipV1UserExtension::class.java)
    }

    private fun userInfoToUserAttribute(user: Userinfo): UserAttribute {
        val attribute = VideoCallUserAttribute()
        attribute.userCId = user.cid
        attribute.setUserId(user.uid)
        attribute.setRtcid(user.rtcid)
        // When the snapshot gives the local user rtcid 0, the local SDK rtcid is used instead, so
        // rtcId lookups such as setMute and setCamera still find the local user.
        if (user.rtcid == 0L && user.uid == NRS_RTCParameters.getUserid()) {
            //自己的rtcid为0时使用本地rtcid
            attribute.setRtcid(NRS_RTCParameters.getRtcid())
        }
        attribute.mute = user.mute
        attribute.cameraon = user.camera
        val userext = user.userextension
        val userExtension = parseUserExtension(userext)
        attribute.iconUrl = userExtension?.avatar
        attribute.userName = userExtension?.nickname
        attribute.userextension = user.userextension
        // Only 0 means connecting; any other value, such as 1 or -1, means connected.
        if (user.status == 0) {
            attribute.status = VideoCallUserAttribute.STATUS.connecting
        } else {
            attribute.status = VideoCallUserAttribute.STATUS.connected
        }
        attribute.usertype = VideoCallUserAttribute.USERTYPE.others
        // A snapshot yields only myself or others, never myinviter.
        if (NRS_RTCParameters.getUserid() == user.uid) {
            attribute.usertype = VideoCallUserAttribute.USERTYPE.myself
        }
        val ret = UserAttribute()
        // uid is read back from the attribute, so it matches whatever setUserId stored.
        ret.uid = attribute.userid
        ret.attribute = attribute
        return ret
    }

    private fun userExtensionToUserAttribute(user: VoipV1UserExtension): UserAttribute {
        val attribute = VideoCallUserAttribute()
        attribute.setUserId(user.uid)
        attribute.iconUrl = user.avatar
        attribute.userName = user.nickname
        attribute.status =
            VideoCallUserAttribute.STATUS.connecting
        // myself takes precedence, so a local user flagged isInviter is still typed myself.
        attribute.usertype = if (NRS_RTCParameters.getUserid() == user.uid) {
            VideoCallUserAttribute.USERTYPE.myself
        } else if (user.isInviter) {
            VideoCallUserAttribute.USERTYPE.myinviter
        } else {
            VideoCallUserAttribute.USERTYPE.others
        }
        val ret = UserAttribute()
        ret.uid = attribute.userid
        // Entries from member lists are shown at once, unlike entries first added from a room
        // snapshot.
        ret.needDisplay = true
        ret.attribute = attribute
        return ret
    }
}
