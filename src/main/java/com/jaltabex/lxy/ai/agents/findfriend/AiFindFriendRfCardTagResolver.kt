/*
 * Decides which of a card's tags fit on one row. Only the first three tags are candidates. They
 * are placed left to right, and each tag after the first costs the gap plus its own width.
 * Placement stops at the first tag that overflows. resolveVisibleTags passes the candidates
 * through resolveTagVisibilities and keeps the tags flagged true.
 */
package com.jaltabex.lxy.ai.agents.findfriend

/**
 * rf_card 标签位只取前 3 个标签，并按可用宽度依次决定哪些标签可见。
 */
internal object AiFindFriendRfCardTagResolver {
    private const val MAX_VISIBLE_TAG_COUNT = 3

    fun resolveCandidateTags(tags: List<String>): List<String> {
        return tags.take(MAX_VISIBLE_TAG_COUNT)
    }

    fun resolveTagVisibilities(
        tags: List<String>,
        tagWidths: List<Int>,
        availableWidth: Int,
        horizontalGap: Int
    ): List<Boolean> {
        val candidateTags = resolveCandidateTags(tags)
        if (availableWidth <= 0) {
            // A non-positive width hides every candidate, and the result always has one flag per
            // candidate.
            return candidateTags.map { false }
        }
        var reservedWidth = 0
        val visibleTags = mutableListOf<String>()
        candidateTags.forEachIndexed { index, tag ->
            val tagWidth = tagWidths.getOrNull(index) ?: run {
                // A missing width stops placement; tags already placed stay visible and the rest
                // are hidden.
                return@resolveTagVisibilities candidateTags.indices.map { visibleTags.size > it }
            }
            // Example: with widths 40, 50 and 30, gap 8 and available width 100, the running
            // widths are 40, then 98, then 136, which overflows, so the flags are true, true,
            // false.
            val nextWidth = if (visibleTags.isEmpty()) {
                tagWidth
            } else {
                reservedWidth + horizontalGap + tagWidth
            }
            if (nextWidth > availableWidth) {
                return@resolveTagVisibilities candidateTags.indices.map { visibleTags.size > it }
            }
            visibleTags += tag
            reservedWidth = nextWidth
        }
        return candidateTags.indices.map { visibleTags.size > it }
    }

    fun resolveVisibleTags(
        tags: List<String>,
        tagWidths: List<Int>,
        availableWidth: Int,
        horizontalGap: Int
    ): List<String> {
        val candidateTags = resolveCandidateTags(tags)
        val visibilities = resolveTagVisibilities(candidateTags, tagWidths, availableWidth, horizontalGap)
        return candidateTags.filterIndexed { index, _ -> visibilities.getOrElse(index) { false } }
    }
}
