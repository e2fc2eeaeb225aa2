package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import androidx.activity.ComponentActivity;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.gallery.model.GalleryModel;
import app.media.Bucket;
import app.media.BucketList;
import co.norrolix.app.App;

import com.android.billingclient.api.StandInStore;
import com.squareup.picasso.PicassoProvider;
import device.media.MediaStoreProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import app.analytics.EventQueue;
import events.AnalyticsEvents;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The host's part in tests: the device's storage, its media database and the user's answers. */
public final class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    public final MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    private final File storage = new File(app.getFilesDir(), "storage");

    public Host() {
        StandInStore.reset();
        // The device creates the app's manifest providers as the app starts; Robolectric waits for
        // a first query, which Picasso never makes.
        Robolectric.setupContentProvider(PicassoProvider.class);
        StorageManager storageManager = app.getSystemService(StorageManager.class);
        shadowOf(storageManager).addStorageVolume(new StorageVolumeBuilder(
                "emulated", storage, "Internal storage", UserHandle.getUserHandleForUid(0), "mounted")
                .setIsPrimary(true).setIsEmulated(true).build());
    }

    public Host grantMediaPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        return this;
    }

    /** Writes a small picture file into the folder and adds it to the media database. */
    public Uri addPicture(String folder, String name, long dateTakenMs) {
        File file = writeFile(folder, name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTakenMs);
        values.put(MediaStore.MediaColumns.WIDTH, 40);
        values.put(MediaStore.MediaColumns.HEIGHT, 30);
        return app.getContentResolver().insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
    }

    private File writeFile(String folder, String name) {
        File file = new File(new File(storage, folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Adds a short video file to the media database, playable by the device's media player. */
    public Uri addVideo(String folder, String name, long dateTakenMs, long durationMs) {
        File file = writeFile(folder, name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTakenMs);
        values.put(MediaStore.MediaColumns.DURATION, durationMs);
        values.put(MediaStore.MediaColumns.WIDTH, 40);
        values.put(MediaStore.MediaColumns.HEIGHT, 30);
        Uri uri = app.getContentResolver().insert(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo((int) durationMs, 10));
        return uri;
    }

    /** The user agrees to the system request that the screen showed last, and the screen hears it. */
    public void consent(ComponentActivity screen) {
        ShadowActivity.IntentSenderRequest request = shadowOf(screen).getLastIntentSenderRequest();
        mediaStore.consent(request.intentSender);
        screen.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, new Intent());
    }

    /** Loads the gallery from App's container and waits for the load to finish. */
    public GalleryModel loadGallery() {
        GalleryModel gallery = App.getGalleryModel();
        AtomicInteger loads = new AtomicInteger();
        gallery.loadAsync(app, result -> loads.incrementAndGet());
        await(() -> loads.get() == 1);
        return gallery;
    }

    /** The gallery's bucket with that relative path, or null. */
    public static Bucket bucket(GalleryModel gallery, String relativePath) {
        BucketList buckets = gallery.getAllBuckets();
        for (int i = 0; i < buckets.size(); i++) {
            if (buckets.get(i).getRelativePath().equals(relativePath)) return buckets.get(i);
        }
        return null;
    }

    /** Runs the main looper until the condition holds, for work the app does on its own threads. */
    public static void await(Callable<Boolean> condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        try {
            while (!condition.call()) {
                if (System.nanoTime() > end) {
                    throw new AssertionError("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that `from` opened for a result, started from its intent. */
    public static <A extends Activity> ActivityController<A> follow(Activity from, Class<A> screen) {
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName() + ", not " + screen.getName());
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** In the options menu that `from` opened, the user picks the option at that position. */
    public static void pick(Activity from, Class<? extends Activity> menu, int option) {
        ActivityController<? extends Activity> opened = follow(from, menu);
        ListView options = opened.get().findViewById(co.norrolix.R.id.options_list);
        options.getAdapter().getView(option, null, options).performClick();
        back(from, opened);
    }

    /** The finished screen's result goes back to the screen that opened it. */
    public static void back(Activity to, ActivityController<? extends Activity> screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (!screen.get().isFinishing()) {
            throw new AssertionError(screen.get().getClass().getSimpleName() + " did not finish");
        }
        shadowOf(to).receiveResult(screen.get().getIntent(), shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The parameters of the last analytics event logged under that name, or null. */
    public static Map<String, Object> logged(String name) {
        Map<String, Object> parameters = null;
        for (Object entry : App.getLogs()) {
            Object payload = ((EventQueue.QueuedEvent) entry).getPayload();
            if (payload instanceof AnalyticsEvents && ((AnalyticsEvents) payload).d().equals(name)) {
                parameters = ((AnalyticsEvents) payload).e();
            }
        }
        return parameters;
    }
}
