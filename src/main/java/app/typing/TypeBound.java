/*
 * Member-less interface combining Bound with H5.c_2 under one type.
 */
package app.typing;

public interface TypeBound extends Bound, H5.c_2 {
}
