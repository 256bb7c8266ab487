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
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * This takes no input, so the Request keeps whatever defaults its generated class sets.
 */
fun apiAiLandPageIndex() =
    HttpApi(
        ApiAiLandpageIndex.Request(),
        request = AsRequest().apply {
            path = ApiAiLandpageIndex.PATH
            method = ApiAiLandpageIndex.METHOD
        }
    )

fun apiAiPortraitSave(url: String, isMale: Boolean?) =
    HttpApi(
        ApiAiPortraitSave.Request().apply {
            // The url goes into the request as given, with no format or emptiness check.
            this.url = url
            // male -> 0, female -> 1, unknown -> -1
            this.sex = isMale?.let {
                if (it) 0 else 1
            } ?: -1
        },
        request = AsRequest().apply {
            path = ApiAiPortraitSave.PATH
            method = ApiAiPortraitSave.METHOD
        }
    )

fun apiUserGenAvatarQuery() =
    HttpApi(
        ApiUserGenAvatarQueryV2.Request(),
        request = AsRequest().apply {
            path = ApiUserGenAvatarQueryV2.PATH
            method = ApiUserGenAvatarQueryV2.METHOD
        }
    )

/**
 * Here sex arrives already encoded and is sent without conversion or range check.
 * apiAiPortraitSave instead derives it from a Boolean.
 */
fun genAiPics(tmpId: String, portraitId: String, sex: Int) =
    HttpApi(
        ApiAiPortraitGen.Request().apply {
            this.tmpId = tmpId
            this.portraitId = portraitId
            this.sex = sex
        },
        request = AsRequest().apply {
            path = ApiAiPortraitGen.PATH
            method = ApiAiPortraitGen.METHOD
        }
    )

fun getUserAiIcons() =
    HttpApi(
        ApiAiPortraitList.Request(),
        request = AsRequest().apply {
            path = ApiAiPortraitList.PATH
            method = ApiAiPortraitList.METHOD
        }
    )

fun queryAiPicsResult(taskId: String) =
    HttpApi(
        ApiAiGenImagesInfo.Request().apply {
            // The id passed as taskId is sent in the genId field.
            genId = taskId
        },
        request = AsRequest().apply {
            path = ApiAiGenImagesInfo.PATH
            method = ApiAiGenImagesInfo.METHOD
        }
    )

fun apiPowerQuery() =
    HttpApi(
        ApiPowerQuery.Request(),
        request = AsRequest().apply {
            path = ApiPowerQuery.PATH
            method = ApiPowerQuery.METHOD
        }
    )

fun apiPowerAdd() =
    HttpApi(
        ApiPowerAdd.Request(),
        request = AsRequest().apply {
            path = ApiPowerAdd.PATH
            method = ApiPowerAdd.METHOD
        }
    )

fun apiAiFriendHistory() = HttpApi(
        ApiAiFriendHistory.Request(),
        request = AsRequest().apply {
            path = ApiAiFriendHistory.PATH
            method = ApiAiFriendHistory.METHOD
        })
