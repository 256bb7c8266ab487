/*
 * Dagger factory that supplies the default coroutine dispatcher: get delegates to the static
 * provider, which wraps the dispatcher from CoroutinesModule, and create hands back one shared
 * factory kept in Holder.
 */
package unnamed;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.livekit.android.dagger.CoroutinesModule;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class DefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    // Nothing is cached here; every get call runs the provider again.
    return provideDefaultDispatcher();
  }

  public static DefaultDispatcherFactory create() {
    return Holder.getInstance();
  }

  public static CoroutineDispatcher provideDefaultDispatcher() {
    return CoroutineDispatchers.wrap(CoroutinesModule.INSTANCE.defaultDispatcher());
  }

  public static final class Holder {
    public static final DefaultDispatcherFactory INSTANCE = new DefaultDispatcherFactory();

    public static DefaultDispatcherFactory getInstance() {
      return INSTANCE;
    }
  }
}
