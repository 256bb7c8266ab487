/*
 * Hosts the Compose follow/fans screen. Callers start it through launch, which stores a boolean in
 * the intent. onCreate reads that boolean back and passes it as the screen's first argument. The
 * screen's close callback finishes the activity.
 */
package com.jaltabex.lxy.story.visit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.jaltabex.lxy.story.visit.screen.FocusAndFansScreen
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class DiscoverFocusAndFansActivity : BaseActionBarActivity() {

    /**
     * Fixed id that getPageId reports to the base activity.
     */
    private val pageId = 1708

    companion object {
        private const val INTENT_EXTRA_IS_FANS_UI = "type_ui"

        /**
         * An omitted argument and a missing extra both resolve to false, so the two paths agree.
         */
        fun launch(context: Context, isFansUI: Boolean = false) {
            val intent = Intent(context, DiscoverFocusAndFansActivity::class.java)
            intent.putExtra(INTENT_EXTRA_IS_FANS_UI, isFansUI)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // This read happens inside the composition, so it repeats on every recomposition and
            // always returns the same intent value.
            val fansUI = intent.getBooleanExtra(INTENT_EXTRA_IS_FANS_UI,false)
            FocusAndFansScreen(fansUI){finish()}
        }
    }

    override fun getPageId(): Int {
        return pageId
    }

}
