/*
 * Precomputes a display label for every row of the visit-history list, so a lookup by position is
 * a plain index read. updateItems must run whenever the list or the reference time changes, and
 * clear drops all labels until the next update.
 */
package com.jaltabex.lxy.stroll.profile.visit

internal class StrollPostVisitHistoryTimeCoverCache(
    private val displayTextResolver: (Long, Long) -> String? = StrollPostVisitHistoryTimeCoverResolver::resolveDisplayText
) {

    private var displayTexts: List<String?> = emptyList()

    fun clear() {
        displayTexts = emptyList()
    }

    fun resolveDisplayTextForAnchor(anchorPosition: Int): String? {
        // Null for positions outside the list last passed to updateItems, for any position after
        // clear, and for rows before the first post.
        return displayTexts.getOrNull(anchorPosition)
    }

    fun updateItems(items: List<StrollPostVisitHistoryListItem>, currentTimestamp: Long) {
        val nextDisplayTexts = MutableList<String?>(items.size) { null }
        var currentDisplayText: String? = null

        // Non-post items inherit the display text of the closest preceding post.
        items.forEachIndexed { index, item ->
            if (item is StrollPostVisitHistoryListItem.Post) {
                currentDisplayText = displayTextResolver(
                    item.item.visitTimestamp,
                    currentTimestamp
                )
            }
            nextDisplayTexts[index] = currentDisplayText
        }

        displayTexts = nextDisplayTexts
    }
}
