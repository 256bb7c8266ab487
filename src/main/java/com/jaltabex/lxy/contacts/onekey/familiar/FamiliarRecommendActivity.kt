package com.jaltabex.lxy.contacts.onekey.familiar

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.contacts.recommend.MayKnownActivity
import com.jaltabex.lxy.uikit.activity.BaseActivityWithoutCheckAccount
import com.jaltabex.tk.kernel.core.appShared
import unnamed.CustomToast

class FamiliarRecommendActivity : BaseActivityWithoutCheckAccount() {

    override val pageId = 1211

    companion object {
        fun getIntent(context: Context) =
            Intent(context, FamiliarRecommendActivity::class.java)

        fun launch(context: Context) {
            context.startActivity(getIntent(context))
        }
    }

    private val familiarRecommendVM by viewModels<FamiliarRecommendVM>()

    private fun applyFriends(recommendList: List<RecommendItemData>) {
        // Only checked items are sent; an empty selection is still passed to the view model as is.
        val list = recommendList.filter { it.checked }
        familiarRecommendVM.applyFriends(
            list,
            {
                hideBaseProgressBar()
                CustomToast.showToast(resources.getString(R.string.send_success))
                // The screen closes only on success; on failure it stays open with the user's
                // selection.
                finish()
            },
            { hideBaseProgressBar() })
        // The progress bar is shown after the request starts, and both callbacks hide it.
        showBaseProgressBar(
            appShared.application.getString(R.string.progress_sending),
            false
        )
    }

    private fun fetchReverseList() {
        familiarRecommendVM.fetchFamiliarList()
    }

    private fun jumpToMayKnown() {
        MayKnownActivity.startRecommendFromPush(this)
        // Finishing here keeps this screen out of the back stack behind the may-know screen.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            FamiliarScreen(
                modifier = Modifier.fillMaxSize(),
                onSendFriendRequest = { applyFriends(it) },
                onMayKnownClick = { jumpToMayKnown() },
                onBackClick = { finish() },
            )
        }

        fetchReverseList()
    }
}
