/*
 * Builds the home feed from a gallery of eight pictures and checks each of its four lists: albums,
 * camera months, the on-this-day entry and one more. It also checks which months ask a
 * non-subscriber to upgrade. The feed loads in the background, so the test attaches a view that
 * counts updates and waits for the first one.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.tasks.AlbumTask;
import app.tasks.Task2;
import app.tasks.TaskType;
import co.norrolix.app.App;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private static long at(int year, int month, int day) {
        // Noon local time keeps each picture well inside its day in any zone, so day and month
        // grouping don't shift.
        return LocalDateTime.of(year, month, day, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void feedIsBuiltFromTheGallery() {
        Host host = new Host().grantMediaPermission();
        long now = System.currentTimeMillis();
        // One day back: 24 × 3600 × 1000 = 86,400,000 ms.
        host.addPicture("DCIM/Camera/", "recent.jpg", now - 24L * 3600 * 1000);
        // Same day one year back; the feed's single on-this-day entry is expected from it.
        host.addPicture("DCIM/Camera/", "a-year-ago.jpg", LocalDateTime.now().minusYears(1).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        host.addPicture("DCIM/Camera/", "march1.jpg", at(2024, 3, 10));
        host.addPicture("DCIM/Camera/", "march2.jpg", at(2024, 3, 20));
        host.addPicture("DCIM/Camera/", "november.jpg", at(2023, 11, 5));
        host.addPicture("DCIM/Holiday/", "h1.jpg", at(2024, 6, 1));
        host.addPicture("DCIM/Holiday/", "h2.jpg", at(2024, 6, 2));
        host.addPicture("Pictures/Trips/", "t1.jpg", at(2024, 7, 1));
        host.loadGallery();
        HomePresenter presenter = App.createHomePresenter(host.app);
        AtomicInteger updates = new AtomicInteger();
        presenter.attachView(updates::incrementAndGet);

        presenter.loadFeed();
        Host.await(() -> updates.get() > 0);

        List<String> albums = new ArrayList<>();
        for (AlbumTask album : presenter.getPrimaryItems()) {
            albums.add(album.getCollectionKey().getBucket().getRelativePath() + "=" + album.getCount());
        }
        // Each album is listed with its picture count, and the camera folder is not among them.
        assertEquals(List.of("DCIM/Holiday/=2", "Pictures/Trips/=1"), albums);
        List<Task2> months = presenter.getSecondaryItems();
        // Four months: the camera pictures fall in the two fixed test months and in the months of
        // the recent and year-old pictures, with the oldest first.
        assertEquals(4, months.size());
        assertEquals(Integer.valueOf(2023), months.get(0).getCollectionKey().getYearNumber());
        assertEquals(Integer.valueOf(11), months.get(0).getCollectionKey().getMonthNumber());
        assertEquals(Integer.valueOf(3), months.get(1).getCollectionKey().getMonthNumber());
        assertEquals(1, presenter.getTertiaryItems().size());
        assertEquals(TaskType.ON_THIS_DAY, presenter.getTertiaryItems().get(0).getType());
        assertEquals(1, presenter.getQuaternaryItems().size());
        // A month more than a year back asks a non-subscriber to upgrade; this month does not.
        assertTrue(presenter.shouldShowMonthlyPrompt(months.get(0)));
        assertFalse(presenter.shouldShowMonthlyPrompt(months.get(3)));
    }
}
