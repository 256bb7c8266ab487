package com.jaltabex.lxy.imkit.chat.gift

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.EventOpenGiftBoard
import com.jaltabex.lxy.imkit.chat.viewadapter.gift.GiftChatViewAdapter.ChatGiftMsgBean
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class GiftPlayActivity : BaseActionBarActivity() {

    override val pageId: Int = 1413

    companion object {
        private const val INTENT_KEY_GIFT_DATA = "intent_key_gift_data"
        private const val INTENT_KEY_AI_UID = "intent_key_ai_uid"
        private const val INTENT_KEY_IS_CLICK_GIFT = "intent_key_is_click_gift"

        /**
         * The gift parameter is nullable, but onCreate throws if it is missing.
         */
        fun launchActivityAutoPlay(context: Context, gift: ChatGiftMsgBean?, aiUid: String) {
            val intent = Intent(context, GiftPlayActivity::class.java)
            intent.putExtra(INTENT_KEY_GIFT_DATA, gift)
            intent.putExtra(INTENT_KEY_AI_UID, aiUid)
            intent.putExtra(INTENT_KEY_IS_CLICK_GIFT, false)
            context.startActivity(intent)
        }

        internal fun launchActivityFromClick(context: Context, gift: ChatGiftMsgBean, aiUid: String) {
            val intent = Intent(context, GiftPlayActivity::class.java)
            intent.putExtra(INTENT_KEY_GIFT_DATA, gift)
            intent.putExtra(INTENT_KEY_AI_UID, aiUid)
            intent.putExtra(INTENT_KEY_IS_CLICK_GIFT, true)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No enter transition, so the overlay appears at once. Every close path also turns the
        // exit transition off.
        overridePendingTransition(0, 0)
        val isClickFromPgc = intent.getBooleanExtra(INTENT_KEY_IS_CLICK_GIFT, false)
        // A missing uid throws at once, before any content is set.
        val aiUid = intent.getStringExtra(INTENT_KEY_AI_UID) ?: error("AI智能人的uid不能为null")
        setContent {
            // A missing gift throws when the content first composes.
            val gift = intent.getParcelableExtra<ChatGiftMsgBean>(INTENT_KEY_GIFT_DATA)
                ?: error("礼物数据不能为null")
            val aiInfo = appManager.contact.getContactFromCache(aiUid)
            // A contact that is not in the cache counts as not subscribed.
            val isSubscribed = aiInfo?.isSubscribeMode == true

            if (isClickFromPgc) {
                GiftPlayScreen(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xB2000000)),
                    gift = gift,
                    aiUid = aiUid,
                    isSubscribed = isSubscribed,
                    onSendGift = {
                        // 跳转到礼物盒子
                        EventBusHelper.getInstance().post(EventOpenGiftBoard("giftPlay"))
                        finish()
                        overridePendingTransition(0, 0)
                    },
                    onClose = {
                        finish()
                        overridePendingTransition(0, 0)
                    }
                )
            } else {
                AutoPlayScreen(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color(0xB2000000)),
                    gift = gift,
                    isSubscribed = isSubscribed,
                    onClose = {
                        finish()
                        overridePendingTransition(0, 0)
                    }
                )
            }
            // 上报事件
            appManager.monitor.event.onEvent(
                EventId.KX_AIHUMAN_GIFTPLAY_SHOW, EventReportType.SHOW,
                mapOf(
                    "fromuid" to gift.fromUid,   // 发送方的uid
                    "id" to gift.giftId,         // 礼物的id
                    "type" to if (isClickFromPgc) "click" else "send" //播放的方式是点击还是发送
                ))
        }
    }


}
