/*
 * Declares apply, which takes a value and a ValueContext and returns an Object.
 */
package transform;

import app.typing.ValueContext;

public interface ValueMapper {
    Object apply(Object value, ValueContext context);
}
