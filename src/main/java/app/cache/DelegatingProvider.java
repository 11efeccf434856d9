/*
 * Forwards every get() to whatever Provider is in the volatile provider field. Each new instance
 * starts with the shared static DefaultProvider there and the shared DeferredCallback in
 * delegateProviderFactory.
 */
package app.cache;

import common.DeferredCallback;

import providers.Provider;

public final class DelegatingProvider<T> implements Provider<T> {
    public static final DeferredCallback delegate = new DeferredCallback(13);
    public static final DefaultProvider delegateProvider = new DefaultProvider(1);
    public DeferredCallback delegateProviderFactory;
    /**
     * Volatile, so a replacement written on one thread is seen by get() on another.
     */
    public volatile Provider<T> provider;

    public DelegatingProvider() {
        DeferredCallback handler = delegate;
        DefaultProvider sharedProvider = delegateProvider;
        delegateProviderFactory = handler;
        provider = sharedProvider;
    }

    @Override
    public final T get() {
        return this.provider.get();
    }
}
