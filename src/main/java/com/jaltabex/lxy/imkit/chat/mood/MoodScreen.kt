/*
 * Shows a full-screen Compose editor for one mood: a text field, a row of emotion choices, a "sync
 * to feed" toggle and a publish or save button, all drawn over a mood-coloured background inside
 * one ConstraintLayout. Each edit is sent to MoodEditVM.updateState as a copied state object and
 * read back from uiMoodStateFlow, so what is shown follows the view model's state. A local
 * emotions list mirrors the chosen emotion for the picker, and saveMood reads its checked flags to
 * find the selection. Saving runs from saveMood to submitMoodToServer, and each navigateBack
 * emission from the view model calls onBack.
 */
package com.jaltabex.lxy.imkit.chat.mood

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest

import com.jaltabex.compose.BackHandler
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.ui.KxCommonDialog
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.MoodItemData
import com.jaltabex.lxy.uikit.widget.getEmotionList
import com.jaltabex.tk.kernel.core.appShared

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.CustomToast

/**
 * Edit screen for one mood. originMood is the state the screen opened with; it is compared with
 * the live state to decide whether the save button is enabled and whether leaving asks for
 * confirmation. onBack is called to leave, either directly or when the view model emits
 * navigateBack.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoodScreen(originMood: MoodEditActivity.ShareMoodData?, onBack: () -> Unit = {}){
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester  =  remember { FocusRequester() }
    ConstraintLayout(modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)) {

        // The view model comes from the hosting owner, so it survives recompositions and keeps the
        // edited state while the screen is shown.
        val viewModel =
            viewModel<MoodEditVM>()
        // Collected as Compose state, so each updateState call recomposes the screen with the new
        // values.
        val moodState = viewModel.uiMoodStateFlow.collectAsState()
        // bg is the reference the top bar is constrained with; the others anchor the input, its
        // hint, the emotion row, the visibility notice and the bottom save row.
        val (bg, txtInput, txtHint, btnEmotion, btnPostToVitality, btnSave) = createRefs()
        //背景
        FloatingCircleBackground(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.92f)
                .clip(RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp)),
            mood = moodState.value.emoCode, animated = false, trigger = true
        )
        // Dims the coloured background with a 10% black layer of the same size and corner shape,
        // so the white text stays readable.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.92f)
                .clip(RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp))
                .background(Color.Black.copy(0.1f))
        )

        // Keyed on the view model, this collector runs for the life of the screen and calls onBack
        // for each navigateBack emission.
        LaunchedEffect(viewModel) {
            viewModel.navigateBack.collect{
                onBack()
            }
        }

        // Runs once on first composition: it focuses the text field and opens the keyboard so the
        // user can type straight away.
        LaunchedEffect(key1 = Unit) {
            focusRequester.requestFocus()
            keyboardController?.show()
        }

        // Whether the bottom sheet of common moods is open.
        val moreDialog = remember {
            mutableStateOf(false)
        }

        // Whether the discard-changes dialog is shown; both the top-bar arrow and the system back
        // handler set it.
        val backDiaShow = remember {
            mutableStateOf(false)
        }

        TopAppBar(
            title = {},
            modifier = Modifier.constrainAs(bg) {
                top.linkTo(parent.top)
            },
            navigationIcon = {
                IconButton(onClick = {
                    if (originMood != moodState.value) {
                        // Here any difference from originMood, including postToCircle, moodId or
                        // expiry, counts as an edit and asks before leaving.
                        backDiaShow.value = true
                    } else {
                        onBack()
                    }
                }) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                }
            },
            actions = {
                IconButton(onClick = { moreDialog.value = true }) {
                    Icon(Icons.Filled.MoreVert, contentDescription = null, tint = Color.White)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = Color.Transparent)
        )

        // Bottom margin that lifts the save row above the keyboard; it keeps its last value while
        // the keyboard is hidden.
        val spaceHeight = remember {
            mutableStateOf(0.dp)
        }
        // Keyboard height in pixels from the view model, 0 until it reports one.
        val keyboardH = viewModel.liveKeyboardHeight.observeAsState(0)
        // The IME counts as open whenever its inset has a bottom padding above zero; this flag
        // drives the layout switches below.
        val isImeVisible = WindowInsets.ime.asPaddingValues().calculateBottomPadding() > 0.dp
        val density = LocalDensity.current
        // Re-runs each time the keyboard opens or closes, but only updates the margin on opening.
        // Example: 840 px at density 3.0 gives 280.dp, plus 10.dp makes 290.dp.
        LaunchedEffect(isImeVisible) {
            if(isImeVisible){
                spaceHeight.value = with(density) {
                    keyboardH.value.toDp() + 10.dp
                }
            }
        }
        // The field value is rebuilt from view-model state on every recomposition, with the
        // selection collapsed at the end of the text. A change is kept only while the new text is
        // shorter than 125 characters; a longer result, such as a paste that makes 130, is dropped
        // whole and the old text stays.
        BasicTextField(
            value = TextFieldValue(moodState.value.emoText, TextRange(moodState.value.emoText.length)),
            onValueChange = {
                viewModel.updateState(moodState.value.copy(emoText = if (it.text.length < 125) it.text else moodState.value.emoText))
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .focusRequester(focusRequester)
                .constrainAs(txtInput) {
                    // Stretched between the top bar and the emotion row, so the field's height
                    // follows where the emotion row sits.
                    top.linkTo(bg.bottom, 16.dp)
                    bottom.linkTo(btnEmotion.top, 30.dp)
                },
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight(500),
                lineHeight = 28.sp
            ),
            maxLines = 2,
            cursorBrush = SolidColor(Color.White)
        )
        // The hint shares the field's top anchor and padding so it sits where typing starts; it
        // also shows for text made only of spaces.
        if(moodState.value.emoText.isBlank() || moodState.value.emoText.length == 0){
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp)
                    .constrainAs(txtHint) {
                        top.linkTo(bg.bottom, 16.dp)
                    },
                text = "输入心情，开心或疲惫...",
                color = Color(0xFFFFFFFF).copy(0.6f),
                fontSize = 18.sp,
                fontWeight = FontWeight(500),
                lineHeight = 28.sp
            )
        }
        //点击情绪
        val emotions = remember {
            // Built once for the screen's life. Each item is checked when its code matches the
            // current code, trimmed, with an empty code treated as "mood". Items are changed in
            // place here; later updates replace them with copies.
            val emotionsData = getEmotionList()
            emotionsData.forEach {
                it.checked =
                    it.emotionCode == moodState.value.emoCode.trim().ifEmpty { "mood" }
            }
            mutableStateOf(emotionsData)
        }
        val listState = rememberLazyListState()

        // The emotion row moves with the keyboard: it sits 247.dp above the bottom when the
        // keyboard is closed and directly above the save row when it is open.
        FeelingRow(
            modifier = Modifier.constrainAs(btnEmotion) {
                if(!isImeVisible){
                    bottom.linkTo(parent.bottom, 247.dp)
                } else {
                    bottom.linkTo(btnSave.top)
                }
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            rowState = listState,
            feelings = emotions.value
        ) {
            // Tapping an emotion checks only that item and unchecks the rest. The tapped item also
            // replaces the mood text with its own label, so text typed before switching emotions
            // is replaced.
            emotions.value = emotions.value.map { itemData ->
                when (itemData.emotionCode == it.emotionCode) {
                    true -> {
                        viewModel.updateState(
                            moodState.value.copy(
                                emoCode = it.emotionCode,
                                emoText = it.emotion
                            )
                        )
                        itemData.copy(checked = true)
                    }
                    false -> {
                        itemData.copy(checked = false)
                    }
                }
            }
        }

        // Remaining visible time, formatted by the view model from the mood's expiry timestamp; it
        // is recomputed whenever the screen recomposes.
        val localDate =
            viewModel.remainTimeStr(moodState.value.expiredTimestamp)
        val visibleText = buildString {
            if(moodState.value.moodId > 0){
                append("")
            }
            // Reads as "the mood is visible within <time>".
            append("心情会在").append(localDate).append("内可见")
        }

        //心情会在0小时内可见
        Text(
            text = visibleText,
            modifier = Modifier.constrainAs(btnPostToVitality) {
                // With the keyboard open, the notice is also pinned 5.dp above the bottom edge.
                top.linkTo(btnEmotion.bottom, 33.dp)
                if(isImeVisible){
                    bottom.linkTo(parent.bottom, 5.dp)
                }
            },
            color = Color(0xFFFFFFFF).copy(0.6f),
            textAlign = TextAlign.Center,
            fontSize = 12.sp,
            fontWeight = FontWeight(400)
        )

        //同步至动态
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .padding(horizontal = 15.dp)
                .constrainAs(btnSave) {
                    // With the keyboard open, the row sits spaceHeight plus 5.dp above the bottom,
                    // so a 290.dp margin puts it 295.dp up. Otherwise it rests 21.dp above the
                    // bottom.
                    if(isImeVisible){
                        bottom.linkTo(parent.bottom, spaceHeight.value + 5.dp)
                    }else{
                        bottom.linkTo(parent.bottom, 21.dp)
                    }
                    start.linkTo(parent.start)
                }, verticalAlignment = Alignment.Bottom
        ) {
            // The checkbox and the label next to it flip the same postToCircle flag, so tapping
            // either one toggles syncing to the feed.
            EmoCheckBox(moodState.value.postToCircle) {
                viewModel.updateState(moodState.value.copy(postToCircle = !moodState.value.postToCircle))
            }
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = "同步至动态",
                modifier = Modifier.noRippleClickable {
                    viewModel.updateState(moodState.value.copy(postToCircle = !moodState.value.postToCircle))
                },
                color = Color(0xFFFFFFFF).copy(0.6f),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 18.sp
            )
            Spacer(modifier = Modifier.weight(1f))

            //保存心情
            val noEmoSaved = (moodState.value.emoCode == "mood" && moodState.value.emoText.length == 0) ||
                    originMood == moodState.value
            // The button is greyed and ignores taps in two cases: the mood has the "mood" code
            // with empty text, or the state still equals originMood in every field.
            Row(
                modifier = Modifier
                    .size(90.dp, 40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(if (!noEmoSaved) Color(0xFFFFFFFF) else Color(0x40FFFFFF))
                    .noRippleClickable {
                        if (!noEmoSaved) {
                            saveMood(viewModel, emotions, moodState)
                        }
                    }, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
                // A moodId of 0 gets the publish label; any other id gets the save label.
                Text(
                    text = if (moodState.value.moodId == 0L) "发布" else "保存",
                    color = if (!noEmoSaved) Color(0xFF292929) else Color(0xFFFFFFFF),
                    textAlign = TextAlign.Center, fontSize = 16.sp, fontWeight = FontWeight(600),
                    lineHeight = 24.sp
                )
            }
        }

        // The sheet state and scope are kept here so hideSheet can animate the sheet closed from a
        // row click.
        val moreSheetState = rememberModalBottomSheetState()
        val scope = rememberCoroutineScope()
        if (moreDialog.value) {
            // Keyed on Unit inside the condition, this logs the show event once each time the
            // sheet enters composition, that is, each time it is opened.
            LaunchedEffect(Unit) {
                appManager.monitor.event.onEvent(EventId.KX_MOOD_MOREACTION_POPUP_SHOW, EventReportType.SHOW)
            }
            ModalBottomSheet(onDismissRequest = {
                moreDialog.value = false
            }, sheetState = moreSheetState) {
                //常用情绪
                Text(
                    text = "常用情绪",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp, 0.dp),
                    color = Color(0xFF000000).copy(0.9f),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
                // The view model's list of common moods; each row applies both its code and its
                // text.
                val customList = viewModel.customMood
                LazyColumn(
                    state = listState, modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    items(customList.size) {
                        val item = customList[it]
                        Row(modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .noRippleClickable {
                                // Picking a common mood overwrites the code and text in the state,
                                // then syncs the emotion row's checked flags so saveMood sees the
                                // same selection.
                                viewModel.updateState(
                                    moodState.value.copy(
                                        emoCode = item.emoCode,
                                        emoText = item.emoText
                                    )
                                )
                                // If the code matches no emotion in the row, every item ends up
                                // unchecked, and saveMood then asks the user to choose one.
                                emotions.value = emotions.value.map { emotData ->
                                    when (emotData.emotionCode == item.emoCode) {
                                        true -> {
                                            emotData.copy(checked = true)
                                        }
                                        false -> {
                                            emotData.copy(checked = false)
                                        }
                                    }
                                }
                                // Clears the flag and animates the sheet away after the selection
                                // is applied.
                                hideSheet(scope, moreDialog, moreSheetState)
                            }
                            .padding(start = 10.dp)) {

                            // The icon is a drawable resource id from toZipRes, decoded with
                            // Android's ImageDecoder so animated images can play; the diary icon
                            // covers both loading and failure.
                            AsyncImage(model = ImageRequest.Builder(LocalContext.current)
                                .data(item.emoCode.toZipRes())
                                .error(com.jaltabex.lxy.uikit.R.drawable.ic_def_diary)
                                .placeholder(com.jaltabex.lxy.uikit.R.drawable.ic_def_diary)
                                .decoderFactory(ImageDecoderDecoder.Factory()).build(),
                                modifier = Modifier
                                    .padding(vertical = 16.dp)
                                    .size(32.dp, 32.dp),
                                contentDescription = "")
                            Text(
                                text = item.emoText,
                                modifier = Modifier
                                    .wrapContentHeight()
                                    .padding(start = 9.dp, top = 15.dp, bottom = 15.dp),
                                color = Color(0xFF000000).copy(0.9f),
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Medium
                            )
                            // Only the row whose code equals the current one gets the check mark,
                            // which the weighted spacer pushes to the right edge.
                            if(moodState.value.emoCode == item.emoCode){
                                Spacer(modifier = Modifier.weight(1f))
                                Image(modifier = Modifier
                                    .padding(top = 15.dp, bottom = 15.dp, end = 15.dp)
                                    .size(18.dp),painter = painterResource(id = com.jaltabex.lxy.uikit.R.drawable.ic_right_check), contentDescription = "")
                            }
                        }
                    }
                    // Trailing gap below the last row.
                    item {
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }
            }
        }

        if (backDiaShow.value) {
            // onDismiss saves the mood; onPositive, for the discard button, closes the dialog and
            // leaves without saving.
            KxCommonDialog(
                title = "提示", content = "放弃编辑心情？",
                negativeText = "保存",
                positiveText = "放弃",
                onDismiss =  {
                    saveMood(viewModel, emotions, moodState)
                },
                onPositive = {
                    backDiaShow.value = false
                    onBack()
                }
            )
        }

        // System back compares originMood with the current state after resetting postToCircle,
        // expiredTimestamp and moodId, so changes to those three fields alone do not ask first,
        // unlike the top-bar arrow. A second back press while the dialog is showing leaves at
        // once.
        BackHandler(onBack = {
            val shouldGiveUp = originMood != moodState.value.copy(postToCircle = false, expiredTimestamp = 0, moodId = 0)
            if (shouldGiveUp && !backDiaShow.value) {
                backDiaShow.value = true
            } else {
                onBack()
            }
        })
    }
}

@Preview
@Composable
private fun PreviewFeelingScreen() {
    MoodScreen(null) {}
}

/**
 * 关闭更多操作弹窗
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun hideSheet(
    scope: CoroutineScope,
    moreDialog: MutableState<Boolean>,
    sheetState: SheetState,
) {
    // Clearing the flag drops the sheet from composition; hide() is a suspend call, so it is
    // launched in the given scope.
    moreDialog.value = false
    scope.launch { sheetState.hide() }
}

/**
 * 保存心情
 */
internal fun saveMood(
    viewModel: MoodEditVM,
    emotions: MutableState<out List<MoodItemData>>,
    moodState: State<MoodEditActivity.ShareMoodData>,
) {
    // The selection comes from the checked flags in the local list, not from the state's code; the
    // first checked item wins.
    val selectedMoodItem = emotions.value.find{it.checked}
    // When nothing is checked, only a hint is shown and nothing is submitted. The "mood" code also
    // needs real text: if the text is blank or only spaces, a second hint is shown instead.
    if(selectedMoodItem == null){
        CustomToast.showToast("请选择心情状态")
    } else if (selectedMoodItem.emotionCode == "mood" && moodState.value.emoText.trim().length == 0) {
        CustomToast.makeBottomCharSequence(appShared.application, "请填写心情～", Toast.LENGTH_SHORT).show()
    } else {
        // Other codes can be sent without text, because blank text is replaced by the emotion's
        // label. For example, a non-"mood" code with text "  " is sent with that emotion's label.
        val moodText =  if (moodState.value.emoText.trim().length == 0) selectedMoodItem.emotion else moodState.value.emoText
        // moodId is passed through unchanged, 0 for a new mood, together with the trimmed text and
        // the sync flag.
        viewModel.submitMoodToServer(
            moodState.value.moodId,
            selectedMoodItem.emotionCode,
            moodText.trim(),
            moodState.value.postToCircle
        )
    }
    // Logged on every call, even when a hint blocked the save. type is null when nothing is
    // checked, and sync is always 0 whatever postToCircle holds.
    appManager.monitor.event.onClick(EventId.KX_MOOD_POST_CLICK, mapOf("type" to selectedMoodItem?.emotion, "sync" to 0))
}

/**
 * True when Character.getType gives 19 or 28, which are SURROGATE and OTHER_SYMBOL in
 * java.lang.Character, or when the character's code falls in one of the listed ranges.
 */
internal fun Char.isEmoji() : Boolean {
    val type = Character.getType(this)
    return this.code in 0x1F600..0x1F64F || this.code in 0x1F300..0x1F5FF ||
                this.code in 0x1F680..0x1F6FF ||
                type.toByte() == 19.toByte() || type.toByte() == 28.toByte()
}

/** The picture of a mood code: its checked icon, or the default mood's when the code is unknown. */
internal fun String.toZipRes(): Int =
    getEmotionList().firstOrNull { it.emotionCode == this }?.checkedIcon
        ?: getEmotionList().first().checkedIcon
