package com.media.nextrtcsdk.roomchat;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.media.nextrtcsdk.common.ContextHolder;

import java.lang.reflect.Method;

/**
 * Singleton holding the Bluetooth headset profile proxy. It calls connect, disconnect and
 * setPriority on BluetoothHeadset by reflection.
 */
public class BTHFP {
    private static BTHFP instance;
    private final String TAG = BTHFP.class.getSimpleName();
    BluetoothAdapter mBtAdapter; //Bluetooth interface
    /**
     * Set asynchronously by onServiceConnected. It stays null until then; if Bluetooth was off
     * at construction, the proxy is requested once Bluetooth is turned on.
     */
    BluetoothHeadset mHeadset; //Bluetooth headset interface
    BluetoothDevice mConnectDevice;
    boolean mProxyRequested;
    /**
     * Monitor BluetoothHeadset connection broadcast eventReceiver
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, action);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
                    && intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON
                    && !mProxyRequested) {
                initBluetooth();
            }
        }
    };
    private BluetoothProfile.ServiceListener mListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(int profileType, BluetoothProfile proxy) {

            if (profileType == BluetoothProfile.HEADSET) {
                Log.i(TAG, "onServiceConnected");
                mHeadset = (BluetoothHeadset) proxy;
            }
        }

        @Override
        public void onServiceDisconnected(int profileType) {
            if (profileType == BluetoothProfile.HEADSET) {
                Log.i(TAG, "onServiceDisconnected");
                mHeadset = null;
            }
        }
    };

    /**
     * Each new instance registers another receiver; getInstance keeps this to one.
     */
    public BTHFP() {

        initBluetooth();
        initReceiver();
    }

    public static synchronized BTHFP getInstance() {
        if (instance == null) {
            instance = new BTHFP();
        }
        return instance;
    }

    private void initBluetooth() {
        //Bluetooth related
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or Bluetooth disabled, no proxy is requested here; it is requested
        // when Bluetooth is turned on.
        if (mBtAdapter == null || !mBtAdapter.isEnabled()) {
            return;
        }
        //Get the headset profile proxy
        mProxyRequested = mBtAdapter.getProfileProxy(ContextHolder.getContext(), mListener, BluetoothProfile.HEADSET);
    }

    private void initReceiver() {
        //Register to monitor Bluetooth headset connection results of the broadcast
        IntentFilter iFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        iFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        ContextHolder.getContext().registerReceiver(mReceiver, iFilter);
    }

    public void connectHfp(BluetoothDevice device) {

        mConnectDevice = device;
        // 100: auto-connect priority
        setPriority(device, 100);
        try {
            Class[] paramArgs = {BluetoothDevice.class};
            Method method = BluetoothHeadset.class.getMethod("connect",
                    paramArgs);  //getMethod:Returns a Method object that reflects the specified public member method of the class or interface represented by this Class object.
            // If mHeadset is null, invoke throws. The catch only prints it, so the call silently
            // does nothing.
            method.invoke(mHeadset, device); //Invokes the underlying method represented by this Method object,on the specified object with the specified parameters.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disConnectHfp(BluetoothDevice device) {

        // 0: priority off
        setPriority(device, 0);
        try {
            Class[] paramArgs = {BluetoothDevice.class};
            Method method = BluetoothHeadset.class.getMethod("disconnect", paramArgs);
            // Same as connectHfp: a null proxy or a reflection failure is only printed.
            method.invoke(mHeadset, device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPriority(BluetoothDevice device, int priority) {
        // Returns silently while the headset proxy is not connected.
        if (mHeadset == null) {
            return;
        }
        try {
            Class[] paramArgs = {BluetoothDevice.class, int.class};
            Method method = BluetoothHeadset.class.getMethod("setPriority", paramArgs);
            method.invoke(mHeadset, device, priority);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
