/*
 * Shows the AI workshop history list in Compose, backed by AiWorkShopHistoryListVM, and reports a
 * show event tagged with how the page was opened. Callers start it through launch with a source
 * string. onCreate reads that string back and falls back to SOURCE_OTHERS when the extra is
 * missing.
 */
package com.jaltabex.lxy.ai.workshop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.remember
import com.jaltabex.lxy.ai.workshop.screen.HistoryList_Screen
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class AiWorkShopHistoryActivity : BaseActionBarActivity() {

    companion object {
        const val SOURCE_AI_PUSH = "alert2"
        const val SOURCE_OTHERS = "others"

        private const val EXTRA_FROM = "EXTRA_FROM"
        fun launch(context: Context, from: String = SOURCE_OTHERS) {
            val intent = Intent(context, AiWorkShopHistoryActivity::class.java)
            intent.putExtra(EXTRA_FROM, from)
            context.startActivity(intent)
        }
    }

    /**
     * viewModels scopes the VM to this activity, so the same instance survives configuration
     * changes.
     */
    private val vm by viewModels<AiWorkShopHistoryListVM>()

    private val pageId = 1504
    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            val back = {
                finish()
            }
            // remember(this) keeps one back lambda across recompositions, so the screen receives a
            // stable callback that finishes the activity.
            HistoryList_Screen(vm, backClick = remember(this) { back })
        }

        // This is sent on every onCreate, so a recreated activity reports the show event again.
        getAppManager().monitor.event.onEvent(
            EventId.KX_AIWS_HISTORY_SHOW,
            EventReportType.SHOW,
            mapOf("source" to (intent.getStringExtra(EXTRA_FROM) ?: SOURCE_OTHERS))
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
