package app.storage;

import android.os.StatFs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.gallery.model.GalleryModel;
import app.media.StorageVolume2;
import app.util.MemoryStats;

/**
 * The device's storage volumes as the gallery found them, and how full each one is.
 */
public class StorageManager {

    private final GalleryModel galleryModel;

    public StorageManager(GalleryModel galleryModel) {
        this.galleryModel = galleryModel;
    }

    public LiveData<List<StorageVolume2>> getVolumes() {
        return new MutableLiveData<>(new ArrayList<StorageVolume2>(this.galleryModel.getFolderTree().getVolumes()));
    }

    /** Used and total bytes of the volume's file system, or null when it can't be read. */
    public MemoryStats getMemoryStats(StorageVolume2 volume) {
        try {
            StatFs stat = new StatFs(volume.getDirectory().getPath());
            long total = stat.getTotalBytes();
            return new MemoryStats(total - stat.getAvailableBytes(), total);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
