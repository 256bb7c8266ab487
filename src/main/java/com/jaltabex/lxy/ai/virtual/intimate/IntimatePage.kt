/*
 * Renders a scrollable intimacy page for one AI user from the view model's intimateData state: a
 * header, a fixed explanatory note, a special-features title row whose question icon opens a
 * full-screen web page, and either one card per level or an empty placeholder. A separate effect
 * reports a show event whenever the header data changes to a non-null value. The view model is
 * asked once for data keyed by aiUid, and every section recomposes from the collected state.
 */
package com.jaltabex.lxy.ai.virtual.intimate

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.collectAsState
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.ai.R
import com.jaltabex.lxy.ai.virtual.AiIntimateActivity
import com.jaltabex.lxy.ai.virtual.EmptyContent
import com.jaltabex.lxy.ai.virtual.IntimateHeaderRegion
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import unnamed.AiIntimacyUrlProvider

@Composable
fun IntimatePage(modifier: Modifier = Modifier, aiUid: String) {
    val vm: IntimateVM = viewModel()
    val context = LocalContext.current

    // Collecting here makes each new intimateData emission recompose the whole page, including the
    // level list and the show-event effect below.
    val uiState by vm.intimateData.collectAsState()
    // Keyed on vm rather than aiUid, so this runs on first composition and when the view model
    // instance changes, but not on later recompositions or on a new aiUid alone.
    LaunchedEffect(vm) {
        vm.mockUiData(aiUid)
    }

    Column(modifier = modifier
        .verticalScroll(rememberScrollState())
        .padding(horizontal = 15.dp), horizontalAlignment = Alignment.CenterHorizontally) {

        IntimateHeaderRegion(uiState.headerData)

        Text(
            modifier = Modifier,
            color = com.jaltabex.compose.theme.KxColor.tvGrey,
            fontSize = 12.sp,
            fontWeight = FontWeight(400),
            text = "亲密度越高，可以使用到更高阶的特殊功能。你需要使用一定的语言技巧和沟通能力来获得智能人的好感度；送礼也快速提升亲密度的一种方式。",
            lineHeight = 18.sp
        )

        Spacer(Modifier.height(35.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(modifier = Modifier,
                text = "特殊功能",
                color = KxColor.tvPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight(500)
            )
            // The weighted spacer takes all free width, pushing the hint text and icon to the
            // row's end.
            Spacer(Modifier.weight(1F))
            Text(modifier = Modifier,
                text = "提升亲密度",
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                color = com.jaltabex.compose.theme.KxColor.tvGrey)
            // Tapping the 14dp icon calls onQuestionClick with the composition's context.
            Image(modifier = Modifier
                .size(14.dp)
                .noRippleClickable { onQuestionClick(context) },
                painter = painterResource(R.drawable.ic_question_tips),
                contentDescription = "")
        }


        val levelList = uiState.levelList
        // A null or empty list falls through to the placeholder branch.
        if (!levelList.isNullOrEmpty()) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                levelList.forEach() {
                    // Each card gets a 10dp spacer above it, so three levels add 30dp of gaps, the
                    // first one separating the cards from the title row.
                    Spacer(Modifier.height(10.dp))
                    IntimateLevelCard(
                        modifier = Modifier.fillMaxWidth(),
                        data = it
                    )
                }
            }
        } else {
            Box(modifier = Modifier.fillMaxSize().weight(1F), contentAlignment = Alignment.TopStart) {
                EmptyContent()
            }
        }

    }

    val headerData = uiState.headerData
    // Keyed on headerData, so one event is sent per distinct header value, not per recomposition;
    // a null header sends nothing.
    LaunchedEffect(headerData) {
        // Reads the latest state when the effect runs
        val latestHeaderData = uiState.headerData
        if(latestHeaderData != null) {
            // Any context other than AiIntimateActivity reports an empty source.
            val source = if(context is AiIntimateActivity) (context as AiIntimateActivity).pageSource else ""
            appManager.monitor.event.onEvent(EventId.KX_AIHUMAN_RELATION_FRIENDLINESS_SHOW,
                EventReportType.SHOW, mapOf(
                    "aiuid"  to aiUid,
                    "source" to source,
                    "level"  to latestHeaderData.level
                ))
        }
    }
}



/**
 * Builds a full-screen web intent from the app's webview service and the intimacy URL provider,
 * then starts it from the given context.
 */
private fun onQuestionClick(context: Context) {
    val webview = appManager.webview
    context.startActivity(
        webview.getFullScreenWebIntent(
            AiIntimacyUrlProvider.getAiIntimacyUrl(), true))
}

/**
 * Preview only: shows the page filling a white box and passes an empty aiUid.
 */
@Composable
@Preview
private fun PreviewIntimateScreen() {
    Box(modifier = Modifier.background(Color.White)) {
        IntimatePage(modifier = Modifier.fillMaxSize(), "")
    }
}
