/*
 * Contract for building a d_2 from a context, a UUID and a b_2 parameter.
 */
package work.runtime;

import android.content.Context;

import java.util.UUID;

import androidx.work.b_2;
import w4.d_2;

public interface WorkerFactoryWithConfig {

  d_2 create(
      Context context,
      UUID id,
      b_2 params
  );
}
