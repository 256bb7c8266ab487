/*
 * Hosts the Compose stranger screen and feeds its view model. A fresh start parses the "users"
 * JSON extra and the "hasMore" flag into StrangersVM. A recreation that OneKeyStrangerManager
 * marks as restoring only calls changeList. When the activity really finishes, it clears the
 * manager and posts a dismiss event once. The companion launch sends users to Strangers2Activity
 * when the new profile is enabled.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.StrangerOnekeyModule
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.user.isNewProfileEnabled

class StrangersActivity : BaseActionBarActivity() {
    private val strangersVM: StrangersVM by viewModels()
    /**
     * Guards dismissOneKeyStranger so the clear and the event post happen at most once per
     * instance.
     */
    private var hasDismissedOneKeyStranger = false

    override fun getPageId(): Int = 1209

    fun dismissOneKeyStranger() {
        if (hasDismissedOneKeyStranger) return
        hasDismissedOneKeyStranger = true
        OneKeyStrangerManager.clear()
        EventBusHelper.getInstance().post(
            DialogAlertDismissEvent(DialogAlertType.OneKeyStranger)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set before any list is loaded, so the screen first shows whatever the view
        // model already holds.
        setContent {
            StrangersScreen()
        }
        // Both are required: a saved state with no restoring flag still falls through and reloads
        // from the intent extras.
        if (savedInstanceState != null && OneKeyStrangerManager.isRestoringStrangerPage()) {
            strangersVM.changeList()
            return
        }
        val users = intent.getStringExtra("users").orEmpty()
        // Malformed JSON throws inside runCatching, and both that and a null result become an
        // empty list, so setUserList always receives a non-null list.
        strangersVM.setUserList(runCatching {
            Gson().fromJson<List<StrangerOnekeyModule>>(
                users,
                object : TypeToken<List<StrangerOnekeyModule?>?>() {}.type
            )
        }.getOrNull().orEmpty())
        val hasMore = intent.getBooleanExtra("hasMore", false)
        strangersVM.updateHasMore(hasMore)
    }

    override fun onDestroy() {
        // isFinishing is false on a configuration change, so rotation keeps the manager's data for
        // the restore path in onCreate.
        if (isFinishing) {
            dismissOneKeyStranger()
        }
        super.onDestroy()
    }

    companion object {
        fun launch(
            context: Context,
            userJson: String,
            hasMore: Boolean,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {
            if (appManager.user.isNewProfileEnabled) {
                Strangers2Activity.launch(context, userJson, hasMore, launcher)
                return
            }
            val intent = Intent(context, StrangersActivity::class.java)
            intent.putExtra("users", userJson)
            intent.putExtra("hasMore", hasMore)
            // Without a launcher the activity is started directly, so no result comes back to the
            // caller.
            launcher?.launch(intent)
                ?: context.startActivity(intent)
        }
    }
}
