/*
 * Builds explicit Intents for the app's screens: each method picks a target activity and attaches
 * extras under string keys that the receiving activity reads. No method here starts an activity;
 * the caller launches the returned Intent. Most builders create a fresh Intent from the
 * application context and need no state. A few read shared state before choosing a target or a
 * flag: the cached contact for the current account, per-user preferences, A/B config and whether
 * the app is in the background. The notification builders choose a contact or a group chat by
 * which item type they place under chat_item.
 */
package com.jaltabex.lxy.appkit.router

import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import android.text.TextUtils

import com.jaltabex.lxy.ai.gift.ChatGiftActivity
import com.jaltabex.lxy.ai.guard.ChatGuardActivity
import com.jaltabex.lxy.ai.virtual.AiIntimateActivity
import com.jaltabex.lxy.ai.virtual.chatpop.AiChatPopActivity
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.contacts.NewContactActivity
import com.jaltabex.lxy.contacts.addcontact.AddContactActivity
import com.jaltabex.lxy.contacts.improve.ImproveProfileActivity
import com.jaltabex.lxy.contacts.invite.InviteContactActivity
import com.jaltabex.lxy.contacts.personal.PersonalInfoActivity
import com.jaltabex.lxy.contacts.personal.backgroundwall.PreviewPhotoWallActivity
import com.jaltabex.lxy.contacts.personal.backgroundwall.RecommendPhotoWallActivity
import com.jaltabex.lxy.contacts.recommend.MayKnownActivity
import com.jaltabex.lxy.contacts.recommend.EnhancedRecommendFeedbackActivity
import com.jaltabex.lxy.contacts.recommend.PhoneContactActivity
import com.jaltabex.lxy.contacts.recommend.want.WantMeetActivity
import com.jaltabex.lxy.contacts.userdetail.UserDetailActivity
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.database.bean.GroupInfoItem
import com.jaltabex.lxy.imkit.chat.ChatterActivity
import com.jaltabex.lxy.imkit.chat.forward.SendMessageActivity
import com.jaltabex.lxy.imkit.circle.ui.CircleFindActivity
import com.jaltabex.lxy.imkit.facetoface.FaceToFaceActivity
import com.jaltabex.lxy.imkit.groupchat.GroupChatInitActivity
import com.jaltabex.lxy.imkit.groupchat.GroupListActivity
import com.jaltabex.lxy.imkit.search.SearchContentActivity
import com.jaltabex.lxy.imkit.search.SearchUserActivityV2
import com.jaltabex.lxy.imkit.serviceaccount.ServiceAccountDetailActivity
import com.jaltabex.lxy.mediakit.qrcode.ScannerActivity
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.nearby.PeopleNearbyActivity
import com.jaltabex.lxy.nearby.radar.PeopleRadarActivity
import com.jaltabex.lxy.router.IIntentHandler
import com.jaltabex.lxy.settings.QRCodeActivity
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.testkit.BackPortalActivity
import com.jaltabex.lxy.uservisit.NewUserVisitorActivity
import com.jaltabex.lxy.uservisit.UserVisitActivity
import com.jaltabex.main.init.InitActivity
import com.jaltabex.main.maintab.AddTabActionActivity
import com.jaltabex.main.maintab.MainTabsActivity
import com.jaltabex.main.maintab.mine.AvatarPreviewActivity
import com.jaltabex.main.maintab.router.MomentsMainRouter
import com.jaltabex.tk.kernel.core.getAppShared

import org.json.JSONException
import org.json.JSONObject

import unnamed.BizTypeChecker

/**
 * Holds no fields beyond owner, so each call builds an independent Intent and the builders can be
 * called in any order.
 */
class IntentHandler(override val owner: IAppManager) : IIntentHandler {
    override fun onCreate() {

    }

    /**
     * Reuses the caller's Intent rather than creating one, so its existing extras and flags
     * survive. setClass replaces any component already set, and puts under the same two keys
     * overwrite earlier values.
     */
    override fun mainAddTabActivityIntent(tabIndex: Int, sourceType: Int, intent: Intent): Intent {
        intent.setClass(Global.appShared.application, AddTabActionActivity::class.java)
        intent.putExtra("intent_key_tab_index", tabIndex)
        intent.putExtra("intent_key_story_record_from_type", sourceType)
        return intent
    }

    /**
     * All three values travel as String extras; initPage is stored under the init_page_tag key
     * rather than under a key named after the parameter.
     */
    override fun aiIntimateIntent(aiUid: String, initPage: String, source: String): Intent {
        val intent = Intent()
        intent.setClass(getAppShared().application, AiIntimateActivity::class.java)
        intent.putExtra("intent_key_ai_uid", aiUid)
        intent.putExtra("intent_key_page_source", source)
        intent.putExtra("intent_key_init_page_tag", initPage)
        return intent
    }

    /**
     * The Parcelable is stored as-is under intent_key_data_content, next to the Int type under
     * intent_key_data_type. When it is unparcelled, its class must be loadable in the receiving
     * process.
     */
    override fun aiGiftPopIntent(aiUid: String, type: Int, data: Parcelable): Intent {
        val intent = Intent()
        intent.setClass(getAppShared().application, AiChatPopActivity::class.java)
        intent.putExtra("intent_key_ai_uid", aiUid)
        intent.putExtra("intent_key_data_type", type)
        intent.putExtra("intent_key_data_content", data)
        return intent
    }

    /**
     * Uses the same two keys as chatGiftWallIntent; the two builders differ only in the target
     * activity.
     */
    override fun chatGuardIntent(aiUid: String, from: String): Intent {
        val intent = Intent(getAppShared().application, ChatGuardActivity::class.java)
        intent.putExtra("intent_key_ai_uid", aiUid)
        intent.putExtra("intent_key_from_source", from)
        return intent
    }

    override fun chatGiftWallIntent(aiUid: String, from: String): Intent {
        val intent = Intent(getAppShared().application, ChatGiftActivity::class.java)
        intent.putExtra("intent_key_ai_uid", aiUid)
        intent.putExtra("intent_key_from_source", from)
        return intent
    }

    /**
     * An empty uid and a null uid both leave moment_from_uid absent. packetMid is put
     * unconditionally, so a null mid still creates the key with a null value.
     */
    override fun notifyToMomentsTab(uid: String?, packetMid: String?): Intent {
        val intent = MomentsMainRouter.getIntent(
            Global.appShared.application
        )
        if (!TextUtils.isEmpty(uid)) {
            intent.putExtra("moment_from_uid", uid)
        }
        intent.putExtra("moment_from_mid", packetMid)
        return intent
    }

    /**
     * url is put even when null, while source is added only when non-null; an empty source string
     * is still added.
     */
    override fun avatarPreviewActivityIntent(url: String?, source: String?): Intent {
        val intent = Intent(Global.appShared.application, AvatarPreviewActivity::class.java)
        intent.putExtra("intent_key_avatar_url", url)
        source?.let {
            intent.putExtra("intent_key_source", it)
        }
        return intent
    }

    /**
     * The source JSON is nested two levels deep. For example, source {"a":1} yields key_share_ext
     * = {"appMsg":{"source":{"a":1}}}, sent as a string.
     */
    @Throws(JSONException::class)
    override fun forwardImageMessageIntent(
        uri: Uri,
        source: org.json.JSONObject?
    ): Intent {
        val sendIntent = Intent()
        sendIntent.setClass(Global.appShared.application, SendMessageActivity::class.java)
        // The share type is stored as a Byte, so the receiver must read it with a byte getter;
        // reading it as an Int returns the default instead.
        sendIntent.putExtra("key_share_type", 3.toByte())
        // The image Uri goes under the standard platform stream extra, the same key used by system
        // share intents.
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
        source?.let {
            val json = org.json.JSONObject()
            val app = org.json.JSONObject()
            app.put("source", it)
            json.put("appMsg", app)
            sendIntent.putExtra("key_share_ext", json.toString())
        }
        return sendIntent
    }

    /**
     * isChat selects the payload type: true wraps chatId in a ContactInfoItem as uid, false wraps
     * it in a GroupInfoItem as groupId. A null chatId becomes an empty string in both cases.
     */
    override fun notifySendFailToChatterIntent(
        isChat: Boolean,
        chatId: String?,
        bizType: Int
    ): Intent {
        val intent = Intent(Global.appShared.application, ChatterActivity::class.java)
        if (isChat) {
            val contactInfoItem = ContactInfoItem()
            contactInfoItem.uid = chatId ?: ""
            contactInfoItem.bizType = bizType
            //INFO 该业务类型且app在前台时，强制设置chat_need_back_to_main为false
            if (BizTypeChecker.isExclusiveBizType(bizType) && !Global.appManager.lifeStatus.isAppBackground()) {
                // The flag is only ever put as false here. In every other case the key is left
                // absent, so the receiver's default applies, unlike notifyMsgToChatterIntent,
                // which always sets it.
                intent.putExtra("chat_need_back_to_main",
                    false)
            }
            intent.putExtra("chat_item", contactInfoItem)
        } else {
            val groupInfoItem = GroupInfoItem()
            groupInfoItem.groupId = chatId ?: ""
            groupInfoItem.bizType = bizType
            intent.putExtra("chat_item", groupInfoItem)
        }
        // Put after the branch, so both contact and group items carry thread_biz_type.
        intent.putExtra("thread_biz_type", bizType)
        return intent
    }

    /**
     * Only chatType 0 is treated as a one-to-one chat; every other value, including negatives,
     * builds a group item. The group branch sets neither a biz type nor extension. Both branches
     * get chat_from = "notification" and the message mid.
     */
    override fun notifyMsgToChatterIntent(
        chatType: Int,
        from: String?,
        extension: String?,
        packetMid: String?,
        threadBizType: Int
    ): Intent {
        val intent = Intent(Global.appShared.application, ChatterActivity::class.java)
        if (chatType == 0) {
            val contactInfoItem = ContactInfoItem()
            contactInfoItem.bizType = threadBizType
            contactInfoItem.uid = from ?: ""
            intent.putExtra("thread_biz_type", threadBizType)
            // INFO 该业务类型且app在前台时，强制设置chat_need_back_to_main为false
            var needBack2Main = true
            if (BizTypeChecker.isExclusiveBizType(threadBizType) && !Global.appManager.lifeStatus.isAppBackground()) {
                needBack2Main = false
            }
            intent.putExtra("chat_need_back_to_main", needBack2Main)
            // Always false for notification-opened contact chats, set explicitly rather than left
            // to the receiver's default.
            intent.putExtra("chat_back_to_greet", false)
            intent.putExtra("chat_item", contactInfoItem)
            intent.putExtra("extension", extension)
        } else {
            val groupInfoItem = GroupInfoItem()
            groupInfoItem.groupId = from ?: ""
            intent.putExtra("chat_item", groupInfoItem)
        }
        intent.putExtra("chat_from", "notification")
        intent.putExtra("chat_notification_mid", packetMid)
        return intent
    }

    /**
     * Two biz values are kept apart: bizType goes into the ContactInfoItem and drives the
     * exclusivity check, while threadBizType goes only into the thread_biz_type extra. The group
     * branch sets neither.
     */
    override fun notifyContactReadyToChatterIntent(
        chatType: Int,
        from: String?,
        bizType: Int,
        threadBizType: Int
    ): Intent {
        val intent = Intent(Global.appShared.application, ChatterActivity::class.java)
        if (chatType == 0) {
            val contactInfoItem = ContactInfoItem()
            contactInfoItem.uid = from ?: ""
            contactInfoItem.bizType = bizType
            //INFO 该业务类型且app在前台时，强制设置chat_need_back_to_main为false
            if (BizTypeChecker.isExclusiveBizType(bizType) && !Global.appManager.lifeStatus.isAppBackground()) {
                intent.putExtra("chat_need_back_to_main",
                    false)
            }
            intent.putExtra("thread_biz_type", threadBizType)
            intent.putExtra("chat_item", contactInfoItem)
        } else {
            val groupInfoItem = GroupInfoItem()
            groupInfoItem.groupId = from ?: ""
            intent.putExtra("chat_item", groupInfoItem)
        }
        return intent
    }

    /**
     * Sends push payloads through the startup activity instead of a chat screen. key_from_push =
     * true marks the launch origin, and the null string arguments are stored as null-valued
     * extras.
     */
    override fun notifyToInitActivity(
        extension: String?,
        message: String?,
        packetMid: String?,
        packetMimeType: Int,
        chatItemId: String?
    ): Intent {
        val intent = Intent(Global.appShared.application, InitActivity::class.java)
        intent.putExtra("key_push_extension", extension)
        intent.putExtra("key_push_param", message)
        intent.putExtra("key_from_push", true)
        intent.putExtra("key_push_mid", packetMid)
        intent.putExtra("key_push_chatitem_id", chatItemId)
        intent.putExtra("key_mime_type", packetMimeType)
        return intent
    }

    /**
     * key_from 6 separates this entry from notifyUserDetailIntent, which uses 7.
     * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
     * CLEAR_TOP clears anything stacked above an existing UserDetailActivity in that task.
     */
    override fun notifyRequestUserDetailIntent(
        item: ContactInfoItem,
        requestId: String?,
        isAccept: Boolean
    ): Intent {
        val intent = Intent(Global.appShared.application, UserDetailActivity::class.java)
        intent.putExtra("key_user_item_info", item)
        intent.putExtra("key_from", 6)
        intent.putExtra("launch_from_notification", true)
        intent.putExtra("need_check_maintab_exist", true)
        // addFlags ORs these flags in, so it would keep any flags set earlier rather than replace
        // them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("rid", requestId)
        intent.putExtra("isAccept", isAccept)
        return intent
    }

    /**
     * Same launch setup as notifyRequestUserDetailIntent, but with key_from 7 and an autoAdd
     * boolean instead of a request id.
     */
    override fun notifyUserDetailIntent(item: ContactInfoItem, autoAdd: Boolean): Intent {
        val intent = Intent(Global.appShared.application, UserDetailActivity::class.java)
        intent.putExtra("key_user_item_info", item)
        intent.putExtra("key_from", 7)
        intent.putExtra("launch_from_notification", true)
        intent.putExtra("need_check_maintab_exist", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("autoAdd", autoAdd)
        return intent
    }

    override fun getAddContactIntent(): Intent {
        return Intent(getAppShared().application, AddContactActivity::class.java)
    }

    override fun getNewContactIntent(): Intent {
        return Intent(getAppShared().application, NewContactActivity::class.java)
    }

    override fun getSearchContentIntent(): Intent {
        return Intent(getAppShared().application, SearchContentActivity::class.java)
    }

    override fun getSearchUserIntent(): Intent {
        return Intent(getAppShared().application, SearchUserActivityV2::class.java)
    }

    /**
     * A null source falls back to 101. For example, getCircleFindIntent(null) puts fromtype = 101,
     * and getCircleFindIntent(5) puts 5.
     */
    override fun getCircleFindIntent(from: Int?): Intent {
        val intent = Intent()
        intent.putExtra("fromtype", from ?: 101)
        intent.setClass(getAppShared().application, CircleFindActivity::class.java)
        return intent
    }

    /**
     * Sends the user to ImproveProfileActivity instead of PeopleNearbyActivity when the profile
     * needs work. If no contact is cached for the account uid, the check is skipped and the nearby
     * screen opens directly.
     */
    override fun getNearbyIntent(from: Int, return2Main: Boolean): Intent {
        val intent = Intent()
        val contactInfoItem =
            getAppManager().contact.getContactFromCache(getAppManager().account.accountUid)
        var showOnboarding = false
        if (contactInfoItem != null) {
                // The new-user window in hours comes from remote nearby config; new users skip the
                // avatar and signature checks.
                val isNewUser = contactInfoItem.isNewUser(getAppManager()
                    .config.dhidConfig.config.nearbyConfig.profileNewUserHours)
                // A missing big icon URL counts as a default avatar, as does one whose path
                // contains the default avatar segment.
                val hasDefaultAvatar = contactInfoItem.bigIconURL == null ||
                        contactInfoItem.bigIconURL?.contains("avatar/u/c/default") == true
                // Both preference keys end with the user uid, so the sign prompt record and the
                // stored gender are kept per user.
                val nearbysigned = SPUtil.getBoolean(SPUtil.SCENE.NEARBY, "nearby_sign_showed${getAppManager().user.uid}", false)
                val updateGender = SPUtil.getInt(SPUtil.SCENE.NEARBY, "improve_update_sex${getAppManager().user.uid}", -1)
                // Triggers only when a gender was stored (value ≥ 0) and it differs from the
                // cached one. For example, stored 0 against cached gender 1 gives true; no stored
                // value (-1) gives false.
                val forceUpdateSex = updateGender>=0&&(contactInfoItem.gender != updateGender)
            // Example: gender 1, no stored gender, past the new-user window, a custom avatar, an
            // empty signature and the sign prompt not yet shown gives true. The same profile
            // within the new-user window gives false, so the nearby screen opens.
            showOnboarding = forceUpdateSex||contactInfoItem.gender==-1||(!isNewUser && (hasDefaultAvatar || (contactInfoItem.signature.isNullOrEmpty()&&!nearbysigned) ))
            if (showOnboarding){
                    intent.setClass(getAppShared().application, ImproveProfileActivity::class.java)
                    // key_biz 0 marks the nearby entry; getWantMeetIntent uses 1 for the same
                    // screen.
                    intent.putExtra("key_biz", 0)
                    intent.putExtra("extra_force_update_sex", forceUpdateSex)
            }
        }
        // Fallback target when onboarding is not needed. key_from and need_check_maintab_exist are
        // added whichever activity was chosen.
        if (!showOnboarding)
            intent.setClass(getAppShared().application, PeopleNearbyActivity::class.java)
        intent.putExtra("key_from", from)
        intent.putExtra("need_check_maintab_exist", return2Main)
        return intent
    }

    /**
     * Carries the same two extras as getNearbyIntent but always targets the radar screen, with no
     * profile check.
     */
    override fun getNearbyRadarIntent(from: Int, return2Main: Boolean): Intent {
        val intent = Intent()
        intent.setClass(getAppShared().application, PeopleRadarActivity::class.java)
        intent.putExtra("key_from", from)
        intent.putExtra("need_check_maintab_exist", return2Main)
        return intent
    }

    /**
     * Stores the uid under intent_key_uid, while getUserVisitIntent uses EXTRA_UID; both use
     * EXTRA_SOURCE for the source.
     */
    override fun userVisitorIntentPlanB(uid: String, source: Int): Intent {
        val intent = Intent(getAppShared().application, NewUserVisitorActivity::class.java)
        intent.putExtra("intent_key_uid", uid)
        intent.putExtra("EXTRA_SOURCE", source)
        return intent
    }

    override fun getUserVisitIntent(uid: String, source: Int): Intent {
        val intent = Intent(getAppShared().application, UserVisitActivity::class.java)
        intent.putExtra("EXTRA_UID", uid)
        intent.putExtra("EXTRA_SOURCE", source)
        return intent
    }

    /**
     * The tab position travels as a String extra, so it must be read back as a string. Null and
     * empty values leave it absent.
     */
    override fun getMainTabIntent(tabIndex: String?): Intent {
        val intent = Intent(getAppShared().application, MainTabsActivity::class.java)
        if (!tabIndex.isNullOrEmpty()) {
            intent.putExtra("extra_main_tab_position", tabIndex)
        }
        return intent
    }

    /**
     * The from marker is present only for scans; otherwise the key is absent rather than set to
     * another value.
     */
    override fun getQRCodeIntent(code: String, fromScan: Boolean): Intent {
        val intent = Intent(Global.appShared.application, QRCodeActivity::class.java)
        if (fromScan) {
            intent.putExtra("from", "scanner")
        }
        intent.putExtra("code", code)
        return intent
    }

    override fun getScanIntent(): Intent {
        return Intent(getAppShared().application, ScannerActivity::class.java)
    }

    /**
     * Only null is skipped, so an empty from string is still stored.
     */
    override fun getPhoneContactIntent(from: String?): Intent {
        val intent = Intent()
        if (from != null) {
            intent.putExtra("upload_contact_from", from)
        }
        intent.setClass(getAppShared().application, PhoneContactActivity::class.java)
        return intent
    }

    override fun getMayKnownIntent(): Intent {
        return Intent(getAppShared().application, MayKnownActivity::class.java)
    }

    override fun getEnhancedRecommendFeedbackIntent(): Intent {
        return Intent(getAppShared().application, EnhancedRecommendFeedbackActivity::class.java)
    }

    override fun getInviteContactIntent(smsMessage: String): Intent {
        val intent = Intent(getAppShared().application, InviteContactActivity::class.java)
        intent.putExtra("sms_message", smsMessage)
        return intent
    }

    override fun getServiceAccountDetailIntent(info: ContactInfoItem): Intent {
        val intent = Intent(getAppShared().application, ServiceAccountDetailActivity::class.java)
        intent.putExtra("key_contact_info", info)
        return intent
    }

    override fun getEditProfileIntent(): Intent {
        return Intent(getAppShared().application, PersonalInfoActivity::class.java)
    }

    /**
     * Uses a blank check, so a whitespace-only source is omitted as well as null or empty ones.
     */
    override fun getRecommendPhotoWallIntent(source: String?): Intent {
        val intent = Intent(getAppShared().application, RecommendPhotoWallActivity::class.java)
        if (!source.isNullOrBlank()) {
            intent.putExtra("source", source)
        }
        return intent
    }

    /**
     * The five required values are always put. recommendId is stored as a Long only when non-null,
     * so the receiver can tell a missing id apart by the key's absence. For example, a null id
     * with file type "jpg" adds only key_recommend_file_type.
     */
    override fun getPreviewPhotoWallIntent(
        imgPath: String,
        isRecommend: Boolean,
        isFullScreen: Boolean,
        canSwitch: Boolean,
        canZoom: Boolean,
        recommendId: Long?,
        recommendFileType: String?
    ): Intent {
        val intent = Intent(getAppShared().application, PreviewPhotoWallActivity::class.java)
        intent.putExtra("key_img_path", imgPath)
        intent.putExtra("key_is_recommend", isRecommend)
        intent.putExtra("key_is_full_screen", isFullScreen)
        intent.putExtra("key_can_switch", canSwitch)
        intent.putExtra("key_can_zoom", canZoom)
        recommendId?.let {
            intent.putExtra("key_recommend_id", it)
        }
        recommendFileType?.let {
            intent.putExtra("key_recommend_file_type", it)
        }
        return intent
    }

    /**
     * Targets the same send screen as image forwarding, but passes a contact under
     * extra_share_contact with extra_from 1.
     */
    override fun getShareContactIntent(info: ContactInfoItem): Intent {
        val intent = Intent(getAppShared().application, SendMessageActivity::class.java)
        intent.putExtra("extra_share_contact", info)
        intent.putExtra("extra_from", 1)
        return intent
    }

    override fun getGroupInitIntent(): Intent {
        return Intent(getAppShared().application, GroupChatInitActivity::class.java)
    }

    /**
     * Matches getNearbyIntent's fallback path exactly, skipping every onboarding check.
     */
    override fun getImproveProfileToNearbyIntent(from: Int, return2Main: Boolean): Intent {
        val intent = Intent()
        intent.setClass(getAppShared().application, PeopleNearbyActivity::class.java)
        intent.putExtra("key_from", from)
        intent.putExtra("need_check_maintab_exist", return2Main)
        return intent
    }

    /**
     * Profile onboarding is considered only when the A/B value improveProfile is 2 or 3; any other
     * value always opens WantMeetActivity.
     */
    override fun getWantMeetIntent(from: Int, return2Main: Boolean): Intent {
        val intent = Intent()
        var showOnboarding = false
        val improveProfile = getAppManager().sync.config.abConfig.improveProfile
        if (improveProfile == 2 || improveProfile == 3) {
            val contactInfoItem =
                getAppManager().contact.getContactFromCache(getAppManager().account.accountUid)
            if (contactInfoItem != null){
                // Unlike getNearbyIntent, only the gender conditions count here; avatar, signature
                // and new-user age are not checked. For example, gender -1 with improveProfile 3
                // opens ImproveProfileActivity with key_biz 1.
                val updateGender = SPUtil.getInt(SPUtil.SCENE.NEARBY, "improve_update_sex${getAppManager().user.uid}", -1)
                val forceUpdateSex = updateGender>=0&&(contactInfoItem.gender != updateGender)
                if (contactInfoItem.gender==-1||forceUpdateSex){
                    intent.setClass(getAppShared().application, ImproveProfileActivity::class.java)
                    intent.putExtra("key_biz", 1)
                    intent.putExtra("extra_force_update_sex", forceUpdateSex)
                    showOnboarding=true
                }
            }
        }
        // Same fallback pattern as getNearbyIntent: the default target is set only when onboarding
        // did not claim the Intent.
        if (!showOnboarding)
            intent.setClass(getAppShared().application, WantMeetActivity::class.java)
        intent.putExtra("key_from", from)
        intent.putExtra("need_check_maintab_exist", return2Main)
        return intent
    }

    override fun getFaceToFaceInitIntent(from: Int): Intent {
        return Intent(getAppShared().application, FaceToFaceActivity::class.java)
    }

    /**
     * Share mode 4 distinguishes story media from stroll media, which uses mode 6 on the same
     * screen.
     */
    override fun getStoryShareIntent(mediaItem: MediaItem): Intent {
        val intent = Intent(getAppShared().application, SendMessageActivity::class.java)
        intent.putExtra("key_share_mode", 4)
        intent.putExtra("extra_key_share_media", mediaItem)
        return intent
    }

    override fun getStrollShareIntent(mediaItem: MediaItem): Intent {
        val intent = Intent(getAppShared().application, SendMessageActivity::class.java)
        intent.putExtra("key_share_mode", 6)
        intent.putExtra("extra_key_share_media", mediaItem)
        // Only the stroll share sets extra_is_show_ai, always to true.
        intent.putExtra("extra_is_show_ai", true)
        return intent
    }

    /**
     * Both booleans are always written, so the receiver sees explicit false values rather than
     * absent keys.
     */
    override fun getGroupListIntent(isSaveGroup: Boolean, isGroupEntry: Boolean): Intent {
        val intent = Intent(getAppShared().application, GroupListActivity::class.java)
        intent.putExtra("extra_save", isSaveGroup)
        intent.putExtra("group_entry", isGroupEntry)
        return intent
    }

    override fun getBackPortalIntent(): Intent {
        return Intent(getAppShared().application, BackPortalActivity::class.java)
    }

}
