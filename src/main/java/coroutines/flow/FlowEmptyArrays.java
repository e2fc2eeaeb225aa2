/*
 * One shared zero-length Continuation array, so callers need not allocate their own.
 */
package coroutines.flow;

import kotlin.coroutines.Continuation;

public abstract class FlowEmptyArrays {
    public static final Continuation[] EMPTY = new Continuation[0];
}
