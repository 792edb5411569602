package co.uk.solmerel.solutions.printtextmessagesfree;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_SMS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Base64;

import androidx.core.content.FileProvider;

import device.DeviceProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The phone as the launcher and the tests set it up: the device stand-in on its authorities, the
 * Documents folder, AsyncTask work run in step, and the sample conversations.
 */
final class Phone {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds in one day.
     */
    static final long DAY = 24L * 60 * 60 * 1000;
    static final String ALICE = "+447700900001";
    static final String BOB = "+447700900002";
    static final String UNKNOWN = "+447700900003";
    static final String EMPTY = "+447700900004";
    /** A 1x1 PNG picture. */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    static ContentResolver start() throws ReflectiveOperationException {
        // FileProvider keeps its folders in a static cache that outlives one test; it is reached
        // through the private field sCache, so renaming that field breaks this with
        // NoSuchFieldException.
        Field roots = FileProvider.class.getDeclaredField("sCache"); // the FileProvider's folders, as a new process has none
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ProviderInfo info = new ProviderInfo();
        // One provider instance serves all four authorities, split on ';' below, so SMS, MMS,
        // threads and contacts share one store.
        info.authority = "mms-sms;sms;mms;" + ContactsContract.AUTHORITY;
        DeviceProvider provider = Robolectric.buildContentProvider(DeviceProvider.class).create(info).get();
        for (String authority : info.authority.split(";")) {
            ShadowContentResolver.registerProviderInternal(authority, provider);
        }
        // AsyncTask work runs on the calling thread, so a backup or restore has finished when its
        // click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        documents.mkdirs();
        // Documents' parent becomes the external storage root, so the public Documents folder lies
        // inside it.
        ShadowEnvironment.setExternalStorageDirectory(documents.getParentFile().toPath()); // one storage root, as on a phone
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Two contacts and one unknown number, SMS both ways over several days, one MMS and one empty thread. */
    static ContentResolver withSamples() throws Exception {
        ContentResolver cr = start();
        contact(cr, "Alice Example", ALICE);
        contact(cr, "Bob Example", BOB);
        long now = System.currentTimeMillis();
        // Dates count back from now, so every sample is recent; this one comes a minute before the
        // reply.
        sms(cr, ALICE, 1, now - 5 * DAY - 60000, "Are we still on for Saturday?");
        sms(cr, ALICE, 2, now - 5 * DAY, "Yes, 10am at the station & bring <the> map");
        sms(cr, ALICE, 1, now - 3 * DAY, "Great, see you there");
        sms(cr, ALICE, 2, now - 2 * DAY, "Running five minutes late");
        // MMS dates are in seconds, SMS dates in milliseconds, hence the division by 1000.
        mms(cr, ALICE, (now - DAY) / 1000, "Photo from the walk & the lake");
        sms(cr, BOB, 1, now - 4 * DAY, "Your parcel has arrived");
        sms(cr, BOB, 1, now - DAY, "Reminder: collect it by Friday");
        sms(cr, UNKNOWN, 2, now - 6 * DAY, "Who is \"this\"?");
        sms(cr, UNKNOWN, 1, now - 6 * DAY + 30000, "Wrong number, sorry");
        // A thread with no messages, for screens that list threads.
        thread(cr, EMPTY);
        return cr;
    }

    static void contact(ContentResolver cr, String name, String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", name);
        values.put("number", number);
        cr.insert(ContactsContract.Contacts.CONTENT_URI, values);
    }

    /** An SMS; type 1 is received, 2 is sent. */
    static void sms(ContentResolver cr, String address, int type, long date, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("type", type);
        values.put("date", date);
        values.put("body", body);
        // Every sample SMS is marked as read.
        values.put("read", 1);
        cr.insert(Uri.parse("content://sms"), values);
    }

    static long thread(ContentResolver cr, String address) {
        // Uri.encode keeps the '+' of the number from being read as a space; the thread id is
        // taken from the first column.
        try (Cursor cursor = cr.query(Uri.parse("content://mms-sms/threadID?recipient=" + Uri.encode(address)), null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** A received MMS with a subject, a text part and a picture part; its date is in seconds. Returns its id. */
    static String mms(ContentResolver cr, String from, long seconds, String text) throws IOException {
        ContentValues values = new ContentValues();
        values.put("thread_id", thread(cr, from));
        values.put("date", seconds);
        values.put("ct_t", "application/vnd.wap.multipart.related");
        values.put("msg_box", 1);
        values.put("sub", "Walk & lake");
        // The new MMS's id is the last path segment of the URI that insert returns.
        String id = cr.insert(Uri.parse("content://mms"), values).getLastPathSegment();
        values = new ContentValues();
        values.put("seq", 0);
        values.put("ct", "text/plain");
        values.put("text", text);
        cr.insert(Uri.parse("content://mms/" + id + "/part"), values);
        part(cr, id, "image/png", Base64.decode(PNG, Base64.DEFAULT));
        addr(cr, id, from, 137);
        addr(cr, id, "insert-address-token", 151);
        return id;
    }

    /** An MMS part whose content is kept in a file, as the phone keeps pictures. */
    static void part(ContentResolver cr, String mmsId, String type, byte[] content) throws IOException {
        File file = File.createTempFile("part" + mmsId, null, RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        ContentValues values = new ContentValues();
        // The picture is part 1, after the text part at seq 0.
        values.put("seq", 1);
        values.put("ct", type);
        values.put("_data", file.getPath());
        cr.insert(Uri.parse("content://mms/" + mmsId + "/part"), values);
    }

    static void addr(ContentResolver cr, String mmsId, String address, int type) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("type", type);
        values.put("charset", 106);
        cr.insert(Uri.parse("content://mms/" + mmsId + "/addr"), values);
    }

    /** Stores one of the app's settings, as the app would (Subscribed only where a test says it paid). */
    static void setting(String key, int value) {
        // commit() writes at once, so the next screen created reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putInt(key, value).commit();
    }

    /** The main screen after the user has granted READ_SMS and READ_CONTACTS. */
    static MainActivity mainGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_SMS, READ_CONTACTS);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts the activity that the given one asked to start, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The error shows the intent that was started, or null if none was.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        // Idling lets the new screen's posted work run before the caller uses it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
