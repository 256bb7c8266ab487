/*
 * Declares the read-only A/B switches that callers query. Values are booleans, ints, group-value
 * strings and a report-settings map. A few functions let the implementation compute a result
 * instead of storing it. There are no setters, so whichever implementation is supplied fixes every
 * value.
 */
package com.jaltabex.lxy.sync.config

import androidx.annotation.Keep

/**
 * Keep stops the code shrinker from removing or renaming this interface and its members.
 */
@Keep
interface IAbConfig {

    val aiChatBackgroundEnable: Boolean
    val aiChatGiftExposedUserLimited: Int
    val vipDualPath: Boolean

    /**
     * A function rather than a property, so an implementation may derive the result on each call.
     */
    fun aiChatGiftExposedEnable(): Boolean
    val aiMarkEnable: Boolean

    val contactTabWantMeetAB: String

    /** 是否开启AI find 2.0期  */
    val aiFindFriendEnableV2: String

    /** 是否开启陌生人打招呼  */
    val contactGreetLabel: String

    /** aiCreatorabc 组ab*/
    val aiCreatorAB: String
    val aiTag: String
    /**
     * Values are typed Any, so readers must check or cast each entry themselves.
     */
    val reportConfig: Map<String, Any>

    /** 是否开启微信分享功能  */
    val wxShareEnable: Boolean

    /** 是否禁用访客列表入口  */
    val disableTaVisitor: Boolean

    /** 是否开启自动补充个人资料  */
    val improveProfile: Int

    /** 1：Android端文件大小超过xx MB，则直接上传文件，不限制文件链接 0：默认：xxMB，只能上传链接  */
    val fileUploadEnable: Boolean
    val strollMsgEnable: Boolean
    val strollEntranceAB: String
    val miyouSphereAB3: String
    val linZhuEnable: Boolean
    fun miyouSphereEnable(): Boolean
    fun miyouSphereHideSubscribeEntry(): Boolean
    fun miyouSphereEntryNewStyleEnable(): Boolean
    fun strollEnable(): Boolean
    val groupPhotoScene: String
    val ktorRequestEnable: Boolean
    val audio2Text : String
}
