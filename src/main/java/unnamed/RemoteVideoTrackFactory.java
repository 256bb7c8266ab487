/*
 * Builds RemoteVideoTrack instances. It keeps providers for a coroutine dispatcher and an RTC
 * thread token and fills those two arguments in. Callers supply the track id, video source,
 * enabled flag and RTP receiver.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.room.track.RemoteVideoTrack;
import io.livekit.android.webrtc.peerconnection.RTCThreadToken;

import kotlinx.coroutines.CoroutineDispatcher;

import livekit.org.webrtc.RtpReceiver;
import livekit.org.webrtc.VideoTrack;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class RemoteVideoTrackFactory {
  public final InstanceProvider<CoroutineDispatcher> dispatcherProvider;

  public final InstanceProvider<RTCThreadToken> tokenProvider;

  public RemoteVideoTrackFactory(InstanceProvider<CoroutineDispatcher> dispatcherProvider,
      InstanceProvider<RTCThreadToken> tokenProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.tokenProvider = tokenProvider;
  }

  public static RemoteVideoTrackFactory create(InstanceProvider<CoroutineDispatcher> dispatcherProvider,
      InstanceProvider<RTCThreadToken> tokenProvider) {
    return new RemoteVideoTrackFactory(dispatcherProvider, tokenProvider);
  }

  /**
   * A static path that takes every dependency explicitly, with no provider lookup.
   */
  public static RemoteVideoTrack newInstance(String sid, VideoTrack source, boolean enabled,
      CoroutineDispatcher dispatcher, RtpReceiver receiver, RTCThreadToken token) {
    return new RemoteVideoTrack(sid, source, enabled, dispatcher, receiver, token);
  }

  /**
   * Each call asks both providers again, so whether dispatcher and token are shared depends on the
   * providers; the track itself is new on every call.
   */
  public RemoteVideoTrack get(String sid, VideoTrack source, boolean enabled,
      RtpReceiver receiver) {
    return newInstance(sid, source, enabled, dispatcherProvider.get(), receiver, tokenProvider.get());
  }
}
