/*
 * Shows a full-screen black preview of either an image or a looping video, selected by an intent
 * extra. launch packs the type and both URLs into the intent, and onCreate reads them back and
 * composes PhotoVideoScreen with finish as the back action. For images, the drawable is fetched on
 * the IO dispatcher through ImageLoader2, and tapping it goes back. For video, KxVideoPlayer keeps
 * one ExoPlayer for its time in composition and polls it every 100ms for progress. A player
 * listener fills in the total duration, and taps toggle a custom back bar and play/progress row. A
 * thumbnail covers the video until a duration is known, and the player is released when the
 * composable is disposed.
 */
package com.jaltabex.lxy.mediakit

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.annotation.OptIn
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import coil.compose.rememberAsyncImagePainter
import com.jaltabex.compose.isInPreview
import com.jaltabex.compose.noRippleClickable
import com.jaltabex.lxy.uikit.activity.BaseActionBarActivity
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import unnamed.ImageLoader2
import unnamed.MediaDurationFormatter

class PhotoVideoPreviewActivity : BaseActionBarActivity() {

    companion object {
        private const val INTENT_KEY_IMAGE_URL = "intent_key_image_url"
        private const val INTENT_KEY_VIDEO_URL = "intent_key_video_url"
        private const val INTENT_KEY_MEDIA_TYPE = "intent_key_media_type"
        /**
         * PhotoVideoScreen checks only for 0, so INTENT_MEDIA_TYPE_VIDEO and any other non-zero
         * value take the video path.
         */
        const val INTENT_MEDIA_TYPE_IMAGE = 0;
        const val INTENT_MEDIA_TYPE_VIDEO = 1;

        @JvmStatic
        fun launch(
            context: Context,
            type: Int = 0,
            imageUrl: String?,
            videoUrl: String?
        ) {
            val intent = Intent(context, PhotoVideoPreviewActivity::class.java)
            intent.putExtra(INTENT_KEY_IMAGE_URL, imageUrl)
            intent.putExtra(INTENT_KEY_VIDEO_URL, videoUrl)
            intent.putExtra(INTENT_KEY_MEDIA_TYPE, type)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // If the type extra is missing, getIntExtra falls back to 0, which shows the image.
            val type = intent.getIntExtra(INTENT_KEY_MEDIA_TYPE, 0)
            val image = intent.getStringExtra(INTENT_KEY_IMAGE_URL)
            val url = intent.getStringExtra(INTENT_KEY_VIDEO_URL)
            PhotoVideoScreen(type, image, url) { finish() }
        }
    }
}

@OptIn(UnstableApi::class)
@kotlin.OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
private fun KxVideoPlayer(thumbnailUrl: String?, videoUrl: String?, onBack: () -> Unit) {
    val context = LocalContext.current

    // remember has no keys here, so the player is built once when this composable enters
    // composition. If any step of setting up the source throws, the trace is printed and the
    // player stays unprepared.
    val exoPlayer = remember {
        ExoPlayer.Builder(context).build().apply {
            try {
                val dataSourceFactory = DefaultDataSource.Factory(context)
                val mediaItem = MediaItem.fromUri(Uri.parse(videoUrl))
                val source =
                    ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                // prepare does not set playWhenReady here; playback is started by the AndroidView
                // update block calling play().
                this.setMediaSource(source, true)
                repeatMode = Player.REPEAT_MODE_ALL
                this.prepare()
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }
    }

    var showController by remember {
        mutableStateOf(false)
    }
    var progress by remember {
        mutableFloatStateOf(0f)
    }

    var isPlaying by remember {
        // This starts as true to match the play() call made by the view's update block. Only the
        // play/pause button changes it after that.
        mutableStateOf(true)
    }

    var totalDuration by remember {
        mutableStateOf("00:00")
    }

    var currentSeconds by remember {
        mutableStateOf("00:00")
    }

    // Every 100ms, while the duration is known and the video is playing, progress becomes position
    // over duration. For example, 30000ms of 120000ms gives 0.25. While paused, the last values
    // stay on screen. The ticker is consumed until the effect is cancelled.
    LaunchedEffect(videoUrl) {
        ticker(delayMillis = 100, initialDelayMillis = 0)
            .consumeAsFlow()
            .collect {
                if (exoPlayer.contentDuration > 0 && exoPlayer.isPlaying) {
                    progress = exoPlayer.currentPosition.toFloat() / exoPlayer.contentDuration
                    currentSeconds = MediaDurationFormatter.formatMediaDuration(exoPlayer.currentPosition)
                }
            }
    }

    // totalDuration is set once playback begins or playWhenReady turns true and the player reports
    // a positive duration. That change is also what removes the thumbnail below. The listener is
    // removed when the effect is disposed.
    DisposableEffect(exoPlayer) {
    val listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlayingx: Boolean) {
            super.onIsPlayingChanged(isPlayingx)
            if (isPlayingx) {
                if (exoPlayer.contentDuration > 0) {
                    totalDuration = MediaDurationFormatter.formatMediaDuration(exoPlayer.contentDuration)
                }
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            super.onPlayWhenReadyChanged(playWhenReady, reason)
            if (playWhenReady) {
                if (exoPlayer.contentDuration > 0) {
                    totalDuration = MediaDurationFormatter.formatMediaDuration(exoPlayer.contentDuration)
                }
            }
        }
    }
    exoPlayer.addListener(listener)
    onDispose {
        exoPlayer.removeListener(listener)
    }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The built-in PlayerView controller is turned off both at creation and on every update,
        // so only the Compose overlay below is shown. RESIZE_MODE_ZOOM fills the screen and crops
        // the video to do so.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    controllerAutoShow = false
                    useController = false
                    hideController()
                    player = exoPlayer
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                }
            },
            modifier = Modifier.noRippleClickable {
                // Each tap on the video toggles the visibility of the top bar and the bottom
                // control row together.
                showController = !showController
            },
            update = {
                it.controllerAutoShow = false
                it.useController = false
                it.hideController()
                // resume playback whenever the view is updated while paused
                if (it.player?.isPlaying == false) {
                    // update runs after the view is created, and that first pass is what starts
                    // the prepared player.
                    it.player?.play()
                }
            }
        )

        AnimatedVisibility(
            visible = showController,
            modifier = Modifier.align(Alignment.TopStart),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            TopAppBar(
                title = {
                    Text(text = "")
                },
                navigationIcon = {
                    IconButton(
                        onClick = {
                            onBack()
                        }
                    ) {
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "back",
                            tint = Color.White,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                ),
            )
        }

        AnimatedVisibility(
            visible = showController,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 15.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Spacer(Modifier.width(10.dp))
                IconButton(
                    onClick = {
                        if (exoPlayer.isPlaying) {
                            exoPlayer.pause()
                        } else {
                            exoPlayer.play()
                        }
                        isPlaying = exoPlayer.isPlaying
                    }
                ) {
                    Image(
                        painter = painterResource(
                            if (isPlaying)
                                com.jaltabex.lxy.uikit.R.drawable.ic_video_control_pause
                            else
                                com.jaltabex.lxy.uikit.R.drawable.ic_video_control_play
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                }

                Text(
                    text = currentSeconds,
                    color = Color.White,
                    fontSize = 12.sp,
                )

                Spacer(Modifier.width(5.dp))
                // progress is read inside a lambda, so ticker updates reach the indicator as a
                // fraction from 0 to 1.
                LinearProgressIndicator(
                    progress = {
                        progress
                    },
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    trackColor = Color.LightGray,
                    strokeCap = StrokeCap.Round
                )
                Spacer(Modifier.width(5.dp))

                Text(
                    text = totalDuration,
                    color = Color.White,
                    fontSize = 12.sp,
                )

                Spacer(Modifier.width(15.dp))
            }
        }

        // show the thumbnail until the video duration is known
        if (totalDuration == "00:00") {
            val image = if (isInPreview()) {
                painterResource(R.drawable.image_nophoto)
            } else {
                rememberAsyncImagePainter(thumbnailUrl)
            }
            Image(
                image, contentDescription = "", modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
        }
    }

    // Releases the remembered player when this effect is disposed, which happens when the
    // composable leaves composition.
    DisposableEffect(key1 = videoUrl) {
        onDispose {
            exoPlayer.release()
        }
    }
}

/**
 * mediaType 0 shows imageUrl as a still image. Any other value passes imageUrl as the thumbnail
 * and videoUrl as the source to KxVideoPlayer.
 */
@Composable
fun PhotoVideoScreen(
    mediaType: Int = 0,
    imageUrl: String? = null,
    videoUrl: String? = null,
    onBack: () -> Unit = { },
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        // 0 shows the image, any other type plays the video
        if (mediaType == 0) {
            var drawable by remember {
                mutableStateOf<Drawable?>(null)
            }
            // The loader's submit().get() blocks, so it runs on Dispatchers.IO. The exception
            // handler prints failures, and supervisorScope keeps a failed load from cancelling the
            // effect. drawable stays null until the load succeeds, and it restarts when imageUrl
            // changes.
            LaunchedEffect(imageUrl) {
                supervisorScope {
                    launch(
                        Dispatchers.IO + CoroutineExceptionHandler { _, t ->
                            t.printStackTrace()
                        }
                    ) {
                        drawable = ImageLoader2.get(appShared.applicationContext)
                            .load(imageUrl).submit().get() as Drawable
                    }
                }
            }
            val image = if (isInPreview()) {
                painterResource(R.drawable.image_nophoto)
            } else {
                rememberAsyncImagePainter(drawable)
            }
            // Tapping the image calls onBack, which in the activity finishes it.
            Image(
                image, contentDescription = "", modifier = Modifier
                    .fillMaxWidth()
                    .noRippleClickable(onBack),
                contentScale = ContentScale.Crop
            )
        } else {
            KxVideoPlayer(imageUrl, videoUrl, onBack)
        }
    }
}

@Preview
@Composable
private fun PreviewContent() {
    // Renders the video path. isInPreview swaps in the local image_nophoto drawable for the
    // network thumbnail.
    PhotoVideoScreen(1)
}
