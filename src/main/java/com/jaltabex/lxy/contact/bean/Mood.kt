/*
 * A parcelable mood status with an expiry timestamp in milliseconds.
 */
package com.jaltabex.lxy.contact.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class Mood(
    var id: Long = 0,
    var content: String? = null,
    var emojiCode: String? = null,
    var expireTs: Long = 0,
    var syncToFeed: Int = 0,
    ) : Parcelable {


    /**
     * True only before expireTs, so the default of 0 is never valid.
     */
    fun isValid() : Boolean {
        return  CurrentTime.millis < expireTs
    }

}
