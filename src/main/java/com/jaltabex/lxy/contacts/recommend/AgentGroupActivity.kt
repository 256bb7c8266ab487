/*
 * Hosts a Compose screen where the user picks hobby tags and joins agent groups. launch first
 * checks for a room id stored per user and, if one is found, opens that group chat directly;
 * otherwise it starts this activity. The screen renders AgentGroupViewModel's uiState, showing
 * toasts, driving the base progress bar and navigating once finishJump turns true. Hobby chips
 * report taps to updateHobbySelect, and the join button calls addGroups only while isJoinEnabled.
 */
package com.jaltabex.lxy.contacts.recommend

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.sp.SPUtil
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import unnamed.IntentUtils
import unnamed.ProcessUtils
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.uikit.R
import unnamed.CustomToast

/**
 * Connects the screen's callbacks to activity services: the base class's progress bar, finish on
 * back, and navigation after joining.
 */
class AgentGroupActivity : BaseActionBarActivity() {

    /**
     * Activity pageId
     */
    override fun getPageId(): Int = 1301

    /**
     * Content is set before the show event is reported, so the event fires on every creation of
     * the activity, including re-creation after a configuration change.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AgentGroupScreen(
                progress = {
                    if (it) {
                        // The progress callback is driven only by uiState.isProgressLoading, so
                        // this bar mirrors the view model's loading flag.
                        showBaseProgressBar()
                    } else {
                        hideBaseProgressBar()
                    }
                },
                onBack = {
                    finish()
                },
                tabSwitchToMessage = { groupId ->
                    EventBusHelper.getInstance().post(DialogAlertDismissEvent(DialogAlertType.GroupAgentJoin))
                    if (!groupId.isNullOrEmpty()) {
                        // By this point the GroupAgentJoin dismiss event has already been posted.
                        // A non-empty id goes straight into that group's chat, tagged with the
                        // source "agentGroup".
                        getAppManager().group.gotoGroupChat(this@AgentGroupActivity, groupId, "agentGroup")
                    } else {
                        // A null or empty id falls back to the main screen's message tab. The
                        // intent goes through prepareIntent before it is started.
                        startActivity(getAppManager().intentHandler.getMainTabIntent("tab_msg").apply {
                            unnamed.IntentUtils.prepareIntent(this)
                        })
                    }
                }
            )
        }
        // Reported once per onCreate, independent of what the screen later shows.
        getAppManager().monitor.event.onEvent(EventId.KX_AGENT_GROUP_SHOW, EventReportType.SHOW)
    }

    companion object {
        /**
         * The stored room id is read under a key made per user by appendUid. A non-blank id skips
         * the tag picker entirely; note that, unlike the join path, this call passes no source
         * tag.
         */
        fun launch(context: Context) {
            val groupId = SPUtil.getString(SPUtil.SCENE.CONTACT, IntentUtils.appendUid("key_agent_group_room_id"))
            if (groupId.isNotBlank()) {
                getAppManager().group.gotoGroupChat(context, groupId)
            } else {
                context.startActivity(Intent(context, AgentGroupActivity::class.java))
            }
        }
    }
}

/**
 * Holds no navigation logic of its own. It only calls progress, onBack and tabSwitchToMessage and
 * leaves their meaning to the caller, and all its data comes from AgentGroupViewModel's uiState.
 */
@OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
@Composable
fun AgentGroupScreen(
    progress: (Boolean) -> Unit,
    onBack: () -> Unit,
    tabSwitchToMessage: (String?) -> Unit
) {
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, here the activity, so
    // state survives recomposition and configuration change.
    val viewModel: AgentGroupViewModel = viewModel()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Keyed on the toast text, so a null toast shows nothing, and the same text twice in a row
    // shows once unless toast changes in between.
    LaunchedEffect(key1 = uiState.toast){
        uiState.toast?.apply { CustomToast.showToast(this)  }
    }
    // Runs at first composition with the initial value (false hides the bar) and again on each
    // change of the flag.
    LaunchedEffect(key1 = uiState.isProgressLoading){
        progress(uiState.isProgressLoading)
    }
    // first is the trigger and second is the joined group id, which may be null and then leads to
    // the message tab. Navigation starts before onBack finishes the activity. The effect re-runs
    // only when the Pair changes.
    LaunchedEffect(key1 = uiState.finishJump, block = {
        if (uiState.finishJump.first) {
            tabSwitchToMessage(uiState.finishJump.second)
            onBack()
        }
    })

    // 渐变背景色
    val gradientColors = listOf(
        Color(0x66B5DFFF),
        Color(0x66FFFFFF)
    )
    // The vertical gradient runs from the light blue at the top to the white at 40% of the height,
    // and stays white below that.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    0.0f to gradientColors[0],
                    0.4f to gradientColors[1]
                )
            )
    ) {
        // poster is pinned to the top and enter sits 44dp above the bottom. hobbies fills exactly
        // the space between them, so only the tag list scrolls.
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (poster, hobbies, enter) = createRefs()
            Column(
                modifier = Modifier.constrainAs(poster) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A tap reports the close-click event before onBack, so the report is sent even
                // though the activity then finishes.
                Box(
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(start = 5.dp)
                        .noRippleClickable {
                            appManager.monitor.event.onEvent(
                                EventId.KX_AGENT_GROUP_CLOSE_CLICK,
                                EventReportType.CLICK
                            )
                            onBack()
                        }
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_close_left),
                        contentDescription = null,
                        tint = Color(0x4D292929)
                    )
                }
                // The negative spacing pulls the title 12dp up into the bottom of the 250dp image,
                // so the two overlap.
                Column(
                    verticalArrangement = Arrangement.spacedBy((-12).dp), // 子组件间距为 -12.dp
                    horizontalAlignment = Alignment.Start
                ) {
                    // 图片
                    Image(
                        painter = painterResource(id = if (uiState.isJoinEnabled) com.jaltabex.lxy.contacts.R.drawable.ic_auto_group_commit else com.jaltabex.lxy.contacts.R.drawable.ic_auto_group_deny),
                        contentDescription = null,
                        modifier = Modifier
                            .height(250.dp)
                            .width(250.dp)
                            .align(Alignment.CenterHorizontally) // 图片居中
                    )
                    Text(
                        text = "选择感兴趣的群标签",
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            color = colorResource(R.color.new_ui_color_F1),
                            textAlign = TextAlign.Center
                        )
                    )
                }
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = "与相似爱好的人在群内获得更好的交友体验",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 35.dp),
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        color = colorResource(R.color.new_ui_color_F2),
                        textAlign = TextAlign.Center
                    )
                )
            }

            // 标签列表
            CompositionLocalProvider(LocalOverscrollConfiguration provides null ) {
                // With the overscroll configuration set to null, the list has no overscroll
                // effect. fillToConstraints in both directions bounds the Box to the gap, which
                // gives verticalScroll a finite height to scroll within.
                Box(modifier = Modifier
                    .constrainAs(hobbies) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(poster.bottom)
                        bottom.linkTo(enter.top)
                        width = Dimension.fillToConstraints
                        height = Dimension.fillToConstraints
                    }) {
                    // Shows at most three chips per row, centred, with 20dp gaps both ways. The
                    // padding is applied outside the scroll, so it stays fixed while the content
                    // moves.
                    FlowRow(
                        modifier = Modifier
                            .padding(horizontal = 20.dp, vertical = 10.dp)
                            .verticalScroll(rememberScrollState())
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally),
                        verticalArrangement = Arrangement.spacedBy(20.dp),
                        maxItemsInEachRow = 3
                    ) {
                        // A full-width spacer takes a whole row by itself, so together with the
                        // 20dp row gap it adds extra space above the first chips.
                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp))
                        // Items have no keys, so each chip's remembered selection is tied to its
                        // position in the list.
                        uiState.hobbyItemHolders.forEach(){
                            HobbyItemView(it,{
                                viewModel.updateHobbySelect(it)
                            })
                        }
                        // A bottom counterpart to the top spacer that leaves room below the last
                        // row of chips.
                        Spacer(modifier = Modifier
                            .fillMaxWidth()
                            .height(6.dp))
                    }
                }
            }

            // 按钮
            Box(modifier = Modifier.constrainAs(enter) {
                // Only horizontal and bottom links are set; the top edge is left free so the
                // hobbies area can stretch down to meet it.
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom, margin = 44.dp)
            }) {
                // The same flag also chooses the poster image, so the picture and the button
                // always agree.
                if (uiState.isJoinEnabled) {
                    // A click only calls addGroups. Leaving this screen happens only when
                    // uiState.finishJump later turns true.
                    TextButton(
                        onClick = {
                            viewModel.addGroups()
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp)
                            .padding(horizontal = 25.dp),
                        shape = RoundedCornerShape(23.dp, 23.dp, 23.dp, 23.dp),
                        colors = ButtonColors(
                            containerColor = colorResource(R.color.new_ui_color_B2),
                            contentColor = colorResource(R.color.new_ui_color_F7),
                            disabledContainerColor = colorResource(R.color.new_ui_color_D3),
                            disabledContentColor = colorResource(R.color.new_ui_color_F7),
                        )
                    ) {
                        Text("进群")
                    }
                } else {
                    // This placeholder has the same size and shape as the join button so the
                    // layout does not shift, and its click does nothing.
                    TextButton(
                        onClick = { },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp)
                            .padding(horizontal = 25.dp),
                        shape = RoundedCornerShape(23.dp, 23.dp, 23.dp, 23.dp),
                        colors = ButtonColors(
                            containerColor = colorResource(R.color.new_ui_color_D3),
                            contentColor = colorResource(R.color.new_ui_color_D3),
                            disabledContainerColor = colorResource(R.color.new_ui_color_D3),
                            disabledContentColor = colorResource(R.color.new_ui_color_D3),
                        )
                    ) {
                        Text("暂无群可选")
                    }
                }

            }

        }
    }
    // 拦截系统返回键
    BackHandler {

    }
}
/**
 * Still creates an AgentGroupViewModel through viewModel(), and passes no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview() {
    AgentGroupScreen({},{},{})
}


@Preview
@Composable
fun HobbyItemView(
    holder:HobbyItemHolder = HobbyItemHolder(HobbyItem.NEW_FRIENDS),
    onClick: () -> Unit = {},
) {
    val selected = remember {
        mutableStateOf(holder.selected)
    }
    Box(
        modifier = Modifier
            .noRippleClickable {
                selected.value = !selected.value
                onClick()
            }
            .border(
                width = 1.dp,
                color = if (selected.value)Color(0xFF4078FD) else Color(0x66CCCCCC),
                shape = RoundedCornerShape(23.dp)
            )
            .background(
                Color(0xFFFFFFFF),
                RoundedCornerShape(23.dp)
            )
            .padding(start = 7.dp, top = 3.dp, end = 14.dp, bottom = 3.dp)
    ) {
        // Icon and label share the selection colour rule: the label turns blue exactly when the
        // border does.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(holder.item.icon),
                contentDescription = "icon",
                modifier = Modifier.size(30.dp)
            )
            Text(
                text = holder.item.des,
                modifier = Modifier.padding(horizontal = 4.dp),
                color = if(selected.value) Color(0xFF4078FD)  else Color(0xFF292929),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 18.sp,
            )
        }
    }
}
