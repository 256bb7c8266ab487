/*
 * Adds setNoMoreData to RefreshFooter; RestrictTo limits its callers to the library, its group and
 * subclasses.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface RefreshFooterExt extends RefreshFooter {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean setNoMoreData(boolean noMoreData);
}
