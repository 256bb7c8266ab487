/*
 * Builds HttpApi descriptors for the feed feature: cover get and set, feed detail, timeline and
 * inbox queries, posting, deleting, pinning and unpinning feeds, and posting and deleting
 * comments. Each function returns a fresh HttpApi with a new request object, empty AsParameters
 * and an AsRequest that is given only a path. Method, host and crypto are left at AsRequest's
 * defaults throughout. Three functions also add entries to the AsRequest's codeMapping, pairing
 * numeric server codes with Codes constants. The calls share no state, so they can be built in any
 * order.
 */
package com.jaltabex.lxy.api.moments

import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiCommentDelete
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiCommentPost
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiFeedDelete
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiFeedPin
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiFeedPost
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiFeedUnpin
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiFeedWebGet
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiInboxQuery
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.ApiTimelineQuery
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.Feed
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.FeedResponse
import com.jaltabex.lxy.api.generate.all.api.feeds.feed.Timeline
import com.jaltabex.lxy.api.generate.all.api.feeds.setting.ApiFeedCoverGet
import com.jaltabex.lxy.api.generate.all.api.feeds.setting.ApiFeedCoverPost
import com.jaltabex.lxy.api.generate.all.api.feeds.setting.Cover
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

/**
 * 动态
 */

fun apiCoverGet(): HttpApi<Cover, ApiFeedCoverGet.Request, AsParameters, AsRequest>{
    // The response type is Cover itself, not a generated Response wrapper as in apiCoverPost.
    val request = ApiFeedCoverGet.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiFeedCoverGet.PATH
        }
    )
}

fun apiCoverPost(): HttpApi<ApiFeedCoverPost.Response, ApiFeedCoverPost.Request, AsParameters, AsRequest>{
    val request = ApiFeedCoverPost.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiFeedCoverPost.PATH
        }
    )
}

fun apiFeedDetail(): HttpApi<FeedResponse, ApiFeedWebGet.Request, AsParameters, AsRequest>{
    val request = ApiFeedWebGet.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiFeedWebGet.PATH
            // putAll adds to whatever codeMapping already holds and replaces any existing entry
            // with the same key. Here only 1901 is paired, with Codes.MOMENTS_FEED_DELETED.
            codeMapping.putAll(mapOf(
                1901 to Codes.MOMENTS_FEED_DELETED //动态不存在
            ))
        }
    )
}


fun apiTimeLine(): HttpApi<Timeline, ApiTimelineQuery.Request, AsParameters, AsRequest>{
    val request = ApiTimelineQuery.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiTimelineQuery.PATH
        }
    )
}


fun apiInBox(): HttpApi<ApiInboxQuery.Response.Data, ApiInboxQuery.Request, AsParameters, AsRequest>{
    val request = ApiInboxQuery.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiInboxQuery.PATH
        }
    )
}


/**
 * Posting returns the Feed model, which both comment calls below also use as their response type.
 */
fun apiFeedPost(): HttpApi<Feed, ApiFeedPost.Request, AsParameters, AsRequest>{
    val request = ApiFeedPost.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiFeedPost.PATH
        }
    )
}

/**
 * Unlike comment deletion, feed deletion returns its generated Response type and adds no code
 * mapping.
 */
fun apiFeedDelete(): HttpApi<ApiFeedDelete.Response, ApiFeedDelete.Request, AsParameters, AsRequest>{
    val request = ApiFeedDelete.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiFeedDelete.PATH
        }
    )
}

/**
 * Deleting a comment still returns a Feed. Its mapping is the same as apiCommentPost's: 1913, 1901
 * and 1911 go to three distinct Codes constants.
 */
fun apiCommentDelete(): HttpApi<Feed, ApiCommentDelete.Request, AsParameters, AsRequest>{
    val request = ApiCommentDelete.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiCommentDelete.PATH
            codeMapping.putAll(mapOf(
                1913 to Codes.MOMENTS_COMMENT_FAIL, //评论失败
                1901 to Codes.MOMENTS_FEED_DELETED, //动态不存在
                1911 to Codes.MOMENTS_COMMENT_DELETED //评论不存在
            ))
        }
    )
}

fun apiCommentPost(): HttpApi<Feed, ApiCommentPost.Request, AsParameters, AsRequest>{
    val request = ApiCommentPost.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiCommentPost.PATH
            // These are the same three pairs as in apiCommentDelete, but built as a separate map,
            // so editing one list does not change the other.
            codeMapping.putAll(mapOf(
                1913 to Codes.MOMENTS_COMMENT_FAIL, //评论失败
                1901 to Codes.MOMENTS_FEED_DELETED, //动态不存在
                1911 to Codes.MOMENTS_COMMENT_DELETED //评论不存在
            ))
        }
    )
}

/**
 * Pin and unpin are separate endpoints with separate generated types. Neither sets a method or any
 * code mapping.
 */
fun apiFeedPin(): HttpApi<ApiFeedPin.Response, ApiFeedPin.Request, AsParameters, AsRequest>{
    val request = ApiFeedPin.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiFeedPin.PATH
        }
    )
}

fun apiFeedUnPin(): HttpApi<ApiFeedUnpin.Response, ApiFeedUnpin.Request, AsParameters, AsRequest>{
    val request = ApiFeedUnpin.Request()
    return HttpApi(
        request,
        AsParameters(),
        AsRequest().apply {
            path = ApiFeedUnpin.PATH
        }
    )
}
