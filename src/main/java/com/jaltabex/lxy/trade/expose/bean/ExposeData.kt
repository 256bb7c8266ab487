/*
 * Holds the exposure figures from an ExposeCardBanner as a serializable object, and works out
 * display strings and state from them. The second constructor copies the banner's nine fields, and
 * clone copies the same nine into a new instance. areContentsTheSame compares those nine fields
 * pairwise. The countdown and the isInExpose check read CurrentTime on every access, so their
 * results change over time while the fields stay the same. The three count strings run
 * formatShowNum and then fill app string resources reached through appShared.
 */
package com.jaltabex.lxy.trade.expose.bean

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ExposeCardBanner
import com.jaltabex.lxy.trade.R
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.CurrentTime
import java.io.Serializable
import java.util.Locale

/**
 * Integer division drops digits so one decimal is kept: 12345 gives 12345/1000=12, 12/10.0=1.2, so
 * "1.2w". 1999 gives "1.9k". 10000 gives "1.0w". Below 1000 the number is printed as it is.
 */
private fun formatShowNum(num: Int): String {
    return when {
        num >= 10000 -> "${num / 1000 / 10.0}w"
        num >= 1000 -> "${num / 100 / 10.0}k"
        else -> "$num"
    }
}

class ExposeData : Serializable {

    @Keep
    var exposeCounts = 0

    @Keep
    var visitCounts = 0

    @Keep
    var addFriendCounts = 0

    @Keep
    var exposeScore = 0

    @Keep
    var endTime = 0L

    @Keep
    var isCompensate = 0

    @Keep
    var compensateSeconds = 0

    @Keep
    var exposeCards = 0
    @Keep
    var exposeMin = 0

    constructor()
    constructor(expose: ExposeCardBanner) {
        exposeCounts = expose.exposeCounts
        visitCounts = expose.visitCounts
        addFriendCounts = expose.addFriendCounts
        exposeScore = expose.exposeScore
        endTime =  expose.endTime
        isCompensate =  expose.isCompensate
        compensateSeconds =  expose.compensateSeconds
        exposeCards =  expose.exposeCards
        exposeMin =  expose.exposeMin
    }

    /**
     * Returns a new instance with all nine fields copied, so later edits to either object don't
     * affect the other.
     */
    fun clone() : ExposeData {
        var instance = ExposeData();
        instance.exposeCounts = exposeCounts
        instance.visitCounts = visitCounts
        instance.addFriendCounts = addFriendCounts
        instance.exposeScore = exposeScore
        instance.endTime = endTime
        instance.isCompensate = isCompensate
        instance.compensateSeconds = compensateSeconds
        instance.exposeCards = exposeCards
        instance.exposeMin = exposeMin
        return instance
    }

    companion object {
        /**
         * Returns true only if all nine fields match; the computed strings are not compared.
         */
        fun areContentsTheSame(oldItem: ExposeData, newItem: ExposeData): Boolean =
            oldItem.exposeCounts == newItem.exposeCounts
                    && oldItem.visitCounts == newItem.visitCounts
                    && oldItem.addFriendCounts == newItem.addFriendCounts
                    && oldItem.exposeScore == newItem.exposeScore
                    && oldItem.endTime == newItem.endTime
                    && oldItem.isCompensate == newItem.isCompensate
                    && oldItem.compensateSeconds == newItem.compensateSeconds
                    && oldItem.exposeCards == newItem.exposeCards
                    && oldItem.exposeMin == newItem.exposeMin
    }


    val cutDownStr: String
        get() {
            // endTime and CurrentTime.millis are in milliseconds, and integer division truncates
            // to whole seconds; 3725 s left formats as 01:02:05. Hours are not capped, so more
            // than 99 hours prints extra digits. Zero or a past endTime gives "00:00:00".
            val cutDownSecond = (endTime - CurrentTime.millis) / 1000
            return if (cutDownSecond > 0) String.format(
                Locale.getDefault(),
                "%02d:%02d:%02d",
                cutDownSecond / 3600,
                cutDownSecond % 3600 / 60,
                cutDownSecond % 60
            ) else "00:00:00"
        }

    val exposeCountsFormatStr: String
        get() = appShared.application.resources.getString(
            R.string.expose_count,
            formatShowNum(exposeCounts)
        )

    val visitCountsFormatStr: String
        get() = appShared.application.resources.getString(
            R.string.expose_visit_count,
            formatShowNum(visitCounts)
        )

    val addFriendCountsFormatStr: String
        get() = appShared.application.resources.getString(
            R.string.expose_add_count,
            formatShowNum(addFriendCounts)
        )

    /**
     * Zero or a negative card count counts as lacking.
     */
    fun isCardLack(): Boolean = exposeCards <= 0
    fun isInExpose(): Boolean = endTime > CurrentTime.millis
}
