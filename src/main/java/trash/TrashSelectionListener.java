package trash;

import java.util.List;

/**
 * Told what happens to the trash selection.
 */
public interface TrashSelectionListener {
    void onAssetsDeleted(List assets);

    void onAssetsRecovered(List assets);

    void onSelectionRefreshed();
}
