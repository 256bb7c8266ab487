/*
 * Builds a CustomAudioProcessingFactory for injection by reading a LibWebrtcInitialization and
 * AudioProcessorOptions from two providers and handing both to
 * RTCModule.INSTANCE.customAudioProcessingFactory. The instance method get() and the static
 * provide method share one path. Code that already holds plain values can skip the providers and
 * still get the same ProvisionChecks.checkProvided step.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.audio.AudioProcessorOptions;
import io.livekit.android.dagger.LibWebrtcInitialization;
import io.livekit.android.dagger.RTCModule;
import io.livekit.android.webrtc.CustomAudioProcessingFactory;

@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({"javax.inject.Named"})
public final class AudioProcessingFactoryProvider implements DependencyFactory<CustomAudioProcessingFactory> {

    public final DependencyProvider<LibWebrtcInitialization> initializationProvider;

    public final DependencyProvider<AudioProcessorOptions> optionsProvider;

    public AudioProcessingFactoryProvider(DependencyProvider<LibWebrtcInitialization> provider, DependencyProvider<AudioProcessorOptions> provider2) {
        this.initializationProvider = provider;
        this.optionsProvider = provider2;
    }

    public static AudioProcessingFactoryProvider create(DependencyProvider<LibWebrtcInitialization> provider, DependencyProvider<AudioProcessorOptions> provider2) {
        return new AudioProcessingFactoryProvider(provider, provider2);
    }

    public static CustomAudioProcessingFactory provideCustomAudioProcessingFactory(LibWebrtcInitialization libWebrtcInitialization, AudioProcessorOptions audioProcessorOptions) {
        return ProvisionChecks.checkProvided(RTCModule.INSTANCE.customAudioProcessingFactory(libWebrtcInitialization, audioProcessorOptions));
    }

    @Override
    public CustomAudioProcessingFactory get() {
        // Both providers are read on every call, initialization first because Java evaluates
        // arguments left to right, so no factory is cached here.
        return provideCustomAudioProcessingFactory(this.initializationProvider.get(), this.optionsProvider.get());
    }
}
