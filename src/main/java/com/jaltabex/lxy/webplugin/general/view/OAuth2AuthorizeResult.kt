/*
 * Holds an authorization code and its `expiresIn` value as an immutable data class.
 */
package com.jaltabex.lxy.webplugin.general.view

internal data class OAuth2AuthorizeResult(
    val code: String,
    val expiresIn: Int,
)
