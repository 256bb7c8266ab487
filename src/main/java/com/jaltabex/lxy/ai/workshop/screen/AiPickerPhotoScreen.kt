/*
 * Lets the user pick one photo, mark the gender of the person in it, and then upload it as an
 * avatar whose details go back to the hosting activity. The picked path lives in local Compose
 * state, seeded from vm.photoUri. The gender choice lives in vm.livaDataIsMale. The gender row and
 * the continue button appear only once a photo is set, and the button is enabled only once a
 * gender is chosen. That button runs nextClick, which uploads, saves, may start a generation task,
 * then sets the activity result and finishes.
 */
package com.jaltabex.lxy.ai.workshop.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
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

import coil3.compose.rememberAsyncImagePainter

import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.compose.ui.KxTextButton
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.workshop.AiPickerPhotoUtil
import com.jaltabex.lxy.ai.workshop.AiWorkShopPickerPhotoVM
import com.jaltabex.lxy.ai.workshop.AiWorkshopPickerPhotoActivity
import com.jaltabex.lxy.ai.workshop.detail.AiTmpDetailActivity
import com.jaltabex.lxy.ai.workshop.ui.PickPhotoErrorDemoView
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.AiWorkShopGenTaskApiEvent
import com.jaltabex.lxy.eventbus.AiWorkShopHomeRefreshEvent
import com.jaltabex.lxy.eventbus.SharedEventBus
import com.jaltabex.lxy.mediakit.pick.MediaPickActivity
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.tk.kernel.core.getAppShared
import com.jaltabex.tk.kernel.core.getApplicationContext
import com.jaltabex.tk.kernel.jvm.CodesException

import kotlinx.coroutines.launch

import unnamed.ProcessUtils
import unnamed.CustomToast

/**
 * Draws the picker box, the gender selector and the continue button, plus an example section. Its
 * only outputs are launching the media picker, monitor events, and running nextClick on the
 * coroutine scope.
 */
@Composable
fun AiPickerPhoto_Screen(modifier: Modifier = Modifier,vm:AiWorkShopPickerPhotoVM= AiWorkShopPickerPhotoVM(),onBack:()->Unit){
    val context = LocalContext.current
    // This scope is tied to the composition, so a running nextClick is cancelled if the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered, so it survives recomposition. Only a successful picker result changes it, and
    // nothing in this file sets it back to null.
    val photoUrl = remember { mutableStateOf(vm.photoUri) }
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(), onResult = {
            result -> run {
                // A cancelled pick or missing data leaves the current photo unchanged.
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.also {
                        val pickedPhoto = it.getStringExtra("media_pick_photo_key")
                        // Only a non-empty path that ProcessUtils.isValidPath accepts replaces the
                        // photo, so an empty or rejected result keeps the earlier selection.
                        if (!pickedPhoto.isNullOrEmpty()
                            && ProcessUtils.isValidPath(pickedPhoto)){
                            photoUrl.value= pickedPhoto
                        }
                    }
                }
            }
        })
    Scaffold(topBar = { KxTopAppBar(title = "上传照片", showMore = false, onBackClick = onBack) }, containerColor = Color.White) {
            paddingValues ->
        Column(modifier = modifier
            .fillMaxSize()
            .padding(paddingValues),
            horizontalAlignment = Alignment.CenterHorizontally){
            Spacer(modifier = Modifier.height(20.dp))
            Box(
                modifier = Modifier
                    .size(220.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .border(
                        width = 1.dp,
                           brush = Brush.verticalGradient(listOf(KxColor.bgECECEC,KxColor.bgFAFAFA)),
                        shape = RoundedCornerShape(24.dp))
                    .background(brush = Brush.verticalGradient(listOf(KxColor.bgF9F9F9,Color.White)))
                    .noRippleClickable {
                        // The picker is told its select mode and caller through extras, and the
                        // picked path comes back under media_pick_photo_key in the launcher
                        // callback.
                        Intent(context, MediaPickActivity::class.java).also {
                            it.putExtra("select_mode_key", 1)
                            it.putExtra("from", "from_ai_work_shop")
                            launcher.launch(it)
                        }
                    },contentAlignment = Alignment.Center,
            ){
                // With no photo, two placeholder images are stacked in the centre of the box. Once
                // a photo exists, the cropped photo fills the box and a small icon sits in the
                // bottom-end corner.
                if (photoUrl.value == null){
                    Image(painter = painterResource(id = R.drawable.ic_ai_picker_photo_peopel), contentDescription = null)
                    Image(painter = painterResource(id = R.drawable.ic_paishe), contentDescription = null)
                }else{
                    // The path string is loaded through Coil, which decodes it asynchronously.
                    Image(painter =  rememberAsyncImagePainter(photoUrl.value),
                        contentDescription = null, modifier = Modifier.matchParentSize(), contentScale = ContentScale.Crop)
                    Image(painter = painterResource(id = R.drawable.ic_shangchuan_pic),
                        contentDescription = null, modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(8.dp))
                    // The key never changes, so the show event fires once when this branch first
                    // enters composition. Picking a different photo later does not report it
                    // again.
                    LaunchedEffect(null){
                        getAppManager().monitor.event.onEvent(EventId.KX_AIWS_UPLOAD_AVATAR2_SHOW,type = EventReportType.SHOW, mapOf("source" to vm.source))
                    }
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            Text(text = "确保面部清晰，以获得最好的效果",
                style = TextStyle(color = KxColor.tvGrey, fontSize = 13.sp, textAlign = TextAlign.Center, fontWeight = FontWeight(400), ))
            // Gender choice and the continue button are hidden until a photo is present, which is
            // what allows photoUrl.value!! further down.
            if (photoUrl.value != null){
                Spacer(modifier = Modifier.height(15.dp))
                Text(text = "照片人物性别",
                    style = TextStyle(color = KxColor.tvPrimary, fontSize = 16.sp, textAlign = TextAlign.Center, fontWeight = FontWeight(500), ))
                Spacer(modifier = Modifier.height(14.dp))
                // The state is null until the user taps a gender, so neither box is highlighted at
                // first. Example: null gives both unselected, true highlights the male box, false
                // highlights the female box.
                var isMale = vm.livaDataIsMale.observeAsState()
                Row(verticalAlignment = Alignment.Top) {
                        GenderText(isMale = true, selected = if (isMale.value==null) false else isMale.value!!,
                            onClick = {vm.livaDataIsMale.value =true})
                    Spacer(modifier = Modifier.width(20.dp))
                    GenderText(isMale = false, selected = if (isMale.value == null) false else !isMale.value!!,
                        onClick = {vm.livaDataIsMale.value =false})
                }
                Spacer(modifier = Modifier.height(38.dp))
                Row(verticalAlignment = Alignment.Top) {
                    Spacer(modifier = Modifier.width(25.dp))
                    // Enabled only once a gender is chosen, which nextClick relies on when it
                    // reads livaDataIsMale with a non-null assertion.
                    KxTextButton(modifier=Modifier
                          .height(46.dp)
                        .weight(1f)
                        , enabled = isMale.value != null, text ="继续" ,
                        onClick = {
                            getAppManager().monitor.event.onEvent(EventId.KX_AIWS_UPLOAD_AVATAR2_CLICK,
                                type = EventReportType.CLICK, mapOf("sex" to if (vm.livaDataIsMale.value==true) 0 else 1))
                            scope.launch { nextClick(context,vm,photoUrl.value!!) } })
                    Spacer(modifier = Modifier.width(25.dp))
                }
            }
            // The gap above the example section is 52dp without a photo and 50dp with one.
            Spacer(modifier = Modifier.height(if (photoUrl.value==null) 52.dp else 50.dp))
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 25.dp),
                horizontalAlignment = Alignment.Start){
                Text(text = "示例",color = KxColor.tvPrimary, fontSize = 14.sp,
                    textAlign = TextAlign.Center, fontWeight = FontWeight(400), )
                Spacer(modifier = Modifier.height(8.dp))
                PickPhotoErrorDemoView()
            }
        }
    }
}

/**
 * Preview with the default view model and a no-op back handler.
 */
@Preview
@Composable
private fun PreviewPickerScreen(){
    AiPickerPhoto_Screen(modifier = Modifier
        .fillMaxSize()
        .background(color = Color.White), onBack = {})
}

/**
 * Requires context to be an AiWorkshopPickerPhotoActivity, since it is cast directly. The steps
 * run in order: upload the picked file, save the avatar with the gender, optionally start
 * generation, then return the ids to the activity and finish it.
 */
private suspend fun nextClick(context: Context,vm:AiWorkShopPickerPhotoVM,selectUrl:String){
    val activity=context as AiWorkshopPickerPhotoActivity
    // The progress bar is shown before any network work and hidden at the end of this function.
    activity.showBaseProgressBar("头像上传中",false)
    try {
        // A null or empty URL means the upload failed. The user sees a toast and stays on this
        // screen to retry.
        val portraitUrl= AiPickerPhotoUtil.uploadAiAvatar(selectUrl)
        if (portraitUrl.isNullOrEmpty()){CustomToast.makeBottomCharSequence(getApplicationContext(getAppShared()),"头像上传失败",Toast.LENGTH_SHORT).show()
        }
        else{
            // The returned portraitId is the avatar reference passed both to generation and to the
            // result intent.
            val portraitId= AiPickerPhotoUtil.savaAvatar(portraitUrl,vm.livaDataIsMale.value!!)
            // Without a template item, generation and the detail screen are skipped, but the home
            // refresh event and the activity result still happen.
            vm.templateItemData?.also {
                val genData= AiPickerPhotoUtil.generateAiPhoto(it.id,portraitId,if (vm.livaDataIsMale.value==true) 0 else 1)
                // Other listeners are notified that a generation task was created before the
                // detail screen opens with the task id and count.
                SharedEventBus.getInstance().post(AiWorkShopGenTaskApiEvent())
                AiTmpDetailActivity.launchGenUI(context=context,tmpId=it.id,taskId=genData.taskId, iconUrl=portraitUrl, taskCount = genData.taskCount,
                    taskCreateTime=System.currentTimeMillis())
            }
            // Posted on every successful upload, whether or not generation ran.
            SharedEventBus.getInstance().post(AiWorkShopHomeRefreshEvent())
            // The caller receives the portrait id, URL and sex code (0 male, 1 otherwise) with
            // RESULT_OK, and then this activity finishes.
            val result=Intent()
            result.putExtra("extra_key_portrait_id",portraitId)
            result.putExtra("extra_key_portrait_url",portraitUrl)
            result.putExtra("extra_key_portrait_sex", if (vm.livaDataIsMale.value==true) 0 else 1)
            activity.setResult(Activity.RESULT_OK,result)
            activity.finish()
        }
    }catch (ex: CodesException){
        CustomToast.makeBottomCharSequence(getApplicationContext(getAppShared()),ex.message,Toast.LENGTH_SHORT).show()
    }
    // Runs after success or after a caught CodesException.
    activity.hideBaseProgressBar()
}

/**
 * A fixed-size 100x34dp gender chip. When selected, the border and text turn blue and the text
 * becomes weight 500. isMale only picks which label is shown, and onClick is forwarded without
 * ripple.
 */
@Composable
fun GenderText(modifier: Modifier = Modifier, isMale:Boolean=false,selected:Boolean=false, onClick:()->Unit={}){
    Box(modifier = modifier
        .width(100.dp)
        .height(34.dp)
        .clip(RoundedCornerShape(6.dp))
        .border(
            width = 1.dp,
            color = if (selected) KxColor.tvBlue else KxColor.bgE0E0E0,
            shape = RoundedCornerShape(6.dp)
        )
        .noRippleClickable { onClick.invoke() }, contentAlignment = Alignment.Center){
        Text(text = if (isMale) "男" else "女",
            color = if (selected) KxColor.tvBlue else KxColor.tvPrimary,
            fontSize = 14.sp, textAlign = TextAlign.Center, fontWeight = FontWeight(if (selected) 500 else 400), )
    }
}
