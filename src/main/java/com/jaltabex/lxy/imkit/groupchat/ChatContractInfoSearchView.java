/*
 * Shows a horizontal strip of selected contacts plus an inline search input, drawn over a white
 * rounded background whose height, corner radius and alpha change between a selected mode and a
 * default mode. Callbacks from the adapter go to one SearchViewListener, and the query text,
 * pending-delete uid and selected contacts live in a SearchState that refreshSelectedContacts
 * reads. A refresh restyles the background, sizes the input row, may record the input's left edge
 * so it can be held in place, then submits the list to the adapter and finishes in the adapter's
 * callback. Each refresh increments transitionGeneration, so async callbacks from an older refresh
 * stop early. When shouldDeferFullSearchAfterLastRemoval holds, a staged chain of submissions and
 * animations runs instead.
 */
package com.jaltabex.lxy.imkit.groupchat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundStyle;
import unnamed.ConditionUtil;
import unnamed.DisplayUtils2;
import unnamed.InputAnchorCalculator;
import unnamed.InputWidthCalculator;
import unnamed.ModeValidator;
import unnamed.SearchState;

/**
 * Holds two children in add order: the background view, then the recycler drawn above it.
 */
public class ChatContractInfoSearchView extends FrameLayout {

    /**
     * Most methods relay adapter callbacks unchanged. onSearchAreaClicked comes from clicks on
     * this view, and onInputFocusRequested and onKeyboardHideRequested come from the public
     * methods and the refresh chains.
     */
    public interface SearchViewListener {
        void onInputClicked(EditText editText, boolean isFocused, boolean forceFocus);

        void onInputTouched(EditText editText, boolean isFocused);

        void onInputFocusChanged(EditText editText, boolean hasFocus, boolean showKeyboard);

        void onInputFocusRequested(SelectedSearchKeyboardPlan.FocusReason reason);

        void onSearchAreaClicked(EditText editText);

        void onInputBound(EditText editText, boolean hasFocus);

        void onAvatarClicked(ContactInfoItem contact);

        void onKeyboardHideRequested(EditText editText);

        void onInputDeleteClicked();

        void onInputTextChanged(String text);
    }

    /**
     * Selected contacts stored here reach the adapter only through refreshSelectedContacts.
     */
    private final SearchState state = new SearchState();

    private View backgroundView;
    private GradientDrawable backgroundDrawable;
    private RecyclerView selectedSearchRecycler;
    private SelectedSearchContactAdapter selectedSearchAdapter;
    /**
     * Kept as a field so it can be detached with setItemAnimator(null) and reattached later, and
     * so its suppression flags can be set while detached.
     */
    private SelectedSearchItemAnimator selectedSearchItemAnimator;
    /**
     * Null until the adapter first reports onInputBound, and passed to the listener as is, null
     * included.
     */
    private EditText searchEditText;
    /**
     * Only one background animation runs at a time, because a new one cancels this.
     */
    private ValueAnimator backgroundAnimator;
    /**
     * Each async callback captures this value and checks it later, so any newer refresh
     * invalidates the older pending callbacks.
     */
    private int transitionGeneration;
    /**
     * Last applied frame height and radius, written on every frame; the radius is the start value
     * for the next animation.
     */
    private int selectedBackgroundHeight;
    private float selectedBackgroundRadius;
    /**
     * The mode last set or animated towards. The flag stays false until the first updateBackground
     * call, which makes that call apply its state without animating.
     */
    private boolean selectedBackgroundMode;
    private boolean hasSelectedBackgroundMode;
    private SearchViewListener listener;

    public ChatContractInfoSearchView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ChatContractInfoSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChatContractInfoSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Padding is 15dp at the sides and 5dp top and bottom. The trailing
     * refreshSelectedContacts(false) pushes the initial list to the adapter, and both of its
     * branches reach updateRecyclerStyle first, so the first background style is applied without
     * animation.
     */
    private void initView() {
        setPaddingRelative(
                DisplayUtils2.dpToPx(getContext(), 15),
                DisplayUtils2.dpToPx(getContext(), 5),
                DisplayUtils2.dpToPx(getContext(), 15),
                DisplayUtils2.dpToPx(getContext(), 5)
        );

        // Added before the recycler so it draws behind the contact row.
        initBackgroundView();

        selectedSearchRecycler = new RecyclerView(getContext());
        selectedSearchRecycler.setClipToPadding(false);
        selectedSearchRecycler.setOverScrollMode(View.OVER_SCROLL_NEVER);
        selectedSearchRecycler.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        selectedSearchRecycler.setHorizontalScrollBarEnabled(false);
        selectedSearchRecycler.setVerticalScrollBarEnabled(false);
        // Horizontal and not reversed, so the last adapter position is the rightmost item, which
        // restoreInputAnchor and scrollToInput target.
        selectedSearchRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedSearchItemAnimator = new SelectedSearchItemAnimator();
        selectedSearchItemAnimator.setSupportsChangeAnimations(false);
        selectedSearchRecycler.setItemAnimator(selectedSearchItemAnimator);
        selectedSearchAdapter = new SelectedSearchContactAdapter(getContext(), new SelectedSearchContactAdapter.ContactSearchListener() {
            @Override
            public void onInputClicked(EditText editText, boolean isFocused, boolean forceFocus) {
                if (listener != null) {
                    listener.onInputClicked(editText, isFocused, forceFocus);
                }
            }

            @Override
            public void onInputTouched(EditText editText, boolean isFocused) {
                if (listener != null) {
                    listener.onInputTouched(editText, isFocused);
                }
            }

            @Override
            public void onInputFocusChanged(EditText editText, boolean hasFocus, boolean showKeyboard) {
                if (listener != null) {
                    listener.onInputFocusChanged(editText, hasFocus, showKeyboard);
                }
            }

            @Override
            public void onAvatarClicked(ContactInfoItem contact) {
                if (listener != null) {
                    listener.onAvatarClicked(contact);
                }
            }

            @Override
            public void onInputBound(EditText editText, boolean hasFocus) {
                // Overwritten on every bind, so onSearchAreaClicked and hideKeyboard always pass
                // the most recently bound EditText.
                searchEditText = editText;
                if (listener != null) {
                    listener.onInputBound(editText, hasFocus);
                }
            }

            @Override
            public void onInputDeleteClicked() {
                if (listener != null) {
                    listener.onInputDeleteClicked();
                }
            }

            @Override
            public void onInputTextChanged(String text) {
                // Keeps state in step with typed text, so a later refresh or the final step of the
                // removal chain submits what is currently typed.
                if (!TextUtils.equals(state.getQueryText(), text)) {
                    state.setQueryText(text);
                }
                if (listener != null) {
                    listener.onInputTextChanged(text);
                }
            }
        });
        selectedSearchRecycler.setAdapter(selectedSearchAdapter);
        // Recomputes the input width whenever the recycler's bounds change, including the first
        // layout; before that the width is 0 and updateInputWidth returns early.
        selectedSearchRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ChatContractInfoSearchView.this.updateInputWidth();
            }
        });
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        addView(selectedSearchRecycler, params);

        // Taps on the padding or the background outside the items still reach the listener, with
        // whatever EditText was last bound.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSearchAreaClicked(searchEditText);
                }
            }
        });
        refreshSelectedContacts(false);
    }

    /**
     * Starts in default mode: 34dp high, with default radius and alpha. The fields are seeded so
     * later animations have start values.
     */
    private void initBackgroundView() {
        backgroundView = new View(getContext());
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.WHITE);
        backgroundView.setBackground(backgroundDrawable);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                getBackgroundHeight(false)
        );
        params.gravity = BackgroundStyle.getGravity();
        addView(backgroundView, params);
        selectedBackgroundHeight = params.height;
        selectedBackgroundRadius = getBackgroundRadius(false);
        backgroundDrawable.setCornerRadius(selectedBackgroundRadius);
        backgroundDrawable.setAlpha(BackgroundStyle.getAlpha(false));
    }

    /**
     * 54dp in selected mode, 34dp otherwise, converted to pixels.
     */
    private int getBackgroundHeight(boolean selectedMode) {
        return DisplayUtils2.dpToPx(getContext(), selectedMode ? 54 : 34);
    }

    private float getBackgroundRadius(boolean selectedMode) {
        return DisplayUtils2.dpToPx(getContext(), selectedMode ? BackgroundStyle.getSelectedRadius() : BackgroundStyle.getDefaultRadius());
    }

    private void updateRecyclerStyle(boolean selectedMode) {
        updateRecyclerStyle(selectedMode, null);
    }

    /**
     * endAction still runs when the recycler is null, so chained callers in
     * refreshAfterLastRemoval are never left waiting on that path.
     */
    private void updateRecyclerStyle(boolean selectedMode, Runnable endAction) {
        if (selectedSearchRecycler == null) {
            runBackgroundEndAction(endAction);
            return;
        }
        // Zeroes only the start padding, keeping top, end and bottom, and skips the call when it
        // is already zero.
        if (selectedSearchRecycler.getPaddingLeft() != 0 || selectedSearchRecycler.getPaddingStart() != 0) {
            selectedSearchRecycler.setPaddingRelative(
                    0,
                    selectedSearchRecycler.getPaddingTop(),
                    selectedSearchRecycler.getPaddingEnd(),
                    selectedSearchRecycler.getPaddingBottom()
            );
        }
        updateBackground(selectedMode, endAction);
    }

    /**
     * The first call applies the target state without animating. When BackgroundStyle.isSameMode
     * returns true, the state is also applied at once. Only the first-call and animated paths
     * store the new mode.
     */
    private void updateBackground(boolean selectedMode, Runnable endAction) {
        // Computed once so all three paths below apply the same target alpha.
        int targetAlpha = BackgroundStyle.getAlpha(selectedMode);
        if (!hasSelectedBackgroundMode) {
            hasSelectedBackgroundMode = true;
            selectedBackgroundMode = selectedMode;
            applyBackgroundState(selectedMode, targetAlpha);
            runBackgroundEndAction(endAction);
            return;
        }
        if (BackgroundStyle.isSameMode(selectedBackgroundMode, selectedMode)) {
            applyBackgroundState(selectedMode, targetAlpha);
            runBackgroundEndAction(endAction);
            return;
        }
        // Stored before animating, so a call that arrives mid-animation is compared with this
        // target rather than with the frame on screen.
        selectedBackgroundMode = selectedMode;
        animateBackgroundState(selectedMode, targetAlpha, endAction);
    }

    /**
     * Cancels any running animation first; its listener marks it cancelled, so the old target
     * state and the old endAction are skipped. The new animation interpolates from the values
     * currently shown. Example at density 2, going 34dp to 54dp: 68px to 108px, and at fraction
     * 0.5 the height is 68 + round(40 * 0.5) = 88px.
     */
    private void animateBackgroundState(boolean selectedMode, int targetAlpha, Runnable endAction) {
        if (backgroundAnimator != null) {
            backgroundAnimator.cancel();
        }
        // Start values come from what is on screen, so an interrupted transition continues from
        // its current frame instead of jumping.
        int startAlpha = getCurrentBackgroundAlpha(targetAlpha);
        int startHeight = getCurrentBackgroundHeight(selectedMode);
        float startRadius = getCurrentBackgroundRadius(selectedMode);
        int targetHeight = getBackgroundHeight(selectedMode);
        float targetRadius = getBackgroundRadius(selectedMode);
        // Sets the item height to match the start height before the first frame, so items and
        // background move together from the start.
        syncInputHeightDuringBackgroundTransition(startHeight);
        backgroundAnimator = ValueAnimator.ofFloat(0f, 1f);
        backgroundAnimator.setDuration(220L);
        backgroundAnimator.setInterpolator(new DecelerateInterpolator());
        backgroundAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                // Alpha and height are rounded to ints each frame. For example, start 255, target
                // 0, fraction 0.3 gives 255 + round(-76.5) = 178.
                int alpha = startAlpha + Math.round((targetAlpha - startAlpha) * fraction);
                int height = startHeight + Math.round((targetHeight - startHeight) * fraction);
                float radius = startRadius + (targetRadius - startRadius) * fraction;
                applyBackgroundFrame(height, radius, alpha);
                syncInputHeightDuringBackgroundTransition(height);
            }
        });
        backgroundAnimator.addListener(new AnimatorListenerAdapter() {
            // Android calls onAnimationEnd after onAnimationCancel, so this flag stops a cancelled
            // animation from snapping to its target or running its endAction.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // Settles on the exact target frame and item height before endAction, so a
                    // chained step starts from final values.
                    applyBackgroundState(selectedMode, targetAlpha);
                    syncInputHeightDuringBackgroundTransition(targetHeight);
                    runBackgroundEndAction(endAction);
                }
            }
        });
        backgroundAnimator.start();
    }

    private void applyBackgroundState(boolean selectedMode, int alpha) {
        applyBackgroundFrame(getBackgroundHeight(selectedMode), getBackgroundRadius(selectedMode), alpha);
    }

    /**
     * Calls setLayoutParams only when the height differs, which avoids a layout request on frames
     * where it is unchanged. The fields are updated even when the view or its params are missing.
     */
    private void applyBackgroundFrame(int height, float radius, int alpha) {
        if (backgroundView != null) {
            ViewGroup.LayoutParams params = backgroundView.getLayoutParams();
            if (params != null && params.height != height) {
                params.height = height;
                backgroundView.setLayoutParams(params);
            }
        }
        selectedBackgroundHeight = height;
        selectedBackgroundRadius = radius;
        if (backgroundDrawable != null) {
            backgroundDrawable.setCornerRadius(radius);
            backgroundDrawable.setAlpha(alpha);
        }
    }

    /**
     * The adapter keeps this fixed item height until clearInputHeightTransition is called.
     */
    private void syncInputHeightDuringBackgroundTransition(int backgroundHeight) {
        if (selectedSearchAdapter == null) {
            return;
        }
        int itemHeight = BackgroundStyle.toItemHeight(backgroundHeight);
        selectedSearchAdapter.setItemHeight(itemHeight);
    }

    private int getCurrentBackgroundAlpha(int defaultAlpha) {
        return backgroundDrawable != null ? backgroundDrawable.getAlpha() : defaultAlpha;
    }

    /**
     * A positive layout-param height is used directly. MATCH_PARENT and WRAP_CONTENT are negative,
     * so those fall back to the height for the mode.
     */
    private int getCurrentBackgroundHeight(boolean selectedMode) {
        if (backgroundView != null && backgroundView.getLayoutParams() != null) {
            int currentHeight = backgroundView.getLayoutParams().height;
            if (currentHeight > 0) {
                return currentHeight;
            }
        }
        return getBackgroundHeight(selectedMode);
    }

    /**
     * A radius of 0 counts as unset and falls back to the radius for the mode.
     */
    private float getCurrentBackgroundRadius(boolean selectedMode) {
        return selectedBackgroundRadius > 0f ? selectedBackgroundRadius : getBackgroundRadius(selectedMode);
    }

    private void runBackgroundEndAction(Runnable endAction) {
        if (endAction != null) {
            endAction.run();
        }
    }

    private void updateInputWidth() {
        updateInputWidth(state.getInputWidth());
    }

    /**
     * With no count, the input row takes the whole inner width of the recycler. Otherwise the
     * width passed to InputWidthCalculator is that inner width minus the 10dp leading inset, with
     * a 52dp default and a 50dp minimum. Example at density 2: inner width 600px gives a target of
     * 600 - 20 = 580px. Nothing happens before the recycler has a width.
     */
    private void updateInputWidth(int inputCount) {
        if (selectedSearchRecycler == null || selectedSearchAdapter == null) {
            return;
        }
        int availableWidth = selectedSearchRecycler.getWidth() - selectedSearchRecycler.getPaddingLeft() - selectedSearchRecycler.getPaddingRight();
        if (availableWidth <= 0) {
            return;
        }
        if (inputCount <= 0) {
            selectedSearchAdapter.setAvatarWidth(availableWidth);
            return;
        }
        int defaultWidth = DisplayUtils2.dpToPx(getContext(), 52);
        int minWidth = getMinInputWidth();
        int leadingInset = getLeadingInset();
        int targetWidth = availableWidth - leadingInset;
        int inputWidth = InputWidthCalculator.calculate(inputCount, targetWidth, defaultWidth, 0, minWidth);
        selectedSearchAdapter.setAvatarWidth(inputWidth);
    }

    private void updateInlineOnlyInputWidth() {
        if (selectedSearchRecycler == null || selectedSearchAdapter == null) {
            return;
        }
        int availableWidth = selectedSearchRecycler.getWidth() - selectedSearchRecycler.getPaddingLeft() - selectedSearchRecycler.getPaddingRight();
        if (availableWidth <= 0) {
            return;
        }
        // The input fills the remaining width but never drops below 50dp. At density 2, an inner
        // width of 300px gives max(100, 280) = 280px, and 110px gives max(100, 90) = 100px.
        int inputWidth = Math.max(getMinInputWidth(), availableWidth - getLeadingInset());
        selectedSearchAdapter.setAvatarWidth(inputWidth);
    }

    /**
     * Returns the input row's current left edge when InputAnchorCalculator allows anchoring, or
     * null for no anchor, including when the row has no attached view holder. The available width
     * here subtracts only the right padding.
     */
    private Integer captureInputLeft(int inputCount, boolean wasOnlySearchRow) {
        if (selectedSearchRecycler == null || selectedSearchAdapter == null) {
            return null;
        }
        // Stable item id of the search input row
        RecyclerView.ViewHolder holder = selectedSearchRecycler.findViewHolderForItemId(-9223372036854775779L);
        if (holder == null) {
            return null;
        }
        // Counted before submission, so it reflects the row as currently laid out.
        int itemCount = selectedSearchAdapter.countVisibleItems();
        int availableWidth = selectedSearchRecycler.getWidth() - selectedSearchRecycler.getPaddingRight();
        int minInputWidth = getMinInputWidth();
        if (!InputAnchorCalculator.canAnchor(itemCount, inputCount, wasOnlySearchRow, holder.itemView.getRight(), availableWidth, holder.itemView.getWidth(), minInputWidth)) {
            return null;
        }
        return holder.itemView.getLeft();
    }

    /**
     * Scrolls the last adapter position to the captured left offset, so the input stays at the
     * same x after the list changes. Example: with 4 items, position 3 is placed at the saved
     * left. Returns true only when that scroll was requested.
     */
    private boolean restoreInputAnchor(Integer leftBeforeUpdate) {
        if (leftBeforeUpdate == null || selectedSearchRecycler == null || selectedSearchAdapter == null) {
            return false;
        }
        RecyclerView.LayoutManager layoutManager = selectedSearchRecycler.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }
        int positionAfterUpdate = selectedSearchAdapter.getItemCount() - 1;
        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(positionAfterUpdate, leftBeforeUpdate);
        return true;
    }

    private void setInputMoveSuppressed(boolean suppressed) {
        if (selectedSearchItemAnimator != null) {
            selectedSearchItemAnimator.setSuppressMoveChange(suppressed);
        }
    }

    /**
     * A value of -1L clears the pending add id.
     */
    private void setSuppressedAvatarAdd(long stableId) {
        if (selectedSearchItemAnimator != null) {
            selectedSearchItemAnimator.setPendingAddId(stableId);
        }
    }

    private void setLeadingSpaceRemoveSuppressed(boolean suppressed) {
        if (selectedSearchItemAnimator != null) {
            selectedSearchItemAnimator.setSuppressRemove(suppressed);
        }
    }

    /**
     * Posted so reattachment happens after the current layout pass. The null check only reattaches
     * when no animator is set, so an animator that is already present is not replaced.
     */
    private void restoreItemAnimator() {
        if (selectedSearchRecycler == null) {
            return;
        }
        selectedSearchRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (selectedSearchRecycler != null && selectedSearchRecycler.getItemAnimator() == null) {
                    selectedSearchRecycler.setItemAnimator(selectedSearchItemAnimator);
                }
            }
        });
    }

    /**
     * While detached, adapter changes appear without item animations.
     */
    private void disableItemAnimator() {
        if (selectedSearchRecycler != null) {
            selectedSearchRecycler.setItemAnimator(null);
        }
    }

    /**
     * The pending add id set by setSuppressedAvatarAdd is not reset here; only
     * prepareAddTransition and refreshAfterLastRemoval change it.
     */
    private void clearAnimationSuppression() {
        setInputMoveSuppressed(false);
        setLeadingSpaceRemoveSuppressed(false);
    }

    /**
     * With an anchor, ending running item animations and stopping scrolling keeps ongoing motion
     * from moving items between capturing the left edge and restoring it.
     */
    private void prepareAnchorTransition(boolean hasAnchor) {
        setInputMoveSuppressed(hasAnchor);
        if (hasAnchor && selectedSearchRecycler != null) {
            RecyclerView.ItemAnimator animator = selectedSearchRecycler.getItemAnimator();
            if (animator != null) {
                animator.endAnimations();
            }
            selectedSearchRecycler.stopScroll();
        }
    }

    /**
     * Passes the stable id of the second contact to the animator when ModeValidator.isModeActive
     * holds and the list has more than one entry; otherwise it passes -1L.
     */
    private void prepareAddTransition(int beforeCount, ArrayList<ContactInfoItem> list, boolean byBackspace, boolean hasAnchor) {
        long stableId = ModeValidator.isModeActive(beforeCount, list.size(), byBackspace, hasAnchor) && list.size() > 1
                ? selectedSearchAdapter.stableIdFor(list.get(1))
                : -1L;
        setSuppressedAvatarAdd(stableId);
    }

    private int getMinInputWidth() {
        return DisplayUtils2.dpToPx(getContext(), 50);
    }

    private int getLeadingInset() {
        return DisplayUtils2.dpToPx(getContext(), 10);
    }

    /**
     * Runs action once item animations finish. The first post lets animations started by the
     * latest layout register. If they are running, the finished listener posts action again, so it
     * still runs outside the animator's callback. With no recycler, action runs at once.
     */
    private void runAfterAnimations(final Runnable action) {
        if (action == null) {
            return;
        }
        if (selectedSearchRecycler == null) {
            action.run();
            return;
        }
        selectedSearchRecycler.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ItemAnimator animator = selectedSearchRecycler.getItemAnimator();
                if (animator == null || !animator.isRunning()) {
                    action.run();
                    return;
                }
                animator.isRunning(new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                    @Override
                    public void onAnimationsFinished() {
                        selectedSearchRecycler.post(action);
                    }
                });
            }
        });
    }

    /**
     * Posted so the item count and layout reflect the latest submission; an empty adapter is left
     * alone.
     */
    private void scrollToInput() {
        if (selectedSearchRecycler == null || selectedSearchAdapter == null) {
            return;
        }
        selectedSearchRecycler.post(new Runnable() {
            @Override
            public void run() {
                int position = selectedSearchAdapter.getItemCount();
                if (position > 0) {
                    selectedSearchRecycler.smoothScrollToPosition(position - 1);
                }
            }
        });
    }

    private boolean shouldDeferFullSearchAfterLastRemoval(boolean byBackspace, int beforeCount, ArrayList<ContactInfoItem> list) {
        return ConditionUtil.evaluateCondition(byBackspace, beforeCount, list.size());
    }

    /**
     * Each stage checks the generation and, if it is stale, only clears the suppression flags. The
     * last stage also reattaches the animator it detached. The order is: style for selected mode
     * with a full-width input; submitInitialSearch; set the inline width; wait for item
     * animations; suppress moves and removals while animating back to default mode; submit an
     * empty list with the animator detached; then set the final width, clear the item height,
     * optionally request focus, and restore animations.
     */
    private void refreshAfterLastRemoval(final String query, final boolean focusTarget) {
        updateRecyclerStyle(true);
        updateInputWidth(0);
        prepareAnchorTransition(false);
        setSuppressedAvatarAdd(-1L);
        final int generation = ++transitionGeneration;
        selectedSearchAdapter.submitInitialSearch(query, new Runnable() {
            @Override
            public void run() {
                if (generation != transitionGeneration) {
                    clearAnimationSuppression();
                    return;
                }
                // Sized before waiting on animations, so the input width is already set before the
                // background animation starts.
                updateInlineOnlyInputWidth();
                runAfterAnimations(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != transitionGeneration) {
                            clearAnimationSuppression();
                            return;
                        }
                        setInputMoveSuppressed(true);
                        setLeadingSpaceRemoveSuppressed(true);
                        // The next step runs only from the background end action, which is skipped
                        // if another background transition cancels this one.
                        updateRecyclerStyle(false, new Runnable() {
                            @Override
                            public void run() {
                                if (generation != transitionGeneration) {
                                    clearAnimationSuppression();
                                    return;
                                }
                                disableItemAnimator();
                                // Reads the query from state here rather than using the captured
                                // argument, so text typed during the chain is submitted.
                                selectedSearchAdapter.submitContacts(new ArrayList<>(), state.getQueryText(), new Runnable() {
                                    @Override
                                    public void run() {
                                        if (generation != transitionGeneration) {
                                            restoreItemAnimator();
                                            clearAnimationSuppression();
                                            return;
                                        }
                                        updateInputWidth();
                                        // Drops the fixed item height set by the background
                                        // animation, so items return to the adapter's own sizing.
                                        clearInputHeightTransition();
                                        if (focusTarget && listener != null) {
                                            listener.onInputFocusRequested(SelectedSearchKeyboardPlan.FocusReason.LAST_SELECTED_REMOVAL_RETURN);
                                        }
                                        restoreItemAnimator();
                                        clearAnimationSuppression();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Clears the fixed item height that background animations set on the adapter.
     */
    public void clearInputHeightTransition() {
        if (selectedSearchAdapter != null) {
            selectedSearchAdapter.clearItemHeight();
        }
    }

    public void setListener(@Nullable SearchViewListener listener) {
        this.listener = listener;
    }

    @Nullable
    public EditText getSearchEditText() {
        return searchEditText;
    }

    /**
     * The adapter receives the value read back from state, so both hold the same query.
     */
    public void setSearchText(@Nullable String query) {
        state.setQueryText(query);
        if (selectedSearchAdapter != null) {
            selectedSearchAdapter.setQueryText(state.getQueryText());
        }
    }

    /**
     * Updates the adapter's marked uid at once, without a refresh.
     */
    public void setPendingDeleteUid(@Nullable String contactUid) {
        state.setPendingDeleteUid(contactUid);
        if (selectedSearchAdapter != null) {
            selectedSearchAdapter.setSelectedUid(contactUid);
        }
    }

    public void setSelectedContacts(@Nullable List<ContactInfoItem> selectedContacts) {
        state.setSelectedContacts(selectedContacts);
        refreshSelectedContacts(false);
    }

    /**
     * The adapter shows these only after the next refreshSelectedContacts.
     */
    public void setSelectedContactsWithoutRefresh(@Nullable List<ContactInfoItem> selectedContacts) {
        state.setSelectedContacts(selectedContacts);
    }

    public void requestFocusToInput(SelectedSearchKeyboardPlan.FocusReason focusReason) {
        if (listener != null) {
            listener.onInputFocusRequested(focusReason);
        }
    }

    public void hideKeyboard() {
        if (listener != null) {
            listener.onKeyboardHideRequested(searchEditText);
        }
    }

    public void refreshSelectedContacts(boolean scrollToEnd) {
        refreshSelectedContacts(scrollToEnd, false);
    }

    public void refreshSelectedContacts(boolean scrollToEnd, boolean byBackspace) {
        // beforeCount defaults to the adapter's visible item count, or 0 when there is no adapter.
        refreshSelectedContacts(scrollToEnd, byBackspace, selectedSearchAdapter == null ? 0 : selectedSearchAdapter.countVisibleItems(), false);
    }

    public void refreshSelectedContacts(boolean scrollToEnd, boolean byBackspace, int beforeCount) {
        refreshSelectedContacts(scrollToEnd, byBackspace, beforeCount, false);
    }

    /**
     * Starts by reattaching the animator and clearing suppression left by an earlier chain, then
     * reads state and may divert to the staged removal path. Otherwise it restyles, sizes,
     * captures the anchor, bumps the generation and submits; the callback restores the anchor,
     * resizes, scrolls, may request focus and re-enables moves.
     */
    public void refreshSelectedContacts(boolean scrollToEnd, boolean byBackspace, int beforeCount, boolean focusTarget) {
        if (selectedSearchAdapter == null) {
            return;
        }
        restoreItemAnimator();
        clearAnimationSuppression();
        ArrayList<ContactInfoItem> list = state.getSelectedContacts();
        final String query = state.getQueryText();
        final boolean wasOnlySearchRow = selectedSearchAdapter.isOnlySearchRow();
        final boolean isLastSelected = list.isEmpty();
        if (shouldDeferFullSearchAfterLastRemoval(byBackspace, beforeCount, list)) {
            // Focus is requested at the end of the chain when the caller asked for it or when
            // ConditionUtil.evaluate holds.
            refreshAfterLastRemoval(query, focusTarget || ConditionUtil.evaluate(byBackspace, beforeCount, list.size()));
            return;
        }
        // An empty list selects the default (34dp) background; any contacts select the 54dp mode.
        updateRecyclerStyle(!isLastSelected);
        updateInputWidth(list.size());
        // Captured before submitContacts, because the submission moves items.
        final Integer leftBeforeUpdate = captureInputLeft(list.size(), wasOnlySearchRow);
        final boolean hasAnchor = leftBeforeUpdate != null;
        prepareAnchorTransition(hasAnchor);
        prepareAddTransition(beforeCount, list, byBackspace, hasAnchor);
        final int generation = ++transitionGeneration;
        selectedSearchAdapter.submitContacts(list, query, new Runnable() {
            @Override
            public void run() {
                // A stale callback skips its work, including re-enabling moves; the newer refresh
                // has already set those flags for itself.
                if (generation != transitionGeneration) {
                    return;
                }
                boolean restoredAnchor = restoreInputAnchor(leftBeforeUpdate);
                updateInputWidth();
                // Skipped when the anchor was restored, because a smooth scroll would undo the
                // pinned position.
                if (scrollToEnd && !restoredAnchor) {
                    scrollToInput();
                }
                if (focusTarget && listener != null) {
                    listener.onInputFocusRequested(SelectedSearchKeyboardPlan.FocusReason.SELECTION_REFRESH);
                }
                setInputMoveSuppressed(false);
            }
        });
    }
}
