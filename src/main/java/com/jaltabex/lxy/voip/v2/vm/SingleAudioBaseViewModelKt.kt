@file:JvmName("SingleAudioBaseViewModelKt")

package com.jaltabex.lxy.voip.v2.vm

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Exposes this flow as a read-only [StateFlow]. */
fun <T> MutableStateFlow<T>.hide(): StateFlow<T> {
    // This returns the same instance, typed read-only; a caller can still cast it back to
    // MutableStateFlow.
    return this
}
