/*
 * Builds HttpApi descriptors for the group photo flow: fetching digital avatar and inviter images,
 * listing and querying invites, sending, accepting and rejecting invites, and deleting avatars.
 * Each function copies its arguments into a generated Request and sets that endpoint's PATH and
 * METHOD on a fresh AsRequest. The query, accept and reject builders all key on the same inviteId.
 * The accept, reject and delete builders are typed on the full Response rather than Response.Data,
 * so their callers receive a different result type from the others.
 */
package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoAccept
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoAvatarDelete
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoDigitalAvatar
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoInvite
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoInviterImageQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoList
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto.ApiGroupPhotoReject
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * This builder and the two after it take no arguments and send a default Request.
 */
fun apiGroupPhotoDigitalAvatar() = HttpApi<ApiGroupPhotoDigitalAvatar.Response.Data, ApiGroupPhotoDigitalAvatar.Request, AsParameters, AsRequest>(
    ApiGroupPhotoDigitalAvatar.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiGroupPhotoDigitalAvatar.PATH
        method = ApiGroupPhotoDigitalAvatar.METHOD
    }
)

fun apiGroupPhotoInviterImageQuery() = HttpApi<ApiGroupPhotoInviterImageQuery.Response.Data, ApiGroupPhotoInviterImageQuery.Request, AsParameters, AsRequest>(
    ApiGroupPhotoInviterImageQuery.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiGroupPhotoInviterImageQuery.PATH
        method = ApiGroupPhotoInviterImageQuery.METHOD
    }
)

fun apiGroupPhotoList() = HttpApi<ApiGroupPhotoList.Response.Data, ApiGroupPhotoList.Request, AsParameters, AsRequest>(
    ApiGroupPhotoList.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiGroupPhotoList.PATH
        method = ApiGroupPhotoList.METHOD
    }
)


/**
 * The inviteId argument is the value that the accept and reject builders also take.
 */
fun apiGroupPhotoQuery(inviteId : String) = HttpApi<ApiGroupPhotoQuery.Response.Data, ApiGroupPhotoQuery.Request, AsParameters, AsRequest>(
    ApiGroupPhotoQuery.Request().apply {
        this.inviteId = inviteId
    },
    AsParameters(),
    AsRequest().apply {
        path = ApiGroupPhotoQuery.PATH
        method = ApiGroupPhotoQuery.METHOD
    }
)

/**
 * The image string and inviteId are stored unchanged, and the full Response type is used because
 * no Data payload is read here.
 */
fun apiGroupPhotoAccept(inviteId : String,acceptorImage : String) = HttpApi<ApiGroupPhotoAccept.Response, ApiGroupPhotoAccept.Request, AsParameters, AsRequest>(
    ApiGroupPhotoAccept.Request().apply {
        this.inviteId = inviteId
        this.acceptorImage = acceptorImage
    },
    AsParameters(),
    AsRequest().apply {
        path = ApiGroupPhotoAccept.PATH
        method = ApiGroupPhotoAccept.METHOD
    },
)


/**
 * Rejecting needs only the inviteId, and no image is sent.
 */
fun apiGroupPhotoReject(inviteId : String) = HttpApi<ApiGroupPhotoReject.Response, ApiGroupPhotoReject.Request, AsParameters, AsRequest>(
    ApiGroupPhotoReject.Request().apply {
        this.inviteId = inviteId
    },
    AsParameters(),
    AsRequest().apply {
        path = ApiGroupPhotoReject.PATH
        method = ApiGroupPhotoReject.METHOD
    })


/**
 * Unlike accept, the invite call is typed on Response.Data, so a payload is expected back.
 */
fun apiGroupPhotoInvite(agentId : String,inviterImage : String,acceptorUid : String) = HttpApi<ApiGroupPhotoInvite.Response.Data, ApiGroupPhotoInvite.Request, AsParameters, AsRequest>(
    ApiGroupPhotoInvite.Request().apply {
        this.agentId = agentId
        this.inviterImage = inviterImage
        this.acceptorUid = acceptorUid
    },
    AsParameters(),
    AsRequest().apply {
        path = ApiGroupPhotoInvite.PATH
        method = ApiGroupPhotoInvite.METHOD
    }
)

/**
 * The ids argument is a single string passed through as given, so any joining of several ids is up
 * to the caller.
 */
fun apiGroupPhotoAvatarDelete(ids : String) = HttpApi<ApiGroupPhotoAvatarDelete.Response, ApiGroupPhotoAvatarDelete.Request, AsParameters, AsRequest>(
    ApiGroupPhotoAvatarDelete.Request().apply {
        this.ids = ids
    },
    AsParameters(),
    AsRequest().apply {
        path = ApiGroupPhotoAvatarDelete.PATH
        method = ApiGroupPhotoAvatarDelete.METHOD
    }
)
