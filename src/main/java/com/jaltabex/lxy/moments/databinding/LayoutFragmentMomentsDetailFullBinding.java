/*
 * Declares the data-binding contract for the full-screen moment detail fragment layout: final view
 * references plus two bindable variables, a MediaFriendViewModel and the owning
 * MomentDetailFullFragment. The class is abstract: the setters for both variables are left to a
 * subclass, while the getters only read the fields. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. The returned
 * object is therefore whatever binding the data-binding runtime maps to that layout, cast to this
 * type. Overloads without a component argument pass DataBindingUtil's default component.
 */
package com.jaltabex.lxy.moments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jaltabex.lxy.moments.R;
import com.jaltabex.lxy.moments.feeddetail.full.fragment.MomentDetailFullFragment;
import com.jaltabex.lxy.moments.feeddetail.full.model.MediaFriendViewModel;
import com.jaltabex.lxy.moments.ui.widget.common.ClickShowMoreLayout;
import com.jaltabex.lxy.moments.ui.widget.detail.DoubleClickView;
import com.jaltabex.lxy.moments.ui.widget.detail.HackyViewPager;
import com.jaltabex.lxy.moments.ui.widget.detail.PageIndicatorView;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;

public abstract class LayoutFragmentMomentsDetailFullBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final RelativeLayout momentDetailHeadInfo;

  @NonNull
  public final LinearLayout actionBar;

  @NonNull
  public final EffectiveShapeView avatarView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final RelativeLayout momentDetailMediaContainer;

  @NonNull
  public final ImageView commentIcon;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final RelativeLayout momentDetailTopbarLayout;

  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout sideLayout;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final LinearLayout userLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ClickShowMoreLayout smlLayoutMore;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvMomentEmpty;

  @NonNull
  public final DoubleClickView lavContentMask;

  @NonNull
  public final HackyViewPager mediaPager;

  /**
   * Read by getFriendViewModel; no code in this class assigns it, so it stays null until an
   * implementation of setFriendViewModel or a direct write stores a value.
   */
  @Bindable
  public MediaFriendViewModel mFriendViewModel;

  /**
   * Backs getFragment; as with mFriendViewModel, only a subclass or an outside write sets it, so
   * it may be null.
   */
  @Bindable
  public MomentDetailFullFragment mFragment;

  /**
   * _bindingComponent, _root and _localFieldCount go to ViewDataBinding, the last being the count
   * of observable fields the base class tracks. The view arguments are stored unchecked, so the
   * caller must supply each one as non-null to honour the NonNull field annotations.
   */
  public LayoutFragmentMomentsDetailFullBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView contentText, ImageView backIcon, TextView countText,
      RelativeLayout momentDetailHeadInfo, LinearLayout actionBar, EffectiveShapeView avatarView,
      TextView dateText, RelativeLayout momentDetailMediaContainer, ImageView commentIcon,
      ImageView favoriteIcon, ImageView likeIcon, ImageView moreIcon, ImageView shareIcon,
      LinearLayout bottomBar, LinearLayout emptyLayout, ConstraintLayout contentLayout,
      LinearLayout infoLayout, RelativeLayout momentDetailTopbarLayout,
      PageIndicatorView pageIndicator, LinearLayout loadingLayout, ProgressBar progressBar,
      ConstraintLayout sideLayout, ConstraintLayout detailLayout, LinearLayout userLayout,
      TextView nameText, ClickShowMoreLayout smlLayoutMore, TextView timeText, TextView titleText,
      TextView tvMomentEmpty, DoubleClickView lavContentMask, HackyViewPager mediaPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.backIcon = backIcon;
    this.countText = countText;
    this.momentDetailHeadInfo = momentDetailHeadInfo;
    this.actionBar = actionBar;
    this.avatarView = avatarView;
    this.dateText = dateText;
    this.momentDetailMediaContainer = momentDetailMediaContainer;
    this.commentIcon = commentIcon;
    this.favoriteIcon = favoriteIcon;
    this.likeIcon = likeIcon;
    this.moreIcon = moreIcon;
    this.shareIcon = shareIcon;
    this.bottomBar = bottomBar;
    this.emptyLayout = emptyLayout;
    this.contentLayout = contentLayout;
    this.infoLayout = infoLayout;
    this.momentDetailTopbarLayout = momentDetailTopbarLayout;
    this.pageIndicator = pageIndicator;
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
    this.sideLayout = sideLayout;
    this.detailLayout = detailLayout;
    this.userLayout = userLayout;
    this.nameText = nameText;
    this.smlLayoutMore = smlLayoutMore;
    this.timeText = timeText;
    this.titleText = titleText;
    this.tvMomentEmpty = tvMomentEmpty;
    this.lavContentMask = lavContentMask;
    this.mediaPager = mediaPager;
  }

  /**
   * Abstract: how the value is stored and applied to the views is up to the implementing subclass,
   * and the annotation allows null.
   */
  public abstract void setFriendViewModel(@Nullable MediaFriendViewModel friendViewModel);

  @Nullable
  public MediaFriendViewModel getFriendViewModel() {
    return mFriendViewModel;
  }

  public abstract void setFragment(@Nullable MomentDetailFullFragment fragment);

  @Nullable
  public MomentDetailFullFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static LayoutFragmentMomentsDetailFullBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes DataBindingUtil's default component, which is null unless one was registered with
    // setDefaultComponent; this single-argument form never attaches to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutFragmentMomentsDetailFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFragmentMomentsDetailFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout through DataBindingUtil with the given component, and
    // here attaching to parent is left to the inflater rather than done by hand.
    return ViewDataBinding.<LayoutFragmentMomentsDetailFullBinding>inflateInternal(inflater, R.layout.layout_fragment_moments_detail_full, parent, attachToParent, component);
  }

  @NonNull
  @Deprecated
  public static LayoutFragmentMomentsDetailFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path with no parent, so the root takes no layout params from a container.
    return ViewDataBinding.<LayoutFragmentMomentsDetailFullBinding>inflateInternal(inflater, R.layout.layout_fragment_moments_detail_full, null, false, component);
  }

  /**
   * Wraps an already inflated view of this layout using the default component.
   */
  public static LayoutFragmentMomentsDetailFullBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFragmentMomentsDetailFullBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the general binding type for the given layout id, which is cast
    // here to this class.
    return (LayoutFragmentMomentsDetailFullBinding)ViewDataBinding.bind(component, view, R.layout.layout_fragment_moments_detail_full);
  }
}
