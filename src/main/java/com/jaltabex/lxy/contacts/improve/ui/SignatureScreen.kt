/*
 * Shows a full-screen editor for the user's signature text, over a header image, and hands the
 * chosen text to the caller through onUpdate. The text field starts from the view model's current
 * signature and keeps edits in local remembered state. Edits are limited by a weighted length, in
 * which characters above code 255 count double. The save button sends the edited text and the
 * action-bar button sends the view model's unchanged value. Both buttons then call updateSignFlag
 * and report a click event, in that order, and a show event is reported once when the screen
 * enters composition.
 */
package com.jaltabex.lxy.contacts.improve.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.improve.ImproveProfileVM
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

/**
 * The from value goes into nearbyTrackParams for every tracking event reported here. onBack is
 * called only by the navigation icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ImproveOnlySign(
    modifier: Modifier = Modifier,
    from: Int = 0,
    onUpdate: (String) -> Unit = {},
    onBack: () -> Unit = {}
){
    // Keying on Unit runs this once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        appManager.monitor.event.onEvent(EventId.KX_NEARBY_BIO_SHOW, EventReportType.SHOW, nearbyTrackParams(from))
    }
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse the same view model.
    val vm: ImproveProfileVM = viewModel()
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The image is drawn before the Column, so the Column's content sits on top of it.
        Image(
            painterResource(R.drawable.img_bg_profile_improve), null,
            modifier = Modifier.fillMaxWidth(),
            alignment = Alignment.TopCenter,
            contentScale = ContentScale.FillWidth
        )
        Column(
            Modifier.matchParentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(
                        {
                            onBack.invoke()
                        },
                        content = { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
                    )
                },
                actions = {
                    IconButton(
                        {
                            // This path ignores signStrState and passes vm.userSign(), so anything
                            // typed into the field is dropped.
                            onUpdate.invoke(vm.userSign())
                            updateSignFlag()

                            appManager.monitor.event.onClick(EventId.KX_NEARBY_BIO_SKIPCLICK, nearbyTrackParams(from))
                        },
                        content = { Text("跳过") }
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
            Spacer(Modifier.height(30.dp))
            Text("个性签名", fontSize = 18.sp, color = KxColor.tvPrimary, fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                lineHeight = 27.sp
            )
            Spacer(Modifier.height(10.dp))
            Text("填写一段有意思的签名，将有助于在附近的人中\n获得更多关注", fontSize = 14.sp, color = KxColor.tvGrey , fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 22.sp
            )
            Spacer(Modifier.height(40.dp))

            // The initial value is read only on first composition. A later change to vm.userSign()
            // does not reach the field.
            val signStrState = remember { mutableStateOf(vm.userSign()) }
            BasicTextField(
                signStrState.value,
                onValueChange = {
                    if (checkSignStrCharLength(it) <= MAX_SIGN_LENGTH ){  // 60个字符限制
                        signStrState.value = it
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(96.dp).padding(horizontal = 35.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(0xFFF7F9FC))
                    .padding(horizontal = 15.dp, vertical = 13.dp)
                ,
                textStyle = TextStyle(KxColor.tvPrimary, fontSize = 14.sp, lineHeight = 22.sp,),
                cursorBrush = SolidColor(Color.Black),
                decorationBox = {
                    if (signStrState.value.isBlank()){
                        // The placeholder is drawn before the inner field and shows whenever the
                        // text is blank, which includes whitespace-only text.
                        Text("说点什么...", color = KxColor.tvGrey, fontSize = 14.sp)
                    }
                    it.invoke()
                },
            )

            Spacer(Modifier.height(50.dp))
            // The button is enabled only for non-blank text, so an empty signature can be sent
            // only through the action-bar path.
            Button(onClick = {
                onUpdate.invoke(signStrState.value)

                updateSignFlag()

                appManager.monitor.event.onClick(EventId.KX_NEARBY_BIO_CLICK, nearbyTrackParams(from))

            },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp).padding(horizontal = 25.dp),
                enabled = signStrState.value.isNotBlank(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = KxColor.colorPrimary,
                    disabledContainerColor = KxColor.btnDisable
                ),
                content = {  Text("保存", maxLines = 1) }
            )
        }
    }
}

@Preview
@Composable
private fun PreviewNearbySign() {
    // The preview uses from = 0 and no-op callbacks.
    ImproveOnlySign(Modifier.fillMaxSize().background(Color.White))
}

// sign str length: chars up to 0xFF count once, others twice
private fun checkSignStrCharLength(signStr: String): Int {
    // Char codes are UTF-16 units, so a character outside the Basic Multilingual Plane is two
    // Chars above 255 and weighs 4. For example, "ab中" weighs 2 + 2 = 4.
    val halfLength = signStr.filter { it.code in 0..255 }.length
    val doubleLength = signStr.filter { it.code > 255 }.length
    return halfLength + 2 * doubleLength
}

/**
 * This cap is in weighted units: it allows 60 characters up to code 255, or 30 above it.
 */
private const val MAX_SIGN_LENGTH = 60
