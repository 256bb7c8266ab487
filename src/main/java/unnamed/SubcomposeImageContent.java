/*
 * Stores fifteen constructor values as final fields. When invoked as a two-argument Kotlin
 * function, it passes them in the same order to SubcomposeAsyncImageKt.a, followed by the supplied
 * Composer and the second argument cast to Integer. Nothing is copied or recomputed between calls,
 * so repeated invocations reuse identical values.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.layout.ContentScale;

import coil3.compose.SubcomposeAsyncImageKt;
import coil3.compose.internal.AsyncImageState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SubcomposeImageContent implements Function2 {
    public final AsyncImageState imageState;
    public final String contentDescription;
    public final Modifier modifier;
    public final Function1 transform;
    public final Function1 onState;
    public final Alignment alignment;
    public final ContentScale contentScale;
    public final float alpha;
    public final ColorFilter colorFilter;
    public final int filterQuality;
    public final boolean clipToBounds;
    public final Function3 content;

    /**
     * These int values are passed back unchanged on every invoke, so the values recorded at
     * construction are reused rather than recomputed.
     */
    public final int changed;
    public final int changed1;
    public final int defaultBits;

    public SubcomposeImageContent(AsyncImageState imageState, String contentDescription, Modifier modifier, Function1 transform, Function1 onState, Alignment alignment, ContentScale contentScale,
                                  float alpha, ColorFilter colorFilter, int filterQuality, boolean clipToBounds, Function3 content, int changed, int changed1, int defaultBits) {
        this.imageState = imageState;
        this.contentDescription = contentDescription;
        this.modifier = modifier;
        this.transform = transform;
        this.onState = onState;
        this.alignment = alignment;
        this.contentScale = contentScale;
        this.alpha = alpha;
        this.colorFilter = colorFilter;

        this.filterQuality = filterQuality;
        this.clipToBounds = clipToBounds;
        this.content = content;

        this.changed = changed;
        this.changed1 = changed1;
        this.defaultBits = defaultBits;
    }

    /**
     * The casts throw ClassCastException if the first argument is not a Composer or the second is
     * not an Integer; the call's result is returned as is.
     */
    @Override
    public final Object invoke(Object composer, Object changedBit) {
        // re-runs the composable with the captured arguments
        return SubcomposeAsyncImageKt.a(imageState, contentDescription, modifier, transform, onState, alignment, contentScale, alpha, colorFilter, filterQuality, clipToBounds, content,
                this.changed, changed1, defaultBits,
                (Composer) composer, (Integer) changedBit);
    }
}
