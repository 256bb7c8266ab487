package com.jaltabex.lxy.trade.expose

import androidx.compose.runtime.MutableState
import com.jaltabex.lxy.trade.expose.bean.ExposeData
import com.jaltabex.tk.kernel.jvm.Logger

// Runs when the countdown ends: republishes a copy of the current data, then queries it again.
internal suspend fun onTimeout(
    vm: ExposeCardVM,
    exposeCardType: ExposeCardType,
    stateExposeData: MutableState<ExposeData>
) {
    Logger.debug("TimeCountDownText", "TimeCountDownText timeout!!")
    // The copy comes from the passed-in state, which need not be vm.stateExposeData; the query
    // below replaces it unless the request fails.
    vm.stateExposeData.value = stateExposeData.value.clone()
    vm.queryExpose(exposeCardType)
}

/**
 * Any failure in doExpose is caught there, so callers never see an error.
 */
internal suspend fun onExpose(vm: ExposeCardVM, exposeCardType: ExposeCardType) {
    vm.doExpose(exposeCardType)
}
