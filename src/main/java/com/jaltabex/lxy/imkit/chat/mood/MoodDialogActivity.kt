/*
 * Shows another user's mood as a dimmed full-screen overlay and lets the viewer react with an
 * emoji. launchAct packs a MoodDialogData into the intent, and onCreate reads it back and renders
 * MoodDialogContent over a translucent black backdrop. Picking an emoji index sends a commentMood
 * request through remarkEmotion and logs a click event. Every dismiss path calls finish and then
 * overridePendingTransition(0, 0), so the dialog closes with no animation.
 */
package com.jaltabex.lxy.imkit.chat.mood

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.lxy.api.contact.commentMood
import com.jaltabex.lxy.api.generate.all.api.webuic.mood.ApiUserMoodInteraction
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.ioGet
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import unnamed.CustomToast

class MoodDialogActivity : BaseActionBarActivity() {

  companion object {
    private const val INTENT_KEY_DIALOG_DATA = "intent_key_dialog_data"

    /**
     * The data travels as a Parcelable extra under INTENT_KEY_DIALOG_DATA, which onCreate reads
     * back.
     */
    @JvmStatic
    fun launchAct(context: Context, emoData: MoodDialogData) {
      val i = Intent(context, MoodDialogActivity::class.java)
      i.putExtra(INTENT_KEY_DIALOG_DATA, emoData)
      context.startActivity(i)
    }
  }

  override fun getPageId(): Int = 1417

  @Parcelize
  data class MoodDialogData(
    val otherUid: String,
    //对方头像
    val avatarUrl: String,
    val moodId: Long,
    //说说文字
    val moodContent: String,
    //说说表情emoji
    val moodEmoCode: String,
  ) : Parcelable

  /**
   * The index is resolved through dialogEmojiList, and an out-of-range index sends an empty
   * string. runCatching catches any failure of the ioGet request, but only a CodesException shows
   * its message to the user. The dialog closes only on success and stays open after a failure.
   */
  private fun remarkEmotion(otherUid: String, moodId: Long, index: Int) {
    lifecycleScope.launch {
      val result = kotlin.runCatching {
        val gateway = appManager.network.gateway
        val api = commentMood(otherUid, moodId, dialogEmojiList.getOrNull(index) ?: "")
        ioGet {
          gateway.request(api, ApiUserMoodInteraction.Response::class)
        }
      }
      result.exceptionOrNull()?.let {
        it.printStackTrace()
        if (it is CodesException) {
          CustomToast.showToast(it.message)
        }
      }
      if (result.isSuccess) {
        val data = result.getOrNull()
        finish()
        overridePendingTransition(0, 0)
      }
    }
  }

  override fun onBackPressed() {
    super.onBackPressed()
    overridePendingTransition(0, 0)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // With no data, the code shows a toast and returns from onCreate. No content is set and no
    // show event is reported.
    val emo =
      intent.getParcelableExtra<MoodDialogData>(INTENT_KEY_DIALOG_DATA) ?: run {
        CustomToast.showToast("心情数据为null"); return finish()
      }
    overridePendingTransition(0, 0)
    setContent {
      Box(
        modifier = Modifier
          .fillMaxSize()
          .background(Color.Black.copy(alpha = 0.2f))
          .noRippleClickable {
            finish()
            overridePendingTransition(0, 0)
          },
        contentAlignment = Alignment.Center,
      ) {
        MoodDialogContent(
          emo.avatarUrl,
          emo.moodEmoCode,
          emo.moodContent,
          {
            finish()
            overridePendingTransition(0, 0)
          },
          {
            // The same index drives both the request and the click event; an out-of-range index
            // reports null as the active emoji.
            remarkEmotion(emo.otherUid, emo.moodId, it)
            appManager.monitor.event.onClick(
              EventId.KX_MOOD_DETAIL_ACTIVE_CLICK,
              mapOf("active" to dialogEmojiList.getOrNull(it))
            )
          }
        )
      }
    }
    appManager.monitor.event.onEvent(EventId.KX_MOOD_DETAIL_SHOW, EventReportType.SHOW)
  }
}
