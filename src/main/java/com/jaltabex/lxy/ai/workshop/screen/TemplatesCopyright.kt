package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.jaltabex.lxy.ai.workshop.ui.AiCopyrightItem

/**
 * 模板AI版权
 */
@Composable
fun LazyGridItemScope.TemplatesCopyright() {
    // The LazyGridItemScope receiver limits callers to lazy grid item content.
    AiCopyrightItem()
}
