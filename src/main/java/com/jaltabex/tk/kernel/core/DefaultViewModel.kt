/*
 * ViewModel exposing one map keyed by Any, kept across configuration changes.
 */
package com.jaltabex.tk.kernel.core

import androidx.lifecycle.ViewModel

class DefaultViewModel : ViewModel() {

    val data = LiveDataMutableMap<Any, Any?>()
}
