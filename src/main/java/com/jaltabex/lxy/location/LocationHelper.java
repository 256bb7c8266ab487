/*
 * Runs a one-shot location request with a timeout over a LocationProvider. start registers an
 * inner listener, then starts a countdown timer and the provider; the first location is forwarded
 * to the callback, and then everything is stopped. If the timer ends first, stop runs and the
 * callback's onTimeout fires instead. The started flag makes repeated start or stop calls no-ops.
 */
package com.jaltabex.lxy.location;

import android.content.Context;
import android.os.CountDownTimer;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ItemInfo;
import unnamed.Logger2;
import unnamed.LocationListener2;

public class LocationHelper {
    /**
     * Adds a timeout notice to the usual location callbacks.
     */
    public interface TimeoutListener extends LocationListener2{
        void onTimeout();
    }

    public LocationProvider provider = null;
    public LocationListener2 listener = null;
    public TimeoutListener callback = null;
    public AtomicBoolean started = new AtomicBoolean(false);
    public CountDownTimer timer = null;

    public LocationHelper(Context context, TimeoutListener callback) {
        // Default timeout of 10 seconds, given in milliseconds.
        this(context, callback, 10 * 1000);
    }

    public LocationHelper(Context context, TimeoutListener callback, long timeout) {
        LocationClientOption options = new LocationClientOption();
        // Battery-saving mode replaces the option's high-accuracy default.
        options.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        options.setNeedAddress(true);
        provider = LocationProvider.create(context, options);

        this.callback = callback;
        this.listener = new LocationListener2() {
            @Override
            public void onLocationReceived(LocationEx location, int coordinateSystem, String errorInfo) {
                Logger2.log("LocationHelper", "onLocationReceived "+location);
                if (LocationHelper.this.callback != null) {
                    LocationHelper.this.callback.onLocationReceived(location, coordinateSystem, errorInfo);
                }
                // Stopping after forwarding cancels the timer, so each start yields one location
                // and no timeout.
                LocationHelper.this.stop();
            }

            @Override
            public void onLocationSearchResultGot(int total, List<LocationEx> locations, ItemInfo itemInfo) {
                // Search and reverse-geocode results are passed on without stopping the request.
                if (LocationHelper.this.callback != null) {
                    LocationHelper.this.callback.onLocationSearchResultGot(total, locations, itemInfo);
                }
            }

            @Override
            public void onRegeocodeSearched(String address) {
                if (LocationHelper.this.callback != null) {
                    LocationHelper.this.callback.onRegeocodeSearched(address);
                }
            }
        };

        timer = new CountDownTimer(timeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks every second only to log; the timeout itself is handled in onFinish.
                Logger2.log("LocationHelper", "mCountDownTimer onTick");
            }

            @Override
            public void onFinish() {
                Logger2.log("LocationHelper", "mCountDownTimer onFinish");
                // Stop runs before onTimeout, so started is already false and the callback may
                // call start again.
                LocationHelper.this.stop();
                if (LocationHelper.this.callback != null){
                    LocationHelper.this.callback.onTimeout();
                }
            }
        };
    }

    public void start(){
        Logger2.log("LocationHelper", "startLocation " + started);
        // The guard keeps a second start from restarting the timer or adding the listener twice.
        if (!this.started.get()){
            timer.start();
            this.provider.addListener(this.listener);
            this.provider.start();
            this.started.set(true);
        }
    }

    public void stop(){
        Logger2.log("LocationHelper", "stopLocation " + started);
        if (this.started.get()) {
            timer.cancel();
            this.provider.removeListener(this.listener);
            this.provider.stop();
            this.started.set(false);
        }
    }
}
