/*
 * Raises the view model's loading flag, runs its load, and shows a CodesException as a short
 * bottom toast. The finally block clears the flag whether the load succeeds or fails, and any
 * other exception still propagates.
 */
package com.jaltabex.lxy.ai.workshop.screen

import android.widget.Toast
import com.jaltabex.lxy.ai.workshop.AiWorkShopHistoryListVM
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.CodesException

import unnamed.CustomToast

suspend fun loadHistoryData(vm: AiWorkShopHistoryListVM) {
    vm.liveDataLoading.setValue(true)
    try {
        vm.loadData()
    } catch (e: CodesException) {
        // Show the error message as a short toast
        CustomToast.makeBottomCharSequence(appShared.applicationContext, e.message, Toast.LENGTH_SHORT).show()
    } finally {
        vm.liveDataLoading.setValue(false)
    }
}
