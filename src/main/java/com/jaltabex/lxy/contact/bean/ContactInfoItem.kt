/*
 * A parcelable, data-class profile of one contact or chat peer that also serves as a ChatItem,
 * holding server fields plus optional extension data in ext. Display names, avatar, index letter
 * and status flags are computed on read from fallback chains over these fields, and many flags
 * also read the current user, app config or risk state through getAppManager(). The VIP and the AI
 * flags, and the counters, mood fields and background delegate to ext, so they read as zero, empty
 * or false while ext is null.
 */
package com.jaltabex.lxy.contact.bean

import android.text.TextUtils
import androidx.annotation.Keep
import com.jaltabex.lxy.chat.bean.ChatItem
import com.jaltabex.lxy.core.getAppManager
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Keep
@Parcelize
data class ContactInfoItem(
    @get:Keep
    @set:Keep
    @set:JvmName("setUidKt")
    var uid: String = "",
    @get:Keep
    @set:Keep
    @set:JvmName("setExidKt")
    var exid: String = "",
    var account: String? = null,
    var mobile: String? = null,
    var email: String? = null,
    var identifyCode: String? = "",
    var gender: Int = GENDER_NULL,
    var nickName: String? = null,

    var iconURL: String? = null,
    var bigIconURL: String? = null,

    var birthday: String? = null,
    var hobby: String? = null,
    var age: Int = 0,

    var signature: String? = null,
    var remarkName: String? = null,

    var description: String? = null,
    var country: String? = null,
    var province: String? = null,
    var city: String? = null,

    var ext: ContactExtBean? = null,

    var isGroupOwner: Int = 0,
    var groupRemarkName: String? = null,
    var roleType: Int = TYPE_ROLE_MEMBER,

    var roomRemark: String? = null,

    var sourceType: Int = SOURCE_TYPE_UNKNOWN,
    var friendType: Int = 0,

    var requestType: Int = 0,
    var riskLevel: Int = 0,

    var bizType: Int = 0,
    var muteStatus: Int = 0,
    var sessionConfig: Int = 0,
    var accountType: Int = 0,
    var introduction: String? = null,
    var supportConfig: Int = 0,
    var firstPinyin: String? = null,
    var allPinyin: String? = null,
    var remarkFirstPinyin: String? = null,
    var remarkAllPinyin: String? = null,
    var groupRemarkFirstPinyin: String? = null,
    var groupRemarkAllPinyin: String? = null,
    private val nickname: String? = null,
    private val himg: String? = null,
    var userTagList: ArrayList<String>? = null,
    var remarkTel: ArrayList<String>? = null,
    @IgnoredOnParcel
    var photoWallList: ArrayList<PhotoWall>? = null,
    @IgnoredOnParcel
    var feedsImageList: ArrayList<FeedsImage>? = null
) : ChatItem {

    // The codes below are plain Int values compared against sourceType, roleType and gender;
    // nothing in this class checks that a stored value is one of them.
    companion object {
        const val GENDER_MALE = 0
        const val GENDER_FEMALE = 1
        const val GENDER_NULL = -1

        const val SOURCE_TYPE_SEARCH = 0

        /**
         * 二维码，包括群头像，群邀请二维码，好友二维码，个人二维码，群任务二维码
         */
        const val SOURCE_TYPE_SCAN = 1

        const val SOURCE_TYPE_GROUP = 2
        const val SOURCE_TYPE_CONTACT_RECOMMEND = 3

        const val SOURCE_TYPE_AUTO_ADD_CONTACT = 4

        //名片分享消息点击
        const val SOURCE_TYPE_CONTACT_NAME_CARD = 6

        /**
         * 申请信息
         */
        const val SOURCE_TYPE_RECOMMEND = 7

        //误加自动恢复的好友数据
        const val SOURCE_TYPE_SCRATCH = 19

        //雷达点击
        const val SOURCE_TYPE_RADAR = 15

        //面对面
        const val SOURCE_TYPE_FACE_TO_FACE = 16

        //系统推荐添加
        const val SOURCE_TYPE_AUTO_RECOMMEND = 17

        //主动加好友，只是选择批量转发到多个好友，好友列表
        const val SOURCE_TYPE_ACTIVE_FRIENDS = 10

        //点击他图像或聊天图像
        const val SOURCE_TYPE_SINGLE_CHAT = 11

        //点击群聊中的用户
        const val SOURCE_TYPE_GROUP_CHAT = 12

        //主动加好友，但已经是自己好友,群来源，获取好友邀请列表
        const val SOURCE_TYPE_ACTIVE_USER = 18

        //附近的人
        const val SOURCE_TYPE_NEARBY = 14

        /**
         * 好友申请去验证
         */
        const val SOURCE_TYPE_CONTACT_RECOMMEND_NEW = 20

        /**
         * 推送新好友
         */
        const val SOURCE_TYPE_PUSH_CONTACT = 21

        /**
         * 可能认识的人.好友列表
         */
        const val SOURCE_TYPE_PEOPLE_YOU_MAY_KNOW = 22

        /**
         * 反向添加好友，邀请人的信息
         */
        const val SOURCE_TYPE_ADD_INVITER = 23

        /**
         * 附近的人地图上发现的用户
         */
        const val SOURCE_TYPE_MAP_RECOMMEND = 24

        /**
         * 通过圈子来源
         */
        const val SOURCE_TYPE_STORY = 25
        //用户质量分
        const val SOURCE_TYPE_QUALITY_SCORE = 49
        //最近看过我
        const val SOURCE_TYPE_USER_VISIT = 50
        //有缘人
        const val SOURCE_TYPE_WANT_MEET = 51
        //优质用户推荐
        const val SOURCE_TYPE_QUALITY_RECOMMEND = 54
        //代理推荐的设备
        const val SOURCE_TYPE_RECOMMEND_AGENT = 26
        //匹配
        const val SOURCE_TYPE_MATCH = 28
        //随机聊天
        const val SOURCE_TYPE_STROLL = 29
        const val SOURCE_TYPE_PRIVATE_CHAT = 60
        const val SOURCE_TYPE_AI_APPLY = 61
        const val SOURCE_TYPE_AI_FIND_FRIEND = 62

        /**
         * 来源类型：未知
         */
        const val SOURCE_TYPE_UNKNOWN = -1

        //来源二级类型
        const val SOURCE_TYPE_SUBTYPE_DEFAULT = -1

        //聊天点击消息
        const val SOURCE_TYPE_SUBTYPE_GROUP_CHAT_CLICK_MSG = 1

        //群申请，多个提示了是否选择群申请弹窗
        const val SOURCE_TYPE_SUBTYPE_GROUP_CHAT_MULTI_APPLY_DIALOG = 2

        //亲友通讯录预警
        const val SOURCE_TYPE_SUBTYPE_CONTACT_ALERT = 92

        //会话推荐常用联系人
        const val SOURCE_TYPE_SUBTYPE_CONTACT_CHAT_RECOMMEND = 95

        //thread_id，加好友
        const val SOURCE_TYPE_SUBTYPE_THREAD_ADD = 19

        /**
         * 群聊展示成员的身份
         */
        const val TYPE_ROLE_OWNER = 1 // 群主
        const val TYPE_ROLE_ADMIN = 2 // 管理员
        const val TYPE_ROLE_MEMBER = 3 // 普通成员

        /**
         * Index letter returned by getIndexPinyin when no usable pinyin exists.
         */
        private const val UNRECONIZED_INDEX_STRING = "#"
        private const val AI_VIRTUAL_UID_PREFIX: String = "110000"
        @JvmStatic
        fun convertAge(age: String?): Int {
            // Any parse failure falls back to 0, as do null and empty input: "25" gives 25, "abc"
            // gives 0.
            return runCatching {
                if (age.isNullOrEmpty()) 0 else age.toInt()
            }.getOrDefault(0)
        }

        @JvmStatic
        fun isAiVirtualUid(uid: String?): Boolean {
            // A null uid gives false through the == true comparison rather than throwing.
            return uid?.startsWith(AI_VIRTUAL_UID_PREFIX) == true
        }
    }

    // 设置uid，为空时置为空字符串
    fun setUid(uid: String?) {
        this.uid = uid ?: ""
    }

    // 设置exid，为空时置为空字符串
    fun setExid(exid: String?) {
        this.exid = exid ?: ""
    }

    // 获取用于显示的名称，都为空时返回uid
    fun getNameForShow(): String {
        // Fallback order is remark, group remark, nickName, nickname, then uid, so this never
        // returns empty unless uid is empty; chatName uses this form.
        return when {
            !remarkName.isNullOrEmpty() -> remarkName ?: ""
            !groupRemarkName.isNullOrEmpty() -> groupRemarkName ?: ""
            !nickName.isNullOrEmpty() -> nickName ?: ""
            !nickname.isNullOrEmpty() -> nickname ?: ""
            else -> uid
        }
    }

    // 获取用于显示的名称，优先使用备注名
    fun getNameForShow(priorityNickName: String? = null): String {
        // Unlike the no-argument form, a caller-supplied nickname outranks the stored nicknames
        // here, and the final fallback is an empty string, not uid.
        return if (!remarkName.isNullOrEmpty()) {
            remarkName ?: ""
        } else if (!groupRemarkName.isNullOrEmpty()) {
            groupRemarkName ?: ""
        } else if (!priorityNickName.isNullOrEmpty()) {
            priorityNickName
        } else if (!nickName.isNullOrEmpty()) {
            nickName ?: ""
        } else if (!nickname.isNullOrEmpty()) {
            nickname ?: ""
        } else {
            ""
        }
    }

    // 获取群成员用于显示的名称
    fun getGroupMemberNameForShow(): String {
        return if (!groupRemarkName.isNullOrEmpty()) {
            groupRemarkName ?: ""
        } else if (!nickName.isNullOrEmpty()) {
            nickName ?: ""
        } else if (!nickname.isNullOrEmpty()) {
            nickname ?: ""
        } else {
            ""
        }
    }

    fun getNameForNick(): String {
        return if (!nickName.isNullOrEmpty()) {
            nickName ?: ""
        } else if (!nickname.isNullOrEmpty()) {
            nickname ?: ""
        } else {
            ""
        }
    }

    fun getHeadIconURL(): String {
        // Avatar chain: iconURL, then himg, then bigIconURL; bigIconURL is tested only for null,
        // so an empty bigIconURL also yields "".
        return if (!iconURL.isNullOrEmpty()) {
            iconURL ?: ""
        } else if (!himg.isNullOrEmpty()) {
            himg ?: ""
        } else if (bigIconURL != null) {
            bigIconURL ?: ""
        } else {
            ""
        }
    }

    // 判断是否可用
    fun isAvailable(): Boolean {
        return isUidAvailable() || exid.isNotEmpty()
    }

    // 判断uid是否可用
    fun isUidAvailable(): Boolean {
        // A uid of "0" counts as absent, so isAvailable then depends on exid alone.
        return uid.isNotEmpty() && "0" != uid
    }

    /**
     * 判断是否为陌生人
     */
    val isStranger: Boolean
        get() = !isFriend

    // 判断是否为好友
    val isFriend: Boolean
        get() = friendType == 0

    /**
     * 判断是否为自己
     */
    val isSelf: Boolean
        get() = getAppManager().user.uid == uid

    /**
     * 是否是智能体类型
     */
    val isAi: Boolean
        get() = ext?.isAi() ?: false

    /**
     * 是否是订阅模式
     */
    val isAiSubscribe: Boolean
        get() = ext?.isAiSubscribe() ?: false

    /**
     * 是否是星守护
     */
    val isAiStarGuard: Boolean
        get() = ext?.isAiStarGuard() ?: false

    /**
     * head为真人模式
     */
    val isAiPortrait: Boolean
        get() = ext?.isAiWs() ?: false

    /**
     * 是否是陪伴模式
     *
     * @return true：陪伴
     */
    val isIntimacyMode: Boolean
        get() = isAi && ext?.ai?.intimacy == 1

    /**
     * 获取亲密度，非陪伴模式返回-1
     */
    val intimacyLevel: Int
        get() = if (isIntimacyMode) ext?.ai?.intimacyLevel ?: -1 else -1

    /**
     * 是否是订阅模式
     */
    val isSubscribeMode: Boolean
        get() = isAi && ext?.ai?.intimacy == 0


    /**
     * 是否支持礼物
     *
     * @return true：支持
     */
    val isSupportGift: Boolean
        get() = isAi && (isIntimacyMode || ((ext?.ai?.cmdButtonType == 1 || ext?.ai?.cmdButtonType == 2) && (getAppManager().sync.config.abConfig.aiChatGiftExposedEnable() || isAiSubscribe)))

    /**
     * 是否支持小费
     */
    val isSupportTip: Boolean
        get() = isAi && ext?.ai?.cmdButtonType == 2

    /**
     * 是否支持互动套装
     */
    val isSupportBenPkg: Boolean
        get() = ext?.isSupportBenPkg() ?: false

    /**
     * 是否拥有该props
     */
    fun ownBenPkg(benId: String?): Boolean {
        // A null benId returns false before ext is consulted.
        return benId != null && ext?.ownBenPkg(benId) ?: false
    }

    /**
     * 是否免费
     */
    val isMiYouFree: Boolean
        get() = isAi && ext?.ai?.miyouFree == 1

    /**
     * 是否是 空能聊AI
     */
    val isCustomAi: Boolean
        get() = isAi && ext?.ai?.category == 5

    fun getVipType(): Int {
        // The VIP status counts only while the global VIP switch is on; otherwise 0 is returned
        // even when ext.vip holds a status.
        return if (ext?.vip != null && getAppManager().sync.config.vipConfig.enable) {
            ext?.vip?.status ?: 0
        } else {
            0
        }
    }

    var likeTotalCount: Long
        get() = ext?.likeTotalCount ?: 0
        set(likeTotalCount) {
            // With a null ext the write is dropped and the getter keeps returning 0; the same
            // holds for the two counters below and for setVipType.
            ext?.likeTotalCount = likeTotalCount
        }

    var unReadVisitedCount: Long
        get() = ext?.unReadVisitedCount ?: 0
        set(unReadVisitedCount) {
            ext?.unReadVisitedCount = unReadVisitedCount
        }
    var visitedCount: Long
        get() = ext?.visitedCount ?: 0
        set(visitedCount) {
            ext?.visitedCount = visitedCount
        }
    // All mood getters return zero, empty or false unless ext.mood reports itself valid, so a
    // stale mood never leaks through.
    val moodId: Long get() = if (isMoodValid()) ext?.mood?.id ?: 0 else 0

    val moodContent: String get() = if (isMoodValid()) ext?.mood?.content ?: "" else ""

    val moodExpireTimestamps: Long get() = if (isMoodValid()) ext?.mood?.expireTs ?: 0 else 0

    val moodEmojiCode: String get() = if (isMoodValid()) ext?.mood?.emojiCode ?: "" else ""

    val syncToFeed: Boolean get() = if (isMoodValid()) ext?.mood?.syncToFeed == 1 else false

    fun isMoodValid(): Boolean = ext?.mood?.isValid() ?: false

    val avatarBorder: AvatarBorder?
        get() = ext?.avatarBorder

    // 聊天背景图，设置时ext为空则先创建
    var chatBackgroundUrl: String?
        get() = ext?.backgroundUrl
        set(value) {
            // Unlike the counter setters, this one creates an empty ContactExtBean first so the
            // background URL is always kept.
            if (ext == null) {
                ext = ContactExtBean()
            }
            ext?.backgroundUrl = value
        }

    fun isVip(): Boolean {
        return getVipType() > 0 && getAppManager().sync.config.vipConfig.enable
    }

    fun setVipType(vip: Int) {
        ext?.vip?.status = vip
    }

    /**
     * 判断是否为新用户，expireHour为0时按72小时计算
     */
    fun isNewUser(expireHour: Int): Boolean {
        val hours = if (expireHour == 0) 72 else expireHour
        val ext = ext
        // With expireHour 0 the window is 72 × 3,600,000 = 259,200,000 ms; the absolute difference
        // means an initedTime up to that far in the future also counts as new, and a null ext
        // gives false.
        return ext != null && Math.abs((System.currentTimeMillis() - ext.initedTime).toDouble()) < hours * 3600000L
    }

    /**
     * 判断是否为默认头像
     */
    val isDefaultIcon: Boolean
        get() = iconURL?.contains("avatar/u/c/default") == true || bigIconURL?.contains("avatar/u/c/default") == true

    fun clone(): ContactInfoItem {
        // Data-class copy is shallow: ext and the lists are shared, so writing likeTotalCount on
        // the clone also changes the original.
        return this.copy()
    }
    // 获取拼音首字母
    fun getIndexPinyin(preferRemark: Boolean): String {
        return when {
            // With preferRemark, group-remark pinyin wins over remark pinyin, then plain
            // firstPinyin; e.g. preferRemark false and firstPinyin "z" gives "Z", and all empty
            // gives "#".
            preferRemark && !TextUtils.isEmpty(groupRemarkFirstPinyin) -> groupRemarkFirstPinyin?.uppercase(
                Locale.getDefault()
            )

            preferRemark && !TextUtils.isEmpty(remarkFirstPinyin) -> remarkFirstPinyin?.uppercase(
                Locale.getDefault()
            )

            !TextUtils.isEmpty(firstPinyin) -> firstPinyin?.uppercase(Locale.getDefault())
            else -> null
        } ?: UNRECONIZED_INDEX_STRING
    }

    // 是否需要隐藏资料（注销或风险封号，且不是自己）
    val needHideProfile: Boolean
        get() = (isCancellation || isRiskClosure) && (uid != getAppManager().user.uid)

    // 判断是否注销
    val isCancellation: Boolean
        get() = accountType == -1

    // 判断是否风险封号
    val isRiskClosure: Boolean
        get() = getAppManager().userRisk.isClosure(this)

    override val chatSessionConfig: Int
        get() = sessionConfig

    override val chatId: String
        get() = uid

    override val chatType: Int
        get() = 0

    override val chatBizType: Int
        get() = bizType

    override val chatName: String
        get() = getNameForShow()

    override val chatIconURL: String
        get() = iconURL ?: ""

    /**
     * 获取手机通讯录名称
     */
    val localName: String
        get() = identifyCode?.let { getAppManager().phoneContact.getPhoneLocalName(it) } ?: ""

    val remarkTelForDb: String?
        get() = remarkTel?.let {
            // Phone numbers are stored as one string joined by "$": ["123","456"] gives "123$456",
            // an empty list gives "", and a null list stays null.
            TextUtils.join("$", it)
        }
}
