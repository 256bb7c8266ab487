/*
 * Binds the layout_discover_cell_item row: a ConstraintLayout root with eleven required
 * descendants, including an arrow, an icon, a name, left and right texts, a lock view, a red dot,
 * a red badge, and a red avatar inside its own container. inflateWithParent builds the views and
 * hands them to bind, and bind can also take a row view inflated elsewhere. Either a fully
 * populated binding is returned or a NullPointerException names the missing id.
 */
package com.jaltabex.lxy.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltabex.lxy.main.R;
import com.jaltabex.lxy.uikit.widget.KxAvatarView;

public final class LayoutDiscoverCellItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView cellArrow;

    @NonNull
    public final RelativeLayout cellAvatarList;

    @NonNull
    public final ImageView cellIcon;

    @NonNull
    public final TextView cellLeftText;

    @NonNull
    public final View cellLock;

    @NonNull
    public final TextView cellName;

    /**
     * bind casts the view found under R.id.cell_red_avatar to KxAvatarView, so a different view
     * type under that id throws ClassCastException.
     */
    @NonNull
    public final KxAvatarView cellRedAvatar;

    @NonNull
    public final RelativeLayout cellRedAvatarContainer;

    @NonNull
    public final TextView cellRedBadge;

    @NonNull
    public final View cellRedDot;

    @NonNull
    public final TextView cellRightText;

    /**
     * bind sets this to the same ConstraintLayout as rootView.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    /**
     * Assigns arguments to fields in declaration order; bind passes the root as both the first and
     * the last argument.
     */
    public LayoutDiscoverCellItemBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView, @NonNull RelativeLayout relativeLayout, @NonNull ImageView imageView2, @NonNull TextView textView, @NonNull View view, @NonNull TextView textView2, @NonNull KxAvatarView kxAvatarView, @NonNull RelativeLayout relativeLayout2, @NonNull TextView textView3, @NonNull View view2, @NonNull TextView textView4, @NonNull ConstraintLayout constraintLayout2) {
        this.rootView = constraintLayout;
        this.cellArrow = imageView;
        this.cellAvatarList = relativeLayout;
        this.cellIcon = imageView2;
        this.cellLeftText = textView;
        this.cellLock = view;
        this.cellName = textView2;
        this.cellRedAvatar = kxAvatarView;
        this.cellRedAvatarContainer = relativeLayout2;
        this.cellRedBadge = textView3;
        this.cellRedDot = view2;
        this.cellRightText = textView4;
        this.rootContainer = constraintLayout2;
    }

    /**
     * Inflation never attaches directly; the view is added to viewGroup afterwards only when
     * attachToParent is true, so passing true with a null viewGroup throws.
     */
    @NonNull
    public static LayoutDiscoverCellItemBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.layout_discover_cell_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static LayoutDiscoverCellItemBinding bind(@NonNull View view) {
        // Eleven lookups run in the order of the nested ifs, and each stores its id in i first. So
        // when, say, cell_red_badge is absent, the chain stops there with i equal to
        // R.id.cell_red_badge and the message reports that name.
        int i = R.id.cell_arrow;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.cell_avatar_list;
            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
            if (relativeLayout != null) {
                i = R.id.cell_icon;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView2 != null) {
                    i = R.id.cell_left_text;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = R.id.cell_lock;
                        // Kept as a plain View, so any view type under R.id.cell_lock is accepted;
                        // the same holds for cell_red_dot below.
                        View findChildViewById = ViewBindings.findChildViewById(view, i);
                        if (findChildViewById != null) {
                            i = R.id.cell_name;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView2 != null) {
                                i = R.id.cell_red_avatar;
                                KxAvatarView kxAvatarView = (KxAvatarView) ViewBindings.findChildViewById(view, i);
                                if (kxAvatarView != null) {
                                    i = R.id.cell_red_avatar_container;
                                    RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                    if (relativeLayout2 != null) {
                                        i = R.id.cell_red_badge;
                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (textView3 != null) {
                                            i = R.id.cell_red_dot;
                                            View findChildViewById2 = ViewBindings.findChildViewById(view, i);
                                            if (findChildViewById2 != null) {
                                                i = R.id.cell_right_text;
                                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                                if (textView4 != null) {
                                                    // Unlike the other bindings, the root cast comes
                                                    // last here, so a non-ConstraintLayout root is
                                                    // reported only after every child id has been found.
                                                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                                    return new LayoutDiscoverCellItemBinding(constraintLayout, imageView, relativeLayout, imageView2, textView, findChildViewById, textView2, kxAvatarView, relativeLayout2, textView3, findChildViewById2, textView4, constraintLayout);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the view's own Resources turn i into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
