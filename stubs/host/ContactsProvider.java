// Stand-in for the host's contacts provider (Robolectric has none): a ContentProvider for the
// "com.android.contacts" authority that tests and the start runner register with
// Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY).
// Rows (display name, number) live in memory: insert them on Phone.CONTENT_URI or
// Data.CONTENT_URI; read them back from Phone.CONTENT_URI or PhoneLookup.CONTENT_FILTER_URI.
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactsProvider extends ContentProvider {
    public static final String AUTHORITY = ContactsContract.AUTHORITY;

    private static final int PHONES = 1;
    private static final int PHONE_ID = 2;
    private static final int DATA = 3;
    private static final int PHONE_LOOKUP = 4;

    private static final String DISPLAY_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
    private static final String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;
    private static final String CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
    // PhoneLookup names the number column "number" rather than "data1".
    private static final String LOOKUP_NUMBER = ContactsContract.PhoneLookup.NUMBER;

    private static final String[] PHONE_COLUMNS = {BaseColumns._ID, DISPLAY_NAME, NUMBER, CONTACT_ID};
    private static final String[] LOOKUP_COLUMNS = {BaseColumns._ID, DISPLAY_NAME, LOOKUP_NUMBER, CONTACT_ID};

    private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private final List<Row> rows = new ArrayList<>();
    private long nextId = 1;

    private static final class Row {
        final long id;
        final long contactId;
        final String displayName;
        final String number;

        Row(final long id, final long contactId, final String displayName, final String number) {
            this.id = id;
            this.contactId = contactId;
            this.displayName = displayName;
            this.number = number;
        }

        // lookup: a PhoneLookup row, whose _id is the contact's id.
        Object value(final String column, final boolean lookup) {
            switch (column) {
                case BaseColumns._ID:
                    return lookup ? contactId : id;
                case CONTACT_ID:
                    return contactId;
                case DISPLAY_NAME:
                    return displayName;
                case NUMBER:
                case LOOKUP_NUMBER:
                    return number;
                // An unknown column reads as null here. The platform provider throws
                // IllegalArgumentException for a column it does not know.
                default:
                    return null;
            }
        }
    }

    @Override
    public boolean onCreate() {
        uriMatcher.addURI(AUTHORITY, "data/phones", PHONES);
        uriMatcher.addURI(AUTHORITY, "data/phones/#", PHONE_ID);
        uriMatcher.addURI(AUTHORITY, "data", DATA);
        uriMatcher.addURI(AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        return true;
    }

    @Override
    public synchronized Uri insert(final Uri uri, final ContentValues values) {
        final int match = uriMatcher.match(uri);
        // Only the name and number are read. The platform provider requires a raw contact id and a
        // MIME type for Data rows.
        if ((match != PHONES && match != DATA) || values == null) {
            return null;
        }
        final String displayName = values.getAsString(DISPLAY_NAME);
        final String number = values.getAsString(NUMBER);
        // A second number under the same name joins that contact.
        long contactId = -1;
        for (final Row row : rows) {
            if (row.displayName != null && row.displayName.equals(displayName)) {
                contactId = row.contactId;
                break;
            }
        }
        final long id = nextId++;
        rows.add(new Row(id, contactId == -1 ? id : contactId, displayName, number));
        return ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, id);
    }

    @Override
    public synchronized Cursor query(final Uri uri, final String[] projection, final String selection,
                                     final String[] selectionArgs, final String sortOrder) {
        final int match = uriMatcher.match(uri);
        final List<Row> result = new ArrayList<>();
        // selection and selectionArgs are ignored; the platform provider applies them as a WHERE
        // clause.
        switch (match) {
            case PHONES:
            case DATA:
                result.addAll(rows);
                break;
            case PHONE_ID:
                final long id = ContentUris.parseId(uri);
                for (final Row row : rows) {
                    if (row.id == id) {
                        result.add(row);
                    }
                }
                break;
            case PHONE_LOOKUP:
                final String wanted = uri.getLastPathSegment();
                for (final Row row : rows) {
                    if (sameNumber(wanted, row.number)) {
                        result.add(row);
                    }
                }
                break;
            default:
                return null;
        }
        sort(result, sortOrder);
        final boolean lookup = match == PHONE_LOOKUP;
        final String[] columns = projection != null ? projection : lookup ? LOOKUP_COLUMNS : PHONE_COLUMNS;
        final MatrixCursor cursor = new MatrixCursor(columns);
        for (final Row row : result) {
            final Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.value(columns[i], lookup);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(final Uri uri) {
        switch (uriMatcher.match(uri)) {
            case PHONES:
                return ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
            case PHONE_ID:
                return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    @Override
    public synchronized int update(final Uri uri, final ContentValues values, final String selection,
                                   final String[] selectionArgs) {
        // Always returns 0 and changes nothing; the platform provider updates the matching rows
        // and returns how many there were.
        return 0;
    }

    @Override
    public synchronized int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        // Always returns 0 and deletes nothing; the platform provider removes the matching rows.
        return 0;
    }

    // Only a sort on the display name is honoured ("display_name", optionally ASC or DESC);
    // otherwise rows stay in insertion order.
    private static void sort(final List<Row> result, final String sortOrder) {
        if (sortOrder == null) {
            return;
        }
        final String order = sortOrder.trim().toLowerCase(Locale.ROOT);
        if (!order.startsWith(DISPLAY_NAME)) {
            return;
        }
        Comparator<Row> byName = Comparator.comparing(
                row -> row.displayName == null ? "" : row.displayName, String.CASE_INSENSITIVE_ORDER);
        if (order.endsWith("desc")) {
            byName = byName.reversed();
        }
        result.sort(byName);
    }

    private boolean sameNumber(final String a, final String b) {
        if (a == null || b == null) {
            return false;
        }
        final String digitsA = a.replaceAll("[^0-9]", "");
        final String digitsB = b.replaceAll("[^0-9]", "");
        if (digitsA.isEmpty() || digitsB.isEmpty()) {
            return false;
        }
        return digitsA.equals(digitsB) || PhoneNumberUtils.compare(getContext(), a, b);
    }
}
