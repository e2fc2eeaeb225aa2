/*
 * Identifies one media collection by a CollectionType, a storage volume and whichever filters that
 * type uses: a bucket for folder types, year and month for monthly keys, and year, month and day
 * for on-this-day keys. The static factories fill only the filters their type needs and leave the
 * rest null. equals first requires the same type and the same volume instance, then compares only
 * the filters relevant to that type. hashCode builds a string from the type, volume name, bucket
 * path, year and month.
 */
package app.media;

import java.io.Serializable;

public class CollectionKey
    implements Serializable {

    private final CollectionType type;

    //####################################################
    // Filters
    //####################################################
    private final StorageVolume2 volume;
    private final Bucket bucket;
    private final Integer yearNumber;
    private final Integer monthNumber;
    private final Integer dayNumber;

    /**
     * The public constructor stores every field as given. The factories keep unused filters null,
     * and hashCode depends on that.
     */
    public CollectionKey(
        CollectionType collectionType,
        StorageVolume2 volume,
        Bucket bucket,
        Integer yearNumber,
        Integer monthNumber,
        Integer dayNumber
    ) {
        this.type = collectionType;
        this.volume = volume;
        this.bucket = bucket;
        this.yearNumber = yearNumber;
        this.monthNumber = monthNumber;
        this.dayNumber = dayNumber;
    }

    //#########################################################################################
    //# Static Factories
    //#########################################################################################
    public static CollectionKey forAlbumFolder(
        StorageVolume2 storageVolume,
        Bucket bucket
    ) {
        return new CollectionKey(CollectionType.ALBUM_FOLDER, storageVolume, bucket, null, null, null);
    }

    public static CollectionKey forCameraMonthly(
        StorageVolume2 storageVolume,
        int yearNumber,
        int monthNumber
    ) {
        // Monthly keys leave the day null; neither equals nor hashCode reads it for this type.
        return new CollectionKey(CollectionType.CAMERA_MONTHLY, storageVolume, null, yearNumber, monthNumber, null);
    }

    public static CollectionKey forCameraOnThisDay(
        StorageVolume2 storageVolume,
        int yearNumber,
        int monthNumber,
        int dayNumber
    ) {
        return new CollectionKey(CollectionType.CAMERA_ON_THIS_DAY, storageVolume, null, yearNumber, monthNumber, dayNumber);
    }

    public static CollectionKey forCameraRecent(StorageVolume2 storageVolume) {
        return new CollectionKey(CollectionType.CAMERA_RECENT, storageVolume, null, null, null, null);
    }

    public static CollectionKey forCameraVideo(StorageVolume2 storageVolume) {
        return new CollectionKey(CollectionType.CAMERA_VIDEO, storageVolume, null, null, null, null);
    }

    public static CollectionKey forPrivateFolder(
        StorageVolume2 storageVolume,
        Bucket bucket
    ) {
        return new CollectionKey(CollectionType.PRIVATE_FOLDER, storageVolume, bucket, null, null, null);
    }

    public static CollectionKey forScreenshotsFolder(
        StorageVolume2 storageVolume
    ) {
        return new CollectionKey(CollectionType.SCREENSHOTS_FOLDER, storageVolume, null, null, null, null);
    }

    //#########################################################################################
    //# Getters
    //#########################################################################################
    public Bucket getBucket() {
        return bucket;
    }

    public Integer getDayNumber() {
        return dayNumber;
    }

    public Integer getMonthNumber() {
        return monthNumber;
    }

    public CollectionType getType() {
        return type;
    }

    public StorageVolume2 getVolume() {
        return volume;
    }

    public Integer getYearNumber() {
        return yearNumber;
    }

    //#####################################################################################
    //# Comparing
    //#####################################################################################
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof CollectionKey) {
            CollectionKey otherCollectionKey = (CollectionKey) other;
            if (this.type != otherCollectionKey.type) {
                return false;
            }
            // Volumes are compared by reference, so keys built with two distinct StorageVolume2
            // objects are unequal even if those objects are equal by equals. The later
            // getVolume().equals checks therefore only run on the same instance.
            if (this.volume != otherCollectionKey.volume) {
                return false;
            }
            switch (this.type) {
                // A null among the three date parts on either key makes two distinct keys unequal,
                // so such a key equals only itself through the identity check above.
                case CAMERA_ON_THIS_DAY:
                    if (!this.getVolume().equals(otherCollectionKey.getVolume())) {
                        return false;
                    } else if (
                        (this.yearNumber == null) ||
                        (this.monthNumber == null) ||
                        (this.dayNumber == null) ||
                        (otherCollectionKey.yearNumber == null) ||
                        (otherCollectionKey.monthNumber == null) ||
                        (otherCollectionKey.dayNumber == null) ||
                        !this.yearNumber.equals(otherCollectionKey.yearNumber) ||
                        !this.monthNumber.equals(otherCollectionKey.monthNumber) ||
                        !this.dayNumber.equals(otherCollectionKey.dayNumber)
                    ) {
                        return false;
                    } else {
                        return true;
                    }
                // Monthly keys compare year and month only.
                case CAMERA_MONTHLY:
                    if (!this.getVolume().equals(otherCollectionKey.getVolume())) {
                        return false;
                    } else if (
                        (this.yearNumber == null) ||
                        (this.monthNumber == null) ||
                        (otherCollectionKey.yearNumber == null) ||
                        (otherCollectionKey.monthNumber == null) ||
                        !this.monthNumber.equals(otherCollectionKey.monthNumber) ||
                        !this.yearNumber.equals(otherCollectionKey.yearNumber)
                    ) {
                        return false;
                    } else {
                        return true;
                    }
                // These types match on the volume alone and ignore the bucket and dates.
                case CAMERA_RECENT:
                case CAMERA_ALL:
                    return this.getVolume().equals(otherCollectionKey.getVolume());
                // Folder types need a non-null bucket on both sides, compared through
                // Bucket.equals, that is, by volume name and relative path.
                case ALBUM_FOLDER:
                case PRIVATE_FOLDER:
                    if (!this.getVolume().equals(otherCollectionKey.getVolume())) {
                        return false;
                    } else if (
                        (this.bucket == null)
                            || (otherCollectionKey.bucket == null)
                    ) {
                        return false;
                    } else
                    return this.bucket.equals(otherCollectionKey.bucket);
                case CAMERA_VIDEO:
                case SCREENSHOTS_FOLDER:
                    return this.getVolume().equals(otherCollectionKey.getVolume());
                // All eight current CollectionType constants are handled above, so this branch is
                // reached only for a constant not listed there.
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    //#####################################################################################
    //# Object Methods
    //#####################################################################################
    @Override
    public int hashCode() {
        // The volume must be non-null here. The parts are joined without separators, so year 12
        // with month 11 and year 121 with month 1 both add "1211" and collide. That is allowed,
        // because equal keys still build equal strings. The day is left out, so on-this-day keys
        // that differ only by day share a hash.
        String str = "" + type.toString();
        str = str + volume.getVolumeName();
        // The bucket path and dates enter the hash even for types whose equals ignores them. Keys
        // of those types must keep these fields null, as the factories do, so that equal keys hash
        // alike.
        if (bucket != null) {
            str = str + bucket.getIdentifier().getRelativePath();
        }
        if (yearNumber != null) {
            str = str + yearNumber.toString();
        }
        if (monthNumber != null) {
            str = str + monthNumber.toString();
        }
        return str.hashCode();
    }

    @Override
    public String toString() {
        return com.google.common.base.MoreObjects.toStringHelper(this)
            .add("type", type)
            .add("volume", volume)
            .add("bucket", bucket)
            .add("yearNumber", yearNumber)
            .add("monthNumber", monthNumber)
            .toString();
    }
}
