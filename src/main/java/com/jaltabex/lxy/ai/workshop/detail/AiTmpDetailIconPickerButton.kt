/*
 * Draws the trailing icon-picker button of the user icon row. It puts a 15 dp spacer first when
 * userIcons holds at least one icon. It then draws a circular 54 dp button whose click is handled
 * by an AgreementPickPhotoAction built from the view model, context and photo launcher. The
 * button's on-screen position is reported to iconPickerRect. The invoke method follows the Compose
 * runtime group protocol: it either runs the body, wrapped in optional trace events, or skips the
 * whole group.
 */
package com.jaltabex.lxy.ai.workshop.detail

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jaltabex.compose.ui.emptyInteractionSource
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.workshop.ui.IconItemData

private class AiTmpDetailIconPickerButton(
    private val pickerPhotoLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val viewModel: AiDetailVM,
    private val userIcons: State<List<IconItemData>?>,
    private val iconPickerRect: MutableState<Rect?>
) {
    @Composable
    operator fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the low two bits of changed equal 0x2 and the composer allows
        // skipping; in that case the previous output is kept.
        if (changed and 0x3 != 0x2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -78183575,
                    changed,
                    -1,
                    "com.jaltabex.lxy.ai.workshop.detail.AiTmpDetail_Screen.<anonymous>.<anonymous>.<anonymous> (AiTemplateDetailScreen.kt:461)"
                )
            }

            // Gap between the user's icons and the picker button
            if (!userIcons.value.isNullOrEmpty()) {
                // When userIcons is null or empty, no spacer is emitted and the button is laid out
                // with no leading gap.
                Spacer(modifier = Modifier.width(15.dp))
            }

            // onGloballyPositioned calls IconPickerRectListener, which holds iconPickerRect, with
            // the button's layout coordinates whenever they are reported. emptyInteractionSource
            // replaces the default source.
            IconButton(
                onClick = AgreementPickPhotoAction(viewModel, context, pickerPhotoLauncher),
                modifier = Modifier
                    .onGloballyPositioned(IconPickerRectListener(iconPickerRect))
                    .size(54.dp)
                    .clip(CircleShape),
                interactionSource = emptyInteractionSource
            ) {
                // The 15 dp padding surrounds the drawable on every side, and a null
                // contentDescription leaves the image unlabelled for accessibility services.
                Image(
                    painter = painterResource(R.drawable.icon_view_more),
                    contentDescription = null,
                    modifier = Modifier.padding(15.dp)
                )
            }

            // traceEventEnd is called only while tracing is active, matching the traceEventStart
            // above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping leaves the previously emitted spacer and button in place without re-reading
            // userIcons.
            composer.skipToGroupEnd()
        }
    }
}
