/*
 * Builds the price display state from a nullable free-use count and price.
 */
package com.jaltabex.lxy.ai.agents.bean

fun createVhCardPriceUiState(freeUseCount: Int?, price: Int?): VhCardPriceUiState {
    val freeCount = freeUseCount ?: 0
    val priceValue = price ?: 0
    // Paid only when no free uses remain and the price is positive: a null count with price 5
    // gives the paid label, while a count of 2 gives free.
    return if (freeCount <= 0 && priceValue > 0) {
        VhCardPriceUiState(
            isFree = false,
            labelText = "${priceValue}算力",
            price = priceValue
        )
    } else {
        VhCardPriceUiState(
            isFree = true,
            labelText = "免费",
            price = 0
        )
    }
}
