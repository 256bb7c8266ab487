/*
 * Runs a settings screen whose single switch mirrors the server-side allowFriendApply privacy
 * flag. On creation it loads the flag through StrollSettingsPrivacyRepository and binds it to the
 * switch. Each user toggle reports a click event and sends the new value back. The switch stays
 * disabled while a request runs, and a failed request restores the last confirmed value and shows
 * an error toast. Programmatic switch changes are kept from triggering another update.
 */
package com.jaltabex.lxy.stroll.profile.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.stroll.databinding.ActivityStrollSettingsBinding
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ToastHelper

class StrollSettingsActivity : BaseActionBarActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(android.content.Intent(context, StrollSettingsActivity::class.java))
        }
    }

    private lateinit var binding: ActivityStrollSettingsBinding
    /**
     * Last value confirmed by a load or a successful update; it defaults to true, so a failed
     * first load leaves the switch on.
     */
    private var allowFriendApplyChecked = true
    /**
     * True only while bindAllowFriendSwitch sets isChecked, so the listener can tell code-driven
     * changes from user taps.
     */
    private var isBindingSwitchState = false
    private var loadJob: Job? = null
    private var updateJob: Job? = null

    override fun getPageId(): Int = 1813

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStrollSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val toolbar = initToolbar(getString(com.jaltabex.lxy.stroll.R.string.stroll_settings_title))
        toolbar.setBackgroundColor(getColor(R.color.new_ui_color_D5))
        initView()
        loadAllowFriendApply()
    }

    private fun initView() {
        binding.allowFriendSwitch.setOnCheckedChangeListener { _, checked ->
            if (isBindingSwitchState) return@setOnCheckedChangeListener
            updateAllowFriendApply(checked)
        }
    }

    private fun loadAllowFriendApply() {
        // Cancelling the earlier load keeps a stale response from overwriting a newer one.
        loadJob?.cancel()
        binding.allowFriendSwitch.isEnabled = false
        loadJob = lifecycleScope.launch {
            runCatching {
                StrollSettingsPrivacyRepository.loadAllowFriendApplyChecked()
            }.onSuccess { checked ->
                allowFriendApplyChecked = checked
                bindAllowFriendSwitch(checked)
                binding.allowFriendSwitch.isEnabled = true
            }.onFailure {
                // Rethrowing cancellation lets a cancelled job end without reverting the switch or
                // showing a toast.
                if (it is CancellationException) throw it
                bindAllowFriendSwitch(allowFriendApplyChecked)
                binding.allowFriendSwitch.isEnabled = true
                showNetworkErrorToast()
            }
        }
    }

    private fun updateAllowFriendApply(checked: Boolean) {
        // Captured before launching so a failure can restore what was shown before this tap; for
        // example, turning the switch off and failing sets it back on.
        val previousChecked = allowFriendApplyChecked
        reportAllowFriendApplyClick(checked)
        updateJob?.cancel()
        // Blocks further taps until this request settles; a new update still cancels the previous
        // job.
        binding.allowFriendSwitch.isEnabled = false
        updateJob = lifecycleScope.launch {
            runCatching {
                StrollSettingsPrivacyRepository.updateAllowFriendApply(checked)
            }.onSuccess {
                allowFriendApplyChecked = checked
                binding.allowFriendSwitch.isEnabled = true
            }.onFailure {
                if (it is CancellationException) throw it
                bindAllowFriendSwitch(previousChecked)
                binding.allowFriendSwitch.isEnabled = true
                showNetworkErrorToast()
            }
        }
    }

    private fun bindAllowFriendSwitch(checked: Boolean) {
        // Setting isChecked calls the change listener, and the flag stops that callback from
        // starting an update request.
        isBindingSwitchState = true
        binding.allowFriendSwitch.isChecked = checked
        isBindingSwitchState = false
    }

    private fun reportAllowFriendApplyClick(checked: Boolean) {
        // The switch state is sent as 1 for on and 0 for off.
        val params = hashMapOf<String, Any>(
            "switch_state" to if (checked) 1 else 0
        )
        appManager.monitor.event.onClick(
            EventId.KX_STROLL_SETTING_FRIEND_FROM_POST_CLICK,
            params
        )
    }


    private fun showNetworkErrorToast() {
        ToastHelper.cancelCurrent()
        ToastHelper.makeBottomText(this, R.string.default_response_error, Toast.LENGTH_SHORT).show()
    }
}
