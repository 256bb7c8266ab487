/*
 * Wraps an OnScheduleThread as a named watchdog. The thread starts after delay_ms, repeats every
 * interval_ms and calls onScheduleHandling through the listener. In this class that method only
 * logs, but it is public and non-final, so a subclass can override it. The helper holds at most
 * one thread: kill and release close it and null the field, and restart resumes it or creates a
 * new one if none exists. fire, pause and updateInterval act only while a thread exists.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import com.media.nextrtcsdk.common.OnScheduleThread;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

public class WatchDogHelper {
    public static final int WATCH_DOG_OBSERVER_PERIOD_MS = 10*1000;

    private static final String TAG = "WatchDogHelper";
    /**
     * These 20 s defaults are always replaced by the constructor's arguments.
     */
    int delay_ms =20*1000;
    int interval_ms=20*1000;

    String dogname = "";

    /**
     * WatchdogThread
     */
    OnScheduleThread onScheduleThread_watchdog;
    /**
     * The field initializer runs before the constructor body, so the listener exists by the time
     * enableNow starts the thread.
     */
    OnScheduleThread.OnScheduleInterface onScheduleInterface = new OnScheduleThread.OnScheduleInterface() {
        @Override
        public void onFire() {
            onScheduleHandling();
        }
    };

    /**
     * @param delay_ms      first 延时执行时间
     * @param interval_ms   执行间隔时间
     * @param enableNow     立即开始看门狗
     */
    public WatchDogHelper(String dogname,int delay_ms, int interval_ms,boolean enableNow) {
        this.delay_ms = delay_ms;
        this.interval_ms = interval_ms;
        this.dogname = dogname;

        // When enableNow is false, no thread exists until restart is called, and fire, pause and
        // updateInterval do nothing before then.
        if (enableNow) enableStateWatchDog();
    }

    /**
     * 创建并启动看门狗线程
     */
    private synchronized void enableStateWatchDog() {
        Logger.i(TAG,"watchdog ("+dogname + ") is created "+this);
        // The old reference is replaced without being closed. The method is reached only from the
        // constructor and from restart when the field is null, so no running thread is dropped
        // this way.
        onScheduleThread_watchdog = null;
        onScheduleThread_watchdog = new OnScheduleThread(onScheduleInterface, delay_ms, interval_ms);
        onScheduleThread_watchdog.start();
    }

    private void killdog() {

        if (onScheduleThread_watchdog != null) {
            Logger.i(TAG,"watchdog ("+dogname + ") is killed "+this);

            try {
                onScheduleThread_watchdog.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling the field makes fire and pause no-ops and lets restart build a fresh thread.
            onScheduleThread_watchdog = null;
        }
    }


    @Override
    public void finalize() throws Throwable {
        super.finalize();

        killdog();
    }

    public void fire() {
        if (onScheduleThread_watchdog != null) {
            try {
                onScheduleThread_watchdog.fire();
                Logger.i(TAG,"watchdog ("+dogname + ") is fired!"+this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void kill() {
        killdog();
    }
    public void onScheduleHandling() {

        Logger.i(TAG,"watchdog ("+dogname + ") is onFire: onScheduleHandling! "+this);
    }
    public void pause() {
        if (onScheduleThread_watchdog != null) {
            try {
                onScheduleThread_watchdog.pause();
                Logger.i(TAG,"watchdog ("+dogname + ") is paused!"+this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void release() {
        kill();
    }
    public void restart() {
        if (onScheduleThread_watchdog != null) {
            try {
                onScheduleThread_watchdog.restart();
                Logger.i(TAG,"watchdog ("+dogname + ") is woken up!"+this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else
        {
            this.enableStateWatchDog();
        }

    }
    public void updateInterval(int interval_ms) {
        // The stored value is updated even with no thread, so a thread later created by restart
        // uses the new interval.
        this.interval_ms = interval_ms;

        if (onScheduleThread_watchdog != null) {
            onScheduleThread_watchdog.updateInterval(interval_ms);
        }
    }
}
