/*
 * Shows the people-match entry row: its title and icon, a new mark, a red dot or count badge, a
 * tips line, and a right-side area. That area is either a rotating random icon in the fold view or
 * a banner of subtitles paired with fold or bubble images. A tap goes to the listener and then,
 * unless it is too fast, logs an event, clears the badge and opens the entrance. updateMatchBadge
 * derives the badge from PeopleMatchHelper counts and config, picks the right-side mode from the
 * cell's status, and starts or stops autoplay by isResume. It reports hide, bubble and autoplay
 * changes back to the attached DiscoverCell.
 */
package com.jaltabex.palmchat.discovercell.cell;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaltabex.lx.uikit.R;
import com.jaltabex.palmchat.discovercell.DiscoverCell;
import com.jaltabex.palmchat.discovercell.widget.CellBannerView;
import com.jaltabex.palmchat.discovercell.widget.CellBubbleView;
import com.jaltabex.palmchat.discovercell.widget.CellFoldView;
import com.jaltabex.palmchat.peoplematch.bean.PeopleMatchEntryBean;
import com.jaltabex.palmchat.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClickUtils;
import unnamed.ImageDisplayOptions;
import unnamed.ImageUrlUtils;
import unnamed.NewFlagHelper;
import unnamed.PeopleMatchCellConfig;
import unnamed.PeopleMatchHelper;

public class PeopleMatchCellView extends ConstraintLayout {

    /**
     * Called on every tap, including taps that the fast-click check then drops.
     */
    public interface CellClickListener {
        void onClick();
    }
    
    /**
     * The cell this view reports to; it may be null, so every call through it is guarded.
     */
    private DiscoverCell cell;

    /**
     * Count shown in the count badge at the last badge update, or 0 when only the dot or nothing
     * is shown; read by getViewUnreadStatus.
     */
    private int badgeCountOnShow;
    private CellClickListener listener;
    private TextView mPeopleMatchTitle;
    private ImageView mIconView;
    private View mMatchDotView;
    private TextView mMatchBadgeView;
    private View mMatchNew;
    public TextView mMatchTipsTv;
    private CellBannerView bannerView;
    private CellFoldView foldView;
    private CellBubbleView bubbleView;

    public PeopleMatchCellView(Context context) {
        this(context, null);
    }

    public PeopleMatchCellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PeopleMatchCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_people_match_entry, this, true);
        
        mPeopleMatchTitle = findViewById(R.id.people_match_title);
        mIconView = findViewById(R.id.people_match_icon);
        mMatchDotView = findViewById(R.id.people_match_dot);
        mMatchBadgeView = findViewById(R.id.people_match_badge);
        mMatchNew = findViewById(R.id.people_match_new);
        mMatchTipsTv = findViewById(R.id.people_match_tips);
        bannerView = findViewById(R.id.people_match_new_tips);
        foldView = findViewById(R.id.people_match_new_icon_fold);
        bubbleView = findViewById(R.id.people_match_new_icon_bubble);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClick();
                }
                if (!ClickUtils.isFastClick()) {
                    try {
                        JSONObject jSONObject = new JSONObject();
                        // "dot" records whether the new mark, dot or count badge was visible,
                        // captured before the badge is cleared below.
                        jSONObject.put("dot", isMatchBadgeShown());
                        jSONObject.put("source", 0);
                        LogUtil.onImmediateClickEvent("pm101", null, jSONObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only a visible dot or count badge clears the badge; a new mark alone does
                    // not.
                    if ((mMatchDotView != null && mMatchDotView.getVisibility() == View.VISIBLE) ||
                            (mMatchBadgeView != null && mMatchBadgeView.getVisibility() == View.VISIBLE)) {
                        PeopleMatchHelper.clearBadge();
                    }
                    // The entrance is opened only when the view's context is an Activity.
                    if(getContext() instanceof Activity) {
                        Intent intent = PeopleMatchHelper.getEntranceIntent();
                        getContext().startActivity(intent);
                    }
                }

            }
        });

        // Every layout change is forwarded to the cell's onLayoutChanged.
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (cell != null) {
                    cell.onLayoutChanged();
                }
            }
        });

    }
    
    /**
     * Subtitles of the current bean's right-area entries, one per entry.
     */
    private List<String> rightTitles = new ArrayList<>();
    /**
     * Only non-empty image URLs are kept, so this list can be shorter than rightTitles; images are
     * paired with titles only when both sizes match.
     */
    private List<String> rightImages = new ArrayList<>();
    private Random random = new Random();
    /**
     * -1 means no tip has been picked yet; the index is kept across updates, so the same tip stays
     * until it falls out of range.
     */
    private int randomTipsIndex = -1;
    private int randomIconIndex = -1;
    
    /**
     * Last bean whose right area was built. It is compared with equals to skip rebuilding, and it
     * is reset to null whenever another mode is shown, so returning to the right-question mode
     * rebuilds.
     */
    private PeopleMatchEntryBean curBean;

    private void updateMatchBadge(boolean isResume, PeopleMatchEntryBean newBean) {
        int totalCount = PeopleMatchHelper.getTotalCount();

        int pullCount = PeopleMatchHelper.getPullCount();
        boolean badgeSwitch = PeopleMatchHelper.isBadgeEnabled();
        boolean personNewStatus = NewFlagHelper.isNew("key_people_match");
        boolean matchLastIsDetail = PeopleMatchHelper.isMatchLastDetail();

        // The right-question area needs the cell to be exactly FOCUS; FOCUS_REQUEST does not
        // count.
        boolean showRightQuestion = matchLastIsDetail && cell != null && cell.getStatus() == DiscoverCell.Status.FOCUS;
        
        List<String> titles = PeopleMatchCellConfig.getRandomTips();
        List<String> images = PeopleMatchCellConfig.getRandomIcons();
        // Random tips and icons use the opposite last-detail condition from showRightQuestion; the
        // icon also needs FOCUS, but tips do not.
        boolean showTips = PeopleMatchCellConfig.isRandomEnabled() && !PeopleMatchHelper.isMatchLastDetail() && titles.size() > 0;
        boolean showIcon = PeopleMatchCellConfig.isRandomEnabled() && !PeopleMatchHelper.isMatchLastDetail() && images.size() > 0
                && cell != null && cell.getStatus() == DiscoverCell.Status.FOCUS;

        // With the switch on: total 3 and pull 2 give 5; total 0 and pull 4 give 4; both 0 give
        // the default count. Total 0 with the new flag set gives 0 whatever the pull count is.
        // With the switch off the badge stays 0.
        int badge = 0;
        if (badgeSwitch) {
            if (totalCount > 0) {
                badge = totalCount + pullCount;
            } else if (pullCount > 0) {
                badge = pullCount;
            } else {
                badge = PeopleMatchHelper.getDefaultBadgeCount();
            }
            if (totalCount <= 0 && personNewStatus) {
                badge = 0;
            }
        }

        // A positive badge hides the new mark and shows either the count, if the config allows it
        // and the last match was not detail, or a plain dot.
        if (badge > 0) {
            mMatchNew.setVisibility(View.GONE);
            if (PeopleMatchCellConfig.isShowBadgeCount() && !PeopleMatchHelper.isMatchLastDetail()) {
                // For example, a badge of 150 shows as "99+".
                if (badge > 99) {
                    mMatchBadgeView.setText("99+");
                } else {
                    mMatchBadgeView.setText(String.valueOf(badge));
                }
                mMatchBadgeView.setVisibility(View.VISIBLE);
                mMatchDotView.setVisibility(View.GONE);
            } else {
                mMatchBadgeView.setVisibility(View.GONE);
                mMatchDotView.setVisibility(View.VISIBLE);
            }
        } else {
            mMatchBadgeView.setVisibility(View.GONE);
            mMatchDotView.setVisibility(View.GONE);
            if (personNewStatus) {
                mMatchNew.setVisibility(View.VISIBLE);
            } else {
                mMatchNew.setVisibility(View.GONE);
            }
        }

        // A dot-only badge counts as 0 here.
        badgeCountOnShow = (mMatchBadgeView.getVisibility() == View.VISIBLE) ? badge : 0;

        // The badge tip replaces every "$" in the format with the count. It is hidden when the
        // right-question area or random tips take the line.
        if (badge > 0 && !showRightQuestion && !showTips) {
            mMatchTipsTv.setVisibility(VISIBLE);
            String str = PeopleMatchHelper.getBadgeTipsFormat().replace("$", String.valueOf(badge));
            mMatchTipsTv.setText(str);
        } else {
            mMatchTipsTv.setVisibility(GONE);
        }

        if (showTips) {
            mMatchTipsTv.setVisibility(View.VISIBLE);
            // The index is re-picked only when it is unset or the tip list has shrunk below it.
            if(randomTipsIndex < 0 || randomTipsIndex >= titles.size()) {
                randomTipsIndex = random.nextInt(titles.size());
            }
            String str = titles.get(randomTipsIndex);
            mMatchTipsTv.setText(str);
        }
        
        // Drops any pending icon rotation first, so at most one is queued; it is posted again only
        // in icon mode while resumed.
        removeCallbacks(randomUpdateRunnable);
        if(showIcon) {
            bannerView.setVisibility(View.GONE);
            bubbleView.setVisibility(View.GONE);
            if(cell != null) {
                cell.onCellHide();
            }
            foldView.setVisibility(View.VISIBLE);
            // Icon mode uses the fold view alone, with a 5 s fold interval and a 1 s scale.
            foldView.setFoldInterval(5 * 1000);
            foldView.setScaleDuration(1000);
            if(randomIconIndex < 0 || randomIconIndex >= images.size()) {
                randomIconIndex = random.nextInt(images.size());
            }
            updateRightIcon(images.get(randomIconIndex));
            // Clearing curBean forces a rebuild the next time the right-question mode is chosen.
            curBean = null;
            if(isResume) {
                // While resumed, the icon rotates every 10 s through randomUpdateRunnable.
                postDelayed(randomUpdateRunnable, 10 * 1000);
            }
        } else if(showRightQuestion){
            // Rebuilds only for a new, unequal bean. A null or equal bean leaves the banner, fold
            // and bubble views as they were left by the last build.
            if (newBean != null && !newBean.equals(curBean)) {
                curBean = newBean;

                rightTitles.clear();
                rightImages.clear();

                if (curBean.getCellRightAreaResponseList() != null) {
                    for (PeopleMatchEntryBean.CellRight cellRight : curBean.getCellRightAreaResponseList()) {
                        rightTitles.add(cellRight.getSubTitle());
                        if(!TextUtils.isEmpty(cellRight.getImg())) {
                            rightImages.add(cellRight.getImg());
                        }
                    }
                }


                if (rightTitles.isEmpty()) {
                    bannerView.setVisibility(View.GONE);
                } else {
                    bannerView.setVisibility(View.VISIBLE);
                    // Passes a copy, so clearing rightTitles on a later rebuild does not alter the
                    // list handed to the banner.
                    bannerView.setData(new ArrayList<>(rightTitles));
                    bannerView.setListener(new CellBannerView.BannerListener() {
                        @Override
                        public void onPageSelected() {
                            // Shows the image at the banner's page index; indices past rightImages
                            // are ignored.
                            int position = bannerView.getCurrentPosition();
                            updateRightIcon(position);
                        }

                        @Override
                        public void onPageClick() {

                        }
                    });

                }

                // Images show only when every title has one; for example, 3 titles with 2
                // non-empty images hide both the fold and the bubble. AnimationStyle 0 selects the
                // fold view (2 s interval, 0.5 s scale); any other value selects the bubble.
                if (curBean != null && rightImages.size() > 0 && rightImages.size() == rightTitles.size()) {
                    if (curBean.getAnimationStyle() == 0) {
                        foldView.setVisibility(View.VISIBLE);
                        foldView.setFoldInterval(2 * 1000);
                        foldView.setScaleDuration(500);
                        bubbleView.setVisibility(View.GONE);
                        if(cell != null) {
                            cell.onCellHide();
                        }
                    } else {
                        foldView.setVisibility(View.GONE);
                        bubbleView.setVisibility(View.VISIBLE);
                        if(cell != null) {
                            cell.onBubbleShow();
                        }
                    }

                    // Runs after the visibility choice because updateRightIcon(String) routes by
                    // whether the fold view is visible.
                    updateRightIcon(0);

                } else {
                    foldView.setVisibility(View.GONE);
                    bubbleView.setVisibility(View.GONE);
                    if(cell != null) {
                        cell.onCellHide();
                    }
                }

            }

        } else {
            // In neither mode, every right-side view is hidden and the cell is told.
            bannerView.setVisibility(View.GONE);
            foldView.setVisibility(View.GONE);
            bubbleView.setVisibility(View.GONE);
            if(cell != null) {
                cell.onCellHide();
            }
            curBean = null;
        }

        // Each visible area starts autoplay when resumed and stops it otherwise; the bubble also
        // reports the change to the cell.
        if (bannerView.getVisibility() == View.VISIBLE) {
            if(isResume) {
                bannerView.startAutoPlay();
            } else {
                bannerView.stopAutoPlay();
            }
        }

        if (foldView.getVisibility() == View.VISIBLE) {
            if(isResume) {
                foldView.startAutoPlay();
            } else {
                foldView.stopAutoPlay();
            }
        }

        if (bubbleView.getVisibility() == View.VISIBLE) {
            if(isResume) {
                bubbleView.startAutoPlay();
                if(cell != null) {
                    cell.onAutoPlayStart();
                }
            } else {
                bubbleView.stopAutoPlay();
                if(cell != null) {
                    cell.onAutoPlayStop();
                }
            }
            
        }
        
    }

    private void updateRightIcon(int position) {
        // Out-of-range positions, including any position when rightImages is empty, are ignored.
        if (rightImages.size() > position && position >= 0) {
            String url = rightImages.get(position);
            updateRightIcon(url);
        }
    }
    
    private void updateRightIcon(String url) {
        // The fold view gets the image when it is visible; otherwise the bubble does, even if the
        // bubble is hidden.
        if(foldView.getVisibility() == View.VISIBLE) {
            foldView.setImage(url);
        } else {
            bubbleView.setImage(url);
        }
    }

    public CellBubbleView getBubbleView() {
        return bubbleView;
    }

    //-2 代表显示new标记
    public int getViewUnreadStatus() {
        // Returns -2 for the new mark, otherwise the shown count; a dot alone or no badge gives 0.
        return mMatchNew.getVisibility() == View.VISIBLE ? -2 : badgeCountOnShow;
    }

    public void setCell(DiscoverCell cell) {
        this.cell = cell;
    }

    public void setCellClickListener (CellClickListener listener) {
        this.listener = listener;
    }
    
    
    /**
     * Refreshes the new mark and hides the right areas, tips and pull-new icon on every call. If
     * the view was not yet visible, it is then shown and "pm100" is logged.
     */
    public void update(boolean isResume, PeopleMatchEntryBean newBean) {
        updateMatchBadgeNew();
        bannerView.setVisibility(View.GONE);
        foldView.setVisibility(View.GONE);
        bubbleView.setVisibility(View.GONE);
        mMatchTipsTv.setVisibility(View.GONE);
        View mMatchPullNew = findViewById(R.id.people_match_new_icon);
        mMatchPullNew.setVisibility(View.GONE);
        // The exposure event is logged only on a call that turns the view from not visible to
        // visible.
        if(getVisibility() == View.VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);

        try {
            JSONObject ext = new JSONObject();
            ext.put("dot", isMatchBadgeShown());
            LogUtil.uploadInfoImmediate("pm100", null, null, ext.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Advances the icon index cyclically (4 icons: 3 → 0), or picks a random one when the index is
     * out of range, then re-posts itself after 10 s. An empty icon list stops the rotation because
     * nothing is re-posted.
     */
    private Runnable randomUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            List<String> icons = PeopleMatchCellConfig.getRandomIcons();
            if(icons.isEmpty()) {
                return;
            }
            if(randomIconIndex >= 0 && randomIconIndex < icons.size()) {
                randomIconIndex = ((randomIconIndex + 1) % icons.size());
            } else {
                randomIconIndex = random.nextInt(icons.size());
            }
            String url = icons.get(randomIconIndex);
            updateRightIcon(url);
            postDelayed(randomUpdateRunnable, 10 * 1000);
        }
    };
    
    private boolean isMatchBadgeShown() {
        // Returns false if any of the three badge views was not found.
        if (mMatchNew != null && mMatchDotView != null && mMatchBadgeView != null) {
            return (mMatchNew.getVisibility() == View.VISIBLE || mMatchDotView.getVisibility() == View.VISIBLE
                    || mMatchBadgeView.getVisibility() == View.VISIBLE);
        } else {
            return false;
        }
    }

    private void updateMatchBadgeNew() {
        // The new mark follows only the "key_people_match" new flag.
        if (NewFlagHelper.isNew("key_people_match")) {
            mMatchNew.setVisibility(View.VISIBLE);
        } else {
            mMatchNew.setVisibility(View.GONE);
        }
    }

    public void updateEntranceTitleAndIcon(String title, String iconUrl) {
        // An empty title or icon URL keeps the current value; the URL is resolved through
        // ImageUrlUtils before loading.
        if (mPeopleMatchTitle != null && !TextUtils.isEmpty(title)) {
            mPeopleMatchTitle.setText(title);
        }
        if (mIconView != null && !TextUtils.isEmpty(iconUrl)) {
            String imgUrl = ImageUrlUtils.resolveUrl(iconUrl);
            PeopleMatchHelper.loadImage(imgUrl, mIconView, ImageDisplayOptions.defaultOptions());
        }
    }
}
