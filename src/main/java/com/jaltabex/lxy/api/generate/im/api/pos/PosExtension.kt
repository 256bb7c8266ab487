/*
 * Carries a position as Float speed, coordinates, direction and radius, plus string address parts,
 * all starting at zero or empty; it prints as its class name with JSON.
 */
package com.jaltabex.lxy.api.generate.im.api.pos

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PosExtension {

    /**
     * A default zero cannot be told apart from a real zero reading, so lat 0 and lon 0 look the
     * same whether set or not.
     */
    @Keep
    var speed: Float = 0f

    @Keep
    var lon: Float = 0f

    @Keep
    var lat: Float = 0f

    @Keep
    var direction: Float = 0f

    @Keep
    var radius: Float = 0f

    @Keep
    var name: String = ""

    @Keep
    var type: String = ""

    @Keep
    var address: String = ""

    @Keep
    var country: String = ""

    @Keep
    var countryCode: String = ""

    @Keep
    var city: String = ""

    @Keep
    var cityCode: String = ""

    @Keep
    var street: String = ""

    @Keep
    var streetNumber: String = ""

    @Keep
    var district: String = ""

    @Keep
    var floor: String = ""

    @Keep
    var province: String = ""

    override fun toString(): String {
        return "${PosExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
