/*
 * Runs a background loop that wakes every 80 ms and calls the listener's onFire once a delay has
 * passed, then again every interval_ms while looping. Other threads steer it through synchronized
 * flags. fire forces a callback on the next tick, and pause mutes callbacks without stopping the
 * clock. restart resets the clock while swallowing that tick's callback, and close ends the loop.
 * The caller must start the thread; the first constructor always loops.
 */
package com.media.nextrtcsdk.common;

import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

/**
 * 定时触发回调的线程
 *
 */
public class OnScheduleThread extends Thread {

    private static final String TAG = OnScheduleThread.class.getSimpleName();

    OnScheduleInterface listener;

    public interface OnScheduleInterface {
        public void onFire();
    }

    int delay_ms = 0;//首次触发前的延迟
    int interval_ms = 0; //之后的触发间隔
    boolean blooping = true;//是否循环

    public OnScheduleThread(OnScheduleInterface listener, int milisecs, int interval_ms) {
        this.listener = listener;
        this.delay_ms = milisecs;
        this.interval_ms = interval_ms;
        blooping = true;

        this.setName("OnScheduleThread");

    }

    /**
     * With bloop false the loop ends after the first tick on which the delay has passed or fire()
     * was called, so onFire runs at most once.
     */
    public OnScheduleThread(OnScheduleInterface listener, int milisecs, int interval_ms, boolean bloop) {
        this.listener = listener;
        this.delay_ms = milisecs;
        this.interval_ms = interval_ms;
        this.blooping = bloop;
    }

    /**
     * These flags are written by other threads under the object's lock and copied into locals once
     * per tick in run.
     */
    boolean bstop = false;
    boolean bpause = false;
    boolean bskipnext = false;
    boolean shallfire = false;

    public void close() {
        synchronized (this) {
            synchronized (this) {
                bstop = true;
                bpause = true;
                blooping = false;
                try {
                    this.interrupt();//设置interrupt状态，结束sleep中的线程
                    // Waits at most 100 ms for run to exit, so close can return while the thread
                    // is still finishing its current tick.
                    this.join(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void fire() {
        synchronized (this) {
            bpause = false;
            synchronized (this) {
                try {
                    shallfire = true;
                } catch (Exception e) {
                    Logger.i(TAG, "start fire crash...." + e.getStackTrace().toString());
                }
            }
        }
    }

    public synchronized void pause() {
        bpause = true;
    }

    /**
     * Setting bskipnext and then calling fire makes the next tick take the action branch. That
     * resets last_millis but skips onFire, so the full interval is counted again from now.
     */
    public synchronized void restart() {
        bskipnext = true;
        fire();
    }

    public synchronized void updateInterval(int msecs) {
        interval_ms = msecs;
    }

    @Override
    public void run() {
        super.run();


        Logger.i(TAG, "start run " + this + " " + shallfire + " " + bpause + " " + bskipnext + " " + bstop);

        int n = delay_ms;//本轮等待的毫秒数

        // A zero delay becomes 1 ms, so the first tick, about 80 ms in, already satisfies now -
        // last_millis > n.
        if (n == 0) n = 1;

        boolean baction = false;

        long last_millis = System.currentTimeMillis();

        boolean bStop = false;

        boolean bPause = false;

        boolean bSkipNext = false;

        boolean bLooping = false;

        boolean ballfire = false;


        while (!bstop) {
            try {
                sleep(80);
            } catch (InterruptedException e) {
                Logger.i(TAG, "thread InterruptedException " + this);
            } catch (Exception ee) {

            }
            // Snapshots and consumes the one-shot requests under the lock, then runs onFire
            // outside it, so pause, fire or close from other threads are not blocked by a slow
            // callback.
            synchronized (this) {
                bPause = bpause;
                bSkipNext = bskipnext;
                bStop = bstop;
                bLooping = blooping;
                ballfire = shallfire;
                shallfire = false;
                bskipnext = false;
            }


            long now = System.currentTimeMillis();

            // Example: with interval_ms 1000 and 80 ms ticks, the condition first holds on the
            // 13th tick after the last action, so callbacks come roughly every 1040 ms.
            if (now - last_millis > n) {
                baction = true;
                last_millis = now;
            } else {
                if (ballfire) {
                    baction = true;
                    last_millis = now;
                }
            }


            if (baction) {
                // A paused or skipped action has still moved last_millis above, so the clock keeps
                // running while callbacks are muted.
                if (!bSkipNext && !bStop && !bPause) {
                    listener.onFire();
                }
                baction = false;
            }

            if (!bLooping && last_millis == now) {
                break;
            }

            // From the second pass on, the due time uses interval_ms, so delay_ms only governs the
            // first pass; a one-shot keeps delay_ms until it fires. The value is re-read each pass,
            // so updateInterval takes effect on the next tick.
            if (bLooping) n = interval_ms;
        }

        Logger.i(TAG, "thread stop " + this);

    }
}
