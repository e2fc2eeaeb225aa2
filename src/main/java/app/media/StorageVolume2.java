/*
 * Immutable description of one storage volume, holding its name, flags, directory, and media store
 * version and generation. Equality and hashing rest on the volume name alone. Ordering puts
 * primary volumes ahead of the others and then sorts by name. isSameMediaStore compares the media
 * store version and generation of two volumes.
 */
package app.media;

import com.google.common.base.MoreObjects;

import java.io.File;
import java.io.Serializable;

public class StorageVolume2 implements Comparable, Serializable {
    private final String volumeName;
    private final Boolean primary;
    private final Boolean removable;
    private final Boolean emulated;
    private final File directory;
    private final String description;
    private final String mediaStoreVersion;
    private final Long mediaStoreGeneration;
    public StorageVolume2(String volumeName, Boolean primary, Boolean removable, Boolean emulated, File directory, String description, String mediaStoreVersion, Long mediaStoreGeneration) {
        this.volumeName = volumeName;
        this.primary = primary;
        this.removable = removable;
        this.emulated = emulated;
        this.directory = directory;
        this.description = description;
        this.mediaStoreVersion = mediaStoreVersion;
        this.mediaStoreGeneration = mediaStoreGeneration;
    }

    @Override
    public int compareTo(Object other) {
        // An argument that is not a StorageVolume2 fails the cast with a ClassCastException.
        return compareVolumes((StorageVolume2) other);
    }

    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof StorageVolume2)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        StorageVolume2 other = (StorageVolume2) obj;
        // All other fields are ignored, matching hashCode, so two volumes with the same name but
        // different directories are equal.
        return volumeName.equals(other.volumeName);
    }

    public int hashCode() {
        return volumeName.hashCode();
    }

    /**
     * Primary volumes sort first, then volumes sort by name in String order. For example, a
     * primary "z" comes before a non-primary "a", and for two non-primary volumes "a" and "b" the
     * result is negative.
     */
    public int compareVolumes(StorageVolume2 other) {
        if (primary && !other.primary) {
            return -1;
        }
        if (!primary && other.primary) {
            return 1;
        }
        return volumeName.compareTo(other.volumeName);
    }

    public String getDescription() {
        return description;
    }

    public File getDirectory() {
        return directory;
    }

    public String getVolumeName() {
        return volumeName;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isRemovable() {
        // An unknown removable flag counts as not removable.
        if (removable == null) {
            return false;
        }
        return removable;
    }

    public boolean isSameMediaStore(StorageVolume2 otherVolume) {
        // A missing version or generation on either side means the media stores are not the same,
        // even when both sides are missing.
        if (mediaStoreVersion == null || mediaStoreGeneration == null || otherVolume.mediaStoreVersion == null || otherVolume.mediaStoreGeneration == null) {
            return false;
        }
        boolean sameVersion = mediaStoreVersion.equals(otherVolume.mediaStoreVersion);
        boolean sameGeneration = mediaStoreGeneration.equals(otherVolume.mediaStoreGeneration);
        return sameVersion && sameGeneration;
    }
    public String toString() {
        return MoreObjects.toStringHelper(this).add("volumeName", volumeName).add("isPrimary", primary).add("isRemovable", removable).add("isEmulated", emulated).add("directory", directory).add("description", description).add("mediaStoreVersion", mediaStoreVersion).add("mediaStoreGeneration", mediaStoreGeneration).toString();
    }
}
