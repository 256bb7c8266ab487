package com.jaltabex.lxy.ai.gift

import androidx.compose.runtime.State
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

/**
 * Mirrors a loading flag onto the activity's progress bar: shown while the flag is true, hidden
 * once it turns false.
 */
fun State<Boolean>.observeLoading(activity: FrameworkBaseActivity) {
    if (value) {
        activity.showSimpleProgressBar()
    } else {
        activity.hideBaseProgressBar()
    }
}
