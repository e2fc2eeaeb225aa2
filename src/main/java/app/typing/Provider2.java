/*
 * Kotlin zero-argument function and ValueContext whose get returns an Object.
 */
package app.typing;

import kotlin.jvm.functions.Function0;

public interface Provider2 extends ValueContext, Function0 {
    Object get();
}
