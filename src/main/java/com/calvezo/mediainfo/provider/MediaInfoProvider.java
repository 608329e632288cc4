/*
 * A content provider that keeps three tables in an SQLite database. Each table is reached through
 * a URI whose path is only its name. query, insert, update and delete first map the URI to a
 * table, which rejects anything else, then run on the helper's database. Every write notifies
 * observers of that URI, and queries register for those notices. applyBatch wraps the base class's
 * one-by-one application in a single transaction, so the operations are committed or rolled back
 * together.
 */
package com.calvezo.mediainfo.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.calvezo.mediainfo.dictionary.MediaInfoDictionary;
import com.calvezo.mediainfo.dictionary.MediaInfoDictionary.LastWatchedMediaTable;
import com.calvezo.mediainfo.dictionary.MediaInfoDictionary.RecommendedMediaImagesTable;
import com.calvezo.mediainfo.dictionary.MediaInfoDictionary.RecommendedMediaTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The provider that {@link MediaInfoDictionary} describes: its tables in an SQLite database, each
 * at its table's CONTENT_URI. A batch is applied as one transaction.
 */
public class MediaInfoProvider extends ContentProvider {

    /**
     * The only table names accepted; table() matches a URI's last segment against this list.
     */
    private static final List<String> TABLES = Arrays.asList(LastWatchedMediaTable.TABLE_NAME,
            RecommendedMediaTable.TABLE_NAME, RecommendedMediaImagesTable.TABLE_NAME);

    /**
     * Created in onCreate; the helper opens or creates the database file only on the first
     * get*Database call.
     */
    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new Database(getContext());
        return true;
    }

    /**
     * The path must be exactly one segment that names a listed table. A path of two segments, such
     * as a table URI with a row id appended, throws IllegalArgumentException.
     */
    private static String table(Uri uri) {
        if (uri.getPathSegments().size() != 1 || !TABLES.contains(uri.getLastPathSegment())) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return uri.getLastPathSegment();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection and arguments go straight to SQLite, with no grouping or having clause.
        Cursor cursor = mOpenHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder);
        // This ties the cursor to the URI, so the notifyChange calls in the write methods reach
        // its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every accepted URI names a whole table, so only a directory type is ever returned.
        return "vnd.android.cursor.dir/vnd." + MediaInfoDictionary.PROVIDER_NAME + "." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow throws on failure instead of returning -1. The new row id, for example 7,
        // is appended to the table URI.
        long id = mOpenHelper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Observers are notified even when no row was deleted.
        int count = mOpenHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // As with delete, the notice is sent even when the count is 0.
        int count = mOpenHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The base class applyBatch calls this provider's insert, update and delete. These get the
        // same writable database from the helper, so they all run inside this transaction.
        SQLiteDatabase database = mOpenHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            // If any operation throws, setTransactionSuccessful is skipped and endTransaction
            // rolls back the whole batch. Change notices already sent for earlier operations are
            // not taken back.
            ContentProviderResult[] results = super.applyBatch(operations);
            database.setTransactionSuccessful();
            return results;
        } finally {
            database.endTransaction();
        }
    }

    private static final class Database extends SQLiteOpenHelper {

        Database(Context context) {
            // Database version 1. Because onUpgrade is empty, raising this number leaves the
            // existing tables unchanged.
            super(context, "mediainfo.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each ID column is INTEGER PRIMARY KEY, so SQLite fills it when a row is inserted
            // without one, and that value is the id insert returns.
            db.execSQL("CREATE TABLE " + LastWatchedMediaTable.TABLE_NAME + " ("
                    + LastWatchedMediaTable.ID + " INTEGER PRIMARY KEY, "
                    + LastWatchedMediaTable.TITLE + " TEXT, "
                    + LastWatchedMediaTable.DESCRIPTION + " TEXT, "
                    + LastWatchedMediaTable.TYPE + " TEXT, "
                    + LastWatchedMediaTable.DURATION + " INTEGER, "
                    + LastWatchedMediaTable.IMAGE_URI + " TEXT, "
                    + LastWatchedMediaTable.TIME_WATCHED + " INTEGER, "
                    + LastWatchedMediaTable.APP_RESOURCE_URI + " TEXT)");
            db.execSQL("CREATE TABLE " + RecommendedMediaTable.TABLE_NAME + " ("
                    + RecommendedMediaTable.ID + " INTEGER PRIMARY KEY, "
                    + RecommendedMediaTable.TITLE + " TEXT, "
                    + RecommendedMediaTable.DESCRIPTION + " TEXT, "
                    + RecommendedMediaTable.TYPE + " TEXT, "
                    + RecommendedMediaTable.WEB_RESOURCE_URI + " TEXT, "
                    + RecommendedMediaTable.APP_RESOURCE_URI + " TEXT)");
            db.execSQL("CREATE TABLE " + RecommendedMediaImagesTable.TABLE_NAME + " ("
                    + RecommendedMediaImagesTable.ID + " INTEGER PRIMARY KEY, "
                    + RecommendedMediaImagesTable.RESOURCE_URI + " TEXT, "
                    + RecommendedMediaImagesTable.WIDTH + " INTEGER, "
                    + RecommendedMediaImagesTable.HEIGHT + " INTEGER, "
                    + RecommendedMediaImagesTable.RECOMMENDATION_ID + " INTEGER, "
                    + RecommendedMediaImagesTable.RECOMMENDATION_TYPE + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
