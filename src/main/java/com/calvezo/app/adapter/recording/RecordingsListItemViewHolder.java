/*
 * Fills one recording row with its poster, title, time range, channel, duration and status, and
 * gives it a More popup menu whose actions go to caller-supplied handlers by position. bindData
 * uses the views looked up in initViews. Each More click builds a new popup and routes the chosen
 * item through handleMenuItemClick. Handler 0 serves download, 1 serves delete and 2 serves
 * restore, and a missing or null entry leaves that action unhandled. Download first checks storage
 * write permission, and when it is missing the code may request it or show a snackbar instead.
 */
package com.calvezo.app.adapter.recording;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvezo.app.R;
import com.calvezo.app.adapter.AbstractViewHolder;
import com.calvezo.app.api.model.recording.Image;
import com.calvezo.app.api.model.recording.Recording;
import com.calvezo.app.permissions.PermissionsUtils;
import com.calvezo.app.util.PrefUtils;
import com.calvezo.app.util.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class RecordingsListItemViewHolder extends AbstractViewHolder<Recording> {

    /**
     * Used for loading images, resolving strings and time formats, hosting permission requests and
     * anchoring the popup.
     */
    private final Activity mActivity;

    private View mRootView;

    private TextView mStatusView;
    private ImageView mProgrammePosterView;
    private TextView mProgrammeTitleView;
    private TextView mChannelTitleView;
    private TextView mStartTimeView;
    private TextView mDurationView;
    private ImageButton mMoreButton;
    /**
     * Replaced on every More click and null until the first one, so getMoreButtonPopupMenu can
     * return null.
     */
    private PopupMenu mMoreButtonPopupMenu;

    private ImageView mCloudIndicatorView;
    private ImageView mDiskIndicatorView;
    private View mDiskIndicatorShade;

    public RecordingsListItemViewHolder(final View itemView, final Activity activity) {
        super(itemView);
        mActivity = activity;
    }

    /**
     * bindData and the getters read these fields, so this must have run before them.
     */
    @Override
    public void initViews(final View itemView) {
        mRootView = itemView;
        mStatusView = (TextView) itemView.findViewById(R.id.recordings_list_item_status);
        mProgrammePosterView = (ImageView) itemView.findViewById(R.id.recordings_list_item_poster_logo);
        mProgrammeTitleView = (TextView) itemView.findViewById(R.id.recordings_list_item_programme);
        mChannelTitleView = (TextView) itemView.findViewById(R.id.recordings_list_item_channel);
        mStartTimeView = (TextView) itemView.findViewById(R.id.recordings_list_item_start_time);
        mDurationView = (TextView) itemView.findViewById(R.id.recordings_list_item_duration);

        mMoreButton = (ImageButton) itemView.findViewById(R.id.recordings_list_item_button_more);

        mCloudIndicatorView = (ImageView) itemView.findViewById(R.id.recordings_list_item_image_cloud);
        mDiskIndicatorView = (ImageView) itemView.findViewById(R.id.recordings_list_item_image_disk);
        mDiskIndicatorShade = itemView.findViewById(R.id.recordings_list_item_image_disk_shade);
    }

    @Override
    public void bindData(final Recording recording, final ViewItemDecorator itemDecorator,
                         final UserInteractionHandler... handlers) {
        final Image image = recording.getImage();
        // Prefers the poster and falls back to the big logo when the poster URL is null or empty.
        final String url = TextUtils.isEmpty(image.getPosterUrl()) ? image.getLogoUrlBig() : image.getPosterUrl();
        Glide.with(mActivity)
                .load(url)
                .centerCrop()
                .into(mProgrammePosterView);
        mProgrammeTitleView.setText(recording.getTitle());

        final long startTimestamp = recording.getStartTime().getTime();
        // The duration is added straight to epoch milliseconds, so it must be in milliseconds. For
        // example, a start of 20:00 plus 5,400,000 shows as 20:00 - 21:30 in the device's 12- or
        // 24-hour format.
        final long stopTimestamp = startTimestamp + recording.getDuration();
        final String startTime = DateFormat.getTimeFormat(mActivity).format(startTimestamp);
        final String stopTime = DateFormat.getTimeFormat(mActivity).format(stopTimestamp);
        mStartTimeView.setText(startTime + " - " + stopTime);

        // An empty or null channel title sets empty text, so the view never keeps the text from an
        // earlier bind.
        if (!TextUtils.isEmpty(recording.getChannelTitle())) {
            final String channel = mActivity.getString(R.string.recordings_on_channel, recording.getChannelTitle());
            mChannelTitleView.setText(channel);
        } else {
            mChannelTitleView.setText("");
        }

        // Only below Honeycomb is the date appended. With a channel this gives "<channel> (5 Mar,
        // Tue)", and without one it gives just "5 Mar, Tue", using the default locale.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            final String originalChannel = mChannelTitleView.getText().toString();
            final boolean hasChannelName = !TextUtils.isEmpty(originalChannel);

            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM, E");
            final String programmeDate = simpleDateFormat.format(recording.getStartTime());
            mChannelTitleView.setText(originalChannel +
                    (hasChannelName ? " (" : "") +
                    programmeDate +
                    (hasChannelName ? ")" : ""));
        }

        mDurationView.setText(recording.getDurationFormatted());

        // A deleted recording always shows the deleted label whatever its status. Otherwise a null
        // title falls back to the UNKNOWN status title.
        String statusTitle = mActivity.getString(recording.getStatus().getTitle());
        if (recording.isDeleted()) {
            statusTitle = mActivity.getString(R.string.record_status_deleted);
        } else if (statusTitle == null) {
            statusTitle = Recording.Status.UNKNOWN.getTitle(mActivity);
        }
        // Locale.US keeps the upper-casing independent of the device locale's casing rules.
        mStatusView.setText(statusTitle.toUpperCase(Locale.US));

        mMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A fresh popup on each click uses the handlers and decorator captured by the most
                // recent bindData, because that call replaced this listener.
                mMoreButtonPopupMenu = new PopupMenu(mActivity, mMoreButton);
                mMoreButtonPopupMenu.getMenuInflater().inflate(R.menu.popup_menu_recording, mMoreButtonPopupMenu.getMenu());
                mMoreButtonPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        return handleMenuItemClick(RecordingsListItemViewHolder.this, handlers, item);
                    }
                });

                // The decorator runs here after the popup field is set and again at the end of
                // bindData. It may be null.
                if (itemDecorator != null) {
                    itemDecorator.decorate();
                }
                mMoreButtonPopupMenu.show();
            }
        });

        if (itemDecorator != null) {
            itemDecorator.decorate();
        }
    }

    /**
     * Returns true only when a matching handler actually ran. An unknown item id throws
     * UnsupportedOperationException, so every entry in the popup menu needs a case here.
     */
    static boolean handleMenuItemClick(final RecordingsListItemViewHolder recordingsListItemViewHolder,
                                       final UserInteractionHandler[] handlers, final MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            case R.id.action_delete_recording:
                // The length and null checks keep a short, empty or null handlers array from
                // throwing. Delete needs at least two entries.
                if ((handlers != null) && (handlers.length >= 2) && (handlers[1] != null)) {
                    handlers[1].handle();
                    handled = true;
                }
                break;
            case R.id.action_restore_recording:
                if ((handlers != null) && (handlers.length >= 3) && (handlers[2] != null)) {
                    handlers[2].handle();
                    handled = true;
                }
                break;
            case R.id.action_download_recording:
                final String permStorage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // Without the permission no handler runs and false is returned, because the break
                // leaves the switch.
                if (!PermissionsUtils.isPermissionGranted(permStorage)) {
                    final Activity activity = recordingsListItemViewHolder.mActivity;
                    final View view = recordingsListItemViewHolder.mRootView;

                    // request the first time and again after an earlier decline, otherwise tell the user the permission is missing
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permStorage)
                            || !PrefUtils.isPermissionAsked(activity, permStorage)) {
                        PermissionsUtils.requestPermission(activity, permStorage);
                    } else {
                        Snackbar.make(view, R.string.no_permission_for_download, Snackbar.LENGTH_LONG).show();
                    }
                    break;
                }
                // The download handler runs only when the permission is already granted, so after
                // granting it the user must choose the item again.
                if ((handlers != null) && (handlers.length >= 1) && (handlers[0] != null)) {
                    handlers[0].handle();
                    handled = true;
                }
                break;
            default:
                throw new UnsupportedOperationException("Not implemented!");
        }

        return handled;
    }

    public TextView getStatusView() {
        return mStatusView;
    }

    public PopupMenu getMoreButtonPopupMenu() {
        return mMoreButtonPopupMenu;
    }

    public ImageView getCloudIndicatorView() {
        return mCloudIndicatorView;
    }

    public ImageView getDiskIndicatorView() {
        return mDiskIndicatorView;
    }

    public View getDiskIndicatorShade() {
        return mDiskIndicatorShade;
    }
}
