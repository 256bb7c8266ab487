/*
 * Renders a full-screen scrolling list with a typed-out header message first and then, once typing
 * finishes, one padded card per recommended item. The class holds the list state, items, view
 * model and a shared completion flag. The header's completion callback sets that flag, which
 * reveals the items and makes the header skip typing on later recompositions.
 */
package com.jaltabex.lxy.contacts.onekey.reverse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData

/**
 * Implements a composable function type, so an instance can be passed wherever a composable lambda
 * is expected.
 */
private class ReverseRecommendList(
    val listState: LazyListState,
    val reverseList: State<List<RecommendItemData>>,
    val viewModel: ReverseRecommendVM,
    val isTypingComplete: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        LazyColumn(
            modifier = Modifier.fillMaxSize()
                .statusBarsPadding(),
            state = listState,
            contentPadding = PaddingValues(
                top = 56.dp,
                bottom = 120.dp
            ),
            verticalArrangement = Arrangement.spacedBy(10.dp) // 关键：在items之间添加10dp间距
        ) {
            // The header is always the first list entry, so the recommended items start at index
            // one.
            item {
                TypingMessage(
                    text = "这些好友你可能认识，快向他们发出好友申请吧～",
                    onComplete = {
                        isTypingComplete.value = true
                    },
                    skipTyping = isTypingComplete.value,
                    modifier = Modifier.padding(bottom = 34.dp)
                )
            }

            // 只有当打字完成后才显示推荐内容
            if (isTypingComplete.value) {
                // Keying by uid keeps each row's state tied to its item when entries are
                // dismissed; duplicate uids would make the lazy list throw.
                items(reverseList.value, key = { it.uid }) {
                    Box(modifier = Modifier.padding(horizontal = 25.dp)) {
                        // Each button first notifies the view model and then reports the click,
                        // passing the same item to both.
                        ReverseRecommend2Item(
                            data = it,
                            onDelete = {
                                viewModel.onClickDismiss(it)
                                reportDismissClick(it)
                            },
                            onAdd = {
                                viewModel.onItemAddClick(it)
                                reportItemAddClick(it)
                            }
                        )
                    }
                }
            }
        }
    }

}
