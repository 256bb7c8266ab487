/*
 * Data-binding code for the full-screen moment detail layout: it fetches its views, turns a
 * MediaFriendViewModel's feed and contact into text, drawables and visibilities, and sends clicks
 * to a MomentDetailFullFragment. setModel and setFragment set bits in mDirtyFlags and request a
 * rebind. executeBindings later copies and clears those bits under the lock and applies only the
 * groups they mark. Bit 0x1 means the model changed, 0x2 the fragment, and 0x4 a full bind set by
 * invalidateAll. Clicks go through eight OnClickCallback objects whose ids lead back into
 * onCallbackClick.
 */
package com.jaltabex.lxy.moments.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.feeddetail.full.fragment.MomentDetailFullFragment;
import com.jaltabex.lxy.moments.feeddetail.full.model.MediaFriendViewModel;
import com.jaltabex.lxy.moments.photoview.FeedBean;

import unnamed.BindingIds;
import unnamed.OnClickCallback;

public class LayoutFragmentMomentsDetailFullBindingImpl extends LayoutFragmentMomentsDetailFullBinding implements OnClickCallback.Listener {

    /**
     * No included sub-layouts, so mapBindings has nothing to bind from includes.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have ids but no binding expressions, mapped to their slots in the bindings array.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set and is reset to 0x4 by invalidateAll at the end of the constructor.
     * It is read and written only inside synchronized(this).
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final android.widget.TextView mboundView11;
    @NonNull
    public final android.widget.ImageView mboundView9;
    @Nullable
    public final android.view.View.OnClickListener mCallback6;
    @Nullable
    public final android.view.View.OnClickListener mCallback2;
    @Nullable
    public final android.view.View.OnClickListener mCallback5;
    @Nullable
    public final android.view.View.OnClickListener mCallback1;
    @Nullable
    public final android.view.View.OnClickListener mCallback8;
    @Nullable
    public final android.view.View.OnClickListener mCallback4;
    @Nullable
    public final android.view.View.OnClickListener mCallback7;
    @Nullable
    public final android.view.View.OnClickListener mCallback3;

    static {
        sIncludes = null;
        // Slots 15 to 32 follow the 15 bound views in slots 0 to 14, which fills the 33-entry
        // array that the first constructor asks mapBindings for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_mediaview, 15);
        sViewsWithIds.put(R.id.viewpager, 16);
        sViewsWithIds.put(R.id.v_feed_detail_cover, 17);
        sViewsWithIds.put(R.id.infoLayout, 18);
        sViewsWithIds.put(R.id.rl_feed_detail_bottom, 19);
        sViewsWithIds.put(R.id.iv_btn_comment_feed, 20);
        sViewsWithIds.put(R.id.layout_feed_detail_praise, 21);
        sViewsWithIds.put(R.id.tool_bar_ll, 22);
        sViewsWithIds.put(R.id.feed_detail_title_bar, 23);
        sViewsWithIds.put(R.id.title_bar, 24);
        sViewsWithIds.put(R.id.iv_vip, 25);
        sViewsWithIds.put(R.id.iv_wishes_icon, 26);
        sViewsWithIds.put(R.id.tv_wishes_content, 27);
        sViewsWithIds.put(R.id.page_indicator_layout, 28);
        sViewsWithIds.put(R.id.page_indicator, 29);
        sViewsWithIds.put(R.id.indicator, 30);
        sViewsWithIds.put(R.id.mask, 31);
        sViewsWithIds.put(R.id.prsbar, 32);
    }

    public LayoutFragmentMomentsDetailFullBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills 33 slots. Bound views are found through
        // their layout tags, and the views listed here through their ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }

    public LayoutFragmentMomentsDetailFullBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which matches onFieldChange ignoring
        // every change. Each slot is cast to the view type that the base constructor expects.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[23]
            , (com.jaltabex.lxy.uikit.widget.EffectiveShapeView) bindings[8]
            , (android.widget.TextView) bindings[30]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[31]
            , (com.jaltabex.lxy.moments.ui.widget.detail.PageIndicatorView) bindings[29]
            , (android.widget.LinearLayout) bindings[28]
            , (android.widget.ProgressBar) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (com.jaltabex.lxy.moments.ui.widget.common.ClickShowMoreLayout) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[27]
            , (com.jaltabex.lxy.moments.ui.widget.detail.DoubleClickView) bindings[17]
            , (com.jaltabex.lxy.moments.ui.widget.detail.HackyViewPager) bindings[16]
            );
        // Clears the tags that mapBindings used to find the bound views, so the tags are not left
        // on the views.
        this.chatBtn.setTag(null);
        this.moreBtn.setTag(null);
        this.commentInput.setTag(null);
        this.rootLayout.setTag(null);
        this.avatarView.setTag(null);
        this.arrowBtn.setTag(null);
        this.praiseIcon.setTag(null);
        this.commentLayout.setTag(null);
        this.chatLayout.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView9 = (android.widget.ImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.commentCountText.setTag(null);
        this.contentLayout.setTag(null);
        this.praiseCountText.setTag(null);
        this.nameText.setTag(null);
        // Ties this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        mCallback6 = new OnClickCallback(this, 6);
        mCallback2 = new OnClickCallback(this, 2);
        mCallback5 = new OnClickCallback(this, 5);
        mCallback1 = new OnClickCallback(this, 1);
        mCallback8 = new OnClickCallback(this, 8);
        mCallback4 = new OnClickCallback(this, 4);
        mCallback7 = new OnClickCallback(this, 7);
        mCallback3 = new OnClickCallback(this, 3);
        // Sets the full-bind bit, so the first executeBindings attaches the listeners and the hint
        // and also fills the model views, with null data if no model has been set yet.
        invalidateAll();
    }

    // Dispatches a click from one of the listeners created in the constructor to the fragment.
    @Override
    public final void onCallbackClick(int sourceId, View view) {
        // Ids match the views they are attached to: 1 commentInput, 2 commentLayout, 3 praiseIcon,
        // 4 arrowBtn, 5 avatarView, 6 chatBtn, 7 moreBtn, 8 chatLayout. So two pairs reach the
        // same handler. mFragment is read at click time, and a click is dropped while it is null.
        switch (sourceId) {
            case 1: {
                MomentDetailFullFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onCommentClick(view);
                }
                break;
            }
            case 2: {
                MomentDetailFullFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onCommentClick(view);
                }
                break;
            }
            case 3: {
                MomentDetailFullFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onPraiseClick(view);
                }
                break;
            }
            case 4: {
                MomentDetailFullFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onArrowPress(view);
                }
                break;
            }
            case 5: {
                MomentDetailFullFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onAvatarClick(view);
                }
                break;
            }
            case 6: {
                MomentDetailFullFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onChatBtnClick(view);
                }
                break;
            }
            case 7: {
                MomentDetailFullFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onMoreBtnClick(view);
                }
                break;
            }
            case 8: {
                MomentDetailFullFragment fragment = mFragment;
                if (fragment != null) {
                    fragment.onChatBtnClick(view);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any dirty bit counts as pending, including the branch bits that executeBindings sets
            // only on its local copy.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs earlier bits. 0x4 alone is enough because both the
                // listener mask and the model mask 0x5 include it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setFragment(@Nullable MomentDetailFullFragment fragment) {
        // Inside this class mFragment is read only when a click arrives, so a new fragment takes
        // over later clicks without any view being rebound.
        mFragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.fragment);
        super.requestRebind();
    }

    @Override
    public void setModel(@Nullable MediaFriendViewModel model) {
        mMediaFriendViewModel = model;
        synchronized(this) {
            // The model mask 0x5 includes this bit, so the next executeBindings recomputes every
            // model-derived value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingIds.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for ids this layout does not declare. A value of the wrong type makes the
        // cast throw ClassCastException.
        if (BindingIds.model == variableId) {
            setModel((MediaFriendViewModel) variable);
        } else {
            if (BindingIds.fragment != variableId) {
                return false;
            }
            setFragment((MomentDetailFullFragment) variable);
        }
        return true;
    }

    @Override
    public void executeBindings() {
        // Copying and clearing the bits under the lock means a setter called during the bind marks
        // a fresh bit for the next pass instead of being wiped out.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        MediaFriendViewModel mediaFriendViewModel = mMediaFriendViewModel;
        // Non-zero when the model changed or a full bind was requested. It guards both this
        // computation and the view updates at the end.
        long modelDirty = dirtyFlags & 0x5L;
        String avatarIconURL = null;
        String commentCountShow;
        Drawable praiseDrawable;
        long createDt;
        String nameForShow;
        String praiseCountShow;
        Drawable genderDrawable;
        int contentVisibility;
        int deleteVisibility;

        if (modelDirty != 0) {
            FeedBean feed;
            ContactInfoItem contact;
            if (mediaFriendViewModel != null) {
                feed = mediaFriendViewModel.getFeed();
                contact = mediaFriendViewModel.getContact();
            } else {
                contact = null;
                feed = null;
            }
            boolean ifLike;
            boolean canDelete;
            String content;
            // A missing feed gives createDt 0, null counts and content, not liked and not
            // deletable. That means the unliked icon, a hidden content area and visible profile
            // views.
            if (feed != null) {
                createDt = feed.getCreateDt();
                ifLike = feed.isIfLike();
                canDelete = feed.canDelete();
                content = feed.content;
                praiseCountShow = feed.getPraiseCountShow();
                commentCountShow = feed.getCommentCountShow();
            } else {
                createDt = 0L;
                content = null;
                commentCountShow = null;
                praiseCountShow = null;
                ifLike = false;
                canDelete = false;
            }
            // Bits above 0x4 record which branch each condition took.
            if (modelDirty != 0) {
                dirtyFlags |= ifLike ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= canDelete ? 0x100L : 0x80L;
            }
            int gender;
            // A missing contact leaves the name and avatar URL null and the gender 0, which picks
            // the male icon.
            if (contact != null) {
                nameForShow = contact.getNameForShow();
                avatarIconURL = contact.getIconURL();
                gender = contact.getGender();
            } else {
                nameForShow = null;
                gender = 0;
            }
            praiseDrawable = ifLike
                    ? AppCompatResources.getDrawable(praiseIcon.getContext(), R.drawable.icon_praise_feeddetail_selected)
                    : AppCompatResources.getDrawable(praiseIcon.getContext(), R.drawable.icon_praise_feeddetail_none_white);
            // Example: a feed with canDelete true makes the avatar, name, time and gender views
            // INVISIBLE, so they keep their space. With false they stay VISIBLE.
            deleteVisibility = canDelete ? View.INVISIBLE : View.VISIBLE;
            boolean contentEmpty = TextUtils.isEmpty(content);
            // Only gender 1 picks the female icon. Any other value, including 0 for a missing
            // contact, picks the male icon.
            boolean female = gender == 1;
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= contentEmpty ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= female ? 0x10L : 0x8L;
            }
            // Null or empty content makes contentLayout GONE, which removes its space. Any other
            // text shows it.
            contentVisibility = contentEmpty ? View.GONE : View.VISIBLE;
            genderDrawable = AppCompatResources.getDrawable(mboundView9.getContext(),
                    female ? com.jaltabex.lxy.uikit.R.drawable.ic_sex_female_small
                    : com.jaltabex.lxy.uikit.R.drawable.ic_sex_male_small);
        } else {
            // These defaults only satisfy definite assignment. The view updates below use the same
            // 0x5 mask, so these values never reach a view.
            praiseDrawable = null;
            genderDrawable = null;
            praiseCountShow = null;
            commentCountShow = null;
            nameForShow = null;
            contentVisibility = 0;
            deleteVisibility = 0;
            createDt = 0L;
        }

        // Only invalidateAll sets 0x4, so listeners and the comment hint are attached once per
        // full invalidation, not on each model change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.chatBtn.setOnClickListener(mCallback6);
            this.moreBtn.setOnClickListener(mCallback7);
            this.commentInput.setOnClickListener(mCallback1);
            MomentDetailFullFragment.bindHint(this.commentInput, this.commentInput.getResources().getString(R.string.moments_comment_hint));
            this.avatarView.setOnClickListener(mCallback5);
            this.arrowBtn.setOnClickListener(mCallback4);
            this.praiseIcon.setOnClickListener(mCallback3);
            this.commentLayout.setOnClickListener(mCallback2);
            this.chatLayout.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.avatarView.setVisibility(deleteVisibility);
            // avatarIconURL stays null when there is no model or contact, and bindAvatar receives
            // that null.
            MomentDetailFullFragment.bindAvatar(this.avatarView, avatarIconURL);
            // The like icon and the count texts are updated in the same pass, so after a rebind
            // they show the same feed.
            ImageViewBindingAdapter.setImageDrawable(this.praiseIcon, praiseDrawable);
            MomentDetailFullFragment.bindCreateTime(this.mboundView11, createDt);
            this.mboundView11.setVisibility(deleteVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.mboundView9, genderDrawable);
            this.mboundView9.setVisibility(deleteVisibility);
            TextViewBindingAdapter.setText(this.commentCountText, commentCountShow);
            this.contentLayout.setVisibility(contentVisibility);
            TextViewBindingAdapter.setText(this.praiseCountText, praiseCountShow);
            this.nameText.setVisibility(deleteVisibility);
            TextViewBindingAdapter.setText(this.nameText, nameForShow);
        }
    }
}
