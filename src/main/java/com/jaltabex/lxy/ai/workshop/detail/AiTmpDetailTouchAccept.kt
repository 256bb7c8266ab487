/*
 * Returns true for every MotionEvent, so each call reports acceptance.
 */
package com.jaltabex.lxy.ai.workshop.detail

import android.view.MotionEvent

private object AiTmpDetailTouchAccept : Function1<MotionEvent, Boolean> {
    override operator fun invoke(it: MotionEvent): Boolean = true
}
