/*
 * Holds two in-memory lists, images and videos, whose items each carry a file path, a time added
 * in seconds and a duration, and serves them as a content provider. A URI whose path contains
 * /video/ reads or writes the video list; any other URI uses the image list. query returns rows
 * newest first, and insert appends an item stamped with the current time. add, the package's own
 * entry, picks the list by duration rather than by URI and skips a path that list already holds.
 */
package com.tordero.shop.run;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store (the system's MediaProvider, which Robolectric does not have): the
 * pictures and videos on the phone, newest first, and those the app adds.
 */
public class MediaStoreStandIn extends ContentProvider {

    static final class Item {
        final String path;
        final long added;
        final long duration;

        Item(String path, long added, long duration) {
            this.path = path;
            this.added = added;
            this.duration = duration;
        }
    }

    private final List<Item> images = new ArrayList<>();
    private final List<Item> videos = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * A path such as /external/video/media selects the videos; a null path selects the images.
     */
    private List<Item> items(Uri uri) {
        return uri.getPath() != null && uri.getPath().contains("/video/") ? videos : images;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Without a projection, rows carry id, path and time added; a requested column the switch
        // below does not know is filled with null.
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        MatrixCursor cursor = new MatrixCursor(columns);
        // Sorting a copy keeps the stored order, which the ids are counted in, as items were
        // added.
        List<Item> list = new ArrayList<>(items(uri));
        list.sort((a, b) -> Long.compare(b.added, a.added));
        for (Item item : list) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.MediaColumns.DATA:
                        row[i] = item.path;
                        break;
                    case MediaStore.MediaColumns.DATE_ADDED:
                        row[i] = item.added;
                        break;
                    case MediaStore.Video.VideoColumns.DURATION:
                        row[i] = item.duration;
                        break;
                    case MediaStore.MediaColumns._ID:
                        // The id is the item's 1-based place in insertion order, not its sorted
                        // row: with pictures added at 1700000000, 1700000001 and 1700000002, the
                        // first row returned has id 3.
                        row[i] = (long) items(uri).indexOf(item) + 1;
                        break;
                    default:
                        row[i] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<Item> list = items(uri);
        Long duration = values.getAsLong(MediaStore.Video.VideoColumns.DURATION);
        // Seconds, as DATE_ADDED holds them; a missing duration becomes 0.
        list.add(new Item(values.getAsString(MediaStore.MediaColumns.DATA), System.currentTimeMillis() / 1000,
                duration == null ? 0 : duration));
        // The new item is last, so the list size equals the id query gives it.
        return ContentUris.withAppendedId(uri, list.size());
    }

    /** A file the store holds already is scanned again, not added twice. */
    void add(String path, long added, long duration) {
        // A file with duration 0 joins the images, and the duplicate check only looks in the
        // chosen list.
        List<Item> list = duration > 0 ? videos : images;
        for (Item item : list) {
            if (item.path.equals(path)) {
                return;
            }
        }
        list.add(new Item(path, added, duration));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
