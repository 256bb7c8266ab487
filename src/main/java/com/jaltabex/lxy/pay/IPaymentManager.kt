/*
 * Declares a payment manager that opens the power-pay screen from an enum or raw source and type,
 * or only builds its Intent.
 */
package com.jaltabex.lxy.pay

import android.content.Intent
import com.jaltabex.lxy.core.IManager

interface IPaymentManager : IManager {
    fun openPowerPay(source: POWER_PAY_SOURCE, shortBy: Int = 0, type: POWER_TYPE = POWER_TYPE.PAY, aiUid: String? = null): Boolean
    fun openPowerPay(source: String, shortBy: Int = 0, type: Int = POWER_TYPE.PAY.value, aiUid: String? = null): Boolean
    /**
     * The Intent is nullable, so callers must handle a missing Intent.
     */
    fun getPowerPayIntent(source: String, shortBy: Int = 0, type: Int = POWER_TYPE.PAY.value, aiUid: String? = null, showTip: Boolean = true): Intent?
    fun openExposePay(source: Int)
}
