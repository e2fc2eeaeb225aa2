/*
 * Contract for building a d_2 from a context, a UUID and CardItem parameters.
 */
package work.runtime;

import android.content.Context;

import java.util.UUID;

import w4.d_2;

public interface WorkerFactory {
  d_2 create(Context context, UUID id, CardItem params);
}
