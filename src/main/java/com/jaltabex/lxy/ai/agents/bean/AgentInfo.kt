/*
 * Defines the parcelable agent bean and converts it from the API item types and to and from the
 * LocalAgentInfo database row. API items map through apiDataToBean, which nests the prompt, quick
 * category, item and subitem conversions down the tree. The database row stores the prompt and the
 * three lists as JSON strings, which toAgentInfo parses back with Gson type tokens. Display
 * helpers derive a creator label and a use-count label, with formatUseNum shortening large counts.
 */
package com.jaltabex.lxy.ai.agents.bean

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

import unnamed.ConversationIdFactory
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.ai.agents.db.LocalAgentInfo
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentItem
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentPromptInfo
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.QuickCate
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.QuickItem
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.QuickSubItem
import unnamed.JsonUtils2

/**
 * Any construction that omits conversationId takes a new value from
 * ConversationIdFactory.create(), so each apiDataToBean call gets its own id. A row read back
 * through toAgentInfo keeps its stored id.
 */
@Keep
@Parcelize
data class AgentInfo(
    val agentId: String = "",
    val agentName: String = "",
    val iconUrl: String = "",
    val intro: String = "",
    val guideUrl: String = "",
    val prompt: AgentPrompt? = null,
    val tagList: List<String>? = null,
    val modelList: List<String>? = null,
    val photoWallList: List<AgentWallPhoto>? = null,
    val userCount: Long = 0L,
    val createUid: String = "",
    val createNickname: String = "",
    val followStatus: Boolean = false,
    val accountState: Int = 0,
    val conversationId: String = ConversationIdFactory.create(),
    val lock: Boolean = false,
    /** A recommended agent greets with recommend once its chat opens on the prompt card. */
    val isRecommend: Boolean = false,
    val recommend: String = "",
) : Parcelable {
    /**
     * True when any of name, icon or creator uid is empty.
     */
    val incomplete: Boolean
        get() = agentName.isEmpty() || iconUrl.isEmpty() || createUid.isEmpty()

    /**
     * Delegates to the prompt's picMode and gives false when there is no prompt.
     */
    fun isPicMode() = prompt?.let { it.picMode() } ?: false

    /**
     * Falls back to a fixed label when the creator has no nickname.
     */
    val showCreateName: String
        get() = if (createNickname.isEmpty()) "官方" else createNickname

    /**
     * The use count is shortened by formatUseNum, then a fixed suffix is added.
     */
    val showUseCountStr: String
        get() = "${formatUseNum(userCount)}人聊过"
}

/**
 * Tag, model and photo-wall lists are not filled from the API item and stay null. A call from the
 * follow list forces followStatus to true, whatever the item reports.
 */
fun AiAgentItem.apiDataToBean(fromFollowList: Boolean = false) = AgentInfo(
    agentId = id,
    agentName = name,
    iconUrl = iconUrl,
    intro = intro,
    guideUrl = guideUrl,
    prompt = promptInfo?.apiDataToBean(),
    userCount = userCount,
    createUid = createUid,
    createNickname = createNickname,
    followStatus = if (fromFollowList) true else followStatus,
    accountState = state,
)

/**
 * Counts below 10000, negatives included, print as plain digits. Larger counts print in units of 万
 * with at most one decimal, which is truncated, not rounded.
 */
fun formatUseNum(num: Long): String {
    return if (num < 10000) {
        num.toString()
    } else {
        val w = num / 10000
        val left = num - w * 10000
        // For 12345: w=1, left=2345, q=2, giving "1.2万". For 10500: q=0, giving "1万". For 19999
        // the result is "1.9万".
        if (left > 0) {
            val q = left / 1000
            if (q > 0) {
                String.format("%d.%d万", w, q)
            } else {
                String.format("%d万", w)
            }
        } else {
            String.format("%d万", w)
        }
    }
}

/**
 * accountState, lock, isRecommend and recommend are not stored in the row, so they come back as
 * their defaults. Null text columns become empty strings, and a null followStatus becomes false.
 */
fun LocalAgentInfo.toAgentInfo(): AgentInfo {
    return AgentInfo(
        agentId = agentId,
        agentName = agentName.orEmpty(),
        iconUrl = iconUrl.orEmpty(),
        intro = intro.orEmpty(),
        guideUrl = guideUrl.orEmpty(),
        prompt = JsonUtils2.fromJson(prompt, AgentPrompt::class.java),
        tagList = JsonUtils2.fromJsonByType(tagList, object : TypeToken<List<String>>() {}.type) as List<String>?,
        modelList = JsonUtils2.fromJsonByType(modelList, object : TypeToken<List<String>>() {}.type) as List<String>?,
        photoWallList = JsonUtils2.fromJsonByType(
            photoWallList,
            object : TypeToken<List<AgentWallPhoto>>() {}.type
        ) as List<AgentWallPhoto>?,
        userCount = userCount,
        createUid = createUid.orEmpty(),
        createNickname = createNickname.orEmpty(),
        followStatus = followStatus ?: false,
        conversationId = conversationId,
    )
}

/**
 * This is the inverse of toAgentInfo. Nested values are written as JSON, and extension is always
 * written empty.
 */
fun AgentInfo.toLocalAgentInfo(): LocalAgentInfo {
    return LocalAgentInfo(
        agentId = agentId,
        agentName = agentName,
        iconUrl = iconUrl,
        intro = intro,
        guideUrl = guideUrl,
        prompt = JsonUtils2.toJson(prompt),
        tagList = JsonUtils2.toJson(tagList),
        modelList = JsonUtils2.toJson(modelList),
        photoWallList = JsonUtils2.toJson(photoWallList),
        userCount = userCount,
        createUid = createUid,
        createNickname = createNickname,
        extension = "",
        followStatus = followStatus,
        conversationId = conversationId,
    )
}

/**
 * A null quick category list stays null rather than becoming empty. The same holds at each level
 * below it.
 */
fun AiAgentPromptInfo.apiDataToBean(): AgentPrompt {
    return AgentPrompt(
        promptType = promptType,
        promptWord = promptWord,
        buttonText = buttonText,
        imageScale = imageScale,
        quickCateList = quickCateList?.map {
            it.apiDataToBean()
        },
        price = price,
        freeUseCount = freeUseCount,
    )
}

fun QuickCate.apiDataToBean(): AgentQuickCate {
    return AgentQuickCate(
        title = title,
        items = items?.map {
            it.apiDataToBean()
        },
    )
}

fun QuickItem.apiDataToBean(): AgentQuickItem {
    return AgentQuickItem(
        subTitle = subTitle,
        subItemList = subItemList?.map {
            it.apiDataToBean()
        },
    )
}

fun QuickSubItem.apiDataToBean(): AgentQuickSubItem {
    return AgentQuickSubItem(
        name = name,
        check = check,
    )
}
