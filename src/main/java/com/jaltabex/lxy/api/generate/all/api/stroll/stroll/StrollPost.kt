/*
 * Mutable post model: scalar properties default to zero or an empty string, while the media list,
 * hot comment, location and avatar list default to null. toString joins the class name with the
 * Json rendering.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class StrollPost {
    @Keep
    var postId: Long = 0
    @Keep
    var authorId: String = ""
    @Keep
    var authorName: String = ""
    @Keep
    var authorAvatar: String = ""
    @Keep
    var type: Int = 0
    @Keep
    var authorType: Int = 0
    @Keep
    var content: String = ""
    @Keep
    var createTime: Long = 0
    @Keep
    var version: Long = 0
    @Keep
    var aigc: Int = 0
    @Keep
    var isLiked: Int = 0
    @Keep
    var isFollowing: Int = 0
    @Keep
    var likeCount: Int = 0
    @Keep
    var collectCount: Int = 0
    @Keep
    var isCollected: Int = 0
    @Keep
    var commentCount: Int = 0
    @Keep
    var giftCount: Int = 0
    @Keep
    var shareCount: Int = 0
    /**
     * This stays null, not an empty list, until assigned, so readers must handle both null and
     * empty.
     */
    @Keep
    var mediaList: List<StrollMedia>? = null
    
    @Keep
    var hotComment: StrollComment? = null
    
    @Keep
    var location: StrollLocation? = null
    
    @Keep
    var province: String = ""
    
    @Keep
    var mostGiftSenderAvatars: List<String>? = null

    /**
     * A null result from Json.stringifyOrNull prints as the text null after the prefix.
     */
    override fun toString(): String {
        return "${StrollPost::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
