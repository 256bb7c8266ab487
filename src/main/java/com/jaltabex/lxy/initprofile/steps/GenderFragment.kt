/*
 * Shows a gender-choice step in a profile setup flow: tapping the male or female card highlights
 * it, reports a click event and saves the gender, and the skip button reports its own event and
 * calls the view model's skip. The view model is scoped to the host activity, and while the view
 * is at least STARTED its stepState feeds renderGender, which refreshes the cards and the skip
 * text. On the first onResume a typing message plays with the content and skip button hidden; when
 * it completes they reappear with a fade and the view model is told the skip button is ready. The
 * binding exists only between onCreateView and onDestroyView.
 */
package com.jaltabex.lxy.initprofile.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.initprofile.InitProfileVM
import com.jaltabex.lxy.initprofile.R
import com.jaltabex.lxy.initprofile.StepUiState
import com.jaltabex.lxy.initprofile.WelcomeMessage
import com.jaltabex.lxy.initprofile.databinding.FragmentInitGenderBinding
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.user.GENDER
import kotlinx.coroutines.launch

/**
 * 性别选择 Step Fragment
 */
class GenderFragment : Fragment() {

    private var _binding: FragmentInitGenderBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView; code that may run after the view
     * is gone reads _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * The instance belongs to the host activity, so the step state outlives this fragment's view.
     */
    internal val viewModel: InitProfileVM by activityViewModels()
    /**
     * Set both by taps and by renderGender from view model state; updateUI and the skip text read
     * it.
     */
    private var selectedGender: GENDER? = null
    /**
     * Not tied to the view, so the animation plays once per fragment instance even if the view is
     * recreated.
     */
    private var hasShownAnimation = false

    /**
     * Only MALE and FEMALE count as a choice; null or any other GENDER value means nothing is
     * selected.
     */
    private fun isSelectedGender(gender: GENDER?): Boolean =
        gender == GENDER.MALE || gender == GENDER.FEMALE

    // 欢迎消息
    private val kouxinerMessages = listOf(
        WelcomeMessage(text = "请告诉我你的性别，我将为你精准匹配心仪的异性好友~", typingSpeed = 0L)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInitGenderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUI()
        observeViewModel()
        // 打字机动画将在 onResume() 中首次显示时触发
    }

    override fun onResume() {
        super.onResume()
        // 首次显示时触发打字机动画
        if (!hasShownAnimation) {
            // The flag is set before starting, so later resumes, such as returning from the
            // background, do not replay the typing.
            hasShownAnimation = true
            startTypingAnimation()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on the next start, so renderGender never
            // touches a stopped view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.stepState.collect { state ->
                    if (state is StepUiState.Gender) {
                        // States other than Gender are ignored by this step.
                        renderGender(state.gender)
                    }
                }
            }
        }
    }

    internal fun renderGender(gender: GENDER?) {
        // A state carrying anything other than MALE or FEMALE clears the highlight instead of
        // keeping an earlier tap.
        selectedGender = if (isSelectedGender(gender)) gender else null
        updateUI()
    }

    private fun setupUI() {
        binding.cardMale.setOnClickListener {
            selectGender(GENDER.MALE)
        }

        binding.cardFemale.setOnClickListener {
            selectGender(GENDER.FEMALE)
        }

        binding.btnSkipGender.setOnClickListener {
            // 监控：点击跳过性别
            getAppManager().monitor.event.onEvent(
                EventId.KX_CLIENT_LOGIN_PROFILE_GENDER_SKIP,
                EventReportType.CLICK
            )
            viewModel.skip()
        }

        // Gives the skip button its text from whatever selectedGender holds when the view is
        // built, before any state arrives.
        updateSkipGenderText()
    }

    private fun startTypingAnimation() {
        // Reading _binding makes a call without a live view do nothing.
        _binding?.let { binding ->
            binding.contentArea.visibility = View.INVISIBLE
            binding.btnSkipGender.visibility = View.INVISIBLE

            binding.typingMessageView.startTyping(
                messages = kouxinerMessages,
                onComplete = {
                    // 视图可能已销毁，此时不再更新
                    _binding?.let { currentBinding ->
                        currentBinding.contentArea.visibility = View.VISIBLE
                        currentBinding.btnSkipGender.visibility = View.VISIBLE

                        val fadeAnimation = AlphaAnimation(0f, 1f).apply {
                            duration = 300
                            // fillAfter keeps the content at full alpha once the 300 ms fade ends.
                            fillAfter = true
                        }
                        currentBinding.contentArea.startAnimation(fadeAnimation)

                        // Runs only if the view still exists when typing completes.
                        viewModel.setSkipButtonReady(true)
                    }
                }
            )
        }
    }

    private fun selectGender(gender: GENDER) {
        selectedGender = gender
        // The highlight updates at once, before the save runs.
        updateUI()

        // 监控：点击选择性别
        getAppManager().monitor.event.onEvent(
            EventId.KX_CLIENT_LOGIN_PROFILE_GENDER_CLICK,
            EventReportType.CLICK,
            hashMapOf("gender" to gender.value)
        )

        // 保存性别并自动进入下一步
        viewModel.saveGender(gender) {
            // goNext is passed to saveGender as its callback and runs only when saveGender invokes
            // it.
            viewModel.goNext()
        }
    }

    private fun updateSkipGenderText() {
        // For example, MALE gives SKIP_TEXT_SELECTED and null gives SKIP_TEXT_UNSELECTED.
        binding.btnSkipGender.text = if (isSelectedGender(selectedGender)) {
            SKIP_TEXT_SELECTED
        } else {
            SKIP_TEXT_UNSELECTED
        }
    }

    private fun updateUI() {
        // Every branch sets both cards, so switching from MALE to FEMALE also clears the male
        // highlight; it uses binding and requireContext, so the view must exist.
        when (selectedGender) {
            GENDER.MALE -> {
                binding.cardMale.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gender_card_male_selected)
                binding.cardFemale.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gender_card_normal)
            }
            GENDER.FEMALE -> {
                binding.cardMale.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gender_card_normal)
                binding.cardFemale.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gender_card_female_selected)
            }
            else -> {
                binding.cardMale.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gender_card_normal)
                binding.cardFemale.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_gender_card_normal)
            }
        }

        updateSkipGenderText()
    }

    companion object {
        private const val SKIP_TEXT_SELECTED = "稍后设置"
        private const val SKIP_TEXT_UNSELECTED = "不想告知"
    }
}
