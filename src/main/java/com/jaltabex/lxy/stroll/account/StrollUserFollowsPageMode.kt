/*
 * The two viewer roles for a follows page: its own user, or someone else.
 */
package com.jaltabex.lxy.stroll.account

enum class StrollUserFollowsPageMode {
    OWNER,
    GUEST,
}
