package unnamed

import android.content.Context
import com.jaltabex.lxy.core.Global

/**
 * The unsent text of the moments publish page, kept per account so that reopening the page
 * brings it back; saving "" clears it (done after a successful publish).
 */
object DraftStore {
    private const val PREFS_NAME = "moments_publish_draft"
    private const val KEY_TEXT = "draft_text"

    private fun key(): String = "${KEY_TEXT}_${Global.appManager.account.accountUid}"

    @JvmStatic
    fun save(context: Context, text: String?) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putString(key(), text ?: "").apply()
    }

    /**
     * The saved text, "" when there is none.
     */
    @JvmStatic
    fun load(context: Context): String {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(key(), "") ?: ""
    }
}
