package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jaltabex.lxy.chat.bean.ResItem
import com.jaltabex.lxy.imkit.chat.forward.SendMessageActivity

/**
 * Shares a mini app to a chat: the user picks the chat in SendMessageActivity and the mini app
 * goes as a link card (title infoExtra, link urlExtra, icon filePath).
 */
object MiniAppShareHelper {
    @JvmStatic
    fun sendMiniAppItem(context: Context, item: ResItem?) {
        val url = item?.urlExtra
        if (item == null || url.isNullOrEmpty()) return
        val intent = Intent(context, SendMessageActivity::class.java)
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, item.infoExtra)
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, item.filePath)
        intent.putExtra("key_url", url)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
