/*
 * Maps ownership and profile presence to content visibility. At most one group, either the owner
 * content or the guest posts, is shown.
 */
package com.jaltabex.lxy.stroll.profile

internal object StrollUserProfileContentVisibilityResolver {
    fun resolve(
        isOwner: Boolean,
        hasProfile: Boolean
    ): StrollUserProfileContentVisibility {
        // Without a profile, nothing is shown, whatever the value of isOwner.
        if (!hasProfile) {
            return StrollUserProfileContentVisibility(
                showOwnerTabs = false,
                showOwnerPager = false,
                showGuestPosts = false
            )
        }

        if (isOwner) {
            return StrollUserProfileContentVisibility(
                showOwnerTabs = true,
                showOwnerPager = true,
                showGuestPosts = false
            )
        }

        // Non-owners who have a profile see only the guest posts.
        return StrollUserProfileContentVisibility(
            showOwnerTabs = false,
            showOwnerPager = false,
            showGuestPosts = true
        )
    }
}
