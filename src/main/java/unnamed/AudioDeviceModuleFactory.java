/*
 * Dagger factory that builds the WebRTC AudioDeviceModule for LiveKit. It keeps one provider per
 * dependency and, on every get(), asks each provider for its current value and passes all eight
 * into the static provideAudioDeviceModule. That method forwards them to RTCModule's audioModule
 * and passes the result through NullChecks.checkProvided. Nothing is read from the providers until
 * get() runs.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.audio.AudioBufferCallbackDispatcher;
import io.livekit.android.audio.AudioRecordSamplesDispatcher;
import io.livekit.android.audio.CommunicationWorkaround;
import io.livekit.android.dagger.RTCModule;
import io.livekit.android.memory.CloseableManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import livekit.org.webrtc.audio.AudioDeviceModule;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
public final class AudioDeviceModuleFactory implements yj3<AudioDeviceModule> {
  /**
   * Supplies an AudioDeviceModule that is itself passed into audioModule as its first argument.
   */
  public final qu7<AudioDeviceModule> audioDeviceModuleProvider;

  /**
   * Supplies a callback that receives the JavaAudioDeviceModule.Builder, forwarded unchanged to
   * audioModule.
   */
  public final qu7<Function1<JavaAudioDeviceModule.Builder, Unit>> builderCustomizerProvider;

  public final qu7<AudioAttributes> audioAttributesProvider;

  public final qu7<Context> contextProvider;

  public final qu7<CloseableManager> closeableManagerProvider;

  /**
   * The communication workaround, closeable manager and both dispatchers are only forwarded; this
   * class never calls them.
   */
  public final qu7<CommunicationWorkaround> communicationWorkaroundProvider;

  public final qu7<AudioRecordSamplesDispatcher> samplesDispatcherProvider;

  public final qu7<AudioBufferCallbackDispatcher> bufferCallbackDispatcherProvider;

  /**
   * Only stores the providers; none is called here, so construction touches no audio or context
   * objects.
   */
  public AudioDeviceModuleFactory(qu7<AudioDeviceModule> audioDeviceModuleProvider,
      qu7<Function1<JavaAudioDeviceModule.Builder, Unit>> builderCustomizerProvider,
      qu7<AudioAttributes> audioAttributesProvider, qu7<Context> contextProvider,
      qu7<CloseableManager> closeableManagerProvider,
      qu7<CommunicationWorkaround> communicationWorkaroundProvider,
      qu7<AudioRecordSamplesDispatcher> samplesDispatcherProvider,
      qu7<AudioBufferCallbackDispatcher> bufferCallbackDispatcherProvider) {
    this.audioDeviceModuleProvider = audioDeviceModuleProvider;
    this.builderCustomizerProvider = builderCustomizerProvider;
    this.audioAttributesProvider = audioAttributesProvider;
    this.contextProvider = contextProvider;
    this.closeableManagerProvider = closeableManagerProvider;
    this.communicationWorkaroundProvider = communicationWorkaroundProvider;
    this.samplesDispatcherProvider = samplesDispatcherProvider;
    this.bufferCallbackDispatcherProvider = bufferCallbackDispatcherProvider;
  }

  @Override
  public AudioDeviceModule get() {
    // Calls every provider afresh, in declaration order, on each call, so whether instances are
    // shared across calls depends on the providers.
    return provideAudioDeviceModule(audioDeviceModuleProvider.get(), builderCustomizerProvider.get(), audioAttributesProvider.get(), contextProvider.get(), closeableManagerProvider.get(), communicationWorkaroundProvider.get(), samplesDispatcherProvider.get(), bufferCallbackDispatcherProvider.get());
  }

  /**
   * Static equivalent of the constructor, with the same argument order.
   */
  public static AudioDeviceModuleFactory create(
      qu7<AudioDeviceModule> audioDeviceModuleProvider,
      qu7<Function1<JavaAudioDeviceModule.Builder, Unit>> builderCustomizerProvider,
      qu7<AudioAttributes> audioAttributesProvider, qu7<Context> contextProvider,
      qu7<CloseableManager> closeableManagerProvider,
      qu7<CommunicationWorkaround> communicationWorkaroundProvider,
      qu7<AudioRecordSamplesDispatcher> samplesDispatcherProvider,
      qu7<AudioBufferCallbackDispatcher> bufferCallbackDispatcherProvider) {
    return new AudioDeviceModuleFactory(audioDeviceModuleProvider, builderCustomizerProvider, audioAttributesProvider, contextProvider, closeableManagerProvider, communicationWorkaroundProvider, samplesDispatcherProvider, bufferCallbackDispatcherProvider);
  }

  /**
   * Usable without an instance; the eight arguments are forwarded in the same order audioModule
   * takes them.
   */
  public static AudioDeviceModule provideAudioDeviceModule(
      AudioDeviceModule audioDeviceModuleParam,
      Function1<JavaAudioDeviceModule.Builder, Unit> builderCustomizer,
      AudioAttributes audioAttributes, Context context, CloseableManager closeableManager,
      CommunicationWorkaround communicationWorkaround,
      AudioRecordSamplesDispatcher samplesDispatcher,
      AudioBufferCallbackDispatcher bufferCallbackDispatcher) {
    // The checked result is returned directly, so get() yields what audioModule produced.
    return NullChecks.checkProvided(RTCModule.INSTANCE.audioModule(audioDeviceModuleParam, builderCustomizer, audioAttributes, context, closeableManager, communicationWorkaround, samplesDispatcher, bufferCallbackDispatcher));
  }
}
