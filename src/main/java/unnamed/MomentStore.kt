package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.jaltabex.lxy.appkit.appstatus.AppStatusManager
import com.jaltabex.lxy.core.Global
import im.youni.iccs.iprotobuf.domain.MessageProto

/**
 * The moments store behind MomentDBManager: it keeps the counts of unread moments messages
 * (comments and likes on the user's posts, sent as moments pushes) and of unread friends' posts,
 * persists them per account, and reports every change to the app status, which the moments and
 * discover entries read.
 */
class MomentStore private constructor() {

    companion object {
        private const val PREFS_NAME = "moments_store"
        private const val KEY_UNREAD_MSG = "unread_msg_count"
        private const val KEY_UNREAD_POSTS = "unread_post_count"
        private const val KEY_LAST_MSG_FROM = "last_msg_from"

        @Volatile
        private var instance: MomentStore? = null

        @JvmStatic
        fun store(): MomentStore {
            return instance ?: synchronized(this) {
                instance ?: MomentStore().also { instance = it }
            }
        }

        /**
         * True once the store exists; it is created on first use.
         */
        @JvmStatic
        fun isReady(): Boolean = instance != null
    }

    private fun prefs(context: Context): SharedPreferences {
        // Counts are kept per account, so another login starts from its own numbers.
        val uid = Global.appManager.account.accountUid
        return context.getSharedPreferences("${PREFS_NAME}_$uid", Context.MODE_PRIVATE)
    }

    private fun report(context: Context) {
        val prefs = prefs(context)
        val status = Global.appManager.appStatus
        (status as? AppStatusManager)?.setMomentsUnread(
            prefs.getInt(KEY_UNREAD_POSTS, 0),
            prefs.getInt(KEY_UNREAD_MSG, 0),
            status.getMomentsNewestIcon()
        )
    }

    /**
     * The message list was opened: no unread comments or likes remain.
     */
    @Synchronized
    fun markMsgRead(context: Context) {
        prefs(context).edit().putInt(KEY_UNREAD_MSG, 0).remove(KEY_LAST_MSG_FROM).apply()
        report(context)
    }

    /**
     * The timeline was opened: no unread friends' posts remain.
     */
    @Synchronized
    fun markPostsRead(context: Context) {
        prefs(context).edit().putInt(KEY_UNREAD_POSTS, 0).apply()
        Global.appManager.appStatus.updateMomentsNotify("moments_posts_read", true)
    }

    /**
     * A moments push is one new message (a comment or like) for the message list.
     */
    @Synchronized
    fun processPush(context: Context, message: MessageProto.Message) {
        val prefs = prefs(context)
        prefs.edit().putInt(KEY_UNREAD_MSG, prefs.getInt(KEY_UNREAD_MSG, 0) + 1)
            .putString(KEY_LAST_MSG_FROM, message.from).apply()
        report(context)
    }

    /** The number of unread moments messages (comments and likes on the user's posts). */
    @Synchronized
    fun getUnreadMsgCount(context: Context): Int = prefs(context).getInt(KEY_UNREAD_MSG, 0)

    /** The uid of the newest unread message's sender; null when none is unread. */
    @Synchronized
    fun getLastMsgFrom(context: Context): String? = prefs(context).getString(KEY_LAST_MSG_FROM, null)
}
