/*
 * Shows a profile-completion step where the user picks a birthday on a native wheel picker
 * embedded in Compose, then confirms it. The chosen value lives in a remembered string state
 * seeded from the view model. The picker's year, month and day callbacks overwrite that state, and
 * a blank value keeps the confirm button disabled. Analytics run at two points: a show event when
 * the screen enters composition and a click event on confirm, with bizType choosing the event ids
 * and bizType 0 adding nearby tracking params built from `from`. A trailing spacer and an
 * automatic scroll respond to the keyboard inset.
 */
package com.jaltabex.lxy.contacts.improve.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.improve.ImproveProfileVM
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.widget.picker.wheel.DateWheelPicker
import kotlinx.coroutines.delay

/**
 * 生日选择画面
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BirthdayScreen(
    modifier: Modifier = Modifier,
    bizType: Int = 0,
    from: Int = 0,
    onConfirm: (String) -> Unit = {},
    onBack: () -> Unit = {}
) {
    // bizType 0 selects the nearby show event, and any other value, such as 1 or -1, selects the
    // want-know event.
    val tag = if (bizType == 0) EventId.KX_NEARBY_BIRTHDAY_SHOW else EventId.KX_WANTKNOW_BIRTHDAY_SHOW
 
    val scrollState = rememberScrollState()
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so screens under
    // the same owner share one ImproveProfileVM.
    val profileVM: ImproveProfileVM = viewModel()
    // The view model is read only on first composition. After that, picker changes live only in
    // this state until onConfirm passes them out.
    val birthday = remember { mutableStateOf(profileVM.userBirthday()) }
    // This is recomputed on every recomposition that reads the state, so the button becomes
    // enabled as soon as the picker writes a non-blank string.
    val isDisabled = birthday.value.isBlank()
    // The constant null key starts the effect once when BirthdayScreen enters composition.
    // Recomposition does not restart it, so picker changes do not repeat the show event.
    LaunchedEffect(key1 = null) {
        getAppManager().monitor.event.onEvent(tag, EventReportType.SHOW,
            if (bizType == 0) nearbyTrackParams(from) else null)
    }

    // The caller's modifier sizes this Box. The image is declared first, so the Column draws on
    // top of it.
    Box(modifier = modifier) {
        // 底部背景：与 FillWidth 同屏宽，按内容高度绘制，整图可见
        Image(
            painter = painterResource(R.drawable.img_bg_profile_improve),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillWidth,
            alignment = Alignment.TopCenter
        )
        // 内容层：完全在前景；填满可视区，内容纵向可滚动
        Column(
            modifier = Modifier
                .matchParentSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // The transparent container lets the background image show through behind the bar.
            TopAppBar(
                title = { Text(text = "完善信息") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "back"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent
                )
            )
            Spacer(modifier = Modifier.height(30.dp))
            Text(
                text = "完善信息",
                fontSize = 18.sp,
                fontWeight = FontWeight(500),
                color = KxColor.tvPrimary,
                textAlign = TextAlign.Center,
                lineHeight = 27.sp
            )
            Spacer(modifier = Modifier.height(30.dp))
            // The red asterisk next to the label marks the birthday as required.
            Row (
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 35.dp)
            ) {
                Text(
                    text = "你的生日",
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    color = KxColor.tvGrey,
                    lineHeight = 18.sp
                )
                Text(
                    text = "*",
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xffff4930),
                    lineHeight = 12.sp
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .height(224.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 25.dp)
            ) {
                // In preview mode an empty Box fills the picker's 224dp slot, so the layout
                // renders without constructing the Android view.
                if (isInPreview()){
                    Box(modifier = Modifier.fillMaxSize())
                }else{
                    // The factory runs once when the view is created, and no update block is
                    // given. Recomposition therefore never pushes the state back into the picker,
                    // so the picker leads and the state only follows it.
                    AndroidView(
                        factory = { context ->
                            DateWheelPicker(context).apply {
                                setListener(object: DateWheelPicker.OnDateChangedListener {
                                    override fun onDayChanged() {
                                        birthday.value = this@apply.birthday
                                    }

                                    // The month and year callbacks copy the same full value as the
                                    // day callback, so the state holds the complete date whichever
                                    // wheel moved.
                                    override fun onMonthChanged() {
                                        birthday.value = this@apply.birthday
                                    }

                                    override fun onYearChanged() {
                                        birthday.value = this@apply.birthday
                                    }
                                })
                            }
                        },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            Row (
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 35.dp)
            ) {
                Text(
                    text = "*",
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xffff4930),
                    lineHeight = 12.sp
                )
                Text(
                    text = "请您填写正确的年龄",
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    color = KxColor.tvGrey,
                    lineHeight = 18.sp
                )
            }
            Spacer(modifier = Modifier.height(143.dp))
            // The button can only be clicked while the birthday is non-blank, so onConfirm never
            // receives an empty string from here.
            Button(
                modifier = Modifier
                    .height(46.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 25.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = KxColor.colorPrimary,
                    disabledContainerColor = KxColor.btnDisable
                ),
                enabled = !isDisabled,
                onClick = {
                    onConfirm(birthday.value)
                    val param = if (bizType == 0) {
                        // For bizType 0 the birthday is added to the nearby params built from
                        // `from`, so the click event carries both.
                        nearbyTrackParams(from, "birthday" to birthday.value)
                    } else {
                        // Other bizType values report a map with only the birthday entry.
                        hashMapOf("birthday" to birthday.value)
                    }
                    getAppManager().monitor.event.onClick(
                        if (bizType == 0) EventId.KX_NEARBY_BIRTHDAY_CLICK else EventId.KX_WANTKNOW_BIRTHDAY_CLICK,
                        param
                    )
                }) {
                Text(
                    text = "下一步",
                    color = KxColor.tvPrimary,
                    style = TextStyle(
                        fontSize = 15.sp,
                        fontWeight = FontWeight(600)
                    )
                )
            }
            Spacer(modifier = Modifier.height(120.dp))

            // 键盘弹出时，底部留出键盘高度的 spacer，并向下滚动，按钮不被遮挡
            val bottomImePadding = WindowInsets.ime.asPaddingValues().calculateBottomPadding()
            // The IME bottom inset is read on each recomposition, and it is positive only while
            // the keyboard occupies space.
            val isKeyboardVisible = bottomImePadding > 0.dp
            var keyboardHeight by remember { mutableStateOf(0.dp) }
            // The effect is keyed on visibility rather than height, so it restarts only when the
            // keyboard shows or hides. keyboardHeight takes the inset value at the moment of that
            // change.
            LaunchedEffect(isKeyboardVisible) {
                keyboardHeight = if (isKeyboardVisible) bottomImePadding else 0.dp
                if (isKeyboardVisible) {
                    // The short delay gives the spacer's added height a chance to be laid out
                    // before scrolling, so there is room below the button to scroll into.
                    delay(50)
                    // This targets scroll position 1000 pixels, which the scroll state limits to
                    // its maximum. When the content is shorter, the scroll stops at the bottom.
                    scrollState.animateScrollTo(1000)
                }
            }
            // The spacer is composed only while the keyboard is visible, so hiding the keyboard
            // removes the extra space no matter what keyboardHeight holds.
            if (isKeyboardVisible) {
                Spacer(modifier = Modifier.height(keyboardHeight))
            }
        }
    }
}

/**
 * The preview uses the default arguments, which means bizType 0, from 0 and no-op callbacks, on a
 * white full-size background.
 */
@Composable
@Preview
private fun PreviewBirthdayScreen() {
    BirthdayScreen(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    )
}
