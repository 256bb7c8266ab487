package com.jaltabex.lxy.story.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the story publish guide included in fragment_user_story (id guide). The included
 * layout has no child views that the code looks up, so only its root is held.
 */
public final class LayoutStoryPublishGuideViewBinding implements ViewBinding {
    @NonNull
    public final View root;

    private LayoutStoryPublishGuideViewBinding(@NonNull View rootView) {
        this.root = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LayoutStoryPublishGuideViewBinding bind(@NonNull View rootView) {
        return new LayoutStoryPublishGuideViewBinding(rootView);
    }
}
