/*
 * Builds HttpApi descriptors for the story, topic, follow and map-friend endpoints. Each call
 * makes a new HttpApi holding a new generated Request, an empty AsParameters and an AsRequest. The
 * apply block configures that AsRequest before the constructor receives it, so two callers never
 * share a Request object. Every factory copies PATH and METHOD from its generated endpoint object.
 * Only the story query, inbox and outbox set a timeout, and only the story query adds an error
 * code mapping.
 */
package com.jaltabex.lxy.api.story

import com.jaltabex.lxy.api.generate.all.api.bff.follow.ApiBffFollow
import com.jaltabex.lxy.api.generate.all.api.bff.follow.ApiQueryFansList
import com.jaltabex.lxy.api.generate.all.api.bff.follow.ApiQueryFollowList
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiBffMpHideConfig
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiBffMpHideList
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiMpFriends
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiMpGhost
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiMpGhostSelectAll
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiMpGhostState
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiMpLocation
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiStickerSend
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.ApiStickerTemplateList
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStory2Chat
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCancelLike
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentDelete
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentPost
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentQuery
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentSwitch
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryDelete
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryInboxQuery
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryLike
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryLikeList
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryOutboxQuery
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryPost
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryQuery
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryReportAdd
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiTopicStoryQuery
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiVisitStory
import com.jaltabex.lxy.api.generate.all.api.bff.storyTopic.ApiQueryStoryTopics
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

//============================================================
// story api ...
fun apiStoryQuery(): HttpApi<ApiStoryQuery.Response.Data, ApiStoryQuery.Request, AsParameters, AsRequest> = HttpApi(ApiStoryQuery.Request(), AsParameters(), AsRequest().apply {
    // The inbox and outbox queries use this same 10000 value. Every other factory in these files
    // keeps AsRequest's default timeout.
    this.timeout = 10000
    this.path = ApiStoryQuery.PATH
    // Unlike the RTC and sync factories, every factory in this file also copies METHOD from the
    // generated endpoint.
    this.method = ApiStoryQuery.METHOD
    // 错误码 1004 映射为故事已删除
    this.codeMapping.putAll(mapOf(1004 to Codes.STORY_HAS_DELETE))
})

fun apiTopicStoryQuery(): HttpApi<ApiTopicStoryQuery.Response.Data, ApiTopicStoryQuery.Request, AsParameters, AsRequest> = HttpApi(ApiTopicStoryQuery.Request(), AsParameters(), AsRequest().apply {
    // The topic story query keeps the default timeout and adds no code mapping, even though it is
    // also a story query.
    this.path = ApiTopicStoryQuery.PATH
    this.method = ApiTopicStoryQuery.METHOD
})

fun apiVisitStory(): HttpApi<ApiVisitStory.Response.Data, ApiVisitStory.Request, AsParameters, AsRequest> = HttpApi(ApiVisitStory.Request(), AsParameters(), AsRequest().apply {
    // A visit is sent through its own ApiVisitStory endpoint, not through ApiStoryQuery, so none
    // of the story query's timeout or 1004 mapping applies here.
    this.path = ApiVisitStory.PATH
    this.method = ApiVisitStory.METHOD
})

fun apiStoryDelete(): HttpApi<ApiStoryDelete.Response, ApiStoryDelete.Request, AsParameters, AsRequest> = HttpApi(ApiStoryDelete.Request(), AsParameters(), AsRequest().apply {
    // This factory is typed on the whole ApiStoryDelete.Response rather than a Data part. The
    // comment delete and comment switch calls, follow, and several map-friend calls are typed the
    // same way.
    this.path = ApiStoryDelete.PATH
    this.method = ApiStoryDelete.METHOD
})

fun apiStoryPost(): HttpApi<ApiStoryPost.Response.Data, ApiStoryPost.Request, AsParameters, AsRequest> = HttpApi(ApiStoryPost.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiStoryPost.PATH
    this.method = ApiStoryPost.METHOD
})

fun apiStoryLike(): HttpApi<ApiStoryLike.Response.Data, ApiStoryLike.Request, AsParameters, AsRequest> = HttpApi(ApiStoryLike.Request(), AsParameters(), AsRequest().apply {
    // Like and cancel-like go to two separate generated endpoints, each with its own PATH and
    // METHOD, and both return their Response.Data.
    this.path = ApiStoryLike.PATH
    this.method = ApiStoryLike.METHOD
})

fun apiStoryCancelLike(): HttpApi<ApiStoryCancelLike.Response.Data, ApiStoryCancelLike.Request, AsParameters, AsRequest> = HttpApi(ApiStoryCancelLike.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiStoryCancelLike.PATH
    this.method = ApiStoryCancelLike.METHOD
})

fun apiStoryCommentPost(): HttpApi<ApiStoryCommentPost.Response.Data, ApiStoryCommentPost.Request, AsParameters, AsRequest> = HttpApi(ApiStoryCommentPost.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiStoryCommentPost.PATH
    this.method = ApiStoryCommentPost.METHOD
})

fun apiStoryCommentDelete(): HttpApi<ApiStoryCommentDelete.Response, ApiStoryCommentDelete.Request, AsParameters, AsRequest> = HttpApi(ApiStoryCommentDelete.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiStoryCommentDelete.PATH
    this.method = ApiStoryCommentDelete.METHOD
})

fun apiStoryCommentQuery(): HttpApi<ApiStoryCommentQuery.Response.Data, ApiStoryCommentQuery.Request, AsParameters, AsRequest> = HttpApi(ApiStoryCommentQuery.Request(), AsParameters(), AsRequest().apply {
    // The comment query keeps the default timeout, unlike the inbox and outbox queries below.
    this.path = ApiStoryCommentQuery.PATH
    this.method = ApiStoryCommentQuery.METHOD
})

fun apiStoryCommentSwitch(): HttpApi<ApiStoryCommentSwitch.Response, ApiStoryCommentSwitch.Request, AsParameters, AsRequest> = HttpApi(ApiStoryCommentSwitch.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiStoryCommentSwitch.PATH
    this.method = ApiStoryCommentSwitch.METHOD
})

fun apiStoryReport(): HttpApi<ApiStoryReportAdd.Response.Data, ApiStoryReportAdd.Request, AsParameters, AsRequest> = HttpApi(ApiStoryReportAdd.Request(), AsParameters(), AsRequest().apply {
    // The function is named apiStoryReport, but it wraps the ApiStoryReportAdd endpoint.
    this.path = ApiStoryReportAdd.PATH
    this.method = ApiStoryReportAdd.METHOD
})

fun apiStoryInboxQuery(): HttpApi<ApiStoryInboxQuery.Response.Data, ApiStoryInboxQuery.Request, AsParameters, AsRequest> = HttpApi(ApiStoryInboxQuery.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiStoryInboxQuery.PATH
    this.method = ApiStoryInboxQuery.METHOD
    // Here the timeout is set after path and method, while apiStoryQuery sets it first; both reach
    // the same 10000.
    this.timeout = 10000
})

fun apiStoryOutboxQuery(): HttpApi<ApiStoryOutboxQuery.Response.Data, ApiStoryOutboxQuery.Request, AsParameters, AsRequest> = HttpApi(ApiStoryOutboxQuery.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiStoryOutboxQuery.PATH
    this.method = ApiStoryOutboxQuery.METHOD
    this.timeout = 10000
})

fun apiStory2Chat(): HttpApi<ApiStory2Chat.Response.Data, ApiStory2Chat.Request, AsParameters, AsRequest> = HttpApi(ApiStory2Chat.Request(), AsParameters(), AsRequest().apply {
    // This wraps ApiStory2Chat with only path and method set, so the story query's 1004 mapping
    // does not apply to it.
    this.path = ApiStory2Chat.PATH
    this.method = ApiStory2Chat.METHOD
})

fun apiRecommendStoryTopics(): HttpApi<ApiQueryStoryTopics.Response.Data, ApiQueryStoryTopics.Request, AsParameters, AsRequest> = HttpApi(ApiQueryStoryTopics.Request(), AsParameters(), AsRequest().apply {
    // The function is named for recommended topics, but it wraps ApiQueryStoryTopics. That is the
    // only endpoint here from the storyTopic package rather than the story, follow or mapfriend
    // packages.
    this.path = ApiQueryStoryTopics.PATH
    this.method = ApiQueryStoryTopics.METHOD
})


fun apiStoryLikeList(): HttpApi<ApiStoryLikeList.Response.Data, ApiStoryLikeList.Request, AsParameters, AsRequest> = HttpApi(ApiStoryLikeList.Request(), AsParameters(), AsRequest().apply {
    // The like list is typed on Response.Data, whereas the like call itself also returns
    // Response.Data.
    this.path = ApiStoryLikeList.PATH
    this.method = ApiStoryLikeList.METHOD
})

fun apiFollow(): HttpApi<ApiBffFollow.Response, ApiBffFollow.Request, AsParameters, AsRequest> = HttpApi(ApiBffFollow.Request(), AsParameters(), AsRequest().apply {
    // The follow call returns its whole Response, while the follow list and fans list queries
    // below return Response.Data.
    this.path = ApiBffFollow.PATH
    this.method = ApiBffFollow.METHOD
})

fun fetchFollowList(): HttpApi<ApiQueryFollowList.Response.Data, ApiQueryFollowList.Request, AsParameters, AsRequest> = HttpApi(ApiQueryFollowList.Request(), AsParameters(), AsRequest().apply {
    // This uses a fetch prefix instead of api, but it is built the same way from
    // ApiQueryFollowList's PATH and METHOD.
    this.path = ApiQueryFollowList.PATH
    this.method = ApiQueryFollowList.METHOD
})

fun fetchFansList(): HttpApi<ApiQueryFansList.Response.Data, ApiQueryFansList.Request, AsParameters, AsRequest> = HttpApi(ApiQueryFansList.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiQueryFansList.PATH
    this.method = ApiQueryFansList.METHOD
})

//============================================================
// map friends api ...
fun apiGhostHideAll(): HttpApi<ApiMpGhostSelectAll.Response, ApiMpGhostSelectAll.Request, AsParameters, AsRequest> = HttpApi(ApiMpGhostSelectAll.Request(), AsParameters(), AsRequest().apply {
    // The function is named for hiding all, but it wraps ApiMpGhostSelectAll and is typed on its
    // whole Response.
    this.path = ApiMpGhostSelectAll.PATH
    this.method = ApiMpGhostSelectAll.METHOD
})

fun apiGhostHide(): HttpApi<ApiBffMpHideConfig.Response, ApiBffMpHideConfig.Request, AsParameters, AsRequest> = HttpApi(ApiBffMpHideConfig.Request(), AsParameters(), AsRequest().apply {
    // This wraps ApiBffMpHideConfig, an endpoint separate from ApiMpGhostSelectAll above, and
    // returns its whole Response.
    this.path = ApiBffMpHideConfig.PATH
    this.method = ApiBffMpHideConfig.METHOD
})

fun apiGhostList(): HttpApi<ApiBffMpHideList.Response.Data, ApiBffMpHideList.Request, AsParameters, AsRequest> = HttpApi(ApiBffMpHideList.Request(), AsParameters(), AsRequest().apply {
    // This wraps ApiBffMpHideList and, unlike the two hide calls above, returns Response.Data.
    this.path = ApiBffMpHideList.PATH
    this.method = ApiBffMpHideList.METHOD
})

fun apiGhostMode(): HttpApi<ApiMpGhost.Response, ApiMpGhost.Request, AsParameters, AsRequest> = HttpApi(ApiMpGhost.Request(), AsParameters(), AsRequest().apply {
    // apiGhostMode goes through ApiMpGhost and returns the whole Response. queryGhostModeState
    // below reads through the separate ApiMpGhostState endpoint and returns Response.Data.
    this.path = ApiMpGhost.PATH
    this.method = ApiMpGhost.METHOD
})

fun queryGhostModeState(): HttpApi<ApiMpGhostState.Response.Data, ApiMpGhostState.Request, AsParameters, AsRequest> = HttpApi(ApiMpGhostState.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiMpGhostState.PATH
    this.method = ApiMpGhostState.METHOD
})

fun apiMapFriends(): HttpApi<ApiMpFriends.Response.Data, ApiMpFriends.Request, AsParameters, AsRequest> = HttpApi(ApiMpFriends.Request(), AsParameters(), AsRequest().apply {
    // The map friends query returns Response.Data and keeps AsRequest's default timeout.
    this.path = ApiMpFriends.PATH
    this.method = ApiMpFriends.METHOD
})

fun apiReportLocation(): HttpApi<ApiMpLocation.Response, ApiMpLocation.Request, AsParameters, AsRequest> = HttpApi(ApiMpLocation.Request(), AsParameters(), AsRequest().apply {
    // The location report wraps ApiMpLocation and returns the whole Response.
    this.path = ApiMpLocation.PATH
    this.method = ApiMpLocation.METHOD
})

fun apiStickerList(): HttpApi<ApiStickerTemplateList.Response.Data, ApiStickerTemplateList.Request, AsParameters, AsRequest> = HttpApi(ApiStickerTemplateList.Request(), AsParameters(), AsRequest().apply {
    // The sticker template list and sticker send use separate endpoints, and only the list returns
    // Response.Data.
    this.path = ApiStickerTemplateList.PATH
    this.method = ApiStickerTemplateList.METHOD
})

fun apiSendSticker(): HttpApi<ApiStickerSend.Response, ApiStickerSend.Request, AsParameters, AsRequest> = HttpApi(ApiStickerSend.Request(), AsParameters(), AsRequest().apply {
    // Sending a sticker returns the whole ApiStickerSend.Response, like the other write calls in
    // the map-friend group.
    this.path = ApiStickerSend.PATH
    this.method = ApiStickerSend.METHOD
})
