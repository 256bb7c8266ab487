/*
 * A manager exposing the gateway HTTP client and a suspending key refresh.
 */
package com.jaltabex.lxy.permission

import com.jaltabex.lxy.core.IManager

interface INetworkManager : IManager {
	val gateway: IHttpClient
	suspend fun refreshSKey()
}
