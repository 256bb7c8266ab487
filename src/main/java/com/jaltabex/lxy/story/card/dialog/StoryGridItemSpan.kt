/*
 * Gives any grid item that uses this span three columns.
 */
package com.jaltabex.lxy.story.card.dialog

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal val StoryGridItemSpan: LazyGridItemSpanScope.() -> GridItemSpan = {
    GridItemSpan(3)
}
