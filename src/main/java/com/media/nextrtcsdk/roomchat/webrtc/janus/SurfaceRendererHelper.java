/*
 * Initializes WebRTC video renderers on the shared EGL context and turns their render events into
 * listener messages tied to a participant feed ID. A SurfaceViewRenderer is registered in a static
 * map from renderer to feed ID, so it is initialized once and its callbacks look up the feed ID
 * when each event fires. initTextureRender adds nothing to that map and captures the feed ID in
 * its callbacks instead. remove and removeall release renderers and drop their map entries. Every
 * public method locks on the class object, so init, remove and removeall calls do not interleave
 * with each other.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.media.nextrtcsdk.common.RtcVideoResolutionInfo;
import com.media.nextrtcsdk.roomchat.webrtc.SurfaceTextureRenderer;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.role.Participant;
import com.media.nextrtcsdk.roomchat.webrtc.utils.EglUtils;
import com.media.nextrtcsdk.roomchat.webrtc.utils.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;

public class SurfaceRendererHelper {
    private static final String TAG = "SurfaceRendererHelper";

    /**
     * 存放所有已初始化的SurfaceViewRenderer和FeedId(RTCid)信息，直到remove或removeall时移除
     */
    static Map<Object,String> surfaceRendererMap = Collections.synchronizedMap(new HashMap<Object,String>());

    /**
     * If the renderer is already a key, nothing happens, so a second call with a different feedID
     * keeps the first feed ID. The entry is put only after init returns. If init throws, the stack
     * trace is printed and the renderer stays unregistered, so a later call tries again.
     */
    public static void initRenderIfUnexist(SurfaceViewRenderer surfaceViewRenderer, String feedID) {
        synchronized (SurfaceRendererHelper.class) {
        try {
            if (!SurfaceRendererHelper.surfaceRendererMap.containsKey(surfaceViewRenderer)) {

                surfaceViewRenderer.init(EglUtils.getEglBaseContext(), new RendererCommon.RendererEvents() {
                    @Override
                    public void onFirstFrameRendered() {
                        // The feed ID is read from the map when the event fires rather than
                        // captured, so it reflects the entry put below. After remove or removeall
                        // it is null.
                        String storedFeedId = surfaceRendererMap.get(surfaceViewRenderer);
                        Logger.i(TAG,"onFirstFrameRendered:" + storedFeedId);

                        WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_FIRST_VIDEO_FRAME, RtcCommon.getLongRtcidFromFeedID(storedFeedId));
                    }

                    @Override
                    public void onFrameResolutionChanged(int w, int h, int rotate) {
                        Logger.i(TAG,"is onFrameResolutionChanged:" + w + " " + h + " " + rotate);

                        try {
                            String storedFeedId = surfaceRendererMap.get(surfaceViewRenderer);
                            // With no participant for this feed ID, no resolution message is sent,
                            // but the background is still cleared below.
                            Participant participant = ParticipantHelper.getInstance().getParticipantByFeedid(storedFeedId);
                            if (participant != null) {
                                RtcVideoResolutionInfo rtcVideoInfo = new RtcVideoResolutionInfo();

                                // The rtcid is derived from the feed ID itself, while the texture
                                // path takes it from the participant info.
                                rtcVideoInfo.rtcid = String.valueOf(RtcCommon.getLongRtcidFromFeedID(storedFeedId));
                                rtcVideoInfo.feedid = storedFeedId;
                                rtcVideoInfo.w = w;
                                rtcVideoInfo.h = h;
                                rtcVideoInfo.rotate = rotate;
                                rtcVideoInfo.mediaType = participant.getMediaType();
                                WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_VIDEO_RESOLUTION_CHANGED, rtcVideoInfo);
                            }

                            //在主线程设置surfaceViewRenderer透明色
                            if (surfaceViewRenderer != null) {
                                // setBackgroundColor is a View call and must run on the UI thread,
                                // so it is posted to the main looper instead of running on the
                                // thread that delivers the callback.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        surfaceViewRenderer.setBackgroundColor(Color.TRANSPARENT);
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }
                });


                Logger.i(TAG, "not contain " + surfaceViewRenderer + " mapsize: " + SurfaceRendererHelper.surfaceRendererMap.size());
                // Putting the entry after a successful init keeps the key set equal to the
                // renderers that were initialized and so need release.
                SurfaceRendererHelper.surfaceRendererMap.put(surfaceViewRenderer, feedID);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        }
    }

    /**
     * There is no registration check here, so each call runs init again. The feed ID is captured
     * as a final parameter for both callbacks.
     */
    public static void initTextureRender(SurfaceTextureRenderer surfaceTextureRenderer, final String feedid) {
        synchronized (SurfaceRendererHelper.class) {
            try {
                surfaceTextureRenderer.init(EglUtils.getEglBaseContext(), new RendererCommon.RendererEvents() {

                    @Override
                    public void onFirstFrameRendered() {
                        Logger.i(TAG, "onFirstFrameRendered:" + feedid);

                        // Unlike the SurfaceView path, the first-frame message carries the
                        // participant info object and is sent only when the participant is found.
                        Participant participant = ParticipantHelper.getInstance().getParticipantByFeedid(feedid);
                        if (participant != null) {
                            WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_FIRST_VIDEO_FRAME, participant._participantInfo);
                        }
                    }

                    @Override
                    public void onFrameResolutionChanged(int w, int h, int rotate) {
                        try {
                            Participant participant = ParticipantHelper.getInstance().getParticipantByFeedid(feedid);
                            if (participant != null) {
                                RtcVideoResolutionInfo rtcVideoInfo = new RtcVideoResolutionInfo();

                                rtcVideoInfo.rtcid = participant._participantInfo.getRtcid();
                                rtcVideoInfo.feedid = feedid;
                                rtcVideoInfo.w = w;
                                rtcVideoInfo.h = h;
                                rtcVideoInfo.rotate = rotate;
                                rtcVideoInfo.mediaType = participant.getMediaType();

                                WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_VIDEO_RESOLUTION_CHANGED, rtcVideoInfo);
                                Logger.i(TAG, "is onFrameResolutionChanged:" + w + " " + h + " " + rotate + " "+rtcVideoInfo.feedid);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void remove(SurfaceViewRenderer surfaceViewRenderer) {
        synchronized (SurfaceRendererHelper.class) {
        // Renderers that were never registered or are already removed are ignored, so calling
        // remove twice releases the renderer once.
        if (SurfaceRendererHelper.surfaceRendererMap.containsKey(surfaceViewRenderer)) {
            surfaceViewRenderer.release();

            SurfaceRendererHelper.surfaceRendererMap.remove(surfaceViewRenderer);
        }
    }}

    public static void removeall() {
        synchronized (SurfaceRendererHelper.class) {
        // Each entry is released according to its runtime type. Keys of any other type are skipped
        // but still cleared.
        for (Map.Entry<Object, String> entry : SurfaceRendererHelper.surfaceRendererMap.entrySet()) {
            if (entry != null) {
                if (entry.getKey() instanceof SurfaceViewRenderer) {
                    SurfaceViewRenderer surfaceViewRenderer = (SurfaceViewRenderer) entry.getKey();

                    if (surfaceViewRenderer != null) {
                        surfaceViewRenderer.release();
                    }
                }else if (entry.getKey() instanceof SurfaceTextureRenderer)
                {
                    SurfaceTextureRenderer surfaceTextureRenderer = (SurfaceTextureRenderer) entry.getKey();

                    if (surfaceTextureRenderer != null) {
                        surfaceTextureRenderer.release();
                    }
                }

            }
        }

        // The map is cleared after the loop rather than per entry, so it is not modified during
        // iteration, which would throw ConcurrentModificationException.
        SurfaceRendererHelper.surfaceRendererMap.clear();
    }}
}
