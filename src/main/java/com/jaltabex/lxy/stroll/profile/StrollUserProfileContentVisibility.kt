/*
 * Visibility flags for the owner tabs, owner pager and guest posts sections.
 */
package com.jaltabex.lxy.stroll.profile

internal data class StrollUserProfileContentVisibility(
    val showOwnerTabs: Boolean,
    val showOwnerPager: Boolean,
    val showGuestPosts: Boolean
)
