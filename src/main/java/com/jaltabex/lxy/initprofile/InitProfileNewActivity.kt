/*
 * Runs a multi-step profile setup flow in a ViewPager whose page is set only by the view model's
 * uiState, not by swiping. onCreate finishes at once if no user is logged in; otherwise it builds
 * the layout, title bar and pager, then collects the view model's flows while the activity is at
 * least STARTED. Each state emission moves the indicator and pager, reports a show event once per
 * step, swaps the page chrome (tags background with a fading title bar, or the default transparent
 * one), sets the skip button's visibility and completes login when setup is done. A back press
 * steps back through the view model; on the nickname step it opens a dialog instead, which can log
 * the user out and close the flow.
 */
package com.jaltabex.lxy.initprofile

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.initprofile.adapter.StepPagerAdapter
import com.jaltabex.lxy.initprofile.databinding.ActivityInitProfileBinding
import com.jaltabex.lxy.initprofile.steps.TagsBackgroundDrawable
import com.jaltabex.lxy.initprofile.steps.TagsFragment
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialog
import com.jaltabex.lxy.uikit.widget.dialog.KxActionDialogClickListener
import com.jaltabex.lxy.user.LOGIN_EVENT_KEY
import com.jaltabex.lxy.user.LoginEvent
import com.jaltabex.tk.kernel.jvm.Codes
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DisplayUtils2

/**
 * 初始化资料页面
 */
class InitProfileNewActivity : BaseActionBarActivity(), TagsFragment.TitleBarFadeHost {

    /**
     * Assigned in onCreate only after the login check passes, so every method that touches it must
     * run after that point.
     */
    private lateinit var binding: ActivityInitProfileBinding
    private lateinit var pagerAdapter: StepPagerAdapter
    /**
     * Null until the first report, so the first step shown is always reported; it then holds the
     * last reported index, so repeated state emissions for the same step send nothing.
     */
    private var lastReportedStep: Int? = null

    private val viewModel: InitProfileVM by viewModels()

    companion object {
        // Sent as the "type" value by reportNameSkipAction: 0 from the dialog's first listener, 1
        // from the second.
        private const val BACK_DIALOG_ACTION_CONTINUE = 0
        private const val BACK_DIALOG_ACTION_BACK = 1

        fun launch(context: Context) {
            val intent = Intent(context, InitProfileNewActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before the binding is inflated and before the event bus registration, so none of
        // the later setup runs for a logged-out user.
        if (!getAppManager().user.logined) {
            finish()
            return
        }

        binding = ActivityInitProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupUI()
        setupViewPager()
        observeViewModel()

        // Paired with the unregister in onDestroy; this is what lets loginEvent receive posted
        // LoginEvent objects.
        EventBusHelper.getInstance().register(this)
    }

    override fun onDestroy() {
        EventBusHelper.getInstance().unregister(this)
        super.onDestroy()
    }

    private fun setupUI() {
        // 设置状态栏高度 padding，内容延伸到状态栏下
        binding.root.setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0)

        // 初始化 titleBar 背景为透明
        setupTitleBarBackground()

        // 设置步骤指示器
        binding.stepIndicator.setTotalSteps(viewModel.uiState.value.totalSteps)

        // 返回按钮点击事件
        binding.btnBack.setOnClickListener { onBackPressed() }

        // 跳过按钮点击事件
        binding.btnSkip.setOnClickListener {
            viewModel.skip()
        }
    }

    override fun updateTagsTitleBarFadeAlpha(alpha: Float) {
        // The fade is clamped and scaled to 0–255, so 0.5 becomes 127 (127.5 truncated). The
        // status bar gets white at the same alpha so it matches the title bar.
        val fade = alpha.coerceIn(0f, 1f)
        val a = (fade * 255).toInt()
        binding.titleBar.background.alpha = a
        window.statusBarColor = Color.argb(a, 255, 255, 255)
    }

    /** 进入标签页时套用标签页背景与标题栏渐隐 */
    private fun applyTagsPageChrome() {
        // updateUI calls this on every emission while on the tags step; this check keeps the fade
        // the fragment has set from being reset to 0.
        if (binding.root.background is TagsBackgroundDrawable) {
            return
        }
        binding.root.background = TagsBackgroundDrawable()
        updateTagsTitleBarFadeAlpha(0f)
    }

    /**
     * 初始化 titleBar 背景为透明
     */
    private fun setupTitleBarBackground() {
        // A white drawable at alpha 0 is used rather than a transparent color, so that later alpha
        // changes in updateTagsTitleBarFadeAlpha fade it in as white.
        val transparentDrawable = ColorDrawable(Color.WHITE)
        transparentDrawable.alpha = 0
        binding.titleBar.background = transparentDrawable
        window.statusBarColor = android.graphics.Color.TRANSPARENT
    }

    private fun setupViewPager() {
        pagerAdapter = StepPagerAdapter(this)
        binding.viewPager.adapter = pagerAdapter
        // Pages change only through updateUI calling setCurrentItem from the view model state.
        binding.viewPager.isUserInputEnabled = false  // 禁止手动滑动
        binding.viewPager.offscreenPageLimit = 3      // 预加载页面
    }

    private fun observeViewModel() {
        // repeatOnLifecycle cancels these collectors when the activity drops below STARTED and
        // restarts them when it returns. Each collect suspends, so each flow needs its own child
        // launch.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        updateUI(state)
                    }
                }

                launch {
                    viewModel.loading.collect { isLoading ->
                        if (isLoading) {
                            showSimpleProgressBar()
                        } else {
                            hideBaseProgressBar()
                        }
                    }
                }

                launch {
                    viewModel.error.collect { error ->
                        error?.let {
                            handleRequestError(it)
                            // Clearing the error after handling it keeps the same error from being
                            // handled again.
                            viewModel.clearError()
                        }
                    }
                }

                launch {
                    viewModel.profileData.collect { _ ->
                    }
                }
            }
        }
    }

    private fun updateUI(state: InitProfileUiState) {
        // 更新步骤指示器
        binding.stepIndicator.setCurrentStep(state.currentStep)

        // 切换ViewPager页面
        binding.viewPager.setCurrentItem(state.currentStep, true)

        // 上报页面展示埋点
        reportStepShow(state.currentStep)

        // 更新返回按钮显示
        binding.btnBack.visibility = View.VISIBLE

        // 更新跳过按钮显示
        val currentStep = InitProfileStep.fromIndex(state.currentStep)
        // This branch runs on every emission, so any step other than tags restores the default
        // background and a fully transparent title bar.
        if (state.currentStep == InitProfileStep.TAGS.index) {
            applyTagsPageChrome()
        } else {
            resetTitleBarTransparency()
        }
        // All three checks must pass: the step is skippable, the skip button is ready, and the
        // step is not gender, avatar or tags. On the gender step, for example, the button stays
        // hidden even if that step is marked skippable.
        binding.btnSkip.visibility = if (currentStep?.isSkippable == true && state.isSkipButtonReady &&
            state.currentStep != InitProfileStep.GENDER.index &&
            state.currentStep != InitProfileStep.AVATAR.index &&
            state.currentStep != InitProfileStep.TAGS.index) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // 初始化完成
        if (state.isComplete) {
            // No guard is kept here, so this runs on every emission whose state has isComplete
            // set.
            finishLogin()
        }
    }

    private fun reportStepShow(step: Int) {
        // 防止重复上报
        if (lastReportedStep == step) return
        // The step is recorded before the lookup, so an index with no matching event is also
        // treated as reported.
        lastReportedStep = step

        // Only the nickname, gender, avatar and tags steps map to events. Any other index returns
        // without reporting.
        val eventId = when (step) {
            InitProfileStep.NICKNAME.index -> EventId.KX_CLIENT_LOGIN_PROFILE_NAME_SHOW
            InitProfileStep.GENDER.index -> EventId.KX_CLIENT_LOGIN_PROFILE_GENDER_SHOW
            InitProfileStep.AVATAR.index -> EventId.KX_CLIENT_LOGIN_PROFILE_AVATAR_SHOW
            InitProfileStep.TAGS.index -> EventId.KX_CLIENT_LOGIN_SOCIAL_TAG_SHOW
            else -> return
        }
        getAppManager().monitor.event.onEvent(eventId, EventReportType.SHOW)
    }

    private fun finishLogin() {
        getAppManager().appHandler.finishLogin(LoginEvent(LOGIN_EVENT_KEY.FINISH_LOGIN))
    }

    private fun showErrorDialog(message: String) {
        KxActionDialog(
            "提示",
            message,
            "确定",
            "",
            false,
            object : KxActionDialogClickListener {
                override fun onClick(dialog: AlertDialog) {
                    dialog.dismiss()
                }
            }
        ).showDialog(this)
    }

    private fun handleRequestError(error: InitProfileError) {
        // Token-expired errors are dropped silently. Every other error opens a dialog showing its
        // message.
        if (error.code == Codes.USER_TOKEN_EXPIRED) {
            return
        }
        showErrorDialog(error.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LoginEvent) {
        when (event.eventKey) {
            // Only CLOSE_LOGIN_PAGE is acted on; all other login event keys are ignored.
            LOGIN_EVENT_KEY.CLOSE_LOGIN_PAGE -> finish()
            else -> {}
        }
    }

    private fun resetTitleBarTransparency() {
        // Undoes applyTagsPageChrome. Because the root background is no longer a
        // TagsBackgroundDrawable, that method will apply the tags chrome again on the next visit
        // to the tags step.
        binding.root.setBackgroundResource(R.drawable.bg_init_profile_new)
        binding.titleBar.background.alpha = 0
        window.statusBarColor = Color.TRANSPARENT
    }

    override fun onBackPressed() {
        // The value is read synchronously at press time, so the decision follows the latest state
        // the view model holds.
        val currentStep = viewModel.uiState.value.currentStep

        if (currentStep == InitProfileStep.NICKNAME.index) {
            // 昵称页点击返回显示弹窗
            showBackDialog()
        } else {
            viewModel.goBack()
        }
    }

    private fun showBackDialog() {
        val title = getString(R.string.init_profile_back_title)
        val message = getString(R.string.init_profile_back_text)
        val negativeText = getString(R.string.init_profile_back_negative)
        val positiveText = getString(R.string.init_profile_back_positive)

        // The first listener only records a CONTINUE choice. The second records BACK and then
        // tears the flow down.
        KxActionDialog(
            title, message, positiveText, negativeText, false, object : KxActionDialogClickListener {
                override fun onClick(alertDialog: AlertDialog) {
                    super.onClick(alertDialog)
                    reportNameSkipAction(BACK_DIALOG_ACTION_CONTINUE)
                }
            }, object : KxActionDialogClickListener {
                override fun onClick(alertDialog: AlertDialog) {
                    super.onClick(alertDialog)
                    reportNameSkipAction(BACK_DIALOG_ACTION_BACK)
                    // 用户选择返回，退出初始化流程
                    viewModel.clearProgress()
                    getAppManager().user.logout()
                    getAppManager().user.save()
                    EventBusHelper.getInstance().post(LoginEvent(LOGIN_EVENT_KEY.NICKNAME_ACTIVITY_BACK))
                    finish()
                }
            }
        ).showDialog(this)
    }

    /**
     * Reports the nickname dialog choice as a click event, with the action code under the "type"
     * key.
     */
    private fun reportNameSkipAction(actionType: Int) {
        getAppManager().monitor.event.onEvent(
            EventId.KX_CLIENT_LOGIN_PROFILE_NAME_SKIP_ACTION,
            EventReportType.CLICK,
            hashMapOf("type" to actionType)
        )
    }
}
