/*
 * Routes video frames to whichever renderer is current. Frames enter a single ProxyVideoSink,
 * whose target the update methods swap to a SurfaceViewRenderer or a SurfaceTextureRenderer; the
 * last update call decides the target. Each swap first clears the proxy target and info, prepares
 * the new renderer, then sets them again. Because the swap and onFrame lock the same sink, no
 * frame is delivered halfway through a change. While info is set, the proxy posts a rendering
 * event for the participant at most once every 10 seconds.
 */
package com.media.nextrtcsdk.roomchat.webrtc.janus.role;

import com.media.nextrtcsdk.roomchat.ParticipantInfo;
import com.media.nextrtcsdk.roomchat.webrtc.SurfaceTextureRenderer;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListener;
import com.media.nextrtcsdk.roomchat.webrtc.WebrtcListenerImpl;
import com.media.nextrtcsdk.roomchat.webrtc.janus.SurfaceRendererHelper;

import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class RenderImpl {
	private static final String TAG = "RenderImpl";
	private ProxyVideoSink proxyVideoSink = new ProxyVideoSink();
	public SurfaceViewRenderer surfaceViewRenderer;
	public SurfaceTextureRenderer surfaceTextureRenderer;

	ParticipantInfo info;
	public RenderImpl(ParticipantInfo inf) {
		proxyVideoSink.setTarget(null);
		info = inf;
	}

	public ProxyVideoSink getProxyVideoSink() {
		return proxyVideoSink;
	}

	public void setMirror(boolean enable) {
		if (surfaceViewRenderer != null)
			surfaceViewRenderer.setMirror(enable);
		if (surfaceTextureRenderer != null)
			surfaceTextureRenderer.setMirror(enable);
	}

	public synchronized void updateSurfaceRender(SurfaceViewRenderer render) {
		try{
			// Passing the current renderer again returns early and skips the init; passing null is
			// allowed and makes the proxy drop frames.
			if (render == surfaceViewRenderer) {
				return;
			}
			proxyVideoSink.setTarget(null);
			proxyVideoSink.setInfo(null);
			if (render != null) {
				SurfaceRendererHelper.initRenderIfUnexist(render, info.getFeedid());
				render.setZOrderOnTop(true);
				render.setZOrderMediaOverlay(true);
			}
			surfaceViewRenderer = render;
			proxyVideoSink.setTarget(surfaceViewRenderer);
			proxyVideoSink.setInfo(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public synchronized void updateTextureRender(SurfaceTextureRenderer render) {
		try{
			proxyVideoSink.setTarget(null);
			proxyVideoSink.setInfo(null);
			// The old texture renderer is released even when the same one is passed again, and it
			// is then initialised again.
			if (surfaceTextureRenderer != null) {
				surfaceTextureRenderer.release();
				surfaceTextureRenderer = null;
			}
			if (render != null) {
				SurfaceRendererHelper.initTextureRender(render, info.getFeedid());
			}
			surfaceTextureRenderer = render;
			proxyVideoSink.setTarget(surfaceTextureRenderer);
			proxyVideoSink.setInfo(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class ProxyVideoSink implements VideoSink {
		private VideoSink target;
		private final int DEAULT_INTERNAL = 10000;
		/**
		 * internal holds the time of the last event; because it starts at 10000, the first frame
		 * seen while info is set triggers an event, since the current time is far beyond that.
		 */
		private long internal = DEAULT_INTERNAL;
		private int frames = 0;
		ParticipantInfo info;

		@Override
		public synchronized void onFrame(VideoFrame frame) {
			if (target == null) {
				return;
			}

			// Exceptions from posting the event are swallowed so the frame is still forwarded.
			try{
				if (info != null){
					// Example: last event at t=50000 ms and a frame at t=59999 gives 9999, so no
					// event; at t=60000 the event fires and internal becomes 60000.
					if(System.currentTimeMillis() - internal >= DEAULT_INTERNAL){
						frames = 0;
						WebrtcListenerImpl.sendMessage(WebrtcListener.WEBRTC_VIDEO_FRAME_RENDERRING, info);
						internal = System.currentTimeMillis();
					}
				}
			}catch (Exception e){}

			// The frame is forwarded whether or not info is set; frames counts forwarded frames
			// and is reset to zero on each event.
			target.onFrame(frame);
			frames++;
		}

		public synchronized void setInfo(ParticipantInfo inf){
			info = inf;
		}

		public synchronized void setTarget(VideoSink target) {
			this.target = target;
		}
	}

}
