/*
 * Shows a profile step where the user picks one of two genders and confirms it. The choice starts
 * from the view model's `sexState()` and is then held in local Compose state. Tapping a card
 * writes 1 or 0 into that state. The confirm button stays disabled while the value is -1; pressing
 * it passes the value to `onSexChange` and logs a click event. Analytics use one of two event-id
 * sets chosen by `bizType`, and a keyboard-inset block at the bottom of the scrolling column pads
 * and scrolls the content while the IME is shown.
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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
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
import androidx.compose.runtime.mutableIntStateOf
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
import androidx.lifecycle.viewmodel.compose.viewModel

import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.improve.ImproveProfileVM
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImproveSexScreen(
    modifier: Modifier = Modifier,
    bizType: Int = 0,
    from: Int = 0,
    onSexChange: (Int) -> Unit = {},
    onBack: () -> Unit = {},
) {
    // Only `bizType` 0 selects the nearby event ids and `nearbyTrackParams`; any other value, such
    // as 1 or -1, takes the want-know ids with plain or null parameters.
    val isNearbyBiz = bizType == 0

    val scrollState = rememberScrollState()
    // Keyed on `Unit`, so the show event is reported once each time this screen enters
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        getAppManager().monitor.event.onEvent(
            if (isNearbyBiz) EventId.KX_NEARBY_GENDER_SHOW else EventId.KX_WANTKNOW_GENDER_SHOW,
            EventReportType.SHOW,
            if (isNearbyBiz) nearbyTrackParams(from) else null
        )
    }

    // The image is drawn first, so the scrolling column paints over it. `matchParentSize` makes
    // the scroll viewport exactly the box's size.
    Box(modifier) {
        Image(
            painter = painterResource(R.drawable.img_bg_profile_improve),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.FillWidth,
        )

        Column(
            modifier = Modifier.matchParentSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // Resolved from the nearest `ViewModelStoreOwner`, so it is shared with any other
            // screen that asks for `ImproveProfileVM` from the same owner.
            val vm = viewModel<ImproveProfileVM>()
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        onClick = onBack,
                        content = { Icon(Icons.Default.ArrowBack, contentDescription = null, tint = Color(0xFF262626)) },
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )

            Spacer(Modifier.height(30.dp))
            Text(
                text = "完善信息",
                color = KxColor.tvPrimary,
                fontSize = 18.sp,
                lineHeight = 27.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
            )

            Spacer(Modifier.height(30.dp))
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(start = 35.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "你的性别",
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                    fontWeight = FontWeight(500),
                    color = KxColor.tvGrey,
                )

                Text(
                    "*",
                    fontSize = 12.sp,
                    lineHeight = 12.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xFFFF4930),
                )
            }

            Spacer(Modifier.height(10.dp))

            // `remember` has no key, so `vm.sexState()` is read only on first composition; later
            // changes in the view model do not reset a choice made here. A starting value of -1
            // means nothing is selected yet.
            val sexState = remember {
                mutableIntStateOf(vm.sexState())
            }

            Row(
                modifier = Modifier.fillMaxWidth()
                    .height(157.dp)
                    .padding(horizontal = 35.dp)
                    .selectableGroup(),
                horizontalArrangement = Arrangement.spacedBy(15.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both cards set the shared value directly, so selecting one deselects the other.
                // For example, tapping this card changes -1 to 1, which marks it selected and
                // enables the button.
                GenderCard(
                    modifier = Modifier.weight(1f)
                        .fillMaxHeight()
                        .noRippleClickable {
                            sexState.intValue = 1
                        },
                    sexState.intValue == 1,
                    false,
                )
                // This card writes 0 and is selected only when the value is 0. Its third argument
                // differs from the first card's.
                GenderCard(
                    modifier = Modifier.weight(1f)
                        .fillMaxHeight()
                        .noRippleClickable {
                            sexState.intValue = 0
                        },
                    sexState.intValue == 0,
                    true,
                )
            }

            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth()
                    .padding(horizontal = 35.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    "*",
                    fontSize = 12.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight(500),
                    color = Color(0xFFFF4930),
                )

                Text(
                    "性别一经确认将不能修改，真实的性别将为您推荐更优质的好友",
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                    fontWeight = FontWeight(500),
                    color = KxColor.tvGrey,
                )
            }

            // This fixed gap keeps the button well below the cards. With the 120 dp gap after the
            // button, it gives the column room to scroll when the keyboard spacer is added.
            Spacer(Modifier.height(196.dp))

            // `onSexChange` runs before the click event is logged, with the same current value.
            // The `enabled` flag below blocks the press while the value is still -1, so only 0 or
            // 1 reach the callback.
            Button(
                onClick = {
                    onSexChange(sexState.intValue)
                    getAppManager().monitor.event.onClick(
                        if (isNearbyBiz) EventId.KX_NEARBY_GENDER_CLICK else EventId.KX_WANTKNOW_GENDER_CLICK,
                        if (isNearbyBiz) {
                            // Nearby clicks add the `option` pair to the same `from`-based
                            // parameters used for the show event. Other business types send only
                            // the `option` map.
                            nearbyTrackParams(from, "option" to sexState.intValue)
                        } else {
                            hashMapOf("option" to sexState.intValue)
                        }
                    )
                },
                modifier = Modifier.fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = 25.dp),
                enabled = sexState.intValue != -1,
                colors = ButtonDefaults.buttonColors(
                    containerColor = KxColor.colorPrimary,
                    disabledContainerColor = KxColor.btnDisable,
                ),
                content = {
                    Text(
                        "确定",
                        style = TextStyle(
                            fontSize = 14.sp,
                            lineHeight = 21.sp,
                            fontWeight = FontWeight(500),
                            textAlign = TextAlign.Center,
                        ),
                    )
                },
            )

            Spacer(Modifier.height(120.dp))

            // This holds the spacer height, so the last rows can scroll above the keyboard instead
            // of sitting under it.
            var keyboardHeight by remember { mutableStateOf(0.dp) }
            // The IME bottom inset is read twice on purpose. The boolean drives the effect key,
            // and the raw value is what gets captured.
            val imeVisible = WindowInsets.ime.asPaddingValues().calculateBottomPadding() > 0.dp
            val bottomInset = WindowInsets.ime.asPaddingValues().calculateBottomPadding()
            // Because the key is a boolean, the effect reruns only when the keyboard appears or
            // disappears. A height change while it stays open does not update `keyboardHeight`. On
            // showing, the inset at that moment is stored; on hiding, the height resets to 0 dp.
            LaunchedEffect(imeVisible) {
                keyboardHeight = if (imeVisible) {
                    bottomInset
                } else {
                    0.dp
                }
                if (imeVisible) {
                    // The short delay lets the new spacer be laid out before scrolling.
                    // `animateScrollTo(1000)` is clamped to the real maximum, so a column that can
                    // scroll only 400 px stops at 400.
                    delay(50L)
                    scrollState.animateScrollTo(1000)
                }
            }
            // The spacer is added only while the keyboard is visible, so the content length
            // returns to normal when it closes.
            if (imeVisible) {
                Spacer(Modifier.height(keyboardHeight))
            }
        }

    }
}


/**
 * Uses the default `bizType` of 0, so the preview takes the nearby branch. The white background
 * comes from the passed modifier, since the screen sets none itself.
 */
@Composable
@Preview
private fun PreviewNearbySexScreen() {
    ImproveSexScreen(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        onSexChange = {},
        onBack = {},
    )
}
