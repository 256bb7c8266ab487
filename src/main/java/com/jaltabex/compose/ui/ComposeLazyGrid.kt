/*
 * Lays out a flat list as a grid inside a lazy list by emitting one lazy item per row. Each row is
 * a Row of columnCount equal-weight cells that reads its items from data by index.
 */
package com.jaltabex.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 按 columnCount 列把 data 分成多行展示，每项等宽；
 * 最后一行不足的位置用同权重的 Spacer 占位，保证宽度与前面各行一致。
 */
fun <T> LazyListScope.gridItems(
    data: List<T>,
    key: ((Int) -> Any)? = null,
    columnCount: Int,
    modifier: Modifier = Modifier,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
    itemContent: @Composable BoxScope.(T) -> Unit,
) {
    val size = data.size

    // Rounds up without floating point: 7 items in 3 columns gives 1 + 6 / 3 = 3 rows, and an
    // empty list gives 0.
    val rows = if (size == 0) 0 else 1 + (size - 1) / columnCount
    // The key lambda receives the row index, not an item index, so any keys it returns identify
    // whole rows.
    items(rows, key = key) { rowIndex ->
        val startIndex = rowIndex * columnCount
        Row(modifier = modifier, horizontalArrangement = horizontalArrangement) {
            for (columnIndex in 0 until columnCount) {
                val itemIndex = startIndex + columnIndex
                if (itemIndex < size) {
                    // With weight(1f), the cell's minimum width equals its maximum width, and
                    // propagateMinConstraints passes that minimum to the content, so the content
                    // fills the cell.
                    Box(modifier = Modifier.weight(1f), propagateMinConstraints = true) {
                        itemContent(data[itemIndex])
                    }
                } else {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}
