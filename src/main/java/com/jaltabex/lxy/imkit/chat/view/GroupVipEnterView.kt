/*
 * Queues VIP entry records and plays them one at a time as a bar that slides in from the right,
 * holds, slides out to the left and then hides or takes the next record. add either starts a cycle
 * or queues the record when isInShow says one is running. checkShowList pops the head and calls
 * show, which loads the avatar and name and calls doAnimate, which ends by calling checkShowList
 * again, so the chain runs until the queue is empty or interrupt is set. clear and
 * onInterrupt/onContinue steer this chain through the shared flags.
 */
package com.jaltabex.lxy.imkit.chat.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.uikit.widget.KxAvatarView
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay
import unnamed.DisplayUtils2
import unnamed.ImageLoader2

class GroupVipEnterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val ivAvatarView: KxAvatarView by lazy { inflateView.findViewById(R.id.iv_avatar) }
    private val ivAnimation: ImageView by lazy { inflateView.findViewById(R.id.iv_animation) }
    private val tvNickName: TextView by lazy { inflateView.findViewById(R.id.tv_name) }

    private val bar: View by lazy { inflateView.findViewById(R.id.ll_bar) }


    private val inflateView = inflate(context, R.layout.layout_group_vip_enter_bar, this)
    private val showList = ArrayList<VipEnterBean>()

    private var isClear = false
    private var interrupt = false
    private var isInShow = false


    private fun checkShowList() {
        // An interrupt ends the chain with isInShow false, so onContinue can restart it from the
        // queue.
        if (showList.isNullOrEmpty() || interrupt) {
            setVisibility(GONE)
            isInShow = false
            return
        }
        val bean = showList[0]
        showList.remove(bean)
        show(bean)
    }

    private fun show(bean: VipEnterBean) {
        try {
            ImageLoader2.with(context).load(bean.avatarUrl).into(ivAvatarView)
            ImageLoader2.with(context).load(R.drawable.bg_vip_enter_bar).optionalTransform(
                WebpDrawable::class.java, WebpDrawableTransformation(CenterInside())
            ).into(ivAnimation)
            tvNickName.text = bean.nickName
            doAnimate()
        } catch (e: Throwable) {
            // If loading or binding throws, that record is skipped and the next one is tried.
            checkShowList()
        }
    }

    private fun doAnimate() {
        // Set before the main-thread block runs, so add calls made in between are queued instead
        // of starting a second cycle.
        isInShow = true
        mainThread {
            setVisibility(VISIBLE)

            // Start offset in pixels, e.g. a 1080 px screen with 282 dp = 846 px gives (1080 +
            // 846) / 2 = 963.
            val xMv = (DisplayUtils2.getScreenWidth() + DisplayUtils2.dp2px(context, 282)) / 2

            val enterAnimator: ObjectAnimator = ObjectAnimator.ofFloat(bar, "translationX", xMv.toFloat(), 0f)
            enterAnimator.setDuration(600)
            enterAnimator.setInterpolator(DecelerateInterpolator(2f))
            enterAnimator.start()

            // 600 ms of slide-in plus 1800 ms at rest.
            delay(2000 + 400)

            // Once clear() has run, the current entry stops here and only entries added afterwards follow.
            if (isClear) {
                isClear = false
                checkShowList()
                return@mainThread
            }

            val outAnimator: ObjectAnimator = ObjectAnimator.ofFloat(bar, "translationX", 0f, -xMv.toFloat())
            outAnimator.setDuration(600)
            outAnimator.setInterpolator(AccelerateInterpolator(2f))
            outAnimator.start()

            // 600 ms of slide-out plus 900 ms before the next record.
            delay(1500)

            if (isClear) {
                // The flag is reset so it cannot cut short a later cycle.
                isClear = false
                checkShowList()
                return@mainThread
            }

            checkShowList()
        }
    }

    fun add(bean: VipEnterBean) {
        if (isInShow) {
            showList.add(bean)
        } else {
            show(bean)
        }
    }

    fun clear() {
        showList.clear()
        // Only a running cycle is flagged, so an idle view does not end the next record early.
        isClear = isInShow
    }


    fun onContinue() {
        interrupt = false
        // A cycle that is still running will pick up the queue itself, so only an idle view is
        // restarted here.
        if (!isInShow) checkShowList()
    }

    fun onInterrupt() {
        interrupt = true
    }

}
