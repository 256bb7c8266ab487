package com.jaltabex.lxy.contacts.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class QualityRecommendItem(
    val title: String,
    val button: String,
    val uid: String,
    val headIconUrl: String,
    val nickname: String,
    val sex: Int,
    val tags: List<Pair<String, String>>,
    val sourceType: Int = 0,
    val subType: Int = 0,
    val ext: String = "",
    val md5Phone: String = "",
    var expireTime: Long = 0
) : Parcelable {
    /**
     * Valid only while expireTime is strictly later than CurrentTime.millis; the default 0
     * keeps an item invalid until expireTime is set.
     */
    fun valid(): Boolean {
        return expireTime > CurrentTime.millis
    }
}
