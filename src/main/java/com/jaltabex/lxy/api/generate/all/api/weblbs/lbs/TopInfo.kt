/*
 * Carries the counters returned in ApiWeblbsTop.Response, all typed Int except endTime, which is a
 * Long.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class TopInfo {
    @Keep
    var addFriendCounts: Int = 0;

    @Keep
    var compensateSeconds: Int = 0;

    @Keep
    var endTime: Long = 0;

    @Keep
    var exposeCards: Int = 0;

    @Keep
    var exposeCounts: Int = 0;

    @Keep
    var exposeScore: Int = 0;

    /**
     * isCompensate is typed Int, not Boolean, so callers compare it as a number.
     */
    @Keep
    var isCompensate: Int = 0;

    @Keep
    var visitCounts: Int = 0;

    override fun toString(): String {
        return "${TopInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
