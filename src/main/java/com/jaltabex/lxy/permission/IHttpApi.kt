/*
 * What a call carries: model, gateway parameters and request settings.
 */
package com.jaltabex.lxy.permission

interface IHttpApi {

    val model: Any

    val gateway: IGatewayParameters

    val request: IHttpRequest
}
