/*
 * Modal spinner dialog: the constructor sets up a dimmed, titleless, transparent window with a
 * custom layout. The icon rotates only between onStart and onStop, and setMessage changes the text
 * shown with it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltabex.lxy.uikit.R;

public class CustomProgressDialog extends Dialog {
    /**
     * Initialized after the Dialog constructor has run, so the window already exists when setup
     * uses it.
     */
    public final Window window = getWindow();
    public ImageView progressImage;
    public TextView messageView;
    public Animation rotateAnimation;

    public CustomProgressDialog(Context context) {
        super(context, R.style.custom_progress_dialog);
        setup(context);
    }
    
    public void setup(Context context) {
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.dimAmount = 0.5f;
		getWindow().setAttributes(layoutParams);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Requested before setContentView, which Android requires for window features.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setContentView(R.layout.layout_custom_progress_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		progressImage = (ImageView) window.findViewById(R.id.progress_img);
		messageView = (TextView) window.findViewById(R.id.message_textview);
		rotateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.custom_progress_dialog_rotate);
    }
    
    public void setMessage(CharSequence message) {
		messageView.setText(message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with clearAnimation in onStop, so the rotation runs only while the dialog is
        // started.
        progressImage.startAnimation(rotateAnimation);
    }

    @Override
    public void onStop() {
        super.onStop();
        progressImage.clearAnimation();
    }
    
    /**
     * Any exception from showing is printed and swallowed, so callers get no failure signal.
     */
    @Override
    public void show() {
		try {
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
