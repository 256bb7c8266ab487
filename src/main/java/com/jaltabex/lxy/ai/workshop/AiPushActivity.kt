/*
 * Shows a dimmed, edge-to-edge Compose push window built from one head URL and at least two image
 * URLs. launch packs those into intent extras, and onCreate reads them back, closing at once if
 * they are incomplete. Otherwise it renders the screen, swallows back presses and reports a show
 * event. The checkout action reports a click, opens history and closes. Every call to finish,
 * including the early one, posts a dismiss event for the workshop guide alert.
 */
package com.jaltabex.lxy.ai.workshop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import com.jaltabex.lxy.ai.workshop.screen.AiPush_Screen
import com.jaltabex.lxy.ai.workshop.ui.jumpToHistoryActivity
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.SharedEventBus
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

class AiPushActivity : FrameworkBaseActivity() {

    companion object {
        private const val EXTRA_KEY_HEAD_URL = "EXTRA_KEY_HEAD_URL"
        private const val EXTRA_KEY_RESULT_IMAGES = "EXTRA_KEY_RESULT_IMAGES"

        fun launch(
            context: Context,
            headUrl: String?,
            urls: ArrayList<String>?,
        ) {
            // A null head URL or list starts nothing; an empty list still launches, and onCreate
            // then closes the window.
            headUrl ?: return
            urls ?: return
            val intent = Intent(context, AiPushActivity::class.java)
            intent.putExtra(EXTRA_KEY_HEAD_URL, headUrl)
            // The list travels as a String array, which is why onCreate reads it with
            // getStringArrayExtra.
            intent.putExtra(EXTRA_KEY_RESULT_IMAGES, urls.toTypedArray<String>())
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    private var headUrl: String? = null
    private var imgUrls: Array<String>? = null

    private fun dimWindow() {
        val attributes = window.attributes
        // A dim of 0.7 only takes effect together with FLAG_DIM_BEHIND.
        attributes.dimAmount = 0.7f
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = attributes
    }

    override fun finish() {
        super.finish()
        // Because this runs on every close, listeners hear of the dismissal even when onCreate
        // rejects the extras.
        SharedEventBus.getInstance().post(DialogAlertDismissEvent(DialogAlertType.AiWorkShopGuide))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()
        dimWindow()

        imgUrls = intent.getStringArrayExtra(EXTRA_KEY_RESULT_IMAGES) ?: arrayOf()
        headUrl = intent.getStringExtra(EXTRA_KEY_HEAD_URL)

        // With one image, or with an empty head URL, it closes before setContent, so the !! reads
        // below only run when both values are present.
        if ((imgUrls?.size ?: 0) < 2 || headUrl.isNullOrEmpty()) {
            finish()
            return
        }
        setContent {
            // Only the first two images are shown. The first lambda closes the window, and the
            // trailing lambda handles checkout.
            AiPush_Screen(
                imgUrls!![0], imgUrls!![1], headUrl!!, { finish() }
            ) {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_AIWS_PUSH_WINDOW_CHECKOUT,
                    EventReportType.CLICK
                )
                jumpToHistoryActivity(this, "alert2")
                finish()
            }
        }
        // Back presses are swallowed while the push window is shown
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        })

        // Reported only after the content is set, so rejected launches log no show event.
        getAppManager().monitor.event.onEvent(
            EventId.KX_AIWS_PUSH_WINDOW_SHOW,
            EventReportType.SHOW,
            null
        )
    }
}
