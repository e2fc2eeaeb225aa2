/*
 * Snapshot of the home screen lists, built once per rebuild by HomePresenter. The constructor
 * copies each incoming list into its own ArrayList, except the video and screenshot categories,
 * which it keeps by reference. It sorts some of the copies: albums with SharedComparator, private
 * and screenshot folders with RecentComparator, and a merged memories list with
 * MemoriesComparator. The getters hand out these internal lists rather than copies, so a caller
 * that modifies a returned list changes the feed.
 */
package app.home;

import app.tasks.AlbumTask;
import app.tasks.CategoryTask;
import app.tasks.Folder;
import app.tasks.MemoriesComparator;
import app.tasks.RecentComparator;
import app.tasks.SharedComparator;
import app.tasks.Task2;

import java.util.ArrayList;
import java.util.List;

public class HomeFeed {
    private final List<Task2> monthlyItems;
    private final List<Task2> recentItems;
    private final List<AlbumTask> albumItems;
    private final List<Task2> onThisDayItems;
    private final List<CategoryTask> allItems;
    private final List<Folder> screenshotItems;
    private final List<Task2> mergedItems;
    private final List<Folder> privateItems;
    private final Integer defaultYear;
    private final Integer defaultMonth;
    private  final MemoriesComparator memoriesSorter = new MemoriesComparator();
    private  final SharedComparator sharedSorter = new SharedComparator();
    private  final RecentComparator recentSorter = new RecentComparator();

    public HomeFeed(
            List <CategoryTask> videoAndScreenshotItems,
            List <Task2> onThisDayItems,
            List <Task2> recentItems,
            List <Task2> monthlyItems,
            List <AlbumTask> albumItems,
            List <Folder> privateItems,
            List <Folder> screenshotItems,
            Integer defaultYear,
            Integer defaultMonth
    ){

        // Stored as the caller's own list, so a null here is accepted, while a null for any copied
        // list throws NullPointerException at addAll.
        this.allItems = videoAndScreenshotItems; // videos, screenshots
        this.recentItems = new ArrayList<>();
        this.recentItems.addAll(recentItems);

        this.onThisDayItems = new ArrayList<>();
        this.onThisDayItems.addAll(onThisDayItems);

        this.monthlyItems = new ArrayList<>();
        this.monthlyItems.addAll(monthlyItems);

        // Concatenates on-this-day, recent and monthly tasks in that order, then sorts them with
        // MemoriesComparator; the three separate copies keep their incoming order.
        this.mergedItems = new ArrayList<>();
        this.mergedItems.addAll(onThisDayItems);
        mergedItems.addAll(recentItems);
        mergedItems.addAll(monthlyItems);
        this.mergedItems.sort(this.memoriesSorter);

        this.albumItems = new ArrayList<>();
        this.albumItems.addAll(albumItems);
        this.albumItems.sort(this.sharedSorter);

        this.privateItems = new ArrayList<>();
        this.privateItems.addAll(privateItems);
        this.privateItems.sort(this.recentSorter);

        this.screenshotItems = new ArrayList<>();
        this.screenshotItems.addAll(screenshotItems);
        this.screenshotItems.sort(this.recentSorter);

        // Year and month of the current time, which HomePresenter.isMonthlyDue compares task
        // months against; either may be null.
        this.defaultYear = defaultYear;
        this.defaultMonth = defaultMonth;
    }

    public Integer getDefaultMonth() {
        return defaultMonth;
    }

    public Integer getDefaultYear() {
        return defaultYear;
    }

    public List<AlbumTask> getAlbumItems() {
        return albumItems;
    }

    public List<Task2> getMonthlyItems() {
        return monthlyItems;
    }

    public List<Task2> getOnThisDayItems() {
        return onThisDayItems;
    }

    public List<Task2> getRecentItems() {
        return recentItems;
    }

    public List<Folder> getPrivateItems() {
        return privateItems;
    }

}
