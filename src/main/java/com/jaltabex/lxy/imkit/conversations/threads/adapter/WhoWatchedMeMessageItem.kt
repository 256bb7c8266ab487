/*
 * Wraps a card model as a conversation-list item whose time comes from a per-user timestamp kept
 * in chat-scene storage. The model's card fields are loaded from a JSON string saved under one
 * user-scoped key, while its update time lives under a second key. Creating a model stores its
 * time, fromNewPush moves it to now, and remove clears both keys so the next load yields null.
 */
package com.jaltabex.lxy.imkit.conversations.threads.adapter

import androidx.annotation.Keep
import com.google.gson.GsonBuilder
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.sp.SPUtil
import unnamed.IntentUtils

data class WhoWatchedMeMessageItem(var model: WhoWatchedMeCardModel) : MessageItem() {
    override val rank: Int get() {
        return 0
    }
    @Keep
    data class WhoWatchedMeCardModel(
        @field:Keep var source: String? = null,
        @field:Keep var iconUrl: String? = null,
        @field:Keep var actionUrl: String? = null,
        @field:Keep var title: String? = null,
        @field:Keep var desc: String? = null,
        @field:Keep var bizType: String? = null,
        @field:Keep var updateTimeMillis: Long = SPUtil.getLong(
            SPUtil.SCENE.CHAT,
            IntentUtils.appendUid("sp_key_who_watched_me_card_update_time_millions"),
            System.currentTimeMillis()
        )
    ) {
        init {
            // Persist the update time so later instances default to it
            SPUtil.saveValue(
                SPUtil.SCENE.CHAT,
                IntentUtils.appendUid("sp_key_who_watched_me_card_update_time_millions"),
                updateTimeMillis
            )
        }

        /**
         * Restamps the card with the current time and persists it, so models built later default
         * to the same value.
         */
        fun fromNewPush() {
            updateTimeMillis = System.currentTimeMillis()
            SPUtil.saveValue(
                SPUtil.SCENE.CHAT,
                IntentUtils.appendUid("sp_key_who_watched_me_card_update_time_millions"),
                updateTimeMillis
            )
        }

        companion object {
            fun createFromSaveJson(): WhoWatchedMeCardModel? {
                val json =
                    SPUtil.getString(SPUtil.SCENE.CHAT, IntentUtils.appendUid("key_chat_tab_fixed_link_ext"), "")
                // An empty string means nothing was saved; malformed JSON also yields null instead
                // of throwing.
                return if (json.isEmpty()) {
                    null
                } else try {
                    GsonBuilder().create()
                        .fromJson(json, WhoWatchedMeCardModel::class.java)
                } catch (e: java.lang.Exception) {
                    null
                }
            }

            fun remove(){
                SPUtil.remove(
                    SPUtil.SCENE.CHAT,
                    IntentUtils.appendUid("key_chat_tab_fixed_link_ext")
                )
                SPUtil.remove(
                    SPUtil.SCENE.CHAT,
                    IntentUtils.appendUid("sp_key_who_watched_me_card_update_time_millions")
                )
            }
        }
    }

    /**
     * Reads the model on every access, so a later fromNewPush shows up here without rebuilding the
     * item.
     */
    override val updateTime: Long get() {
        return model.updateTimeMillis
    }

    override val itemType: Int get() {
        return R.layout.list_item_threads_list_who_watched_me
    }

    companion object{
        const val INDEX_AT_LEAST = 8
    }
}
