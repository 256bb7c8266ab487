/*
 * Displays a user's avatar: whenever the bound UserInfo is updated, the image's URL is set from
 * its avatar field. Subclasses may pass another layout, which must hold an Image with id
 * image_avatar.
 */
package com.jaltabex.lxy.uikit.user

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.user.UserInfo
import com.jaltabex.tk.uikit.Component
import com.jaltabex.tk.uikit.Image
import unnamed.launch

open class AvatarIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @LayoutRes layoutId: Int = R.layout.lxy_uikit_user_avataricon
): Component<UserInfo>(context, attrs, layoutId){
    private val imageAvatar by lazy {
        findViewById<Image>(R.id.image_avatar)
    }

    override fun updateData() {
        launch{
            super.updateData()
            // When no UserInfo is bound, the URL is set to null.
            imageAvatar.url = data?.avatarIcon
        }
    }
}
