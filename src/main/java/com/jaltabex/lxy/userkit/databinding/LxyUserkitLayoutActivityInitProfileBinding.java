/*
 * Binds a profile setup layout with a RelativeLayout root, which groups a nickname section, a
 * portrait section, a recommended-portrait section, a scroll view, several buttons and a nested
 * toolbar binding. Both inflate overloads feed the inflated view into bind. Bind walks
 * twenty-three ids in turn, turns the toolbar view into its own binding, and throws
 * NullPointerException at the first id that has no matching child. Only when every lookup succeeds
 * does it pass the views, with the root cast to RelativeLayout, to the constructor. The
 * constructor's parameter order follows the lookup order, not the field declaration order.
 */
package com.jaltabex.lxy.userkit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.uikit.ui.UIButton;
import com.jaltabex.lxy.uikit.widget.EffectiveShapeView;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;
import com.jaltabex.lxy.userkit.R;

/**
 * All twenty-four fields are final and set once by the constructor, so a binding always mirrors
 * the single view tree it was built from.
 */
public final class LxyUserkitLayoutActivityInitProfileBinding implements ViewBinding {
    @NonNull
    public final TextView btnCustom;
    @NonNull
    public final TextView btnJump;
    @NonNull
    public final UIButton btnNext;
    @NonNull
    public final UIButton btnPortraitNext;
    @NonNull
    public final UIButton btnRecommendPortraitUse;
    /**
     * Typed as plain View, so any widget class found under keyboard_height passes the assignment
     * in bind; the binding offers only View methods for it.
     */
    @NonNull
    public final View keyboardHeight;
    @NonNull
    public final ImageView nickClear;
    @NonNull
    public final RelativeLayout nickContainer;
    @NonNull
    public final EditText nickEdit;
    @NonNull
    public final LinearLayout nickNameLayout;
    @NonNull
    public final LinearLayout portraitLayout;
    @NonNull
    public final TextView portraitSubtitle;
    @NonNull
    public final TextView portraitTitle;
    @NonNull
    public final EffectiveShapeView recommendPortrait;
    @NonNull
    public final LinearLayout recommendPortraitLayout;
    @NonNull
    public final LinearLayout recommendPortraitList;
    @NonNull
    public final TextView recommendPortraitSubtitle;
    @NonNull
    public final TextView recommendPortraitTitle;
    @NonNull
    public final RelativeLayout rootView;
    @NonNull
    public final ScrollView scrollLayout;
    /**
     * The field name comes from the take_photo id even though it holds a KxAvatarView.
     */
    @NonNull
    public final KxAvatarView takePhoto;
    /**
     * Holds the nested binding object built in bind from the view under the toolbar id, not that
     * view itself.
     */
    @NonNull
    public final LxyUserkitLayoutToolbarCenterTitleRightJumpBinding toolbar;
    /**
     * Declared near the end and filled by the last two lookups in bind, from tv_text_subtitle and
     * tv_text_title.
     */
    @NonNull
    public final TextView textSubtitle;
    @NonNull
    public final TextView textTitle;

    /**
     * Parameters follow bind's lookup order, which is alphabetical by id, and not the field order:
     * portraitSubtitle and portraitTitle come after toolbar because their ids start with tv_.
     * Eight parameters are TextView, four are LinearLayout and three are UIButton, so swapping two
     * of the same type compiles and wires the wrong view to a field.
     */
    public LxyUserkitLayoutActivityInitProfileBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCustom, @NonNull TextView btnJump, @NonNull UIButton btnNext, @NonNull UIButton btnPortraitNext, @NonNull UIButton btnRecommendPortraitUse, @NonNull View keyboardHeight, @NonNull ImageView nickClear, @NonNull RelativeLayout nickContainer, @NonNull EditText nickEdit, @NonNull LinearLayout nickNameLayout, @NonNull LinearLayout portraitLayout, @NonNull EffectiveShapeView recommendPortrait, @NonNull LinearLayout recommendPortraitLayout, @NonNull LinearLayout recommendPortraitList, @NonNull ScrollView scrollLayout, @NonNull KxAvatarView takePhoto, @NonNull LxyUserkitLayoutToolbarCenterTitleRightJumpBinding toolbar, @NonNull TextView portraitSubtitle, @NonNull TextView portraitTitle, @NonNull TextView recommendPortraitSubtitle, @NonNull TextView recommendPortraitTitle, @NonNull TextView textSubtitle, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.btnCustom = btnCustom;
        this.btnJump = btnJump;
        this.btnNext = btnNext;
        this.btnPortraitNext = btnPortraitNext;
        this.btnRecommendPortraitUse = btnRecommendPortraitUse;
        this.keyboardHeight = keyboardHeight;
        this.nickClear = nickClear;
        this.nickContainer = nickContainer;
        this.nickEdit = nickEdit;
        this.nickNameLayout = nickNameLayout;
        this.portraitLayout = portraitLayout;
        this.portraitSubtitle = portraitSubtitle;
        this.portraitTitle = portraitTitle;
        this.recommendPortrait = recommendPortrait;
        this.recommendPortraitLayout = recommendPortraitLayout;
        this.recommendPortraitList = recommendPortraitList;
        this.recommendPortraitSubtitle = recommendPortraitSubtitle;
        this.recommendPortraitTitle = recommendPortraitTitle;
        this.scrollLayout = scrollLayout;
        this.takePhoto = takePhoto;
        this.toolbar = toolbar;
        this.textSubtitle = textSubtitle;
        this.textTitle = textTitle;
    }

    @NonNull
    public static LxyUserkitLayoutActivityInitProfileBinding bind(@NonNull View view) {
        // Each lookup narrows the generic result to its local's type, so a child found under the
        // id but of a different class throws ClassCastException at the assignment instead of the
        // NullPointerException below.
        int id = R.id.btn_custom;
        TextView btnCustom = ViewBindings.findChildViewById(view, id);
        if (btnCustom == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.btn_jump;
        TextView btnJump = ViewBindings.findChildViewById(view, id);
        if (btnJump == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.btn_next;
        UIButton btnNext = ViewBindings.findChildViewById(view, id);
        if (btnNext == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.btn_portrait_next;
        UIButton btnPortraitNext = ViewBindings.findChildViewById(view, id);
        if (btnPortraitNext == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.btn_recommend_portrait_use;
        UIButton btnRecommendPortraitUse = ViewBindings.findChildViewById(view, id);
        if (btnRecommendPortraitUse == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.keyboard_height;
        // Because the local is plain View, this lookup can fail only when the id is absent and
        // never on the type.
        View keyboardHeight = ViewBindings.findChildViewById(view, id);
        if (keyboardHeight == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.nick_clear;
        ImageView nickClear = ViewBindings.findChildViewById(view, id);
        if (nickClear == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.nick_container;
        RelativeLayout nickContainer = ViewBindings.findChildViewById(view, id);
        if (nickContainer == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.nick_edit;
        EditText nickEdit = ViewBindings.findChildViewById(view, id);
        if (nickEdit == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.nick_name_layout;
        LinearLayout nickNameLayout = ViewBindings.findChildViewById(view, id);
        if (nickNameLayout == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.portrait_layout;
        LinearLayout portraitLayout = ViewBindings.findChildViewById(view, id);
        if (portraitLayout == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.recommend_portrait;
        EffectiveShapeView recommendPortrait = ViewBindings.findChildViewById(view, id);
        if (recommendPortrait == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.recommend_portrait_layout;
        LinearLayout recommendPortraitLayout = ViewBindings.findChildViewById(view, id);
        if (recommendPortraitLayout == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.recommend_portrait_list;
        LinearLayout recommendPortraitList = ViewBindings.findChildViewById(view, id);
        if (recommendPortraitList == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.scroll_layout;
        ScrollView scrollLayout = ViewBindings.findChildViewById(view, id);
        if (scrollLayout == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.take_photo;
        KxAvatarView takePhoto = ViewBindings.findChildViewById(view, id);
        if (takePhoto == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.toolbar;
        // The toolbar id is only checked for presence here, as the seventeenth of the twenty-three
        // lookups; its view then goes to the nested binding's bind, and anything that call throws
        // propagates out before the remaining six text ids are searched.
        View toolbarView = ViewBindings.findChildViewById(view, id);
        if (toolbarView == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }
        LxyUserkitLayoutToolbarCenterTitleRightJumpBinding toolbar = LxyUserkitLayoutToolbarCenterTitleRightJumpBinding.bind(toolbarView);

        // The ids carry a tv_ prefix that the fields drop: tv_portrait_subtitle fills
        // portraitSubtitle, and the same holds for the five text ids after it.
        id = R.id.tv_portrait_subtitle;
        TextView portraitSubtitle = ViewBindings.findChildViewById(view, id);
        if (portraitSubtitle == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.tv_portrait_title;
        TextView portraitTitle = ViewBindings.findChildViewById(view, id);
        if (portraitTitle == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.tv_recommend_portrait_subtitle;
        TextView recommendPortraitSubtitle = ViewBindings.findChildViewById(view, id);
        if (recommendPortraitSubtitle == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.tv_recommend_portrait_title;
        TextView recommendPortraitTitle = ViewBindings.findChildViewById(view, id);
        if (recommendPortraitTitle == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        id = R.id.tv_text_subtitle;
        TextView textSubtitle = ViewBindings.findChildViewById(view, id);
        if (textSubtitle == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        // This is the last lookup, so reaching the return means all twenty-three ids resolved to
        // views of the expected types.
        id = R.id.tv_text_title;
        TextView textTitle = ViewBindings.findChildViewById(view, id);
        if (textTitle == null) {
            // 如果找不到ID，记录ID名称
            String errorMessage = "Missing required view with ID: " + view.getResources().getResourceName(id);
            throw new NullPointerException(errorMessage);
        }

        // The arguments must match the constructor's parameter order exactly, because a swap among
        // the eight TextViews would still compile. The root is cast to RelativeLayout only here,
        // so a wrong root type throws ClassCastException after every child lookup has passed.
        return new LxyUserkitLayoutActivityInitProfileBinding((RelativeLayout) view, btnCustom,
                btnJump, btnNext, btnPortraitNext, btnRecommendPortraitUse, keyboardHeight, nickClear,
                nickContainer, nickEdit, nickNameLayout, portraitLayout, recommendPortrait,
                recommendPortraitLayout, recommendPortraitList, scrollLayout, takePhoto, toolbar,
                portraitSubtitle, portraitTitle, recommendPortraitSubtitle, recommendPortraitTitle,
                textSubtitle, textTitle);
    }

    @NonNull
    public static LxyUserkitLayoutActivityInitProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root's layout_ attributes produce no layout params, and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LxyUserkitLayoutActivityInitProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView after inflating rather than by the inflater, so the view
        // handed to bind is always the inflated root; parent must be non-null whenever
        // attachToParent is true.
        View view = inflater.inflate(R.layout.lxy_userkit_layout_activity_init_profile, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        // Returns rootView as the RelativeLayout it was cast to in bind, so callers need no cast
        // of their own.
        return rootView;
    }
}
