/*
 * Holds whose profile to open and from where; create sets the source to "my_home" for the given
 * current user.
 */
package com.jaltabex.lxy.stroll

data class StrollOwnerProfileLaunchConfig(
        val userId: String,
        val source: String
) {
    companion object {
        fun create(currentUserId: String): StrollOwnerProfileLaunchConfig {
            return StrollOwnerProfileLaunchConfig(
                    userId = currentUserId,
                    source = "my_home"
            )
        }
    }
}
