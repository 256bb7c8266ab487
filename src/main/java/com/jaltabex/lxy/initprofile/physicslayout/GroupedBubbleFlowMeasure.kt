/*
 * Estimates the height of a left-to-right flow of children with no spacing. Children are placed
 * greedily in rows, wrapping when the next one overflows the width. Each row is as tall as its
 * tallest child, and row heights are summed. groupedBubbleDesiredHeight adds padding and enforces
 * a minimum.
 */
package com.jaltabex.lxy.initprofile.physicslayout

internal fun groupedBubbleFlowHeight(
    availableWidth: Int,
    childSizes: List<GroupedBubbleChildSize>
): Int {
    // With no width or no children the flow height is 0, so the desired height becomes
    // max(padding, minimum).
    if (availableWidth <= 0 || childSizes.isEmpty()) {
        return 0
    }

    var totalHeight = 0
    var currentRowWidth = 0
    var currentRowHeight = 0

    childSizes.forEach { size ->
        if (currentRowWidth > 0 && currentRowWidth + size.width > availableWidth) {
            totalHeight += currentRowHeight
            currentRowWidth = 0
            currentRowHeight = 0
        }
        currentRowWidth += size.width
        currentRowHeight = maxOf(currentRowHeight, size.height)
    }

    return totalHeight + currentRowHeight
}

internal fun groupedBubbleDesiredHeight(
    availableWidth: Int,
    childSizes: List<GroupedBubbleChildSize>,
    minimumHeight: Int,
    verticalPadding: Int
): Int {
    return maxOf(
        groupedBubbleFlowHeight(
            availableWidth = availableWidth,
            childSizes = childSizes
        ) + verticalPadding,
        minimumHeight
    )
}
