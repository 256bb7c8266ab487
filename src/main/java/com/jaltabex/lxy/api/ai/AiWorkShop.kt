/*
 * Builds HttpApi descriptors for the AI portrait workshop: landing page index, portrait saving and
 * generation, polling of generation results, the user's portrait list, power query and add, and AI
 * friend history. Every builder follows one pattern of a generated Request, an empty AsParameters,
 * and an AsRequest holding the endpoint's PATH and METHOD. Most builders take no arguments and
 * send a default Request. Only apiAiPortraitSave converts its input before storing it; the other
 * builders copy their arguments into request fields unchanged.
 */
package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.IncentiveVideo.ApiPowerAdd
import com.jaltabex.lxy.api.generate.all.api.kxai.IncentiveVideo.ApiPowerQuery
import com.jaltabex.lxy.api.generate.all.api.kxai.UserGenAvatar.ApiUserGenAvatarQueryV2
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiFriendHistory
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiGenImagesInfo
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiLandpageIndex
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiPortraitGen
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiPortraitList
import com.jaltabex.lxy.api.generate.all.api.kxai.landpage.ApiAiPortraitSave
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * The request is sent with only the defaults set by Request(), and no caller input.
 */
fun apiAiLandPageIndex() =
    HttpApi<ApiAiLandpageIndex.Response.Data, ApiAiLandpageIndex.Request, AsParameters, AsRequest>(
        ApiAiLandpageIndex.Request(),
    AsParameters(),
        AsRequest().apply {
            path = ApiAiLandpageIndex.PATH
            method = ApiAiLandpageIndex.METHOD
        }
    )

/**
 * A null isMale is accepted and stored as a value rather than rejected.
 */
fun apiAiPortraitSave(url: String, isMale: Boolean?) =
    HttpApi<ApiAiPortraitSave.Response.Data, ApiAiPortraitSave.Request, AsParameters, AsRequest>(
        ApiAiPortraitSave.Request().apply {
            this.url = url
            // male -> 0, female -> 1, unknown -> -1
            this.sex = isMale?.let {
                // The elvis only applies when isMale is null, so false is non-null and takes the
                // let branch: isMale=false yields 1 and isMale=null yields -1.
                if (it) 0 else 1
            } ?: -1
        },
    AsParameters(),
        AsRequest().apply {
            path = ApiAiPortraitSave.PATH
            method = ApiAiPortraitSave.METHOD
        }
    )

fun apiUserGenAvatarQuery() =
    HttpApi<ApiUserGenAvatarQueryV2.Response.Data, ApiUserGenAvatarQueryV2.Request, AsParameters, AsRequest>(
        ApiUserGenAvatarQueryV2.Request(),
    AsParameters(),
        AsRequest().apply {
            path = ApiUserGenAvatarQueryV2.PATH
            method = ApiUserGenAvatarQueryV2.METHOD
        }
    )

/**
 * The sex argument is stored as a raw Int with no mapping, unlike apiAiPortraitSave, which derives
 * it from a Boolean; callers choose the number themselves.
 */
fun genAiPics(tmpId: String, portraitId: String, sex: Int) =
    HttpApi<ApiAiPortraitGen.Response.Data, ApiAiPortraitGen.Request, AsParameters, AsRequest>(
        ApiAiPortraitGen.Request().apply {
            this.tmpId = tmpId
            this.portraitId = portraitId
            this.sex = sex
        },
    AsParameters(),
        AsRequest().apply {
            path = ApiAiPortraitGen.PATH
            method = ApiAiPortraitGen.METHOD
        }
    )

/**
 * This is a property with a custom getter, so each read builds a new HttpApi and new Request and
 * AsRequest objects instead of returning a cached instance.
 */
val userAiIcons get() =
    HttpApi<ApiAiPortraitList.Response.Data, ApiAiPortraitList.Request, AsParameters, AsRequest>(
        ApiAiPortraitList.Request(),
    AsParameters(),
        AsRequest().apply {
            path = ApiAiPortraitList.PATH
            method = ApiAiPortraitList.METHOD
        }
    )

/**
 * The taskId argument is stored in the request's genId field.
 */
fun queryAiPicsResult(taskId: String) =
    HttpApi<ApiAiGenImagesInfo.Response.Data, ApiAiGenImagesInfo.Request, AsParameters, AsRequest>(
        ApiAiGenImagesInfo.Request().apply {
            genId = taskId
        },
    AsParameters(),
        AsRequest().apply {
            path = ApiAiGenImagesInfo.PATH
            method = ApiAiGenImagesInfo.METHOD
        }
    )

/**
 * This call takes no arguments and sends a default Request, and the same holds for apiPowerAdd
 * below.
 */
fun apiPowerQuery() =
    HttpApi<ApiPowerQuery.Response.Data, ApiPowerQuery.Request, AsParameters, AsRequest>(
        ApiPowerQuery.Request(),
    AsParameters(),
        AsRequest().apply {
            path = ApiPowerQuery.PATH
            method = ApiPowerQuery.METHOD
        }
    )

fun apiPowerAdd() =
    HttpApi<ApiPowerAdd.Response.Data, ApiPowerAdd.Request, AsParameters, AsRequest>(
        ApiPowerAdd.Request(),
    AsParameters(),
        AsRequest().apply {
            path = ApiPowerAdd.PATH
            method = ApiPowerAdd.METHOD
        }
    )

/**
 * The response is typed on Response.Data, like the other builders in this group.
 */
fun apiAiFriendHistory() = HttpApi<ApiAiFriendHistory.Response.Data, ApiAiFriendHistory.Request, AsParameters, AsRequest>(
        ApiAiFriendHistory.Request(),
    AsParameters(),
        AsRequest().apply {
            path = ApiAiFriendHistory.PATH
            method = ApiAiFriendHistory.METHOD
        })
