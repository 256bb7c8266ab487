/*
 * Shows stranger recommendations in a three-column lazy grid, beneath an intro message that spans
 * the full width. The class is itself a composable lambda, so an instance can be passed wherever
 * composable content is expected. The shared isTypingComplete flag links the two parts:
 * TypingMessage's completion callback sets it, and the next recomposition adds the recommendation
 * entries. Rows with itemType 1 become full-width section titles, and all other rows become
 * single-cell user cards whose clicks go to the view model.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltabex.lxy.contacts.onekey.ui.StrangerGroupData

/**
 * All scroll, list and flag state comes from the caller, so a new instance built with the same
 * LazyGridState keeps its scroll position.
 */
internal class StrangersGridContent(
    private val gridState: LazyGridState,
    private val recommendList: State<List<StrangerGroupData>>,
    private val viewModel: StrangersVM,
    private val isTypingComplete: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            state = gridState,
            contentPadding = PaddingValues(start = 8.dp, top = 56.dp, end = 8.dp, bottom = 116.dp),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {

            // maxLineSpan makes the intro fill a whole row, which is three cells here.
            item(span = { GridItemSpan(maxLineSpan) }) {
                TypingMessage(
                    text = "这些「口信」用户非常符合你的交友喜好，快去认识一下吧！",
                    onTypingComplete = { isTypingComplete.value = true },
                    isTypingComplete = isTypingComplete.value,
                    modifier = Modifier.padding(bottom = 16.dp),
                    spacing = 7.dp,
                    iconSize = 17.dp
                )
            }

            // The recommendations appear only after the intro message has finished typing
            if (isTypingComplete.value) {
                // Reading the state here means each new list value recomposes the grid items.
                val list = recommendList.value
                items(
                    items = list,
                    key = { item -> "${item.titleIndex}-${item.title}-${item.user?.uid}" },
                    span = { item ->
                        if (item.itemType == 1) {
                            // For example, a header sits alone on its row, while three user cards
                            // share the next row.
                            GridItemSpan(maxLineSpan)
                        } else {
                            GridItemSpan(1)
                        }
                    }
                ) { item ->
                    if (item.itemType == 1) {
                        Strangers2SectionTitle(group = item)
                    } else {
                        // A non-title entry without a user draws nothing but still takes its one
                        // cell.
                        item.user?.let { user ->
                            Strangers2UserCard(
                                user = user,
                                onClick = {
                                    viewModel.onItemCheckChanged(item)
                                })
                        }

                    }
                }
            }
        }
    }
}
