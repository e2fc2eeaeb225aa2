/*
 * Caches the first value a Provider yields. of wraps any provider that is not already a
 * ScopedProvider, and once instance is set, get reads that volatile field without locking.
 * Otherwise get locks, rechecks, calls the delegate, stores the result and drops the delegate. The
 * private UNINITIALIZED marker lets a null result be cached too.
 */
package inject.scoped;

import com.google.common.base.Preconditions;
import javax.inject.Provider;

public final class ScopedProvider implements Provider {
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider provider;

    private ScopedProvider(Provider delegate) {
        this.provider = delegate;
    }

    public static Provider of(Provider provider) {
        Preconditions.checkNotNull(provider);
        return provider instanceof ScopedProvider ? provider : new ScopedProvider(provider);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result != UNINITIALIZED) {
            return result;
        }

        synchronized (this) {
            Object existing = instance;
            if (existing == UNINITIALIZED) {
                Object created = provider.get();
                // instance is read again because a nested get from the delegate may already have
                // stored a value; checkNotRecursive rejects one that differs.
                instance = checkNotRecursive(instance, created);
                provider = null;
                return created;
            }
            return existing;
        }
    }

    // A value set during a nested get() call must match the one created by the outer call.
    private static Object checkNotRecursive(Object previous, Object created) {
        if (previous != UNINITIALIZED && previous != created) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + previous + " & " + created + ". This is likely due to a circular dependency."
            );
        }
        return created;
    }
}
