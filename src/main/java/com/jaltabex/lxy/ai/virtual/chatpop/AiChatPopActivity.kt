/*
 * Shows a full-screen popup over a fading translucent black backdrop, carrying either a gift
 * memorial message or an intimacy (honey-value) message. onCreate reads the type, the AI's uid and
 * a parcelable payload from the intent. It fills the intimacy payload's star-guard flag from the
 * cached contact and passes everything to AiChatPopScreen. The action callback either opens
 * AiIntimateActivity through jump or starts the star-guard flow. Both callbacks then finish with
 * no transition animation.
 */
package com.jaltabex.lxy.ai.virtual.chatpop

import android.content.Intent
import android.os.Build

import androidx.activity.compose.setContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.jaltabex.lxy.ai.AI_GUARD_SOURCE
import com.jaltabex.lxy.ai.bean.AiIntimacyMsgExt
import com.jaltabex.lxy.ai.bean.AiMemorialMsgExt
import com.jaltabex.lxy.ai.virtual.AiIntimateActivity
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class AiChatPopActivity : BaseActionBarActivity() {
    override fun getPageId(): Int {
        return 1511
    }

    @android.annotation.SuppressLint("GestureBackNavigation")
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the window transition so that only the backdrop fade is seen when the popup
        // opens.
        overridePendingTransition(0, 0)
        setContent {
            // An intent without a type is treated as a gift popup.
            val type = intent.getIntExtra(INTENT_KEY_DATA_TYPE, DATA_TYPE_GIFT)
            val aiUid = intent.getStringExtra(INTENT_KEY_AI_UID)
            // The memorial payload is read only for the gift type. Any other type gives null.
            val memorialData = when (type) {
                // From API 33 the class-typed getParcelableExtra is used. Older versions use the
                // generic form.
                DATA_TYPE_GIFT -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getParcelableExtra(
                        INTENT_KEY_DATA_CONTENT,
                        AiMemorialMsgExt::class.java
                    )
                } else {
                    intent.getParcelableExtra<AiMemorialMsgExt>(INTENT_KEY_DATA_CONTENT)
                }
                else -> null
            }
            // Both payloads share the content key but are read only for their own type. For
            // example, type 2 leaves both null.
            val IntimacyData =
                if (type == DATA_TYPE_HONEY_VALUE) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(
                            INTENT_KEY_DATA_CONTENT,
                            AiIntimacyMsgExt::class.java
                        )
                    } else {
                        intent.getParcelableExtra<AiIntimacyMsgExt>(INTENT_KEY_DATA_CONTENT)
                    }
                } else {
                    null
                }
            // isShown starts false and the effect sets it true after the first composition. The
            // backdrop alpha therefore animates from 0.3 to 0.7 over 50 ms. When the key changes,
            // the effect runs again but only sets true again.
            var isShown by remember { mutableStateOf(false) }
            LaunchedEffect(key1 = isShown) {
                isShown = true
            }
            val bgColor = animateColorAsState(
                targetValue = Color.Black.copy(
                    alpha = if (isShown) 0.7f else 0.3f
                ), animationSpec = tween(50), label = "color"
            )
            // The lookup can return null, for example when aiUid is missing or the contact is not
            // cached.
            val contact = appManager.contact.getContactFromCache(aiUid)
            // A missing contact counts as not a star guard. Nothing is set when there is no
            // intimacy payload.
            IntimacyData?.isStarGuard = contact?.isAiStarGuard ?: false
            AiChatPopScreen(
                Modifier
                    .fillMaxSize()
                    .background(bgColor.value),
                type,
                memorialData,
                IntimacyData,
                onAction = {
                    if (contact != null && type == DATA_TYPE_HONEY_VALUE) {
                        // Only for a cached contact on a honey-value popup does guard status
                        // decide the route. Guards go to the intimate page, and others are offered
                        // the star-guard flow.
                        if (contact.isAiStarGuard) {
                            jump(aiUid)
                        } else {
                            appManager.ai.starGuard.open(AI_GUARD_SOURCE.INTIMACY_FULLTIPS, contact)
                        }
                    } else {
                        // Gift popups and honey-value popups without a cached contact always open
                        // the intimate page, even when aiUid is null.
                        jump(aiUid)
                    }
                    finish()
                    overridePendingTransition(0, 0)
                },
                onDismiss = {
                    finish()
                    overridePendingTransition(0, 0)
                }
            )
        }
    }

    /**
     * Starts AiIntimateActivity for this AI, marks the page source as the chat popup and asks it
     * to open on its memorial page.
     */
    private fun jump(aiUid: String?, ) {
        val intent = Intent(this, AiIntimateActivity::class.java)
        intent.putExtra(INTENT_KEY_AI_UID, aiUid)
        intent.putExtra("intent_key_page_source", "chatpopup")
        intent.putExtra("intent_key_init_page_tag", "init_page_memorial")

        this@AiChatPopActivity.startActivity(intent)
    }

    /**
     * The type values say which payload class sits under INTENT_KEY_DATA_CONTENT: AiMemorialMsgExt
     * for gift and AiIntimacyMsgExt for honey value.
     */
    companion object {
        const val DATA_TYPE_GIFT = 0
        const val DATA_TYPE_HONEY_VALUE = 1
        const val INTENT_KEY_DATA_CONTENT = "intent_key_data_content"
        const val INTENT_KEY_DATA_TYPE = "intent_key_data_type"
        const val INTENT_KEY_AI_UID = "intent_key_ai_uid"
    }
}
