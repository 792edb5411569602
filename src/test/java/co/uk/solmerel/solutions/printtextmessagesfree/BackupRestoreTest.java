/*
 * Drives the backup and restore screens end to end over Phone's sample conversations, checking the
 * XML written and the messages a restore puts back. The static helpers chain in test order: backup
 * clicks through Main to BackupActivity and backupFile finds the one file written. restoreScreen
 * opens RestoreActivity with another app holding the SMS role, and restore walks the role request
 * and file chooser by feeding results back. count reads row counts from the same resolver the app
 * writes to.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /** Backs the device up from Main's Backup and returns the backup screen. */
    static BackupActivity backup() {
        // Granting READ_SMS and READ_CONTACTS first makes Main's Backup button start
        // BackupActivity instead of asking for permissions.
        MainActivity main = Phone.mainGranted();
        main.findViewById(R.id.btnBackup).performClick();
        BackupActivity backup = Phone.next(main, BackupActivity.class);
        // The backup screen's own button shares the btnBackup id but lives in another layout.
        // Idling after the click lets posted work finish before results are read.
        backup.findViewById(R.id.btnBackup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return backup;
    }

    /** The one backup file in the Documents folder. */
    static File backupFile() {
        // Phone.start creates this folder, so listFiles does not return null here. Names must be
        // PTM_SMSBackup_, eight digits, an underscore, six digits and .xml.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
                .listFiles((dir, name) -> name.matches("PTM_SMSBackup_\\d{8}_\\d{6}\\.xml"));
        // Fails if the test wrote no backup or more than one.
        assertEquals(1, files.length);
        return files[0];
    }

    /** Opens Restore from Main with the SMS app set to another one, as on a phone. */
    static RestoreActivity restoreScreen() {
        // Another package holding the default SMS slot, with ROLE_SMS offered, puts
        // RestoreActivity at its Set default step, which restore then clicks.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_SMS);
        MainActivity main = Phone.mainGranted();
        main.findViewById(R.id.btnRestore).performClick();
        return Phone.next(main, RestoreActivity.class);
    }

    /** Set default, the user accepting the SMS role, then Select backup answered with the file. */
    static void restore(RestoreActivity restore, File file) {
        restore.findViewById(R.id.btnSetDefault).performClick();
        Intent roleRequest = shadowOf(restore).getNextStartedActivityForResult().intent;
        // Switches the default package to this app before delivering RESULT_OK, as accepting the
        // role does on a device.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(restore.getPackageName());
        shadowOf(restore).receiveResult(roleRequest, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, restore.findViewById(R.id.linSelectFile).getVisibility());

        restore.findViewById(R.id.btnSelectBackup).performClick();
        Intent chooser = shadowOf(restore).getNextStartedActivityForResult().intent;
        // Answers the chooser with a file Uri for the given file. Because Phone.start runs
        // AsyncTask work inline, the restore has finished once the looper idles.
        shadowOf(restore).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every Uri passed here must be served by a provider registered in Phone.start, or the query
     * cannot return a cursor.
     */
    static int count(ContentResolver cr, String uri) {
        try (Cursor cursor = cr.query(Uri.parse(uri), null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void backupWritesEverySmsAndMmsEscapedAndSendSharesItThroughTheFileProvider() throws Exception {
        Phone.withSamples();
        BackupActivity backup = backup();

        // Nine messages is the sample set's 8 SMS plus 1 MMS. The empty thread adds nothing.
        assertEquals("9 messages were backed up and saved to your device.",
                backup.<TextView>findViewById(R.id.lblIntro2).getText().toString());
        assertEquals(View.GONE, backup.findViewById(R.id.linMakeBackup).getVisibility());
        assertEquals(View.VISIBLE, backup.findViewById(R.id.linSendBackup).getVisibility());
        File file = backupFile();
        String xml = new String(Files.readAllBytes(file.toPath()));
        assertTrue(xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>") && xml.contains("</messages>"));
        // Splitting on "<sms " yields one more piece than there are elements, hence the minus one.
        assertEquals(8, xml.split("<sms ").length - 1);
        assertTrue(xml.contains("address=\"+447700900001\" date=\"") && xml.contains("type=\"2\""));
        // Quotes, ampersands and angle brackets in bodies must come out as XML entities, or the
        // file would not parse back.
        assertTrue(xml.contains("body=\"Who is &quot;this&quot;?\""));
        assertTrue(xml.contains("body=\"Yes, 10am at the station &amp; bring &lt;the&gt; map\""));
        assertEquals(1, xml.split("<mms ").length - 1);
        assertTrue(xml.contains(" sub=\"Walk &amp; lake\" "));
        assertTrue(xml.contains("ct=\"text/plain\"") && xml.contains("text=\"Photo from the walk &amp; the lake\""));
        // The picture part's bytes are written as base64 in data, so the pattern only asks for at
        // least eight base64 characters.
        assertTrue(xml.matches("(?s).*ct=\"image/png\".* data=\"[A-Za-z0-9+/=\\s]{8,}\"/>.*"));
        // Type 137 is the sender address Phone.mms added. The second address, with type 151, is
        // not checked here.
        assertTrue(xml.contains("<addr address=\"+447700900001\" type=\"137\" charset=\"106\" />"));

        backup.findViewById(R.id.btnSendBackup).performClick();
        Intent chooser = shadowOf(backup).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The FileProvider builds this Uri from its documents root, so the path is documents/
        // followed by the file name.
        assertEquals("content://co.uk.solmerel.solutions.printtextmessagesfree/documents/" + file.getName(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void theInternalBackupIsWrittenWholeToAppStorageAndSendSharesIt() throws Exception {
        Phone.withSamples();
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // The handlers are called with a null View, which they accept. The file goes under
        // getFilesDir, so its shared Uri uses the files root.
        backup.btnBackupINT(null);
        File[] files = backup.getFilesDir().listFiles((dir, name) -> name.startsWith("SMSBackup_"));
        String xml = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(xml.startsWith("<?xml") && xml.contains("<sms ") && xml.trim().endsWith("</messages>"));

        backup.btnSendBackupINT(null);
        Intent send = shadowOf(backup).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://co.uk.solmerel.solutions.printtextmessagesfree/files/" + files[0].getName(),
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void restoringABackupIntoAnEmptyDeviceBringsTheConversationsBack() throws Exception {
        Phone.withSamples();
        backup();
        File file = backupFile();
        // Phone.start registers a fresh provider and clears the FileProvider cache, so the backup
        // file is the only link between the two devices.
        ContentResolver cr = Phone.start(); // a new, empty device
        RestoreActivity restore = restoreScreen();
        restore(restore, file);

        assertEquals("9 messages were restored.  Please reset your default SMS app back to the original app.",
                restore.<TextView>findViewById(R.id.lblIntro3).getText().toString());
        assertEquals(View.VISIBLE, restore.findViewById(R.id.linReSetDefault).getVisibility());
        // Restored counts match the samples: 8 SMS, 1 MMS and its 2 parts (text and picture).
        assertEquals(8, count(cr, "content://sms"));
        assertEquals(1, count(cr, "content://mms"));
        assertEquals(2, count(cr, "content://mms/part"));
        try (Cursor sms = cr.query(Uri.parse("content://sms"), null, "body=?", new String[] {"Who is \"this\"?"}, null)) {
            assertEquals(1, sms.getCount());
        }
        try (Cursor text = cr.query(Uri.parse("content://mms/part"), null, "ct='text/plain'", null, null)) {
            text.moveToFirst();
            assertEquals("Photo from the walk & the lake", text.getString(text.getColumnIndex("text")));
            // Two addr rows come back for the MMS: the sender and the insert-address-token entry.
            assertEquals(2, count(cr, "content://mms/" + text.getString(text.getColumnIndex("mid")) + "/addr"));
        }

        restore.findViewById(R.id.btnResetDefault).performClick();
        assertEquals(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS, shadowOf(restore).getNextStartedActivity().getAction());

        {
            // The contact is added again because the new device has none. The list counts expected
            // are 4 for Alice and 2 for Bob, matching each number's restored SMS.
            Phone.contact(cr, "Alice Example", Phone.ALICE);
            MainActivity main = Phone.mainGranted();
            main.findViewById(R.id.btnPrint).performClick();
            ListView list = Phone.next(main, ThreadActivity.class).findViewById(R.id.listViewMessages);
            List<String> items = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) {
                items.add(list.getItemAtPosition(i).toString());
            }
            assertTrue(items.toString(), items.contains("Alice Example\n+447700900001\n(4 msgs)"));
            assertTrue(items.toString(), items.contains("+447700900002\n(2 msgs)"));
        }
    }

    @Test
    public void aSecondRestoreOfTheSameFileAddsNothing() throws Exception {
        Phone.withSamples();
        backup();
        File file = backupFile();
        ContentResolver cr = Phone.start();
        restore(restoreScreen(), file);
        // Restoring the same file twice must leave the counts at 8 and 1, so restore has to
        // recognise messages already present.
        restore(restoreScreen(), file);
        assertEquals(8, count(cr, "content://sms"));
        assertEquals(1, count(cr, "content://mms"));
    }

    @Test
    public void aFileThatDoesNotParseIsRefused() throws Exception {
        // Text that does not parse as a backup is refused with a toast, and the reset-default step
        // stays hidden.
        Phone.start();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a backup".getBytes());
        }
        RestoreActivity restore = restoreScreen();
        restore(restore, file);
        assertEquals("Invalid file.  Please select another backup file.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, restore.findViewById(R.id.linReSetDefault).getVisibility());
    }

    @Test
    public void refusingTheSmsRoleShowsNoFileStep() throws Exception {
        Phone.start();
        RestoreActivity restore = restoreScreen();
        restore.findViewById(R.id.btnSetDefault).performClick();
        Intent roleRequest = shadowOf(restore).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED with no change of default package leaves the Set default step showing
        // and the file step hidden.
        shadowOf(restore).receiveResult(roleRequest, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, restore.findViewById(R.id.linSetDefault).getVisibility());
        assertEquals(View.GONE, restore.findViewById(R.id.linSelectFile).getVisibility());
    }
}
