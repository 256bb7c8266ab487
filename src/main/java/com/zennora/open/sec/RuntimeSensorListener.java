package com.zennora.open.sec;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import org.json.JSONObject;

/**
 * Forwards each new accelerometer reading to the AsynAccInfo callback as JSON
 * {"a":"x,y,z","m":moved}.
 */
final class RuntimeSensorListener implements SensorEventListener {
        final AsynAccInfo accInfo;
        @Override
        public final void onSensorChanged(SensorEvent event) {
            // Type 1 is Sensor.TYPE_ACCELEROMETER; events from other sensors are ignored.
            if ((event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // A reading whose component sum equals the previous sum is dropped. This also
                // skips different readings that happen to have the same sum.
                if (accInfo._oldxyz != (x + y + z)) {
                    accInfo._oldxyz = (x + y + z);
                } else {
                    return;
                }
                // Any axis that is neither exactly 0 nor exactly 9.8 marks movement. The flag is
                // never cleared here.
                if ((x != 0.0) && (x != 9.8F)) {
                    accInfo._isMove = true;
                }
                if ((y != 0.0) && (y != 9.8F)) {
                    accInfo._isMove = true;
                }
                if ((z != 0.0) && (z != 9.8F)) {
                    accInfo._isMove = true;
                }
                if (accInfo._cb != null) {
                    StringBuffer acc = new StringBuffer();
                    acc.append(x).append(",").append(y).append(",").append(z);
                    JSONObject jo = new JSONObject();
                    try {
                        jo.putOpt("a", acc.toString());
                        jo.putOpt("m", accInfo._isMove);
                    } catch (Exception e) {
                    }
                    accInfo._cb.proc(jo.toString());
                    // Stops after the first callback when diffDisable is set. The server config's
                    // flag wins when present, and the global flag applies otherwise.
                    if ((Global.serverConfig == null) && (Global.diffDisable)) {
                        accInfo.stop();
                    } else if ((Global.serverConfig != null) && (Global.serverConfig.diffDisable)) {
                        accInfo.stop();
                    }
                }
            }
        }
        @Override
        public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

    private RuntimeSensorListener(AsynAccInfo info) {
        accInfo = info;
    }

    public RuntimeSensorListener(AsynAccInfo info, byte b) {
        this(info);
    }
}
