/*
 * Holds two ints fixed at construction in final fields.
 */
package app.util;

public class IntPair {
	private final int first;
	private final int second;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
