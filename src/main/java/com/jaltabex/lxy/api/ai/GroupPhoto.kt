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
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiGroupPhotoDigitalAvatar() = HttpApi(
    ApiGroupPhotoDigitalAvatar.Request(),
    request = AsRequest().apply {
        path = ApiGroupPhotoDigitalAvatar.PATH
        method = ApiGroupPhotoDigitalAvatar.METHOD
    }
)

fun apiGroupPhotoInviterImageQuery() = HttpApi(
    ApiGroupPhotoInviterImageQuery.Request(),
    request = AsRequest().apply {
        path = ApiGroupPhotoInviterImageQuery.PATH
        method = ApiGroupPhotoInviterImageQuery.METHOD
    }
)

fun apiGroupPhotoList() = HttpApi(
    ApiGroupPhotoList.Request(),
    request = AsRequest().apply {
        path = ApiGroupPhotoList.PATH
        method = ApiGroupPhotoList.METHOD
    }
)


/**
 * inviteId is the key shared by query, accept and reject. Each of those requests carries only it,
 * plus the image on accept.
 */
fun apiGroupPhotoQuery(inviteId : String) = HttpApi(
    ApiGroupPhotoQuery.Request().apply {
        this.inviteId = inviteId
    },
    request = AsRequest().apply {
        path = ApiGroupPhotoQuery.PATH
        method = ApiGroupPhotoQuery.METHOD
    }
)

/**
 * acceptorImage is placed in the request as given, and an empty value is not rejected here.
 */
fun apiGroupPhotoAccept(inviteId : String,acceptorImage : String) = HttpApi(
    ApiGroupPhotoAccept.Request().apply {
        this.inviteId = inviteId
        this.acceptorImage = acceptorImage
    },
    request = AsRequest().apply {
        path = ApiGroupPhotoAccept.PATH
        method = ApiGroupPhotoAccept.METHOD
    },
)


fun apiGroupPhotoReject(inviteId : String) = HttpApi(
    ApiGroupPhotoReject.Request().apply {
        this.inviteId = inviteId
    },
    request = AsRequest().apply {
        path = ApiGroupPhotoReject.PATH
        method = ApiGroupPhotoReject.METHOD
    })


/**
 * All three parameters are Strings, so swapping agentId, inviterImage or acceptorUid at a call
 * site still compiles. Pass them by name.
 */
fun apiGroupPhotoInvite(agentId : String,inviterImage : String,acceptorUid : String) = HttpApi(
    ApiGroupPhotoInvite.Request().apply {
        this.agentId = agentId
        this.inviterImage = inviterImage
        this.acceptorUid = acceptorUid
    },
    request = AsRequest().apply {
        path = ApiGroupPhotoInvite.PATH
        method = ApiGroupPhotoInvite.METHOD
    }
)

/**
 * ids is a single String despite the plural name. Several ids must already be joined by the
 * caller, since no splitting or joining happens here.
 */
fun apiGroupPhotoAvatarDelete(ids : String) = HttpApi(
    ApiGroupPhotoAvatarDelete.Request().apply {
        this.ids = ids
    },
    request = AsRequest().apply {
        path = ApiGroupPhotoAvatarDelete.PATH
        method = ApiGroupPhotoAvatarDelete.METHOD
    }
)
