/*
 * Places GiftBanner at full width as an item inside a lazy list's item scope.
 */
package com.jaltabex.lxy.ai.gift

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LazyItemScope.GiftBannerItem() {
    GiftBanner(modifier = Modifier.fillMaxWidth())
}
