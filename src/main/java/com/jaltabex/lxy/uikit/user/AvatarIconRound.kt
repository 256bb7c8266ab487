/*
 * Works the same as the avatar component, but uses the round avatar layout instead of the default
 * one.
 */
package com.jaltabex.lxy.uikit.user

import android.content.Context
import android.util.AttributeSet
import com.jaltabex.lxy.uikit.R

open class AvatarIconRound(
    context: Context,
    attrs: AttributeSet?
): AvatarIcon(context, attrs, R.layout.lxy_uikit_user_avataricon_round){}
