/*
 * Collects a String flow and shows each non-empty value as a custom toast, skipping empty strings.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import kotlinx.coroutines.flow.FlowCollector
import unnamed.CustomToast

internal object ToastCollector : FlowCollector<String> {
    override suspend fun emit(value: String) {
        if (value.isNotEmpty()) {
            CustomToast.showToast(value)
        }
    }
}
