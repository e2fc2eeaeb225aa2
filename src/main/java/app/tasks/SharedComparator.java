package app.tasks;

import java.util.Comparator;

/**
 * Orders albums by their size, largest first.
 */
public class SharedComparator implements Comparator<AlbumTask> {

    @Override
    public int compare(AlbumTask first, AlbumTask second) {
        return Integer.compare(second.getCount(), first.getCount());
    }
}
