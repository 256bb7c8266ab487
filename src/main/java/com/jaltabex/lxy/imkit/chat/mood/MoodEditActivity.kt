/*
 * Opens a Compose mood editor seeded from a ShareMoodData carried in the launch intent. launchAct
 * packs the data as a parcelable extra; onCreate reads it back, forces postToCircle on, hands it
 * to MoodEditVM on first creation only, renders MoodScreen and reports a show event. Loading state
 * and keyboard height flow between the activity and the view model through LiveData.
 */
package com.jaltabex.lxy.imkit.chat.mood

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import kotlinx.parcelize.Parcelize
import unnamed.KeyboardHeightHelper

class MoodEditActivity : BaseActionBarActivity() {

    companion object {

        private const val INTENT_KEY_EMOTION_DATA = "intent_key_emotion_data"

        @JvmStatic
        fun launchAct(context: Context, emoData: ShareMoodData) {
            val intent = Intent(context, MoodEditActivity::class.java)
            intent.putExtra(INTENT_KEY_EMOTION_DATA, emoData)
            context.startActivity(intent)
        }

    }

    /**
     * The defaults describe a new mood, and a moodId of 0 is what the show event treats as new
     * rather than edit.
     */
    @Parcelize data class ShareMoodData(
        val moodId: Long = 0L,
        val emoCode: String = "mood",
        val emoText: String = "",
        val postToCircle: Boolean = true,
        val expiredTimestamp: Long = 0,
    ): Parcelable

    override fun getPageId(): Int {
        return 1418
    }

    private val viewModel: MoodEditVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val dataFromIntent = intent.getParcelableExtra<ShareMoodData>(INTENT_KEY_EMOTION_DATA)?.copy(postToCircle = true)
            // Skipped after recreation so state the view model already holds is not overwritten by
            // the intent copy.
            if (savedInstanceState == null) dataFromIntent?.let {
                viewModel.updateState(it)
            }
            MoodScreen(dataFromIntent, onBack = {
                finish()
            })

            // Type is edit only for a nonzero moodId, so missing data or moodId 0 reports new.
            appManager.monitor.event.onEvent(EventId.KX_MOOD_EDITOR_SHOW, EventReportType.SHOW, mapOf(
                "type" to if(dataFromIntent != null && dataFromIntent.moodId != 0L) "edit" else "new"
            ))
        }

        viewModel.liveLoading.observe(this) {
            if(it) showBaseProgressBar() else hideBaseProgressBar()
        }
        KeyboardHeightHelper.observeKeyboardHeight(this) { height ->
            viewModel.liveKeyboardHeight.postValue(height)
        }
    }
}
