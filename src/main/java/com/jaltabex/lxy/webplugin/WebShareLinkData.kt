/*
 * Share content: icon URL, title, description and target link, with value equality.
 */
package com.jaltabex.lxy.webplugin

data class WebShareLinkData(
    val iconUrl: String,
    val title: String,
    val desc: String,
    val link: String
)
