/*
 * Moves renderer events onto the thread whose Looper this handler is bound to. Each send method
 * wraps its arguments in a Message, and handleMessage calls the matching RecorderRenderer method
 * on that thread. Booleans travel as 0 or 1 in arg1, sizes in arg1 and arg2, and objects in obj.
 * If the renderer has been garbage collected, messages are dropped with a warning.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.jaltabex.lxy.mediakit.video.recorder.RecorderRenderer;

import java.lang.ref.WeakReference;

/**
 * Handler that forwards messages to the renderer, which it holds by a weak reference.
 */
public class RenderHandler extends Handler {
    public static final String TAG = "g68";

    public static final int MSG_PAUSE = 3;

    public static final int MSG_RESUME = 4;

    public static final int MSG_SURFACE_CREATED = 0;

    public static final int MSG_SIZE_CHANGED = 1;

    public static final int MSG_SURFACE_DESTROYED = 2;


    public static final int MSG_COMMAND_TYPE = 5; // 控制性操作,区分各种命令

    /**
     * Codes 6 to 9 are dispatched in handleMessage, but no send method here builds them; a sender
     * must set arg1, plus arg2 for the orientation code.
     */
    public static final int MSG_REQ_CMT_SET_CAMERAFORMAT = 6;

    public static final int MSG_REQ_CMT_SET_EFFECTPARAM = 7;

    public static final int MSG_REQ_CMT_SET_TOTALORIENTATION = 8;

    public static final int MSG_REQ_CMT_RELEASE_RESOURCE = 9;

    public static final int MSG_WRAPPER_DISPLAY_RECT = 10;

    public WeakReference<RecorderRenderer> rendererRef;

    /**
     * 包装控件的矩形
     */
    public void sendDisplayRect(Rect rect) {
        // The message is delivered 200 ms later. The Rect object itself is stored in the message,
        // so changes made to it before delivery are seen by the renderer.
        sendMessageDelayed(obtainMessage(RenderHandler.MSG_WRAPPER_DISPLAY_RECT, rect), 200);
    }

    public void sendResume() {
        sendMessage(obtainMessage(MSG_RESUME));
    }

    public void sendPause() {
        sendMessage(obtainMessage(MSG_PAUSE));
    }

    public void sendSurfaceCreated(SurfaceHolder holder, boolean isRequestInterruption) {
        sendMessage(obtainMessage(RenderHandler.MSG_SURFACE_CREATED, isRequestInterruption ? 1 : 0, 0, holder));
    }

    /**
     * Sends the "surface changed" message.
     */
    public void sendSizeChanged(int dummy, int width, int height) {
        // ignore dummy
        sendMessage(obtainMessage(RenderHandler.MSG_SIZE_CHANGED, width, height));
    }

    /**
     * Sends the "surface destroyed" message.
     */
    public void sendSurfaceDestroyed() {
        sendMessage(obtainMessage(RenderHandler.MSG_SURFACE_DESTROYED));
    }


    /**
     * sendCommand, arg1 命令字 表示能够执行的命令
     */
    public void sendCommand(int command) {
        sendMessage(obtainMessage(MSG_COMMAND_TYPE, command, 0));
    }

    /**
     * Handler's no-argument constructor binds to the calling thread's Looper, so this object must
     * be built on a thread that has one, and that thread is where the renderer calls run.
     */
    public RenderHandler(RecorderRenderer rt) {
        rendererRef = new WeakReference<RecorderRenderer>(rt);
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        // The renderer is held weakly, so queued messages do not keep it alive.
        RecorderRenderer rt = rendererRef.get();
        if (rt == null) {
            Log.w(TAG, "RenderHandler.handleMessage: weak ref is null");
            return;
        }

        switch (what) {
            case MSG_SURFACE_CREATED:
                rt.surfaceCreated((SurfaceHolder) msg.obj, msg.arg1 != 0);// !等于0来检测布尔表达式
                break;
            case MSG_SIZE_CHANGED:
                rt.surfaceChanged(msg.arg1, msg.arg2);
                break;
            case MSG_SURFACE_DESTROYED:
                rt.surfaceDestroyed();
                break;
            case MSG_PAUSE:
                rt.pause();
                break;
            case MSG_RESUME: // 恢复资源
                rt.resume();
                break;
            case MSG_COMMAND_TYPE: // 控制性的操作
                rt.handleCommand(msg.arg1);
                break;
            case MSG_REQ_CMT_SET_CAMERAFORMAT:
                rt.setCameraFormat(msg.arg1);
                break;
            case MSG_REQ_CMT_SET_EFFECTPARAM:
                rt.setEffectParam(msg.arg1);
                break;
            case MSG_REQ_CMT_SET_TOTALORIENTATION:
                rt.setTotalOrientation(msg.arg1, msg.arg2);
                break;
            case MSG_REQ_CMT_RELEASE_RESOURCE:
                rt.releaseResource();
                break;
            case MSG_WRAPPER_DISPLAY_RECT:
                rt.setDisplayRect((Rect) msg.obj);
                break;
            default:
                // Any what value without a case, including a newly added constant, throws here on
                // the handler thread.
                throw new RuntimeException("unknown message " + what);

        }
    }

}
