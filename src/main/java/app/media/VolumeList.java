/*
 * Holds a mutable list of volumes, which is copied and sorted by natural order when built from a
 * collection.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class VolumeList {
    private final List volumes;
    public VolumeList() {
        this.volumes = new ArrayList();
    }
    /**
     * Returns the live list, so any changes a caller makes show up here.
     */
    public List getVolumes() {
        return this.volumes;
    }
    public VolumeList(Collection volumes) {
        this.volumes = new ArrayList(volumes);
        Collections.sort(this.volumes);
    }
}
