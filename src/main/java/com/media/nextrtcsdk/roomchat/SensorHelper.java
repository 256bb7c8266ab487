/*
 * Turns the screen off while the proximity sensor reports an object at distance zero and lets it
 * back on otherwise, by acquiring and releasing a PROXIMITY_SCREEN_OFF_WAKE_LOCK. The constructor
 * calls open, which registers for sensor events and creates the lock. close unregisters, releases
 * and drops the lock, after which events are ignored until open runs again. getInstance lazily
 * builds one shared object; finish only forgets it without calling close.
 */
package com.media.nextrtcsdk.roomchat;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

public class SensorHelper implements SensorEventListener {
    private final static String TAG = "SensorHelper";

    private static SensorHelper mInstance = null;
    private SensorManager sensorManager = null;
    private PowerManager.WakeLock wakeLock = null;
    private Sensor sensor = null;
    private PowerManager powerManager = null;
    private Context context = null;

    /**
     * Mirrors the latest reading: true while the reported distance is zero.
     */
    public boolean isScreenOff = false;

    public SensorHelper(Context context) {
        this.context = context;
        this.open();
    }

    /**
     * Double-checked lazy creation; the context is used only on the first call, and later
     * arguments are ignored.
     */
    public static SensorHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SensorHelper.class) {
                if (mInstance == null) {
                    mInstance = new SensorHelper(context);
                }
            }
        }

        return mInstance;
    }

    public void close() {
        // wakeLock doubles as the open flag, so close does nothing when already closed and open
        // does nothing when already open.
        if (wakeLock != null) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            if (wakeLock.isHeld()) {
                // 释放忽略事件
                wakeLock.release();
            }
            wakeLock = null;
            powerManager = null;
            sensorManager = null;
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        this.close();
    }

    public void finish() {
        mInstance = null;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events that arrive after close are dropped.
        if (wakeLock == null) {
            return;
        }

        // Only an exact zero reading counts as near; any other value releases the lock.
        if (event.values[0] == 0.0) {
            isScreenOff = true;
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else {
            isScreenOff = false;
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public void open() {
        Context context = this.context;
        if (wakeLock == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

            // On a device with no proximity sensor no listener is registered, so the lock is
            // created but never acquired here.
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }

            powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
    }
}
