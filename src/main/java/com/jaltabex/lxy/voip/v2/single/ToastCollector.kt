/*
 * Shows a short toast through CustomToast.makeCenterText for each positive Int emitted, using the
 * application context; zero or negative values show nothing.
 */
package com.jaltabex.lxy.voip.v2.single

import android.widget.Toast

import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext

import kotlinx.coroutines.flow.FlowCollector

import unnamed.CustomToast

internal object ToastCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value > 0) {
            CustomToast.makeCenterText(getApplicationContext(getAppShared()), value, Toast.LENGTH_SHORT).show()
        }
    }

}
