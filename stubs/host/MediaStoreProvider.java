// Stand-in for the host's media store (Robolectric has none): a ContentProvider for the "media"
// authority that tests and the start runner register with
// Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY).
// Rows live in memory; each row's file is created under <filesDir>/media/<relative path>/<name>.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final String[] ALL_COLUMNS = {
            BaseColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.RELATIVE_PATH,
            MediaStore.MediaColumns.DATA};
    // Where a row goes when the caller gives no RELATIVE_PATH (audio's usual folder).
    private static final String DEFAULT_RELATIVE_PATH = "Music/";

    private final List<Row> rows = new ArrayList<>();
    private long nextId = 1;

    private static final class Row {
        final long id;
        // The collection the row was inserted into, e.g. content://media/external/audio/media
        final Uri collection;
        final ContentValues values;
        final String relativePath;
        final File file;

        Row(final long id, final Uri collection, final ContentValues values, final String relativePath, final File file) {
            this.id = id;
            this.collection = collection;
            this.values = values;
            this.relativePath = relativePath;
            this.file = file;
        }

        Object value(final String column) {
            switch (column) {
                case BaseColumns._ID:
                    return id;
                case MediaStore.MediaColumns.RELATIVE_PATH:
                    return relativePath;
                case MediaStore.MediaColumns.DATA:
                    return file.getAbsolutePath();
                default:
                    return values.get(column);
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(final Uri uri, final ContentValues values) {
        final ContentValues copy = values == null ? new ContentValues() : new ContentValues(values);
        final long id = nextId++;
        String displayName = copy.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        if (displayName == null || displayName.isEmpty()) {
            displayName = "media_" + id;
            copy.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        }
        String relativePath = copy.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (relativePath == null || relativePath.isEmpty()) {
            // Every row without a relative path lands in Music/ whatever its MIME type or
            // collection, whereas the platform media store picks the default folder from the type.
            relativePath = DEFAULT_RELATIVE_PATH;
        }
        final File root = new File(getContext().getFilesDir(), "media");
        final File file = new File(new File(root, relativePath), displayName);
        try {
            // A path that climbs out of the media folder (e.g. "../") is refused.
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
                return null;
            }
            final File parent = file.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                return null;
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        rows.add(new Row(id, uri, copy, relativePath, file));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        final Row row;
        synchronized (this) {
            row = findRow(uri);
        }
        if (row == null) {
            throw new FileNotFoundException("No media row for " + uri);
        }
        return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public synchronized Cursor query(final Uri uri, final String[] projection, final String selection,
                                     final String[] selectionArgs, final String sortOrder) {
        // Selection, selection arguments and sort order are ignored here, so every row matching
        // the uri comes back in insertion order; the platform media store filters and sorts.
        final String[] columns = projection == null ? ALL_COLUMNS : projection;
        final MatrixCursor cursor = new MatrixCursor(columns);
        for (final Row row : matchingRows(uri)) {
            final Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.value(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized String getType(final Uri uri) {
        final Row row = findRow(uri);
        return row == null ? null : row.values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public synchronized int update(final Uri uri, final ContentValues values, final String selection,
                                   final String[] selectionArgs) {
        // Always returns 0 and changes nothing, unlike the platform media store, which writes the
        // given values to the matching rows.
        return 0;
    }

    @Override
    public synchronized int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // Only an item uri ending in an id deletes anything here, and the selection is ignored;
        // the platform media store applies the selection to a collection uri.
        final Row row = findRow(uri);
        if (row == null) {
            return 0;
        }
        rows.remove(row);
        row.file.delete();
        return 1;
    }

    // The row a content://media/.../<id> uri names, or null.
    private Row findRow(final Uri uri) {
        final Long id = idOf(uri);
        if (id == null) {
            return null;
        }
        for (final Row row : rows) {
            if (row.id == id) {
                return row;
            }
        }
        return null;
    }

    // An item uri answers its row; a collection uri answers the rows inserted into it.
    private List<Row> matchingRows(final Uri uri) {
        final List<Row> result = new ArrayList<>();
        if (idOf(uri) != null) {
            final Row row = findRow(uri);
            if (row != null) {
                result.add(row);
            }
            return result;
        }
        for (final Row row : rows) {
            if (row.collection.getPath() != null && row.collection.getPath().equals(uri.getPath())) {
                result.add(row);
            }
        }
        return result;
    }

    private static Long idOf(final Uri uri) {
        final String last = uri.getLastPathSegment();
        if (last == null || last.isEmpty()) {
            return null;
        }
        for (int i = 0; i < last.length(); i++) {
            if (!Character.isDigit(last.charAt(i))) {
                return null;
            }
        }
        return Long.parseLong(last);
    }
}
