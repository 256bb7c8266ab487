/*
 * Supplies NetworkCallbackRegistry instances for dependency injection, following Dagger's factory
 * pattern. Each get() pulls a ConnectivityManager from its provider and returns whatever WebModule
 * makes from it; nothing is cached in this class.
 */
package unnamed;

import android.net.ConnectivityManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.dagger.WebModule;
import io.livekit.android.room.network.NetworkCallbackRegistry;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class NetworkCallbackRegistry_Factory implements BindingFactory<NetworkCallbackRegistry> {
  public final Provider<ConnectivityManager> connectivityManagerProvider;

  public NetworkCallbackRegistry_Factory(Provider<ConnectivityManager> connectivityManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public NetworkCallbackRegistry get() {
    return provideNetworkCallbackRegistry(connectivityManagerProvider.get());
  }

  public static NetworkCallbackRegistry_Factory create(Provider<ConnectivityManager> connectivityManagerProvider) {
    return new NetworkCallbackRegistry_Factory(connectivityManagerProvider);
  }

  /**
   * Static, so the same creation step can be used without a factory instance; get() goes through
   * it with the provider's ConnectivityManager.
   */
  public static NetworkCallbackRegistry provideNetworkCallbackRegistry(ConnectivityManager connectivityManager) {
    return Preconditions.checkNotNull(WebModule.INSTANCE.networkCallbackRegistrar(connectivityManager));
  }
}
