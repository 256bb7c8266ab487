/*
 * Holds typed references to the views of the activity_stroll_post_detail layout: the title bar
 * with author avatar, name and follow button, the scrolling post body, the comment section, the
 * like, favor, comment and share bar, and two StateView instances. inflate creates the layout and
 * passes its root to bind. bind resolves 26 required views by id in a fixed order and throws on
 * the first one it cannot find. The included post body becomes its own
 * LayoutStrollPostDetailContentBinding. All references are final and set once by the constructor,
 * so a binding never points at views from another inflation.
 */
package com.jaltabex.lxy.stroll.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.stroll.R;
import com.jaltabex.lxy.stroll.widget.FollowButton;
import com.jaltabex.lxy.uikit.listui.widget.StateView;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class ActivityStrollPostDetailBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found with the lookup's result type FollowButton, so the view with this id must be a
   * FollowButton or a subclass.
   */
  @NonNull
  public final FollowButton actionButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final View commentBottomSpacer;

  @NonNull
  public final ImageView commentButton;

  @NonNull
  public final TextView commentCount;

  @NonNull
  public final LinearLayout commentHeaderLayout;

  /**
   * The comment RecyclerView; the binding holds only the view reference, and no adapter or layout
   * manager is set here.
   */
  @NonNull
  public final RecyclerView commentList;

  @NonNull
  public final LinearLayout commentSection;

  @NonNull
  public final ImageView favorButton;

  @NonNull
  public final TextView favorCount;

  @NonNull
  public final TextView inputHint;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final TextView likeCount;

  /**
   * A nested binding for the included post body layout; the body's own children are reached
   * through this object rather than through fields of this class.
   */
  @NonNull
  public final LayoutStrollPostDetailContentBinding postContent;

  /**
   * Both postLoadingView and stateView are StateView instances with separate ids, so each is a
   * distinct view.
   */
  @NonNull
  public final StateView postLoadingView;

  @NonNull
  public final TextView postProvince;

  @NonNull
  public final TextView postTimestamp;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final StateView stateView;

  /**
   * A ConstraintLayout nested inside the root, held separately from rootView.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView tvCommentTitle;

  @NonNull
  public final KxAvatarView userAvatar;

  @NonNull
  public final TextView userName;

  /**
   * Takes the root plus the 26 views in the same order bind passes them; the arguments are stored
   * as given, unchecked.
   */
  public ActivityStrollPostDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FollowButton actionButton, @NonNull ImageView backButton,
      @NonNull LinearLayout bottomBar, @NonNull View commentBottomSpacer,
      @NonNull ImageView commentButton, @NonNull TextView commentCount,
      @NonNull LinearLayout commentHeaderLayout, @NonNull RecyclerView commentList,
      @NonNull LinearLayout commentSection, @NonNull ImageView favorButton,
      @NonNull TextView favorCount, @NonNull TextView inputHint, @NonNull ImageView likeButton,
      @NonNull TextView likeCount, @NonNull LayoutStrollPostDetailContentBinding postContent,
      @NonNull StateView postLoadingView, @NonNull TextView postProvince,
      @NonNull TextView postTimestamp, @NonNull NestedScrollView scrollView,
      @NonNull ImageView shareButton, @NonNull StateView stateView,
      @NonNull ConstraintLayout titleBar, @NonNull View titleDivider,
      @NonNull TextView tvCommentTitle, @NonNull KxAvatarView userAvatar,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.bottomBar = bottomBar;
    this.commentBottomSpacer = commentBottomSpacer;
    this.commentButton = commentButton;
    this.commentCount = commentCount;
    this.commentHeaderLayout = commentHeaderLayout;
    this.commentList = commentList;
    this.commentSection = commentSection;
    this.favorButton = favorButton;
    this.favorCount = favorCount;
    this.inputHint = inputHint;
    this.likeButton = likeButton;
    this.likeCount = likeCount;
    this.postContent = postContent;
    this.postLoadingView = postLoadingView;
    this.postProvince = postProvince;
    this.postTimestamp = postTimestamp;
    this.scrollView = scrollView;
    this.shareButton = shareButton;
    this.stateView = stateView;
    this.titleBar = titleBar;
    this.titleDivider = titleDivider;
    this.tvCommentTitle = tvCommentTitle;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStrollPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes get no parent LayoutParams, and the view is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStrollPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's own root rather than parent, which bind needs
    // because it casts that view to ConstraintLayout. parent, when given, still supplies
    // LayoutParams. With attachToParent true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_stroll_post_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStrollPostDetailBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id in id, so after a break the variable names the first view
    // that was missing.
    int id;
    // Leaving this labeled block early is the only route to the exception below; finishing all
    // lookups returns from inside it.
    missingId: {
      id = R.id.actionButton;
      FollowButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.commentBottomSpacer;
      View commentBottomSpacer = ViewBindings.findChildViewById(rootView, id);
      if (commentBottomSpacer == null) {
        break missingId;
      }

      id = R.id.commentButton;
      ImageView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.commentCount;
      TextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = R.id.commentHeaderLayout;
      LinearLayout commentHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (commentHeaderLayout == null) {
        break missingId;
      }

      id = R.id.commentList;
      RecyclerView commentList = ViewBindings.findChildViewById(rootView, id);
      if (commentList == null) {
        break missingId;
      }

      id = R.id.commentSection;
      LinearLayout commentSection = ViewBindings.findChildViewById(rootView, id);
      if (commentSection == null) {
        break missingId;
      }

      id = R.id.favorButton;
      ImageView favorButton = ViewBindings.findChildViewById(rootView, id);
      if (favorButton == null) {
        break missingId;
      }

      id = R.id.favorCount;
      TextView favorCount = ViewBindings.findChildViewById(rootView, id);
      if (favorCount == null) {
        break missingId;
      }

      id = R.id.inputHint;
      TextView inputHint = ViewBindings.findChildViewById(rootView, id);
      if (inputHint == null) {
        break missingId;
      }

      id = R.id.likeButton;
      ImageView likeButton = ViewBindings.findChildViewById(rootView, id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.likeCount;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.postContent;
      // Looked up as a plain View because the include is only a container; its typed children come
      // from the nested bind below.
      View postContent = ViewBindings.findChildViewById(rootView, id);
      if (postContent == null) {
        break missingId;
      }
      // The post body's inner views are resolved here, before postLoadingView and the later ids
      // are looked up.
      LayoutStrollPostDetailContentBinding binding_postContent = LayoutStrollPostDetailContentBinding.bind(postContent);

      id = R.id.postLoadingView;
      StateView postLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (postLoadingView == null) {
        break missingId;
      }

      id = R.id.postProvince;
      TextView postProvince = ViewBindings.findChildViewById(rootView, id);
      if (postProvince == null) {
        break missingId;
      }

      id = R.id.postTimestamp;
      TextView postTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (postTimestamp == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.stateView;
      StateView stateView = ViewBindings.findChildViewById(rootView, id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleDivider;
      View titleDivider = ViewBindings.findChildViewById(rootView, id);
      if (titleDivider == null) {
        break missingId;
      }

      id = R.id.tvCommentTitle;
      TextView tvCommentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentTitle == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      KxAvatarView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a view that is not a
      // ConstraintLayout.
      return new ActivityStrollPostDetailBinding((ConstraintLayout) rootView, actionButton,
          backButton, bottomBar, commentBottomSpacer, commentButton, commentCount,
          commentHeaderLayout, commentList, commentSection, favorButton, favorCount, inputHint,
          likeButton, likeCount, binding_postContent, postLoadingView, postProvince, postTimestamp,
          scrollView, shareButton, stateView, titleBar, titleDivider, tvCommentTitle, userAvatar,
          userName);
    }
    // Example: if the first seven views are found but commentList is absent, id is
    // R.id.commentList here and the message ends with "id/commentList"; the remaining views are
    // not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
