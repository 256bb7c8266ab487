/*
 * Extra share-sheet entry: an icon resource, a label and the handler to invoke.
 */
package com.jaltabex.lxy.webplugin

data class WebShareLinkAction(
    val iconRes: Int,
    val title: String,
    val onClick: () -> Unit
)
