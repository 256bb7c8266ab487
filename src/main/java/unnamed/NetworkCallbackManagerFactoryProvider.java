/*
 * Supplies a function that turns a ConnectivityManager.NetworkCallback into a
 * NetworkCallbackManager, built by LiveKit's WebModule from a CloseableManager and a
 * NetworkCallbackRegistry. Each get() takes both dependencies from their qu7 holders and calls the
 * static provide method, which passes WebModule's result to qo7.c. create is a static route to the
 * constructor, and the class carries dagger.Reusable scope metadata.
 */
package unnamed;

import android.net.ConnectivityManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.dagger.WebModule;
import io.livekit.android.memory.CloseableManager;
import io.livekit.android.room.network.NetworkCallbackManager;
import io.livekit.android.room.network.NetworkCallbackRegistry;

import kotlin.jvm.functions.Function1;

@ScopeMetadata("dagger.Reusable")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkCallbackManagerFactoryProvider implements yj3<Function1<ConnectivityManager.NetworkCallback, NetworkCallbackManager>> {
  public final qu7<CloseableManager> closeableManagerProvider;

  public final qu7<NetworkCallbackRegistry> networkCallbackRegistryProvider;

  public NetworkCallbackManagerFactoryProvider(qu7<CloseableManager> closeableManagerProvider,
      qu7<NetworkCallbackRegistry> networkCallbackRegistryProvider) {
    this.closeableManagerProvider = closeableManagerProvider;
    this.networkCallbackRegistryProvider = networkCallbackRegistryProvider;
  }

  @Override
  public Function1<ConnectivityManager.NetworkCallback, NetworkCallbackManager> get() {
    // The dependencies are read from their holders at each call rather than stored as values at
    // construction.
    return provideNetworkCallbackManagerFactory(closeableManagerProvider.get(), networkCallbackRegistryProvider.get());
  }

  public static NetworkCallbackManagerFactoryProvider create(
      qu7<CloseableManager> closeableManagerProvider,
      qu7<NetworkCallbackRegistry> networkCallbackRegistryProvider) {
    return new NetworkCallbackManagerFactoryProvider(closeableManagerProvider, networkCallbackRegistryProvider);
  }

  // Can be called without an instance, taking already resolved dependencies.
  public static Function1<ConnectivityManager.NetworkCallback, NetworkCallbackManager> provideNetworkCallbackManagerFactory(
      CloseableManager closeableManager, NetworkCallbackRegistry networkCallbackRegistry) {
    return qo7.c(WebModule.INSTANCE.networkCallbackManagerFactory(closeableManager, networkCallbackRegistry));
  }
}
