package com.jaltabex.lxy.ai.agents.chat.sse

import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAgentCommit
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.permission.IHttpClient
import com.jaltabex.lxy.permission.IHttpResponse

/**
 * 通过 [client] 请求此接口，并按 [ApiAgentCommit.Response.Data] 解析响应。
 */
suspend fun HttpApi<*, *, *, *>.requestAgentCommit(client: IHttpClient): IHttpResponse<ApiAgentCommit.Response.Data> =
    client.request(this, ApiAgentCommit.Response.Data::class)
