package com.jaltabex.lxy.ai.gift

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class ChatGiftActivity : BaseActionBarActivity() {
    override val pageId: Int = 1512
    private val viewModel by viewModels<ChatGiftVM>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing AI uid throws IllegalStateException and ends the screen. The source extra is
        // optional and may be null.
        val aiUid = intent.getStringExtra(INTENT_KEY_AI_UID) ?: kotlin.error("智能人的uid数据不能为空")
        val fromSource = intent.getStringExtra(INTENT_KEY_FROM_SOURCE)

        viewModel.fetchGiftWallData(aiUid)
        setContent {
            GiftWallScreen(modifier = Modifier.fillMaxSize().background(Color.White)) {
                finish()
            }

            val isLoading = viewModel.isLoading().collectAsState()
            // Restarts whenever the loading flag changes, so observeLoading runs for each
            // transition.
            LaunchedEffect(isLoading.value) {
                isLoading.observeLoading(this@ChatGiftActivity)
            }
        }

        // Sent on every onCreate, so recreating the activity reports the show event again.
        appManager.monitor.event.onEvent(
            eventId = EventId.KX_AIHUMAN_GIFTWALL_SHOW,
            eventReportType = EventReportType.SHOW,
            values = mapOf("aihumanId" to aiUid, "source" to fromSource)
        )
    }

    companion object {

        const val INTENT_KEY_AI_UID = "intent_key_ai_uid"
        const val INTENT_KEY_FROM_SOURCE = "intent_key_from_source"

    }
}
