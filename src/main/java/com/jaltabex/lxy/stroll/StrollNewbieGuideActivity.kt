/*
 * Shows a two-step onboarding screen that cannot be dismissed with back. Step one bobs a gesture
 * hint and advances on a next tap or an upward swipe caught in dispatchTouchEvent. Step two loops
 * a hint moving toward the publish view until the user opens the publish page or closes the guide.
 * showStep is the only place the step changes: it records currentStep, toggles both containers and
 * swaps which animator runs, while the stop methods reset translations so each restart begins from
 * rest. Every user action is reported through StrollEventTracker before navigation.
 */
package com.jaltabex.lxy.stroll

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.activity.OnBackPressedCallback

import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.databinding.ActivityStrollNewbieGuideBinding
import com.jaltabex.lxy.stroll.publish.StrollPublishActivity
import com.jaltabex.lxy.stroll.util.StrollEventTracker
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity

import unnamed.DisplayUtils2

import kotlin.math.abs

class StrollNewbieGuideActivity : FrameworkBaseActivity() {

    /**
     * Pixel distance the step-two hint travels from its top-right corner to the publish view's
     * centre.
     */
    data class TranslationOffset(
            val translationX: Float,
            val translationY: Float
    )

    private lateinit var binding: ActivityStrollNewbieGuideBinding

    /**
     * Checked by touch handling and by posted or listener callbacks, so work queued for one step
     * does nothing after the step changes.
     */
    private var currentStep = STEP_ONE
    /**
     * Kept so the stop methods can cancel it; null means step one is not animating.
     */
    private var stepOneAnimator: ObjectAnimator? = null
    /**
     * Null means no step-two loop is running, which the layout retry in
     * getStepTwoTranslationOffset relies on to avoid starting a second loop.
     */
    private var stepTwoAnimator: AnimatorSet? = null

    /**
     * Raw screen coordinates of the latest ACTION_DOWN, compared with ACTION_UP in isUpwardSwipe.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f

    private val pageId: Int = 1812

    /**
     * An enabled callback that does nothing consumes back presses from the dispatcher, so the
     * guide stays open.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 新手引导不允许返回
        }
    }

    override fun getPageId(): Int = pageId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        binding = ActivityStrollNewbieGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initWindow()
        initViews()
        showStep(STEP_ONE)
        reportGuideShow()
    }

    /**
     * Cancels both looping animators; the step-two listener also checks isDestroyed so it does not
     * start a new cycle afterwards.
     */
    override fun onDestroy() {
        stopStepOneAnimation()
        stopStepTwoAnimation()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // 新手引导不允许返回
    }

    /**
     * Back key events are consumed here too, returning true so the default handling never finishes
     * the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * In step one an upward swipe anywhere on screen is intercepted: an ACTION_UP passing
     * isUpwardSwipe advances to step two and returns true so the view tree does not receive that
     * up event. Every other event passes through unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentStep != STEP_ONE) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = ev.rawX
                touchStartY = ev.rawY
            }

            MotionEvent.ACTION_UP -> {
                if (isUpwardSwipe(ev.rawX, ev.rawY)) {
                    reportStepOneSwipe()
                    showStep(STEP_TWO)
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun initWindow() {
        DisplayUtils2.setStatusBarColor(window, Color.TRANSPARENT)
    }

    private fun initViews() {
        binding.nextView.setOnClickListener {
            reportStepOneNextClick()
            showStep(STEP_TWO)
        }
        binding.step2PublicView.setOnClickListener {
            reportPublishEnterClick()
            openPublishPage()
        }
        binding.closeButton.setOnClickListener {
            reportStepTwoCloseClick()
            finishGuide()
        }
    }

    /**
     * Upward means the finger rose past the threshold and moved more vertically than horizontally.
     * Example: down at (100, 1000), up at (150, 800) gives deltaY 200 and deltaX 50, so it counts
     * when the threshold from dp2px is under 200 pixels.
     */
    private fun isUpwardSwipe(endX: Float, endY: Float): Boolean {
        val deltaY = touchStartY - endY
        val deltaX = abs(endX - touchStartX)
        val swipeThreshold = DisplayUtils2.dp2px(this, 48)
        return deltaY > swipeThreshold && deltaY > deltaX
    }

    /**
     * Setting currentStep first lets pending posts see the new step. Step two's animation is
     * posted because its offsets depend on laid-out positions and widths.
     */
    private fun showStep(step: Int) {
        currentStep = step
        binding.step1Container.visibility = if (step == STEP_ONE) View.VISIBLE else View.GONE
        binding.step2Container.visibility = if (step == STEP_TWO) View.VISIBLE else View.GONE
        if (step == STEP_ONE) {
            stopStepTwoAnimation()
            startStepOneAnimation()
        } else {
            stopStepOneAnimation()
            binding.step2Container.post {
                if (currentStep == STEP_TWO) {
                    startStepTwoAnimation()
                }
            }
        }
    }

    /**
     * Moves gestureMotionGroup up by the converted 20 and back, 700 ms each way, reversing forever
     * until stopped.
     */
    private fun startStepOneAnimation() {
        stopStepOneAnimation()
        val upDistance = DisplayUtils2.dp2px(this, 20).toFloat()
        stepOneAnimator = ObjectAnimator.ofFloat(binding.gestureMotionGroup, "translationY", 0f, -upDistance).apply {
            duration = 700L
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * One cycle moves the hint to the offset and back in 365 ms each. When the set ends, the
     * listener starts a fresh cycle unless it was cancelled, the step changed or the activity is
     * going away. Returns without starting when sizes are not known yet.
     */
    private fun startStepTwoAnimation() {
        stopStepTwoAnimation()
        val translation = getStepTwoTranslationOffset() ?: return
        val recomposeX = ObjectAnimator.ofFloat(binding.step2GestureView, View.TRANSLATION_X, 0f, translation.translationX)
        val recomposeY = ObjectAnimator.ofFloat(binding.step2GestureView, View.TRANSLATION_Y, 0f, translation.translationY)
        val recomposeSet = AnimatorSet().apply {
            playTogether(recomposeX, recomposeY)
            duration = 365L
            interpolator = AccelerateDecelerateInterpolator()
        }
        val returnX = ObjectAnimator.ofFloat(binding.step2GestureView, View.TRANSLATION_X, translation.translationX, 0f)
        val returnY = ObjectAnimator.ofFloat(binding.step2GestureView, View.TRANSLATION_Y, translation.translationY, 0f)
        val returnSet = AnimatorSet().apply {
            playTogether(returnX, returnY)
            duration = 365L
            interpolator = AccelerateDecelerateInterpolator()
        }
        stepTwoAnimator = AnimatorSet().apply {
            playSequentially(recomposeSet, returnSet)
            addListener(object : AnimatorListenerAdapter() {
                // Per-cycle flag: cancelling an AnimatorSet also calls onAnimationEnd, so without
                // it a stop would restart the loop at once.
                private var isCancelled = false

                override fun onAnimationCancel(animation: Animator) {
                    isCancelled = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (!isCancelled && currentStep == STEP_TWO && !isFinishing && !isDestroyed) {
                        startStepTwoAnimation()
                    }
                }
            })
            start()
        }
    }

    /**
     * Returns null while either view has zero width and queues a retry on the container; that
     * retry starts only if still in step two with no loop running. Example: gesture view at x 100
     * with width 60 gives startX 160, publish view at x 300 with width 100 gives endX 350, so
     * translationX is 190. Y compares the gesture view's top with the publish view's centre.
     */
    private fun getStepTwoTranslationOffset(): TranslationOffset? {
        if (binding.step2GestureView.width == 0 || binding.step2PublicView.width == 0) {
            binding.step2Container.post {
                if (currentStep == STEP_TWO && stepTwoAnimator == null) {
                    startStepTwoAnimation()
                }
            }
            return null
        }
        val startX = binding.step2GestureView.x + binding.step2GestureView.width
        val startY = binding.step2GestureView.y

        val endX = binding.step2PublicView.x + binding.step2PublicView.width / 2f
        val endY = binding.step2PublicView.y + binding.step2PublicView.height / 2f

        return TranslationOffset(endX - startX, endY - startY)
    }

    /**
     * Zeroing translation after cancel returns the view to rest instead of leaving it mid-motion.
     */
    private fun stopStepOneAnimation() {
        stepOneAnimator?.cancel()
        stepOneAnimator = null
        binding.gestureMotionGroup.translationY = 0f
    }

    private fun stopStepTwoAnimation() {
        stepTwoAnimator?.cancel()
        stepTwoAnimator = null
        binding.step2GestureView.translationX = 0f
        binding.step2GestureView.translationY = 0f
    }

    /**
     * Finishes after starting the publish page so the guide does not stay beneath it.
     */
    private fun openPublishPage() {
        StrollPublishActivity.startFromScheme(this)
        finishGuide()
    }

    private fun finishGuide() {
        finish()
    }

    /**
     * Only the publish entry click sends this source parameter.
     */
    private fun buildGuideParams(): Map<String, Any> {
        return mapOf(KEY_SOURCE to "newbie")
    }

    private fun reportGuideShow() {
        StrollEventTracker.reportShow(EventId.KX_STROLL_NEWBIE_GUIDE_SHOW)
    }

    private fun reportStepOneNextClick() {
        StrollEventTracker.reportClick(EventId.KX_STROLL_NEWBIE_STEP1_NEXT_CLICK)
    }

    private fun reportStepOneSwipe() {
        StrollEventTracker.reportClick(EventId.KX_STROLL_NEWBIE_STEP1_SWIPE)
    }

    private fun reportPublishEnterClick() {
        StrollEventTracker.reportClick(EventId.KX_STROLL_POST_ENTER_CLICK, buildGuideParams())
    }

    private fun reportStepTwoCloseClick() {
        StrollEventTracker.reportClick(EventId.KX_STROLL_NEWBIE_STEP2_CLOSE_CLICK)
    }

    companion object {
        private const val KEY_STEP = "step"
        private const val KEY_SOURCE = "source"
        private const val STEP_ONE = 1
        private const val STEP_TWO = 2

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, since starting an
         * activity from such a context needs a new task.
         */
        fun start(context: Context) {
            val intent = Intent(context, StrollNewbieGuideActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
