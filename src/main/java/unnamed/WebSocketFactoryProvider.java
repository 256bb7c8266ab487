/*
 * Supplies an OkHttp WebSocket.Factory to Dagger. On each call, get pulls a client from the
 * injected provider and hands it to WebModule.websocketFactory, passing the result through
 * CoroutineDispatchers.checkNotNull. The static create and provideWebSocketFactory methods give
 * the same results without an existing instance.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.dagger.WebModule;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WebSocketFactoryProvider implements Factory<WebSocket.Factory> {
  public final Provider<OkHttpClient> okHttpProvider;

  public WebSocketFactoryProvider(Provider<OkHttpClient> okHttpProvider) {
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public WebSocket.Factory get() {
    return provideWebSocketFactory(okHttpProvider.get());
  }

  public static WebSocketFactoryProvider create(Provider<OkHttpClient> okHttpProvider) {
    return new WebSocketFactoryProvider(okHttpProvider);
  }

  public static WebSocket.Factory provideWebSocketFactory(OkHttpClient okHttp) {
    return CoroutineDispatchers.checkNotNull(WebModule.INSTANCE.websocketFactory(okHttp));
  }
}
