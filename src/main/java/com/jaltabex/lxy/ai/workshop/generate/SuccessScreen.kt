/*
 * Shows the generated pictures in an endlessly paging carousel, with a congratulations block, a
 * checkbox-controlled main button and share navigation. Tapping the share icon or a picture
 * navigates to AiShare with that picture's encoded URL and the icon URL. With the box checked, the
 * button loads the current picture, saves it, and opens a square cropper that writes to
 * cacheDir/tmp.jpg. GenerateVM uploads that file on RESULT_OK, and the upload message is shown as
 * a toast and then cleared. With the box unchecked, the button reopens the workshop and finishes
 * the activity.
 */
package com.jaltabex.lxy.ai.workshop.generate

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.ImageResult
import coil3.toBitmap
import com.jaltabex.compose.BackHandler
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxOutlinedButton
import com.jaltabex.compose.ui.KxTextButton
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.lxy.ai.WorkShopSource
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity
import com.jaltabex.lxy.ai.workshop.ui.PictureBannerData
import com.jaltabex.lxy.ai.workshop.ui.PictureCarrousel
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.utils.ImageUtils
import java.io.File
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CustomToast
import unnamed.ImageCropper

/**
 * A share icon drawn from ic_ai_share, with no content description.
 */
internal val successScreenLambda1: @Composable () -> Unit = @Composable {
    Icon(
        painter = painterResource(id = R.drawable.ic_ai_share),
        contentDescription = null,
    )
}

@Preview
@Composable
private fun PreviewSuccess() {
    Success_Screen(arrayOf(), rememberNavController(), iconUrl = "", onBack = {})
}

@Composable
fun Success_Screen(
    urlList: Array<String>,
    navController: NavHostController,
    modifier: Modifier = Modifier,
    iconUrl: String,
    source: String? = "default",
    onBack: () -> Unit
) {
    val scope = rememberCoroutineScope()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // The preview shows seven sample drawables. At runtime there is one banner entry for each
        // URL, so pictures.size equals urlList.size.
        val pictures =
            if (isInPreview())
                listOf(
                    R.drawable.img_ai_error_sample04,
                    R.drawable.img_ai_error_sample04,
                    R.drawable.img_ai_error_sample04,
                    R.drawable.img_ai_error_sample04,
                    R.drawable.img_ai_error_sample04,
                    R.drawable.img_ai_error_sample04,
                    R.drawable.img_ai_error_sample04,
                ).map { PictureBannerData(it) } else urlList.map { PictureBannerData(it) }

        // A page count of Int.MAX_VALUE makes paging effectively endless, and the real index is
        // page % pictures.size. Starting at size/2 means 3 pictures start at page 1.
        val pagerState = rememberPagerState(
            initialPage = pictures.size / 2,
            initialPageOffsetFraction = 0f,
            pageCount = { Int.MAX_VALUE })
        // check drives both the checkbox icon and which button is shown. clickSaveIcon also flips
        // it 500 ms after starting.
        val check = remember { mutableStateOf(true) }
        //设为头像
        val context = LocalContext.current
        val vm: GenerateVM = viewModel()
        // The same cache file the share screen uses. The crop writes here, and the launcher
        // uploads from its path.
        val uriTwo = Uri.fromFile(File("${context.cacheDir}/tmp.jpg"))

        val cropLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (it.resultCode == Activity.RESULT_OK) {
                //置为头像
                val rePath = uriTwo.path ?: return@rememberLauncherForActivityResult
                val ats = context
                check(ats is AiTmpDetailActivity)
                vm.uploadPortrait(rePath)
            }
        }
        val uploadResult by vm.uploadIconResult.observeAsState()
        val uploadResultVal = uploadResult
        // Setting the LiveData back to empty after the toast lets an identical message show again
        // later, because the effect reruns only when the value changes.
        LaunchedEffect(uploadResultVal) {
            if (!uploadResultVal.isNullOrEmpty()) {
                CustomToast.showToast(uploadResultVal)
                vm.uploadIconResult.value = ""
            }
        }

        KxTopAppBar(
            modifier = Modifier.fillMaxWidth(),
            title = "AI写真",
            onBackClick = onBack
        ) {
            // The share icon encodes the current picture's URL. With 3 pictures, page 1 000 001
            // maps to 1000001 % 3 = 2. iconUrl is passed on as received.
            navController.navigate("AiShare?imgUrl=${URLEncoder.encode(urlList[pagerState.currentPage % pictures.size])},iconUrl=$iconUrl")
        }

        PictureCarrousel(
            modifier = Modifier
                .fillMaxWidth()
                .weight(3f),
            pictures = pictures,
            state = pagerState
        ) {
            // The carousel callback passes its index straight into urlList.
            navController.navigate("AiShare?imgUrl=${URLEncoder.encode(urlList[it])},iconUrl=$iconUrl")
        }

        Column(
            modifier = Modifier.fillMaxWidth().weight(2f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.size(20.dp))
            Text(
                text = "恭喜",
                color = Color.Black,
                fontSize = 20.sp,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight(600),
                lineHeight = 24.sp
            )
            Text(
                text = "获得专属于你的数字照",
                color = Color.Black,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                fontWeight = FontWeight(400),
                lineHeight = 24.sp
            )
            Spacer(modifier = Modifier.height(30.dp))
            // When checked, the filled button sets the avatar and logs action "1". Otherwise the
            // outlined button goes back to the workshop and logs action "0".
            if (check.value)
                KxTextButton(
                    modifier = Modifier
                        .height(46.dp)
                        .fillMaxWidth(0.8f),
                    text = "设为口信头像", onClick = {
                        clickSaveIcon(scope, context, urlList, pagerState, pictures, cropLauncher, uriTwo, check)
                        aiResultClickLogEvent("1")
                    })
            else KxOutlinedButton(
                modifier = Modifier
                    .height(46.dp)
                    .fillMaxWidth(0.8f),
                text = "返回AI写真首页", onClick = {
                    (context as? AiTmpDetailActivity)?.let {
                        // Opens the workshop entry and then finishes this activity, but only when
                        // the host is AiTmpDetailActivity. The click is logged either way.
                        appManager.ai.workShop.open(WorkShopSource.Other)
                        it.finish()
                    }
                    aiResultClickLogEvent("0")
                })
            Spacer(modifier = Modifier.height(15.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Tapping the icon toggles check, which switches both the icon and the main
                // button.
                Box(
                    modifier = Modifier.clickable { check.value = !check.value },
                    contentAlignment = Alignment.TopStart
                ) {
                    Icon(
                        painter = painterResource(if (check.value) R.drawable.ic_ai_checked else R.drawable.ic_ai_unchecked),
                        contentDescription = null,
                        tint = KxColor.tvGrey,
                    )
                }
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = "将当前照片设为口信头像",
                    color = KxColor.tvGrey,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    fontWeight = FontWeight(400)
                )
            }
        }
        // The system back key calls onBack directly.
        BackHandler { onBack.invoke() }
        // Runs once when the screen enters composition and reports the result-screen show event
        // tagged with source.
        LaunchedEffect(null) {
            appManager.monitor.event
                .onEvent(EventId.KX_AIWS_GEN_RESULT_SHOW, EventReportType.SHOW, mapOf("source" to source))
        }
    }

}

/**
 * Runs in the composition's scope, so leaving the screen cancels it. It loads urlList at
 * currentPage % size through a new ImageLoader, copies the result to RGB_565 and saves it. It then
 * launches the cropper with a square aspect ratio and a 1440 maximum size, writing to uriTwo.
 */
private fun clickSaveIcon(
    scope: CoroutineScope,
    context: Context,
    urlList: Array<String>,
    pagerState: PagerState,
    pictures: List<PictureBannerData>,
    cropLauncher: ActivityResultLauncher<Intent>,
    uriTwo: Uri,
    check: MutableState<Boolean>
) = scope.launch {
    val loader = ImageLoader(context)
    val current = pagerState.currentPage % pictures.size
    val req = ImageRequest.Builder(context)
        .data(urlList[current])
        .build()
    val result = (loader.execute(req) as ImageResult)

    //save or skip
    var uri: Uri? = null
    // If the load gives no image or saving returns null, uri stays null and a load-failure toast
    // is shown instead of the cropper.
    result.image?.toBitmap()
        ?.copy(Bitmap.Config.RGB_565, false)?.let {
            val path = ImageUtils.saveImage(it) ?: return@let
            uri = Uri.fromFile(File(path))
        }
    //to crop
    if (uri == null) {
        CustomToast.showToast("图片加载失败")
    } else if (context is AiTmpDetailActivity) {
        val intent = ImageCropper(uri)
            .setOutput(uriTwo)
            .setMaxSize(1440)
            .setAspectRatio(1f)
            .createIntent(context)
        cropLauncher.launch(intent)
    }
    // After 500 ms check is toggled whether or not the crop succeeds, so after a normal tap the
    // button switches to the return-home one.
    delay(500)
    check.value = !check.value
}

/**
 * Reports result-screen clicks under KX_AIWS_GEN_RESULT_CLICK. It is file-private, so it is
 * separate from the share screen's function of the same name.
 */
private fun aiResultClickLogEvent(action: String) {
    appManager.monitor.event.onClick(EventId.KX_AIWS_GEN_RESULT_CLICK, mapOf("action" to action))
}
