/*
 * Builds typed request descriptors for the stroll feature's HTTP endpoints, with one top-level
 * function per endpoint. Each function fills a generated Request object from its arguments, pairs
 * it with a new AsParameters and an AsRequest whose path and method come from that endpoint's PATH
 * and METHOD constants, and returns all three wrapped in an HttpApi. Listing and detail calls type
 * the result as the nested Response.Data, while action calls such as follow, like, collect or
 * delete type it as the whole Response. The functions share no state, and every call constructs
 * new Request, AsParameters and AsRequest objects. Nothing in these functions sends the request.
 */
package com.jaltabex.lxy.api.stroll

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFansList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorFollowList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorPosts
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfile
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorProfileUpdate
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorUnfollow
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollAuthorVideoPosts
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentDelete
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentFeedback
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentLike
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentPublish
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollCommentUnlike
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollDiscoverQuery
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollDiscoverVideoQuery
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollFollowingQuery
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollFollowingVideoQuery
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollNoticeActionList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollNoticeCommentList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollNoticeFollowList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollOnsitePostDetail
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCollect
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCollectList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCollectVideoList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostCommentList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostDelete
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostDetail
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostExpose
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostFeedback
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostLike
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostLikeList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostLikeVideoList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostPublish
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostShare
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUncollect
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostUnlike
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostVisit
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostVisitList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollPostVisitVideoList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.ApiStrollReplyList
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollLocation
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMediaItem
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollPostExpose
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

/**
 * Builds the request for an author's fans list. authorId is required and nextVersion defaults to
 * 0, and both are copied into the request unchanged.
 */
fun apiStrollAuthorFansList(
    authorId: String,
    nextVersion: Long = 0
): HttpApi<
        ApiStrollAuthorFansList.Response.Data,
        ApiStrollAuthorFansList.Request,
        AsParameters, AsRequest> {
    // The four type arguments are the decoded result type, the body type and the two transport
    // types. They must match the declared return type, so changing an endpoint's response shape
    // means editing both this header and the function's return type.
    return HttpApi<
            ApiStrollAuthorFansList.Response.Data,
            ApiStrollAuthorFansList.Request,
            AsParameters, AsRequest>(
        ApiStrollAuthorFansList.Request().apply {
            this.authorId = authorId
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            // PATH and METHOD are read from the generated endpoint class. Every builder below
            // repeats this pair with its own class, and pointing one at another class's constants
            // would send this body to a different route.
            this.path = ApiStrollAuthorFansList.PATH
            this.method = ApiStrollAuthorFansList.METHOD
        }
    )
}

/**
 * Follow action that carries only authorId. Its result is the full Response rather than a Data
 * payload, so callers get the envelope itself.
 */
fun apiStrollAuthorFollow(
    authorId: String
): HttpApi<
        ApiStrollAuthorFollow.Response,
        ApiStrollAuthorFollow.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollAuthorFollow.Response,
            ApiStrollAuthorFollow.Request,
            AsParameters, AsRequest>(
        ApiStrollAuthorFollow.Request().apply {
            this.authorId = authorId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollAuthorFollow.PATH
            this.method = ApiStrollAuthorFollow.METHOD
        }
    )
}

/**
 * Unlike apiStrollAuthorFansList, authorId here defaults to an empty string, so a call with no
 * arguments compiles. The empty string is still written into the request as-is.
 */
fun apiStrollAuthorFollowList(
    authorId: String = "",
    nextVersion: Long = 0
): HttpApi<
        ApiStrollAuthorFollowList.Response.Data,
        ApiStrollAuthorFollowList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollAuthorFollowList.Response.Data,
            ApiStrollAuthorFollowList.Request,
            AsParameters, AsRequest>(
        ApiStrollAuthorFollowList.Request().apply {
            this.authorId = authorId
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollAuthorFollowList.PATH
            this.method = ApiStrollAuthorFollowList.METHOD
        }
    )
}

/**
 * Author post list with a required authorId and a nextVersion that defaults to 0.
 * apiStrollAuthorVideoPosts has the same shape and differs only in the generated class it targets.
 */
fun apiStrollAuthorPosts(
    authorId: String,
    nextVersion: Long = 0
): HttpApi<
        ApiStrollAuthorPosts.Response.Data,
        ApiStrollAuthorPosts.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollAuthorPosts.Response.Data,
            ApiStrollAuthorPosts.Request,
            AsParameters, AsRequest>(
        ApiStrollAuthorPosts.Request().apply {
            this.authorId = authorId
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollAuthorPosts.PATH
            this.method = ApiStrollAuthorPosts.METHOD
        }
    )
}

/**
 * Profile lookup keyed only by authorId, returning Response.Data.
 */
fun apiStrollAuthorProfile(
    authorId: String
): HttpApi<
        ApiStrollAuthorProfile.Response.Data,
        ApiStrollAuthorProfile.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollAuthorProfile.Response.Data,
            ApiStrollAuthorProfile.Request,
            AsParameters, AsRequest>(
        ApiStrollAuthorProfile.Request().apply {
            this.authorId = authorId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollAuthorProfile.PATH
            this.method = ApiStrollAuthorProfile.METHOD
        }
    )
}

/**
 * All three profile fields default to an empty string, and the apply block always assigns every
 * field. An argument the caller leaves out is therefore sent as an empty string rather than
 * keeping whatever default the generated Request declares.
 */
fun apiStrollAuthorProfileUpdate(
    nickname: String = "",
    avatar: String = "",
    privacyConfig: String = ""
): HttpApi<
        ApiStrollAuthorProfileUpdate.Response,
        ApiStrollAuthorProfileUpdate.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollAuthorProfileUpdate.Response,
            ApiStrollAuthorProfileUpdate.Request,
            AsParameters, AsRequest>(
        ApiStrollAuthorProfileUpdate.Request().apply {
            this.nickname = nickname
            this.avatar = avatar
            this.privacyConfig = privacyConfig
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollAuthorProfileUpdate.PATH
            this.method = ApiStrollAuthorProfileUpdate.METHOD
        }
    )
}

/**
 * Mirrors apiStrollAuthorFollow field for field, so a follow toggle can pass the same authorId to
 * either builder.
 */
fun apiStrollAuthorUnfollow(
    authorId: String
): HttpApi<
        ApiStrollAuthorUnfollow.Response,
        ApiStrollAuthorUnfollow.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollAuthorUnfollow.Response,
            ApiStrollAuthorUnfollow.Request,
            AsParameters, AsRequest>(
        ApiStrollAuthorUnfollow.Request().apply {
            this.authorId = authorId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollAuthorUnfollow.PATH
            this.method = ApiStrollAuthorUnfollow.METHOD
        }
    )
}

/**
 * Video counterpart of apiStrollAuthorPosts. It takes the same arguments with the same defaults
 * but uses ApiStrollAuthorVideoPosts for types and route.
 */
fun apiStrollAuthorVideoPosts(
    authorId: String,
    nextVersion: Long = 0
): HttpApi<
        ApiStrollAuthorVideoPosts.Response.Data,
        ApiStrollAuthorVideoPosts.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollAuthorVideoPosts.Response.Data,
            ApiStrollAuthorVideoPosts.Request,
            AsParameters, AsRequest>(
        ApiStrollAuthorVideoPosts.Request().apply {
            this.authorId = authorId
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollAuthorVideoPosts.PATH
            this.method = ApiStrollAuthorVideoPosts.METHOD
        }
    )
}

/**
 * Deleting a comment needs both the postId and the commentId as Long values. Neither has a
 * default, so both must be supplied.
 */
fun apiStrollCommentDelete(
    postId: Long,
    commentId: Long
): HttpApi<
        ApiStrollCommentDelete.Response,
        ApiStrollCommentDelete.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollCommentDelete.Response,
            ApiStrollCommentDelete.Request,
            AsParameters, AsRequest>(
        ApiStrollCommentDelete.Request().apply {
            this.postId = postId
            this.commentId = commentId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollCommentDelete.PATH
            this.method = ApiStrollCommentDelete.METHOD
        }
    )
}

/**
 * Comment feedback carries four identifiers plus action. action defaults to 1 when omitted, and
 * any other Int is passed through without checks.
 */
fun apiStrollCommentFeedback(
    postId: Long,
    authorId: String,
    commentId: Long,
    commentAuthorId: String,
    action: Int = 1
): HttpApi<
        ApiStrollCommentFeedback.Response,
        ApiStrollCommentFeedback.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollCommentFeedback.Response,
            ApiStrollCommentFeedback.Request,
            AsParameters, AsRequest>(
        ApiStrollCommentFeedback.Request().apply {
            this.postId = postId
            this.authorId = authorId
            this.commentId = commentId
            this.commentAuthorId = commentAuthorId
            this.action = action
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollCommentFeedback.PATH
            this.method = ApiStrollCommentFeedback.METHOD
        }
    )
}

/**
 * Comment like keyed by commentId together with authorId.
 */
fun apiStrollCommentLike(
    commentId: Long,
    authorId: String
): HttpApi<
        ApiStrollCommentLike.Response,
        ApiStrollCommentLike.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollCommentLike.Response,
            ApiStrollCommentLike.Request,
            AsParameters, AsRequest>(
        ApiStrollCommentLike.Request().apply {
            this.commentId = commentId
            this.authorId = authorId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollCommentLike.PATH
            this.method = ApiStrollCommentLike.METHOD
        }
    )
}

/**
 * Comment list for one post. postId is required and nextVersion defaults to 0.
 */
fun apiStrollCommentList(
    postId: Long,
    nextVersion: Long = 0
): HttpApi<
        ApiStrollCommentList.Response.Data,
        ApiStrollCommentList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollCommentList.Response.Data,
            ApiStrollCommentList.Request,
            AsParameters, AsRequest>(
        ApiStrollCommentList.Request().apply {
            this.postId = postId
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollCommentList.PATH
            this.method = ApiStrollCommentList.METHOD
        }
    )
}

/**
 * The body is not filled inline here; it comes from buildStrollCommentPublishRequest, so the rule
 * deriving the comment type lives in one place. The defaults for rootId, toAuthorId and mediaList
 * are declared again in that function, so a default changed here alone would differ from a direct
 * call to the builder.
 */
fun apiStrollCommentPublish(
    postId: Long,
    content: String,
    rootId: Long = 0L,
    toAuthorId: String = "",
    mediaList: List<StrollMediaItem> = emptyList()
): HttpApi<
        ApiStrollCommentPublish.Response.Data,
        ApiStrollCommentPublish.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollCommentPublish.Response.Data,
            ApiStrollCommentPublish.Request,
            AsParameters, AsRequest>(
        buildStrollCommentPublishRequest(postId, content, rootId, toAuthorId, mediaList), AsParameters(), AsRequest().apply {
            this.path = ApiStrollCommentPublish.PATH
            this.method = ApiStrollCommentPublish.METHOD
        }
    )
}

/**
 * Same argument pair as apiStrollCommentLike, so the same values can be passed to both directions
 * of a like toggle.
 */
fun apiStrollCommentUnlike(
    commentId: Long,
    authorId: String
): HttpApi<
        ApiStrollCommentUnlike.Response,
        ApiStrollCommentUnlike.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollCommentUnlike.Response,
            ApiStrollCommentUnlike.Request,
            AsParameters, AsRequest>(
        ApiStrollCommentUnlike.Request().apply {
            this.commentId = commentId
            this.authorId = authorId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollCommentUnlike.PATH
            this.method = ApiStrollCommentUnlike.METHOD
        }
    )
}

/**
 * tag has a default but the later nextVersion does not, so a caller that keeps the default tag
 * must name the argument, as in apiStrollDiscoverQuery(nextVersion = v). A positional Long alone
 * would bind to tag and fail to compile.
 */
fun apiStrollDiscoverQuery(
    tag: String = "",
    nextVersion: Long
): HttpApi<
        ApiStrollDiscoverQuery.Response.Data,
        ApiStrollDiscoverQuery.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollDiscoverQuery.Response.Data,
            ApiStrollDiscoverQuery.Request,
            AsParameters, AsRequest>(
        ApiStrollDiscoverQuery.Request().apply {
            this.tag = tag
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollDiscoverQuery.PATH
            this.method = ApiStrollDiscoverQuery.METHOD
        }
    )
}

/**
 * Unlike apiStrollDiscoverQuery, both parameters have defaults here, so
 * apiStrollDiscoverVideoQuery() is a valid call that sends an empty tag and nextVersion 0.
 */
fun apiStrollDiscoverVideoQuery(
    tag: String = "",
    nextVersion: Long = 0
): HttpApi<
        ApiStrollDiscoverVideoQuery.Response.Data,
        ApiStrollDiscoverVideoQuery.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollDiscoverVideoQuery.Response.Data,
            ApiStrollDiscoverVideoQuery.Request,
            AsParameters, AsRequest>(
        ApiStrollDiscoverVideoQuery.Request().apply {
            this.tag = tag
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollDiscoverVideoQuery.PATH
            this.method = ApiStrollDiscoverVideoQuery.METHOD
        }
    )
}

/**
 * nextVersion has no default in this builder, while the video variant below defaults it to 0.
 */
fun apiStrollFollowingQuery(
    nextVersion: Long
): HttpApi<
        ApiStrollFollowingQuery.Response.Data,
        ApiStrollFollowingQuery.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollFollowingQuery.Response.Data,
            ApiStrollFollowingQuery.Request,
            AsParameters, AsRequest>(
        ApiStrollFollowingQuery.Request().apply {
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollFollowingQuery.PATH
            this.method = ApiStrollFollowingQuery.METHOD
        }
    )
}

/**
 * Video variant of apiStrollFollowingQuery. It can be called with no arguments.
 */
fun apiStrollFollowingVideoQuery(
    nextVersion: Long = 0
): HttpApi<
        ApiStrollFollowingVideoQuery.Response.Data,
        ApiStrollFollowingVideoQuery.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollFollowingVideoQuery.Response.Data,
            ApiStrollFollowingVideoQuery.Request,
            AsParameters, AsRequest>(
        ApiStrollFollowingVideoQuery.Request().apply {
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollFollowingVideoQuery.PATH
            this.method = ApiStrollFollowingVideoQuery.METHOD
        }
    )
}

/**
 * Notice list for actions, paged by nextVersion with a default of 0.
 */
fun apiStrollNoticeActionList(
    nextVersion: Long = 0
): HttpApi<
        ApiStrollNoticeActionList.Response.Data,
        ApiStrollNoticeActionList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollNoticeActionList.Response.Data,
            ApiStrollNoticeActionList.Request,
            AsParameters, AsRequest>(
        ApiStrollNoticeActionList.Request().apply {
            this.nextVersion = nextVersion
            // apiCode is fixed to "v2" and is not exposed as a parameter. Among the builders in
            // this file, only this one sets apiCode, so callers cannot choose another value
            // through this function.
            this.apiCode = "v2"
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollNoticeActionList.PATH
            this.method = ApiStrollNoticeActionList.METHOD
        }
    )
}

/**
 * Comment-notice list. It takes only nextVersion and differs from apiStrollNoticeActionList in
 * that it leaves apiCode unset.
 */
fun apiStrollNoticeCommentList(
    nextVersion: Long = 0
): HttpApi<
        ApiStrollNoticeCommentList.Response.Data,
        ApiStrollNoticeCommentList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollNoticeCommentList.Response.Data,
            ApiStrollNoticeCommentList.Request,
            AsParameters, AsRequest>(
        ApiStrollNoticeCommentList.Request().apply {
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollNoticeCommentList.PATH
            this.method = ApiStrollNoticeCommentList.METHOD
        }
    )
}

/**
 * Follow-notice list with the same single nextVersion parameter as the other notice builders.
 */
fun apiStrollNoticeFollowList(
    nextVersion: Long = 0
): HttpApi<
        ApiStrollNoticeFollowList.Response.Data,
        ApiStrollNoticeFollowList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollNoticeFollowList.Response.Data,
            ApiStrollNoticeFollowList.Request,
            AsParameters, AsRequest>(
        ApiStrollNoticeFollowList.Request().apply {
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollNoticeFollowList.PATH
            this.method = ApiStrollNoticeFollowList.METHOD
        }
    )
}

/**
 * Post detail keyed by a reqId string rather than by postId and authorId as in
 * apiStrollPostDetail.
 */
fun apiStrollOnsitePostDetail(
    reqId: String
): HttpApi<
        ApiStrollOnsitePostDetail.Response.Data,
        ApiStrollOnsitePostDetail.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollOnsitePostDetail.Response.Data,
            ApiStrollOnsitePostDetail.Request,
            AsParameters, AsRequest>(
        ApiStrollOnsitePostDetail.Request().apply {
            this.reqId = reqId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollOnsitePostDetail.PATH
            this.method = ApiStrollOnsitePostDetail.METHOD
            // Adds an entry to this request's codeMapping that pairs response code 1004 with
            // Codes.STROLL_HAS_DELETE. In this file, only this builder and apiStrollPostDetail add
            // that entry, so other endpoints get no such pairing from here.
            this.codeMapping.putAll(mapOf(1004 to Codes.STROLL_HAS_DELETE))
        }
    )
}

/**
 * Collect action for a post. It sends postId and authorId and returns the full Response.
 */
fun apiStrollPostCollect(
    postId: Long,
    authorId: String
): HttpApi<
        ApiStrollPostCollect.Response,
        ApiStrollPostCollect.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostCollect.Response,
            ApiStrollPostCollect.Request,
            AsParameters, AsRequest>(
        ApiStrollPostCollect.Request().apply {
            this.postId = postId
            this.authorId = authorId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostCollect.PATH
            this.method = ApiStrollPostCollect.METHOD
        }
    )
}

/**
 * Collected-post list, paged by nextVersion with a default of 0.
 */
fun apiStrollPostCollectList(
    nextVersion: Long = 0
): HttpApi<
        ApiStrollPostCollectList.Response.Data,
        ApiStrollPostCollectList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostCollectList.Response.Data,
            ApiStrollPostCollectList.Request,
            AsParameters, AsRequest>(
        ApiStrollPostCollectList.Request().apply {
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostCollectList.PATH
            this.method = ApiStrollPostCollectList.METHOD
        }
    )
}

/**
 * Video counterpart of apiStrollPostCollectList with the same single parameter.
 */
fun apiStrollPostCollectVideoList(
    nextVersion: Long = 0
): HttpApi<
        ApiStrollPostCollectVideoList.Response.Data,
        ApiStrollPostCollectVideoList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostCollectVideoList.Response.Data,
            ApiStrollPostCollectVideoList.Request,
            AsParameters, AsRequest>(
        ApiStrollPostCollectVideoList.Request().apply {
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostCollectVideoList.PATH
            this.method = ApiStrollPostCollectVideoList.METHOD
        }
    )
}

/**
 * Takes only nextVersion, which defaults to 0. It is the only field this builder writes into the
 * request.
 */
fun apiStrollPostCommentList(
    nextVersion: Long = 0
): HttpApi<
        ApiStrollPostCommentList.Response.Data,
        ApiStrollPostCommentList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostCommentList.Response.Data,
            ApiStrollPostCommentList.Request,
            AsParameters, AsRequest>(
        ApiStrollPostCommentList.Request().apply {
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostCommentList.PATH
            this.method = ApiStrollPostCommentList.METHOD
        }
    )
}

/**
 * Post deletion keyed by postId alone. Unlike the like and collect actions, it sends no authorId.
 */
fun apiStrollPostDelete(
    postId: Long
): HttpApi<
        ApiStrollPostDelete.Response,
        ApiStrollPostDelete.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostDelete.Response,
            ApiStrollPostDelete.Request,
            AsParameters, AsRequest>(
        ApiStrollPostDelete.Request().apply {
            this.postId = postId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostDelete.PATH
            this.method = ApiStrollPostDelete.METHOD
        }
    )
}

/**
 * Detail for one post. Both postId and authorId are required.
 */
fun apiStrollPostDetail(
    postId: Long,
    authorId: String
): HttpApi<
        ApiStrollPostDetail.Response.Data,
        ApiStrollPostDetail.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostDetail.Response.Data,
            ApiStrollPostDetail.Request,
            AsParameters, AsRequest>(
        ApiStrollPostDetail.Request().apply {
            this.postId = postId
            this.authorId = authorId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostDetail.PATH
            this.method = ApiStrollPostDetail.METHOD
            // Same 1004 to Codes.STROLL_HAS_DELETE entry as apiStrollOnsitePostDetail, so both
            // detail routes record that code the same way.
            this.codeMapping.putAll(mapOf(1004 to Codes.STROLL_HAS_DELETE))
        }
    )
}

/**
 * The whole exposeList is placed into a single request, so many exposures go out in one call. An
 * empty list is assigned as given, with no length check here.
 */
fun apiStrollPostExpose(
    exposeList: List<StrollPostExpose>
): HttpApi<
        ApiStrollPostExpose.Response,
        ApiStrollPostExpose.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostExpose.Response,
            ApiStrollPostExpose.Request,
            AsParameters, AsRequest>(
        ApiStrollPostExpose.Request().apply {
            this.exposeList = exposeList
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostExpose.PATH
            this.method = ApiStrollPostExpose.METHOD
        }
    )
}

/**
 * Unlike apiStrollCommentFeedback, action has no default here and must be passed explicitly.
 */
fun apiStrollPostFeedback(
    postId: Long,
    authorId: String,
    action: Int
): HttpApi<
        ApiStrollPostFeedback.Response,
        ApiStrollPostFeedback.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostFeedback.Response,
            ApiStrollPostFeedback.Request,
            AsParameters, AsRequest>(
        ApiStrollPostFeedback.Request().apply {
            this.postId = postId
            this.authorId = authorId
            this.action = action
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostFeedback.PATH
            this.method = ApiStrollPostFeedback.METHOD
        }
    )
}

/**
 * Post like keyed by postId and authorId, with the full Response as its result.
 */
fun apiStrollPostLike(
    postId: Long,
    authorId: String
): HttpApi<
        ApiStrollPostLike.Response,
        ApiStrollPostLike.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostLike.Response,
            ApiStrollPostLike.Request,
            AsParameters, AsRequest>(
        ApiStrollPostLike.Request().apply {
            this.postId = postId
            this.authorId = authorId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostLike.PATH
            this.method = ApiStrollPostLike.METHOD
        }
    )
}

/**
 * Liked-post list, paged by nextVersion with a default of 0.
 */
fun apiStrollPostLikeList(
    nextVersion: Long = 0
): HttpApi<
        ApiStrollPostLikeList.Response.Data,
        ApiStrollPostLikeList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostLikeList.Response.Data,
            ApiStrollPostLikeList.Request,
            AsParameters, AsRequest>(
        ApiStrollPostLikeList.Request().apply {
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostLikeList.PATH
            this.method = ApiStrollPostLikeList.METHOD
        }
    )
}

/**
 * Video counterpart of apiStrollPostLikeList.
 */
fun apiStrollPostLikeVideoList(
    nextVersion: Long = 0
): HttpApi<
        ApiStrollPostLikeVideoList.Response.Data,
        ApiStrollPostLikeVideoList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostLikeVideoList.Response.Data,
            ApiStrollPostLikeVideoList.Request,
            AsParameters, AsRequest>(
        ApiStrollPostLikeVideoList.Request().apply {
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostLikeVideoList.PATH
            this.method = ApiStrollPostLikeVideoList.METHOD
        }
    )
}

/**
 * type is supplied by the caller here, whereas comment publishing derives its type from the media
 * list. content has a default but the later mediaList does not, so a text-free post is written
 * with named arguments, as in apiStrollPostPublish(t, mediaList = items). aigc defaults to 0 and
 * location to null, and both are assigned whether or not they are given.
 */
fun apiStrollPostPublish(
    type: Int,
    content: String = "",
    mediaList: List<StrollMediaItem>,
    aigc: Int = 0,
    location: StrollLocation? = null
): HttpApi<
        ApiStrollPostPublish.Response.Data,
        ApiStrollPostPublish.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostPublish.Response.Data,
            ApiStrollPostPublish.Request,
            AsParameters, AsRequest>(
        ApiStrollPostPublish.Request().apply {
            this.type = type
            this.content = content
            this.mediaList = mediaList
            this.aigc = aigc
            this.location = location
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostPublish.PATH
            this.method = ApiStrollPostPublish.METHOD
        }
    )
}

/**
 * Share keyed by postId and authorId with a required channel. The recipient field to defaults to
 * an empty string, and the result type is Response.Data, unlike the other post actions.
 */
fun apiStrollPostShare(
    postId: Long,
    authorId: String,
    channel: Int,
    to: String = ""
): HttpApi<
        ApiStrollPostShare.Response.Data,
        ApiStrollPostShare.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostShare.Response.Data,
            ApiStrollPostShare.Request,
            AsParameters, AsRequest>(
        ApiStrollPostShare.Request().apply {
            this.postId = postId
            this.channel = channel
            this.authorId = authorId
            this.to = to
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostShare.PATH
            this.method = ApiStrollPostShare.METHOD
        }
    )
}

/**
 * Mirrors apiStrollPostCollect with the same postId and authorId pair.
 */
fun apiStrollPostUncollect(
    postId: Long,
    authorId: String
): HttpApi<
        ApiStrollPostUncollect.Response,
        ApiStrollPostUncollect.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostUncollect.Response,
            ApiStrollPostUncollect.Request,
            AsParameters, AsRequest>(
        ApiStrollPostUncollect.Request().apply {
            this.postId = postId
            this.authorId = authorId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostUncollect.PATH
            this.method = ApiStrollPostUncollect.METHOD
        }
    )
}

/**
 * Mirrors apiStrollPostLike with the same postId and authorId pair.
 */
fun apiStrollPostUnlike(
    postId: Long,
    authorId: String
): HttpApi<
        ApiStrollPostUnlike.Response,
        ApiStrollPostUnlike.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostUnlike.Response,
            ApiStrollPostUnlike.Request,
            AsParameters, AsRequest>(
        ApiStrollPostUnlike.Request().apply {
            this.postId = postId
            this.authorId = authorId
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostUnlike.PATH
            this.method = ApiStrollPostUnlike.METHOD
        }
    )
}

/**
 * Visit record for a post. Both postId and source are required, and source is a free-form String.
 */
fun apiStrollPostVisit(
    postId: Long,
    source: String
): HttpApi<
        ApiStrollPostVisit.Response,
        ApiStrollPostVisit.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostVisit.Response,
            ApiStrollPostVisit.Request,
            AsParameters, AsRequest>(
        ApiStrollPostVisit.Request().apply {
            this.postId = postId
            this.source = source
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostVisit.PATH
            this.method = ApiStrollPostVisit.METHOD
        }
    )
}

/**
 * nextVersion is a String with a default of "0" here, whereas most list builders in this file use
 * a Long default of 0. Callers holding a Long cursor must convert it before passing it.
 */
fun apiStrollPostVisitList(
    authorId: String,
    nextVersion: String = "0",
    videoFlag: Int = 0
): HttpApi<
        ApiStrollPostVisitList.Response.Data,
        ApiStrollPostVisitList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostVisitList.Response.Data,
            ApiStrollPostVisitList.Request,
            AsParameters, AsRequest>(
        ApiStrollPostVisitList.Request().apply {
            // The String cursor is assigned directly, so the request field must be String-typed as
            // well.
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostVisitList.PATH
            this.method = ApiStrollPostVisitList.METHOD
        }
    )
}

/**
 * Like apiStrollPostVisitList, this takes nextVersion as a String with a default of "0".
 */
fun apiStrollPostVisitVideoList(
    nextVersion: String = "0"
): HttpApi<
        ApiStrollPostVisitVideoList.Response.Data,
        ApiStrollPostVisitVideoList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollPostVisitVideoList.Response.Data,
            ApiStrollPostVisitVideoList.Request,
            AsParameters, AsRequest>(
        ApiStrollPostVisitVideoList.Request().apply {
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollPostVisitVideoList.PATH
            this.method = ApiStrollPostVisitVideoList.METHOD
        }
    )
}

/**
 * Reply list keyed by rootId, which is required, with nextVersion defaulting to 0.
 */
fun apiStrollReplyList(
    rootId: Long,
    nextVersion: Long = 0
): HttpApi<
        ApiStrollReplyList.Response.Data,
        ApiStrollReplyList.Request,
        AsParameters, AsRequest> {
    return HttpApi<
            ApiStrollReplyList.Response.Data,
            ApiStrollReplyList.Request,
            AsParameters, AsRequest>(
        ApiStrollReplyList.Request().apply {
            this.rootId = rootId
            this.nextVersion = nextVersion
        }, AsParameters(), AsRequest().apply {
            this.path = ApiStrollReplyList.PATH
            this.method = ApiStrollReplyList.METHOD
        }
    )
}

/**
 * Public builder that returns the bare publish Request without the HttpApi wrapper, so callers can
 * inspect or reuse the body. apiStrollCommentPublish relies on it for every body field.
 */
fun buildStrollCommentPublishRequest(
    postId: Long,
    content: String,
    rootId: Long = 0L,
    toAuthorId: String = "",
    mediaList: List<StrollMediaItem> = emptyList()
): ApiStrollCommentPublish.Request {
    // Worked cases for the type rule: an empty mediaList gives type 1, and a list of two items
    // whose mediaType values are a and b gives type a, with b ignored. first() runs only when the
    // list is non-empty, so it cannot throw NoSuchElementException here.
    return ApiStrollCommentPublish.Request().apply {
        this.postId = postId
        this.content = content
        this.rootId = rootId
        this.toAuthorId = toAuthorId
        this.mediaList = mediaList
        // Comment type follows the first media item; plain text comments use type 1
        this.type = if (mediaList.isEmpty()) 1 else mediaList.first().mediaType
    }
}
