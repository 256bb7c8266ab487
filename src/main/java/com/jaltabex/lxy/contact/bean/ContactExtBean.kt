/*
 * Parcelable contact extras whose checks compare the ai fields with the current time. Benefit ids
 * are kept as one comma-separated string in ai, which addBenPkg appends to and ownBenPkg searches.
 */
package com.jaltabex.lxy.contact.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.CurrentTime
import java.util.regex.Pattern
import kotlin.math.max
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class ContactExtBean(
    var skip: Skip? = null,
    var vip: Vip? = null,
    var ai: Ai? = null,
    val aiWs: AiWs? = null,
    var mood: Mood? = null,
    var avatarBorder: AvatarBorder? = null,
    var initedTime: Long = 0,
    var likeTotalCount: Long = 0L,
    var visitedCount: Long = 0L,
    var unReadVisitedCount: Long = 0L,
    var backgroundUrl: String? = null
) : Parcelable {

    fun isAi() = ai != null && ai?.robot == 1

    fun isVip() = vip != null && vip?.status == 1

    /**
     * A null ai gives 0, so the subscription checks are false and the remaining time is 0.
     */
    fun expTs() = if (ai != null) ai!!.subExpTs else 0L

    /**
     * Subscribe and star guard differ only by intimacy 0 or 1, and both need an unexpired
     * subscription.
     */
    fun isAiSubscribe() = isAi() && ai?.intimacy == 0 && CurrentTime.millis < expTs()

    fun isAiStarGuard() = isAi() && ai?.intimacy == 1 && CurrentTime.millis < expTs()

    fun isAiWs() = aiWs != null && aiWs.bizType == 1

    /**
     * Expiry 5000 at time 3000 gives 2000; a past expiry is clamped to 0.
     */
    fun leftAiSubscribeMills() = max(0L, expTs() - CurrentTime.millis)

    fun isSupportBenPkg() = isAi() && ai?.benPkg == 1

    /**
     * Does nothing when ai is null and does not check for duplicate ids.
     */
    fun addBenPkg(benId: String) {
        if (ai?.benIds.isNullOrEmpty()) {
            ai?.benIds = benId
        } else {
            ai?.benIds += ",$benId"
        }
    }


    fun ownBenPkg(benId: String) : Boolean{
        val ids = ai?.benIds
        return if (ids != null) {
            // Word boundaries keep benId 3 from matching ids "12,34", and quoting escapes regex
            // characters.
            val pattern = "\\b${Pattern.quote(benId)}\\b".toRegex()
            pattern.containsMatchIn(ids)
        }else {
            false
        }
    }

    fun updateSubscribeExp(expMillis: Long) {
        if (isAi()) {
            ai?.subExpTs = expMillis
        }

    }
}
