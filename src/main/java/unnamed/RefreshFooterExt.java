package unnamed;

import androidx.annotation.RestrictTo;

public interface RefreshFooterExt extends RefreshFooter {
    /**
     * Callers are limited to the library, its group and subclasses.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNoMoreData(boolean noMoreData);
}
