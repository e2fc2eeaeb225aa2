/*
 * Bundles one primary storage volume with nine directory volumes and identifies the group by its
 * primary volume alone. equals and hashCode delegate to the primary volume, so two groups whose
 * primary volumes share a name are equal regardless of their directory volumes.
 */
package app.media;

import java.util.Arrays;
import java.util.List;

public class VolumeGroup {
    private final DirectoryVolume auxiliary;
    private final StorageVolume2 primary;
    private final DirectoryVolume backup;
    private final DirectoryVolume cached;
    private final DirectoryVolume emulated;
    private final DirectoryVolume legacy;
    private final DirectoryVolume mirror;
    private final DirectoryVolume shared;
    private final DirectoryVolume stored;
    private final DirectoryVolume system;
    /**
     * The second argument is kept as the emulated volume; the remaining arguments map to the
     * fields of the same name, with mirror passed before backup.
     */
    public VolumeGroup(StorageVolume2 storageVolume, DirectoryVolume directoryVolume, DirectoryVolume legacyVolume, DirectoryVolume storedVolume, DirectoryVolume sharedVolume, DirectoryVolume mirrorVolume, DirectoryVolume backupVolume, DirectoryVolume cachedVolume, DirectoryVolume systemVolume, DirectoryVolume auxiliaryVolume) {
        this.primary = storageVolume;
        this.emulated = directoryVolume;
        this.legacy = legacyVolume;
        this.stored = storedVolume;
        this.shared = sharedVolume;
        this.mirror = mirrorVolume;
        this.backup = backupVolume;
        this.cached = cachedVolume;
        this.system = systemVolume;
        this.auxiliary = auxiliaryVolume;
    }
    public DirectoryVolume getStored() {
        return this.stored;
    }
    public DirectoryVolume getShared() {
        return this.shared;
    }
    public DirectoryVolume getCached() {
        return this.cached;
    }
    public DirectoryVolume getSystem() {
        return this.system;
    }
    public DirectoryVolume getAuxiliary() {
        return this.auxiliary;
    }
    public boolean equals(Object obj) {
        if (obj instanceof VolumeGroup) {
            VolumeGroup volumeGroup = (VolumeGroup) obj;
            return this.primary.equals(volumeGroup.primary);
        }
        return false;
    }
    public StorageVolume2 getPrimary() {
        return this.primary;
    }
    /**
     * Returns the nine directory volumes, without the primary one, in a fixed-size list. Backup
     * precedes mirror here, the reverse of the constructor order, and null volumes stay in the
     * list.
     */
    public List getAllVolumes() {
        return Arrays.asList(this.emulated, this.legacy, this.stored, this.shared, this.backup, this.mirror, this.cached, this.system, this.auxiliary);
    }
    public int hashCode() {
        return this.primary.hashCode();
    }
}
