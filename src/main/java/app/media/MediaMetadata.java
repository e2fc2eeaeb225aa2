/*
 * Holds per-file details for one media item: timestamp, name, path, size, MIME type, dimensions
 * and rotation. It also holds a date-taken value plus year, month and day parts, all set after
 * construction through setters. The oriented size methods swap width and height for 90 and 270
 * degree rotations. The matches methods compare given numbers against the stored date parts.
 */
package app.media;

import app.context.DebugConfig;

import java.io.Serializable;

public class MediaMetadata
    implements Comparable, Serializable {

    private final Long timestamp;
    private final String fileName;
    private final Integer width;
    private final Integer height;
    private final Integer rotationDegrees;
    private final String mimeType;
    private final Long fileSize;
    private String relativePath;

    //#####################################################################################
    //# Stuff needed for monthly aggregation
    //#####################################################################################
    private Long dateTaken;
    /**
     * Year, month and day stay 0 until their setters run, so an item never set matches only
     * queries for 0.
     */
    private int year; // Matches fields on CollectionKey.
    private int month; // Matches fields on CollectionKey.
    private int day; // Matches fields on CollectionKey.


    public MediaMetadata(
        Long timestamp,
        String fileName,
        String relativePath,
        Long fileSize,
        String mimeType,
        Integer width,
        Integer height,
        Integer rotationDegrees

    ) {
        this.timestamp = timestamp;
        this.fileName = fileName;
        this.relativePath = relativePath;
        this.fileSize = fileSize;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
    }

    //#####################################################################################
    //# Setters
    //#####################################################################################
    public void setDateTaken(Long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    //#####################################################################################
    //# Comparable Interface
    //#####################################################################################
    @Override
    public int compareTo(Object o) {
        return compareByTimestamp((MediaMetadata) o);
    }

    public int compareByTimestamp(MediaMetadata mediaMetadata) {
        // Long.compareTo throws NullPointerException if either timestamp is null.
        Long thisTime = this.getTimestamp();
        Long thatTime = mediaMetadata.getTimestamp();
        return thisTime.compareTo(thatTime);
    }

    /**
     * Returns dateTaken, or 0 when it was never set.
     */
    public long getDuration() {
        if (dateTaken == null) {
            return 0L;
        } else {
            return dateTaken;
        }
    }

    //#####################################################################################
    //# Getters
    //#####################################################################################
    public Long getLength() {
        // Returns the stored file size, which may be null.
        return this.fileSize;
    }

    public Integer getHeight() {
        return height;
    }

    /**
     * Maps a missing height to 0, so the oriented sizes need no null checks.
     */
    public int getHeightOrZero() {
        Integer hgt = this.getHeight();
        if (hgt == null) {
            return 0;
        } else {
            return hgt;
        }
    }

    public String getMimeType() {
        return mimeType;
    }

    /**
     * Width and height swap only for 90 and 270 degrees. For example, width 4000, height 3000 and
     * rotation 90 give an oriented height of 4000 and an oriented width of 3000; missing
     * dimensions read as 0.
     */
    public int getOrientedHeight() {
        float rd = getRotationDegrees();
        if ((rd == 90) || (rd == 270)) {
            return getWidthOrZero();
        } else {
            return getHeightOrZero();
        }
    }

    public int getOrientedWidth() {
        int rd = getRotationDegrees();
        if ((rd == 90) || (rd == 270)) {
            return getHeightOrZero();
        } else {
            return getWidthOrZero();
        }
    }

    /**
     * Only 0, 90, 180 and 270 pass through; null or any other value, such as 45 or -90, reads as
     * 0.
     */
    public int getRotationDegrees() {
        if (rotationDegrees == null) {
            return 0;
        } else if (
            (rotationDegrees == 0)
                || (rotationDegrees == 90)
                || (rotationDegrees == 180)
                || (rotationDegrees == 270)
        ) {
            return rotationDegrees;
        } else {
            return 0;
        }
    }

    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * Lists the date parts under short labels; relativePath and dateTaken are not included.
     */
    @Override
    public String toString() {
        return com.google.common.base.MoreObjects.toStringHelper(this)
            .add("timestamp", timestamp)
            .add("fileName", fileName)
            .add("width", width)
            .add("height", height)
            .add("rotationDegrees", rotationDegrees)
            .add("mimeType", mimeType)
            .add("filesizeBytes", fileSize)
            .add("yyyy", year)
            .add("mm", month)
            .add("dd", day)
            .toString();
    }

    public Integer getWidth() {
        return width;
    }

    public int getWidthOrZero() {
        Integer width = this.getWidth();
        if (width == null) {
            return 0;
        } else {
            return width;
        }
    }

    //#########################################################################################
    //# Public Methods
    //#########################################################################################
    public boolean matchesMonthAndDay(int monthNumber, int dayNumber) {

        // When DebugConfig is enabled, every item matches any month and day.
        if (DebugConfig.isEnabled()) {
            return true;
        }
        // The year is not compared, so items from any year with the same month and day match.
        return (
            (monthNumber == month) &&
                (dayNumber == day)
        );
    }

    public boolean matchesYear(int yearNumber) {
        return (yearNumber == year);
    }

    public boolean matchesYearAndMonth(int yearNumber, int monthNumber) {
        return (
            (yearNumber == year) &&
                (monthNumber == month)
        );
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

}
