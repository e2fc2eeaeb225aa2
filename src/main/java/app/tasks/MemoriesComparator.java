package app.tasks;

import java.util.Comparator;

/**
 * Orders memories newest first by their collection's year and month; those without a month
 * (recent, on this day) come first.
 */
public class MemoriesComparator implements Comparator<Task2> {

    @Override
    public int compare(Task2 first, Task2 second) {
        return Integer.compare(monthIndex(second), monthIndex(first));
    }

    private static int monthIndex(Task2 task) {
        Integer year = task.getCollectionKey().getYearNumber();
        Integer month = task.getCollectionKey().getMonthNumber();
        if (year == null || month == null) {
            return Integer.MAX_VALUE;
        }
        return year * 12 + month;
    }
}
