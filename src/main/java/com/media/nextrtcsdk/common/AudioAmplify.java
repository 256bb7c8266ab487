/*
 * Scales little-endian 16-bit PCM samples in a ByteBuffer in place by a decibel gain, clamping
 * each scaled sample to the short range.
 */
package com.media.nextrtcsdk.common;

import com.media.nextrtcsdk.roomchat.webrtc.janus.AudioDevice;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioAmplify {

    public static float amplify_projection_db =-20;


    /**
     * Gain applied to the 16-bit PCM samples, derived from the decibel value.
     */
    static float gainFactor =1;
    public static void amplifyOnDB(ByteBuffer byteBuf, AudioDevice.GetAudioFeatureInterface me){
        if(me!=null) amplifyOnDB(byteBuf,me.getAmplify());
    }
    public static void amplifyOnDB(ByteBuffer byteBuf,float db){
        if(db==0) return;
        // Decibels become a linear factor: -20 dB gives 10^(-1) = 0.1, and +6 dB gives about 2.0.
        gainFactor =(float) Math.pow(10, db / 20.0);
        // Sample count comes from the full capacity, so an odd final byte is left untouched.
        int len = byteBuf.capacity()/2;
        if(len <=0) return;
        short[] shortBuff=new short[len];
        byteBuf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shortBuff);

        int temp=0;
        for (int i=0; i<len;i++) {

            // The product is truncated toward zero, then clamped: 20000 at gain 2.0 gives 40000,
            // stored as 32767.
            temp = (int) (shortBuff[i] * + gainFactor);
            if (temp > 0) {
                shortBuff[i] = (short)Math.min(temp,Short.MAX_VALUE);
            } else {
                shortBuff[i] = (short)Math.max(temp,Short.MIN_VALUE);
            }
        }
        byteBuf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shortBuff);
    }

}
