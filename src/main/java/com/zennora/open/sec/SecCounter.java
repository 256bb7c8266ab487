package com.zennora.open.sec;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Per-process counter persisted in SharedPreferences, with one preferences file for each process
 * name.
 */
public final class SecCounter {
    private  boolean _inited;
    private  final AtomicReference<String> _procName = new AtomicReference<>();
    private  final AtomicLong _counter = new AtomicLong(-1L);
    private volatile SharedPreferences _sp;

    private static final SecCounter _shared = new SecCounter();

    private SecCounter(){
        _inited=false;
    }

    public static SecCounter getInstance() {
        return  _shared;
    }

    /**
     * The suffix after ":" names the file, so "com.app:push" gives "sub_push". Any name without
     * exactly one colon counts as "main". If the lookup throws, null is returned and the file name
     * ends in "null".
     */
    private String getProcessName(Context context) {
        if (!TextUtils.isEmpty((this._procName.get()))) {
            return this._procName.get();
        }
        try {
            String processName = ProcUtil.GetCurrentProcessName(context);
            String[] split = processName.split(":");
            if(split.length==2){
                this._procName.set("sub_" + split[1]);
            }else{
                _procName.set("main");
            }
        } catch (Throwable th) {
            Log.e("records-trace", "Can not get process name", th);
        }
        return _procName.get();
    }

    // 获取SharedPreferences
    private SharedPreferences getSp(Context context) {
        // Double-checked locking. _sp is volatile so other threads see the fully set instance.
        if(_sp==null){
            synchronized (this){
                if(_sp==null){
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("wk__ds_s_");
                    stringBuilder.append(getProcessName(context));
                    _sp=context.getSharedPreferences(stringBuilder.toString(),Context.MODE_PRIVATE);
                }
            }
        }

        return _sp;
    }

    /**
     * Loads the stored value only while the counter still holds -1. Later calls keep the in-memory
     * count.
     */
    private synchronized void  save(Context context) {
        SharedPreferences sharedPreferences = getSp(context);
        if(_counter.get() ==-1L){
            _counter.set(sharedPreferences.getLong("s",0L));
        }
    }

    public synchronized long inc(Context context) {
        this.save(context);
        // commit() writes synchronously before inc returns.
        long incValue = this._counter.addAndGet(1);
        SharedPreferences.Editor editor =getSp(context).edit();
        editor.putLong("s",incValue);
        editor.commit();
        return incValue;
    }

    /**
     * Loads the counter on a background thread so the first inc() need not read preferences. Both
     * paths synchronize on this instance, so they cannot interleave.
     */
    public synchronized void init(Context context) {
       if(!this._inited) {
           try {
               new Thread(() -> {
                   try {
                      this.save(context);
                   } catch (Throwable t) {
                   }
               }).start();
           } catch (Throwable t) {
           }
           // Marked done even if the thread failed to start; inc() then loads the value itself.
           this._inited = true;
       }
    }

}
