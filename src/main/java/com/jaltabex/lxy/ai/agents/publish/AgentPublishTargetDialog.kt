/*
 * Bottom sheet that lets the user pick a publish target and hands it to a callback as a TARGET_
 * constant from AgentPublishTargetHelper. Callers use show, which stores the callback on a new
 * instance and shows it under a fixed tag unless one is already added. onStart sizes the sheet to
 * its content, and each target button calls the callback before dismissing.
 */
package com.jaltabex.lxy.ai.agents.publish

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jaltabex.lxy.ai.agents.R
import com.jaltabex.lxy.ai.agents.databinding.LayoutDialogAgentPublishTargetBinding

class AgentPublishTargetDialog : BottomSheetDialogFragment() {
    private var onTargetSelected: ((String) -> Unit)? = null

    private lateinit var binding: LayoutDialogAgentPublishTargetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because the style must be in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.AiAgentsBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LayoutDialogAgentPublishTargetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            ?.also { sheet ->
                OneShotPreDrawListener.add(sheet, Runnable {
                    // On the first pre-draw, height, peek height and max height all become the
                    // measured height, so the sheet opens at its full content size and cannot grow
                    // beyond it.
                    sheet.layoutParams.height = sheet.measuredHeight
                    BottomSheetBehavior.from(sheet).peekHeight = sheet.measuredHeight
                    BottomSheetBehavior.from(sheet).maxHeight = sheet.measuredHeight
                })
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.strollBtn.setOnClickListener {
            this.onTargetSelected?.invoke(AgentPublishTargetHelper.TARGET_STROLL)
            // The callback is optional, so without one the button only dismisses. State loss is
            // allowed, so dismissing after the host has saved its state still works.
            dismissAllowingStateLoss()
        }
        binding.momentBtn.setOnClickListener {
            this.onTargetSelected?.invoke(AgentPublishTargetHelper.TARGET_MOMENT)
            dismissAllowingStateLoss()
        }
        binding.cancelBtn.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val PANEL_TAG = "AGENT_PUBLISH_TARGET_DIALOG"

        fun show(
            fragmentManager: FragmentManager,
            onTargetSelected: (String) -> Unit
        ) {
            val existing = fragmentManager.findFragmentByTag(PANEL_TAG) as? AgentPublishTargetDialog
            if (existing?.isAdded == true) return
            val dialog = AgentPublishTargetDialog().apply {
                this.onTargetSelected = onTargetSelected
            }
            // Exceptions from showNow, for example after the manager has saved its state, are
            // swallowed, and the dialog is then not shown.
            runCatching { dialog.showNow(fragmentManager, PANEL_TAG) }
        }
    }
}
