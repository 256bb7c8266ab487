package com.jaltabex.main.maintab.discover

import com.jaltabex.lxy.api.generate.all.api.redEnvelope.rpt.ApiRptEntranceShow
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * 发现页：请求红包入口展示数据。
 */
internal suspend fun requestRedPacketEntrance(
    client: IHttpClient,
    api: HttpApi<*, *, *, *>
): IHttpResponse<ApiRptEntranceShow.Response.Data> =
    client.request(api, ApiRptEntranceShow.Response.Data::class)
