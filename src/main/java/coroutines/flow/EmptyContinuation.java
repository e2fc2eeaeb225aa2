/*
 * A singleton Continuation with the empty coroutine context, whose resumeWith ignores every
 * result; the private constructor keeps INSTANCE the only instance.
 */
package coroutines.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();
    private static final CoroutineContext context = EmptyCoroutineContext.INSTANCE;

    private EmptyContinuation() {
    }

    @Override
    public CoroutineContext getContext() {
        return context;
    }

    @Override
    public void resumeWith(Object obj) {
    }
}
