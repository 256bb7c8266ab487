package com.jaltabex.lxy.ai.guard

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiStarGuardEvent
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatGuardActivity : BaseActionBarActivity() {

    companion object {

        /**
         * 启动页面时携带的AI智能人uid的key
         */
        const val INTENT_KEY_AI_UID = "intent_key_ai_uid"
        const val INTENT_KEY_FROM_SOURCE = "intent_key_from_source"
    }

    private val viewModel by viewModels<ChatGuardVM>()
    private val pageId = 1513

    override fun getPageId(): Int {
        return pageId
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiStarGuardEvent(event: AiStarGuardEvent) {
        // Reloads on the main thread with the event's uid, which may differ from the one the page
        // opened with.
        viewModel.fetchGuardData(event.aiUid)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusHelper.getInstance().register(this)
        // The caller must put INTENT_KEY_AI_UID in the intent; without it the page crashes on
        // open.
        val aiUid = intent.getStringExtra(INTENT_KEY_AI_UID) ?: throw IllegalStateException("Ai智能人的uid不能为null")
        // Used only as the "source" field of the show event.
        val source = intent.getStringExtra(INTENT_KEY_FROM_SOURCE) ?: "mainProfile"
        viewModel.fetchGuardData(aiUid)
        setContent {
            CompositionLocalProvider(
                LocalOverscrollConfiguration provides null,
            ) {
                ChatGuardScreen(
                    modifier = Modifier.fillMaxSize(), onBack = { finish() })
            }
            // This runs during composition, so the show event is sent on first composition and
            // again whenever this root content recomposes.
            appManager.monitor.event.onEvent(
                EventId.KX_AIHUMAN_FRIENDLINESSRANK_SHOW,
                EventReportType.SHOW,
                mapOf(
                    "aihumanId" to aiUid,
                    "source" to source
                )
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate.
        EventBusHelper.getInstance().unregister(this)
    }
}
