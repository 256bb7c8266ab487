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
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity

class Strangers2Activity : BaseActionBarActivity() {
    companion object {
        private const val INTENT_KEY_USERS = "users"
        private const val INTENT_KEY_HAS_MORE = "hasMore"


        fun launch(
            context: Context,
            userJson: String,
            hasMore: Boolean,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent(context, Strangers2Activity::class.java).apply {
                putExtra(INTENT_KEY_USERS, userJson)
                putExtra(INTENT_KEY_HAS_MORE, hasMore)
            }
            // A launcher lets the caller receive this activity's result.
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }

    override val pageId: Int
        get() = 1209

    private val strangersVM by viewModels<StrangersVM>()


    private var hasDismissedOneKeyStranger = false

    /**
     * Runs at most once per instance, so the manager is cleared and the dismiss event posted a
     * single time.
     */
    fun dismissOneKeyStranger() {
        if (hasDismissedOneKeyStranger) {
            return
        }
        hasDismissedOneKeyStranger = true
        OneKeyStrangerManager.clear()
        EventBusHelper.getInstance().post(DialogAlertDismissEvent(DialogAlertType.OneKeyStranger))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
        }

        // On recreation while the manager is restoring, the list is refreshed through the view
        // model rather than rebuilt from intent extras.
        if (savedInstanceState != null && OneKeyStrangerManager.isRestoringStrangerPage) {
            strangersVM.changeList()
            return
        }

        val usersJson = intent.getStringExtra(INTENT_KEY_USERS) ?: ""
        // A missing extra, an empty string or malformed JSON all end up as an empty list.
        val users = runCatching {
            Gson().fromJson<List<StrangerOnekeyModule>>(
                usersJson,
                object : TypeToken<List<StrangerOnekeyModule>>() {}.type
            )
        }.getOrNull()
        strangersVM.setUserList(users ?: emptyList())
        strangersVM.updateHasMore(intent.getBooleanExtra(INTENT_KEY_HAS_MORE, false))
    }

    override fun onDestroy() {
        // Skipped when the activity is only being recreated, such as on rotation, so manager state
        // outlives the configuration change.
        if (isFinishing) {
            dismissOneKeyStranger()
        }
        super.onDestroy()
    }
}
