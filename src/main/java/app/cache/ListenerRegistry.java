/*
 * Keeps listeners grouped under an event class in handlers, each group a ConcurrentHashMap from
 * listener to the Executor it should run on. Both addListener forms end in the synchronized
 * two-argument one, which files every listener under DefaultStrategy.class.
 */
package app.cache;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import core.DefaultStrategy;

import events.Listener;
import events.Registrar;
import events.Subscribable;

import listeners.ComponentListener;

public final class ListenerRegistry implements Subscribable, Registrar {
    public final HashMap handlers;
    public ArrayDeque pending = new ArrayDeque();
    public final Executor defaultExecutor;

    public ListenerRegistry(Executor executor) {
        HashMap hashMap = new HashMap();
        this.handlers = hashMap;
        this.defaultExecutor = executor;
    }

    @Override
    public final void addListener(ComponentListener listener) {
        addListener(this.defaultExecutor, listener);
    }

    @Override
    public final synchronized void addListener(Executor executor, Listener listener) {
        // getClass() acts as a null check here: a null executor throws NullPointerException before
        // anything is stored.
        executor.getClass();
        Class key = DefaultStrategy.class;
        // The group map is created on first registration. A listener added twice keeps one entry,
        // holding the later executor.
        if (!this.handlers.containsKey(key)) {
            this.handlers.put(key, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.handlers.get(key)).put(listener, executor);
    }
}
