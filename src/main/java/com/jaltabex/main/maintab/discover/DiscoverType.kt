/*
 * The two kinds of discover page: Moment at position 0 and Story at position 1.
 */
package com.jaltabex.main.maintab.discover

enum class DiscoverType {
    Moment,
    Story,
}
