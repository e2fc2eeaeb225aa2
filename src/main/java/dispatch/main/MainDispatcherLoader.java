/*
 * Creates a TaskDispatcher through a DispatcherFactory with no fallback: a factory failure is
 * rethrown unchanged, and a missing cause ends in an IllegalStateException. isMissingDispatcher
 * tests whether a dispatcher's current delegate is a MissingDispatcher.
 */
package dispatch.main;

import dispatch.TaskDispatcher;

import runtime.UnreachableError;

import java.util.List;

public abstract class MainDispatcherLoader {

    static final MissingDispatcher createMissingDispatcher(final Throwable throwable, final String str) {
        if (throwable != null) {
            throw sneakyThrow(throwable);
        }
        // Without a cause, throwMainMissing always throws; the UnreachableError after it only
        // gives the method a final throw in place of a return.
        throwMainMissing();
        throw new UnreachableError();
    }

    public static final boolean isMissingDispatcher(final TaskDispatcher taskDispatcher) {
        return taskDispatcher.getCurrent() instanceof MissingDispatcher;
    }

    public static final Void throwMainMissing() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }

    public static final TaskDispatcher tryCreateDispatcher(DispatcherFactory dispatcherFactory, final List list) {
        try {
            return dispatcherFactory.createDispatcher(list);
        } catch (final Throwable th) {
            // th is never null here, so this rethrows the factory's own exception.
            return createMissingDispatcher(th, dispatcherFactory.getErrorHint());
        }
    }

    // Rethrows any throwable (checked ones too) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable throwable) throws T {
        // Generic casts are erased, so this cast never fails and the original throwable propagates
        // as-is.
        throw (T) throwable;
    }
}
