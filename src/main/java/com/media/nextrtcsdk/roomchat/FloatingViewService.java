/*
 * Shows the call duration in a small draggable window drawn over other apps for as long as the
 * service runs. onCreate inflates the layout and adds it to the window manager at the top-right.
 * It makes the icon draggable with a snap to one side, and makes a tap post a float-view click
 * event and stop the service. It registers on EventBus so EVENT_BUS_TIMER messages, posted once a
 * second by ChannelHandler, update the duration text, and onDestroy removes the window and
 * unregisters. The static instance is non-null only between onCreate and onDestroy.
 */
package com.media.nextrtcsdk.roomchat;

import android.app.Service;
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
import com.media.nextrtcsdk.common.eventbus.EventBusMessage;
import com.media.nextrtcsdk.common.utils.OsUtil;
import com.media.nextrtcsdk.common.utils.timeUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

public class FloatingViewService extends Service implements RTCBroadcastReceiver.BroadcastReceiverObserver {

    static FloatingViewService instance = null;

    public static Handler m_handler = null;

    private LinearLayout mFloatingLayout;
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private int screenWidth;
    private int screenHeight;
    public TextView duration_tv;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static FloatingViewService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFloatingLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nrs_manychats_view_float_voip, null);
        // Android O and later need TYPE_APPLICATION_OVERLAY for windows over other apps;
        // TYPE_PHONE serves older versions.
        final int type = OsUtil.isAtLeastO() ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE;

        // Not focusable and not touch-modal, so key input and touches outside the bubble reach the
        // app beneath.
        wmParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                type,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSPARENT);
        // With right gravity, x is the distance from the right edge, so the bubble starts 10 px
        // from the right and 100 px from the top.
        wmParams.gravity = Gravity.TOP | Gravity.RIGHT;
        wmParams.x = 10;
        wmParams.y = 100;

        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mWindowManager.addView(mFloatingLayout, wmParams);

        // On failure the sizes stay 0, and the snap at release then uses that 0.
        try {
            screenHeight = RTCDeviceUtils.getScreenHeight(NRS_RTCParameters.getAppContext());
            screenWidth = RTCDeviceUtils.getScreenWidth(NRS_RTCParameters.getAppContext());
        } catch (final Exception e) {
        }

        final ImageView float_close = (ImageView) mFloatingLayout.findViewById(R.id.float_audio);
        float_close.setOnTouchListener(new View.OnTouchListener() {
            private float x;
            private float y;
            private float StartX;
            private float StartY;
            private float rawX;
            private float rawY;
            private int leftDistance;

            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                x = event.getRawX();
                y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mFloatingLayout.setAlpha(1f);

                        StartX = x;
                        StartY = y;

                        rawX = event.getRawX();
                        rawY = event.getRawY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are from the previous event, not from the touch-down point,
                        // since rawX and rawY are refreshed after each move.
                        int offsetX = (int) (event.getRawX() - rawX);
                        int offsetY = (int) (event.getRawY() - rawY);

                        // Finger position plus half the bubble width, compared at release with the
                        // right-edge distance x to pick the side.
                        leftDistance = (int) event.getRawX() + mFloatingLayout.getMeasuredWidth() / 2;
                        // x counts from the right edge because of the right gravity
                        wmParams.x = wmParams.x - offsetX;
                        wmParams.y = wmParams.y + offsetY;
                        mWindowManager.updateViewLayout(mFloatingLayout, wmParams);

                        rawX = event.getRawX();
                        rawY = event.getRawY();

                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = x;
                        float endY = y;

                        // A near-zero movement is treated as a click
                        if (Math.abs(endX - StartX) < 1.5 && Math.abs(endY - StartY) < 1.5) {
                            // Returning false lets the click listener handle the tap.
                            return false;
                        } else {

                            // Snaps to one side: x becomes screenWidth minus the bubble
                            // width (flush with the left edge), or 0 (flush with the right edge).
                            if (wmParams.x > leftDistance) {
                                wmParams.x = screenWidth - mFloatingLayout.getMeasuredWidth();
                            } else {
                                wmParams.x = 0;
                            }
                            mWindowManager.updateViewLayout(mFloatingLayout, wmParams);

                            // Consume the event so the drag does not trigger onClick
                            return true;
                        }
                }
                return false;

            }
        });

        // The default 1000 ms debounce ignores a second tap within a second; stopping through the
        // app context ends this service and runs onDestroy.
        float_close.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSingleClick() {
                EventBus.getDefault().post(new EventBusMessage(EventBusMessage.EVENT_BUS_FLOAT_VIEW_CLICK, null));
                final Intent stopIntent = new Intent(NRS_RTCParameters.getAppContext(), FloatingViewService.class);
                NRS_RTCParameters.getAppContext().stopService(stopIntent);
            }

            @Override
            public void onFastClick() {
            }
        });

        this.duration_tv = (TextView) mFloatingLayout.findViewById(R.id.audio_time);

        instance = this;
        EventBus.getDefault().register(this);

        // Shows the waiting text until MeetingDuration is started and mm:ss after that; a null app
        // context leaves the layout's own text.
        final String strD = MeetingDuration.getInstance().getDString();
        if (null != strD) {
            this.duration_tv.setText(strD);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mFloatingLayout) {
            mWindowManager.removeView(mFloatingLayout);
        }
        instance = null;

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBroadcastReceiver(final Intent intent) {

    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        // Returns the base Service start mode unchanged.
        final int ret = super.onStartCommand(intent, flags, startId);
        return ret;
    }

    /**
     * Delivered on the main thread, so the TextView can be set whatever thread posted the tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventBusMessage event) {

        switch (event.getType()) {
            case EventBusMessage.EVENT_BUS_TIMER: {
                // The payload is elapsed milliseconds as a Long; before the meeting starts it is
                // -1, and -1 / 1000 is 0 in long division, so 0 seconds is shown.
                final String timeString = timeUtil.long2TimeString(((Long) event.getObject()) / 1000);
                this.duration_tv.setText(timeString);
            }
            break;

            default:
                break;
        }
    }

}
