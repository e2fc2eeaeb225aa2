/*
 * Adds two abstract operations to v3.a_2.f_2: e, taking an R3.f_2, and m, taking none.
 */
package Q3;

public interface e_2 extends v3.a_2.f_2 {
	public abstract void e(R3.f_2 listeners);

	public abstract void m();
}
