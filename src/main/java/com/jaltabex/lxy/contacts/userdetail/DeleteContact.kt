/*
 * Sends a delete request for the activity's current contact, then on the main thread hides the
 * progress bar and either closes the screen or shows a failure toast.
 */
package com.jaltabex.lxy.contacts.userdetail

import android.widget.Toast
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.Global
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ContactDeleteRequest
import unnamed.CustomToast

suspend fun UserDetailActivity.executeDeleteContact() {
    // Anything thrown maps to false, so the main-thread step below still runs and the progress bar
    // is hidden.
    val isSuccess = try {
        ContactDeleteRequest(mContactInfoItem).execute()
        true
    } catch (t: Throwable) {
        false
    }

    withContext(Dispatchers.Main) {
        hideBaseProgressBar()
        if (isSuccess) {
            mHasDeleted = true
            finish()
        } else {
            CustomToast.makeBottomCharSequence(
                Global.appShared.application,
                getText(R.string.send_failed), Toast.LENGTH_LONG
            ).show()
        }
    }
}
