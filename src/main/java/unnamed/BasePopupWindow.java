package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. A subclass supplies its content view and, optionally, enter and exit
 * animations run on getAnchorView() and a view whose click dismisses the popup. The popup is
 * placed at the offsets set with setOffsetX/setOffsetY.
 */
public abstract class BasePopupWindow {

    /** Told when the popup has gone. */
    public interface OnDismissListener {
        void onDismiss();
    }

    public final Activity context;
    private final View popupView;
    private final PopupWindow popupWindow;
    private int offsetX;
    private int offsetY;
    private OnDismissListener onDismissListener;
    private boolean dismissing;

    public BasePopupWindow(Activity context, int width, int height) {
        this.context = context;
        this.popupView = createContentView();
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow = new PopupWindow(popupView, width, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        View dismissView = getClickableView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** The popup's content, built once in the constructor. */
    public abstract View createContentView();

    public abstract Animation getEnterAnimation();

    public abstract Animation getExitAnimation();

    /** The view the enter and exit animations run on; null for none. */
    public abstract View getAnchorView();

    /** A view whose click dismisses the popup; null for none. */
    public abstract View getClickableView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getPopupWindowView() {
        return popupView;
    }

    public View findViewById(int id) {
        return popupView.findViewById(id);
    }

    /** Sets the same click listener on every given view; null views are skipped. */
    public void setViewClickListener(View.OnClickListener listener, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /** The content's measured width, from its wrap-content measure. */
    public int getPopupViewWidth() {
        return popupView.getMeasuredWidth();
    }

    public int getPopupViewHeight() {
        return popupView.getMeasuredHeight();
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Shows the popup. With asDropDown it hangs below anchor, moved by the offsets; otherwise the
     * offsets are screen coordinates of its top left corner.
     */
    public void showPopupWindow(View anchor, boolean asDropDown) {
        if (context.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        if (asDropDown) {
            popupWindow.showAsDropDown(anchor, offsetX, offsetY);
        } else {
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, offsetX, offsetY);
        }
        Animation enter = getEnterAnimation();
        View animated = getAnchorView();
        if (enter != null && animated != null) {
            animated.clearAnimation();
            animated.startAnimation(enter);
        }
    }

    /** Runs the exit animation, if any, and then closes the popup. */
    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        Animation exit = getExitAnimation();
        View animated = getAnchorView();
        if (exit == null || animated == null) {
            popupWindow.dismiss();
            return;
        }
        dismissing = true;
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animated.clearAnimation();
        animated.startAnimation(exit);
    }
}
