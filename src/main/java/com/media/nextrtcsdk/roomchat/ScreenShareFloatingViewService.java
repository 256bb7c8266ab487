/*
 * Keeps a small draggable overlay window on screen for as long as the service lives. onCreate
 * inflates the layout, adds it through the WindowManager, and wires a touch handler on its image
 * that moves the window with the finger and snaps it to a side on release. It then publishes a
 * weak reference to itself for getInstance and registers with RTCBroadcastReceiver. onDestroy
 * undoes those steps: it removes the view, clears the reference and unregisters, so getInstance
 * returns null before onCreate and after onDestroy.
 */
package com.media.nextrtcsdk.roomchat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.nextrtcsdk.R;
import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.common.utils.OsUtil;

import java.lang.ref.WeakReference;

public class ScreenShareFloatingViewService extends Service implements RTCBroadcastReceiver.BroadcastReceiverObserver {
    private static final String TAG = "ScreenShareFloatingViewService";

    private WindowManager mWindowManager;
    private LinearLayout mFloatingLayout;

    private int screenHeight;
    private int screenWidth;
    /**
     * Shared with the touch handler, which edits x and y in place and pushes them back with
     * updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;

    public static Handler m_handler;

    /**
     * Weak so the static field does not keep a destroyed service alive; get() can also return null
     * once the service is collected.
     */
    private static WeakReference<ScreenShareFloatingViewService> instance;

    /**
     * Bound to the audio_time view in onCreate and null before then; public so other code can set
     * the shown text.
     */
    public TextView duration_tv;

    public static ScreenShareFloatingViewService getInstance() {
        if (instance != null) {
            return instance.get();
        }
        return null;
    }

    public ScreenShareFloatingViewService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs as a started service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LayoutInflater inflater = LayoutInflater.from(this);
        mFloatingLayout = (LinearLayout) inflater.inflate(R.layout.nrs_manychats_screen_share_float_view, null);

        int layoutFlag;
        // TYPE_PHONE cannot be used for overlays from Android O on, so TYPE_APPLICATION_OVERLAY is
        // chosen there.
        if (OsUtil.isAtLeastO()) {
            layoutFlag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutFlag = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch-modal, so key input and touches outside the window still
        // reach whatever is below it.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, layoutFlag, flags, PixelFormat.TRANSLUCENT);
        // With RIGHT gravity, x is the gap from the right edge, so the window starts 10 px in from
        // the right and 100 px down.
        wmParams.gravity = Gravity.TOP | Gravity.RIGHT;
        wmParams.x = 10;
        wmParams.y = 100;

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(mFloatingLayout, wmParams);

        screenHeight = RTCDeviceUtils.getScreenHeight(NRS_RTCParameters.getAppContext());
        screenWidth = RTCDeviceUtils.getScreenWidth(NRS_RTCParameters.getAppContext());

        ImageView btn = (ImageView) mFloatingLayout.findViewById(R.id.float_audio);

        btn.setOnTouchListener(new View.OnTouchListener() {
            private int leftDistance;
            private float StartX;
            private float StartY;
            private float rawX;
            private float rawY;
            private float x;
            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Raw coordinates are relative to the screen, so they stay stable while the window
                // itself moves under the finger.
                x = event.getRawX();
                y = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFloatingLayout.setAlpha(1.0f);//初始按下透明度

                        // StartX and StartY keep the press point for the tap test on release,
                        // while rawX and rawY are updated on every move.
                        StartX = x;
                        StartY = y;

                        rawX = event.getRawX();

                        rawY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // Deltas are taken from the previous event, not from the press, because
                        // rawX and rawY are reset after each move. Example: the finger goes from
                        // 200 to 230, dx is 30 and x goes from 10 to -20, moving the window right
                        // since x counts from the right edge.
                        int dx = (int) (event.getRawX() - rawX);
                        int dy = (int) (event.getRawY() - rawY);

                        // Only set here, so the snap choice on release uses the last move's finger
                        // position plus half the view's measured width.
                        leftDistance = (int) event.getRawX() + mFloatingLayout.getMeasuredWidth() / 2;

                        wmParams.x = wmParams.x - dx;
                        wmParams.y = wmParams.y + dy;

                        mWindowManager.updateViewLayout(mFloatingLayout, wmParams);

                        rawX = event.getRawX();
                        rawY = event.getRawY();

                        break;
                    case MotionEvent.ACTION_UP:
                        //解决点击时由于稍微移动而出现吸边现象
                        if (Math.abs(x - StartX) < 1.5 && Math.abs(y - StartY) < 1.5) {
                            // Returning false leaves the event to the ImageView's own handling so
                            // its click listener can run; a real drag returns true below, which
                            // keeps the click from firing.
                            return false;
                        }

                        // Because x counts from the right edge, 0 places the window against the
                        // right edge and screenWidth minus its width places it against the left
                        // edge.
                        if (wmParams.x > leftDistance) {//吸右边
                            wmParams.x = screenWidth - mFloatingLayout.getMeasuredWidth();
                        } else {//吸左边
                            wmParams.x = 0;
                        }
                        mWindowManager.updateViewLayout(mFloatingLayout, wmParams);
                        return true;
                }
                return false;
            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        duration_tv = (TextView) mFloatingLayout.findViewById(R.id.audio_time);

        // Published after the view and duration_tv are bound, so a service obtained through
        // getInstance already has its text view.
        ScreenShareFloatingViewService.instance = new WeakReference<>(this);
        RTCBroadcastReceiver.registerObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mFloatingLayout != null) {
            mWindowManager.removeView(mFloatingLayout);
        }

        ScreenShareFloatingViewService.instance = null;
        RTCBroadcastReceiver.unRegisterObserver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Keeps the default start behaviour; the intent is not read.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onBroadcastReceiver(Intent intent) {
    }
}
