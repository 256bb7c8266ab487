/*
 * Holds a shared composable lambda that draws the camera drawable filling all available space, so
 * it can be passed as image content.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R

/**
 * 在这里设置需要的图片
 */
object ComposableSingletonsAiTemplateDetailScreen {
  /**
   * A mutable field, so code in the module can replace the image.
   */
  @JvmField
  internal var lambda1: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.icon_camera),
        contentDescription = null,
        modifier = Modifier.fillMaxSize()
    )
  }
}
