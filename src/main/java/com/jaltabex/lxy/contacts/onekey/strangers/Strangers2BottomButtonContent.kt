/*
 * Wraps the bottom follow button as a callable composable object. Invoking it reads the checked
 * count to draw Strangers2BottomButton. A click sends friend applications for the current
 * recommendation list through the view model and then reports a click event. Both States are read
 * when used, so each recomposition or click sees the latest values.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jaltabex.lxy.contacts.onekey.ui.StrangerGroupData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId

// 底部按钮
class Strangers2BottomButtonContent(
    private val viewModel: StrangersVM,
    private val recommendListState: State<List<StrangerGroupData>>,
    private val context: Context,
    private val checkedCountState: State<Int>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Reading checkedCountState.value here ties recomposition to changes in the checked count.
        Strangers2BottomButton(
            checkedCountState.value,
            { onFollowActionClick(viewModel, context, recommendListState) }
        )
    }

    private fun onFollowActionClick(
        viewModel: StrangersVM,
        context: Context,
        recommendListState: State<List<StrangerGroupData>>
    ) {
        // The whole list goes to applyFriends unfiltered, and the event is logged only after this
        // call returns.
        viewModel.applyFriends(recommendListState.value, context)
        // uidlist and genderlist drop the same entries, those with no user uid, so their positions
        // stay aligned; a null sex still becomes the text "null".
        appManager.monitor.event.onClick(EventId.KX_REG_FOLLOW_ENTER_CLICK, mapOf(
            "index" to viewModel.showPageIndex,
            "uidlist" to recommendListState.value
                .filter { it.user?.uid != null }
                .joinToString(","){it.user?.uid.toString()},
            "genderlist" to recommendListState.value
                .filter { it.user?.uid != null }
                .joinToString(",") { it.user?.sex.toString() },
            "sourcetype" to recommendListState.value.mapNotNull {
                // mapNotNull drops entries whose user or sourceType is null, so this list can be
                // shorter than uidlist and need not line up with it.
                it.user?.sourceType
            }.joinToString(","),
            "subtype" to recommendListState.value.mapNotNull {
                it.user?.subType
            }.joinToString(",")
        ))
    }
}
