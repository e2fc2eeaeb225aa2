package app.userdata;

import data.DataService;

/**
 * What the user entered, kept in the input data store.
 */
public class InputStore {

    private final DataService data;

    public InputStore(DataService data) {
        this.data = data;
    }

    /** The stored inputs are read on demand; nothing is cached. */
    public void init() {
    }
}
