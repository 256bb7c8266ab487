package com.jaltabex.lxy.story.visit

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import coil3.compose.AsyncImage

// Placement of the parts of a story message row (MessageItemCardUI): the avatar at the start,
// the story picture at the end, and between them the title, the time under it, and the message
// text under the time, led by a heart icon on like messages.

/** The avatar sits at the top start of the row. */
internal fun ConstrainScope.avatarConstraints() {
    start.linkTo(parent.start)
    top.linkTo(parent.top)
}

/** The story picture sits at the top end of the row. */
internal fun ConstrainScope.picConstraints() {
    end.linkTo(parent.end)
    top.linkTo(parent.top)
}

/** The title fills the space between the avatar and the picture, level with the avatar's top. */
internal fun ConstrainScope.titleConstraints(avatar: ConstrainedLayoutReference, pic: ConstrainedLayoutReference) {
    start.linkTo(avatar.end, margin = 10.dp)
    end.linkTo(pic.start, margin = 10.dp)
    top.linkTo(avatar.top, margin = 2.dp)
    width = Dimension.fillToConstraints
}

/** The time goes under the title, aligned with its start. */
internal fun ConstrainScope.timeConstraints(title: ConstrainedLayoutReference) {
    start.linkTo(title.start)
    top.linkTo(title.bottom, margin = 2.dp)
}

/**
 * The heart icon leads the message text, centred on it, and shows only on like messages; the
 * text then starts after it.
 */
internal fun ConstrainScope.iconConstraints(
    title: ConstrainedLayoutReference,
    content: ConstrainedLayoutReference,
    data: MessageItemData
) {
    start.linkTo(title.start)
    top.linkTo(content.top)
    bottom.linkTo(content.bottom)
    visibility = if (data.type == MessageItemData.MESSAGE_TYPE_LIKE) Visibility.Visible else Visibility.Gone
}

/** The message text goes under the time, after the icon (or at the title's start without it). */
internal fun ConstrainScope.contentConstraints(
    icon: ConstrainedLayoutReference,
    time: ConstrainedLayoutReference,
    pic: ConstrainedLayoutReference
) {
    start.linkTo(icon.end, margin = 4.dp, goneMargin = 0.dp)
    end.linkTo(pic.start, margin = 10.dp)
    top.linkTo(time.bottom, margin = 4.dp)
    width = Dimension.fillToConstraints
}

/** The sender's round avatar, filling the 54dp avatar button. */
@Composable
internal fun avatarIcon(data: MessageItemData) {
    AsyncImage(
        model = data.avatarUrl,
        contentDescription = null,
        modifier = Modifier
            .size(54.dp)
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}
