/*
 * Immutable model of one subscription row, read by MiyouSphereSubscribeViewHolder.bind.
 */
package com.jaltabex.lxy.ai.miyousphere

data class MiyouSphereSubscribeUi(
    val aiName: String,
    val state: MiyouSphereSubscribeState,
    val subtitle: String,
    val subtitleHighlight: String = "",
    val actionText: String
)
