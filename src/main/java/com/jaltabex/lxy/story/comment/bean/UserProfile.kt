/*
 * Parcelable commenter profile filled by StoryCommentItem.convert, whose nickname may be replaced
 * by a local contact name.
 */
package com.jaltabex.lxy.story.comment.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class UserProfile : Parcelable {
    @Keep
    var sex: Int = 0
    @Keep
    var followFlag: Int = 0
    @Keep
    var headIconUrl: String = ""
    @Keep
    var nickname: String = ""
    @Keep
    var signature: String = ""
}
