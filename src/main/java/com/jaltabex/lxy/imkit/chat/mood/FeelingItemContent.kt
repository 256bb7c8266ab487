/*
 * Draws one entry of a lazy list of MoodItemData. It looks up the item by index, renders it with
 * MoodChip and passes on the check callback.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jaltabex.lxy.uikit.R
import com.jaltabex.lxy.uikit.widget.MoodItemData

/**
 * 心情item
 */
@Composable
fun LazyItemScope.FeelingItemContent(
    index: Int,
    items: List<MoodItemData>,
    onItemChecked: (MoodItemData) -> Unit,
) {
    // items[index] throws for an index outside the list, so callers must pass indices from this
    // same list.
    val item = items[index]
    MoodChip(item, onItemChecked)
    // Only index 0 gets the extra drawable, padded 10dp at its start. In a five-item list it
    // appears once, after the first chip.
    if (index == 0) {
        Image(
            painter = painterResource(R.drawable.ic_emoji_gap_line),
            contentDescription = "image description",
            modifier = Modifier.padding(start = 10.dp),
            contentScale = ContentScale.None
        )
    }
}
