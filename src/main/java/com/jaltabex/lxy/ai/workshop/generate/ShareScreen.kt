/*
 * Shows one generated picture full-screen, with the user's avatar in a ringed circle, a
 * transparent top bar and a bottom share card. Each share action works only once the Coil painter
 * for the picture reports Success. It then hands a bitmap to one of the helpers below: set as
 * avatar, forward, post to the feed, save to the gallery, or share through ShareUtils. Setting the
 * avatar goes through a crop activity that writes to cacheDir/tmp.jpg, and GenerateVM uploads the
 * result. The upload message comes back as LiveData and is shown as a toast. Each helper reports a
 * click event with an action name once it gets past its early returns.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.jaltabex.lxy.ai.workshop.generate

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.SingletonImageLoader
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.toBitmap
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.ui.ActionType
import com.jaltabex.compose.ui.emptyInteractionSource
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity
import com.jaltabex.lxy.ai.workshop.ui.AIBottomShareCard
import com.jaltabex.lxy.ai.workshop.ui.TopAppBarMask
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.mediapick.MediaItem
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.router.SCHEME
import com.jaltabex.lxy.utils.FileDirType
import com.jaltabex.lxy.utils.ImageUtils
import com.jaltabex.lxy.utils.ShareUtils
import java.io.File
import java.net.URLDecoder
import org.json.JSONObject
import unnamed.CustomToast
import unnamed.ImageCropper
import unnamed.ExifReader

internal val shareScreenLambda1: @Composable () -> Unit = @Composable {
}

/**
 * A close icon drawn from ic_ai_close, with no content description.
 */
internal val shareScreenLambda2: @Composable () -> Unit = @Composable {
    Image(
        painter = painterResource(id = R.drawable.ic_ai_close),
        contentDescription = null,
    )
}

@Preview
@Composable
private fun PreviewShare() {
    Share_Screen(
        imgUrl = "",
        iconUrl = "",
        onBack = {})
}

/**
 * imgUrl and iconUrl are URL-decoded before loading. source only tags the show event.
 */
@Composable
fun Share_Screen(
    imgUrl: String,
    iconUrl: String,
    modifier: Modifier = Modifier,
    source: String = "default",
    onBack: () -> Unit,
) {
    ConstraintLayout(modifier = modifier.fillMaxSize()) {
        // box holds the picture area and s is the share card. The picture's bottom is linked with
        // a -15 dp margin, so the image runs 15 dp under the card's rounded top.
        val (box, s) = createRefs()

        // The painters are created here so the share actions read the same load state the image is
        // showing.
        val painterImage = rememberAsyncImagePainter(URLDecoder.decode(imgUrl))
        val painterAvatar = rememberAsyncImagePainter(URLDecoder.decode(iconUrl))
        Box(Modifier
            .fillMaxWidth()
            .constrainAs(box) {
                top.linkTo(parent.top)
                bottom.linkTo(s.top, margin = (-15).dp)
                height = Dimension.fillToConstraints
            }) {
            ConstraintLayout(modifier = Modifier.matchParentSize()) {
                val (imgView, avatar) = createRefs()

                Image(
                    painter = if (isInPreview()) painterResource(R.drawable.img_ai_error_sample04) else painterImage,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .constrainAs(imgView) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            height = Dimension.fillToConstraints
                        },
                    contentScale = ContentScale.Crop,
                )
                // The avatar sits 25 dp from the right edge and 45 dp above the picture's bottom.
                // The 2 dp padding makes room for the 2 dp white ring around the 70 dp circular
                // image, 74 dp in all.
                Image(
                    painter = if (isInPreview()) painterResource(R.drawable.img_ai_error_sample04) else painterAvatar,
                    contentDescription = null,
                    modifier = Modifier
                        .constrainAs(avatar) {
                            end.linkTo(parent.end, margin = 25.dp)
                            bottom.linkTo(parent.bottom, margin = 45.dp)
                        }
                        .border(2.dp, Color.White, CircleShape)
                        .padding(2.dp)
                        .width(70.dp)
                        .height(70.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop,
                )

            }
            TopAppBarMask()
            // A transparent app bar over the picture; its navigation icon calls onBack directly.
            TopAppBar(
                title = { },
                modifier = Modifier.fillMaxWidth(),
                navigationIcon = {
                    IconButton(
                        onClick = onBack,
                        modifier = Modifier.size(40.dp),
                        interactionSource = emptyInteractionSource
                    ) {
                        Icon(painter = painterResource(R.drawable.mtui_ic_nav_back),
                            contentDescription = "back",
                            tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent
                )
            )

        }

        val context = LocalContext.current
        // The ViewModel is looked up with the default owner. uploadIconResult is LiveData observed
        // as state.
        val vm: GenerateVM = viewModel()
        val uploadResult = vm.uploadIconResult.observeAsState()
        // A fixed crop output file in the cache directory. Each crop overwrites it, and the
        // launcher uploads from its path.
        val tempUri = Uri.fromFile(File("${context.cacheDir}/tmp.jpg"))
        // Uploads only on RESULT_OK. check throws IllegalStateException if the host is not
        // AiTmpDetailActivity.
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                tempUri.path?.let {
                    check(context is AiTmpDetailActivity)
                    vm.uploadPortrait(it)
                }
            }
        }
        // Shows a toast for each new non-empty upload message. The same message twice in a row
        // does not re-trigger, because the effect key is unchanged.
        LaunchedEffect(uploadResult.value) {
            if (!uploadResult.value.isNullOrEmpty()) CustomToast.showToast(uploadResult.value)
        }

        // The painter state is read at tap time. Each listed action does nothing until the state
        // is Success, and other action types are ignored.
        AIBottomShareCard(
            Modifier
                .fillMaxWidth()
                .constrainAs(s) {
                    bottom.linkTo(parent.bottom)
                }
                .height(200.dp)
                .background(Color.White, RoundedCornerShape(25.dp, 25.dp, 0.dp, 0.dp)),
            onAction = {
                val painterState = painterImage.state.value
                when (it) {
                    ActionType.SET_AVATAR -> {
                        // 设为头像
                        if (painterState is AsyncImagePainter.State.Success) {
                            val image = painterState.result.image
                            saveToAvatar(image.toBitmap(), context, launcher, tempUri)
                        }
                    }

                    ActionType.FORWARD -> {
                        // 转发
                        if (painterState is AsyncImagePainter.State.Success) {
                            val image = painterState.result.image.toBitmap()
                            forward(context, image)
                        }
                    }

                    ActionType.SEND_MOMENT -> {
                        // 转发到朋友圈
                        if (painterState is AsyncImagePainter.State.Success) {
                            shareToMoments(painterState.result.image.toBitmap(), context)
                        }
                    }

                    ActionType.DOWNLOAD -> {
                        if (painterState is AsyncImagePainter.State.Success) {
                            // file is Coil's disk-cache copy of the picture, looked up by
                            // diskCacheKey. The snapshot is closed right after its path becomes a
                            // File. If there is no key, cache or entry, null is passed and EXIF
                            // copying is skipped.
                            downloadImage(
                                image = painterState.result.image.toBitmap(),
                                file = painterState.result.diskCacheKey?.let {
                                    SingletonImageLoader.get(context)
                                        .diskCache
                                        ?.openSnapshot(it)
                                        ?.let { snapshot ->
                                            snapshot.data.toFile().also { snapshot.close() }
                                        }
                                },
                                context = context,
                            )
                        }
                    }

                    ActionType.WECHAT_MESSAGE -> {
                        // 分享给微信好友
                        if (painterState is AsyncImagePainter.State.Success) {
                            shareToWechatFriends(painterState.result.image.toBitmap(), context)
                        }
                    }

                    else -> {
                    }
                }
            }
        )
    }

    // Runs once when the screen enters composition and reports the show event tagged with source.
    LaunchedEffect(null) {
        appManager.monitor.event.onEvent(
            EventId.KX_AIWS_GEN_DETAIL_SHOW, EventReportType.SHOW, mapOf("source" to source)
        )
    }
}

/**
 * Reports a detail-screen click; action names the share target.
 */
private fun aiResultClickLogEvent(action: String) {
    appManager.monitor.event.onClick(EventId.KX_AIWS_GEN_DETAIL_CLICK, mapOf("action" to action))
}

/**
 * Asks for storage write permission first. Saving and the toast happen only in onGranted, but the
 * click event is logged at once whether or not permission is granted. The bitmap is copied to an
 * immutable ARGB_8888 bitmap before saving. If saving returns no path, nothing else runs.
 */
internal fun downloadImage(image: Bitmap, file: File?, context: Context) {
    check(context is AiTmpDetailActivity)
    PermissionRequest(context as FragmentActivity)
        .permission(PermissionType.WRITE_SDCARD, PermissionUsage.MEDIA_SAVE)
        .request(object : PermissionCallback() {
            override fun onGranted() {
                val img = image.copy(Bitmap.Config.ARGB_8888, false)
                val path = ImageUtils.saveImage(img, FileDirType.dcimPath) ?: return
                if (file != null) {
                    // copy the cached original's user comment into the saved image
                    runCatching {
                        // Failures while reading or writing EXIF are caught by runCatching, so the
                        // saved-path toast still shows. Only a non-empty user comment is copied.
                        val exif = ExifReader.read(context, file.path)
                        val userComment = exif?.getAttribute(ExifInterface.TAG_USER_COMMENT)
                        if (userComment != null && userComment.isNotEmpty()) {
                            ExifInterface(path!!).apply {
                                setAttribute(ExifInterface.TAG_USER_COMMENT, userComment)
                            }.saveAttributes()
                        }
                    }
                }
                CustomToast.showToast("图片已保存至${path}")
            }
        })
    aiResultClickLogEvent("download")
}

/**
 * Saves a copy. Only if a URI comes back does it start the forward-message intent, with a JSON
 * extra holding the biz tag and a scheme link whose source is msg. The click is logged inside that
 * branch.
 */
internal fun forward(context: Context, image: Bitmap) {
    val img = image.copy(Bitmap.Config.ARGB_8888, false)
    val uri = ImageUtils.saveImageUri(img)
    uri?.let {
        val info = JSONObject()
        info.put("biz", "ai_avatar")
        info.put(
            "link",
            appManager.scheme.getActionUrl(
                SCHEME.A0506, mapOf(
                    "biz" to 0,
                    "source" to "msg",
                )
            )
        )
        context.startActivity(
            appManager.intentHandler.forwardImageMessageIntent(it, info)
        )
        aiResultClickLogEvent("share_kx_contact")
    }
}

/**
 * Saves a copy, then launches the cropper with a square aspect ratio, a 1440 maximum size and uri
 * as output. The result returns to the Share_Screen launcher, which uploads it. The crop opens
 * only from AiTmpDetailActivity, but the click is logged whenever saving succeeds.
 */
internal fun saveToAvatar(
    image: Bitmap,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    uri: Uri
) {
    val img = image.copy(Bitmap.Config.ARGB_8888, false)
    val path = ImageUtils.saveImage(img) ?: return
    val imagePath = Uri.fromFile(File(path))
    if (context is AiTmpDetailActivity) {
        ImageCropper(imagePath).setOutput(uri).setMaxSize(1440).setAspectRatio(1f).createIntent(context).also {
            launcher.launch(it)
        }
    }
    aiResultClickLogEvent("avatar")
}

/**
 * Saves a copy, then fills the extras for the feed publish page: the source biz, a scheme link
 * whose source is feed, non-editable pictures, and one MediaItem pointing at the saved file. The
 * extras are wrapped through mainAddTabActivityIntent(1, 0, intent). If saving returns no path, it
 * returns before anything is logged.
 */
internal fun shareToMoments(image: Bitmap, context: Context) {
    val img = image.copy(Bitmap.Config.ARGB_8888, false)
    val path = ImageUtils.saveImage(img) ?: return

    val intent = Intent()
    intent.putExtra("key_from", 6)
    intent.putExtra("key_publish_type", 2)
    intent.putExtra("key_publish_source_biz", "ai_avatar")
    intent.putExtra(
        "key_publish_source_link",
        appManager.scheme.getActionUrl(
            SCHEME.A0506, mapOf(
                "biz" to 0,
                "source" to "feed",
            )
        ))
    intent.putExtra("key_publish_pictures_editable", false)
    val medias = ArrayList<MediaItem>()
    medias.add(MediaItem().apply { fileFullPath = path })
    intent.putExtra("key_publish_pictures", medias)

    context.startActivity(
        appManager.intentHandler.mainAddTabActivityIntent(1, 0, intent)
    )
    aiResultClickLogEvent("share_kx_feed")
}

/**
 * Passes an immutable ARGB_8888 copy to ShareUtils without saving it to disk first.
 */
internal fun shareToWechatFriends(image: Bitmap, context: Context) {
    val img = image.copy(Bitmap.Config.ARGB_8888, false)
    ShareUtils.shareBitmapToWechatFriend(context, img)
    aiResultClickLogEvent("share_wx")
}
