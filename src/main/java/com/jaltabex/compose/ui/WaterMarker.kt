/*
 * Captures whatever a composable draws into a Picture, turns it into a Bitmap after a fixed delay,
 * and stamps a drawable onto a copy as a watermark at one of nine positions. The container records
 * each frame into a remembered Picture through a draw modifier. A launched effect later converts
 * that Picture and passes both the plain bitmap and a stamped copy to callbacks. Stamping copies
 * the source into a mutable ARGB_8888 bitmap, loads the drawable at its own size and computes a
 * top-left offset that aligns the mark with the chosen edge or center. Separate helpers write a
 * bitmap as PNG to the public Pictures folder and wait for the media scanner's Uri.
 */
package com.jaltabex.compose.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Picture
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.draw
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.jaltabex.lxy.uikit.R
import java.io.File
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.io.use
import kotlin.jvm.Throws
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

@Composable
fun AppWaterMarkerContainer(
    modifier: Modifier = Modifier,
    contentBitmap : (Bitmap) -> Unit = {},
    contentBitmapWithAppWaterMarker: (Bitmap) -> Unit = {},
    @DrawableRes resId: Int = R.drawable.app_water_marker,
    position : WaterMarkerPosition = WaterMarkerPosition.BOTTOM_END,
    content: @Composable BoxScope.() -> Unit,
) {
    // The same Picture survives recomposition, so each draw pass overwrites the last recording and
    // the effect reads whatever frame was drawn most recently.
    val picture = remember {
        Picture()
    }
    Box(
        modifier
            .captureContent(picture)
        , contentAlignment = Alignment.TopStart) {
        content()
    }
    val context = LocalContext.current
    // With a constant key this runs once when the container enters composition and is not
    // restarted by recomposition or new arguments; the one-second delay gives layout and the first
    // draw time to fill the Picture.
    LaunchedEffect(key1 = null) {
        delay(1000)
        val bitmap = picture.createBitmapFromPicture()
        contentBitmap.invoke(bitmap)
        // The watermark is drawn on a mutable copy, so the bitmap already handed to the first
        // callback is not altered.
        contentBitmapWithAppWaterMarker.invoke(bitmap.getBitmapWithAppWaterMarker(context, resId, position))
    }
}

/**
 * Returns null when no drawable can be loaded for the id. Size.Zero keeps the drawable's intrinsic
 * size; any other size is rounded to whole pixels, e.g. 40.6 x 19.4 becomes 41 x 19.
 */
private fun Context.appWaterMarker(
    @DrawableRes resId: Int = R.drawable.app_water_marker,
    size: Size = Size.Zero,
) : Bitmap? {
    return ContextCompat.getDrawable(this, resId)?.run {
        if (size == Size.Zero) {
            toBitmap()
        } else {
            toBitmap(
                size.width.roundToInt(),
                size.height.roundToInt(),
                null
            )
        }
    }
}

private fun Modifier.captureContent(
    picture: Picture,
): Modifier {
    // Sizes are truncated, so a layout 100.9 px wide records into a 100 px picture.
    return drawWithCache {
        val width = size.width.toInt()
        val height = size.height.toInt()
        onDrawWithContent {
            // Record the content into the picture, then draw the picture on screen.
            val pictureCanvas =
                Canvas(
                    picture.beginRecording(
                        width,
                        height
                    )
                )
            // Content goes only into the recording canvas here, using this scope's size and layout
            // direction; what appears on screen comes solely from replaying the picture below, so
            // dropping that replay leaves the area blank.
            draw(this, this.layoutDirection, pictureCanvas, this.size) {
                this@onDrawWithContent.drawContent()
            }
            // Recording must end before the picture is replayed on screen or converted to a
            // bitmap.
            picture.endRecording()
            drawIntoCanvas {
                it.nativeCanvas.drawPicture(picture)
            }
        }
    }
}

/**
 * On API 28 and later the picture converts directly; older versions render it onto a white
 * ARGB_8888 bitmap of the recorded size, so transparent regions come out white there.
 */
private fun Picture.createBitmapFromPicture(): Bitmap {
    val bitmap =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Bitmap.createBitmap(this)
        } else {
            val bitmap =
                Bitmap.createBitmap(
                    this.width,
                    this.height,
                    Bitmap.Config.ARGB_8888
                )

            val canvas = android.graphics.Canvas(bitmap)
            canvas.drawColor(android.graphics.Color.WHITE)
            canvas.drawPicture(this)
            bitmap
        }
    return bitmap
}

private fun Bitmap.getBitmapWithAppWaterMarker(
    context: Context,
    @DrawableRes resId: Int,
    position : WaterMarkerPosition = WaterMarkerPosition.BOTTOM_END
): Bitmap {
    val size = Size(this.width.toFloat(), this.height.toFloat())
    // Mutable so the Compose Canvas can draw onto it; the receiver bitmap is left unchanged.
    val bitmap = this.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(bitmap.asImageBitmap())
    val bitmapAppWaterMarker = context.appWaterMarker(resId)
    // If the drawable cannot be loaded, the copy is returned with no mark.
    if (bitmapAppWaterMarker != null) {
        val offset = bitmapAppWaterMarker.offsetOfWaterMarker(size, position)
        canvas.drawImage(
            bitmapAppWaterMarker.asImageBitmap(), offset, Paint()
        )
    }
    return bitmap
}

/**
 * Offsets place the mark's top-left corner so its edges sit flush inside size. For a 1080x1920
 * image and a 200x80 mark, BOTTOM_END gives (880, 1840) and CENTER gives (440, 920); a mark larger
 * than the image yields negative offsets.
 */
private fun Bitmap.offsetOfWaterMarker(
    size: Size,
    position : WaterMarkerPosition = WaterMarkerPosition.BOTTOM_END
): Offset = when(position) {
    WaterMarkerPosition.TOP_START -> {
        Offset.Zero
    }
    WaterMarkerPosition.TOP_CENTER -> {
        Offset((size.width - this.width.toFloat()) / 2, 0f)
    }
    WaterMarkerPosition.TOP_END -> {
        Offset(size.width - this.width.toFloat(), 0f)
    }
    WaterMarkerPosition.CENTER_START -> {
        Offset(0f, (size.height - this.height.toFloat()) / 2)
    }
    WaterMarkerPosition.CENTER -> {
        Offset((size.width - this.width.toFloat()) / 2,
            (size.height - this.height.toFloat()) / 2)
    }
    WaterMarkerPosition.CENTER_END -> {
        Offset(size.width - this.width.toFloat(),
            (size.height - this.height.toFloat()) / 2)
    }
    WaterMarkerPosition.BOTTOM_START -> {
        Offset(0f,
            size.height - this.height.toFloat(),
        )
    }
    WaterMarkerPosition.BOTTOM_CENTER -> {
        Offset((size.width - this.width.toFloat()) / 2,
            size.height - this.height.toFloat()
        )
    }
    WaterMarkerPosition.BOTTOM_END -> {
        Offset(size.width - this.width.toFloat(),
            size.height - this.height.toFloat()
        )
    }
}

/**
 * The file name uses the current time in milliseconds, and a null Uri from the scan becomes an
 * exception.
 */
@Throws(IOException::class)
private suspend fun saveToDisk(bitmap: Bitmap, context: Context): Uri {
    val file = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "screenshot-${System.currentTimeMillis()}.png"
    )

    writeBitmap(file, bitmap, Bitmap.CompressFormat.PNG, 100)

    return scanFilePath(context, file.path) ?: throw Exception("File could not be saved")
}

/**
 * Turns the scanner's callback into a suspend call: it resumes with the scanned Uri, or cancels
 * the continuation with an exception naming the path when the scanner reports null.
 */
private suspend fun scanFilePath(context: Context, filePath: String): Uri? {
    return suspendCancellableCoroutine { continuation ->
        MediaScannerConnection.scanFile(
            context,
            arrayOf(filePath),
            arrayOf("image/png")
        ) { _, scannedUri ->
            if (scannedUri == null) {
                continuation.cancel(Exception("File $filePath could not be scanned"))
            } else {
                continuation.resume(scannedUri)
            }
        }
    }
}

@Throws(IOException::class)
private fun writeBitmap(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int) {
    // use closes the stream even if compress throws; Android ignores the quality value for PNG.
    file.outputStream().use {
        bitmap.compress(format, quality, it)
        it.flush()
    }
}


/**
 * Always uses the default drawable at the bottom-end corner, then moves it 25 px up and left, so a
 * 200x80 mark on a 1080x1920 image lands at (855, 1815).
 */
fun getBitmapWithAppWaterMarker(
    context: Context,
    imageBitmap: Bitmap,
) : Bitmap {
    val size = Size(imageBitmap.width.toFloat(), imageBitmap.height.toFloat())
    val bitmap = imageBitmap.copy(Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(bitmap.asImageBitmap())
    val dialogDialogControllerLabelBitmap =
        context.appWaterMarker()
    dialogDialogControllerLabelBitmap?.let {
        val offset = dialogDialogControllerLabelBitmap.offsetOfWaterMarker(size)
        canvas.drawImage(
            dialogDialogControllerLabelBitmap.asImageBitmap(),
            offset - Offset(25f, 25f),
            Paint()
        )
    }
    return bitmap
}
