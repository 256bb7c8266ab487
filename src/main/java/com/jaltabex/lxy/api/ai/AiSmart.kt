/*
 * Builds HttpApi descriptors for the profile endpoints of one AI: memento list, gift wall,
 * closeness list, closeness leaderboard, show info and a paged media list. Each function fills a
 * generated Request with the AI uid and pairs it with a fresh AsParameters. It also builds an
 * AsRequest that carries that endpoint's PATH and METHOD constants. Nothing is sent here, and each
 * call returns a new descriptor.
 */
package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiAiGiftWall
import com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts.ApiClosenessLeaderboard
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartClosenessList
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartMediaList
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartMementoList
import com.jaltabex.lxy.api.generate.all.api.kxai.smart.ApiSmartShowInfo
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * The aiUid argument is copied into the request's aierUid field, while the gift wall and
 * leaderboard requests name the same field aiUid.
 */
fun getMementoList(aiUid: String) = HttpApi<ApiSmartMementoList.Response.Data, ApiSmartMementoList.Request, AsParameters, AsRequest>(
    ApiSmartMementoList.Request().apply {
        aierUid = aiUid
    },
    AsParameters(), AsRequest().apply {
        path = ApiSmartMementoList.PATH
        method = ApiSmartMementoList.METHOD
    })

/**
 * The HttpApi is typed on Response.Data, so callers receive the payload type rather than the whole
 * response wrapper.
 */
fun getGiftWall(aiUid: String) = HttpApi<ApiAiGiftWall.Response.Data, ApiAiGiftWall.Request, AsParameters, AsRequest>(
    ApiAiGiftWall.Request().apply {
        this.aiUid = aiUid
    },
    AsParameters(), AsRequest().apply {
        path = ApiAiGiftWall.PATH
        method = ApiAiGiftWall.METHOD
    })

fun getClosenessList(aiUid: String) = HttpApi<ApiSmartClosenessList.Response.Data, ApiSmartClosenessList.Request, AsParameters, AsRequest>(
    ApiSmartClosenessList.Request().apply {
        aierUid = aiUid
    },
    AsParameters(), AsRequest().apply {
        path = ApiSmartClosenessList.PATH
        method = ApiSmartClosenessList.METHOD
    })

/**
 * This uses the leaderboard route from the aiGifts package, not the smart package that
 * getClosenessList uses, so the two closeness calls hit different PATH and METHOD values.
 */
fun getCloseness(aiUid: String) = HttpApi<ApiClosenessLeaderboard.Response.Data, ApiClosenessLeaderboard.Request, AsParameters, AsRequest>(
    ApiClosenessLeaderboard.Request().apply {
        this.aiUid = aiUid
    },
    AsParameters(), AsRequest().apply {
        path = ApiClosenessLeaderboard.PATH
        method = ApiClosenessLeaderboard.METHOD
    }
)

fun getSmartShowInfo(aiUid: String) = HttpApi<ApiSmartShowInfo.Response.Data, ApiSmartShowInfo.Request, AsParameters, AsRequest>(
    ApiSmartShowInfo.Request().apply {
        aierUid = aiUid
    },
    AsParameters(), AsRequest().apply {
        path = ApiSmartShowInfo.PATH
        method = ApiSmartShowInfo.METHOD
    }
)
/**
 * The pNum and pSize values are passed through with no range check, so zero or negative values
 * reach the server unchanged.
 */
fun getSmartMediaList(aiUid: String, pNum: Long, pSize: Long) = HttpApi<ApiSmartMediaList.Response.Data, ApiSmartMediaList.Request, AsParameters, AsRequest>(
    ApiSmartMediaList.Request().apply {
        aierUid = aiUid
        pageNum = pNum
        pageSize = pSize
    },
    AsParameters(), AsRequest().apply {
        path = ApiSmartMediaList.PATH
        method = ApiSmartMediaList.METHOD
    }
)
