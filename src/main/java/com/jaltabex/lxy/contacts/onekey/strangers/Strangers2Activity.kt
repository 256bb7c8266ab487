/*
 * Shows a screen of recommended users to follow, built from a JSON list passed in the launch
 * Intent. The activity parses that list into StrangersVM, and Strangers2Screen reads the same view
 * model through its flows. The screen draws a three-column grid in which section headers span a
 * full row and user cards take one cell each. A top-bar action either loads another batch or
 * skips. A bottom button submits the checked users. Every exit path goes through the private
 * finish helper, which calls dismissOneKeyStranger before finishing, so the manager is cleared and
 * the dismiss event is posted only once.
 */
package com.jaltabex.lxy.contacts.onekey.strangers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey.StrangerOnekeyModule
import com.jaltabex.lxy.eventbus.DialogAlertDismissEvent
import com.jaltabex.lxy.eventbus.DialogAlertType
import com.jaltabex.lxy.eventbus.EventBusHelper
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.rememberAsyncImagePainter
import com.jaltabex.compose.BackHandler
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.compose.theme.KxColor
import com.jaltabex.lxy.contacts.R
import com.jaltabex.lxy.contacts.onekey.ui.RecommendDialog
import com.jaltabex.lxy.contacts.onekey.ui.RecommendItemData
import com.jaltabex.lxy.contacts.onekey.ui.StrangerGroupData
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.uikit.activity.FrameworkBaseActivity
import com.jaltabex.lxy.uikit.R as UikitR
import kotlinx.coroutines.delay
import unnamed.Logger2

/**
 * Hosts the Compose screen and fills its view model from the launch extras, or from a fresh load
 * when the page is being restored.
 */
class Strangers2Activity : BaseActionBarActivity() {
    companion object {
        private const val INTENT_KEY_USERS = "users"
        private const val INTENT_KEY_HAS_MORE = "hasMore"


        /**
         * Passing a launcher lets the caller receive a result callback; without one the activity
         * is started plainly. Both paths carry the same two extras.
         */
        fun launch(
            context: Context,
            userJson: String,
            hasMore: Boolean,
            launcher: ActivityResultLauncher<Intent>? = null
        ) {
            val intent = Intent(context, Strangers2Activity::class.java).apply {
                putExtra(INTENT_KEY_USERS, userJson)
                putExtra(INTENT_KEY_HAS_MORE, hasMore)
            }
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun getPageId(): Int = 1209

    /**
     * This view model is scoped to the activity, so the viewModel<StrangersVM>() call inside
     * Strangers2Screen, which uses the activity as its default store owner, gets this same
     * instance.
     */
    private val strangersVM by viewModels<StrangersVM>()


    /**
     * This guard exists because dismissal is reached both from the finish helper and from
     * onDestroy. Without it the manager would be cleared and the event posted twice.
     */
    private var hasDismissedOneKeyStranger = false

    /**
     * Clears the shared OneKeyStrangerManager state and posts a dismiss event of type
     * OneKeyStranger. Calls after the first return at once.
     */
    fun dismissOneKeyStranger() {
        if (hasDismissedOneKeyStranger) {
            return
        }
        hasDismissedOneKeyStranger = true
        OneKeyStrangerManager.clear()
        EventBusHelper.getInstance().post(DialogAlertDismissEvent(DialogAlertType.OneKeyStranger))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is set before any data is loaded. The screen collects the view model's flows, so
        // the later setUserList call still shows up on screen.
        setContent(content = Strangers2ActivityComposableSingletons.lambda1)

        // When saved state exists and the manager reports a restore, a new batch is requested with
        // changeList instead of re-reading the launch-time JSON still held by the intent.
        if (savedInstanceState != null && OneKeyStrangerManager.isRestoringStrangerPage()) {
            strangersVM.changeList()
            return
        }

        // A missing extra becomes an empty string. Gson returns null for empty input, and
        // runCatching turns malformed JSON into null, so both cases end up as an empty list below.
        val usersJson = intent.getStringExtra(INTENT_KEY_USERS) ?: ""
        val users = runCatching {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // StrangerOnekeyModule objects rather than generic maps.
            Gson().fromJson<List<StrangerOnekeyModule>>(
                usersJson,
                object : TypeToken<List<StrangerOnekeyModule>>() {}.type
            )
        }.getOrNull()
        strangersVM.setUserList(users ?: emptyList())
        strangersVM.updateHasMore(intent.getBooleanExtra(INTENT_KEY_HAS_MORE, false))
    }

    override fun onDestroy() {
        // This runs only when the activity is really finishing. A configuration-change destroy
        // leaves the one-key state in place so the restore branch in onCreate can use it.
        if (isFinishing) {
            dismissOneKeyStranger()
        }
        super.onDestroy()
    }
}

@Preview
@Composable
private fun PreviewStrangers2Screen() {
    Strangers2Screen()
}

/**
 * The full page: a background image, a scrolling grid, a top bar whose background fades in, a
 * bottom submit button that appears after the typing header finishes, and an optional confirm
 * dialog for skipping.
 */
@Composable
internal fun Strangers2Screen(modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val viewModel = viewModel<StrangersVM>()
    val recommendList by viewModel.recommendFlow().collectAsState()
    val checkedCount by viewModel.checkedCountFlow.collectAsState()
    val hasMorePage by viewModel.hasMorePageFlow.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    var showBottomButton by remember {
        mutableStateOf(false)
    }
    var showRecommendDialog by remember {
        mutableStateOf(false)
    }
    // The value -1 marks that no page has been reported yet. Because it is compared with
    // showPageIndex, each page's show event is sent once, even if recommendList changes again for
    // the same page.
    var reportedShowPage by remember {
        mutableStateOf(-1)
    }
    val gridState = rememberLazyGridState()
    // 88dp converted to pixels at the current density. At density 2.75, for example, this gives
    // 242px of scroll before the top bar turns fully opaque.
    val fadeDistancePx = with(LocalDensity.current) { 88.dp.toPx() }
    // derivedStateOf re-evaluates as the grid scrolls but triggers recomposition only when the
    // computed alpha actually changes.
    val toolbarBackgroundAlpha by remember(gridState, fadeDistancePx) {
        derivedStateOf {
            getToolbarBackgroundAlpha(gridState, fadeDistancePx)
        }
    }
    // Keyed on Unit, so one collector runs for the whole time the screen is in composition.
    LaunchedEffect(Unit) {
        viewModel.errorMsgFlow.collect(ToastCollector)
    }
    LaunchedEffect(recommendList) {
        if (recommendList.isNotEmpty() && reportedShowPage != viewModel.showPageIndex) {
            reportShow(viewModel, recommendList)
            reportedShowPage = viewModel.showPageIndex
        }
    }
    Box(modifier.background(Color.White)) {
        Image(
            painter = painterResource(R.drawable.bg_reverse_recommend_new),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Providing null removes the overscroll effect from the grid.
        CompositionLocalProvider(LocalOverscrollFactory provides null) {
            // The top padding of 56dp matches the top bar height, and the bottom padding of 94dp
            // matches the bottom button height, so the first and last rows are not hidden behind
            // them.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                state = gridState,
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding(),
                contentPadding = PaddingValues(start = 16.dp, top = 56.dp, end = 16.dp, bottom = 94.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The typing header spans the full row. Its onComplete callback is what makes the
                // bottom button visible.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    TypingMessage(
                        text = "为你推荐以下用户",
                        onComplete = { showBottomButton = true },
                    )
                }
                // Entries without a user are section headers and span the whole row; entries with
                // a user take one of the three cells.
                itemsIndexed(
                    recommendList,
                    span = { _, data -> if (data.user == null) GridItemSpan(maxLineSpan) else GridItemSpan(1) }
                ) { index, data ->
                    val user = data.user
                    if (user == null) {
                        Strangers2SectionTitle(data)
                    } else {
                        Strangers2UserCard(user) {
                            viewModel.onItemCheckChanged(data)
                        }
                    }
                }
            }
        }
        Box(
            Modifier
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .background(Color.White.copy(alpha = toolbarBackgroundAlpha))
                .statusBarsPadding()
        ) {
            // Both conditions must hold. For example, with 2 users checked and no more pages, the
            // label falls back to the skip text, and a tap opens the confirm dialog instead of
            // loading another batch.
            val buttonText = if (checkedCount != 0 && hasMorePage) "换一批" else "跳过"
            // The action is disabled while a load is in progress, so changeList or skip cannot
            // fire during a pending request.
            Strangers2TopBar(buttonText, !isLoading) {
                if (checkedCount != 0 && hasMorePage) {
                    viewModel.changeList()
                    appManager.monitor.event.onClick(
                        EventId.KX_REG_FOLLOW_SWITCH_CLICK,
                        mapOf("index" to viewModel.showPageIndex)
                    )
                } else {
                    // Skipping with some users checked asks for confirmation first. With none
                    // checked, the page finishes and skipApi is called straight away.
                    if (checkedCount > 0) {
                        showRecommendDialog = true
                    } else {
                        finish(context)
                        viewModel.skipApi()
                    }
                    appManager.monitor.event.onClick(
                        EventId.KX_REG_FOLLOW_SKIP_CLICK,
                        mapOf("index" to viewModel.showPageIndex)
                    )
                }
            }
        }
        // Stays hidden until TypingMessage reports completion, then fades in and never hides again
        // during this composition.
        AnimatedVisibility(
            visible = showBottomButton,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            enter = fadeIn()
        ) {
            Strangers2BottomButton(checkedCount) {
                applyFriends(viewModel, recommendList, context)
            }
        }
        if (showRecommendDialog) {
            // The first callback confirms the skip; the second follows the selection instead and
            // submits the same way as the bottom button.
            RecommendDialog(
                {
                    showRecommendDialog = false
                    appManager.monitor.event.onClick(EventId.KX_REG_FOLLOW_COMFIM_SKIP_CLICK)
                    finish(context)
                    viewModel.skipApi()
                },
                {
                    showRecommendDialog = false
                    // The uid and gender lists cover every user entry on the page, checked or not.
                    // Both use the same filter, so their positions line up.
                    appManager.monitor.event.onClick(
                        EventId.KX_REG_FOLLOW_COMFIM_FOLLOWING_CLICK,
                        mapOf(
                            "uidlist" to recommendList.filter { it.user?.uid != null }.joinToString(",") { it.user?.uid.toString() },
                            "genderlist" to recommendList.filter { it.user?.uid != null }.joinToString(",") { it.user?.sex.toString() },
                        )
                    )
                    applyFriends(viewModel, recommendList, context)
                },
            )
        }
    }
    // Back presses are consumed without action
    BackHandler {
    }
}

@Composable
private fun Strangers2TopBar(buttonText: String, enable: Boolean, onClick: () -> Unit) {
    Box(
        Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 16.dp)
    ) {
        Text(
            text = "推荐关注",
            modifier = Modifier.align(Alignment.Center),
            color = KxColor.tvPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 28.sp,
        )
        Text(
            text = buttonText,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(8.dp)
                .noRippleClickable {
                    if (enable) {
                        onClick()
                    }
                },
            color = Color(0xFF999999),
            fontSize = 14.sp,
            fontWeight = FontWeight(400),
            textAlign = TextAlign.Center,
            lineHeight = 27.sp,
        )
    }
}

/**
 * Shows an avatar and a chat bubble whose text is typed out, then calls onComplete. When
 * isComplete is true, the full text is shown at once and onComplete is never called.
 */
@Composable
private fun TypingMessage(
    text: String,
    onComplete: () -> Unit,
    isComplete: Boolean = false,
    modifier: Modifier = Modifier,
    startPadding: Dp = 15.dp,
    topPadding: Dp = 20.dp,
    endPadding: Dp = 25.dp,
) {
    // These remember keys reset the state whenever text or isComplete changes, so a new message
    // starts from empty.
    var displayText by remember(text, isComplete) {
        mutableStateOf(if (isComplete) text else "")
    }
    var isMessageVisible by remember(isComplete, text) {
        mutableStateOf(isComplete)
    }
    var hasCompleted by remember(isComplete, text) {
        mutableStateOf(isComplete)
    }
    // The effect restarts on the same keys, which cancels any reveal in progress before starting
    // over.
    LaunchedEffect(text, isComplete) {
        if (isComplete) {
            displayText = text
            isMessageVisible = true
            hasCompleted = true
            return@LaunchedEffect
        }
        displayText = ""
        isMessageVisible = false
        hasCompleted = false
        // The bubble stays hidden for 500ms before it fades in and typing begins.
        delay(500)
        isMessageVisible = true
        // Reveal the text one character at a time
        for (i in 0..text.length) {
            displayText = text.substring(0, i)
            if (i < text.length) {
                delay(40)
            }
        }
        hasCompleted = true
        delay(200)
        onComplete()
    }
    AnimatedVisibility(
        visible = isMessageVisible,
        modifier = modifier,
        enter = fadeIn()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = startPadding, top = topPadding, end = endPadding),
            verticalAlignment = Alignment.Top
        ) {
            // In preview mode the drawable is painted directly; otherwise Coil's async painter
            // loads it.
            val painter = if (isInPreview()) {
                painterResource(UikitR.drawable.ic_kouxiner_blink)
            } else {
                rememberAsyncImagePainter(UikitR.drawable.ic_kouxiner_blink)
            }
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
            )
            Spacer(Modifier.width(10.dp))
            // The zero top-start corner gives the bubble a pointed corner next to the avatar.
            Box(
                Modifier
                    .weight(1f)
                    .background(Color.White, RoundedCornerShape(0.dp, 14.dp, 14.dp, 14.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                Text(
                    text = if (hasCompleted) text else displayText,
                    color = KxColor.tvPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 25.sp,
                )
            }
        }
    }
}

@Composable
internal fun Strangers2SectionTitle(data: StrangerGroupData) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 2.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HeaderIcon(data.title.contains("通讯录"))
        Spacer(Modifier.width(5.dp))
        Text(
            text = data.title,
            color = KxColor.tvPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight(600),
            lineHeight = 22.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
private fun HeaderIcon(isContacts: Boolean) {
    // The circle radius is the smaller side divided by 2.3. For example, 22dp at density 3 is
    // 66px, giving a radius of about 28.7px. The two dots use raw pixel offsets and radii, so they
    // do not scale with density.
    Canvas(modifier = Modifier.size(22.dp)) {
        if (isContacts) {
            drawCircle(color = Color(0xFF36A3FF), radius = size.minDimension / 2.3f)
            drawCircle(
                color = Color.White,
                radius = 2.8f,
                center = center.copy(x = center.x - 4f, y = center.y - 2f)
            )
            drawCircle(
                color = Color.White,
                radius = 2.8f,
                center = center.copy(x = center.x + 4f, y = center.y + 2f)
            )
        } else {
            drawStar(Color(0xFFFFB02E))
        }
    }
}

@Composable
internal fun Strangers2UserCard(data: RecommendItemData, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(0.95f)
            .background(Color.White, RoundedCornerShape(8.dp))
            .alpha(if (data.checked) 1f else 0.7f)
            .noRippleClickable { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(Modifier.fillMaxWidth()) {
            val painter = if (isInPreview()) {
                painterResource(UikitR.drawable.icon_qq)
            } else {
                rememberAsyncImagePainter(data.iconUrl)
            }
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 13.dp)
                    .size(64.dp)
                    .clip(CircleShape)
                    .align(Alignment.TopCenter),
                contentScale = ContentScale.Crop
            )
            Image(
                painter = painterResource(
                    if (data.checked) R.drawable.ic_xuanze_on_recommend else R.drawable.ic_xuanze_off_recommend
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 4.dp, end = 4.dp)
                    .size(24.dp)
                    .align(Alignment.TopEnd)
                    .noRippleClickable { onClick() }
            )
        }
        Spacer(Modifier.height(7.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null nickname falls back to a fixed default label, and widths above 72dp are
            // ellipsized to one line.
            Text(
                text = data.nickName ?: "口信用户",
                modifier = Modifier.widthIn(max = 72.dp),
                color = KxColor.tvPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(Modifier.width(2.dp))
            // A sex value of 0 shows the male icon and 1 shows the female icon. Any other value,
            // including null, shows no icon.
            val sexIcon = when (data.sex) {
                0 -> UikitR.drawable.ic_sex_male_title
                1 -> UikitR.drawable.ic_sex_female_title
                else -> null
            }
            if (sexIcon != null) {
                Image(
                    painter = painterResource(sexIcon),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp)
                )
            }
        }
    }
}

@Composable
internal fun Strangers2BottomButton(checkedCount: Int, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(94.dp)
            .background(Color(0xE5FFFFFF), RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            .navigationBarsPadding()
            .padding(horizontal = 28.dp, vertical = 24.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(KxColor.btnPrimary, RoundedCornerShape(28.dp))
                .noRippleClickable {
                    if (checkedCount > 0) {
                        onClick()
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "进入口信",
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
            )
            // Dim the button while nothing is selected
            if (checkedCount == 0) {
                Box(
                    Modifier
                        .matchParentSize()
                        .background(Color(0x66FFFFFF), RoundedCornerShape(28.dp))
                )
            }
        }
    }
}

/**
 * Gathers the checked users across all user entries, skipping headers, and hands them to the view
 * model. The progress bar is shown after the request starts. On success it is hidden and the page
 * finishes; on failure it is hidden and the page stays open.
 */
private fun applyFriends(viewModel: StrangersVM, recommendList: List<StrangerGroupData>, context: Context) {
    val selectedUsers = recommendList
        .mapNotNull { it.user }
        .filter { it.checked }
    viewModel.applyFriends(
        selectedUsers,
        {
            (context as? FrameworkBaseActivity)?.hideBaseProgressBar()
            finish(context)
        },
        {
            Logger2.i("Strangers2Activity", "一键陌生人添加好友失败")
            (context as? FrameworkBaseActivity)?.hideBaseProgressBar()
        }
    )
    (context as? FrameworkBaseActivity)?.showSimpleProgressBar()
}

/**
 * Acts only when the context is this activity, so in other contexts it does nothing. Dismissal
 * runs before finish, so by the time onDestroy runs, the flag already blocks a second dismissal.
 */
private fun finish(context: Context) {
    if (context is Strangers2Activity) {
        context.dismissOneKeyStranger()
        context.finish()
    }
}

/**
 * Draws a four-pointed star. The tips sit 4% in from each edge at mid-width or mid-height, and the
 * four inner corners sit at 38% and 62% of each dimension.
 */
private fun DrawScope.drawStar(color: Color) {
    val path = Path().apply {
        moveTo(size.width * 0.5f, size.height * 0.04f)
        lineTo(size.width * 0.62f, size.height * 0.37f)
        lineTo(size.width * 0.96f, size.height * 0.5f)
        lineTo(size.width * 0.62f, size.height * 0.63f)
        lineTo(size.width * 0.5f, size.height * 0.96f)
        lineTo(size.width * 0.38f, size.height * 0.63f)
        lineTo(size.width * 0.04f, size.height * 0.5f)
        lineTo(size.width * 0.38f, size.height * 0.37f)
        close()
    }
    drawPath(path, color)
}

/**
 * Sends one show event for the page. The sugtype list includes header entries through titleIndex,
 * while uidlist, genderlist, sourcetype and subtype come only from user entries, and null source
 * or sub types are dropped. As a result, the lists can differ in length and their positions may
 * not line up.
 */
private fun reportShow(viewModel: StrangersVM, recommendList: List<StrangerGroupData>) {
    if (recommendList.isEmpty()) return
    appManager.monitor.event.onEvent(
        EventId.KX_REG_FOLLOW_SHOW,
        EventReportType.SHOW,
        mapOf(
            "index" to viewModel.showPageIndex,
            "uidlist" to recommendList.filter { it.user?.uid != null }.joinToString(",") { it.user?.uid.toString() },
            "genderlist" to recommendList.filter { it.user?.uid != null }.joinToString(",") { it.user?.sex.toString() },
            "sugtype" to recommendList.joinToString(",") { it.titleIndex.toString() },
            "sourcetype" to recommendList.mapNotNull { it.user?.sourceType }.joinToString(","),
            "subtype" to recommendList.mapNotNull { it.user?.subType }.joinToString(","),
        )
    )
}

/**
 * Once the first item has scrolled out of view, the bar is fully opaque. Before that, alpha is the
 * offset divided by the fade distance, clamped to the range 0 to 1. For example, 121px over 242px
 * gives 0.5. A fade distance of zero or less returns 1 to avoid dividing by zero.
 */
private fun getToolbarBackgroundAlpha(gridState: LazyGridState, fadeDistancePx: Float): Float {
    if (gridState.firstVisibleItemIndex > 0) return 1f
    if (fadeDistancePx <= 0f) return 1f
    return (gridState.firstVisibleItemScrollOffset / fadeDistancePx).coerceIn(0f, 1f)
}
