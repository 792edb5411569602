// Stand-in for the phone's SMS/MMS (Telephony) and contacts providers, a device part Robolectric lacks:
// one SQLite database answering the URIs, columns, selections and inserts this app uses.
// Only the launcher and the tests register it, on the authorities mms-sms, sms, mms and com.android.contacts.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class DeviceProvider extends ContentProvider {

    /** The MMS columns that the app backs up and restores; MMS dates are in seconds. */
    private static final String MMS_COLUMNS = "date INTEGER, spam_report, ct_t, msg_box, address, sub_cs, "
            + "retr_st, d_tm, exp, locked, msg_id, app_id, from_address, m_id, retr_txt, date_sent, read, rpt_a, "
            + "ct_cls, pri, sub_id, resp_txt, ct_l, d_rpt, reserved, using_mode, rr_st, m_type, favorite, rr, sub, "
            + "hidden, deletable, read_status, d_rpt_st, callback_set, seen, device_name, resp_st, text_only, "
            + "sim_slot, st, retr_txt_cs, creator, m_size, sim_imsi, safe_message, tr_id, m_cls, v, secret_mode";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // SQLiteDatabase.create(null) gives an in-memory database, so every thread, message and
        // contact is lost with the provider, whereas the phone's providers keep them on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY, address TEXT)");
        db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY, recipient_ids INTEGER)");
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, thread_id INTEGER, address TEXT, date INTEGER, "
                + "date_sent INTEGER, protocol INTEGER, read INTEGER, status INTEGER, type INTEGER, subject TEXT, "
                + "body TEXT, service_center TEXT, locked INTEGER, sub_id INTEGER)");
        db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, thread_id INTEGER, " + MMS_COLUMNS + ")");
        db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY, mid INTEGER, seq, ct, name, chset, cd, fn, cid, cl, "
                + "ctt_s, ctt_t, text, sef_type, _data, data)");
        db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, address, type, charset, contact_id)");
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT)");
        // A conversation's messages, SMS and MMS together, with dates in milliseconds.
        db.execSQL("CREATE VIEW messages AS SELECT _id, thread_id, NULL AS ct_t, date AS normalized_date FROM sms "
                + "UNION ALL SELECT _id, thread_id, ct_t, date * 1000 FROM pdu");
        // This conversations view has only the _id, date, message_count and recipient_ids columns,
        // fewer than the platform's, which also carries columns such as snippet and read.
        db.execSQL("CREATE VIEW conversations AS SELECT threads._id AS _id, MAX(normalized_date) AS date, "
                + "COUNT(messages._id) AS message_count, recipient_ids FROM threads "
                + "LEFT JOIN messages ON messages.thread_id = threads._id GROUP BY threads._id");
        return true;
    }

    /** The table a URI names and, where the URI carries an id, the column that the id is matched to. */
    private static String[] route(Uri uri) {
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        String id = path.size() > 1 ? path.get(1) : null;
        switch (uri.getAuthority()) {
            case "sms":
                return new String[] {"sms", null, null};
            case "com.android.contacts":
                return first.equals("phone_lookup") ? new String[] {"contacts", "number", id} : new String[] {"contacts", null, null};
            case "mms-sms":
                if (first.equals("canonical-address")) {
                    return new String[] {"canonical_addresses", "_id", id};
                }
                return id == null ? new String[] {"conversations", null, null} : new String[] {"messages", "thread_id", id};
            default: // mms
                if (first.isEmpty()) {
                    return new String[] {"pdu", null, null};
                }
                if (first.equals("part")) {
                    return new String[] {"part", id == null ? null : "_id", id};
                }
                if (id != null) {
                    return id.equals("part") ? new String[] {"part", "mid", first} : new String[] {"addr", "msg_id", first};
                }
                return new String[] {"pdu", "_id", first};
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("threadID".equals(uri.getLastPathSegment())) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
            // Only the first recipient parameter is read, so every thread here has one address,
            // whereas the platform's threadID lookup takes several recipient parameters for a
            // group thread.
            cursor.addRow(new Object[] {threadId(uri.getQueryParameter("recipient"))});
            return cursor;
        }
        String[] route = route(uri);
        if (route[0].equals("canonical_addresses")) {
            projection = new String[] {"address"};
        }
        if (route[1] != null) {
            selection = route[1] + "=?" + (selection == null ? "" : " AND (" + selection + ")");
            String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = route[2];
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        // The sort order may carry "limit N", as the app writes it.
        return db.query(route[0], projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] route = route(uri);
        values = new ContentValues(values);
        if (route[0].equals("pdu") && route[1] != null) {
            return null; // a new MMS goes to content://mms, its thread_id among the values; an item URI is refused
        } else if (route[1] != null) {
            values.put(route[1], route[2]);
        }
        if (route[0].equals("sms") && !values.containsKey("thread_id")) {
            values.put("thread_id", threadId(values.getAsString("address")));
        }
        long rowId = db.insert(route[0], null, values);
        return ContentUris.withAppendedId(Uri.parse("content://" + uri.getAuthority() + (route[0].equals("part") ? "/part" : "")), rowId);
    }

    /** The thread of one address, created with its canonical address when there is none. */
    private long threadId(String address) {
        return idOf("threads", "recipient_ids", String.valueOf(idOf("canonical_addresses", "address", address)));
    }

    private long idOf(String table, String column, String value) {
        try (Cursor cursor = db.query(table, new String[] {"_id"}, column + "=?", new String[] {value}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        return db.insert(table, null, values);
    }

    /** An MMS part's bytes, from the file its _data names. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always gives null here, whereas the platform's SMS and MMS providers report a MIME type
        // for their URIs.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deleting always throws here, whereas the phone's message providers delete rows. Updates
        // below do the same.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
