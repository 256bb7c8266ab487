/*
 * Captures the arguments of one pager measure pass so that a callback taking one Integer can be
 * passed around as a Kotlin Function1. invoke casts its argument to Integer and forwards it,
 * together with every captured value, to PagerMeasureKt.b.
 */
package unnamed;

import androidx.collection.MutableIntObjectMap;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.pager.PagerMeasureKt;
import androidx.compose.ui.Alignment;

import kotlin.jvm.functions.Function1;

public final class PagerMeasureLambda implements Function1 {
    /**
     * The fields are final and set once here. Their order must match the argument order invoke
     * passes to PagerMeasureKt.b, because reordering either side would silently swap values of the
     * same type, such as the two long fields.
     */
    public PagerMeasureLambda(LazyLayoutMeasureScope measureScope, long contentOffset, PagerLazyLayoutItemProvider itemProvider, long constraints, Orientation orientation, Alignment.Horizontal horizontalAlignment, Alignment.Vertical verticalAlignment, boolean reverseLayout, int pageIndex, MutableIntObjectMap pageMap) {
        this.measureScope = measureScope;
        this.contentOffset = contentOffset;
        this.itemProvider = itemProvider;
        this.constraints = constraints;
        this.orientation = orientation;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
        this.reverseLayout = reverseLayout;
        this.pageIndex = pageIndex;
        this.pageMap = pageMap;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Integer argument throws ClassCastException, while a null one passes through as
        // null.
        return PagerMeasureKt.b(measureScope, contentOffset, itemProvider, constraints, orientation, horizontalAlignment, verticalAlignment, reverseLayout, pageIndex, pageMap, (Integer) obj);
    }

    public final LazyLayoutMeasureScope measureScope;
    public final long contentOffset;
    public final PagerLazyLayoutItemProvider itemProvider;
    public final long constraints;
    public final Orientation orientation;
    public final Alignment.Horizontal horizontalAlignment;
    public final Alignment.Vertical verticalAlignment;
    public final boolean reverseLayout;
    public final int pageIndex;
    public final MutableIntObjectMap pageMap;
}
