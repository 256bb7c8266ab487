/*
 * Implements IStrollManager by routing requests to screens after a teenager-mode check. When that
 * mode is open, both entry points show a custom toast on the application context and return
 * without navigating. For posts, postType 2 opens the immersive video screen with a one-seed
 * SINGLE scene, and any other type opens the post detail screen. onCreate does nothing.
 */
package com.jaltabex.lxy.stroll

import android.content.Context

import com.jaltabex.lxy.core.IAppManager
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.stroll.detail.PostDetailActivity
import com.jaltabex.lxy.stroll.profile.StrollUserProfileActivity
import com.jaltabex.lxy.stroll.video.immersive.StrollVideoImmersiveActivity
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveScene
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveSeed
import com.jaltabex.lxy.stroll.video.immersive.model.StrollVideoImmersiveStartPayload
import com.jaltabex.tk.kernel.core.getAppShared

import unnamed.CustomToast

class StrollManager(override val owner: IAppManager): IStrollManager {

    override fun onCreate() {

    }

    /**
     * 打开动态详情
     * @param context 上下文
     * @param authorId 作者id
     * @param postId 动态id
     * @param postType 动态类型
     * @param source 来源
     */
    override fun startStrollPost(
        context: Context,
        authorId: String,
        postId: Long,
        postType: Int,
        source: String,
    ) {
        // 青少年模式
        if (getAppManager().teenagerMode.isOpen()) {
            CustomToast
                .makeCustomView(getAppShared().application, com.jaltabex.lxy.uikit.R.layout.custom_toast)
                .apply {
                    show()
                }
            // Returning here blocks any navigation while teenager mode is open.
            return
        }
        // For example, postType 2 with postId 42 becomes a seed with postId "42" and the given
        // author. Type 1 or any other value opens PostDetailActivity with the Long id unchanged.
        if (postType == 2) {
            // The payload holds exactly one seed, so the player starts on this post alone.
            val startPayload = StrollVideoImmersiveStartPayload(
                scene = StrollVideoImmersiveScene.SINGLE.value,
                source = source,
                seeds = listOf(
                    StrollVideoImmersiveSeed(
                        postId = postId.toString(),
                        authorId = authorId
                    )
                )
            )
            StrollVideoImmersiveActivity.start(context, startPayload)
        } else {
            PostDetailActivity.start(context, postId, authorId, source)
        }
    }

    /**
     * 打开用户主页
     * @param context 上下文
     * @param authorId 作者id
     */
    override fun startStrollProfile(
        context: Context,
        authorId: String,
    ) {
        // 青少年模式
        if (getAppManager().teenagerMode.isOpen()) {
            CustomToast
                .makeCustomView(getAppShared().application, com.jaltabex.lxy.uikit.R.layout.custom_toast)
                .apply {
                    show()
                }
            return
        }
        // Reached only when teenager mode is off.
        StrollUserProfileActivity.start(context, authorId)
    }

}
