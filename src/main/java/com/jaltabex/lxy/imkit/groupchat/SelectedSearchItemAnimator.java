/*
 * Extends DefaultItemAnimator with three behaviours: one add, picked by stable id, is hidden and
 * then faded in after the move duration; while one flag is on, the remove animation is skipped for
 * a fixed id; while the other flag is on, move and change animations are skipped for another fixed
 * id. The delayed fade keeps its view and runnable in shared fields so that endAnimation,
 * endAnimations or a new pending id can cancel it and restore full alpha.
 */
package com.jaltabex.lxy.imkit.groupchat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/** 内联搜索列表的动画：指定新增项延迟淡入，可选跳过搜索行的移动、变化动画和指定项的移除动画。 */
public class SelectedSearchItemAnimator extends DefaultItemAnimator {
    /**
     * While true, moves and changes of the holder with the fixed id finish at once, without
     * animating.
     */
    public boolean suppressMoveChange;
    public boolean suppressRemove;
    /**
     * Used once: reset to NO_ID as soon as a matching add is seen.
     */
    public long pendingAddId = RecyclerView.NO_ID;
    public View pendingView;
    public Runnable pendingRunnable;

    public void setSuppressMoveChange(boolean suppressMoveChange) {
        this.suppressMoveChange = suppressMoveChange;
    }

    public void setSuppressRemove(boolean suppressRemove) {
        this.suppressRemove = suppressRemove;
    }

    /** 设置下一次需延迟淡入的新增项 stableId。 */
    public void setPendingAddId(long stableId) {
        // Any earlier delayed fade is cancelled first, so its view is not left transparent.
        clearPendingAdd();
        pendingAddId = stableId;
    }

    @Override
    public boolean animateAdd(@NonNull RecyclerView.ViewHolder holder) {
        // 指定新增项先隐藏，等移动动画时长后再淡入。
        if (holder.getItemId() == pendingAddId) {
            pendingAddId = RecyclerView.NO_ID;
            holder.itemView.animate().cancel();
            holder.itemView.setAlpha(0f);
            // Reported as finished right away and false is returned, so RecyclerView has no
            // pending add for this holder; the fade runs outside the animator.
            dispatchAddFinished(holder);
            pendingView = holder.itemView;
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    // If the pending fade was cleared or replaced before this runs, the view is
                    // left alone.
                    if (pendingView != holder.itemView) {
                        return;
                    }
                    pendingView = null;
                    pendingRunnable = null;
                    holder.itemView.animate().cancel();
                    holder.itemView.animate()
                            .alpha(1f)
                            .setDuration(getAddDuration())
                            .start();
                }
            };
            // The fade starts after the move duration and then lasts the add duration.
            holder.itemView.postDelayed(pendingRunnable, getMoveDuration());
            return false;
        }
        return super.animateAdd(holder);
    }

    @Override
    public boolean animateRemove(@NonNull RecyclerView.ViewHolder holder) {
        // 开启后该稳定 id 的移除不做动画。
        if (suppressRemove && holder.getItemId() == -9223372036854775778L) {
            dispatchRemoveFinished(holder);
            return false;
        }
        return super.animateRemove(holder);
    }

    @Override
    public boolean animateMove(@NonNull RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Compared against the same fixed id the adapter uses to look up its search holder.
        if (suppressMoveChange && isPendingAddHolder(holder)) {
            dispatchMoveFinished(holder);
            return false;
        }
        return super.animateMove(holder, fromX, fromY, toX, toY);
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        if (suppressMoveChange && (isPendingAddHolder(oldHolder) || isPendingAddHolder(newHolder))) {
            // Old and new holders are reported separately when they differ, as the change contract
            // needs one finish call for each.
            dispatchChangeFinished(oldHolder, true);
            if (oldHolder != newHolder) {
                dispatchChangeFinished(newHolder, false);
            }
            return false;
        }
        return super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder item) {
        // 结束动画时清掉延迟淡入，避免 View 残留透明状态。
        if (pendingView == item.itemView) {
            clearPendingAdd();
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        clearPendingAdd();
        super.endAnimations();
    }

    public final boolean isPendingAddHolder(@NonNull RecyclerView.ViewHolder holder) {
        // Matches a fixed id only; pendingAddId is not consulted.
        return holder.getItemId() == -9223372036854775779L;
    }

    /** 取消新增候选头像的延迟淡入，并立即恢复完整透明度。 */
    public final void clearPendingAdd() {
        // Alpha is restored only when a fade was actually scheduled; both fields are nulled in
        // every case.
        if (pendingView != null && pendingRunnable != null) {
            pendingView.removeCallbacks(pendingRunnable);
            pendingView.animate().cancel();
            pendingView.setAlpha(1f);
        }
        pendingView = null;
        pendingRunnable = null;
    }
}
