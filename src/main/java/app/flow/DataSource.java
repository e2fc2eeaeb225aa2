/*
 * Declares a data source that exposes its data through getData and is collected by passing a
 * two-argument callback and a continuation.
 */
package app.flow;

import kotlin.jvm.functions.Function2;

public interface DataSource {

    //#####################################################################################
    //# DataSource Interface
    //#####################################################################################
    a6.b_2 getData();
    Object collectWith(Function2 action, kotlin.coroutines.d_2 continuation);
}
