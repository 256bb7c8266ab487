/*
 * Provider whose get() forwards to a delegate installed later through setDelegate, so it can be
 * handed out before its target exists; get() throws IllegalStateException until then.
 */
package unnamed;

public final class DelegateFactory<T> implements Factory<T> {
    public Provider<T> delegate;

    @Override
    public T get() {
        Provider<T> provider = delegate;
        if (provider == null) {
            throw new IllegalStateException();
        } else {
            return provider.get();
        }
    }


    public static <T> void setDelegate(Provider<T> factory, Provider<T> actualValue) {
        CoroutineDispatchers.checkNotNull(actualValue);
        DelegateFactory delegateFactory = (DelegateFactory) factory;
        // A delegate can be set only once; a second call throws.
        if (delegateFactory.delegate != null) {
            throw new IllegalStateException();
        }
        delegateFactory.delegate = actualValue;
    }
}
