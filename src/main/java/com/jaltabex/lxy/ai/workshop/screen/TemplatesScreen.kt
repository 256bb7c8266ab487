/*
 * Builds the Compose screen that lists AI workshop templates in a two-column grid, with a loading
 * layout, a toolbar, a task banner and two dialogs, all driven by the view model's LiveData. While
 * the list is shown, a polling loop reads the grid's scroll state every 50 ms to fade in the
 * toolbar background and to report each template the first time it becomes visible. When no
 * portrait URL exists yet, a guide dialog lets the user pick a template and then take a photo or
 * choose one from the album. Camera shots go through a square crop first, and the resulting image
 * path is passed to generateAi, which uploads it, starts generation, opens the detail screen and
 * posts refresh events.
 */
package com.jaltabex.lxy.ai.workshop.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentRecomposeScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.DataLoadingLayout
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.workshop.AiPickerPhotoUtil
import com.jaltabex.lxy.ai.workshop.AiWorkShopTemplatesActivity
import com.jaltabex.lxy.ai.workshop.AiWorkShopTemplatesVM
import com.jaltabex.lxy.ai.workshop.bean.TemplateItemData
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity
import com.jaltabex.lxy.ai.workshop.ui.ShowPowerUpdateDialog
import com.jaltabex.lxy.ai.workshop.ui.TaskBanner
import com.jaltabex.lxy.ai.workshop.ui.TemplateHeadView
import com.jaltabex.lxy.ai.workshop.ui.TemplateItemCard
import com.jaltabex.lxy.ai.workshop.ui.TemplatesGuideDialog
import com.jaltabex.lxy.ai.workshop.ui.TemplatesToolbar
import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.eventbus.AiWorkShopGenTaskApiEvent
import com.jaltabex.lxy.eventbus.AiWorkShopHomeRefreshEvent
import com.jaltabex.lxy.eventbus.SharedEventBus
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.permission2.PermissionCallback
import com.jaltabex.lxy.permission2.PermissionRequest
import com.jaltabex.lxy.permission2.PermissionType
import com.jaltabex.lxy.permission2.PermissionUsage
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.CodesException
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ProcessUtils
import unnamed.MediaScanner
import unnamed.CustomToast
import unnamed.DisplayUtils
import unnamed.AiIntimacyUrlProvider
import unnamed.ImageCropper

/**
 * Shows the guide dialog only while no portrait URL is known and the guide list has entries. It
 * wires three result launchers: album picks go straight to generateAi, while camera shots are
 * first sent to the crop launcher, whose result then goes to generateAi.
 */
@Composable
private fun ShowGuideDialog(vm: AiWorkShopTemplatesVM) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    val portraitUrl by vm.liveDataPortraitUrl.observeAsState()

    val templateGuideList by vm.liveDataTemplateGuideList.observeAsState()

    // Both values come from observed LiveData, so the dialog disappears by itself once a portrait
    // URL arrives or the guide list empties.
    if (portraitUrl.isNullOrEmpty() && !templateGuideList.isNullOrEmpty()) {
        var selectData by remember { mutableStateOf<TemplateItemData?>(null) }
        // The camera writes to this path, and the camera launcher reads the same path back, so
        // both must use this single value.
        val tempCachePathForCamera = appManager.fileDir.tempCachePathForCamera
        //裁剪用
        val cropLauncher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult(),
            onResult = {
                if (it.data != null && it.resultCode == Activity.RESULT_OK) {
                    // The cropped image comes back as a Uri under the "output" extra. Only its
                    // path is used, and only if ProcessUtils accepts it.
                    val result = it.data?.getParcelableExtra<Uri?>("output")
                    if (result != null && ProcessUtils.isValidPath(result.path)) {
                        val imgPath = result.path!!
                        // selectData is set by the dialog callback just before the camera or album
                        // opens. If it is still null, the result is dropped and nothing is
                        // generated.
                        if (selectData != null) {
                            scope.launch {
                                generateAi(context, imgPath, selectData!!)
                            }

                        }
                    }
                }
            }
        )

        // 选择拍照后的活动监听
        val cameraLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            onResult = {
                if (it.resultCode == Activity.RESULT_OK) {
                    // The capture result carries no image data; the photo is found at the temp
                    // path. If no file exists there, uri stays null and no crop is started.
                    val file = File(tempCachePathForCamera)
                    var uri: Uri? = null
                    if (file.exists()) uri = Uri.fromFile(file)
                    MediaScanner.scanFile(tempCachePathForCamera)

                    if (uri != null) {
                        val desFile = File(Global.appManager.fileDir.imageCropPath)
                        val desUri = Uri.fromFile(desFile)
                        // The crop writes its output to imageCropPath with a 1:1 aspect ratio and
                        // PNG output. Its result returns through cropLauncher above.
                        val cropIntent = ImageCropper(uri).setOutput(desUri).setOutputPng(true).setMaxSize(0).setAspectRatio(1f).createIntent(context)
                        cropLauncher.launch(cropIntent!!)

                    }
                }
            }
        )

        val albumLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            onResult = {
                if (it.data != null && it.resultCode == Activity.RESULT_OK) {
                    val data = it.data
                    // The media picker returns the chosen file path as a string under this key,
                    // not as a Uri.
                    val mediaPath = data?.getStringExtra("media_pick_photo_key")
                    if (ProcessUtils.isValidPath(mediaPath) && selectData != null) {
                        scope.launch {
                            generateAi(context, mediaPath!!, selectData!!)
                        }
                    }
                }
            }
        )

        // The list is non-null here because the enclosing check required a non-empty list. The
        // photo and album callbacks store the tapped template before opening the picker, so the
        // result handlers can read it.
        TemplatesGuideDialog(vm, templateGuideList!!,
            onTakePhotoClick = {
                selectData = it
                takePhoto(context, tempCachePathForCamera, cameraLauncher)
                appManager.monitor.event.onEvent(
                    EventId.KX_AIWS_INDEX_INIT_CAMERA_BTN,
                    EventReportType.CLICK
                )
            }, onAlbumClick = {
                selectData = it
                openAlbum(albumLauncher, context)
                appManager.monitor.event.onEvent(
                    EventId.KX_AIWS_INDEX_INIT_ALBUM_BTN,
                    EventReportType.CLICK
                )
            }, onCloseButtonClick = {
                appManager.monitor.event.onEvent(
                    EventId.KX_AIWS_INDEX_INIT_CLOSED,
                    EventReportType.CLICK
                )
                if (context is Activity) context.finish()
            }, onLicenceClick = {
                appManager.webview.apply {
                    // The usage-terms page opens through the browser intent built by
                    // appManager.webview.
                    val url = AiIntimacyUrlProvider.getAiUsageUrl()
                    context.startActivity(getBrowserIntent(url))
                }
            })
        // A constant key makes this show event fire once each time the dialog enters composition,
        // not on every recomposition.
        LaunchedEffect(key1 = null, block = {
            appManager.monitor.event.onEvent(
                EventId.KX_AIWS_INDEX_INIT_SHOW,
                EventReportType.SHOW,
                data = mapOf("source" to vm.source, "type" to 2)
            )
        })
    }
}

/**
 * Shows the upgrade dialog while the LiveData holds a value. Both dismissing and pressing the
 * action post null, which hides the dialog on the next emission.
 */
@Composable
private fun ShowPowerUpdateDialog(vm: AiWorkShopTemplatesVM) {
    val date = vm.liveDataPowerUpdateDialog.observeAsState().value
    date?.run {
        ShowPowerUpdateDialog(
            powerCount = power,
            contentText = description ?: "",
            actionText = buttonText ?: "",
            onDismissRequest = { vm.liveDataPowerUpdateDialog.postValue(null) },
            onActionButtonClick = {
                vm.liveDataPowerUpdateDialog.postValue(null)
            }
        )
    }
}

@Composable
private fun TemplatesListView(
    state: LazyGridState,
    vm: AiWorkShopTemplatesVM
) {
    val data = vm.liveDataTemplateList.observeAsState().value
    if (!data.isNullOrEmpty()) {
        LazyVerticalGrid(
            modifier = Modifier.fillMaxSize(),
            state = state,
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            columns = GridCells.Fixed(2)
        ) {
            //头部提示图
            item(span = { GridItemSpan(maxLineSpan) }) {
                TemplateHeadView(vm)
            }

            items(count = data.size,
                key = { index -> data[index].id + data[index].status + data[index].usedCountInfo + index },
                contentType = { index -> data[index] },
                itemContent = { index ->
                    TemplateItemCard(
                        vm,
                        data[index],
                        index == 0 || index == 1,
                        if (index % 2 == 0) 10f else 3.5f,
                        if (index % 2 == 0) 3.5f else 10f
                    )
                }
            )
            item(span = { GridItemSpan(maxLineSpan) }) { TemplatesCopyright() }
        }
        currentRecomposeScope.invalidate()
    }

}

@Composable
fun Templates_Screen(vm: AiWorkShopTemplatesVM, backClick: () -> Unit) {
    val context = LocalContext.current
    // The polling loop keeps the set from the composition in which it started, so each template id
    // is reported at most once while that loop runs.
    val showList = mutableSetOf<String>()

    val toolBarBgColor: MutableState<Color> = remember { mutableStateOf(Color.Transparent) }

    val loadingState = vm.liveDataLoading.observeAsState()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painterResource(id = R.drawable.bg_ai_template_header),
                contentDescription = "bg_header",
                Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            Box(modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(Color(0xFFFCFEFF), Color(0xFFF2F5F9))
                    )
                ))
        }

        // While loading is true only the loading layout shows. The agreement check, the polling
        // loop and the list enter composition only once it turns false.
        if (loadingState.value!!) {
            DataLoadingLayout(modifier = Modifier.fillMaxSize())
        } else {
            // Runs once each time the non-loading branch enters composition.
            LaunchedEffect(null) {
                vm.initAiAgreementCheck(context)

            }

            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                val lazyGridState = rememberLazyGridState()
                LaunchedEffect(null) {
                    // The loop stops when the context is not an Activity or is finishing. It is
                    // also cancelled when this branch leaves composition, because delay is a
                    // suspension point.
                    while (true) {
                        if (context is Activity && !context.isFinishing) {
                            if (lazyGridState.firstVisibleItemIndex == 0) {
                                val offsetDP = DisplayUtils.px2dp(
                                    appShared.getApplicationContext(),
                                    lazyGridState.firstVisibleItemScrollOffset
                                )
                                // Alpha grows with the header scroll offset over 220 dp. Below 0.8
                                // (176 dp) the toolbar stays transparent, so it appears abruptly
                                // at 80% opacity. For example, 200 dp gives about 0.91.
                                val alpha = offsetDP / 220.0f
                                if (alpha > 0.8f) {
                                    toolBarBgColor.value =
                                        KxColor.bgF2F5F9.copy(alpha = alpha.coerceIn(0f, 1f))
                                } else {
                                    toolBarBgColor.value = Color.Transparent
                                }
                            } else {
                                // Once the header row has scrolled out of view, the toolbar
                                // background is fully opaque.
                                toolBarBgColor.value = KxColor.bgF2F5F9
                            }

                            //曝光update
                            for (item in lazyGridState.layoutInfo.visibleItemsInfo) {
                                if (item.contentType !is TemplateItemData) continue
                                val data = item.contentType as TemplateItemData
                                if (!showList.contains(data.id)) {
                                    showList.add(data.id)
                                    // The reported position subtracts 1 because the header
                                    // occupies grid index 0. The first template, at grid index 1,
                                    // is reported as 0.
                                    appManager.monitor.event.onEvent(
                                        EventId.KX_AIWS_MODEL_LISTITEM_SHOW,
                                        EventReportType.SHOW,
                                        data = mapOf(
                                            "id" to data.id,
                                            "postion" to item.index - 1,
                                            "status" to data.status
                                        )
                                    )
                                }
                            }

                            // Polls every 50 ms instead of reacting to scroll state changes.
                            delay(50)
                        } else {
                            break
                        }
                    }
                }
                //列表
                TemplatesListView(lazyGridState, vm)
            }
        }

        // Drawn after the list inside the Box, so it stays on top of the grid and uses the
        // background colour the loop computes.
        TemplatesToolbar(
            vm,
            Color.Black,
            toolBarBgColor.value,
            Color.White,
            Color(0xFF666666),
            backClick,
        )
        //当前的AI任务
        TaskBanner(vm)
    }

    //权益不足 升级对话框
    ShowPowerUpdateDialog(vm)

    //初始化 引导对话框
    if (loadingState.value == false) {
        // The guide is composed outside the Box and only after loading has finished, so it never
        // appears over the loading layout.
        ShowGuideDialog(vm)

    }

}


@Preview
@Composable
private fun PreviewTemplates() {
    // Builds a fresh view model for the preview, with an empty back action.
    Templates_Screen(AiWorkShopTemplatesVM()) {}
}

@Preview
@Composable
private fun PreviewHeader() {
}

/**
 * Must be called with an AiWorkShopTemplatesActivity context, because it casts to that type for
 * the progress bar. It uploads the image, and only when the returned path is not empty does it
 * save the avatar, request generation, open the detail screen and post refresh events. Every
 * outcome ends by hiding the progress bar.
 */
private suspend fun generateAi(
    context: Context,
    portraitPath: String,
    currentItemData: TemplateItemData
) {
    (context as AiWorkShopTemplatesActivity).showBaseProgressBar("头像上传中", false)
    try {
        val ossPath = AiPickerPhotoUtil.uploadAiAvatar(portraitPath)
        //上传后检测结果
        if (ossPath.isEmpty()) {
            // An empty upload path is treated as failure: a toast is shown and nothing is
            // generated.
            CustomToast.makeBottomCharSequence(appShared.getApplicationContext(),  "头像上传失败", Toast.LENGTH_SHORT).show()
        } else {
            val mediaPath = AiPickerPhotoUtil.savaAvatar(ossPath, null)
            // The generation response supplies the task id and task count that the detail screen
            // needs.
            val resp = AiPickerPhotoUtil.generateAiPhoto(currentItemData.id, mediaPath, -1)
            // One event is posted before the detail screen opens, and a home refresh event is
            // posted after it.
            SharedEventBus.getInstance().post(AiWorkShopGenTaskApiEvent())
            AiTmpDetailActivity.launchGenUI(
                context,
                currentItemData.id,
                resp.taskId,
                ossPath,
                resp.taskCount,
                System.currentTimeMillis()
            )

            SharedEventBus.getInstance().post(AiWorkShopHomeRefreshEvent())
        }
    } catch (e: CodesException) {
        // The message is shown and the progress bar is still hidden in finally.
        CustomToast.makeBottomCharSequence(appShared.getApplicationContext(),  e.message, Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        // Rethrowing lets coroutine cancellation propagate; otherwise this broad catch would
        // swallow it and show a toast.
        if (e is CancellationException) throw e
        CustomToast.makeBottomCharSequence(appShared.getApplicationContext(),  e.message, Toast.LENGTH_SHORT).show()
    } finally {
        (context as AiWorkShopTemplatesActivity).hideBaseProgressBar()
    }

}

/**
 * Opens the in-app media picker. Its result, a file path, comes back through the album launcher in
 * ShowGuideDialog.
 */
private fun openAlbum(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context
) {
    val intent = Intent(context, MediaPickActivity::class.java)
    intent.putExtra("select_mode_key", 1)
    intent.putExtra("from", "from_ai_work_shop")
    launcher.launch(intent)
}

/**
 * The context must be a FragmentActivity for the permission request. The camera is only launched
 * from onGranted, so without the camera permission nothing opens.
 */
private fun takePhoto(
    context: Context,
    currentPhotoPath: String,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val activity = context as FragmentActivity
    val permissionRequest = PermissionRequest(activity)
    permissionRequest
        .permission(PermissionType.CAMERA, PermissionUsage.MEDIA_PICK_CAMERA)
        .request(object : PermissionCallback() {
            override fun onGranted() {
                try {
                    appManager.fileDir.mkdirSdcardStoragePath()
                    val dir = File(appManager.fileDir.storageCameraPath)
                    if (!dir.exists()) {
                        // If the camera directory cannot be created, the function returns silently
                        // without a toast or a camera launch.
                        val result = dir.mkdir()
                        if (!result) return
                    }
                    // The FileProvider URI, together with the read and write grant flags below,
                    // gives the external camera app access to write the photo at currentPhotoPath.
                    val imgUri = FileProvider.getUriForFile(
                        context, "com.valnora.mobile.webplatform.file.provider",
                        File(currentPhotoPath)
                    )
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri)
                    // Several generic extras ask for the front camera, because camera apps read
                    // different keys. The manufacturer checks below add vendor-specific extras
                    // with the same aim.
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1) // 调用前置摄像头
                    intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                    intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                    val lower: String = Build.MANUFACTURER.lowercase(Locale.getDefault())
                    intent.putExtra("com.google.assistant.extra.USE_FRONT_CAMERA", true)
                    if (lower.contains("honor")) {
                        intent.putExtra("default_camera", "1")
                        intent.putExtra("default_mode", "com.hihonor.camera2.mode.photo.PhotoMode")
                    } else if (lower.contains("huawei")) {
                        intent.putExtra("default_camera", "1")
                        intent.putExtra("default_mode", "com.huawei.camera2.mode.photo.PhotoMode")
                    } else if (lower.contains("samsung")) {
                        intent.putExtra("camerafacing", "front")
                        intent.putExtra("previous_mode", "Selfie")
                    }
                    // Any failure while building or launching the intent is caught here and shown
                    // to the user as a camera-open failure toast.
                    launcher.launch(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    CustomToast.makeBottomCharSequence(appShared.getApplicationContext(),  "相机打开失败", Toast.LENGTH_SHORT).show()
                }
            }
        })
}
