/*
 * Base for a request awaiting a reply, optionally guarded by a watchdog thread. The two-argument
 * constructor starts that thread. Once the elapsed time exceeds _timeout while _is_checking is
 * still true, the thread removes the transaction from ITransactionImpl and runs onTimeout on
 * NRS_RTCParameters.cachedThreadPool. onError and free clear _is_checking, which ends the watchdog
 * without a timeout.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import com.media.nextrtcsdk.common.NRS_RTCParameters;
import com.media.nextrtcsdk.roomchat.webrtc.janus.protocol.pluginclass.JanusPluginBase;

import org.json.JSONObject;

abstract public class ITransaction {
    public String _tid = null;
    public long _timeout = 0;
    /**
     * Declared volatile so that a clear made by free or onError on another thread is seen by the
     * watchdog loop.
     */
    volatile boolean _is_checking =false;




    /**
     * No watchdog here: _thread is created but never started, so onTimeout never fires for this
     * instance.
     */
    public ITransaction(String tid){
        _tid = tid;
        _is_checking =false;
    }

    public ITransaction(String tid, long timeout){
        _tid = tid;
        _timeout = timeout;
        _is_checking = true;
        _thread.start();
    }

    // Watchdog: fires onTimeout once the transaction stays open longer than _timeout.
    Thread _thread = new Thread(new Runnable() {
        @Override
        public void run() {
            try{

                long start_time = System.currentTimeMillis();
                long interval_time = 0;
                while(_is_checking){
                    interval_time =System.currentTimeMillis()-start_time;
                    if(interval_time>_timeout){
                        break;
                    }
                    Thread.sleep(100);
                }
                // Only the break makes this true; if the loop ended because _is_checking went
                // false, the last measured interval was within _timeout. With _timeout 3000, the
                // callback fires roughly 3000 to 3100 ms after the start.
                if(interval_time>_timeout){
                    ITransactionImpl.delTransaction(ITransaction.this);
                    NRS_RTCParameters.cachedThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            onTimeout(_timeout);
                        }
                    });

                }
            }catch (Exception e){

            }
        }
    });

    public void onError(int code){
        _is_checking = false;
    }

    public void onSuccess(JSONObject msg)throws Exception{

    }

    public void onSuccess(JanusPluginBase base)throws Exception{

    }

    public void onTimeout(long timeout){

    }

    public void free(){
        try{
            _is_checking = false;
        }catch (Exception e){

        }
    }
}
