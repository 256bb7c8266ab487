/*
 * Declares one top-level factory per AI agent endpoint, each returning a new HttpApi typed by that
 * endpoint's result type, its generated Request, AsParameters and AsRequest. Every call builds a
 * default Request, a default-constructed AsParameters, and an AsRequest whose path and method are
 * copied from the endpoint's generated PATH and METHOD constants, so routes are never written as
 * strings here. Five endpoints type the result as the whole Response rather than Response.Data,
 * and only the content-info call adds a code mapping. Nothing is shared between calls, because
 * each invocation evaluates its body again and constructs fresh objects.
 */
package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAgentAskInterrupt
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAgentQaQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAgentUsableNotify
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentInfo
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentLike
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentLikeCancel
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentMakeSame
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentContentShare
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentFollowCancel
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentFollowList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentInfo
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentInteractList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentLikeList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentShareList
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentWallPhotoList
import com.jaltabex.lxy.api.generate.all.api.kxai.customAgent.ApiCustomAgentDelete
import com.jaltabex.lxy.api.generate.all.api.kxai.customAgent.ApiCustomAgentList
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

/**
 * AI体能力接口
 */


/**
 * 终止AI文本对话
 */
fun apiAgentAskInterrupt() = HttpApi<ApiAgentAskInterrupt.Response.Data, ApiAgentAskInterrupt.Request, AsParameters, AsRequest>(
    ApiAgentAskInterrupt.Request(),
    AsParameters(),
    AsRequest().apply {
        // Path and method both come from ApiAgentAskInterrupt, so the route stays tied to the same
        // class that supplies the Request and Response.Data types in the generics; mixing
        // constants from another class would pair this body with a different route.
        path = ApiAgentAskInterrupt.PATH
        method = ApiAgentAskInterrupt.METHOD
    }
)

/**
 * kg 模式问答查询
 */
fun apiAgentQaQuery() = HttpApi<ApiAgentQaQuery.Response.Data, ApiAgentQaQuery.Request, AsParameters, AsRequest>(
    ApiAgentQaQuery.Request(),
    AsParameters(),
    AsRequest().apply {
        // The Request above is left at its defaults, and nothing in this function fills its
        // fields.
        path = ApiAgentQaQuery.PATH
        method = ApiAgentQaQuery.METHOD
    }
)

/**
 * AI体状态变更（可用/不可用）
 */
fun apiAgentUsableNotify() = HttpApi<ApiAgentUsableNotify.Response, ApiAgentUsableNotify.Request, AsParameters, AsRequest>(
    ApiAgentUsableNotify.Request(),
    AsParameters(),
    AsRequest().apply {
        // The first type argument here is ApiAgentUsableNotify.Response itself, not a nested Data
        // type, so the whole response object is the result; the like, like-cancel, follow-cancel
        // and custom-delete calls follow the same pattern.
        path = ApiAgentUsableNotify.PATH
        method = ApiAgentUsableNotify.METHOD
    }
)

/**
 * AI体内容详情
 */
fun apiAiAgentContentInfo() = HttpApi<ApiAiAgentContentInfo.Response.Data, ApiAiAgentContentInfo.Request, AsParameters, AsRequest>(
    ApiAiAgentContentInfo.Request(),
    AsParameters(),
    AsRequest().apply {
        // The wiring matches the other endpoints, but this AsRequest is the only one in the file
        // that also gets a codeMapping entry, added in the next step.
        path = ApiAiAgentContentInfo.PATH
        method = ApiAiAgentContentInfo.METHOD
        // For this endpoint only, response code -1 is keyed to Codes.STATE_INVALID; putAll
        // replaces any existing entry for -1 and leaves the other entries in codeMapping as they
        // were.
        codeMapping.putAll(mapOf(-1 to Codes.STATE_INVALID))
    }
)

/**
 * AI体内容点赞
 */
fun apiAiAgentContentLike() = HttpApi<ApiAiAgentContentLike.Response, ApiAiAgentContentLike.Request, AsParameters, AsRequest>(
    ApiAiAgentContentLike.Request(),
    AsParameters(),
    AsRequest().apply {
        // Like and like-cancel are separate endpoint classes with their own PATH and METHOD, and
        // both take Response rather than Response.Data as their result type.
        path = ApiAiAgentContentLike.PATH
        method = ApiAiAgentContentLike.METHOD
    }
)

/**
 * AI体内容取消点赞
 */
fun apiAiAgentContentLikeCancel() = HttpApi<ApiAiAgentContentLikeCancel.Response, ApiAiAgentContentLikeCancel.Request, AsParameters, AsRequest>(
    ApiAiAgentContentLikeCancel.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiAgentContentLikeCancel.PATH
        method = ApiAiAgentContentLikeCancel.METHOD
    }
)

/**
 * AI体内容列表
 */
fun apiAiAgentContentList() = HttpApi<ApiAiAgentContentList.Response.Data, ApiAiAgentContentList.Request, AsParameters, AsRequest>(
    ApiAiAgentContentList.Request(),
    AsParameters(),
    AsRequest().apply {
        // The list endpoints in this file all use Response.Data as the result type and set no
        // paging or filter fields, so the Request keeps its default values.
        path = ApiAiAgentContentList.PATH
        method = ApiAiAgentContentList.METHOD
    }
)

/**
 * Ai体内容make same
 */
fun apiAiAgentContentMakeSame() = HttpApi<ApiAiAgentContentMakeSame.Response.Data, ApiAiAgentContentMakeSame.Request, AsParameters, AsRequest>(
    ApiAiAgentContentMakeSame.Request(),
    AsParameters(),
    AsRequest().apply {
        // As with the other calls, no content id is set here; the Request is constructed empty.
        path = ApiAiAgentContentMakeSame.PATH
        method = ApiAiAgentContentMakeSame.METHOD
    }
)

/**
 * AI体内容分享
 */
fun apiAiAgentContentShare() = HttpApi<ApiAiAgentContentShare.Response.Data, ApiAiAgentContentShare.Request, AsParameters, AsRequest>(
    ApiAiAgentContentShare.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiAgentContentShare.PATH
        method = ApiAiAgentContentShare.METHOD
    }
)

/**
 * AI体取消关注
 */
fun apiAiAgentFollowCancel() = HttpApi<ApiAiAgentFollowCancel.Response, ApiAiAgentFollowCancel.Request, AsParameters, AsRequest>(
    ApiAiAgentFollowCancel.Request(),
    AsParameters(),
    AsRequest().apply {
        // Follow-cancel is typed on the full Response, like the other calls that only change
        // state.
        path = ApiAiAgentFollowCancel.PATH
        method = ApiAiAgentFollowCancel.METHOD
    }
)

/**
 * AI体关注列表
 */
fun apiAiAgentFollowList() = HttpApi<ApiAiAgentFollowList.Response.Data, ApiAiAgentFollowList.Request, AsParameters, AsRequest>(
    ApiAiAgentFollowList.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiAgentFollowList.PATH
        method = ApiAiAgentFollowList.METHOD
    }
)

/**
 * AI体信息
 */
fun apiAiAgentInfo() = HttpApi<ApiAiAgentInfo.Response.Data, ApiAiAgentInfo.Request, AsParameters, AsRequest>(
    ApiAiAgentInfo.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiAgentInfo.PATH
        method = ApiAiAgentInfo.METHOD
    }
)

/**
 * AI体交互列表
 */
fun apiAiAgentInteractList() = HttpApi<ApiAiAgentInteractList.Response.Data, ApiAiAgentInteractList.Request, AsParameters, AsRequest>(
    ApiAiAgentInteractList.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiAgentInteractList.PATH
        method = ApiAiAgentInteractList.METHOD
    }
)

/**
 * AI体点赞列表
 */
fun apiAiAgentLikeList() = HttpApi<ApiAiAgentLikeList.Response.Data, ApiAiAgentLikeList.Request, AsParameters, AsRequest>(
    ApiAiAgentLikeList.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiAgentLikeList.PATH
        method = ApiAiAgentLikeList.METHOD
    }
)

/**
 * AI体列表
 */
fun apiAiAgentList() = HttpApi<ApiAiAgentList.Response.Data, ApiAiAgentList.Request, AsParameters, AsRequest>(
    ApiAiAgentList.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiAgentList.PATH
        method = ApiAiAgentList.METHOD
    }
)

/**
 * AI体分享列表
 */
fun apiAiAgentShareList() = HttpApi<ApiAiAgentShareList.Response.Data, ApiAiAgentShareList.Request, AsParameters, AsRequest>(
    ApiAiAgentShareList.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiAgentShareList.PATH
        method = ApiAiAgentShareList.METHOD
    }
)

/**
 * AI体照片墙列表
 */
fun apiAiAgentWallPhotoList() = HttpApi<ApiAiAgentWallPhotoList.Response.Data, ApiAiAgentWallPhotoList.Request, AsParameters, AsRequest>(
    ApiAiAgentWallPhotoList.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiAgentWallPhotoList.PATH
        method = ApiAiAgentWallPhotoList.METHOD
    }
)

/**
 * 删除UGC用户自定义AI体
 */
fun apiCustomAgentDelete() = HttpApi<ApiCustomAgentDelete.Response, ApiCustomAgentDelete.Request, AsParameters, AsRequest>(
    ApiCustomAgentDelete.Request(),
    AsParameters(),
    AsRequest().apply {
        // Delete uses ApiCustomAgentDelete.Response, not Response.Data, which is the same choice
        // made for the other calls that change state.
        path = ApiCustomAgentDelete.PATH
        method = ApiCustomAgentDelete.METHOD
    }
)

/**
 * 用户自定义AI体列表
 */
fun apiCustomAgentList() = HttpApi<ApiCustomAgentList.Response.Data, ApiCustomAgentList.Request, AsParameters, AsRequest>(
    ApiCustomAgentList.Request(),
    AsParameters(),
    AsRequest().apply {
        // The last factory reads its route from the customAgent package rather than aiHelper, but
        // it is built in the same way as the others.
        path = ApiCustomAgentList.PATH
        method = ApiCustomAgentList.METHOD
    }
)
