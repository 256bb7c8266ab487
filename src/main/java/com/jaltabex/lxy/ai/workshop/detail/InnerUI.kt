/*
 * Builds the detail screen's transparent top bar and picks the main button's label. AiToolBar
 * reports its one action button's window bounds to the caller, and btnText turns the view model's
 * button state into label text.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import unnamed.LogUtil

/**
 * The title and button content are empty lambdas. The positioning callback is remembered with
 * firstRect as its key, so it is rebuilt only when a different firstRect is passed. It sends
 * boundsInWindow each time the button's global position may have changed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiToolBar(
    firstRect: (Rect) -> Unit
) {
  LogUtil.debug("\u6d4b\u8bd5", "aiToolbar")
  TopAppBar(
      title = ComposableSingletonsInnerUI.lambda1,
      modifier = Modifier.fillMaxWidth(),
      actions = {
        IconButton(
            modifier = Modifier.onGloballyPositioned(
                remember(firstRect) {
                  { coordinates: LayoutCoordinates ->
                    firstRect(coordinates.boundsInWindow())
                  }
                }
            ),
            onClick = {
            },
            content = ComposableSingletonsInnerUI.lambda2,
        )
      },
      colors = TopAppBarDefaults.topAppBarColors(
          containerColor = Color.Transparent
      )
  )
}

@Composable
fun btnText(
    btnState: AiDetailVM.AiButtonState,
    uiInfoState: AiDetailVM.AiTemplateDetailUiInfo,
): String {
  // Covers four states. Both low-power states share one label. When power is enough, a locked
  // template shows unlockNeedPower and an unlocked template shows usePower.
  return when (btnState) {
    AiDetailVM.AiButtonState.LockingPowerLess, AiDetailVM.AiButtonState.UnLockedPowerLess -> "获得算力后做同款照"
    AiDetailVM.AiButtonState.LockingPowerEnough -> "用该人像做同款照(${uiInfoState.unlockNeedPower}算力)"
    AiDetailVM.AiButtonState.UnLockedPowerEnough -> "用该人像做同款照(${uiInfoState.usePower}算力)"
  }
}
