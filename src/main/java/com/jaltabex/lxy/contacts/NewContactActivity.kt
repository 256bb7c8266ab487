package com.jaltabex.lxy.contacts

import android.database.Cursor
import android.os.Bundle
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import com.jaltabex.tk.kernel.core.appShared
import unnamed.ContactCardActions
import unnamed.ContactRequestUris

/**
 * 新的朋友: every friend request received, newest first, except the want-meet (51) and nearby (14)
 * greetings, which have pages of their own. Leaving the page marks these requests read.
 */
class NewContactActivity : GreetContactActivity() {

    override val config: FriendRequestAdapterConfig by lazy {
        FriendRequestAdapterConfig().apply {
            this.from = 1
        }
    }

    private val title: String = appShared.application.resources.getString(R.string.new_friend_title)

    override val titleText: String
        get() = title

    /** No single source: the list below spans all of them but the greetings. */
    override val sourceType: Int
        get() = SOURCE_TYPE_ALL

    override fun getPageId(): Int {
        return 10
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return CursorLoader(
            this,
            ContactRequestUris.CONTENT_URI,
            null,
            "request_type=? and source_type!=? and source_type!=?",
            arrayOf("0", "51", "14"),
            "_id DESC"
        )
    }

    override fun onDestroy() {
        ContactCardActions.markNewFriendsRead()
        super.onDestroy()
    }

    companion object {
        private const val SOURCE_TYPE_ALL = -1
    }
}
