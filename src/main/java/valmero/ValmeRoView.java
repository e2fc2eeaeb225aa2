/*
 * Connects the pager, buttons and seek bar of the full-screen screen to the adapter and the
 * presenter. Construction sets the pending page to the source's start position before the adapter
 * is attached, so the first page shows its full image without the delay. Page selection drives the
 * adapter's load, release and current-cell steps, and user input is turned into presenter calls.
 * The presenter in turn calls the show, hide, update and reset methods to change what is
 * displayed.
 */
package valmero;

import ui.ScreenPresenter;

import source.MediaSource;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import co.norrolix.ui.album_fullscreen.ValmeRoActivity;
import co.norrolix.ui.album_fullscreen.ValmeRoMediaCellPager;

import app.util2.DurationFormatter;

import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import listener.ClickHandler;

/**
 * Binds the fullscreen layout, wires the pager and controls, and forwards user actions to the
 * delegate as an ValmeRoPresenter.
 */
public class ValmeRoView extends ScreenPresenter implements ViewPager.OnPageChangeListener {
    private final ValmeRoAdapter adapter;
    private final TextView titleView;
    private final TextView positionView;
    private final View controlsView;
    private final Button leftButton;
    private final Button rightButton;
    private final ValmeRoMediaCellPager pager;
    private final View overlayView;
    private final Button zoomButton;
    private final Button moreButton;
    private final View infoView;
    private final Button favoriteButton;
    private final SeekBar seekBar;
    private final TextView timeLabel;
    private final MediaSource dataSource;
    private final String pageSeparator;
    /**
     * True while the user drags the seek bar; updateTime then stops moving the bar.
     */
    private boolean seeking;

    public ValmeRoView(ValmeRoActivity contextActivity,
                               MediaSource dataSource) {
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        contextActivity.setContentView(LayoutIds.valmeRoActivity);
        // The activity is kept as the delegate, which every click and seek handler casts to
        // ValmeRoPresenter.
        this.delegate = contextActivity;
        Resources res = contextActivity.getResources();
        this.pageSeparator = res.getString(StringIds.pageSeparator);
        this.dataSource = dataSource;
        this.adapter = new ValmeRoAdapter(contextActivity, dataSource);
        // Must come before setAdapter and setCurrentItem, so the start page's cell picks the value
        // up when it is instantiated.
        this.adapter.setPendingPosition(dataSource.getStartPosition());

        titleView = (TextView) contextActivity.findViewById(ViewIds.title);
        positionView = (TextView) contextActivity.findViewById(ViewIds.position);
        controlsView = contextActivity.findViewById(ViewIds.controls);
        leftButton = (Button) contextActivity.findViewById(ViewIds.leftButton);
        rightButton = (Button) contextActivity.findViewById(ViewIds.rightButton);
        pager = (ValmeRoMediaCellPager) contextActivity.findViewById(ViewIds.pager);
        overlayView = contextActivity.findViewById(ViewIds.overlay);
        zoomButton = (Button) contextActivity.findViewById(ViewIds.zoomButton);
        moreButton = (Button) contextActivity.findViewById(ViewIds.moreButton);
        infoView = contextActivity.findViewById(ViewIds.info);
        favoriteButton = (Button) contextActivity.findViewById(ViewIds.favoriteButton);
        seekBar = (SeekBar) contextActivity.findViewById(ViewIds.seekBar);
        timeLabel = (TextView) contextActivity.findViewById(ViewIds.timeLabel);

        pager.setAdapter(adapter);
        // Gap between pages, in pixels.
        pager.setPageMargin(16);
        pager.setCurrentItem(adapter.getPendingPosition());
        pager.addOnPageChangeListener(this);

        titleView.setTypeface(null, Typeface.BOLD);

        leftButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                onLeftClick();
            }
        });

        rightButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                onRightClick();
            }
        });

        zoomButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                onZoomClick();
            }
        });

        moreButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                onMoreClick();
            }
        });

        favoriteButton.setOnClickListener(new ClickHandler() {
            @Override
            public void handleClick(View v) {
                onFavoriteClick();
            }
        });

        // Progress values are milliseconds, because updateTime sets the maximum to the total
        // duration. Releasing the thumb at 30000 of 90000, for example, seeks to 30000 ms.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                onSeekStarted();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                seeking = false;
                onSeekTo(progress);
            }
        });
    }

    private void onLeftClick() {
        if (delegate != null) {
            ((ValmeRoPresenter) delegate).onLeftRequested();
        }
    }

    /**
     * The right button sends onPreviousRequested, while the left one sends onLeftRequested.
     */
    private void onRightClick() {
        if (delegate != null) {
            ((ValmeRoPresenter) delegate).onPreviousRequested();
        }
    }

    private void onZoomClick() {
        if (delegate != null) {
            ((ValmeRoPresenter) delegate).onZoomRequested();
        }
    }

    private void onMoreClick() {
        if (delegate != null) {
            ((ValmeRoPresenter) delegate).onMoreRequested();
        }
    }

    private void onFavoriteClick() {
        // Pauses the current cell's player before telling the presenter.
        adapter.resetCurrentZoom();
        if (delegate != null) {
            ((ValmeRoPresenter) delegate).onFavoriteRequested();
        }
    }

    private void onSeekTo(long timeMs) {
        if (delegate != null) {
            ((ValmeRoPresenter) delegate).onSeekTo(timeMs);
        }
    }

    private void onSeekStarted() {
        if (delegate != null) {
            ((ValmeRoPresenter) delegate).onSeekStarted();
        }
    }

    public void showPage(int position) {
        pager.setCurrentItem(position);
    }

    /**
     * Shows, for example, "3 <separator> 10", with the separator string taken from resources and
     * spaces around it.
     */
    public void showPosition(int currentPosition, int total) {
        positionView.setText(
                currentPosition + " " + pageSeparator + " " + total
        );
    }

    public void showFavorite() {
        favoriteButton.setBackgroundResource(DrawableIds.favoriteSelected);
    }

    public void showUnfavorite() {
        favoriteButton.setBackgroundResource(DrawableIds.favoriteUnselected);
    }

    public void updateTime(int timeMs, int totalTimeMs) {
        // Leave the seek bar alone while the user is dragging it.
        if (!seeking) {
            seekBar.setMax(totalTimeMs);
            seekBar.setProgress(timeMs);
        }
        // The time label updates even while the user drags; only the seek bar is held still.
        timeLabel.setText(
                DurationFormatter.format(timeMs)
                        + " / "
                        + DurationFormatter.format(totalTimeMs));
    }

    public void onSeek(long timeMs) {
        // Narrows to int, so times beyond Integer.MAX_VALUE milliseconds would wrap.
        adapter.zoomCurrentTo((int) timeMs);
    }

    public void showControls() {
        controlsView.setVisibility(View.VISIBLE);
        overlayView.setVisibility(View.VISIBLE);
    }

    public void showZoomButton() {
        zoomButton.setVisibility(View.VISIBLE);
    }

    public void showInfo() {
        infoView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the controls view's visibility as the toggle state; show and hide always set the
     * overlay to the same visibility.
     */
    public void toggleControls() {
        if (controlsView.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Runs in this order: delayed full load on the new page, release of the images on both
     * neighbours, switch of the current cell, then the presenter. Selecting page 3, for example,
     * loads 3, releases 2 and 4, and makes 3 current.
     */
    @Override
    public void onPageSelected(int position) {
        adapter.loadZoomAt(position);
        adapter.clearZoomAt(position - 1);
        adapter.clearZoomAt(position + 1);
        adapter.setCurrentPosition(position);
        if (delegate != null) {
            ((ValmeRoPresenter) delegate).onPageChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public int getCurrentPage() {
        return pager.getCurrentItem();
    }

    /**
     * INVISIBLE keeps the space these views occupy, so the layout does not shift.
     */
    public void hideControls() {
        controlsView.setVisibility(View.INVISIBLE);
        overlayView.setVisibility(View.INVISIBLE);
    }

    public void hideZoomButton() {
        zoomButton.setVisibility(View.INVISIBLE);
    }

    public void hideInfo() {
        infoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Delegates to the adapter, so this reports whether the current cell's player is playing.
     */
    public boolean isZoomed() {
        return adapter.isCurrentZoomed();
    }

    /**
     * Because the adapter returns POSITION_NONE, this replaces every live cell with a fresh one
     * built from the source.
     */
    public void resetZoom() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Also resets the favorite icon to unselected; the dashed label stays until the next
     * updateTime.
     */
    public void resetSeekBar() {
        showUnfavorite();
        seekBar.setProgress(0);
        timeLabel.setText("-:-- / -:--");
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
