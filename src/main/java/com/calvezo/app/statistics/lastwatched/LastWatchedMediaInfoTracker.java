/*
 * Keeps a list of tracking units for media being watched and marks itself dirty whenever the list
 * or the units' watch times change. On request it writes the first unit reporting isActual() into
 * the last-watched content provider table. Writing runs as one batch that deletes every row under
 * the table URI and then inserts one row, so the table ends up with a single entry. Only a
 * successful batch clears the dirty flag. An empty list, no actual unit, or a RemoteException or
 * OperationApplicationException return false and leave the flag as it was.
 */
package com.calvezo.app.statistics.lastwatched;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.BaseColumns;

import com.calvezo.app.CalveZoTV;
import com.calvezo.app.api.model.Session;
import com.calvezo.mediainfo.dictionary.MediaInfoDictionary.LastWatchedMediaTable;
import com.calvezo.mediainfo.model.lastwatched.LastWatchedMediaInfo;
import com.calvezo.util.Log;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

class LastWatchedMediaInfoTracker {

    private static final String TAG = LastWatchedMediaInfoTracker.class.getName();
    /**
     * Order matters: determineLastWatchedVideoInfo picks the first actual unit in insertion order.
     * Duplicates are kept.
     */
    private final List<LastWatchedMediaInfoTrackingUnit> mLastWatchedMediaInfoTrackingUnits = Lists.newArrayList();
    /**
     * The constructor sets this to true, so a new tracker reports dirty before anything is
     * persisted. It is volatile so isDirty sees the latest write from any thread.
     */
    private volatile boolean mDirty;

    public LastWatchedMediaInfoTracker() {
        setDirty(true);
    }

    /**
     * ArrayList.add always returns true, so every call marks the tracker dirty, even when the same
     * unit is added twice.
     */
    public boolean add(LastWatchedMediaInfoTrackingUnit trackingUnit) {
        final boolean success;

        success = mLastWatchedMediaInfoTrackingUnits.add(trackingUnit);
        if (success) {
            setDirty(true);
        }

        return success;
    }

    /**
     * Removes only the first equal occurrence. If the unit is absent it returns false and the flag
     * is left untouched.
     */
    public boolean remove(LastWatchedMediaInfoTrackingUnit trackingUnit) {
        final boolean success;

        success = mLastWatchedMediaInfoTrackingUnits.remove(trackingUnit);
        if (success) {
            setDirty(true);
        }

        return success;
    }

    public int size() {
        return mLastWatchedMediaInfoTrackingUnits.size();
    }

    /**
     * Session.getUserTime() is called once per unit, so units may get slightly different start
     * times. With an empty list nothing changes, not even the flag.
     */
    public void fixateStartWatchTime() {
        for (LastWatchedMediaInfoTrackingUnit lastWatchedMediaInfoTrackingUnit : mLastWatchedMediaInfoTrackingUnits) {
            lastWatchedMediaInfoTrackingUnit.setWatchStart(Session.getUserTime());
            setDirty(true);
        }
    }

    public void fixateWatchTime() {
        for (LastWatchedMediaInfoTrackingUnit lastWatchedMediaInfoTrackingUnit : mLastWatchedMediaInfoTrackingUnits) {
            lastWatchedMediaInfoTrackingUnit.fixateWatchTime();
            setDirty(true);
        }
    }

    /**
     * Yields the first unit, in add order, whose isActual() is true, or null when the list is
     * empty or none qualifies.
     */
    public LastWatchedMediaInfo determineLastWatchedVideoInfo() {
        LastWatchedMediaInfoTrackingUnit trackingUnit = FluentIterable.from(mLastWatchedMediaInfoTrackingUnits).firstMatch(new Predicate<LastWatchedMediaInfoTrackingUnit>() {
            @Override
            public boolean apply(LastWatchedMediaInfoTrackingUnit lastWatchedMediaInfoTrackingUnit) {
                return lastWatchedMediaInfoTrackingUnit.isActual();
            }
        }).orNull();

        return trackingUnit == null ? null : trackingUnit.getLastWatchedMediaInfo();
    }

    public boolean persistLastWatchedMediaInfo() {
        boolean success;

        // Checked first so an empty tracker returns false without building a batch.
        if (size() == 0) {
            Log.d(TAG, "No data to persist! Forgetting to call add() method?");
            success = false;
        } else {
            LastWatchedMediaInfo lastWatchedMediaInfo = determineLastWatchedVideoInfo();

            if (lastWatchedMediaInfo == null) {
                Log.e(TAG, "Failed to persist last watched media info, no relevant data found! Data is null!");
                success = false;
            } else {
                ArrayList<ContentProviderOperation> operations = Lists.newArrayList();
                ContentProviderOperation operation;
                ContentValues contentValues;

                // The delete has no selection, so it clears the whole table. Putting it before the
                // insert in the same batch leaves exactly one row.
                operation = ContentProviderOperation.newDelete(LastWatchedMediaTable.CONTENT_URI).build();
                operations.add(operation);

                contentValues = new ContentValues();
                contentValues.put(BaseColumns._ID, lastWatchedMediaInfo.getId());
                contentValues.put("title", lastWatchedMediaInfo.getTitle());
                contentValues.put("description", lastWatchedMediaInfo.getDescription());
                // A null type is not put at all, so the column is left out of the insert instead
                // of failing on toString().
                if (lastWatchedMediaInfo.getType() != null) {
                    contentValues.put("type", lastWatchedMediaInfo.getType().toString());
                }
                contentValues.put("image_uri", lastWatchedMediaInfo.getImageUri());
                contentValues.put("app_resource_uri", lastWatchedMediaInfo.getAppResourceUri());
                contentValues.put("duration", lastWatchedMediaInfo.getDuration());
                contentValues.put("time_watched", lastWatchedMediaInfo.getTimeWatched());

                operation = ContentProviderOperation.newInsert(LastWatchedMediaTable.CONTENT_URI).withValues(contentValues).build();
                operations.add(operation);

                ContentResolver contentResolver = CalveZoTV.getInstance().getContentResolver();
                try {
                    // success becomes true only when applyBatch returns without either caught
                    // exception.
                    contentResolver.applyBatch("com.calvezo.android.atari.provider.MediaInfoProvider", operations);
                    success = true;
                } catch (RemoteException e) {
                    Log.e(TAG, e.toString());
                    success = false;
                } catch (OperationApplicationException e) {
                    Log.e(TAG, e.toString());
                    success = false;
                }

                // This is the only place the flag is cleared, so a failed write leaves the tracker
                // dirty for a later retry.
                if (success) {
                    Log.d(TAG, "Last watched media info persisted successfully. Data: " + lastWatchedMediaInfo);
                    setDirty(false);
                }
            }
        }

        return success;
    }

    public boolean isDirty() {
        return mDirty;
    }

    private void setDirty(boolean dirty) {
        mDirty = dirty;
    }
}
