/*
 * Captures microphone PCM into a direct ByteBuffer shared with native code identified by a handle.
 * set or set0 allocates the buffer, hands it over with initAudioBuffer, creates and starts an
 * AudioRecord and launches AudioRecordThread. That thread reads one frame at a time into the
 * buffer and reports each byte count with setAudioBuffer, or an error with errorRecordAudioBuffer.
 * set fixes 16 kHz mono 16-bit microphone input and attaches a hardware AcousticEchoCanceler,
 * while set0 uses the caller's source, rate and channels with no canceler. stop ends the thread
 * and releases the recorder, after which set or set0 can run again.
 */
package com.media.nextrtcsdk.roomchat;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.util.Log;

import java.nio.ByteBuffer;

public class ZMAudioRecord {
    private final String TAG = "ZMAudioRecord";
    /**
     * Passed to every native buffer call so the native side knows which receiver the data belongs
     * to.
     */
    protected long mAudioRecordHandle;
    protected Thread mThread = null;
    protected AudioRecord mAudioRecord = null;
    /**
     * Volatile because stop clears it on the caller's thread while the recording loop reads it on
     * its own thread.
     */
    protected volatile boolean mActive = false;

    private int mMicSrcType;
    private int mChannelConfig;
    private int mSampleRate;
    private int mFrameSize;
    protected ByteBuffer mByteBuffer = null;

    /**
     * Upper bound on how long stop waits for the recording thread to finish.
     */
    static final int kWaitForTime = 3600;  // ms

    /**
     * Error codes for errorRecordAudioBuffer: 1 when the recorder never reaches the recording
     * state, 2 when read returns a negative value.
     */
    private final int kErrorStartReocord = 1;
    private final int kErrorReadRecord = 2;

    public ZMAudioRecord(long handle) {
        mAudioRecordHandle = handle;
    }

    /**
     * Returns false when the query throws, including a failed static initialisation of the effect
     * class.
     */
    private boolean HardwareAECIsAvailable() {
        boolean res = false;
        try {
            res = AcousticEchoCanceler.isAvailable();
        }
        catch (ExceptionInInitializerError e) {
            Log.e(TAG, " create AEC object fail er: ", e);
        }
        catch (Exception e) {
            Log.e(TAG, " query AECEffect fail: " + "Audio Echo Cancellation");
        }
        return res;
    }


    private boolean mHardwareAECEnable = false;

    /**
     * The result depends only on the cached flag from setAECEnabled: 0 when the canceler was left
     * enabled, -4 otherwise.
     */
    @TargetApi(17)
    public int EnableHardwareAEC(boolean enable) {
        if (mHardwareAECEnable) return 0;

        return  -4;
    }

    /**
     * Minimum internal buffer size for 16 kHz mono 16-bit input, used by set as the AudioRecord
     * buffer size.
     */
    private int recordBufferSize;


    /**
     * Returns false if a canceler already exists. releaseAEC clears the field, so a later call
     * creates a new one.
     */
    public boolean initAEC(int session){
        if(canceler != null){
            return false;
        }
        canceler = AcousticEchoCanceler.create(session);
        canceler.setEnabled(true);
        // Reports whether the effect actually became enabled after the request.
        return canceler.getEnabled();
    }


    /**
     * 初始化麦克风并启动录音线程（固定为 16K 单声道 MIC，前三个参数未使用）
     *
     * @param audioSource 未使用
     * @param sampleRateInHz 未使用
     * @param channelConfig 未使用
     * @param bufferSizeInBytes 每帧字节数
     * @return 初始化成功返回0，设备不支持回声消除返回-1
     */
    public int set(int audioSource, int sampleRateInHz, int channelConfig, int bufferSizeInBytes) {
        //16K采集率
        int frequency = 16000;
        //格式
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        //单声道
        int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;

        recordBufferSize = AudioRecord.getMinBufferSize(frequency, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mFrameSize = bufferSizeInBytes;
        // Sized to one frame, since each read fills at most mFrameSize bytes; direct so native
        // code can reach its memory.
        mByteBuffer = ByteBuffer.allocateDirect(bufferSizeInBytes);
        initAudioBuffer(mAudioRecordHandle, mByteBuffer);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,// 音频来源，这里为MIC
                frequency, // 采样率
                channelConfiguration, // 通道数，这里为单声道
                audioFormat, // 音频位数
                recordBufferSize); // recordBufferSize


        // On this path the recorder exists but is not started and no thread runs; mAudioRecord is
        // still set, so stop can release it.
        if (!AcousticEchoCanceler.isAvailable()){// 设备不支持

            return  -1;
        }
        // Binds the canceler to this recorder's session; setAECEnabled then caches its state for
        // EnableHardwareAEC.
        initAEC (mAudioRecord.getAudioSessionId());
        setAECEnabled(true);

        mAudioRecord.startRecording();

        // The AudioRecordThread constructor sets mActive to true before the thread starts, so the
        // loop is armed on entry.
        mThread = new Thread(new AudioRecordThread());
        mThread.start();
        return 0;
    }

    /**
     * 初始化麦克风
     *
     * @param audioSource 建议为 MediaRecorder.AudioSource.MIC
     * @param sampleRateInHz 建议为 44100
     * @param channelConfig 声道数，1 或 2
     * @param bufferSizeInBytes 每帧字节数
     * @return 初始化成功返回0
     */
    public int set0(int audioSource, int sampleRateInHz, int channelConfig, int bufferSizeInBytes) {

        // Returns -1 if a recorder already exists, that is, when set or set0 ran without a stop in
        // between.
        if (mAudioRecord != null) {
            return -1;
        }

        // 1 maps to mono and 2 to stereo, 0 or above 2 returns -2, and a negative value falls
        // through to mono.
        mChannelConfig = AudioFormat.CHANNEL_IN_MONO;
        if (channelConfig == 2) {
            mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
        }
        else if (channelConfig > 2 || channelConfig == 0) {
            return -2;
        }

        mSampleRate = sampleRateInHz;
        mMicSrcType = audioSource;
        mFrameSize = bufferSizeInBytes;
        mByteBuffer = ByteBuffer.allocateDirect(bufferSizeInBytes);

        initAudioBuffer(mAudioRecordHandle, mByteBuffer);

        mActive = false;


        // The literal 2 is the value of AudioFormat.ENCODING_PCM_16BIT, and the frame size also
        // serves as the internal buffer size here.
        mAudioRecord = new AudioRecord(mMicSrcType, // 音频来源
                                       mSampleRate, // 采样率
                                       mChannelConfig, // 通道配置
                                       2, // 音频位数
                                       mFrameSize); // recordBufferSize
        // 开始录音
        mAudioRecord.startRecording();

        mThread = new Thread(new AudioRecordThread());
        mThread.start();

        Log.i(TAG, "set frame:" + mFrameSize + " srctype:" + mMicSrcType);
        return 0;
    }


    /**
     * initAudioBuffer hands the direct buffer to native code, setAudioBuffer tells it how many
     * bytes are fresh, and errorRecordAudioBuffer passes an error code and reason.
     */
    public static native int initAudioBuffer(long handle, ByteBuffer buffer);
    public static native int setAudioBuffer(long handle, int bytes);
    public static native void errorRecordAudioBuffer(int error, String reason);
    public class AudioConfig {

        /**
         * 音频通道(麦克风)
         */
        public static final int audioSource = MediaRecorder.AudioSource.MIC;

        /**
         * 采样率
         * 44100是目前的标准，但是某些设备仍然支持22050，16000，11025
         * 采样频率一般共分为22.05KHz、44.1KHz、48KHz三个等级
         */
        public static final int sampleRateInHz = 16000;

        /**
         * 音频通道
         * CHANNEL_IN_STEREO 立体声
         * CHANNEL_IN_MONO 单声道
         */
        public static final int channelConfigIn = AudioFormat.CHANNEL_IN_MONO;
        /**
         * Playback counterpart of channelConfigIn.
         */
        public static final int channelConfigOut = AudioFormat.CHANNEL_OUT_MONO;

        /**
         * 量化位数
         * 音频数据格式:PCM 16位每个样本
         * 量化位数不多决定音质的好坏，位数越多，音质越好，但是数据量也越大
         */
        public static final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        /**
         * 解码可播放音频的流类型
         */
        public static final int streamType = AudioManager.STREAM_MUSIC;

        /**
         * AudioTrack的实例有两种模式，一种是static创建一次写一次，一种是stream分多次写
         */
        public static final int mode = AudioTrack.MODE_STREAM;

        /**
         * SPEEX数据长度
         */
        public static final int SPEEX_DATA_SIZE = 140;
    }

    /**
     * Runs the capture loop; constructing it sets mActive, so a new instance restarts the loop
     * state.
     */
    public class AudioRecordThread implements Runnable {
        private String host;
        private int port;
        public AudioRecordThread() {
            mActive = true;
        }

        @Override
        public void run() {
            int error = 0;
            while (mActive) {
                // The failure count is never reset. On the ninth non-recording check, after eight
                // 200 ms sleeps (1.6 s), the error is reported, AEC is released and the thread ends.
                if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                    error++;
                    if (error > 8) {
                        Log.e(TAG, "track record status fail st:" + mAudioRecord.getRecordingState());
                        errorRecordAudioBuffer(kErrorStartReocord, "mAudioRecord.getRecordingState() is not record fail");
                        break;
                    }

                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                    }
                    continue;
                }

                // The native side is told how many bytes were read. A negative index is reported.
                int index = mAudioRecord.read(mByteBuffer, mFrameSize);
                if (index < 0) {
                    errorRecordAudioBuffer(kErrorReadRecord, "mAudioRecord.read() fail:" + index);
                    break;
                }
                if (index > 0) {
                    setAudioBuffer(mAudioRecordHandle, index);
                }
                // Logs every read, including reads that returned zero bytes.
                Log.e(TAG,"setAudioBuffer:"+index);

            }

            // Reached when stop() clears mActive or on either error above.
            releaseAEC();

        }

    }

    /**
     * Disables and releases the canceler, then clears the field so initAEC can create a new one;
     * returns false when there is none.
     */
    public boolean releaseAEC(){
        if (canceler == null){
            return false;
        }
        canceler.setEnabled(false);
        // release
        canceler.release();
        canceler = null;
        return true;
    }

    /**
     * Returns false with no canceler and leaves the cached flag unchanged; otherwise it caches
     * what the effect reports.
     */
    public boolean setAECEnabled(final boolean enable)
    {
        if(canceler == null){
            return false;
        }

        canceler.setEnabled(enable);
        mHardwareAECEnable = canceler.getEnabled();

        return mHardwareAECEnable;
    }

    /**
     * Created by initAEC and released by releaseAEC when the recording thread ends.
     */
    private AcousticEchoCanceler canceler ;

    private AcousticEchoCanceler mAec = null;

    private int        	   audioShortArrayLength = 320;
    private short[] 	   recordData = new short[audioShortArrayLength];
    private final  int     kSleepTime = 200;             // ms

    /**
     * Recording is already started by set or set0; this returns 0 without further action.
     */
    public int start() {
        return 0;
    }

    public int stop() {
        if (mAudioRecord == null) {
            return -1;
        }

        // Clearing the flag ends the loop after the current read returns; the bounded join lets
        // stop go on even if the thread is still blocked.
        mActive = false;
        try {
            if (mThread != null) mThread.join(kWaitForTime);
        }
        catch (InterruptedException e) {
            // handle join is aborted by exception.
            Log.e(TAG, "mThread.join exception");
        }

        // AudioRecord.stop throws IllegalStateException on an uninitialised recorder, so it is
        // called only when initialised.
        if (mAudioRecord.getState() == AudioRecord.STATE_INITIALIZED) mAudioRecord.stop();
        mAudioRecord.release();
        // Clearing the field lets set or set0 pass their existing-recorder check again.
        mAudioRecord = null;
        // Only reads the cached flag; the canceler itself is released by the recording thread when
        // it exits.
        EnableHardwareAEC(false);
        mThread = null;
        mByteBuffer = null;
        return 0;
    }
}
