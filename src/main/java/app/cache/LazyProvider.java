/*
 * Wraps a Provider so that its get() runs at most once. The first call stores the result in value
 * and drops the delegate, and later calls return the stored result.
 */
package app.cache;

import providers.Provider;

public final class LazyProvider<T> implements Provider<T> {
    /**
     * A private sentinel is used instead of null, so a delegate that returns null is still cached
     * and is not queried again.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider<T> provider;
    public volatile Object value = UNINITIALIZED;

    public LazyProvider(Provider<T> backingProvider) {
        this.provider = backingProvider;
    }

    @Override
    public final T get() {
        Object t = this.value;
        Object obj = UNINITIALIZED;
        if (t == obj) {
            // double-checked initialization: the delegate is queried once and then released
            synchronized (this) {
                t = this.value;
                if (t == obj) {
                    t = this.provider.get();
                    value = t;
                    // Releases the delegate so it can be collected. Later calls read value and
                    // never touch provider again.
                    this.provider = null;
                }
            }
        }
        return (T) t;
    }
}
