/*
 * Click handler for the AI generation button, holding the screen's Compose state. Its body goes
 * through the view model's agreement check, then validates the picked avatar index and branches on
 * the button state. With enough power it computes the icon rect and requests a photo; otherwise it
 * calls jumpPower. Each path that passes validation logs one click event.
 */
package com.jaltabex.lxy.ai.workshop.detail

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import com.jaltabex.lxy.ai.workshop.ui.IconItemData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import unnamed.CustomToast

class GenAiClickAction (
    private val viewModel: AiDetailVM,
    private val context: Context,
    private val checkedIndexState: MutableIntState,
    private val sexMan: MutableState<Boolean>,
    private val userIcons: State<List<IconItemData>>,
    private val btnState: State<AiDetailVM.AiButtonState>,
    private val density: Density,
    private val firstVisibleIndex: MutableIntState,
    private val firstVisibleOffset: MutableIntState,
    private val iconPickerRect: MutableState<Rect?>,
    private val iconRec: MutableState<Rect>,
    private val uiState: State<AiDetailVM.AiTemplateDetailUiInfo>,
) : () -> Unit {

    override fun invoke() {
        action()
    }

    private fun action() {

        // The whole body is passed as an AgreementCheckedAction, and actionWithAiAgreementCheck
        // decides whether and when it runs.
        viewModel.actionWithAiAgreementCheck(context, AgreementCheckedAction {

            val icons = userIcons.value

            // Guards against both an empty list and a stale index, such as index 2 with two icons;
            // without this check, icons[index] below would throw.
            if (checkedIndexState.intValue < 0 || icons.isEmpty() || checkedIndexState.intValue >= icons.size) {
                CustomToast.showToast("必须选择一个头像用于ai生成")
                return@AgreementCheckedAction
            }

            val iconId = icons[checkedIndexState.intValue].id

            // Each of the four branches assigns these once, and the click event reads them after
            // the when. Status 1 means enough power and 2 means too little; lStatus is 0 for the
            // Locking states and 1 for the UnLocked ones.
            val status: Int
            val lStatus: Int

            when (btnState.value) {
                AiDetailVM.AiButtonState.LockingPowerEnough -> {
                    status = 1
                    lStatus = 0
                    calculateIconRect(
                        checkedIndexState,
                        density,
                        firstVisibleIndex,
                        firstVisibleOffset,
                        iconPickerRect,
                        iconRec
                    )
                    // Maps sexMan to the generation flag: sexMan true gives 0, and false gives 1.
                    // The post_sex field in the event uses the same mapping.
                    val oppositeSex = if (!sexMan.value) 1 else 0

                    viewModel.generateAiPhoto(uiState.value.tempId, iconId, oppositeSex)
                }

                AiDetailVM.AiButtonState.UnLockedPowerEnough -> {
                    status = 1
                    lStatus = 1
                    calculateIconRect(
                        checkedIndexState,
                        density,
                        firstVisibleIndex,
                        firstVisibleOffset,
                        iconPickerRect,
                        iconRec
                    )
                    val oppositeSex = if (!sexMan.value) 1 else 0

                    viewModel.generateAiPhoto(uiState.value.tempId, iconId, oppositeSex)
                }

                // When power is too low, no rect is computed and no generation starts; the tap
                // goes to jumpPower with the current UI info.
                AiDetailVM.AiButtonState.LockingPowerLess -> {
                    status = 2
                    lStatus = 0
                    jumpPower(uiState.value)
                }

                AiDetailVM.AiButtonState.UnLockedPowerLess -> {
                    status = 2
                    lStatus = 1
                    jumpPower(uiState.value)
                }
            }

            appManager.monitor.event.onClick(
                EventId.KX_AIWS_MODEL_PAGE_BTN_CLICK,
                mapOf(
                    "p_status" to status,
                    "post_sex" to if (sexMan.value) 0 else 1,
                    "pic_sex" to icons[checkedIndexState.intValue].sex,
                    "l_status" to lStatus
                )
            )
        })
    }
}
