package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiAiGiftWall
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiClosenessLeaderboard
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartClosenessList
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartMediaList
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartMementoList
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartShowInfo
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsRequest

fun getMementoList(aiUid: String) = HttpApi(
    ApiSmartMementoList.Request().apply {
        // The ApiSmart requests name this field aierUid, while the gift wall and leaderboard
        // requests name it aiUid. Both receive the same caller-supplied id.
        aierUid = aiUid
    }, request = AsRequest().apply {
        path = ApiSmartMementoList.PATH
        method = ApiSmartMementoList.METHOD
    })

fun getGiftWall(aiUid: String) = HttpApi(
    ApiAiGiftWall.Request().apply {
        this.aiUid = aiUid
    }, request = AsRequest().apply {
        path = ApiAiGiftWall.PATH
        method = ApiAiGiftWall.METHOD
    })

fun getClosenessList(aiUid: String) = HttpApi(
    ApiSmartClosenessList.Request().apply {
        aierUid = aiUid
    }, request = AsRequest().apply {
        path = ApiSmartClosenessList.PATH
        method = ApiSmartClosenessList.METHOD
    })

/**
 * Despite the similar name, this builds the leaderboard request, not the ApiSmartClosenessList
 * request that getClosenessList builds.
 */
fun getCloseness(aiUid: String) = HttpApi(
    ApiClosenessLeaderboard.Request().apply {
        this.aiUid = aiUid
    }, request = AsRequest().apply {
        path = ApiClosenessLeaderboard.PATH
        method = ApiClosenessLeaderboard.METHOD
    }
)

fun getSmartShowInfo(aiUid: String) = HttpApi(
    ApiSmartShowInfo.Request().apply {
        aierUid = aiUid
    }, request = AsRequest().apply {
        path = ApiSmartShowInfo.PATH
        method = ApiSmartShowInfo.METHOD
    }
)
fun getSmartMediaList(aiUid: String, pNum: Long, pSize: Long) = HttpApi(
    ApiSmartMediaList.Request().apply {
        aierUid = aiUid
        // Page number and page size are forwarded unchanged, with no check for zero or negative
        // values.
        pageNum = pNum
        pageSize = pSize
    }, request = AsRequest().apply {
        path = ApiSmartMediaList.PATH
        method = ApiSmartMediaList.METHOD
    }
)
