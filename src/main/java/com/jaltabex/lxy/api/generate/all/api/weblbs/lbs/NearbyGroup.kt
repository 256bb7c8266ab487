/*
 * Holds one group entry with an index and display strings such as name, icon URL, description and
 * city; the distance comes as text, not a number.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class NearbyGroup {
    @Keep
    var index: Int = 0;

    @Keep
    var groupId: String = "";

    @Keep
    var groupName: String = "";

    @Keep
    var groupIconUrl: String = "";

    @Keep
    var groupDesc: String = "";

    @Keep
    var city: String = "";

    @Keep
    var distanceDesc: String = "";

    override fun toString(): String {
        return "${NearbyGroup::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
