package data;

import android.content.Context;

/**
 * Opens the app's named data stores.
 */
public class ContextProvider {

    private final Context appContext;

    public ContextProvider(Context appContext) {
        this.appContext = appContext;
    }

    /** The store of that name, kept with the app's context whatever context asks for it. */
    public DataService getDataService(Context context, String name) {
        return new DataService(this.appContext.getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
