/*
 * Shows the avatar step of the profile form: a background image with a column on top that holds a
 * top bar, headings, a round avatar slot and a confirm button. Tapping the slot opens
 * MediaPickActivity for a result. The result callback checks the returned path and stores it in
 * two remembered states. Those states switch the slot from a placeholder to an AsyncImage and
 * enable the button, which hands the value to onAvatarSelected. A show event is sent when the
 * screen enters composition, and a click event on each slot tap; both carry params built from
 * from.
 */
package com.jaltabex.lxy.contacts.improve.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.improve.ImproveProfileVM
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import unnamed.ProcessUtils

/**
 * 通用资料填写 - 上传头像页
 *
 * @param from 入口来源，用于统一曝光和点击埋点
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImproveUploadAvatar(
    modifier: Modifier = Modifier.Companion,
    from: Int = 0,
    // 点击按钮时回调所选头像
    onAvatarSelected: (String) -> Unit = {},
    // 返回上一页
    onBack: () -> Unit = {},
) {
    // The key never changes, so the show event is sent once each time this screen enters
    // composition and not again on recomposition. Leaving composition and coming back sends it
    // again.
    LaunchedEffect(null) {
        appManager.monitor.event.onEvent(
            EventId.KX_NEARBY_PROFILE_AVATAR_SHOW,
            type = EventReportType.SHOW,
            data = nearbyTrackParams(from)
        )
    }
    // The Box takes its size from the caller's modifier. The Image is drawn first, so the Column
    // that follows is stacked above it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // FillWidth scales the background to the full width and keeps its aspect ratio, anchored
        // at the top, so the drawn height follows the image.
        Image(
            painter = painterResource(R.drawable.img_bg_profile_improve),
            contentDescription = null,
            modifier = Modifier.Companion
                .fillMaxWidth(),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.FillWidth
        )
        // matchParentSize stretches the column over the Box without changing the Box's measured
        // size, so the content overlays the background image.
        Column(
            modifier = Modifier.Companion
                .matchParentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The transparent container lets the background image show through behind the bar.
            TopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(
                        onClick = onBack
                    ) {
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Companion.Transparent
                )
            )
            Spacer(modifier = Modifier.Companion.height(30.dp))
            Text(
                text = "头像照片",
                color = KxColor.tvPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Companion.Center,
                lineHeight = 27.sp
            )
            Spacer(modifier = Modifier.Companion.height(10.dp))
            Text(
                text = "上传优质头像会增加你在社区内的吸引力",
                color = KxColor.tvGrey,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Companion.Center,
                lineHeight = 22.sp
            )
            Spacer(modifier = Modifier.Companion.height(40.dp))
            // 获取当前 ViewModelStoreOwner 下的 ImproveProfileVM
            val sharedVM = viewModel<ImproveProfileVM>()
            val context = LocalContext.current
            // Both states are seeded from the view model only on first composition. Later picks
            // change only these local values, because the shown code never writes them back to
            // sharedVM. The type is Any? so the value can go straight to AsyncImage as its model.
            var avatarUrl by remember { mutableStateOf<Any?>(sharedVM.avatarUrl()) }
            var isDefaultAvatar by remember { mutableStateOf(sharedVM.isDefaultAvatar()) }
            // The launcher has to be registered during composition, before the click handler below
            // can call launch on it.
            val launcher =
                rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.data == null
                        || result.resultCode != Activity.RESULT_OK
                    ) {
                        return@rememberLauncherForActivityResult
                    }
                    val path =
                        result.data?.getStringExtra("media_pick_photo_key")
                    // A missing or empty path is ignored in the same way.
                    if (path.isNullOrEmpty()) {
                        return@rememberLauncherForActivityResult
                    }
                    // Only a path accepted by ProcessUtils.isValidPath replaces the avatar. A
                    // rejected path changes nothing, so the placeholder or the earlier pick stays
                    // on screen and the button keeps its state.
                    if (ProcessUtils.isValidPath(path)) {
                        avatarUrl = path.toString()
                        isDefaultAvatar = false
                    }
                }
            // clip comes before background, so the grey fill and any loaded image are both cut to
            // the 120dp circle.
            Column(
                modifier = Modifier
                    .size(120.dp)
                    .clip(CircleShape)
                    .background(KxColor.bgF2F5F9)
                    .noRippleClickable {
                        // The picker reads the select mode and from extras; their values are
                        // passed as they stand.
                        val intent = Intent(context, MediaPickActivity::class.java)
                        intent.putExtra("select_mode_key", 1)
                        intent.putExtra(
                            "from",
                            "from_ai_work_shop"
                        )
                        // The click event is reported on every tap, right after launching, whether
                        // or not the user then picks a photo.
                        launcher.launch(intent)
                        appManager.monitor.event.onClick(
                            EventId.KX_NEARBY_PROFILE_AVATAR_CLICK,
                            nearbyTrackParams(from)
                        )
                    },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // While isDefaultAvatar is true, the slot shows the placeholder icon and label.
                // After a valid pick it loads avatarUrl with Coil, cropped to fill the circle.
                if (isDefaultAvatar) {
                    Image(
                        painter = painterResource(R.drawable.ic_touxiang),
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                    Text(
                        text = "上传头像",
                        color = KxColor.tvPrimary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 18.sp
                    )
                } else {
                    AsyncImage(
                        model = avatarUrl,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                }
            }
            Spacer(modifier = Modifier.height(70.dp))
            // The button is disabled while the avatar is the default, so onAvatarSelected can only
            // fire once isDefaultAvatar is false. The value goes through toString, so a picked
            // path string arrives unchanged.
            Button(
                onClick = { onAvatarSelected(avatarUrl.toString()) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = 25.dp),
                enabled = !isDefaultAvatar,
                colors = ButtonDefaults.buttonColors(
                    containerColor = KxColor.colorPrimary,
                    disabledContainerColor = KxColor.btnDisable
                )
            ) {
            }
        }
    }
}

/**
 * The preview uses the default from value 0 and no-op callbacks, drawn on a full-size white
 * background.
 */
@Composable
@Preview
private fun PreviewNearbyAvatar() {
    ImproveUploadAvatar(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Companion.White)
    )
}
