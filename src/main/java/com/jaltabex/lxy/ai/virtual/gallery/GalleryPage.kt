/*
 * Hosts the album fragment inside Compose, passing the AI uid to it as a fragment argument. When
 * the page first enters composition, it reports one album-show event tagged with the host
 * activity's page source.
 */
package com.jaltabex.lxy.ai.virtual.gallery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.os.bundleOf
import androidx.fragment.compose.AndroidFragment
import androidx.fragment.compose.rememberFragmentState

import com.jaltabex.lxy.ai.virtual.AiIntimateActivity
import com.jaltabex.lxy.ai.virtual.gallery.album.AlbumFragment
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

@Composable
fun GalleryPage(modifier: Modifier = Modifier, aiUid: String) {
    // Remembered, so the hosted fragment's saved state survives recomposition.
    val fragmentState = rememberFragmentState()
    val fragmentArgs = bundleOf(
        "EXTRA_AI_UID" to aiUid
    )
    AndroidFragment(
        AlbumFragment::class.java,
        modifier = modifier,
        fragmentState = fragmentState,
        arguments = fragmentArgs,
        onUpdate = {
        },
    )
    val context = LocalContext.current
    // The constant key makes this run once per entry into composition, not on every recomposition.
    LaunchedEffect(null) {
        // Outside that activity the source falls back to an empty string.
        val pageSource = if (context is AiIntimateActivity) {
            context.pageSource
        } else {
            ""
        }
        appManager.monitor.event.onEvent(
            EventId.KX_AIHUMAN_RELATION_ALBUM_SHOW,
            EventReportType.SHOW,
            data = mapOf("aiuid" to aiUid, "source" to pageSource)
        )
    }
}
