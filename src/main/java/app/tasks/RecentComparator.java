package app.tasks;

import java.util.Comparator;

/**
 * Orders folders by their size, largest first.
 */
public class RecentComparator implements Comparator<Folder> {

    @Override
    public int compare(Folder first, Folder second) {
        return Integer.compare(second.getCount(), first.getCount());
    }
}
