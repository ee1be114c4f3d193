/*
 * Keeps media rows in memory. insert stores a copy and returns a numbered Uri, query filters by
 * table and by path prefix, and openFile opens the file named in a row's _data.
 */
package com.brivolio.apheadset;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for tests: rows kept in memory, queries by "_data LIKE ?" newest first,
 * and files opened from their _data path.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Public so that tests can read what was inserted. Index i holds the row whose id is i + 1,
     * and uris keeps its Uri at the same index.
     */
    public final List<ContentValues> rows = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        // The id is the row count after adding, and it is shared across table Uris. A first image
        // insert ends in /1, and a video inserted next ends in /2.
        Uri row = ContentUris.withAppendedId(uri, rows.size());
        uris.add(row);
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walks back from the last insert so rows come newest first, as _ID DESC asks. sortOrder
        // itself is never read.
        for (int i = rows.size() - 1; i >= 0; i--) {
            String data = rows.get(i).getAsString("_data");
            // Only args[0] is used, and selection is never parsed. A pattern such as folder + "/%"
            // drops its last character and leaves folder + "/" as a plain prefix.
            String prefix = args[0].substring(0, args[0].length() - 1);
            // Comparing the row's own Uri with the queried table keeps images and videos apart.
            if (uris.get(i).toString().startsWith(uri.toString()) && data.startsWith(prefix)) {
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // _id is derived from the position as i + 1. Any other column comes from the
                    // row and is null when absent.
                    values[c] = projection[c].equals("_id") ? (Object) (long) (i + 1) : rows.get(i).get(projection[c]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Found only when the Uri equals one that insert returned.
        int index = uris.indexOf(uri);
        if (index < 0) {
            throw new FileNotFoundException(uri.toString());
        }
        // The file opens read-only, whatever mode asks for.
        return ParcelFileDescriptor.open(new File(rows.get(index).getAsString("_data")),
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}
