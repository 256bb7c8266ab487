/*
 * Shows a guide overlay over a background image, with a guide text and a camera button. The layout
 * is inflated into this RelativeLayout from the constructor. Taps on the camera button are
 * forwarded to a GuideListener as camera click or long-click events. Taps on the background or the
 * text are forwarded as close events. The camera button's top margin can be moved after layout,
 * either to line up with an anchor view's on-screen position or to a given pixel value.
 */
package com.jaltabex.lxy.moments.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltabex.lxy.moments.R;

public class MomentsGuideView extends RelativeLayout {

    private View rootView;
    private ImageView backgroudView;
    private ImageView guideTextView;
    private ImageView cameraBtnView;

    /**
     * Stays null until setListener is called, and each handler checks it, so taps that happen
     * earlier are silently dropped.
     */
    private GuideListener listener;

    public MomentsGuideView(Context context) {
        this(context, null);
    }

    public MomentsGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomentsGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs from every constructor, because the two shorter ones delegate to this one, so the
        // child views always exist before any setter uses them.
        initViews(context);
    }

    private void initViews(Context ctx) {
        rootView = View.inflate(ctx, R.layout.moments_guide_view_b, this);
        backgroudView = rootView.findViewById(R.id.moment_guide_backgroud);
        cameraBtnView = rootView.findViewById(R.id.moment_guide_camera_btn);
        guideTextView = rootView.findViewById(R.id.moment_guide_text);
        cameraBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCameraClick();
                }
            }
        });
        cameraBtnView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (listener != null) {
                    listener.onCameraLongClick();
                }
                // Returning true consumes the long press, so a normal click event is not also
                // fired for the same gesture.
                return true;
            }
        });
        // The background and the guide text share the close action, so tapping anywhere off the
        // camera button dismisses the guide.
        backgroudView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        guideTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        cameraBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCameraClick();
                }
            }
        });
    }

    public void setCameraDrawable(int res) {
        cameraBtnView.setImageResource(res);
    }

    public void onResume() {
    }

    /**
     * Replaces any earlier listener, and passing null turns off all callbacks.
     */
    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public void adjustVerticalPosition(final Context context, final View anchorView) {
        if (anchorView != null) {
            // Posting to the anchor defers the read until the anchor has been laid out, because
            // its screen position is not valid before that.
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    MarginLayoutParams lp = (MarginLayoutParams) cameraBtnView.getLayoutParams();

                    int offsetHWxy[] = new int[2];
                    offsetHWxy[0] = 100;
                    offsetHWxy[1] = 100;
                    // Overwrites both array slots with the anchor's top-left position in screen
                    // coordinates.
                    anchorView.getLocationOnScreen(offsetHWxy);

                    // Uses the anchor's screen y as the margin. For example, an anchor at y=320
                    // puts the button's top 320 px below this view's top. That only lines up when
                    // this view itself starts at the top of the screen.
                    lp.topMargin = offsetHWxy[1];
                    cameraBtnView.setLayoutParams(lp);
                }
            });
        }
    }

    /**
     * Posts to this view, so the margin is applied after the current layout pass. The value of
     * height is taken as pixels.
     */
    public void adjustVerticalPosition(final Context context, final int height) {
        post(new Runnable() {
            @Override
            public void run() {
                // The cast assumes the inflated layout gives the button margin-capable layout
                // params.
                MarginLayoutParams lp = (MarginLayoutParams) cameraBtnView.getLayoutParams();
                lp.topMargin = height;
                cameraBtnView.setLayoutParams(lp);
            }
        });
    }

    public interface GuideListener {
        void onCameraClick();

        void onCameraLongClick();

        void onClose();
    }
}
