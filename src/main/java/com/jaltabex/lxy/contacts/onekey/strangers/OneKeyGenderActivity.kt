/*
 * Shows a screen for a one-tap gender choice. Tapping male (0) or female (1) swaps the two icons,
 * asks the view model to upload the value and logs a click. The skip text and the toolbar back
 * icon ask the view model to jump instead. The activity reacts only through LiveData observers:
 * loading shows a progress bar and blocks taps, toast shows a short message, and jump decides how
 * the page ends. OneKeyStrangerManager is told the page is showing when it is created, and told it
 * closed on destroy if the jump value is empty.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.databinding.ActivityOneKeyGenderBinding
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertOneKeyStrangeJumpFail
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.getAppShared
import unnamed.ToastHelper

class OneKeyGenderActivity : BaseActionBarActivity() {

    override fun getPageId(): Int = 1222

    val binding: ActivityOneKeyGenderBinding by lazy {
        ActivityOneKeyGenderBinding.inflate(layoutInflater)
    }

    val vm: OneKeyGenderVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OneKeyStrangerManager.markGenderPageShowing()
        setContentView(binding.root)
        initToolbar()
        initView()
        initObserve()
    }

    private fun initObserve() {
        // A non-empty jump value starts the next screen through OneKeyStrangerManager. The page
        // finishes either way, so every emission ends this activity.
        vm.jump.observe(this) {
            if (it.isNotEmpty()) {
                OneKeyStrangerManager.launchActivity(this)
            }
            finish()
        }
        vm.toast.observe(this) {
            ToastHelper.makeBottomCharSequence(getAppShared().application, it, Toast.LENGTH_SHORT).show()
        }
        vm.loading.observe(this) {
            if (it) {
                showSimpleProgressBar()
            } else {
                hideBaseProgressBar()
            }
        }
    }

    private fun initToolbar() {
        val toolBar = initToolbar("", false)
        // Unlike the skip text, this back icon requests the jump without checking loading, and it
        // also logs the skip event.
        binding.ivBackToolbar.setOnClickListener {
            vm.requestJump()
            logSkip()
        }
        setSupportActionBar(toolBar)
    }

    private fun initView() {
        binding.genderMale.setOnClickListener {
            // Taps are ignored while a request is loading, so repeated taps do not start
            // overlapping uploads.
            if (vm.loading.value == true) {
                return@setOnClickListener
            }
            updateGenderSelected(0)
            vm.uploadGender(0)
            logClick(0)
        }
        binding.genderFemale.setOnClickListener {
            if (vm.loading.value == true) {
                return@setOnClickListener
            }
            updateGenderSelected(1)
            vm.uploadGender(1)
            logClick(1)
        }
        binding.tvJump.setOnClickListener {
            if (vm.loading.value == true) {
                return@setOnClickListener
            }
            vm.requestJump()
            logSkip()
        }
        logShow()
    }

    private fun logClick(gender: Int) {
        getAppManager().monitor.event.onEvent(
            EventId.KX_CLIENT_LOGIN_PROFILE_GENDER_CLICK,
            EventReportType.CLICK,
            hashMapOf("gender" to gender)
        )
    }

    private fun logShow() {
        getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_GENDER_SHOW, EventReportType.SHOW)
    }

    private fun logSkip() {
        getAppManager().monitor.event.onEvent(EventId.KX_CLIENT_LOGIN_PROFILE_GENDER_SKIP, EventReportType.CLICK)
    }

    private fun updateGenderSelected(gender: Int) {
        // Any value other than 0 counts as female: 1 shows the female icon as selected and the
        // male icon as normal.
        val isSelectedMale = gender == 0
        val imgM = if (isSelectedMale) {
            R.drawable.ic_one_key_gender_male_selected
        } else {
            R.drawable.ic_one_key_gender_male_normal
        }
        val imgF = if (isSelectedMale) {
            R.drawable.ic_one_key_gender_female_normal
        } else {
            R.drawable.ic_one_key_gender_female_selected
        }
        binding.genderMale.setImageResource(imgM)
        binding.genderFemale.setImageResource(imgF)
    }

    override fun onDestroy() {
        // An empty jump value means no next screen was opened, so the manager is told the page
        // closed and a jump-fail event is posted. If no jump was ever emitted, the value is null
        // and this is skipped.
        if (vm.jump.value?.isEmpty() == true) {
            OneKeyStrangerManager.markPageClosed()
            EventBusHelper.getInstance().post(DialogAlertOneKeyStrangeJumpFail())
        }
        super.onDestroy()
    }

    /** 拦截返回操作 */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {

    }

    companion object {
        /**
         * Starts the page as a new activity from the given context.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, OneKeyGenderActivity::class.java))
        }
    }
}
