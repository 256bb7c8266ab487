/*
 * Suspends the caller until the callback form of startActivityForResult reports its
 * ActivityResult.
 */
package com.jaltabex.tk.kernel.core

import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun IActivity.startActivityForResult(
    intent: Intent,
    options: ActivityOptionsCompat? = null
): ActivityResult {
    // The callback must fire only once, because a second resume of the same continuation throws.
    return suspendCoroutine { continuation ->
        startActivityForResult(intent, options) { res ->
            continuation.resume(res)
        }
    }
}
