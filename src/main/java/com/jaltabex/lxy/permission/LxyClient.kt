package com.jaltabex.lxy.permission

import com.jaltabex.lxy.network.apisix.AsClient

/**
 * The app's gateway client: the API gateway (apisix) client with its request encryption, DNS
 * resolver and response decoding.
 */
internal class LxyClient : AsClient()
