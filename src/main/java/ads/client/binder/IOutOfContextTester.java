/*
 * A single call that takes a name and two E3.a_2 values.
 */
package ads.client.binder;

import android.os.IInterface;

public interface IOutOfContextTester extends IInterface {
    void testOutOfContext(String name, E3.a_2 first, E3.a_2 second);
}
