package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.media.Bucket;
import app.media.BucketList;
import app.media.MediaItem;
import co.norrolix.app.App;
import res.StringIds;

/**
 * Lists the other albums on the item's volume; picking one closes the dialog with that album as
 * the selected one.
 */
public class MoveDialog extends AlertDialog {

    private Bucket selectedBucket;

    public MoveDialog(Activity activity, MediaItem asset, Bucket current) {
        super(activity);
        BucketList albums = App.getGalleryModel().getAlbumByName(asset.getVolumeName());
        List<Bucket> targets = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            if (!albums.get(i).equals(current)) {
                targets.add(albums.get(i));
                names.add(albums.get(i).getPath());
            }
        }
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            selectedBucket = targets.get(position);
            dismiss();
        });
        setTitle(activity.getString(StringIds.moveTitle));
        setView(list);
    }

    /** The album picked, or null when the dialog closed without a pick. */
    public Bucket getSelectedBucket() {
        return selectedBucket;
    }
}
