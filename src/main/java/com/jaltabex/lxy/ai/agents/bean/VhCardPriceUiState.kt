/*
 * Display state for a card's price: free flag, label and amount.
 */
package com.jaltabex.lxy.ai.agents.bean

data class VhCardPriceUiState(
    val isFree: Boolean,
    val labelText: String,
    val price: Int
)
