/*
 * Media service subclass that hands its two callback runners to the base service and does not keep
 * the context.
 */
package media.store;

import android.content.Context;

import tasks.AsyncTaskRunner;
import app.service.BaseMediaService;

public class MediaStoreAccess extends BaseMediaService {

    public MediaStoreAccess(Context context, AsyncTaskRunner mainCallbackRunner, AsyncTaskRunner asyncCallbackRunner) {
        super(mainCallbackRunner, asyncCallbackRunner);
    }
}
