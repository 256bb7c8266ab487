/*
 * Shows a user's avatar at full width in a Compose screen, with a menu to replace it, save it to
 * the gallery or open the dress-up mall, and uploads a newly picked image. The activity reads the
 * avatar URL and launch source from its intent and turns the source into a scene config. It passes
 * both to AvatarPreviewScreen. Choosing "change" starts MediaPickActivity for a result. The picked
 * path then goes either through StrollAvatarUploadUseCase, which returns the new URL as this
 * activity's result, or through HeadImageUploader, whose callbacks hide the progress bar and show
 * a toast. A click timestamp kept in SPUtil decides whether the dress-up item shows a red dot.
 */
package com.jaltabex.main.maintab.mine

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.jaltabex.lxy.stroll.profile.edit.StrollAvatarUploadUseCase
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.toBitmap
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.ui.KxTopCenterAppBar
import com.jaltabex.lxy.contacts.personal.dressup.DressUpActivity
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.stroll.profile.edit.StrollAvatarUploadException
import com.jaltabex.lxy.utils.FileDirType
import com.jaltabex.lxy.utils.ImageUtils
import com.jaltabex.tk.kernel.core.appShared
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.CustomToast
import unnamed.HeadImageUploader
import unnamed.JsonErrorParser
import unnamed.Logger2
import unnamed.NetworkUtil2
import unnamed.ProcessUtils
import jaltabex.lxy.volley.dao.DaoException

class AvatarPreviewActivity : BaseActionBarActivity() {
    
    companion object {
        const val INTENT_KEY_AVATAR_URL = "intent_key_avatar_url"
        /**
         * The Stroll upload helper below writes its result under the same string as a literal
         * rather than through this constant, so the two must stay identical.
         */
        const val RESULT_KEY_UPDATED_AVATAR_URL = "result_key_updated_avatar_url"
        const val INTENT_KEY_SOURCE = "intent_key_source"
    }

    /**
     * This is internal rather than private because extension functions declared outside the class,
     * such as resolveStrollPickImageData, cannot reach private members.
     */
    internal val strollAvatarUploadUseCase = StrollAvatarUploadUseCase()

    private val pageId = 1006
    
    override fun getPageId(): Int {
        return pageId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            val avatarUrl = intent.getStringExtra(INTENT_KEY_AVATAR_URL)
            val source = intent.getStringExtra(INTENT_KEY_SOURCE)
            // A null source, or any value other than the Stroll one, yields the default config
            // with the mall shown and the HeadImageUploader path.
            val sceneConfig = AvatarPreviewSceneConfigResolver.resolve(source)
            
            // With a missing or empty URL nothing is composed and the screen backs out, instead of
            // showing an image that cannot load.
            if (avatarUrl.isNullOrEmpty()) {
                // 参数缺失，关闭页面
                onBackPressed()
                return@setContent
            }
            
            AvatarPreviewScreen(
                avatarUrl = avatarUrl,
                config = sceneConfig,
                onBack = {
                    onBackPressed()
                }
            )
        }
    }
}

/**
 * 处理图片选择后的数据
 * @param headerUrl 选择的图片URL
 */
private fun AvatarPreviewActivity.resolvePickImageData(headerUrl: String) {
    // A path rejected by ProcessUtils.isValidPath is dropped silently, with no progress bar and no
    // toast.
    if (!ProcessUtils.isValidPath(headerUrl)) {
        return
    }
    // The first lambda receives the raw response string that handleUploadPortraitSuccess parses.
    // The second covers request failures. Both hide the progress bar that is shown just below.
    val headImageUpload = HeadImageUploader(
        { response -> handleUploadPortraitSuccess(response) },
        { error -> handleUploadPortraitError() },
        headerUrl,
        false
    )
    showBaseProgressBar(getString(R.string.settings_uploading), false)
    runCatching {
        headImageUpload.upload()
    }.onFailure {
        // Only DaoException and JSONException produce a failure toast. Any other throwable just
        // hides the bar and prints its stack trace.
        if (it is DaoException || it is JSONException) {
            CustomToast.makeBottomText(appShared.application, R.string.settings_unable_upload, Toast.LENGTH_SHORT).show()
        }
        hideBaseProgressBar()
        it.printStackTrace()
    }
}

/**
 * 通过 Stroll 上传头像，成功后回传新的头像地址
 * @param headerUrl 选择的图片URL
 * @param onSuccess 上传成功回调，参数为新的头像地址
 */
private fun AvatarPreviewActivity.resolveStrollPickImageData(headerUrl: String, onSuccess: (String) -> Unit) {
    if (!ProcessUtils.isValidPath(headerUrl)) {
        return
    }
    showBaseProgressBar(getString(R.string.settings_uploading), false)
    // The coroutine runs in lifecycleScope, so it is tied to this activity's lifecycle.
    lifecycleScope.launch {
        val result = strollAvatarUploadUseCase.uploadAvatar(headerUrl)
        // The bar is hidden before branching, so both outcomes clear it.
        hideBaseProgressBar()
        result.onSuccess { updatedAvatarUrl ->
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("result_key_updated_avatar_url", updatedAvatarUrl)
            })
            CustomToast.makeBottomText(appShared.application, R.string.settings_able_upload, Toast.LENGTH_SHORT).show()
            // The callback runs after setResult, so a caller that finishes the activity here
            // already has the result set.
            onSuccess(updatedAvatarUrl)
        }.onFailure {
            // The labelled this is needed because inside launch the receiver is the
            // CoroutineScope, not the activity.
            val activity = this@resolveStrollPickImageData
            when (it) {
                is StrollAvatarUploadException.FileMissing -> {
                    CustomToast.makeBottomCharSequence(activity, "文件不存在", Toast.LENGTH_SHORT).show()
                }
                is StrollAvatarUploadException.UploadFailed -> {
                    // The wrapped cause's message is preferred because it describes the underlying
                    // failure. The exception's own message is the fallback.
                    val cause = it.cause
                    val detail = cause?.message ?: it.message
                    CustomToast.makeBottomCharSequence(activity, "上传头像失败: $detail", Toast.LENGTH_SHORT).show()
                }
                is StrollAvatarUploadException.ProfileUpdateFailed -> {
                    val cause = it.cause
                    val detail = cause?.message ?: it.message
                    CustomToast.makeBottomCharSequence(activity, "头像更新失败: $detail", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    CustomToast.makeBottomCharSequence(activity, "头像更新失败: ${it.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/**
 * 处理头像上传成功响应
 * @param response 响应结果
 */
private fun AvatarPreviewActivity.handleUploadPortraitSuccess(response: String) {
    // The bar is hidden first because this callback fires whether the server accepted the image or
    // not.
    hideBaseProgressBar()
    try {
        val jsonRes = JSONObject(response)
        // A missing or non-integer resultCode throws JSONException, which the catch below turns
        // into the generic failure toast.
        val resultCode = jsonRes.getInt("resultCode")
        // Code 0 is treated as success: it triggers appManager's main-process sync and a success
        // toast. Any other code is handed to JsonErrorParser and shown in a failure dialog.
        if (resultCode == 0) {
            val body = jsonRes.toString()
            Logger2.debug("测试", body)
            appManager.sync.syncOnMainProcess(false)
            CustomToast.makeBottomText(appShared.application, R.string.settings_able_upload, Toast.LENGTH_SHORT).show()
        } else {
            val error = JsonErrorParser.parse(jsonRes)
            showRequestFailDialog(error, getString(R.string.settings_unable_upload))
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        CustomToast.makeBottomText(appShared.application, R.string.settings_unable_upload, Toast.LENGTH_SHORT).show()
    }
}

/**
 * 处理头像上传失败
 */
private fun AvatarPreviewActivity.handleUploadPortraitError() {
    hideBaseProgressBar()
    // With a network connection the user gets the generic short failure toast. Without one, they
    // get the longer network-unavailable toast instead.
    if (NetworkUtil2.isNetworkAvailable(this)) {
        CustomToast.makeBottomText(appShared.application, R.string.settings_unable_upload, Toast.LENGTH_SHORT).show()
    } else {
        CustomToast.makeBottomText(this, R.string.net_status_unavailable, Toast.LENGTH_LONG).show()
    }
}

@Preview
@Composable
private fun PreviewAvatarPreviewScreen() {
    // The empty URL is never loaded, because isInPreview makes the screen use a bundled drawable.
    AvatarPreviewScreen("", AvatarPreviewSceneConfig())
}

/**
 * Every parameter has a default, so the row can be previewed on its own.
 */
@Preview
@Composable
private fun ContentItem(
    title: String = "保存头像",
    @DrawableRes iconRes: Int = com.jaltabex.lxy.main.R.drawable.ic_huantx,
    redDot: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The whole 60dp row is clickable, with no ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 5.dp)
            .height(60.dp)
            .noRippleClickable { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            fontSize = 14.sp,
            color = Color.White,
            fontWeight = FontWeight.W400,
            lineHeight = 24.sp,
        )
        Spacer(modifier = Modifier.width(8.dp))
        if (redDot) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(7.dp)
                    .background(colorResource(com.jaltabex.lxy.uikit.R.color.new_ui_color_F6))
            )
        }
        // The weighted spacer takes the leftover width, which pushes the icon to the right edge.
        Spacer(modifier = Modifier.weight(1f))
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null
        )
    }
}

@Composable
private fun AvatarPreviewScreen(
    avatarUrl: String,
    config: AvatarPreviewSceneConfig,
    onBack: () -> Unit = {},
) {
    // The state starts from the passed URL. It becomes the picked local path for instant display,
    // then the uploaded URL after a Stroll success, and the image painter reloads each time.
    val avatarState = remember { mutableStateOf(avatarUrl) }
    // The red dot shows when the stored click time is more than 7*24*3600*1000 = 604,800,000 ms
    // away from now. With the default 0 (never clicked), the gap is the current epoch millis, so
    // the dot shows. Because abs is used, a stored time more than a week ahead also shows it.
    val showRedDot = remember {
        mutableStateOf(
            abs(
                SPUtil.getLong(
                    SPUtil.SCENE.MYTAB,
                    "key_avatar_preview_dress_up_click_time_millis",
                    0
                ) - System.currentTimeMillis()
            ) > 7 * 24 * 3600 * 1000L
        )
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF050505)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        KxTopCenterAppBar(
            onBackClick = onBack
        )
        val painter = if (isInPreview()) {
            painterResource(com.jaltabex.lxy.story.R.drawable.img_pictures_tmp)
        } else {
            rememberAsyncImagePainter(avatarState.value)
        }
        Spacer(modifier = Modifier.height(30.dp))
        Image(
            painter = painter,
            contentDescription = "头像预览",
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.height(30.dp))
        val context = LocalContext.current
        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.data != null && result.resultCode == Activity.RESULT_OK) {
                // If LocalContext is not this activity, the result is ignored silently.
                val activity = context as? AvatarPreviewActivity ?: return@rememberLauncherForActivityResult
                val data = result.data ?: return@rememberLauncherForActivityResult
                val photoUrl = data.getStringExtra("media_pick_photo_key") ?: return@rememberLauncherForActivityResult
                avatarState.value = photoUrl
                // On the Stroll path the screen closes only from the success callback, so a
                // failure keeps it open with the picked image. On the other path the upload starts
                // and the screen backs out at once, while the uploader callbacks still run against
                // this activity.
                if (config.useStrollAvatarUpload) {
                    activity.resolveStrollPickImageData(photoUrl) { updatedUrl ->
                        avatarState.value = updatedUrl
                        activity.onBackPressed()
                    }
                } else {
                    activity.resolvePickImageData(photoUrl)
                    activity.onBackPressed()
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .background(Color(0xFF181818), RoundedCornerShape(10.dp))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The list is rebuilt on each recomposition, so setting showRedDot to false drops the
            // dot from the mall item.
            val items = resolveAvatarPreviewMenuItems(
                sceneConfig = config,
                showDressUpRedDot = showRedDot.value
            )
            items.forEach { item ->
                ContentItem(item.title, item.iconRes, item.redDot) {
                    when (item.type) {
                        AvatarPreviewMenuItemType.CHANGE_AVATAR -> {
                            val intent = Intent(context, MediaPickActivity::class.java).apply {
                                putExtra("select_mode_key", 1)
                                putExtra("from", "from_person_info")
                            }
                            launcher.launch(intent)
                            appManager.monitor.event.onClick(EventId.KX_MYSELF_AVATAR_CHANGE)
                        }
                        AvatarPreviewMenuItemType.SAVE_AVATAR -> {
                            // Saving works only after Coil has finished loading. In preview, while
                            // loading, or after an error, nothing is saved, but the click is still
                            // logged.
                            if (painter is AsyncImagePainter) {
                                val state = painter.state.value
                                if (state is AsyncImagePainter.State.Success) {
                                    downloadImage(state.result.image.toBitmap(), context)
                                }
                            }
                            appManager.monitor.event.onClick(EventId.KX_MYSELF_AVATAR_SAVE)
                        }
                        AvatarPreviewMenuItemType.DRESS_UP_MALL -> {
                            if (context is Activity) {
                                // The launch source is forwarded to DressUpActivity, with
                                // "default" used when the intent has none.
                                val source = context.intent.getStringExtra("intent_key_source") ?: "default"
                                DressUpActivity.launch(
                                    context,
                                    source
                                )
                            }
                            // Storing the click time keeps the dot hidden for the next seven days.
                            // The line below hides it right away for this screen.
                            SPUtil.saveValue(
                                SPUtil.SCENE.MYTAB,
                                "key_avatar_preview_dress_up_click_time_millis",
                                System.currentTimeMillis()
                            )
                            showRedDot.value = false
                            appManager.monitor.event.onClick(EventId.KX_MYSELF_AVATAR_PENDANT)
                        }
                    }
                }
            }
        }
    }
}

private fun downloadImage(bitmap: Bitmap, context: Context) {
    // The check throws IllegalStateException for any context other than AvatarPreviewActivity. The
    // permission request is built from that activity.
    check(context is AvatarPreviewActivity)
    PermissionRequest(context)
        .permission(PermissionType.WRITE_SDCARD, PermissionUsage.MEDIA_SAVE)
        .request(object : PermissionCallback() {
            override fun onGranted() {
                val imageBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
                // A null path ends the save with no toast. A non-null path is shown to the user.
                val path = ImageUtils.saveImage(imageBitmap!!, FileDirType.dcimPath) ?: return
                CustomToast.showToast("图片已保存至${path}")
            }
        }
        )
}
