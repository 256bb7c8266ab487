/*
 * Declares factories that build Android Intents for the app's screens, such as chat, profile,
 * nearby, scanning, groups, sharing and AI companion pages. They only return the Intents without
 * starting them, so callers decide how to launch. Many parameters have defaults, so callers can
 * leave out source, tab or return flags.
 */
package com.jaltabex.lxy.router

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.IManager
import com.jaltabex.lxy.mediapick.MediaItem
import org.json.JSONException
import org.json.JSONObject

interface IIntentHandler : IManager {
    /**
     * Builds the chat Intent opened from a new-message notification; from, extension and packetMid
     * may be null.
     */
    fun notifyMsgToChatterIntent(
        chatType: Int,
        from: String?,
        extension: String?,
        packetMid: String?,
        threadBizType: Int,
    ): Intent

    fun notifySendFailToChatterIntent(isChat: Boolean, chatId: String?, bizType: Int): Intent
    fun avatarPreviewActivityIntent(url: String?, source: String? = null): Intent
    fun notifyRequestUserDetailIntent(item: ContactInfoItem, requestId: String?, isAccept: Boolean): Intent
    fun notifyUserDetailIntent(item: ContactInfoItem, autoAdd: Boolean = false): Intent
    fun userVisitorIntentPlanB(uid: String, source: Int): Intent
    fun getUserVisitIntent(uid: String, source: Int): Intent
    fun getNearbyRadarIntent(from: Int = 0, return2Main: Boolean = false): Intent
    fun getPhoneContactIntent(from: String?): Intent
    /**
     * tabIndex defaults to an empty string, not null, so leaving it out and passing null are
     * different calls.
     */
    fun getMainTabIntent(tabIndex: String? = ""): Intent
    fun getScanIntent(): Intent
    fun getCircleFindIntent(from: Int?): Intent
    fun getFaceToFaceInitIntent(from: Int = 0): Intent
    /**
     * fromScan defaults to false unless the caller passes it.
     */
    fun getQRCodeIntent(code: String, fromScan: Boolean = false): Intent
    fun getShareContactIntent(info: ContactInfoItem): Intent
    fun getSearchUserIntent(): Intent
    fun getSearchContentIntent(): Intent
    fun getAddContactIntent(): Intent
    fun getGroupInitIntent(): Intent
    fun getServiceAccountDetailIntent(info: ContactInfoItem): Intent
    fun getBackPortalIntent(): Intent
    fun getGroupListIntent(isSaveGroup: Boolean, isGroupEntry: Boolean): Intent
    fun getWantMeetIntent(from: Int, return2Main: Boolean = false): Intent
    /**
     * Four Boolean flags set how the photo is shown; recommendId and recommendFileType may be
     * null.
     */
    fun getPreviewPhotoWallIntent(
        imgPath: String,
        isRecommend: Boolean,
        isFullScreen: Boolean,
        canSwitch: Boolean,
        canZoom: Boolean,
        recommendId: Long?,
        recommendFileType: String?
    ): Intent

    fun getRecommendPhotoWallIntent(source: String? = null): Intent
    fun getEditProfileIntent(): Intent
    fun getImproveProfileToNearbyIntent(
        from: Int,
        return2Main: Boolean
    ): Intent

    fun notifyToInitActivity(
        extension: String?,
        message: String?,
        packetMid: String?,
        packetMimeType: Int,
        chatItemId: String? = null
    ): Intent

    fun getNearbyIntent(from: Int = 0, return2Main: Boolean = false): Intent
    /**
     * sourceType has no default and must always be given, while tabIndex defaults to 0 and intent
     * to a new empty Intent.
     */
    fun mainAddTabActivityIntent(tabIndex: Int = 0, sourceType: Int, intent: Intent = Intent()): Intent
    fun getMayKnownIntent(): Intent
    /** The feedback page on the enhanced (may know) contact recommendations. */
    fun getEnhancedRecommendFeedbackIntent(): Intent

    @Throws(JSONException::class)
    fun forwardImageMessageIntent(uri: Uri, source: JSONObject? = null): Intent
    fun getNewContactIntent(): Intent
    fun getInviteContactIntent(smsMessage: String): Intent
    fun notifyToMomentsTab(uid: String?, packetMid: String?): Intent
    fun getStoryShareIntent(mediaItem: MediaItem): Intent
    fun getStrollShareIntent(mediaItem: MediaItem): Intent

    fun notifyContactReadyToChatterIntent(
        chatType: Int,
        from: String?,
        bizType: Int,
        threadBizType: Int
    ): Intent

    fun chatGiftWallIntent(aiUid: String, from: String): Intent
    /**
     * initPage defaults to "init_page_memorial", so callers pass it only to start on a different
     * page.
     */
    fun aiIntimateIntent(aiUid: String, initPage: String = "init_page_memorial", source: String): Intent

    fun chatGuardIntent(aiUid: String, from: String): Intent

    /**
     * data is typed Parcelable, the kind of object an Intent can carry.
     */
    fun aiGiftPopIntent(aiUid: String, type: Int, data: Parcelable): Intent
}
