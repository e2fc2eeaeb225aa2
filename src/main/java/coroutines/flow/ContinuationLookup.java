/*
 * Subclasses decide which objects are accepted and supply their Continuation arrays.
 */
package coroutines.flow;

import kotlin.coroutines.Continuation;

public abstract class ContinuationLookup {
    public abstract boolean accepts(Object obj);

    public abstract Continuation[] continuationsFor(Object obj);
}
