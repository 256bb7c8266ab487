/*
 * Builds the Compose pieces of an AI history screen: a grid cell showing a cropped image with a
 * darkened bottom edge and a round portrait badge, an empty-state block, and a header that holds a
 * portrait picker. PortraitPick chains two activity launches: the media picker returns a photo
 * path, which is forwarded to AiWorkshopPickerPhotoActivity together with the first launcher, and
 * that second result triggers a reload on the view model. Portrait selection is shared through
 * vm.liveDataPortraitSelectUrl. Tapping an icon writes its URL there and calls filterData, and the
 * label chip clears it. On every recomposition the checked index is derived again from that value
 * and the portrait list.
 */
package com.jaltabex.lxy.ai.workshop.ui

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.workshop.AiWorkShopHistoryListVM
import com.jaltabex.lxy.ai.workshop.AiWorkshopPickerPhotoActivity
import com.jaltabex.lxy.ai.workshop.SourceForPickerPhoto
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import kotlinx.coroutines.launch
import unnamed.ProcessUtils

/**
 * The cell fills the given width and takes its height from the 75:100 ratio before padding is
 * applied. A 150dp-wide cell is therefore 150x200dp, and its content area is 145x195dp after the
 * 2.5dp inset on each side.
 */
@Composable
fun HistoryDetailGridItem(
    url: String,
    portrait: String,
    onItemClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(75f / 100f)
            .padding(2.5.dp)
            .noRippleClickable {
                onItemClick()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The painter is remembered per url. With matchParentSize the image does not affect the
        // Box size, so the Box modifier alone sets the cell size.
        val painter = rememberAsyncImagePainter(model = url)
        Image(
            painter = painter,
            contentDescription = "img item",
            modifier = Modifier
                .matchParentSize()
                .clip(RoundedCornerShape(6.dp))
                .background(KxColor.bgFFDEE9F3),
            contentScale = ContentScale.Crop
        )
        // This is drawn after the image, so it sits on top of it. It fades from fully transparent
        // to black at 0x80 alpha over the bottom 60dp, and its bottom corners are clipped to the
        // same 6dp radius as the image.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
                .align(Alignment.BottomStart)
                .clip(RoundedCornerShape(bottomStart = 6.dp, bottomEnd = 6.dp))
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color(0x00000000),
                            Color(0x80000000)
                        )
                    )
                )
        )
        // The 10dp padding insets the badge from the bottom-end corner. Inside it, the border is
        // applied after the clip, so the white ring follows the 34dp circle.
        Box(
            modifier = Modifier
                .padding(10.dp)
                .align(Alignment.BottomEnd)
        ) {
            AsyncImage(
                model = portrait,
                contentDescription = null,
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(KxColor.bgFFDEE9F3)
                    .border(1.5.dp, Color.White, CircleShape),
                contentScale = ContentScale.Crop
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFF2F5F9)
@Composable
fun HistoryDetailGridItemPreview() {
    // The preview passes a no-op click handler.
    HistoryDetailGridItem("", "", {})
}

@Preview(showBackground = true, backgroundColor = 0xFFF2F5F9)
@Composable
fun HistoryEmptyLayout() {
    // The 170dp illustration sits above the label, and both are centred horizontally within the
    // column.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(R.drawable.ic_empty_history),
            contentDescription = "empty view",
            modifier = Modifier
                .size(170.dp)
        )
        Text(
            text = "暂无内容",
            style = TextStyle(
                color = KxColor.tvGrey,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
            )
        )
    }

}


@Preview(showBackground = true, backgroundColor = 0xFFF2F5F9)
@Composable
fun HistoryHeadInfoView(
    vm: AiWorkShopHistoryListVM? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(9.dp))

        Text(
            text = "我的真实人像照：",
            modifier = Modifier.padding(start = 15.dp),
            style = TextStyle(
                color = KxColor.tvPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                lineHeight = 22.sp
            )
        )

        Spacer(modifier = Modifier.height(19.dp))

        PortraitPick(vm)

        Spacer(modifier = Modifier.height(26.dp))
        Text(
            text = "我的AI虚拟照：",
            modifier = Modifier.padding(start = 15.dp),
            style = TextStyle(
                color = KxColor.tvPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                lineHeight = 22.sp
            )
        )
        Spacer(modifier = Modifier.height(16.dp))

    }
}

@Composable
private fun PortraitPick(vm: AiWorkShopHistoryListVM?) {
    // This scope is bound to the composition, so a reload launched from it is cancelled if the
    // picker leaves the screen.
    val scope = rememberCoroutineScope()

    val context = LocalContext.current
    // This handles the result of AiWorkshopPickerPhotoActivity. It acts only when both an Intent
    // and RESULT_OK come back; a cancelled or data-less result is ignored.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {
            if (it.data != null && it.resultCode == android.app.Activity.RESULT_OK) {
                val id = it.data!!.getStringExtra("extra_key_portrait_id")
                val url = it.data!!.getStringExtra("extra_key_portrait_url")
                val sex = it.data!!.getIntExtra("extra_key_portrait_sex", 0)

                scope.launch {
                    runCatching {
                        // runCatching discards any exception thrown by loadData, so a failed
                        // reload leaves the current list on screen.
                        vm?.loadData()
                    }
                }
            }
        })

    // This handles the media picker result. The path extra must be non-empty and pass
    // ProcessUtils.isValidPath before anything happens. It must be declared after launcher because
    // it hands that launcher on, so the next activity's result reaches the callback above.
    val pickerPhotoLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {
            if (it.data != null && it.resultCode == android.app.Activity.RESULT_OK) {
                val paths =
                    it.data?.getStringExtra("media_pick_photo_key")
                if (!paths.isNullOrEmpty()) {
                    if (ProcessUtils.isValidPath(paths)) {
                        AiWorkshopPickerPhotoActivity.actionStart(
                            context,
                            SourceForPickerPhoto.HISTORY,
                            paths,
                            launcher = launcher
                        )
                    }
                }

            }
        }
    )

    // The list is rebuilt from the LiveData on every recomposition. It stays empty when vm is null
    // or the portrait list has not emitted yet.
    val list = ArrayList<IconItemData>()

    val liveDataPortraitList = vm?.liveDataPortraitList?.observeAsState()
    liveDataPortraitList?.value?.forEach {
        list.add(
            IconItemData(
                iconUrl = it.orgiUrl
            )
        )
    }
    // The remembered state is overwritten by the block below on each recomposition, so it mirrors
    // the LiveData rather than keeping its own history. IconPicker receives this same state
    // object.
    val checkedIndex = remember {
        mutableIntStateOf(-1)
    }
    val liveDataPortraitSelectUrl = vm?.liveDataPortraitSelectUrl?.observeAsState()
    // -1 selects "all"; otherwise the last portrait whose url matches the selected url
    if (liveDataPortraitList == null || liveDataPortraitList.value
            ?.isEmpty() == true || (liveDataPortraitSelectUrl?.value.isNullOrEmpty())
    ) {
        checkedIndex.intValue = -1
    } else {
        // The loop keeps the last match, not the first. For URLs [a, b, a] with a selected, the
        // index ends at 2. A selected URL that is not in the list leaves the index at -1, so the
        // label chip shows as checked.
        var index = -1
        list.forEachIndexed { i, iconItemData ->
            if (iconItemData.iconUrl == liveDataPortraitSelectUrl?.value) {
                index = i

            }
        }
        checkedIndex.intValue = index

    }

    // A fresh state list is handed over on each recomposition. The onSelected callback stores the
    // tapped icon's URL in the view model and filters by it, and the next recomposition then
    // recomputes checkedIndex from that URL.
    IconPicker(
        modifier = Modifier.padding(start = 15.dp),
        list.toMutableStateList(),
        checkedIndex = checkedIndex,
        header = {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is a 54dp add button. Its click opens MediaPickActivity with select mode 1
                // and a source tag, and the result comes back through pickerPhotoLauncher.
                Box(
                    modifier = Modifier
                        .size(54.dp)
                        .clip(CircleShape)
                        .background(KxColor.colorPrimary)
                        .noRippleClickable {
                            val intent =
                                Intent(context, MediaPickActivity::class.java)
                            intent.putExtra(
                                "select_mode_key",
                                1
                            )
                            intent.putExtra(
                                "from",
                                "from_ai_work_shop"
                            )
                            pickerPhotoLauncher.launch(intent)
                        },
                    contentAlignment = Alignment.Center
                ) {


                    Image(
                        painter = painterResource(R.drawable.ic_ai_history_add_photo),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                // Tapping the chip clears the selected URL and calls filterData(null). The null
                // URL makes the next recomposition set checkedIndex to -1.
                Box(
                    modifier = Modifier.noRippleClickable {
                        vm?.liveDataPortraitSelectUrl?.value = null
                        vm?.filterData(null)
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    // When checked, the border is drawn over a 2dp padding ring around the 54dp
                    // circle, so the chip grows to 54 + 2×2 = 58dp. When unchecked it stays at
                    // 54dp with no ring.
                    Box(
                        modifier =
                            if (checkedIndex.intValue != -1) {
                                Modifier
                                    .size(54.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xFFEFF3F7))
                            } else {
                                Modifier
                                    .border(2.dp, KxColor.colorPrimary, CircleShape)
                                    .padding(2.dp)
                                    .size(54.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xFFEFF3F7))
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "全部",
                            style = TextStyle(
                                color = KxColor.tvPrimary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight(400),
                                lineHeight = 22.sp
                            )
                        )
                    }
                    // The check mark overlays the outer Box at its bottom-end corner and appears
                    // only while no individual portrait is selected.
                    if (checkedIndex.intValue == -1) {
                        Image(
                            painter = painterResource(R.drawable.ic_xuanze_on),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                        )
                    }

                }

            }
        },
        onSelected = { index, itemData ->
            vm?.liveDataPortraitSelectUrl?.value = itemData.iconUrl
            vm?.filterData(itemData.iconUrl)

        },
    )
}
