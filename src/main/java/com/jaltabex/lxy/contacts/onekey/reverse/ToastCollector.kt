/*
 * Collects string values from a flow and shows each non-empty one as a toast, ignoring empty
 * strings.
 */
package com.jaltabex.lxy.contacts.onekey.reverse

import kotlinx.coroutines.flow.FlowCollector
import unnamed.CustomToast

internal object ToastCollector : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) {
            CustomToast.showToast(value)
        }
    }
}
