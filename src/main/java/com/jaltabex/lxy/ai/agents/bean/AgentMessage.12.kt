package com.jaltabex.lxy.ai.agents.bean

import com.jaltabex.lxy.ai.agents.chat.sse.SseChatManager
import com.jaltabex.lxy.ai.agents.db.AgentDatabaseManager
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AgentAnswer
import org.json.JSONArray
import org.json.JSONObject
import unnamed.ConversationIdFactory

/**
 * Send states are negative and receive states positive; 0 marks success for both directions.
 */
const val MESSAGE_STATUS_SEND_ERROR = -1//消息发送失败
const val MESSAGE_STATUS_SEND_LOADING = -2//消息发送中
const val MESSAGE_STATUS_SEND_RETRYING = -3//消息发送中 重试

const val MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS = 0//消息发送和接收成功
const val MESSAGE_STATUS_RECEIVE_LOADING = 1//开始接收消息
const val MESSAGE_STATUS_RECEIVE_THINKING = 2//消息开始思考
const val MESSAGE_STATUS_RECEIVE_GENERATING = 3//文字开始生成
const val MESSAGE_STATUS_RECEIVE_ERROR = 4//消息接收出错
const val MESSAGE_STATUS_RECEIVE_ERROR_BANNED = 5//消息接收出错 违规内容

const val MESSAGE_STATUS_RECEIVE_GENERATING_STOP = 6 // 生成中断

const val MESSAGE_STATUS_STABLE = 9999 //稳定状态 所有值都不变

// 不支持播放进度时保持原值；接收成功后进度视为播放完成
fun resolveTextReceiverPlayProgressAfterFinishQuery(status: Int, currentPlayProgress: Int): Int {
    // The unsupported marker is checked first so it survives even a successful receive and is
    // never turned into FINISHED.
    if (currentPlayProgress == MESSAGE_PLAY_PROGRESS_NO_SUPPORT) return currentPlayProgress
    return if (status == MESSAGE_STATUS_RECEIVE_OR_SEND_SUCCESS) {
        MESSAGE_PLAY_PROGRESS_FINISHED
    } else {
        currentPlayProgress
    }
}

// 不支持播放进度时保持原值；生成中时进度跟随文字长度
fun resolveTextReceiverPlayProgressAfterSse(status: Int, textLength: Int, currentPlayProgress: Int): Int {
    if (currentPlayProgress == MESSAGE_PLAY_PROGRESS_NO_SUPPORT) return currentPlayProgress
    // While generating, progress tracks the text length, e.g. 42 characters received gives
    // progress 42; other statuses keep the current value.
    return if (status == MESSAGE_STATUS_RECEIVE_GENERATING) {
        textLength
    } else {
        currentPlayProgress
    }
}

const val MESSAGE_THINKING_TIP = "正在思考..."

const val MESSAGE_STOP_REASON_BANNED = "content_filter" //违规停止
const val MESSAGE_INTERRUPTED_TIP = "任务已中断"

const val MESSAGE_ERROR_TIP = "生成失败"

const val MESSAGE_GENING_TIP = "正在为你生成..."

/**
 * Both markers are negative so they can never equal a real text length.
 */
const val MESSAGE_PLAY_PROGRESS_FINISHED = -1
const val MESSAGE_PLAY_PROGRESS_NO_SUPPORT = -2

fun AgentAnswer.toMessageReceiver(
    agentId: String,
    placeHolder: Boolean = false,
    withContent: Boolean = false
): AgentMessage? {
    var message: AgentMessage? = null
    // An empty messageType is filled from contentType, matched case-insensitively; anything
    // unmatched becomes "".
    val messageType = this.messageType.ifEmpty {
        if (this.contentType.equals("TEXT", true)) {
            "TEXT"
        } else if (this.contentType.equals("IMAGE", true)) {
            "IMAGE"
        } else if (this.contentType.equals("TIP", true)) {
            "TIP"
        } else if (this.contentType.equals("RECOMMEND_VH_CARD", true)) {
            "RECOMMEND_VH_CARD"
        } else {
            ""
        }
    }

    // A non-empty server messageId is kept as is; only an empty one is generated, as a placeholder
    // id when placeHolder is set.
    fun genMessageId(): String {
        var messageId = this.messageId
        if (messageId.isEmpty()) {
            messageId = if (placeHolder) {
                ConversationIdFactory.newPlaceholderId()
            } else {
                ConversationIdFactory.newId()
            }
        }
        return messageId
    }

    // The contentType fallback covers only TEXT, IMAGE, TIP and RECOMMEND_VH_CARD, so VH_CARD and
    // VH_CARD_FINISH are recognised only through messageType; any other value falls through and
    // the function returns null.
    when (messageType) {
        "TEXT" -> {
            // Every receiver starts in RECEIVE_THINKING; content is left empty unless withContent
            // is set.
            message = AgentMessage.TextMessageReceiver(
                conversationId = this.conversationId,
                askId = this.askId,
                messageId = genMessageId(),
                agentId = agentId,
                status = MESSAGE_STATUS_RECEIVE_THINKING,
                content = if (withContent) this.content else ""
            )
        }

        "TIP" -> {
            message = AgentMessage.SystemNoticeMessage(
                conversationId = this.conversationId,
                askId = this.askId,
                messageId = genMessageId(),
                agentId = agentId,
                status = MESSAGE_STATUS_RECEIVE_THINKING,
                content = if (withContent) this.content else ""
            )
        }
            "IMAGE" -> {
                // rawList is null when content is not a JSON array or any element is not an
                // object; a missing url becomes "" and a missing height or width becomes 1.
                val rawList = runCatching {
                    val jsonArray = JSONArray(this.content)
                    (0 until jsonArray.length()).map { idx ->
                        val obj = jsonArray.getJSONObject(idx)
                        val url = runCatching { obj.getString("url") }.getOrDefault("")
                        val height = runCatching { obj.getInt("height") }.getOrDefault(1)
                        val width = runCatching { obj.getInt("width") }.getOrDefault(1)
                        Media(
                            originalUrl = url,
                            previewUrl = url,
                            height = height,
                            width = width
                        )
                    }
                }.getOrNull()
                // isPrompt is read from the database while the message is built.
                message = AgentMessage.ImageMessageReceiver(
                    conversationId = this.conversationId,
                    askId = this.askId,
                    messageId = genMessageId(),
                    agentId = agentId,
                    status = MESSAGE_STATUS_RECEIVE_THINKING,
                    extension = AgentMessage.ImageMessageReceiver.Extension(rawList),
                    isPrompt = AgentDatabaseManager.instance.msgDao.isPromptAsk(agentId, this.askId)
                )
            }

        "VH_CARD" -> {
            // Each field is read on its own, so a missing key only defaults that field; rawInfo is
            // null only when content is not a JSON object, and the card message is still created.
            val rawInfo = runCatching {
                val jsonObject = JSONObject(this.content)

                val botUid = runCatching { jsonObject.getString("botUid") }.getOrDefault("")
                val nickname = runCatching { jsonObject.getString("nickname") }.getOrDefault("")
                val gender = runCatching { jsonObject.getString("gender") }.getOrDefault("")
                val cityName = runCatching { jsonObject.getString("cityName") }.getOrDefault("")
                val birthday = runCatching { jsonObject.getString("birthday") }.getOrDefault("")
                // voice is null when the voice object is absent, but inside it missing keys
                // default to "" or 0.
                val voice = runCatching {
                    val voiceObj = jsonObject.getJSONObject("voice")
                    VoiceInfo(
                        description = runCatching { voiceObj.getString("description") }.getOrDefault(""),
                        url = runCatching { voiceObj.getString("url") }.getOrDefault(""),
                        duration = runCatching { voiceObj.getInt("duration") }.getOrDefault(0)
                    )
                }.getOrNull()
                val signature = runCatching { jsonObject.getString("signature") }.getOrDefault("")
                val tags = runCatching {
                    val tagsArray = jsonObject.getJSONArray("tags")
                    (0 until tagsArray.length()).map { index ->
                        tagsArray.getString(index)
                    }
                }.getOrDefault(emptyList())
                val avatar = runCatching { jsonObject.getString("avatar") }.getOrDefault("")
                val characterSetting = runCatching { jsonObject.getString("characterSetting") }.getOrDefault("")
                // freeUseCount and price stay null when absent, keeping "not given" apart from 0.
                val freeUseCount = runCatching { jsonObject.getInt("freeUseCount") }.getOrNull()
                val price = runCatching { jsonObject.getInt("price") }.getOrNull()
                VhCardInfo(
                    messageId = this.messageId,
                    botUid = botUid,
                    nickname = nickname,
                    gender = gender,
                    cityName = cityName,
                    birthday = birthday,
                    voice = voice,
                    signature = signature,
                    tags = tags,
                    avatar = avatar,
                    characterSetting = characterSetting,
                    freeUseCount = freeUseCount,
                    price = price
                )
            }.getOrNull()
            message = AgentMessage.VhCardMessageReceiver(
                conversationId = this.conversationId,
                askId = this.askId,
                messageId = genMessageId(),
                agentId = agentId,
                status = MESSAGE_STATUS_RECEIVE_THINKING,
                extension = AgentMessage.VhCardMessageReceiver.Extension(rawInfo)
            )
        }

        "RECOMMEND_VH_CARD" -> {
            val rawInfo = runCatching {
                // Any Gson parse failure leaves the extension with a null card rather than
                // dropping the message.
                SseChatManager.gson.fromJson(this.content, RfCardInfo::class.java)
            }.getOrNull()
            message = AgentMessage.RfCardMessageReceiver(
                conversationId = this.conversationId,
                askId = this.askId,
                messageId = genMessageId(),
                agentId = agentId,
                status = MESSAGE_STATUS_RECEIVE_THINKING,
                extension = AgentMessage.RfCardMessageReceiver.Extension(rawInfo)
            )
        }

        "VH_CARD_FINISH" -> {
            // rawInfo is null only when content is not a JSON object; the extension then gets ""
            // text and a null card.
            val rawInfo = runCatching {
                val rootObject = JSONObject(this.content)

                // 提取text
                val textContent = runCatching { rootObject.getString("text") }.getOrDefault("")

                // 提取vhCard（VhCardInfo结构）
                val vhCard = runCatching {
                    val vhCardObject = rootObject.getJSONObject("vhCard")
                    VhCardInfo(
                        messageId = this.messageId,
                        botUid = runCatching { vhCardObject.getString("botUid") }.getOrDefault(""),
                        nickname = runCatching { vhCardObject.getString("nickname") }.getOrDefault(""),
                        gender = runCatching { vhCardObject.getString("gender") }.getOrDefault(""),
                        cityName = runCatching { vhCardObject.getString("cityName") }.getOrDefault(""),
                        birthday = runCatching { vhCardObject.getString("birthday") }.getOrDefault(""),
                        voice = runCatching {
                            val voiceObj = vhCardObject.getJSONObject("voice")
                            VoiceInfo(
                                description = runCatching { voiceObj.getString("description") }.getOrDefault(""),
                                url = runCatching { voiceObj.getString("url") }.getOrDefault(""),
                                duration = runCatching { voiceObj.getInt("duration") }.getOrDefault(0)
                            )
                        }.getOrNull(),
                        signature = runCatching { vhCardObject.getString("signature") }.getOrDefault(""),
                        tags = runCatching {
                            val tagsArray = vhCardObject.getJSONArray("tags")
                            (0 until tagsArray.length()).map { tagsArray.getString(it) }
                        }.getOrDefault(emptyList()),
                        avatar = runCatching { vhCardObject.getString("avatar") }.getOrDefault(""),
                        characterSetting = runCatching { vhCardObject.getString("characterSetting") }.getOrDefault(""),
                        freeUseCount = runCatching { vhCardObject.getInt("freeUseCount") }.getOrNull(),
                        price = runCatching { vhCardObject.getInt("price") }.getOrNull()
                    )
                }.getOrNull()
                // A missing or malformed vhCard still keeps the extracted text.
                textContent to vhCard
            }.getOrNull()
            message = AgentMessage.VHCardFinishMessageReceiver(
                conversationId = this.conversationId,
                askId = this.askId,
                messageId = genMessageId(),
                agentId = agentId,
                status = MESSAGE_STATUS_RECEIVE_THINKING,
                extension = AgentMessage.VHCardFinishMessageReceiver.Extension(
                    rawInfo?.first.orEmpty(),
                    rawInfo?.second
                )
            )

        }
    }
    return message
}
