/*
 * Keeps images in memory, one list per provider instance, and serves them through the
 * ContentProvider calls. insert and the scan call append rows, and query copies them into a
 * MatrixCursor. The cursor is kept in the static lastCursor, so a test can check that the app
 * closed it.
 */
package com.valvalio.haiyibao.home;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The device's media store for tests (Robolectric has none): images inserted into
 * EXTERNAL_CONTENT_URI and queried back newest first, and the file scan the camera intent asks for.
 * Register with Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
 */
public class MediaStoreProvider extends ContentProvider {
    /**
     * Rows are held in insert order. A row's position plus one is both its _ID and the id of the
     * uri that insert returns.
     */
    private final List<ContentValues> images = new ArrayList<>();
    /** The cursor the last query returned. */
    static Cursor lastCursor;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // _ID is set before the add, so the first image gets 1, matching the uri id built from the
        // size after the add.
        row.put(MediaStore.Images.Media._ID, images.size() + 1);
        images.add(row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<ContentValues> rows = new ArrayList<>(images);
        // The uri, selection and args are ignored. Only a sort order starting with DATE_TAKEN
        // sorts, ascending unless it ends with DESC: dates 0, 9000 and 2000 under DESC give 9000,
        // 2000, 0.
        if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.DATE_TAKEN)) {
            rows.sort(Comparator.comparing(r -> r.getAsLong(MediaStore.Images.Media.DATE_TAKEN)));
            if (sortOrder.endsWith("DESC")) {
                Collections.reverse(rows);
            }
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues r : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Columns a row lacks come back as null.
                values[i] = r.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return lastCursor = cursor;
    }

    /** MediaStore.scanFile: the file as a new image. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, arg);
        // arg is taken as the file path and stamped with the current time, so the scanned file is
        // the newest image so far.
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes and updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
