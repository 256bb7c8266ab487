/*
 * Draws the white more icon only when the current mood's moodId is positive; for zero or negative
 * ids it draws nothing, leaving the button empty.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.jaltabex.lxy.uikit.R

@Suppress("ktlint:standard:function-naming")
internal class MoodMoreIconContent(
    private val uiMoodState: State<MoodEditActivity.ShareMoodData>,
) {
    @Composable
    fun Content() {
        // Read during composition, so a new uiMoodState value recomposes this and shows or hides
        // the icon.
        if (readUiMood(uiMoodState).moodId > 0) {
            Icon(
                painter = painterResource(id = R.drawable.icon_user_detail_more),
                contentDescription = "",
                tint = Color.White,
            )
        }
    }
}
