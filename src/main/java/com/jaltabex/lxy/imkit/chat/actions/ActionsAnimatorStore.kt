/*
 * Holds one ObjectAnimator per IActionsHelper, keyed weakly so helpers are not kept alive.
 */
package com.jaltabex.lxy.imkit.chat.actions

import android.animation.ObjectAnimator

import java.util.WeakHashMap

internal object ActionsAnimatorStore {
    val animators: WeakHashMap<IActionsHelper, ObjectAnimator> = WeakHashMap()
}
