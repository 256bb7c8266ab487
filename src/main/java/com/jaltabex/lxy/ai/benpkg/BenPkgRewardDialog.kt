/*
 * Shows a bottom sheet with up to three reward cards (VIP, free call, coupon), built from the
 * benefit passed in the fragment arguments, and slides the cards in one after another. The
 * companion show() puts the benefit into the arguments, shows the sheet synchronously and reports
 * a show event. setupView picks which card views are visible and stores them in fistCard,
 * secondCard and thirdCard in display order. The delayed animation coroutine reads those fields
 * later. Each card click opens a payment or VIP page, dismisses the sheet and reports a click
 * event with a type code.
 */
package com.jaltabex.lxy.ai.benpkg

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.databinding.LayoutFragmentDialogAiBenPkgBenefitBinding
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.pay.POWER_PAY_SOURCE
import com.jaltabex.lxy.pay.POWER_TYPE
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.uikit.widget.getDp
import com.jaltabex.lxy.vip.VipBiz
import com.jaltabex.tk.kernel.core.mainThread
import kotlinx.coroutines.delay

class BenPkgRewardDialog : BottomSheetDialogFragment() {

    /**
     * Falls back to a default BenPkgBenefit when the arguments or the parcel are missing, so
     * setupView and every event map work on a non-null object.
     */
    private val benefit by lazy {
        arguments?.getParcelable<BenPkgBenefit>(EXTRA_BENEFIT_DATA) ?: BenPkgBenefit()
    }

    private lateinit var binding: LayoutFragmentDialogAiBenPkgBenefitBinding
    /**
     * Cards in the order they animate in; setupView assigns them and animation reads them, and
     * null means that slot has no card.
     */
    private var fistCard: View? = null
    private var secondCard: View? = null
    private var thirdCard: View? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BenRewardRewardDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            LayoutFragmentDialogAiBenPkgBenefitBinding.inflate(inflater, container, false)
        return binding
            .root
    }

    /**
     * The height is fixed in onStart because the dialog and its design_bottom_sheet container
     * exist by then, unlike in onCreateView.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheet =
            dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            // The listener runs once, just before the sheet first draws, and then removes itself.
            OneShotPreDrawListener.add(bottomSheet) {
                bottomSheet.layoutParams.apply {
                    height = 410.getDp()
                }
                // peekHeight and maxHeight match the layout height, so the sheet opens fully at
                // 410dp and cannot be dragged taller.
                BottomSheetBehavior.from(bottomSheet).apply {
                    this.peekHeight = 410.getDp()
                    this.maxHeight = 410.getDp()
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView must fill the card fields before animation's delayed body reads them;
        // otherwise nothing would animate.
        setupClickListeners()
        setupView()
        animation()
    }

    private fun animation() {
        mainThread {
            // By the time the delay ends, the cards have been laid out, so the height read for
            // translationY is their measured size.
            delay(300L)
            // With no card at all, the title and gift tip are not faded in either.
            if (fistCard == null) return@mainThread
            AnimatorSet().apply {
                // Each card starts below its resting place by its own height plus 100dp. For
                // example, a 200px card at density 3 starts 500px down and slides to 0.
                playTogether(
                    ObjectAnimator.ofFloat(binding.benName, "alpha", 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(binding.ivGiftTip, "alpha", 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(binding.ivGiftTip, "scaleX", 0.5f, 1f),
                    ObjectAnimator.ofFloat(binding.ivGiftTip, "scaleY", 0.5f, 1f),
                    ObjectAnimator.ofFloat(fistCard!!, "alpha", 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(
                        fistCard!!,
                        "translationY",
                        fistCard!!.height.toFloat() + 100.getDp(),
                        0f
                    )
                )
                duration = 500
                start()
            }
            if (secondCard == null) return@mainThread
            // Staggering by 88ms starts the second card 88ms and the third 176ms after the first;
            // with 500ms durations, the three animations overlap.
            delay(88L)
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(secondCard!!, "alpha", 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(
                        secondCard!!,
                        "translationY",
                        secondCard!!.height.toFloat() + 100.getDp(),
                        0f
                    )
                )
                duration = 500
                start()
            }
            // thirdCard is only set when VIP, free call and coupon are all present.
            if (thirdCard == null) return@mainThread
            delay(88L)
            AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofFloat(thirdCard!!, "alpha", 0.0f, 1.0f),
                    ObjectAnimator.ofFloat(
                        thirdCard!!,
                        "translationY",
                        thirdCard!!.height.toFloat() + 100.getDp(),
                        0f
                    )
                )
                duration = 500
                start()
            }
        }
    }

    /**
     * Both coupon card variants route here; the payment page opens before the sheet dismisses, and
     * the click is reported as type 0.
     */
    private fun onCouponCardClick() {
        appManager.payment.openPowerPay(POWER_PAY_SOURCE.BENFIT_PKG, 0, POWER_TYPE.COUPON)
        dismissAllowingStateLoss()
        appManager.monitor.event.onEvent(
            EventId.KX_AIHUMAN_PACKPHOTO_GIFT_POP_CLICK,
            EventReportType.CLICK,
            mapOf(
                "aiuid" to benefit.aiUid,
                "benid" to benefit.benId,
                "type" to 0
            )
        )
    }

    /**
     * Same flow as the coupon click, but with the voice power type and report type 1.
     */
    private fun onFreeCallCardClick() {
        appManager.payment.openPowerPay(POWER_PAY_SOURCE.BENFIT_PKG, 0, POWER_TYPE.VOICE)
        dismissAllowingStateLoss()
        appManager.monitor.event.onEvent(
            EventId.KX_AIHUMAN_PACKPHOTO_GIFT_POP_CLICK,
            EventReportType.CLICK,
            mapOf(
                "aiuid" to benefit.aiUid,
                "benid" to benefit.benId,
                "type" to 1
            )
        )
    }

    private fun onVipCardClick() {
        // The current activity is passed with the VIP pay page request, whose biz marks it as
        // coming from the benefit pack.
        appManager.router.open(
            IntentData().apply {
                pageId =
                    PageLink.PAGE_ID.VIP_PAY.value
                model =
                    PageLink.VipPayParam().apply {
                        biz = VipBiz.BENEFIT.value
                    }
                this.activity = this@BenPkgRewardDialog.activity
            }
        )

        // Report type 2 distinguishes VIP clicks from coupon (0), free call (1) and close (-1).
        dismissAllowingStateLoss()
        appManager.monitor.event.onEvent(
            EventId.KX_AIHUMAN_PACKPHOTO_GIFT_POP_CLICK,
            EventReportType.CLICK,
            mapOf(
                "aiuid" to benefit.aiUid,
                "benid" to benefit.benId,
                "type" to 2
            )
        )
    }

    private fun setupClickListeners() {
        // The close button dismisses directly rather than cancelling, so it reports its own -1
        // event.
        binding.close.setOnClickListener {
            dismissAllowingStateLoss()
            appManager.monitor.event.onEvent(
                EventId.KX_AIHUMAN_PACKPHOTO_GIFT_POP_CLICK,
                EventReportType.CLICK,
                mapOf(
                    "aiuid" to benefit.aiUid,
                    "benid" to benefit.benId,
                    "type" to -1
                )
            )
        }
        binding.cardCoupon.setOnClickListener {
            onCouponCardClick()
        }
        binding.cardCoupon2.setOnClickListener {
            onCouponCardClick()
        }
        binding.cardFreeCall.setOnClickListener {
            onFreeCallCardClick()
        }
        binding.cardFreeCall2.setOnClickListener {
            onFreeCallCardClick()
        }
        binding.cardVip.setOnClickListener {
            onVipCardClick()
        }
    }

    /**
     * Visibility only turns cards on, so any card not chosen here stays as the layout declares it.
     * Counts render as "x" plus the pair's second value, e.g. 3 gives "x3" and null gives "x0"; a
     * null first value gives an empty subtitle.
     */
    private fun setupView() {
        binding.benName.text = benefit.benName

        // With a VIP reward, VIP goes first. When both other rewards exist, the "2" card variants
        // are used with free call second and coupon third; otherwise only one of them is shown
        // second.
        if (benefit.vip != null) {
            binding.cardVip.isVisible = true
            binding.vipSubTitle.text = benefit.vip?.first ?: ""
            binding.itemVipCount.text = "x" + (benefit.vip?.second ?: 0).toString()
            fistCard = binding.cardVip

            if (benefit.coupon != null && benefit.freeCall != null) {

                binding.cardFreeCall2.isVisible = true
                binding.freeCallSubTitle2.text = benefit.freeCall?.first ?: ""
                binding.itemFreeCallCount2.text =
                    "x" + (benefit.freeCall?.second ?: 0).toString()
                secondCard = binding.cardFreeCall2

                binding.cardCoupon2.isVisible = true
                binding.couponSubTitle2.text = benefit.coupon?.first ?: ""
                binding.itemCouponCount2.text = "x" + (benefit.coupon?.second ?: 0).toString()
                thirdCard = binding.cardCoupon2

            } else if (benefit.freeCall != null) {
                binding.cardFreeCall.isVisible = true
                binding.freeCallSubTitle.text = benefit.freeCall?.first ?: ""
                binding.itemFreeCallCount.text = "x" + (benefit.freeCall?.second ?: 0).toString()
                secondCard = binding.cardFreeCall
            } else if (benefit.coupon != null) {
                binding.cardCoupon.isVisible = true
                binding.couponSubTitle.text = benefit.coupon?.first ?: ""
                binding.itemCouponCount.text = "x" + (benefit.coupon?.second ?: 0).toString()
                secondCard = binding.cardCoupon
            }
        } else {
            if (benefit.coupon != null) {
                binding.cardCoupon.isVisible = true
                binding.couponSubTitle.text = benefit.coupon?.first ?: ""
                binding.itemCouponCount.text = "x" + (benefit.coupon?.second ?: 0).toString()

                fistCard = binding.cardCoupon
            }
            if (benefit.freeCall != null) {
                binding.cardFreeCall.isVisible = true
                binding.freeCallSubTitle.text = benefit.freeCall?.first ?: ""
                binding.itemFreeCallCount.text =
                    "x" + (benefit.freeCall?.second ?: 0).toString()

                if (benefit.coupon == null) {
                    fistCard = binding.cardFreeCall
                } else {
                    secondCard = binding.cardFreeCall
                }
            }
        }
    }

    /**
     * Cancel covers back press and touches outside the sheet, and is reported as -1 like the close
     * button.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        appManager.monitor.event.onEvent(
            EventId.KX_AIHUMAN_PACKPHOTO_GIFT_POP_CLICK,
            EventReportType.CLICK,
            mapOf(
                "aiuid" to benefit.aiUid,
                "benid" to benefit.benId,
                "type" to -1
            )
        )
    }

    companion object {
        /**
         * Key under which show() stores the benefit and the lazy benefit property reads it back.
         */
        private const val EXTRA_BENEFIT_DATA = "extra_benefit_data"

        fun show(
            fragmentManager: FragmentManager,
            benefit: BenPkgBenefit,
        ) {
            // showNow commits synchronously; any Throwable is swallowed, in which case the show
            // event is not reported.
            try {
                val fragment = BenPkgRewardDialog()
                fragment.arguments = bundleOf(EXTRA_BENEFIT_DATA to benefit)
                fragment.showNow(fragmentManager, null)
                appManager.monitor.event.onEvent(
                    EventId.KX_AIHUMAN_PACKPHOTO_GIFT_POP_SHOW,
                    EventReportType.SHOW,
                    mapOf(
                        "aiuid" to benefit.aiUid,
                        "benid" to benefit.benId,
                    )
                )
            } catch (_: Throwable) {
            }
            // This runs after the try, so the pending pop reward for this aiUid and benId is
            // cleared even when the sheet failed to appear.
            appManager.ai.benefitPack.clearPopReward(benefit.aiUid, benefit.benId)
        }
    }
}
