package com.jaltabex.lxy.story.publish

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil3.ImageLoader
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.transformations
import coil3.request.SuccessResult
import coil3.toBitmap
import com.jaltabex.lxy.glide.transform.BlurTransformation

@Composable
fun StoryImage(
    modifier: Modifier = Modifier,
    data: Any?,
    blur:Boolean = false,
    imageScale: ContentScale
) {
    val context = LocalContext.current
    val bitmap = remember { mutableStateOf<Bitmap?>(null) }

    // The null key never changes, so the load runs once while this stays in composition. Later
    // changes to data or blur do not reload it.
    LaunchedEffect(null) {
        // Hardware bitmaps cannot be read pixel by pixel, so they are turned off for the blur
        // transformation and toBitmap.
        val request = ImageRequest.Builder(context).data(data).allowHardware(false).apply {
            if (blur) {
                transformations(
                    BlurTransformation(
                        context = context,
                        radius = 25f,
                        sampling = 3f,
                    )
                )
            }
        }.listener(object: ImageRequest.Listener {
            override fun onCancel(request: ImageRequest) {

            }

            override fun onError(request: ImageRequest, result: ErrorResult) {

            }

            override fun onStart(request: ImageRequest) {

            }

            override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                bitmap.value = result.image.toBitmap()
            }

        }).build()

        ImageLoader(context).execute(request)
    }

    // Nothing is drawn until a load succeeds. After an error or a cancel it stays empty.
    bitmap.value?.let { bitmap ->
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = modifier,
            contentScale = imageScale
        )
    }
}
