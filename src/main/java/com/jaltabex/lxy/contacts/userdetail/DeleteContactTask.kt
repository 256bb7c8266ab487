package com.jaltabex.lxy.contacts.userdetail

import android.widget.Toast
import com.jaltabex.lxy.contacts.R
import jaltabex.lxy.volley.dao.DaoException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ContactDeleteRequest
import unnamed.CustomToast

/**
 * Deletes the page's contact on the server (run off the main thread). On success the page is
 * marked deleted, so its result tells the caller (extra_deleted), and closes; on failure it stays
 * open and shows the generic failure text, as the AI detail page does.
 */
internal suspend fun deleteContactTask(activity: UserDetailActivity) {
    try {
        ContactDeleteRequest(activity.mContactInfoItem).execute()
        activity.mHasDeleted = true
        withContext(Dispatchers.Main) {
            activity.finish()
        }
    } catch (e: DaoException) {
        withContext(Dispatchers.Main) {
            CustomToast.makeBottomCharSequence(
                activity,
                activity.getString(R.string.send_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
