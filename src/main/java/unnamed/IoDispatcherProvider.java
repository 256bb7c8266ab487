/*
 * Dagger factory that supplies the IO coroutine dispatcher from CoroutinesModule, passed through
 * CoroutineDispatchers.requireNonNull. One stateless factory lives in InstanceHolder, so create
 * returns the same object each time, while get asks the module again on every call.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.dagger.CoroutinesModule;

import kotlinx.coroutines.CoroutineDispatcher;

@QualifierMetadata("javax.inject.Named")
@ScopeMetadata
@DaggerGenerated
public final class IoDispatcherProvider implements DependencyFactory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static IoDispatcherProvider create() {
    return InstanceHolder.getInstance();
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    return CoroutineDispatchers.requireNonNull(CoroutinesModule.INSTANCE.ioDispatcher());
  }

  public static final class InstanceHolder {
    public static final IoDispatcherProvider INSTANCE = new IoDispatcherProvider();

    public static IoDispatcherProvider getInstance() {
      return INSTANCE;
    }
  }
}
