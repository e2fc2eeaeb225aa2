/*
 * Kotlin two-argument function that is also a ValueContext, exposing combine and a Step.
 */
package app.typing;

import kotlin.jvm.functions.Function2;

public interface Combiner extends ValueContext, Function2 {

    Step step();

    Object combine(Object first, Object second);

    public interface Step extends TypeBound , Function2{
    }
}
