/*
 * Holds sets of media items and storage volumes, a map from items to bucket info, and a blocked
 * set, and answers counts and lookups over them. The sets are kept as passed, not copied. The
 * constructor does not set version, generation or stats, so they start as 0, 0 and null until
 * their setters run.
 */
package app.media;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VolumeManager {
    private int version;
    private int generation;
    private Map stats;
    private final Map infos;
    private final Set mounted, directories, volumes, aliasGroups, aliases, blocked;
    public VolumeManager(Set volumes, Set mounted, Set blocked, Set directories, Set aliasGroups, Map infos, Set aliases) {
        this.mounted = mounted;
        this.volumes = volumes;
        this.directories = directories;
        this.aliasGroups = aliasGroups;
        this.infos = infos;
        this.aliases = aliases;
        this.blocked = blocked;
    }
    public int countDuplicates() {
        int count = 0;
        Set set = new HashSet();
        for (MediaItem item : (Set<MediaItem>) mounted) {
            Long length = item.getInfo().getLength();
            int day = item.getInfo().getDay();
            int month = item.getInfo().getMonth();
            // items sharing the same length-day-month key are counted as duplicates
            if (length != null && day != 0 && month != 0) {
                // For example, three items of length 1024 on day 5 of month 3 share the key
                // "1024-5-3" and add 2 to the count, since only the second and third find the key
                // already present. Items with a null length or a zero day or month are skipped.
                String key = length + "-" + day + "-" + month;
                if (set.contains(key)) {
                    count++;
                }
                set.add(key);
            }
        }
        return count;
    }
    public int countMounted() {
        // A null mounted set counts as zero.
        if (mounted == null) {
            return 0;
        }
        return mounted.size();
    }
    public int countVideos() {
        if (mounted == null) {
            return 0;
        }
        int count = 0;
        for (MediaItem item : (Set<MediaItem>) mounted) {
            if (item.isVideo()) {
                count++;
            }
        }
        return count;
    }
    public int blocked() {
        return blocked.size();
    }

    public int countVolumes() {
        if (volumes == null) {
            return 0;
        }
        return volumes.size();
    }
    public Set getMounted() {
        return mounted;
    }
    public Set getAliasGroups() {
        return aliasGroups;
    }
    public Set getVolumes() {
        return volumes;
    }
    public Bucket getInfo(MediaItem item) {
        // Returns null when the item has no entry in the map.
        return (Bucket) infos.get(item);
    }
    /**
     * Returns the first primary volume the set's iterator yields; if several volumes are primary,
     * which one wins depends on the set's iteration order.
     */
    public StorageVolume2 getPrimaryVolume() {
        StorageVolume2 primaryVolume = null;
        Iterator it = volumes.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            StorageVolume2 vol = (StorageVolume2) it.next();
            if (vol.isPrimary()) {
                primaryVolume = vol;
                break;
            }
        }
        // With no primary volume, sorting orders the volumes by name alone, so the alphabetically
        // first name is returned. An empty set makes get(0) throw an IndexOutOfBoundsException.
        if (primaryVolume == null) {
            Log.w("GalleryLibrary", "PrimaryVolumeNotFound:FallingBack");
            List sorted = new ArrayList(volumes);
            Collections.sort(sorted);
            return (StorageVolume2) sorted.get(0);
        }
        return primaryVolume;
    }
    public int getVersion() {
        return version;
    }
    public Map getStats() {
        return stats;
    }
    public int getGeneration() {
        return generation;
    }
    public Set getAliases() {
        return aliases;
    }
    public boolean isBlocked(MediaItem item) {
        return blocked.contains(item);
    }
    public void setVersion(int version) {
        this.version = version;
    }
    public void setStats(Map stats) {
        this.stats = stats;
    }
    public void setGeneration(int generation) {
        this.generation = generation;
    }
}
