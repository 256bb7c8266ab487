/*
 * StoryCardData models one card in a story pager: either a normal story with media, likes,
 * comments and author details, or an ad card. Author fields such as signature, portrait, name,
 * gender, age and area are derived on every read, trying the contact entry in userInfo first and
 * then userProfile. As an IStoryPageCard it gives the pager an id, poster, item type and a cached
 * MediaItem for preloading. prise and unPraise change the like state in place, and eventMap builds
 * the analytics payload using a story type fixed at construction.
 */
package com.jaltabex.lxy.story.data

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.media3.common.MediaItem
import com.jaltabex.lxy.adkit.bean.DrawAdBean
import com.jaltabex.lxy.api.generate.all.api.bff.story.UserProfile
import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.story.adapter.IStoryPageCard
import com.jaltabex.lxy.uikit.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import kotlin.jvm.JvmOverloads
import kotlin.jvm.Transient
import unnamed.AddressManager

@Keep
data class StoryCardData @JvmOverloads constructor(
    var cardType: StoryCardType,
    val customId: Long,
    var position: Int = 0,
    var storyId: Long? = null,
    var uid: String? = null,
    var version: Long? = null,
    var hasLike: Boolean? = null,
    var likeCount: Int = 0,
    var lastLikeNames: List<String>? = null,
    var time: String? = null,
    var mediaList: List<StoryCardMedia>? = null,
    var location: StoryCardLocation? = null,
    var userInfo: ContactInfoItem? = null,
    val userProfile: UserProfile? = null,
    var adBean: DrawAdBean? = null,
    val source: Int = 0,
    var ext: String? = null,
    var deleted: Int? = 0,
    var openStatus: Int? = null,
    var commentCount: Int = 0,
    var isCloseComment: Boolean? = null,
    var isFollow: Boolean? = null,
    var visitCount: Int = 0,
    var content: String? = null,
    var topic: StoryTopicBean? = null,
    var recFilterFlag: Int = 0,
    var publishFrom: Int = 0
) : IStoryPageCard {
    /**
     * Marked transient so the player item stays out of serialization; getMediaItem builds it on
     * first call and then returns the same instance.
     */
    @Transient
    private var mMediaItem: MediaItem? = null
    val firstMedia: StoryCardMedia?
        get() {
            return if (mediaList.isNullOrEmpty()) {
                null
            } else {
                // The !! holds because this branch only runs for a non-empty list.
                mediaList!![0]
            }
        }
    val secondMedia: StoryCardMedia?
        get() = if (mediaList.isNullOrEmpty() || mediaList!!.size < 2) null else mediaList!![1]
    val signature: String
        get() {
            // An empty contact signature is treated like a missing one and falls through to the
            // profile signature, and if both are empty a localized placeholder is picked by
            // isSelf.
            var signature: String? = userInfo?.signature ?: ""
            if (TextUtils.isEmpty(signature)) {
                signature = userProfile?.signature
            }
            if (TextUtils.isEmpty(signature)) {
                signature = if (isSelf) {
                    appShared.applicationContext.getString(R.string.no_signature)
                } else {
                    appShared.applicationContext.getString(R.string.no_signature_other)
                }
            }
            return signature ?: ""
        }
    val isAi: Boolean
        get() = cardType == StoryCardType.Normal && source in listOf(2, 3)
    val isSuperAi: Boolean
        get() = cardType == StoryCardType.Normal && source == 3
    val portraitUrl: String
        get() = userInfo?.iconURL ?: userProfile?.headIconUrl ?: ""
    val showName: String
        get() = userInfo?.getNameForShow(userProfile?.nickname) ?: userProfile?.nickname ?: ""
    val isSelf: Boolean
        get() = uid?.let { it == getAppManager().contact.getSelfContactItemInfo()?.uid } ?: false
    val isFriend: Boolean
        get() = userInfo?.let { !it.isStranger } ?: false
    val isAd: Boolean
        get() = cardType == StoryCardType.Ad
    override fun isPreloadable(): Boolean {
            // A null deleted value fails the equality, so such cards are never preloaded.
            return deleted == 0 && firstMedia?.videoUrl.isNullOrEmpty().not()
        }
    override val id: Long
        get() {
            // Without a storyId the stable customId is used, so two reads of the same card match.
            return storyId ?: customId
        }
    override val poster: String?
        get() = firstMedia?.url
    override fun getMediaItem(): MediaItem? {
            if (mMediaItem == null) {
                mMediaItem = firstMedia?.videoUrl?.let { MediaItem.fromUri(it) }
            }
            return mMediaItem
        }
    val isRecord:Boolean
        get() {
            return publishFrom  == 1
        }
    // 4: ad, 2: video, 1: image, 3: deleted
    override val itemType: Int
        get() {
            // Only deleted values 0 and 4 show content; null or any other value yields 3. For
            // example a normal card with deleted 0 and no video URL yields 1.
            return when (deleted) {
                0, 4 -> {
                    when {
                        cardType == StoryCardType.Ad -> 4
                        firstMedia?.videoUrl.isNullOrEmpty().not() -> 2
                        else -> 1
                    }
                }

                else -> 3
            }
        }
    /**
     * -1 is returned when neither source supplies a gender.
     */
    val gender: Int
        get() = userInfo?.gender ?: userProfile?.sex ?: -1
    val age: Int
        get() {
            val age = userInfo?.age ?: 0
            // A contact age of 0 or below is ignored, so 0 falls back to the profile age, then 0.
            return if (age > 0) age else userProfile?.age ?: 0
        }

    val area: String
        get() {
            val area = userInfo?.let {
                // The contact address is tried first; an empty result falls back to the profile
                // city, then an empty string.
                AddressManager.getInstance().getFullAddress(it.country, it.province, it.city)
            } ?: ""
            return if (TextUtils.isEmpty(area)) {
                userProfile?.city
            } else {
                area
            } ?: ""
        }
    // Story type reported in events, computed once at construction
    private val eventType: Int = if (cardType == StoryCardType.Normal) {
            val firstMediaType = firstMedia?.type
            if (firstMediaType == 0) {
                0
            } else if (firstMediaType == 1) {
                if (isAi) {
                    3
                } else {
                    1
                }
            } else {
                0
            }
        } else {
            0
        }

    /**
     * A new mutable map is returned on each call so callers can add keys; a null uid, storyId or
     * topic is reported as an empty string or 0.
     */
    fun eventMap(fromType: StoryFromType): MutableMap<String, Any> {
        return mutableMapOf(
            "publish_uid" to (uid ?: ""),
            "story_id" to (storyId ?: 0L),
            "story_type" to eventType,
            "source" to fromType.toReportEventType(),
            "story_time" to (firstMedia?.videoDuration ?: 0L),
            "like" to likeCount,
            "comment" to commentCount,
            "pos" to position,
            "topic_id" to (topic?.id ?: 0L),
        )
    }

    fun myName(): String {
        return getAppManager().user.current.info.nickname
    }

    fun praiseInfo(): String? {
        val currentLastLikeNames = lastLikeNames
        // With likeCount 5 and names [A, B], the result is "A等5人". With one name, only that name
        // is returned.
        if (likeCount > 0 && !currentLastLikeNames.isNullOrEmpty()) {
            return if (currentLastLikeNames.size == 1) {
                currentLastLikeNames[0]
            } else {
                currentLastLikeNames.first() + "等${likeCount}人"
            }
        }
        return null
    }

    /**
     * The current nickname is put at the front of a new list, so names [B] become [me, B].
     */
    fun prise() {
        hasLike = true
        likeCount++
        val currentLastLikeNames = lastLikeNames
        lastLikeNames = if (currentLastLikeNames.isNullOrEmpty()) {
            mutableListOf(myName())
        } else {
            mutableListOf(myName()).apply { addAll(currentLastLikeNames) }
        }
    }

    fun unPraise() {
        hasLike = false
        likeCount--
        val currentLastLikeNames = lastLikeNames
        if (!currentLastLikeNames.isNullOrEmpty()) {
            // The names are copied before removal so the list that was assigned earlier is not
            // changed; remove drops only the first entry equal to the current nickname.
            val list = ArrayList<String>().apply { addAll(currentLastLikeNames) }
            list.remove(myName())
            lastLikeNames = list
        }
    }

}
