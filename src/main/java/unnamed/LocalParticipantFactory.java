/*
 * Creates LocalParticipant objects for Dagger injection, holding one Provider per dependency and
 * taking only the publishMutedInitialized flag from the caller. get pulls a value from every
 * provider at call time and hands them, with the flag, to newInstance, which calls the
 * LocalParticipant constructor with the arguments in the same order. create is a static
 * alternative to the constructor, and newInstance can be called directly with dependencies already
 * resolved.
 */
package unnamed;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.room.DefaultsManager;
import io.livekit.android.room.RTCEngine;
import io.livekit.android.room.datastream.outgoing.OutgoingDataStreamManager;
import io.livekit.android.room.participant.LocalParticipant;
import io.livekit.android.room.track.LocalAudioTrack;
import io.livekit.android.room.track.LocalScreencastVideoTrack;
import io.livekit.android.room.track.LocalVideoTrack;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineDispatcher;

import livekit.org.webrtc.EglBase;
import livekit.org.webrtc.MediaStreamTrack;
import livekit.org.webrtc.PeerConnectionFactory;
import livekit.org.webrtc.RtpCapabilities;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class LocalParticipantFactory {
  /**
   * Providers are resolved in get rather than at construction, so each participant receives
   * whatever the providers return at that moment.
   */
  public final Provider<RTCEngine> engineProvider;

  public final Provider<PeerConnectionFactory> peerConnectionFactoryProvider;

  public final Provider<Context> contextProvider;

  public final Provider<EglBase> eglBaseProvider;

  public final Provider<LocalScreencastVideoTrack.Factory> screencastTrackFactoryProvider;

  public final Provider<LocalVideoTrack.Factory> videoTrackFactoryProvider;

  public final Provider<LocalAudioTrack.Factory> audioTrackFactoryProvider;

  public final Provider<DefaultsManager> defaultsManagerProvider;

  public final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Supplies a function from a media type to its RtpCapabilities, passed through unchanged to the
   * participant.
   */
  public final Provider<Function1<MediaStreamTrack.MediaType, RtpCapabilities>> capabilitiesFunctionProvider;

  public final Provider<OutgoingDataStreamManager> dataStreamManagerProvider;

  /**
   * Stores each provider as given; none is called here, so construction never triggers dependency
   * creation.
   */
  public LocalParticipantFactory(Provider<RTCEngine> engineProvider,
      Provider<PeerConnectionFactory> peerConnectionFactoryProvider,
      Provider<Context> contextProvider, Provider<EglBase> eglBaseProvider,
      Provider<LocalScreencastVideoTrack.Factory> screencastTrackFactoryProvider,
      Provider<LocalVideoTrack.Factory> videoTrackFactoryProvider,
      Provider<LocalAudioTrack.Factory> audioTrackFactoryProvider,
      Provider<DefaultsManager> defaultsManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Function1<MediaStreamTrack.MediaType, RtpCapabilities>> capabilitiesFunctionProvider,
      Provider<OutgoingDataStreamManager> dataStreamManagerProvider) {
    this.engineProvider = engineProvider;
    this.peerConnectionFactoryProvider = peerConnectionFactoryProvider;
    this.contextProvider = contextProvider;
    this.eglBaseProvider = eglBaseProvider;
    this.screencastTrackFactoryProvider = screencastTrackFactoryProvider;
    this.videoTrackFactoryProvider = videoTrackFactoryProvider;
    this.audioTrackFactoryProvider = audioTrackFactoryProvider;
    this.defaultsManagerProvider = defaultsManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.capabilitiesFunctionProvider = capabilitiesFunctionProvider;
    this.dataStreamManagerProvider = dataStreamManagerProvider;
  }

  public LocalParticipant get(boolean publishMutedInitialized) {
    // Providers are called in field order; whether each call returns a new object or a shared one
    // depends on the provider, not on this factory. The flag is the only per-call input, so calls
    // with different flags draw on the same dependency sources.
    return newInstance(publishMutedInitialized, engineProvider.get(), peerConnectionFactoryProvider.get(), contextProvider.get(), eglBaseProvider.get(), screencastTrackFactoryProvider.get(), videoTrackFactoryProvider.get(), audioTrackFactoryProvider.get(), defaultsManagerProvider.get(), dispatcherProvider.get(), capabilitiesFunctionProvider.get(), dataStreamManagerProvider.get());
  }

  public static LocalParticipantFactory create(Provider<RTCEngine> engineProvider,
      Provider<PeerConnectionFactory> peerConnectionFactoryProvider,
      Provider<Context> contextProvider, Provider<EglBase> eglBaseProvider,
      Provider<LocalScreencastVideoTrack.Factory> screencastTrackFactoryProvider,
      Provider<LocalVideoTrack.Factory> videoTrackFactoryProvider,
      Provider<LocalAudioTrack.Factory> audioTrackFactoryProvider,
      Provider<DefaultsManager> defaultsManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<Function1<MediaStreamTrack.MediaType, RtpCapabilities>> capabilitiesFunctionProvider,
      Provider<OutgoingDataStreamManager> dataStreamManagerProvider) {
    // Static entry point equivalent to the constructor, passing all eleven providers through in
    // declaration order.
    return new LocalParticipantFactory(engineProvider, peerConnectionFactoryProvider, contextProvider, eglBaseProvider, screencastTrackFactoryProvider, videoTrackFactoryProvider, audioTrackFactoryProvider, defaultsManagerProvider, dispatcherProvider, capabilitiesFunctionProvider, dataStreamManagerProvider);
  }

  public static LocalParticipant newInstance(boolean publishMutedInitialized, RTCEngine engine,
      PeerConnectionFactory peerConnectionFactory, Context context, EglBase eglBase,
      LocalScreencastVideoTrack.Factory screencastTrackFactory,
      LocalVideoTrack.Factory videoTrackFactory, LocalAudioTrack.Factory audioTrackFactory,
      DefaultsManager defaultsManager, CoroutineDispatcher dispatcher,
      Function1<MediaStreamTrack.MediaType, RtpCapabilities> capabilitiesFunction,
      OutgoingDataStreamManager dataStreamManager) {
    // Argument order must stay aligned with the LocalParticipant constructor: the flag first, then
    // the resolved dependencies.
    return new LocalParticipant(publishMutedInitialized, engine, peerConnectionFactory, context, eglBase, screencastTrackFactory, videoTrackFactory, audioTrackFactory, defaultsManager, dispatcher, capabilitiesFunction, dataStreamManager);
  }
}
