/*
 * Builds a printable HTML log of one conversation's text and multimedia messages and hands it to
 * the system print service. onCreate reads display and batch settings from shared preferences and
 * the thread id, contact name and date range from the launching Intent, derives the print job
 * name, and writes the log header to temp.htm in app-private storage. ProcessMessages then walks
 * the conversation on a background thread, where getSMSMessage and getMMSMessage append one entry
 * per in-range message through updateHTMLFile, sharing the counters and first/last date fields
 * held on the activity. onPostExecute appends the footer, loads the file into the WebView and
 * closes the progress dialog, after which the print button passes that WebView to PrintManager.
 * The header write truncates the file and every later write appends, so header, entries and footer
 * must come in that order.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.Telephony;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivityPrintAdvBinding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Settings, counters and dates live in activity fields so the background task, the per-message
 * readers and the footer writer all see the same values.
 */
public class PrintAdvActivity extends AppCompatActivity {

    /**
     * Shared preferences file whose integer choices onCreate reads under the keys BatchSize,
     * RecColour, SentColour, FontSize, IncludeMMS and SortingMethod.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    private AppBarConfiguration appBarConfiguration;
    private ActivityPrintAdvBinding binding;

    /**
     * Each job made by createWebPrintJob is added here.
     */
    private AbstractCollection<PrintJob> mPrintJobs = new ArrayList<>();
    /**
     * Range bounds parsed from the Intent strings; both are inclusive, so a message stamped
     * exactly at either instant is kept.
     */
    Date datDateFrom;
    Date datDateTo;
    String strDateFrom;
    String strDateTo;
    /**
     * Formatted dates of the first and last message written, shown in the footer when at least one
     * message was found.
     */
    String strMsgDateFrom;
    String strMsgDateTo;
    /**
     * Becomes 1 when getConversations throws; while it is 1 the count toasts and the no-outgoing
     * warning are not shown.
     */
    int intErrors = 0;
    String threadID = "0";
    String personName = "";
    String strFilename = "";
    /**
     * Number of entries written so far; it also gives each entry its # number and is compared with
     * intBatchSize to stop reading.
     */
    int intMessageCount = 0;
    /**
     * intOutCount and intInCount grow per entry judged sent or received; an intOutCount of 0 with
     * some messages triggers the warning in onPostExecute.
     */
    int intOutCount = 0;
    int intInCount = 0;
    int intUpgraded = 0;
    /**
     * Holds the stored setting index at first and is replaced in onCreate by the entry limit,
     * where 0 means no limit.
     */
    int intBatchSize = 0;
    int intRecColour = 0;
    int intSentColour = 0;
    int intFontSize = 0;
    /**
     * Images are written only when this is 0; the stored default of 1 leaves picture parts out and
     * uncounted.
     */
    int intIncludeMMS = 0;
    /**
     * 0 orders the conversation query by normalized_date; any other value orders it by _id.
     */
    int intSortingMethod = 0;

    // Create some string variables
    String strRecColour = "";
    /**
     * strSentColour, like strRecColour and strFontSize, holds a CSS declaration such as color:red;
     * that is placed straight into a style attribute.
     */
    String strSentColour = "";
    String strFontSize = "";

    private WebView myWebView;
    /**
     * Created in onPreExecute, updated from the background thread only through runOnUiThread, and
     * dismissed in onPostExecute.
     */
    private ProgressDialog pd;
    /**
     * Set when the activity is constructed and used for getFilesDir, so every temp.htm path here
     * points into the app's private files directory.
     */
    Context context = this;

    /**
     * Reads settings and Intent extras, writes the log header and then starts ProcessMessages; the
     * header has to exist before the task begins appending entries.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPrintAdvBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Shows the Up arrow on the toolbar that was just installed as the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Lets the webview draw the whole document so it can be printed
        WebView.enableSlowWholeDocumentDraw();

        // Gets the contents of the settings file
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Each getInt default applies when the key was never saved; for example a missing
        // BatchSize gives index 3, which the switch below turns into a limit of 500.
        intBatchSize = settings.getInt("BatchSize", 3);
        intRecColour = settings.getInt("RecColour", 2);
        intSentColour = settings.getInt("SentColour", 0);
        intFontSize = settings.getInt("FontSize", 1);
        intIncludeMMS = settings.getInt("IncludeMMS", 1);
        intSortingMethod = settings.getInt("SortingMethod", 0);

        // An unknown setting value stops the set up here
        switch (intBatchSize) {
            // Index 0 stays 0, which the readers treat as no limit; index 2, for example, becomes
            // a limit of 250 entries.
            case 0:
                intBatchSize = 0;
            break;
            case 1:
                intBatchSize = 100;
            break;
            case 2:
                intBatchSize = 250;
            break;
            case 3:
                intBatchSize = 500;
            break;
            case 4:
                intBatchSize = 750;
            break;
            case 5:
                intBatchSize = 1000;
            break;
            default:
                intBatchSize = 500;
            return;
        }
        // A font index outside 0 to 2 returns early as well, so the colour switches, Intent
        // reading, header write and background task never run and the WebView is never loaded.
        switch (intFontSize) {
            case 0:
                strFontSize = "font-size:10px;";
                break;
            case 1:
                strFontSize = "font-size:14px;";
                break;
            case 2:
                strFontSize = "font-size:18px;";
                break;
            default:
                strFontSize = "font-size:14px;";
                return;
        }

        // The received colour styles received SMS labels and the contact name in the header.
        switch (intRecColour) {
            case 0:
                strRecColour = "color:black;";
                break;
            case 1:
                strRecColour = "color:gray;";
                break;
            case 2:
                strRecColour = "color:red;";
                break;
            case 3:
                strRecColour = "color:blue;";
                break;
            case 4:
                strRecColour = "color:green;";
                break;
            default:
                strRecColour = "color:red;";
                return;
        }

        // The sent colour styles sent SMS labels only; MMS labels use their own fixed style
        // attribute.
        switch (intSentColour) {
            case 0:
                strSentColour = "color:black;";
                break;
            case 1:
                strSentColour = "color:gray;";
                break;
            case 2:
                strSentColour = "color:red;";
                break;
            case 3:
                strSentColour = "color:blue;";
                break;
            case 4:
                strSentColour = "color:green;";
                break;
            default:
                strSentColour = "color:black;";
                return;
        }

        // Gets the parameters passed through in the Intent
        final Bundle extras = getIntent().getExtras();
        // threadID, personName, DateFrom and DateTo must all be supplied by the caller; personName
        // is dereferenced straight away.
        threadID = extras.getString("threadID");
        personName = extras.getString("personName");
        // Newlines become spaces and each parenthesised part is removed non-greedily, so "Ann Lee
        // (work)" becomes "Ann Lee " with its trailing space kept.
        personName = personName.replace("\n", " ");
        personName = personName.replaceAll("\\(.+?\\)", "");
        strDateFrom = extras.getString("DateFrom");
        strDateTo = extras.getString("DateTo");

        // The Intent dates must follow this pattern, with month names in the device locale; a
        // string that fails to parse leaves its bound null.
        SimpleDateFormat sf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.getDefault());
        try {
            datDateFrom = sf.parse(strDateFrom);
        } catch (ParseException e) {
        }

        try {
            datDateTo = sf.parse(strDateTo);
        } catch (ParseException e) {
        }

        // Replaces date start and end
        strFilename = personName + "_" + strDateFrom.replace("00:00:00", "");
        // Removing the midnight start time and the 23:59:59 end time leaves only the day for a
        // whole-day range, while other times stay in the name.
        strFilename = strFilename + "_" + strDateTo.replace("23:59:59", "");

        // Removes any invalid characters - inc. the space and brackets
        strFilename = strFilename.replace(" ", "_").toLowerCase();
        // The line above already lowercased the name and turned spaces into underscores, so "Ann
        // Lee " becomes "ann_lee_"; the characters below, including the pound sign, are dropped
        // rather than replaced.
        strFilename = strFilename.replace("(", "");
        strFilename = strFilename.replace(")", "");
        strFilename = strFilename.replace("+", "");
        strFilename = strFilename.replace("&", "");
        strFilename = strFilename.replace("/", "");
        strFilename = strFilename.replace("\u00a3", "");
        strFilename = strFilename.replace("$", "");
        strFilename = strFilename.replace(".", "");
        strFilename = strFilename.replace("@", "");
        strFilename = strFilename.replace("*", "");
        // The prefix, cleaned name and dates form the print job name and the suggested PDF name.
        strFilename = "PTM_Log_" + strFilename;

        // Creates a temp file which cannot be seen
        createHTMLFile();

        // doInBackground never reads the argument it is given.
        new ProcessMessages().execute("NONE");
    }

    /**
     * Runs getConversations off the UI thread between showing and closing the progress dialog;
     * onPreExecute and onPostExecute run on the UI thread.
     */
    private class ProcessMessages extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Show the please wait message
            pd = new ProgressDialog(PrintAdvActivity.this);
            // The dialog cannot be dismissed, so the user waits until onPostExecute closes it.
            pd.setTitle("Reading Messages");
            pd.setMessage("Reading messages.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Start getting the messages
            try {
                // Retrieve them
                getConversations();
            } catch (Exception e) {
                // Any exception stops the reading loop; entries already appended stay in the file
                // and still get the footer.
                intErrors = 1;
            }

            // Toasts must be made on the UI thread, so the error message is posted there from the
            // worker.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (intErrors==1){
                        Toast.makeText(getApplicationContext(), "There was a problem reading conversations from your phone.  Please try turning on the Alternative Sorting Method in settings.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // onPostExecute ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Close off the HTML file
            finishHTMLFile();

            // Load the log into the webview
            WebView myWebView = findViewById(R.id.myWebView);
            myWebView.getSettings().setAllowFileAccess(true);
            myWebView.loadUrl("file:///" + new File(context.getFilesDir(), "temp.htm").getAbsolutePath());

            // pd is normally set by onPreExecute; the check only guards the dismiss call.
            if (pd != null) {
                pd.dismiss();
            }
            // Request garbage collection
            System.gc();

            // Show warning if no outgoing messages and there are messages
            if ((intOutCount == 0) && (intMessageCount > 0) && (intErrors == 0)) {
                // Shown only when at least one entry was written, none of them was counted as
                // sent, and reading finished without an exception.
                AlertDialog.Builder builder = new AlertDialog.Builder(PrintAdvActivity.this);
                builder.setTitle("No Outgoing SMS Messages");
                builder.setMessage("There are no outgoing SMS messages in this conversation.\n\nThis may be because your are using Advanced/Enhanced Messages which use the newer RCS format rather than SMS format.\n\nThis app cannot read RCS messages at the moment but we will add them as soon as they become available for developers.")
                        .setCancelable(false)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                                // Cancelling just closes the dialog; nothing else depends on it.
                                dialog.cancel();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Creates temp.htm or truncates an existing one, because the stream is opened without append,
     * then writes the opening html and body tags, the title and the encoded, upper-cased contact
     * name; any exception is swallowed and leaves whatever was written.
     */
    void createHTMLFile() {
        try {
            // Create the file on the filesystem
            File myFile = new File(context.getFilesDir(), "temp.htm");
            // createNewFile returns false for an existing file, which is harmless because the
            // stream below empties it anyway.
            myFile.createNewFile();

            // Writes the file
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            // The font size goes into the body's style so it covers the whole log; the bold tag
            // opened in the title paragraph is closed after the contact name in the next
            // paragraph.
            myOutWriter.write("<html><body style=\"font-family: TimesNewRoman,Times New Roman,Times, serif;" + strFontSize + "\"><p align=\"center\"><b>TEXT MESSAGE LOG</p>" +
                    "<p style=\"" + strRecColour + "\" align=\"center\">" + TextUtils.htmlEncode(personName.toUpperCase()) + "</b></p>" +
                    "<p align=\"center\">===================</p>" +
                    "<p align=\"center\">www.logbook.example</p>");
            myOutWriter.close();

            //close
            fOut.close();
        } catch (Exception e) {
        }
    }

    /**
     * Appends one entry and opens and closes the file each time; callers pass a label that starts
     * a paragraph, the log text follows a line break, and the separator line ends that paragraph.
     */
    void updateHTMLFile(String strLabel, String strLog) {
        // Opens the temp file
        File myFile = new File(context.getFilesDir(), "temp.htm");

        // Updates the file
        try {
            // Create the contents
            String data = strLabel + "</br>" + strLog + "===================</p>";

            // Open the file for appending
            FileOutputStream writer = new FileOutputStream(myFile, true);
            // Write the data to it
            writer.write(data.getBytes());
            // Closing after every entry flushes it to the file, so entries written before an
            // exception remain.
            writer.close();
        } catch (Exception e) {
        }
    }

    /**
     * Appends the footer and closes the html and body tags; it runs on the UI thread from
     * onPostExecute, so the toasts below can be shown directly.
     */
    void finishHTMLFile() {
        // Opens the temp file
        File myFile = new File(context.getFilesDir(), "temp.htm");

        // Updates the file
        try {
            // Create the contents
            String data;

            // Open the file for appending
            FileOutputStream writer = new FileOutputStream(myFile, true);

            // Check if there actually were any messages
            if (intMessageCount == 0) {
                // With no messages the footer repeats the requested range strings, because no
                // message dates were recorded.
                data = "<p align=\"center\"><b>NO MESSAGES</b></p>" +
                        "<p align=\"center\">" + strDateFrom + "<br/>to<br/>" + strDateTo + "</p>" +
                        "<p align=\"center\">===================</p></body></html>";
            }
            // Messages were found so create closing section
            else {
                // Create the contents for the end of the file
                data = "<p align=\"center\"><b>END OF TEXT MESSAGE LOG</br>" + TextUtils.htmlEncode(personName.toUpperCase()) + "</b></p>" +
                        "<p align=\"center\">" + strMsgDateFrom + "<br/>to<br/>" + strMsgDateTo + "</p>" +
                        "<p align=\"center\">===================</p>" +
                        "<p align=\"center\">www.logbook.example</p>" +
                        "<p align=\"center\">===================</p></body></html>";
            }

            // Write the data to it
            writer.write(data.getBytes());
            writer.close();
        } catch (Exception e) {
        }

        // Example with a limit of 500: 120 entries give the "within your dates" toast, while
        // reaching exactly 500 fails the less-than test and gives the "Over 500" text.
        if (intErrors == 0) {
            if (intMessageCount == 0) {
                Toast.makeText(this, "No messages were found for this date range.", Toast.LENGTH_LONG).show();
            } else if (intBatchSize == 0) {
                Toast.makeText(this, intMessageCount + " messages were found in this conversation.", Toast.LENGTH_LONG).show();
            } else if (intMessageCount < intBatchSize) {
                Toast.makeText(this, intMessageCount + " messages were found within your dates.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Over " + intBatchSize + " messages were found within your dates, due to memory constraints only the first " + intBatchSize + " can be printed at one time.  Please use the Date Range Print feature to print the rest of the messages.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes a minimal log to temp.htm in the public Documents directory, not to the private files
     * directory used by the other HTML methods, replacing any earlier contents.
     */
    void deleteHTMLFile() {
        try {
            // Overwrites temp.htm in the public Documents directory with an empty log
            final File myFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS), "temp.htm");

            myFile.createNewFile();

            // Writes the file
            FileOutputStream fOut = new FileOutputStream(myFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.write("<html><body><p align=\"center\"><b>TEXT MESSAGE LOG</br></b></p></body></html>");
            myOutWriter.close();

            //close
            fOut.close();
        } catch (Exception e) {
        }
    }

    /** Reads every SMS and MMS message of the conversation and adds it to the temp file.
     */
    void getConversations() {
        // Create the content resolver
        ContentResolver cr = getContentResolver();

        // Possible columns
        String[] projection = new String[] { "_id", "ct_t" };

        // ct_t is the column used below to tell multimedia rows from text rows; _id is the message
        // id passed on to the per-message readers.
        Uri uriMessages = Uri.parse("content://mms-sms/conversations/" + threadID);
        Cursor cursor;

        // Run the query with a custom sort order
        if (intSortingMethod == 0) {
            // The failure toast suggests changing this setting, which switches the order from
            // normalized_date to _id.
            cursor = cr.query(uriMessages, projection, null, null, "normalized_date");
        } else {
            cursor = cr.query(uriMessages, projection, null, null, "_id");
        }

        // An empty thread skips the loop and the cursor is still closed below.
        if (cursor.moveToFirst()) {

            do {
                // Grab the mimetype
                String mimeType = cursor.getString(cursor.getColumnIndex("ct_t"));

                // Get the message ID
                String messageId = cursor.getString(cursor.getColumnIndex("_id"));

                // Only the two multipart content types count as MMS; every other value, including
                // null, is read as SMS.
                if ("application/vnd.wap.multipart.related".equalsIgnoreCase(mimeType) || "application/vnd.wap.multipart.mixed".equalsIgnoreCase(mimeType)) {
                    try {
                        // Process MMS messages
                        if (intBatchSize == 0) {
                            getMMSMessage(messageId);
                        } else {
                            if (intMessageCount < intBatchSize) {
                                getMMSMessage(messageId);
                            }
                        }
                    } catch (Exception e) {
                        // Issue trying to read the MMS message
                    }
                } else {
                    // Process SMS messages
                    try {
                        if (intBatchSize == 0) {
                            getSMSMessage(messageId);
                        } else {
                            if (intMessageCount < intBatchSize) {
                                getSMSMessage(messageId);
                            }
                        }
                    } catch (Exception e) {
                        // Issue trying to read the SMS message
                    }
                }

            } while (cursor.moveToNext());
        }

        // Close the cursor
        cursor.close();
    }

    /**
     * Looks up one SMS by id and appends an entry when its date is inside the range; the id is
     * concatenated into the selection string.
     */
    void getSMSMessage(String messageId) {
        // Content resolver for SMS
        ContentResolver cr = getContentResolver();

        // Select the single message
        Uri uriSMSURI = Uri.parse("content://sms/?simple=true");
        String selection = "_id=" + messageId;

        Cursor smses = cr.query(uriSMSURI, null, selection, null, null);

        // The _id selection should match one row, but the loop writes an entry for every row
        // returned.
        if (smses.moveToFirst()) {
            do {
                String date = smses.getString(smses.getColumnIndex(Telephony.TextBasedSmsColumns.DATE));
                String address = smses.getString(smses.getColumnIndex(Telephony.TextBasedSmsColumns.ADDRESS));
                String content = smses.getString(smses.getColumnIndex(Telephony.TextBasedSmsColumns.BODY));
                String type = smses.getString(smses.getColumnIndex(Telephony.TextBasedSmsColumns.TYPE));

                // convert every message to proper calendar object
                long millis = smses.getLong(smses.getColumnIndex(Telephony.TextBasedSmsColumns.DATE));
                // No Locale is given, so day and month names follow the device default; the SMS
                // date is taken as milliseconds here, whereas getMMSDate multiplies its value by
                // 1000.
                SimpleDateFormat formatter = new SimpleDateFormat("EEE dd MMM yyyy - h:mm:ss a");
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millis);

                // Check if the current message is within the date range
                if ((calendar.getTimeInMillis() >= datDateFrom.getTime()) && (calendar.getTimeInMillis() <= datDateTo.getTime())) {

                    // The count goes up before the label is built, so the first entry is numbered
                    // #1 and also fixes strMsgDateFrom.
                    intMessageCount++;
                    // This runs on the background thread of ProcessMessages, so the dialog is
                    // updated on the UI thread.
                    runOnUiThread(() -> pd.setMessage("Read " + intMessageCount + " messages."));

                    // Record the first date
                    if (intMessageCount == 1) {
                        // Set only for the first entry; strMsgDateTo below is replaced by each
                        // later one and so ends with the last.
                        strMsgDateFrom = formatter.format(calendar.getTime());
                    }

                    // Record the last date
                    strMsgDateTo = formatter.format(calendar.getTime());

                    // Address and body are plain text within the log
                    String htmlAddress = TextUtils.htmlEncode(String.valueOf(address));
                    // String.valueOf turns a null address or body into the text null before
                    // encoding.
                    String htmlContent = TextUtils.htmlEncode(String.valueOf(content));

                    // Other message types are written with the raw date and type
                    String strLabel = date;
                    // These defaults are kept for any type other than 1 and 2: the label is the
                    // raw date column and the log starts with the encoded type number.
                    String strLog = TextUtils.htmlEncode(String.valueOf(type)) + " " + htmlAddress + "</i></br></br>" + htmlContent + "</br></br>";

                    // Received
                    if (type.equals("1")) {
                        // Received messages are left-aligned in the received colour and sent ones
                        // right-aligned in the sent colour; both labels carry the entry number and
                        // the date just stored in strMsgDateTo.
                        strLabel = "<p  style=\"" + strRecColour + "\" align=\"left\"><b>#" + intMessageCount + " - " + strMsgDateTo + "</b>";
                        intInCount++;
                        strLog = "<i>SMS From :  " + htmlAddress + "</i></br></br>" + htmlContent + "</br></br>";
                    } else if (type.equals("2")) { //sent
                        strLabel = "<p style=\"" + strSentColour + "\" align=\"right\"><b>#" + intMessageCount + " - " + strMsgDateTo + "</b>";
                        intOutCount++;
                        strLog = "<i>SMS To :  " + htmlAddress + "</i></br></br>" + htmlContent + "</br></br>";
                    }

                    // Add the message to a temp file
                    updateHTMLFile(strLabel, strLog);
                }
            } while (smses.moveToNext());
        }

        // Close
        smses.close();
    }

    /**
     * Reads every part of one MMS and writes a separate entry for each in-range text part, and for
     * each image part when images are enabled, so a message with text and a picture is counted and
     * numbered twice; SMIL and other part types are skipped.
     */
    void getMMSMessage(String messageId) {

        // Create the content resolver
        ContentResolver cr = getContentResolver();

        Uri uriPart = Uri.parse("content://mms/part");

        // Parts are linked to their message through the mid column.
        String selection = "mid=" + messageId;

        Cursor partCursor = cr.query(uriPart, null, selection, null, null);

        if (partCursor.moveToFirst()) {
            do {
                String strLabel;
                String strLog;

                //get type if image to get column name (media id)
                String partId = partCursor.getString(partCursor.getColumnIndex("_id"));
                String contentType = partCursor.getString(partCursor.getColumnIndex("ct"));

                //text
                if ("text/plain".equals(contentType)) {
                    String data = partCursor.getString(partCursor.getColumnIndex("_data"));
                    String body ="";

                    // A non-null _data means the text is held in a file, read through the part;
                    // otherwise it is held in the text column, read below.
                    if (data != null) {
                        // getMMSDate also updates strMsgDateFrom and strMsgDateTo before the range
                        // test.
                        long date = getMMSDate(messageId);

                        // Check if the current message is within the date range
                        if ((date >= datDateFrom.getTime()) && (date <= datDateTo.getTime())) {
                            intMessageCount++;
                            runOnUiThread(() -> pd.setMessage("Read " + intMessageCount + " messages."));
                            String number = getMMSNumber(messageId);
                            String msgDate = DateFormat.format("EEE dd MMM yyyy - h:mm:ss a", new Date(date)).toString();

                            // Both branches build the same label; the part counts as sent whenever
                            // getMMSNumber found any recipient address, which gives the text its
                            // "MMS To" prefix.
                            if (number.contains("MMS To")) {
                                strLabel = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + msgDate + "</b>";
                                intOutCount++;
                            } else {
                                strLabel = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + msgDate + "</b>";
                                intInCount++;
                            }
                            // The text comes from PrintActivity.getMmsText with this part id and
                            // is HTML-encoded like SMS bodies; the sender and recipient text was
                            // already encoded by getMMSNumber.
                            strLog = number + "</br></br>" + TextUtils.htmlEncode(PrintActivity.getMmsText(getContentResolver(), partId)) + "</br></br>";
                            // Add the message to a temp file
                            updateHTMLFile(strLabel, strLog);
                        }
                    } else {
                        long date = getMMSDate(messageId);

                        // Check if the current message is within the date range
                        if ((date >= datDateFrom.getTime()) && (date <= datDateTo.getTime())) {
                            intMessageCount++;
                            runOnUiThread(() -> pd.setMessage("Read " + intMessageCount + " messages."));
                            String number = getMMSNumber(messageId);
                            String msgDate = DateFormat.format("EEE dd MMM yyyy - h:mm:ss a", new Date(date)).toString();

                            if (number.contains("MMS To")) {
                                strLabel = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + msgDate + "</b>";
                                intOutCount++;
                            } else {
                                strLabel = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + msgDate + "</b>";
                                intInCount++;
                            }
                            // message is stored in database
                            body = partCursor.getString(partCursor.getColumnIndex("text"));

                            strLog = number + "</br></br>" + TextUtils.htmlEncode(String.valueOf(body)) + "</br></br>";
                            // Add the message to a temp file
                            updateHTMLFile(strLabel, strLog);
                        }
                    }
                }

                else if ("image/jpeg".equals(contentType) || "image/bmp".equals(contentType) || "image/gif".equals(contentType) || "image/jpg".equals(contentType) || "image/png".equals(contentType)) {
                    // With IncludeMMS at its default of 1 this branch writes nothing and the image
                    // part is not counted.
                    if (intIncludeMMS == 0) {
                        long date = getMMSDate(messageId);

                        // Check if the current message is within the date range
                        if ((date >= datDateFrom.getTime()) && (date <= datDateTo.getTime())) {
                            intMessageCount++;
                            runOnUiThread(() -> pd.setMessage("Read " + intMessageCount + " messages."));
                            String number = getMMSNumber(messageId);
                            String msgDate = DateFormat.format("EEE dd MMM yyyy - h:mm:ss a", new Date(date)).toString();

                            if (number.contains("MMS To")) {
                                strLabel = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + msgDate + "</b>";
                                intOutCount++;
                            } else {
                                strLabel = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + msgDate + "</b>";
                                intInCount++;
                            }

                            // getMmsImage decodes at one eighth of each dimension and returns null
                            // when the part cannot be opened or decoded.
                            Bitmap bitmap = getMmsImage(partId);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // The image is re-encoded as PNG and inlined as a base64 data URI so
                            // the single temp file holds everything the WebView needs to print.
                            // A picture that cannot be opened or decoded leaves the entry without it.
                            String imageTag = "";
                            if (bitmap != null) {
                                // PNG is lossless, so the quality value of 100 has no effect on
                                // the output.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                imageTag = "<img src='{IMAGE_PLACEHOLDER}' />"
                                        .replace("{IMAGE_PLACEHOLDER}",
                                                "data:image/png;base64," + Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));

                                // Recycling frees the bitmap's pixel memory once it has been
                                // encoded into the string.
                                bitmap.recycle();
                            }

                            strLog = number + "</br></br>" + imageTag + "</br></br>";
                            // Add the message to a temp file
                            updateHTMLFile(strLabel, strLog);
                        }
                    }
                }

                else if ("application/smil".equals(contentType)) {
                    // Do nothing
                }
            } while (partCursor.moveToNext());
        }

        // Close
        partCursor.close();
    }

    //get image from storage card
    private Bitmap getMmsImage(String _id) {

        // The first decode consumes the stream, so the part is opened a second time for the real
        // decode.
        InputStream is = null;
        Uri partURI = Uri.parse("content://mms/part/" + _id);
        Bitmap bitmap = null;

        try {
            is = getContentResolver().openInputStream(partURI);

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, o);

            if(is != null){
                try {
                    is.close();
                } catch (IOException e) { }
            }

            is = getContentResolver().openInputStream(partURI);
            BitmapFactory.Options option = new BitmapFactory.Options();
            // A sample size of 8 keeps about one pixel in eight per side, so a 4000 by 3000
            // picture decodes to about 500 by 375.
            option.inSampleSize = 8;
            bitmap = BitmapFactory.decodeStream(is, null, option);

        } catch (IOException e) {
        } finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) { }
            }
        }
        // Null comes back when opening fails with an IOException or when the data cannot be
        // decoded.
        return bitmap;
    }

    //get half size image from storage card
    private Bitmap getMmsImageHalfSize(String _id) {
        // Decodes the full picture and then scales it to half of each side, using integer
        // division: 1001 by 751 becomes 500 by 375.
        InputStream is = null;
        Uri partURI = Uri.parse("content://mms/part/" + _id);
        Bitmap bitmap = null;

        try {
            is = getContentResolver().openInputStream(partURI);

            bitmap = BitmapFactory.decodeStream(is);
            if(bitmap != null){
                return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2, false);
            }
        } catch (IOException e) {
        } finally {
            if(is != null){
                try {
                    is.close();
                } catch (IOException e) { }
            }
        }
        // This is null when decoding failed, since the scaled copy is returned from inside the
        // try.
        return bitmap;
    }

    /**
     * Builds the sender and recipient text for one MMS from its addr rows, for example "MMS From :
     * 123<br/>MMS To : 456, 789"; each address is HTML-encoded.
     */
    private String getMMSNumber(String id) {
        // Holds the text message number to return
        String uriStrPdu = "content://mms";
        String address = "";
        String fromNumbers = "";
        String toNumbers = "";
        String columns[] = { "address", "contact_id", "charset", "type" };

        Uri.Builder builder = Uri.parse(uriStrPdu).buildUpon();
        builder.appendPath(id).appendPath("addr");

        // Getting various addresses
        Cursor cur = getContentResolver().query(builder.build(), columns, "type=137 or type=151", null, null);
        if (cur.moveToFirst()) {
            do {
                address = cur.getString(cur.getColumnIndex("address"));
                String typeOf = cur.getString(cur.getColumnIndex("type"));

                // Rows holding this placeholder address are skipped entirely.
                if (address.equals("insert-address-token")) {
                    // do nothing
                } else {
                    String htmlAddress = TextUtils.htmlEncode(address);
                    // As the labels show, type 137 rows are listed as senders and all other rows
                    // from the query, type 151, as recipients.
                    if (typeOf.equals("137")) {
                        if (fromNumbers.equals("")) {
                            fromNumbers = "MMS From : " + htmlAddress;
                        } else {
                            fromNumbers = fromNumbers + ", " + htmlAddress;
                        }
                    } else {
                        if (toNumbers.equals("")) {
                            toNumbers = "MMS To : " + htmlAddress;
                        } else {
                            toNumbers = toNumbers + ", " + htmlAddress;
                        }
                    }
                }
            } while (cur.moveToNext());
        }
        cur.close();

        // The line break is always present, so with no sender the result starts with <br/> and
        // with no addresses at all it is just <br/>.
        return (fromNumbers + "<br/>" + toNumbers);
    }

    /**
     * Returns the message date in milliseconds and records it as the footer's first or last date;
     * the stored value is in seconds, so a stored 5 becomes 5000.
     */
    private Long getMMSDate(String id) {
        String uriStrPdu = "content://mms";
        String dateReturn = "";
        long longDate = 0L;
        String columns[] = { "date" };

        Uri.Builder builder = Uri.parse(uriStrPdu).buildUpon();
        builder.appendPath(id);

        // Getting the message date (stored in seconds)
        Cursor cur = getContentResolver().query(builder.build(), columns, null, null, null);
        if (cur.moveToFirst()) {
            do {
                // If several rows came back, the last one's date would win.
                longDate = cur.getLong(cur.getColumnIndex("date")) * 1000L;
                dateReturn = DateFormat.format("EEE dd MMM yyyy - h:mm:ss a", new Date(longDate)).toString();
            } while (cur.moveToNext());
        }
        cur.close();

        // Records the message dates for the end of the log; this runs before the caller counts
        // the message, so the first one is read while the count is still 0
        if (intMessageCount == 0) {
            strMsgDateFrom = dateReturn;
        }

        strMsgDateTo = dateReturn;

        // longDate stays 0 when no row is found; callers unbox the Long into a long for the range
        // test.
        return longDate;
    }

    /**
     * Has the public void name(View) form that a layout android:onClick attribute needs, and
     * prints whatever the WebView currently shows.
     */
    public void btnPrintPDF(View view) {
        // Gets a reference to the webview
        myWebView = findViewById(R.id.myWebView);

        // Creates a print job
        createWebPrintJob(myWebView);
    }

    /**
     * The adapter renders the WebView's current content, and strFilename is used both as the
     * document name offered when saving to PDF and as the job name; default attributes leave paper
     * and layout to the print dialog.
     */
    private void createWebPrintJob(WebView webView) {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(strFilename);

        // Create a print job with name and adapter instance
        PrintJob printJob = printManager.print(strFilename, printAdapter,
                new PrintAttributes.Builder().build());

        // Save the job object for later status checking
        mPrintJobs.add(printJob);

        // Show a message to the user
        Toast.makeText(this, "Print directly to a cloud printer or tap the round PDF button to save to your phone for emailing.", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the bytes currently used on this process's Java heap, total minus free, so 64 MB
     * total with 20 MB free gives 44 MB; -1 comes back if reading the runtime throws.
     */
    public static long getUsedMemorySize() {

        long freeSize = 0L;
        long totalSize = 0L;
        long usedSize = -1L;

        try {
            Runtime info = Runtime.getRuntime();
            freeSize = info.freeMemory();
            totalSize = info.totalMemory();

            usedSize = totalSize - freeSize;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return usedSize;
    }

}
