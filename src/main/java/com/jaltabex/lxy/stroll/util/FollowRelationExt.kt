/*
 * Shows the confirmation dialog before unfollowing in Stroll and converts integer follow codes
 * into the relation model and into notice followType values. The codes follow the when branches
 * below: 1 means following only, 2 means followed back only, 3 means both, and any other value
 * means neither. Button clicks in the dialog are reported only when the caller asks for it, and
 * the positive button then runs the caller's onConfirm. The two notice mappers return codes in the
 * same scheme.
 */
package com.jaltabex.lxy.stroll.util

import android.content.Context
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.R
import com.jaltabex.lxy.stroll.event.StrollUserFollowChangedEvent
import com.jaltabex.lxy.uikit.widget.MaterialDialogBuilder
import com.jaltabex.materialdialog.MaterialDialog

private fun buildUnfollowPopUpParams(
    trackingContext: StrollUnfollowTrackingContext?,
    actionType: Int
): Map<String, Any?> {
    // With no tracking context, only session-level params plus action_type are sent. Otherwise the
    // post fields are added as well, with the category passed through getCategoryValue first.
    return if (trackingContext == null) {
        StrollEventTracker.buildSessionParams(
            mapOf("action_type" to actionType)
        )
    } else {
        StrollEventTracker.buildPostParams(
            trackingContext.postId,
            trackingContext.authorId,
            trackingContext.source,
            trackingContext.position,
            StrollEventTracker.getCategoryValue(trackingContext.category),
            trackingContext.mediaType,
            mapOf("action_type" to actionType)
        )
    }
}

private fun reportUnfollowPopUpClickIfNeeded(
    shouldReportPopUpClick: Boolean,
    trackingContext: StrollUnfollowTrackingContext?,
    actionType: Int
) {
    // Reporting is opt-in, because shouldReportPopUpClick defaults to false in
    // showStrollUnfollowConfirmDialog.
    if (!shouldReportPopUpClick) {
        return
    }
    StrollEventTracker.reportClick(
        EventId.KX_STROLL_USER_UNFOLLOW_POP_UP_CLICK,
        buildUnfollowPopUpParams(trackingContext, actionType)
    )
}

/**
 * 显示 Stroll 场景二次确认取关弹窗。
 */
fun showStrollUnfollowConfirmDialog(
    context: Context,
    shouldReportPopUpClick: Boolean = false,
    trackingContext: StrollUnfollowTrackingContext? = null,
    onConfirm: () -> Unit
) {
    MaterialDialogBuilder(context)
        .content(R.string.stroll_unfollow_confirm_message)
        .positiveText(R.string.stroll_unfollow_confirm_positive)
        .negativeText(R.string.stroll_unfollow_confirm_negative)
        .cancelable(false)
        .callback(object : MaterialDialog.ButtonCallback() {
            // The negative button reports action_type 0 and never calls onConfirm.
            override fun onNegative(dialog: MaterialDialog) {
                reportUnfollowPopUpClickIfNeeded(
                    shouldReportPopUpClick = shouldReportPopUpClick,
                    trackingContext = trackingContext,
                    actionType = 0
                )
            }

            override fun onPositive(dialog: MaterialDialog) {
                reportUnfollowPopUpClickIfNeeded(
                    shouldReportPopUpClick = shouldReportPopUpClick,
                    trackingContext = trackingContext,
                    actionType = 1
                )
                // The click is reported before onConfirm runs, so the event is sent even if
                // onConfirm fails.
                onConfirm()
            }
        })
        .build()
        .show()
}

/**
 * 将接口返回的 followType 转换为当前列表使用的关注状态。
 */
fun Int.toStrollFollowRelation(): StrollFollowRelation {
    // Example: 3 maps to following and followed back. 0, -1 or any other unlisted value falls to
    // the else branch and means neither.
    return when (this) {
        1 -> {
            StrollFollowRelation(
                isFollowing = true,
                isFollowedBack = false
            )
        }

        2 -> {
            StrollFollowRelation(
                isFollowing = false,
                isFollowedBack = true
            )
        }

        3 -> {
            StrollFollowRelation(
                isFollowing = true,
                isFollowedBack = true
            )
        }

        else -> {
            StrollFollowRelation(
                isFollowing = false,
                isFollowedBack = false
            )
        }
    }
}

/**
 * Stroll 是否已关注用户。
 *
 * 这里统一处理“一方关注”和“互关”都算已关注的场景。
 */
fun Int.isStrollFollowing(): Boolean {
    // This is true for codes 1 and 3.
    return this.toStrollFollowRelation().isFollowing
}

/**
 * Stroll 是否被对方回关。
 */
fun Int.isStrollFollowedBack(): Boolean {
    // This is true for codes 2 and 3.
    return this.toStrollFollowRelation().isFollowedBack
}

/**
 * 将前后端关注状态映射为消息中心当前使用的 notice.followType。
 */
fun Int.toStrollNoticeFollowType(event: StrollUserFollowChangedEvent): Int {
    // The receiver is the current code, and the event decides the new one. For a follow, current 2
    // or a mutual event gives 3, and anything else gives 1. For an unfollow, current 3 gives 2 and
    // anything else gives 0, so 1 becomes 0.
    return if (event.isFollowed) {
        when {
            this == 2 || event.isMutual -> 3
            else -> 1
        }
    } else {
        when (this) {
            3 -> 2
            else -> 0
        }
    }
}

/**
 * 将 Stroll 当前关注关系映射为点击关注后的 notice.followType。
 */
fun Int.toStrollNoticeFollowTypeAfterToggle(): Int {
    // This flips only the own-following side and keeps the followed-back side: 1→0, 2→3, 3→2, and
    // 0 or any unknown value gives 1.
    return when (this) {
        1 -> 0
        2 -> 3
        3 -> 2
        else -> 1
    }
}
