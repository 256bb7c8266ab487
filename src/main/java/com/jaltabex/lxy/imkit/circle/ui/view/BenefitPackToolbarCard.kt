/*
 * Shows a toolbar card only for contacts whose isSupportBenPkg is set, and marks unseen content
 * with a "new" badge that pulses with a scale animation. Two A/B flags choose the behaviour: one
 * picks the layout inflated in onFinishInflate, the other picks whether clicks and badge checks go
 * to miyouSphere or to benefitPack. show() must run after onFinishInflate, because the badge
 * lookup reads rootView. canShowAnimate moves from Idle to Showing to End, so the pulse plays
 * once, and a later show() with receiveNew set moves End back to Idle so it can play again.
 */
package com.jaltabex.lxy.imkit.circle.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.jaltabex.lxy.contact.bean.ContactInfoItem
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.imkit.R
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

class BenefitPackToolbarCard : FrameLayout {

    /**
     * Set in onFinishInflate from the value inflate returns; reading it earlier, for example
     * through benefitNew, throws because it is lateinit.
     */
    private lateinit var rootView: View

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Lazy, so the flag is read once per view on first use and later config changes do not affect
     * this instance.
     */
    private val sphereMode by lazy {
        getAppManager().sync.config.abConfig.miyouSphereEnable()
    }

    private val sphereEntryNewStyleEnable by lazy {
        getAppManager().sync.config.abConfig.miyouSphereEntryNewStyleEnable()
    }

    private val benefitNew by lazy {
        rootView.findViewById<ImageView>(R.id.benefit_new)
    }

    /**
     * Idle allows a new pulse, Showing marks one as running, and End marks one as finished; only
     * show() with receiveNew moves End back to Idle.
     */
    private var canShowAnimate = AnimateState.Idle

    /**
     * Each axis goes 1.0 to 0.7 to 1.0 in 800 ms, and repeatCount 2 adds two replays, so one call
     * pulses three times over about 2400 ms.
     */
    private fun animateImageScale() {
        val scaleX = ObjectAnimator.ofFloat(benefitNew, "scaleX", 1.0f, 0.7f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(benefitNew, "scaleY", 1.0f, 0.7f, 1.0f)
        scaleX.duration = 800
        scaleX.repeatCount = 2
        scaleY.duration = 800
        scaleY.repeatCount = 2
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            // Only a normal end moves the state to End; the start, repeat and cancel callbacks
            // leave it unchanged.
            override fun onAnimationEnd(animation: Animator) {
                canShowAnimate = AnimateState.End
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animatorSet.start()

        canShowAnimate = AnimateState.Showing
    }

    /**
     * Inflating with this as root attaches the chosen layout as children of the card, so the
     * benefit_new id must exist in both layouts.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        rootView = LayoutInflater.from(context).inflate(
            if (sphereEntryNewStyleEnable) {
                R.layout.layout_miyou_sphere_toolbar_card
            } else {
                R.layout.layout_benefit_pack_toolbar_card
            }, this
        )
    }

    /**
     * Calling this again replaces the click listener and recomputes the badge, and the pulse
     * starts only when the badge is visible and the state is Idle.
     */
    fun show(aiContactInfoItem: ContactInfoItem, receiveNew: Boolean = false) {
        val showTools = aiContactInfoItem.isSupportBenPkg
        visibility = if (showTools) View.VISIBLE else View.GONE
        // The event's "new" value is 1 or 0 from hasNew at click time, read from the same source
        // as the page that opens.
        setOnClickListener {
            if (sphereMode) {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_BOSOM_FRIEND_ICON_CLICK,
                    EventReportType.CLICK,
                    mapOf(
                        "aiuid" to aiContactInfoItem.uid,
                        "new" to
                                if (getAppManager().ai.miyouSphere.hasNew(aiContactInfoItem.uid))
                                    1 else 0
                    )
                )
                getAppManager().ai.miyouSphere.openMainPage(
                    context,
                    aiContactInfoItem.uid,
                    "chat_icon"
                )
            } else {
                getAppManager().monitor.event.onEvent(
                    EventId.KX_AIHUMAN_CHAT_PACKPHOTO_CLICK,
                    EventReportType.CLICK,
                    mapOf(
                        "aiuid" to aiContactInfoItem.uid,
                        "new" to
                                if (getAppManager().ai.benefitPack.hasNew(aiContactInfoItem.uid))
                                    1 else 0
                    )
                )
                getAppManager().ai.benefitPack.openBenPkgList(context, aiContactInfoItem.uid)
            }
            // The badge is hidden only on screen; the next show() sets it again from hasNew.
            benefitNew.visibility = View.GONE
        }

        // For example, once a pulse has ended the state is End, and show(item, true) makes it
        // Idle, so a visible badge pulses again; a pulse still Showing is not reset, so two pulses
        // never overlap.
        if (receiveNew && canShowAnimate == AnimateState.End) {
            canShowAnimate = AnimateState.Idle
        }
        benefitNew.visibility =
            if (
                if (sphereMode)
                    getAppManager().ai.miyouSphere.hasNew(aiContactInfoItem.uid)
                else
                    getAppManager().ai.benefitPack.hasNew(aiContactInfoItem.uid)
            )
                View.VISIBLE else View.GONE
        if (benefitNew.visibility == View.VISIBLE && canShowAnimate == AnimateState.Idle) {
            animateImageScale()
        }
    }

    internal enum class AnimateState {
        Idle, Showing, End
    }
}
