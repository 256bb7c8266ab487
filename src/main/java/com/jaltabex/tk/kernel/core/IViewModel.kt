/*
 * Exposes a ViewModel together with the CoroutineScope its work runs in.
 */
package com.jaltabex.tk.kernel.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope

interface IViewModel {
    val viewModelScope: CoroutineScope
    val viewModel: ViewModel
}
