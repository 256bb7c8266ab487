/*
 * Models one AI-agent artwork entry in a feed and maps the API's AiAgentContent into it. The entry
 * is Parcelable so it can be passed between Android components, and it fills the IArtworkItem
 * contract with a display ratio, an agent id and a like label. The ratio is recomputed from the
 * thumbnail size on every read and kept between 3:4 and 4:3. Equality and hashing cover every
 * constructor field, including the exposed flag.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.app.Activity
import android.os.Parcelable

import androidx.annotation.Keep

import com.jaltabex.lxy.ai.agents.artwork.item.IArtworkItem
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentContent

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import unnamed.JsonUtils2

@Keep
@Parcelize
data class AgentFeed(
    override var id: String,
    var uid: String,
    override var authorName: String,
    override var authorHeadIcon: String,
    override var createTimeStamp: Long,
    override var thumbUrl: String,
    var thumbWidth: Int, // 缩略图宽度
    var thumbHeight: Int,
    override var originUrl: String, // 原图url
    var originWidth: Int,
    var originHeight: Int,
    override var likeNum: Int = 0,
    override var likeState: Int = 0, // 点赞状态
    var userPrompt: AgentPrompt? = null,
    var agentInfo: AgentInfo? = null,

    var exposed: Boolean = false
) : Parcelable, IArtworkItem {

    /**
     * Parcelize skips this property. The getter ignores the stored field and works from
     * thumbWidth/thumbHeight each time, so the setter has no visible effect. For example,
     * 1080x1920 gives 0.5625, which is clamped up to 0.75. A 0/0 size gives NaN, the check fails
     * and 1 is used; a positive width over 0 gives Infinity, which is clamped to 4/3.
     */
    @IgnoredOnParcel
    override var imageRatio: Float = 1f // 图片显示的宽高比
        get() = kotlin.runCatching { (thumbWidth / thumbHeight.toFloat()).also { check(!it.isNaN()) } }.getOrElse { 1f }.let {
            if (it > 4f / 3) {
                return@let 4f / 3
            }
            if (it < 3f / 4) {
                return@let 3f / 4
            }
            return@let it
        }
        set(value) {
            field = value
        }

    /**
     * Empty when agentInfo or its agentId is null.
     */
    override val agentId: String get() {
        return agentInfo?.agentId?: ""
    }

    override fun jumpToDetail(activity: Activity) {
        super.jumpToDetail(activity)
    }

    /**
     * Zero or negative counts produce an empty label instead of "0".
     */
    override fun showLikeNum(): String {
        return if (likeNum > 0) formatLikeNum(likeNum) else ""
    }

    /**
     * 显示点赞数的格式
     * 10000以下正常显示
     * 10000及以上按万显示，千位作一位小数，如 11000 -> 1.1万，千位为0时如 10500 -> 1万
     */
    private fun formatLikeNum(likeNum: Int): String {
        if (likeNum < 10000) {
            return likeNum.toString()
        } else {
            // Integer division truncates at both steps, so 19999 shows as 1.9万 rather than
            // rounding up.
            val wan = likeNum / 10000                  // 整数部分
            val remainder = likeNum % 10000        // 千位及以下部分
            if (remainder > 0) {
                val decimal = remainder / 1000     // 取千分位做小数
                // For 25600, remainder 5600 gives decimal 5, which shows as 2.5万. For 30800,
                // remainder 800 gives decimal 0, which falls through to 3万.
                if (decimal > 0) {
                    return String.format("%d.%d万", wan, decimal)
                }
            }
            return String.format("%d万", wan)
        }
    }

    /**
     * This uses the same fields as equals. All of them are vars, so changing one (even exposed)
     * changes the hash of an item already stored in a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + uid.hashCode()
        result = result * 31 + authorName.hashCode()
        result = result * 31 + authorHeadIcon.hashCode()
        result = result * 31 + createTimeStamp.hashCode()
        result = result * 31 + thumbUrl.hashCode()
        result = result * 31 + thumbWidth.hashCode()
        result = result * 31 + thumbHeight.hashCode()
        result = result * 31 + originUrl.hashCode()
        result = result * 31 + originWidth.hashCode()
        result = result * 31 + originHeight.hashCode()
        result = result * 31 + likeNum.hashCode()
        result = result * 31 + likeState.hashCode()
        result = result * 31 + (userPrompt?.hashCode() ?: 0)
        result = result * 31 + (agentInfo?.hashCode() ?: 0)
        result = result * 31 + exposed.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AgentFeed) return false

        return id == other.id &&
                uid == other.uid &&
                authorName == other.authorName &&
                authorHeadIcon == other.authorHeadIcon &&
                createTimeStamp == other.createTimeStamp &&
                thumbUrl == other.thumbUrl &&
                thumbWidth == other.thumbWidth &&
                thumbHeight == other.thumbHeight &&
                originUrl == other.originUrl &&
                originWidth == other.originWidth &&
                originHeight == other.originHeight &&
                likeNum == other.likeNum &&
                likeState == other.likeState &&
                userPrompt == other.userPrompt &&
                agentInfo == other.agentInfo &&
                exposed == other.exposed
    }
}

/**
 * Converts nested agentInfo with its own mapper and turns the raw userPrompt into AgentPrompt
 * through JsonUtils2. Every mapped item starts with exposed set to false.
 */
fun AiAgentContent.apiDataToBean(): AgentFeed{
    val agentInfoBeen = this.agentInfo?.apiDataToBean()
    val userPrompt = JsonUtils2.convert(this.userPrompt, AgentPrompt::class.java)
    return AgentFeed(
        this.id,
        this.uid,
        this.authorName,
        this.authorHeadIcon,
        this.createTimeStamp,
        this.thumbUrl,
        this.thumbWidth,
        this.thumbHeight,
        this.originUrl,
        this.originWidth,
        this.originHeight,
        this.likeNum,
        this.likeState,
        userPrompt,
        agentInfoBeen,
        false
    )
}
