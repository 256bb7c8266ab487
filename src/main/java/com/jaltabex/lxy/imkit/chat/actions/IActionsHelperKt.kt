/*
 * Decides whether the actions panel shows and keeps a record of the running slide animator for
 * each helper. The panel shows for an empty list, or when the last item is visible and the blank
 * space below it exceeds the threshold.
 */
@file:JvmName("IActionsHelperKt")

package com.jaltabex.lxy.imkit.chat.actions

import android.animation.ObjectAnimator
import java.util.WeakHashMap

fun shouldShowActionsPanel(
    firstVisibleItem: Int,
    visibleItemCount: Int,
    totalItemCount: Int,
    listViewHeight: Int,
    lastVisibleChildBottom: Int?,
    threshold: Float,
): Boolean {
    if (totalItemCount == 0) {
        return true
    }
    // For example, with first 5 and 10 visible, 5 + 10 - 1 = 14, which is the last index of 15
    // items.
    val isAtBottom = firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1
    if (!isAtBottom || lastVisibleChildBottom == null) {
        return false
    }
    val bottomBlankHeight = listViewHeight - lastVisibleChildBottom
    return bottomBlankHeight > threshold
}

internal fun IActionsHelper.getActionsAnimator() = ActionsAnimatorStore.animators.get(this)

internal fun IActionsHelper.setActionsAnimator(animator: ObjectAnimator?) {
    if (animator == null) {
        ActionsAnimatorStore.animators.remove(this)
    } else {
        ActionsAnimatorStore.animators.put(this, animator)
    }
}

// 用于存储每个IActionsHelper实例对应的动画
private object ActionsAnimatorStore {
    val animators: WeakHashMap<IActionsHelper, ObjectAnimator> = WeakHashMap()
}
