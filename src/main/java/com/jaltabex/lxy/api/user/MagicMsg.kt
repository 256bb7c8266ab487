package com.jaltabex.lxy.api.user

import com.jaltabex.lxy.api.generate.all.api.kxmbr.magicMsg.ApiMagicMsgSend
import com.jaltabex.lxy.api.generate.all.api.kxmbr.magicMsg.ApiMagicMsgTemplateList
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * 魔法表情模板列表. The caller sets version to the last version it holds.
 */
fun ApiMagicEmojiList(): HttpApi<ApiMagicMsgTemplateList.Response.Data, ApiMagicMsgTemplateList.Request, AsParameters, AsRequest> = HttpApi(ApiMagicMsgTemplateList.Request(), AsParameters(), AsRequest().apply {
    path    = ApiMagicMsgTemplateList.PATH
    method  = ApiMagicMsgTemplateList.METHOD
})

/**
 * 发送魔法表情. The send response has no body, so this is typed on the whole Response.
 */
fun ApiSendMagicEmoji(): HttpApi<ApiMagicMsgSend.Response, ApiMagicMsgSend.Request, AsParameters, AsRequest> = HttpApi(ApiMagicMsgSend.Request(), AsParameters(), AsRequest().apply {
    path    = ApiMagicMsgSend.PATH
    method  = ApiMagicMsgSend.METHOD
})
