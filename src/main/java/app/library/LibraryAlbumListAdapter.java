/*
 * Builds the library screen's sectioned list from the HomePresenter and renders each row by its
 * ItemType. reload() gathers the quaternary, tertiary and secondary task lists into a flat list of
 * ListItem rows with headers and spacers, then notifies the view. getItemViewType and getView
 * switch on each row's type to pick a layout and a binder. Task rows show a count, a premium
 * indicator and a checked mark, and pass taps to the PhotoClickListener with the row's position
 * and Task2. The recent row loads two thumbnails with Picasso.
 */
package app.library;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.norrolix.app.App;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import co.norrolix.R;
import app.tasks.Task2;
import app.home.HomePresenter;
import app.media.MediaItem;
import listener.ClickHandler;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import app.util2.MonthNames;

public class LibraryAlbumListAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final PhotoClickListener listener;
    /**
     * Read once in the constructor and used for every month title this adapter binds.
     */
    private final Locale locale;
    private final HomePresenter taskRepository;
    /**
     * Null until reload() finds a feed; getCount reports 0 meanwhile, so getItemViewType and
     * getView are not asked for a row before then.
     */
    private List<ListItem> items;

    public LibraryAlbumListAdapter(final Context context, final LayoutInflater inflater, final HomePresenter taskRepository, final PhotoClickListener listener) {
        this.context = context;
        this.locale = App.getLocale(context);
        this.taskRepository = taskRepository;
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Returns null for every position; each row's task reaches the listener through its click
     * handler instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Six view types, matching the values 0 to 5 returned by getItemViewType; the framework uses
     * them to hand back only views inflated from the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        final ListItem item = items.get(position);
        switch (item.getType()) {
            case TASK_RECENT:
                return 0;
            case TASK_ON_THIS_DAY:
                return 1;
            case TASK_MONTHLY:
                return 2;
            // Both header kinds share item_category_title, so they share view type 3, and
            // getHeaderView sets the text for either one.
            case HEADER_TITLE_NEW:
            case HEADER_TITLE_MONTHLY:
                return 3;
            case HEADER_SPACING:
                return 4;
            case FOOTER_SPACING:
                return 5;
            default:
                return 5;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItem item = items.get(position);
        // Mirrors the switch in getItemViewType; each branch inflates the layout matching the type
        // reported there, and view recycling depends on that match.
        switch (item.getType()) {
            case TASK_RECENT:
                return getRecentTaskView(item, position, convertView, parent);
            case TASK_ON_THIS_DAY:
                return getOnThisDayTaskView(item, position, convertView, parent);
            case TASK_MONTHLY:
                return getMonthlyTaskView(item, position, convertView, parent);
            case HEADER_TITLE_NEW:
            case HEADER_TITLE_MONTHLY:
                return getHeaderView(item, position, convertView, parent);
            case HEADER_SPACING:
                return getSpacingView(item, position, convertView, parent);
            case FOOTER_SPACING:
                return getFooterView(item, position, convertView, parent);
        }
        return null;
    }

    private View getFooterView(
            final ListItem item,
            final int position,
            View convertView,
            ViewGroup parent
    ) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_footer, parent, false);
        }
        return convertView;
    }

    private View getSpacingView(
            final ListItem item,
            final int position,
            View convertView,
            ViewGroup parent
    ) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_spacing, parent, false);
        }
        return convertView;
    }

    private View getHeaderView(
            final ListItem item,
            final int position,
            View convertView,
            ViewGroup parent
    ) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_category_title, parent, false);
        }
        final TextView titleView = convertView.findViewById(R.id.text_header);
        // The title is set on every bind, so a recycled header shows its own text and not that of
        // the row it came from.
        switch (item.getType()) {
            case HEADER_TITLE_NEW:
                titleView.setText(R.string.title_new_feed);
                break;
            case HEADER_TITLE_MONTHLY:
                titleView.setText(R.string.title_monthly);
                break;
        }
        return convertView;
    }

    /**
     * Maps months 1 to 12 to their background drawables, for example 3 to month_background_mar;
     * any other value, such as 0 or 13, falls back to the January background.
     */
    private int getMonthBackground(final int month) {
        if (month == 1) {
            return R.drawable.month_background_jan;
        } else if (month == 2) {
            return R.drawable.month_background_feb;
        } else if (month == 3) {
            return R.drawable.month_background_mar;
        } else if (month == 4) {
            return R.drawable.month_background_apr;
        } else if (month == 5) {
            return R.drawable.month_background_may;
        } else if (month == 6) {
            return R.drawable.month_background_jun;
        } else if (month == 7) {
            return R.drawable.month_background_jul;
        } else if (month == 8) {
            return R.drawable.month_background_aug;
        } else if (month == 9) {
            return R.drawable.month_background_sep;
        } else if (month == 10) {
            return R.drawable.month_background_oct;
        } else if (month == 11) {
            return R.drawable.month_background_nov;
        } else if (month == 12) {
            return R.drawable.month_background_dec;
        }
        return R.drawable.month_background_jan;
    }

    private View getMonthlyTaskView(
            final ListItem item,
            final int position,
            View convertView,
            ViewGroup parent
    ) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_task, parent, false);
        }

        final View backgroundView = convertView.findViewById(R.id.background);
        final TextView titleView = convertView.findViewById(R.id.text_title);
        final TextView countView = convertView.findViewById(R.id.text_count);
        final ImageView checkView = convertView.findViewById(R.id.image_checked);
        final ImageView premiumView = convertView.findViewById(R.id.image_premium);

        // Only CAMERA_MONTHLY keys supply a month and a year. For month 3 the title is the
        // locale's short name for month 3, a space and the year, over the March background.
        switch (item.getTask().getCollectionKey().getType()) {
            case CAMERA_MONTHLY:
                final int month = item.getTask().getCollectionKey().getMonthNumber();
                final int year = item.getTask().getCollectionKey().getYearNumber();
                titleView.setText(MonthNames.shortMonthName(month, this.locale) + " " + year);
                backgroundView.setBackgroundResource(getMonthBackground(month));
                break;
            default:
                // Other key types get the fixed title Others and a warning in the log; the
                // background is not set on this path.
                Log.w("LibraryAlbumListAdapter", "UnhandledHomeItemTitle");
                titleView.setText("Others");
        }
        // INVISIBLE, rather than GONE, keeps the space the indicator takes in the layout.
        if (this.taskRepository.shouldShowMonthlyPrompt(item.getTask())) {
            premiumView.setVisibility(View.VISIBLE);
        } else {
            premiumView.setVisibility(View.INVISIBLE);
        }

        // The selected flag was stored by reload() from shouldShowMonthlyPrompt; it is not asked
        // again here.
        if (item.isSelected()) {
            checkView.setVisibility(View.VISIBLE);
        }
        else {
            checkView.setVisibility(View.GONE);
        }

        countView.setText(item.getTask().getCount() + "");
        // Replaced on every bind, so a recycled row reports its current position and task.
        convertView.setOnClickListener(
            new ClickHandler() {
                @Override
                public void handleClick(View v) {
                    listener.onPhotoClick(position, item.getTask());
                }
            });

        return convertView;
    }

    private View getRecentTaskView(
            final ListItem item,
            final int position,
            View convertView,
            ViewGroup parent
    ) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_recent_task, parent, false);
        }
        final ImageView imageView0 = convertView.findViewById(R.id.image_0);
        final ImageView imageView1 = convertView.findViewById(R.id.image_1);

        // Only TASK_RECENT rows get sub-items in reload(). At most the first two are shown, and
        // with fewer items the unused ImageView is cleared.
        final List<MediaItem> mediaItems = item.getSubItems();
        if (mediaItems.size() >= 1) {
            final MediaItem mediaItem0 = mediaItems.get(0);
            // Rounds all corners with radius 36 and margin 0. fit() with centerCrop() scales the
            // image to fill the ImageView's measured size and crops what overflows.
            Picasso.get()
                    .load(mediaItem0.getContentUri())
                    .transform(new RoundedCornersTransformation(
                            36,
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                    ))
                    .fit()
                    .centerCrop()
                    .into(imageView0);
        } else {
            // Cancelling first keeps a load started for the row this view showed earlier from
            // landing after the image is cleared.
            Picasso.get().cancelRequest(imageView0);
            imageView0.setImageDrawable(null);
        }
        if (mediaItems.size() >= 2) {
            final MediaItem mediaItem1 = mediaItems.get(1);
            Picasso.get()
                    .load(mediaItem1.getContentUri())
                    .transform(new RoundedCornersTransformation(
                            36,
                            0,
                            RoundedCornersTransformation.CornerType.ALL
                    ))
                    .fit()
                    .centerCrop()
                    .into(imageView1);
        } else {
            Picasso.get().cancelRequest(imageView1);
            imageView1.setImageDrawable(null);
        }
        convertView.setOnClickListener(
            new ClickHandler() {
                @Override
                public void handleClick(View v) {
                    listener.onPhotoClick(position, item.getTask());
                }
            });

        return convertView;
    }

    private View getOnThisDayTaskView(
            final ListItem item,
            final int position,
            View convertView,
            ViewGroup parent
    ) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_on_this_day_task, parent, false);
        }

        final ImageView iconView = convertView.findViewById(R.id.image_icon);
        final TextView titleView = convertView.findViewById(R.id.text_title);
        final TextView countView = convertView.findViewById(R.id.text_count);
        final ImageView checkView = convertView.findViewById(R.id.image_checked);
        final ImageView premiumView = convertView.findViewById(R.id.image_premium);

        // getView sends only TASK_ON_THIS_DAY rows here, so this case always sets the calendar
        // icon and the title.
        switch (item.getType()) {
            case TASK_ON_THIS_DAY:
                titleView.setText(R.string.title_on_this_day);
                iconView.setVisibility(View.VISIBLE);
                iconView.setBackgroundResource(R.drawable.ic_calendar_white_24dp);
                break;
        }
        if (this.taskRepository.shouldShowMonthlyPrompt(item.getTask())) {
            premiumView.setVisibility(View.VISIBLE);
        } else {
            premiumView.setVisibility(View.INVISIBLE);
        }

        if (item.isSelected()) {
            checkView.setVisibility(View.VISIBLE);
        }
        else {
            checkView.setVisibility(View.GONE);
        }

        countView.setText(item.getTask().getCount() + "");
        convertView.setOnClickListener(
            new ClickHandler() {
                @Override
                public void handleClick(View v) {
                    listener.onPhotoClick(position, item.getTask());
                }
            });

        return convertView;
    }

    /**
     * Without a feed the current rows stay as they are and no change is announced.
     */
    public void reload() {
        if (!this.taskRepository.hasFeed()) {
            return;
        }
        // Rows are built in a new list and swapped in at the end. With 2 quaternary, 1 tertiary
        // and 3 secondary tasks the result has 11 rows: header, one recent row, spacer; one
        // on-this-day row, spacer; header, three monthly rows, spacer; and the final spacer.
        final List<ListItem> newItems = new ArrayList<>();

        final List<Task2> feedTasks = this.taskRepository.getQuaternaryItems();
        // Only the first quaternary task becomes a row; its media items are attached as sub-items
        // for the two thumbnails.
        if (feedTasks.size() > 0) {
            newItems.add(new ListItem(ItemType.HEADER_TITLE_NEW));
            final boolean isChecked = (this.taskRepository.shouldShowMonthlyPrompt(feedTasks.get(0)));
            final ListItem item = new ListItem(ItemType.TASK_RECENT, feedTasks.get(0), isChecked);
            item.setSubItems(feedTasks.get(0).getMediaItems());
            newItems.add(item);
            newItems.add(new ListItem(ItemType.FOOTER_SPACING));
        }

        final List<Task2> tasks = this.taskRepository.getTertiaryItems();
        // On-this-day tasks get no header, only a trailing spacer.
        if (tasks.size() > 0) {
            for (final Task2 task : tasks) {
                final boolean isChecked = (this.taskRepository.shouldShowMonthlyPrompt(task));
                final ListItem item = new ListItem(ItemType.TASK_ON_THIS_DAY, task, isChecked);
                newItems.add(item);
            }
            newItems.add(new ListItem(ItemType.FOOTER_SPACING));
        }

        final List<Task2> monthlyTasks = this.taskRepository.getSecondaryItems();
        if (monthlyTasks.size() > 0) {
            newItems.add(new ListItem(ItemType.HEADER_TITLE_MONTHLY));
            for (final Task2 task : monthlyTasks) {
                final boolean isChecked = (this.taskRepository.shouldShowMonthlyPrompt(task));
                final ListItem item = new ListItem(ItemType.TASK_MONTHLY, task, isChecked);
                newItems.add(item);
            }
            newItems.add(new ListItem(ItemType.FOOTER_SPACING));
        }

        // Added in every case, so a feed whose three lists are all empty still yields one footer
        // row.
        newItems.add(new ListItem(ItemType.FOOTER_SPACING));
        this.items = newItems;
        notifyDataSetChanged();
    }
}
