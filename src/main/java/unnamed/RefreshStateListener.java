/*
 * Joins two listener interfaces and adds callbacks for a refresh header and a refresh footer. Each
 * side gets the same four events: moving (with a dragging flag, percent and offset), released,
 * animator start, and finish (with a success flag), all sized by height and maxDragHeight.
 */
package unnamed;

public interface RefreshStateListener extends CompositeListener, RefreshStateListener2 {

  void onFooterFinish(RefreshFooterExt refreshFooterExt, boolean success);

  void onFooterMoving(RefreshFooterExt refreshFooterExt, boolean dragging, float percent, int offset, int height, int maxDragHeight);

  void onFooterReleased(RefreshFooterExt refreshFooterExt, int height, int maxDragHeight);

  void onFooterStartAnimator(RefreshFooterExt refreshFooterExt, int height, int maxDragHeight);

  void onHeaderFinish(HeaderComponent headerComponent, boolean success);

  void onHeaderMoving(HeaderComponent headerComponent, boolean dragging, float percent, int offset, int height, int maxDragHeight);

  void onHeaderReleased(HeaderComponent headerComponent, int height, int maxDragHeight);

  void onHeaderStartAnimator(HeaderComponent headerComponent, int height, int maxDragHeight);
}
