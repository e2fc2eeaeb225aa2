/*
 * Wraps one captured BucketList in a final field set only by the constructor.
 */
package app.session;

import app.media.BucketList;

public class Snapshot {

    private final BucketList state;

    public Snapshot(BucketList value) {
        this.state = value;
    }

    public BucketList getState() {
        return this.state;
    }
}
