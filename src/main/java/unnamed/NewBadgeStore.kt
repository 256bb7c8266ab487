package unnamed

import com.jaltabex.lxy.sp.SPUtil

/**
 * The "new" badges on features (input panel items, feedback): a badge shows until the user has
 * seen the feature once, per install.
 */
object NewBadgeStore {
    private fun seenKey(key: String) = "new_badge_seen_$key"

    @JvmStatic
    fun hasNewBadge(key: String): Boolean = !SPUtil.getBoolean(SPUtil.SCENE.CHAT, seenKey(key), false)

    @JvmStatic
    fun clearNewBadge(key: String) {
        SPUtil.saveValue(SPUtil.SCENE.CHAT, seenKey(key), true)
    }
}
