/*
 * Holds one parsed entry of the barrier config table.
 */
package com.jaltabex.tk.kernel.permission

class BarrierConfig {
    var expire: Double? = null
    var type: Int? = null
}
