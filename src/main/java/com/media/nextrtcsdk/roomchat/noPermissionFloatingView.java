/*
 * Activity that hosts the floating view. onCreate hides the title, gives the window a flag so it
 * takes no touches, and detaches the floating view from this Activity. onStart attaches the view,
 * installs a listener and adds it, and onStop removes and detaches it. A click posts
 * EVENT_BUS_FLOAT_VIEW_CLICK on the default EventBus, removes the view and finishes the Activity.
 * Removal shows a short toast.
 */
package com.media.nextrtcsdk.roomchat;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.eventbus.EventBusMessage;
import com.media.nextrtcsdk.roomchat.floatingview.FloatingMagnetView;
import com.media.nextrtcsdk.roomchat.floatingview.FloatingView;
import com.media.nextrtcsdk.roomchat.floatingview.MagnetViewListener;

import org.greenrobot.eventbus.EventBus;

public class noPermissionFloatingView extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The flag is set on fresh LayoutParams and applied before super.onCreate, so the window
        // is configured before any content is created.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        getWindow().setAttributes(params);
        super.onCreate(savedInstanceState);
        FloatingView.get().detach(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        FloatingView.get().attach(this);
        FloatingView.get()
                .listener(new MagnetViewListener() {
                    @Override
                    public void onRemove(FloatingMagnetView magnetView) {
                        Toast.makeText(NRS_RTCParameters.getAppContext(), "我没了", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onClick(FloatingMagnetView magnetView) {
                        EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_FLOAT_VIEW_CLICK, null));
                        FloatingView.get().remove();
                        finish();
                    }


                });
        FloatingView.get().add();


    }

    @Override
    public void onStop() {
        super.onStop();
        FloatingView.get().remove();
        FloatingView.get().detach(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
