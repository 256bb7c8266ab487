/*
 * Shows a borderless, undimmed dialog whose image spins while the dialog is started. The
 * constructor loads the layout and the rotation animation once through initView. onStart starts
 * the rotation and onStop clears it, so the animation runs only between those two calls.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jaltabex.lxy.uikit.R;

public class ProgressDialog extends Dialog {
    /**
     * Field initializers run after the Dialog constructor has created the window, so initView can
     * already use this field.
     */
    public final Window window = getWindow();
    public ImageView progressImage;
    public Animation rotateAnimation;

    public ProgressDialog(Context context) {
        super(context, R.style.simple_progress_dialog);
        initView(context);
    }

    public void initView(Context context) {
        WindowManager.LayoutParams attributes = this.window.getAttributes();
        // Dimming is removed both ways, with a dim amount of 0 and the dim-behind flag cleared, so
        // the screen below the dialog stays fully visible.
        attributes.dimAmount = 0.0f;
        getWindow().setAttributes(attributes);
        // requestFeature has to come before setContentView, because Android rejects window
        // features requested after content is set.
        this.window.requestFeature(Window.FEATURE_NO_TITLE);
        this.window.setContentView(R.layout.layout_custom_progress_dialog_simple);
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.progressImage = (ImageView) this.window.findViewById(R.id.progress_img);
        this.rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_progress_dialog_rotate);
    }

    @Override // android.app.Dialog
    public void onStart() {
        super.onStart();
        this.progressImage.startAnimation(this.rotateAnimation);
    }

    @Override // android.app.Dialog
    public void onStop() {
        super.onStop();
        this.progressImage.clearAnimation();
    }

    /**
     * Any exception from showing is printed and swallowed, so callers never see show fail.
     */
    @Override // android.app.Dialog
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
