/*
 * Carries a Throwable cause alongside a CoroutineContext and forwards every CoroutineContext
 * operation to that context, so lookups see the wrapped context unchanged, and plus and minusKey
 * return the delegate's results, which drop this wrapper and its cause.
 */
package coroutines.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class AbortedContext implements CoroutineContext {
    public final Throwable cause;
    private final CoroutineContext delegate;

    public AbortedContext(Throwable th, CoroutineContext coroutineContext) {
        this.cause = th;
        this.delegate = coroutineContext;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public Element get(CoroutineContext.Key key) {
        return this.delegate.get(key);
    }

    @Override
    public CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.delegate.plus(coroutineContext);
    }

    @Override
    public Object fold(Object obj, Function2 function2) {
        return this.delegate.fold(obj, function2);
    }
}
