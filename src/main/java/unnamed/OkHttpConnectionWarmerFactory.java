/*
 * Dagger factory that builds a new connection warmer from the injected HTTP client on every get
 * call. It caches nothing itself, so any sharing depends on how the component scopes it.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.room.util.OkHttpConnectionWarmer;

import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OkHttpConnectionWarmerFactory implements Factory<OkHttpConnectionWarmer> {
  public final Provider<OkHttpClient> clientProvider;

  public OkHttpConnectionWarmerFactory(Provider<OkHttpClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public OkHttpConnectionWarmer get() {
    return provideWarmer(clientProvider.get());
  }

  public static OkHttpConnectionWarmerFactory create(Provider<OkHttpClient> clientProvider) {
    return new OkHttpConnectionWarmerFactory(clientProvider);
  }

  /**
   * Static so it can be called without a factory instance; get delegates here after resolving the
   * client provider.
   */
  public static OkHttpConnectionWarmer provideWarmer(OkHttpClient client) {
    return new OkHttpConnectionWarmer(client);
  }
}
