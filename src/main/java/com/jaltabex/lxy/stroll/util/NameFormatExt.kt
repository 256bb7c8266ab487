package com.jaltabex.lxy.stroll.util

import unnamed.StringEllipsizer

/**
 * The limit counts bytes, so names made of multi-byte characters keep fewer characters than plain
 * ASCII names.
 */
private const val DISPLAY_NAME_LIMIT = 20

/**
 * Format display name with 20-byte limit and ellipsis.
 * Uses StringEllipsizer.subStrByteEllipsizeEnd for byte-level truncation.
 */
fun formatDisplayName(name: String): String {
    return StringEllipsizer.subStrByteEllipsizeEnd(name, DISPLAY_NAME_LIMIT)
}
