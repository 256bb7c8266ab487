/*
 * Hosts the Compose AiIntimateScreen for one AI user, whose uid comes from the intent, along with
 * an initial page tag and the page source read from extras. The activity stays registered on
 * EventBusHelper from onCreate until onDestroy. It closes itself either from the screen's callback
 * or when an EventOpenGiftBoard arrives.
 */
package com.jaltabex.lxy.ai.virtual

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.eventbus.EventOpenGiftBoard
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.DisplayUtils2

/**
 * Ai智能人亲密关系主页
 */
class AiIntimateActivity : BaseActionBarActivity() {

    companion object {
        const val INTENT_KEY_AI_UID = "intent_key_ai_uid"
        const val INTENT_KEY_INIT_PAGE_TAG = "intent_key_init_page_tag"
        const val INTENT_KEY_PAGE_SOURCE = "intent_key_page_source"

        const val PAGE_SOURCE_CHAT_TOP = "chattop"
        const val PAGE_SOURCE_CHAT_POPUP = "chatpopup"
        const val PAGE_SOURCE_CHAT_LINK = "chatlink"
        const val PAGE_SOURCE_PUSH = "push"
    }

    private val pageId = 1510

    internal var pageSource : String? = null

    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val aiUid = intent.getStringExtra(INTENT_KEY_AI_UID)
        // A missing or blank uid crashes the launch instead of showing an empty screen.
        if (aiUid.isNullOrBlank()) {
            throw IllegalStateException("Ai智能人的uid不能为空")
        }
        // Without the tag extra, the screen starts on init_page_memorial.
        val aiUIdTag = intent.getStringExtra(INTENT_KEY_INIT_PAGE_TAG) ?: "init_page_memorial"
        pageSource = intent.getStringExtra(INTENT_KEY_PAGE_SOURCE)
        setContent {
            AiIntimateScreen(
                Modifier
                    .fillMaxSize()
                    .background(Color.White),
                aiUid,
                aiUIdTag,
                statusBarHeight,
            ) {
                finish()
            }
        }
        // Registered after setContent; onDestroy unregisters before calling super, so no event
        // reaches a destroyed activity.
        EventBusHelper.getInstance().register(this)
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Computed on first use during composition and converted from px to dp for the screen.
     */
    val statusBarHeight by lazy { DisplayUtils2.pxToDp(this, DisplayUtils2.getStatusBarHeight(this)) }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenGiftEvent(event: EventOpenGiftBoard) {
        finish()
    }
}
