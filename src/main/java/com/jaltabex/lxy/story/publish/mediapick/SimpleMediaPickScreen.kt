/*
 * Builds a Compose screen for picking a media item: a transparent top bar, a three-column
 * thumbnail grid and a folder list that drops down over the grid. All of the composables read and
 * write one SimpleMediaPickVM through its LiveData. liveDataIsFolderSelectOpen toggles the folder
 * list and the arrow; liveDataSelectFolderPosition picks which items the grid shows and which row
 * gets a check mark; liveDataDiff must hold a value before the grid draws anything. Taps on items
 * and folders go to caller callbacks, so this file never changes the selected folder itself. The
 * only exception is the out-of-range reset in GridLayout.
 */
package com.jaltabex.lxy.story.publish.mediapick

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentRecomposeScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import coil3.compose.rememberAsyncImagePainter

import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.DataLoadingEmptyView
import com.jaltabex.compose.ui.emptyInteractionSource
import com.jaltabex.lxy.mediapick.MediaFolder
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.uikit.R

/**
 * Preview entry point, so every parameter has a default, including a freshly constructed
 * SimpleMediaPickVM.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun AppBar(
    vm: SimpleMediaPickVM = SimpleMediaPickVM(),
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors().copy(containerColor = Color.Transparent),
    onBackClick: () -> Unit = {},
) {
    TopAppBar(
        title = {
            Row(
                Modifier
                    .fillMaxSize()
                    .noRippleClickable {
                        // Tapping anywhere in the title row flips the folder-list flag; the `!!`
                        // requires liveDataIsFolderSelectOpen to already hold a value. postValue
                        // applies the change asynchronously, so the arrow and overlay update on a
                        // later frame.
                        vm.liveDataIsFolderSelectOpen.postValue(!vm.liveDataIsFolderSelectOpen.value!!)
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A title that has not been posted yet shows as an empty string rather than
                // failing.
                val title = vm.liveDataTitle.observeAsState().value ?: ""
                Text(
                    text = title,
                    modifier = Modifier.widthIn(max = 150.dp),
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(500),
                    textAlign = TextAlign.Center,
                    lineHeight = 27.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Observed here so the arrow below recomposes with the folder-list flag: it is
                // rotated 180 degrees while the list is open and unrotated when the flag is false
                // or null.
                val state = vm.liveDataIsFolderSelectOpen.observeAsState()

                Image(
                    painter = painterResource(id = com.jaltabex.lxy.mediakit.R.drawable.icon_top_arrow_simple_media_pick),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .rotate(if (state.value == true) 180f else 0f)
                )
            }
        },
        navigationIcon = {
            IconButton(
                onClick = onBackClick,
                interactionSource = emptyInteractionSource
            ) {}
        },
        actions = { },
        colors = colors,
    )
}

/**
 * Draws the drop-down folder list as an overlay only while liveDataIsFolderSelectOpen is true.
 * Nothing is composed when the flag is false or null, so the grid underneath receives touches
 * again.
 */
@Composable
fun FolderLayout(vm: SimpleMediaPickVM, onFolderItemClick: (MediaFolder, Int) -> Unit) {
    val context = LocalContext.current

    vm.liveDataIsFolderSelectOpen.observeAsState().run {
        if (value == true) {
            // A full-screen translucent scrim that fills the parent Box; tapping it outside the
            // list toggles the flag, which closes the overlay.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color(context.getColor(R.color.new_ui_color_F9_A50)))
                    .noRippleClickable {
                        vm.liveDataIsFolderSelectOpen.postValue(!vm.liveDataIsFolderSelectOpen.value!!)
                    }
            ) {
                // The list is capped at 450dp and scrolls beyond that; only the bottom corners are
                // rounded, so it reads as hanging from the top bar.
                LazyColumn(
                    Modifier
                        .fillMaxWidth()
                        .heightIn(max = 450.dp)
                        .clip(
                            RoundedCornerShape(
                                0.dp,
                                0.dp,
                                12.dp,
                                12.dp
                            )
                        )
                        .background(Color.Black)
                ) {
                    // currentEntity.mMediaFolders must be non-null whenever the overlay is open,
                    // or this line throws.
                    val mediaFolders = vm.currentEntity.mMediaFolders!!
                    items(mediaFolders.size) {
                        val item = mediaFolders[it]
                        // The reported position is the index of the first folder equal to item,
                        // and it is the value compared with liveDataSelectFolderPosition below.
                        val position = mediaFolders.indexOf(item)
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .noRippleClickable {
                                    // The screen does not change the selection or close the
                                    // overlay here; both are left to the caller's
                                    // onFolderItemClick.
                                    onFolderItemClick(item, position)
                                },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 15.dp, vertical = 2.5f.dp)
                                    .fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Image(
                                    modifier = Modifier.size(50.dp),
                                    painter = rememberAsyncImagePainter(model = item.thumbImgPath),
                                    contentScale = ContentScale.Crop,
                                    contentDescription = null,
                                )
                                Spacer(modifier = Modifier.width(10.dp))
                                // A zero width plus weight(1f) lets this inner row take whatever
                                // space remains after the thumbnail and the check mark.
                                Row(
                                    modifier = Modifier
                                        .width(0.dp)
                                        .weight(1f),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text(
                                        text = item.folderName ?: "",
                                        modifier = Modifier.widthIn(max = 150.dp),
                                        color = Color.White,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight(400),
                                        textAlign = TextAlign.Start,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                    )
                                    Spacer(modifier = Modifier.width(10.dp))
                                    // The count suffix is hidden for folders reporting zero or
                                    // fewer items; for example, a count of 12 renders as "(12张)".
                                    if (item.folderItemCount > 0) {
                                        Text(
                                            text = "(${item.folderItemCount}张)",
                                            color = Color.White,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight(400),
                                            textAlign = TextAlign.Start,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1,
                                        )
                                    }
                                }
                                vm.liveDataSelectFolderPosition.observeAsState().run {
                                    // Only the row whose position equals the selected folder
                                    // position shows the check mark; nothing is marked while the
                                    // selection is null.
                                    if (value != null && position == value!!) {
                                        Image(
                                            painter = painterResource(id = R.drawable.ic_item_select),
                                            contentDescription = null,
                                        )
                                    }
                                }
                            }
                            // The divider's padding comes before its background, so the line
                            // colour is inset 15dp from each side, matching the row padding.
                            Spacer(
                                modifier = Modifier
                                    .height(0.5f.dp)
                                    .fillMaxWidth()
                                    .padding(horizontal = 15.dp)
                                    .background(Color(context.getColor(R.color.new_ui_color_F7_A30)))
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the items of the selected folder, or an empty-state view when there are none, and draws
 * nothing at all until liveDataDiff has a value. Position 0 always means the full item list
 * instead of a per-folder group.
 */
@Composable
private fun GridLayout(vm: SimpleMediaPickVM, onItemClick: (MediaItem) -> Unit) {
    // liveDataDiff acts as the gate for rendering; observing it also makes each new posted value
    // recompose the grid.
    if (vm.liveDataDiff.observeAsState().value != null) {
        val entity = vm.currentEntity
        val selectFolderPosition = vm.liveDataSelectFolderPosition.observeAsState()

        // Guards against a selection left over from a longer folder list. With 3 folders and a
        // selected position of 5, the position is reset to 0 and this pass returns; the change to
        // the observed LiveData then recomposes with valid data. The `!!` requires a non-null
        // selected position.
        if (entity.mMediaFolders.isNotEmpty() && selectFolderPosition.value!! >= entity.mMediaFolders.size) {
            vm.liveDataSelectFolderPosition.value = 0
            return
        }

        // getOrNull tolerates an empty folder list. With no folders and position 0, folder is
        // null, and the branch below still uses the full list.
        val folder = entity.mMediaFolders.getOrNull(selectFolderPosition.value!!)
        val selectFolderBucketId = folder?.bucketId
        // For any non-zero position, items are looked up by the folder's bucketId in
        // mMediaItemArrayGroupByFolder; a missing group falls back to an empty list, which shows
        // the empty-state view.
        val items = if (selectFolderPosition.value!! == 0) {
            entity.mMediaItemArrayList
        } else {
            entity.mMediaItemArrayGroupByFolder.get(selectFolderBucketId) ?: ArrayList()
        }

        if (!items.isNullOrEmpty()) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(3.dp),
                horizontalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                items(items.size) {
                    val item = items[it]
                    ImageItem(vm, item, onItemClick)
                }
            }
            // currentEntity is not observable state, so invalidating the current scope schedules
            // this composable to recompose again without waiting for a LiveData change.
            currentRecomposeScope.invalidate()
        } else {
            DataLoadingEmptyView(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 200.dp),
                text = "暂无内容，快去拍一个吧",
                iconRes = R.drawable.ic_load_state_empty_dark
            )
        }
    }
}

/**
 * One square grid cell: a grey placeholder background behind a cropped image, with a tap anywhere
 * in the cell passed to onItemClick.
 */
@Composable
internal fun ImageItem(vm: SimpleMediaPickVM, item: MediaItem, onItemClick: (MediaItem) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .background(color = KxColor.tvGrey)
            .noRippleClickable {
                onItemClick(item)
            }
    ) {
        // Prefers the local thumbnail; an empty or null localThumbPath falls back to loading the
        // full file.
        val path = if (item.localThumbPath.isNullOrEmpty()) item.fileFullPath else item.localThumbPath

        AsyncImage(
            model = path,
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center),
            contentDescription = "",
            contentScale = ContentScale.Crop
        )

        // Items with mimeType equal to 1 get a bottom-left badge showing the video icon and their
        // play length.
        if (item.mimeType == 1) {
            Row(
                modifier = Modifier
                    .padding(2.dp)
                    .align(Alignment.BottomStart)
                , verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_album_video),
                    contentDescription = null,
                )
                // playLength is converted with toInt before being passed to vm.ms2HMS.
                Text(
                    text = vm.ms2HMS(item.playLength.toInt()),
                    color = Color(0xFFFFFFFF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Simple media pick screen.
 *
 * @param vm VM
 * @param onBackClick Callback for clicking the back button
 */
@Composable
fun SimpleMediaPickScreen(
    vm: SimpleMediaPickVM,
    onBackClick: () -> Unit = {},
    itemClick: (MediaItem) -> Unit,
    onFolderItemClick: (MediaFolder, Int) -> Unit,
) {
    // Everything sits on a black column, so the transparent app bar and the white text stay
    // readable.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        AppBar(
            vm = vm,
            onBackClick = { onBackClick() }
        )
        // Later children of a Box draw on top, so the folder overlay covers the grid. The overlay
        // is composed only while it is open.
        Box {
            GridLayout(vm = vm, onItemClick = itemClick)
            FolderLayout(vm = vm, onFolderItemClick = onFolderItemClick)
        }
    }
}
