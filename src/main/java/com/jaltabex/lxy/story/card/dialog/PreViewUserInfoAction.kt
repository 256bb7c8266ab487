/*
 * Returns a no-op callback, so invoking the result does nothing.
 */
package com.jaltabex.lxy.story.card.dialog

internal fun PreViewUserInfoAction(): () -> Unit
{
    return {}
}
