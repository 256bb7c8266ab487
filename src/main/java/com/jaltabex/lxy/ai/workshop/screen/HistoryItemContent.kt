/*
 * Lays out the header of one history list entry: the template name on the left and the last time
 * on the right, each kept to one line, with fixed gaps above and below. It must be called inside a
 * lazy list item scope, and it reads its data from the item given at construction.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.workshop.bean.HistoryItemData

internal class HistoryItemContent(private val itemData: HistoryItemData) {

    @Composable
    fun LazyItemScope.Content() {
        Column(
            modifier = Modifier.Companion.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Companion.Start
        ) {
            Spacer(modifier = Modifier.Companion.height(10.dp))
            Row(
                verticalAlignment = Alignment.Companion.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.Companion
            ) {
                // Matching 7.5dp insets at both ends of the row keep the two texts off the edges.
                Spacer(modifier = Modifier.Companion.width(7.5.dp))
                Text(itemData.tplName, maxLines = 1, style = TextStyle(color = KxColor.tvPrimary, fontSize = 14.sp, fontWeight = FontWeight(500)))
                // The weighted spacer takes all leftover width and pushes the time to the right
                // edge. The insets and both texts are measured first, and the gap fills whatever
                // width is left.
                Spacer(Modifier.Companion.weight(1f))
                Text(itemData.lastTime, maxLines = 1, style = TextStyle(color = KxColor.tvGrey, fontSize = 12.sp, fontWeight = FontWeight(400)))
                Spacer(modifier = Modifier.Companion.width(7.5.dp))
            }

            // The 10dp above the row and the 4.5dp here make the top and bottom spacing of the
            // header uneven.
            Spacer(modifier = Modifier.Companion.height((4.5).dp))
        }
    }
}
