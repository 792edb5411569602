/*
 * Builds a printable HTML log of one SMS/MMS conversation and hands it to the Android print
 * framework. onCreate reads display and limit settings and turns them into a batch size and CSS
 * fragments. It then cleans the contact name passed in the intent, writes the page header to
 * temp.htm in the app's files directory and starts ProcessMessages. On a worker thread,
 * getConversations walks the conversation's message ids and sends each one to getSMSMessage or
 * getMMSMessage, which append one paragraph per entry through updateHTMLFile while raising shared
 * counters and the first and last date strings. Back on the UI thread, onPostExecute appends the
 * footer, shows a summary, loads the file into the WebView and may warn that no outgoing messages
 * were found; btnPrintPDF later prints that WebView under a name built from the contact.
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
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivityPrintBinding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds all state for one print run in instance fields, so counters and dates written on the
 * worker thread are read afterwards by onPostExecute, finishHTMLFile and the print button.
 */
public class PrintActivity extends AppCompatActivity {
    /**
     * Name of the private preferences file that holds the user's settings and the TempPrinting
     * flag; being public and static it can be read without an instance.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    private AppBarConfiguration appBarConfiguration;
    private ActivityPrintBinding binding;
    private WebView myWebView;
    private ProgressDialog pd;
    /**
     * Keeps a reference to each print job started by createWebPrintJob; the shown code only adds
     * to it.
     */
    private AbstractCollection<PrintJob> mPrintJobs = new ArrayList();
    /**
     * Set to 1 by doInBackground when getConversations throws; a value of 1 replaces the summary
     * toast and the no-outgoing warning with an error toast.
     */
    int intErrors = 0;
    /**
     * Formatted date of the first entry read (set when the count is 1) and of the most recent one;
     * both go into the footer.
     */
    String strDateFrom;
    String strDateTo;
    /**
     * Conversation id and display name come from the intent extras in onCreate; threadID is
     * appended to the conversations URI.
     */
    String threadID = "0";
    String personName = "";
    String strFilename = "";
    /**
     * intMessageCount grows once per written entry across SMS rows and MMS parts; intOutCount and
     * intInCount record direction, and an SMS whose type is neither 1 nor 2 adds only to the
     * total.
     */
    int intMessageCount = 0;
    int intOutCount = 0;
    int intInCount = 0;
    /**
     * A value of 1 lifts the twelve-entry trial limit and lets intBatchSize decide the limit
     * instead.
     */
    int intSubscribed = 0;
    /**
     * Holds the stored setting code at first and is replaced in onCreate by a message count, where
     * 0 means no limit.
     */
    int intBatchSize = 0;
    int intRecColour = 0;
    int intSentColour = 0;
    int intFontSize = 0;
    /**
     * Image parts of MMS messages are written only when this is 0.
     */
    int intIncludeMMS = 0;
    /**
     * 0 orders the conversation query by normalized_date, any other value by _id.
     */
    int intSortingMethod = 0;
    /**
     * CSS declarations built from the colour and font codes and pasted straight into style
     * attributes, so each keeps its trailing semicolon.
     */
    String strRecColour = "";
    String strSentColour = "";
    String strFontSize = "";
    /**
     * The activity itself, used wherever a Context is needed, including from the inner task class.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityPrintBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Reset Temp Printing
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // TempPrinting is cleared on each start of this screen and set to 1 again by btnPrintPDF.
        SharedPreferences.Editor edt = settings.edit();
        edt.putInt("TempPrinting", 0);
        // commit writes the change synchronously before the rest of set-up runs.
        edt.commit();

        //Enable slow rendering for larger pages
        WebView.enableSlowWholeDocumentDraw();

        // Check previous results for whether the user has subscribed
        intSubscribed = settings.getInt("Subscribed",0);
        // Each setting is a small code; the defaults are batch code 3 (500 messages), received
        // colour 2 (red), sent colour 0 (black), font code 1 (14px), IncludeMMS 1 (no pictures)
        // and sorting 0 (by date).
        intBatchSize = settings.getInt("BatchSize",3);
        intRecColour = settings.getInt("RecColour",2);
        intSentColour = settings.getInt("SentColour",0);
        intFontSize = settings.getInt("FontSize",1);
        intIncludeMMS = settings.getInt("IncludeMMS",1);
        intSortingMethod = settings.getInt("SortingMethod",0);

        // An unknown setting value ends set-up here
        switch(intBatchSize) {
            // Code 0 maps to 0, which later means the subscribed query has no limit at all; codes
            // 1 to 5 give 100 to 1000 messages, for example the default 3 gives 500.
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

        switch(intFontSize) {
            case 0:
                strFontSize = "font-size:10px;";
                break;
            case 1:
                strFontSize = "font-size:14px;";
                break;
            case 2:
                strFontSize = "font-size:18px;";
                break;
            // Codes outside 0 to 2 stop onCreate here as well, before the intent is read, so no
            // log file is written and no messages are read.
            default:
                strFontSize = "font-size:14px;";
                return;
        }

        // The received colour styles both the contact name in the header and every incoming SMS
        // paragraph.
        switch(intRecColour) {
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

        // The sent colour is used only for outgoing SMS paragraphs; MMS entries use their own
        // fixed centred style.
        switch(intSentColour) {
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

        // Get Inputs
        Bundle extras = getIntent().getExtras();
        // Both extras must be present: a missing bundle or a null personName makes the following
        // lines throw.
        threadID = extras.getString("threadID");
        personName = extras.getString("personName");

        //Clean up name
        personName = personName.replace("\n"," ");
        //Clean up brackets
        personName = personName.replaceAll("\\(.+?\\)","");

        //Clean up name for filename
        strFilename = personName.replace(" ","_");
        // For example a name of Home Phone (Work) loses its bracketed part to become Home Phone
        // with a trailing space, then Home_Phone_ and here home_phone_; the replacements below
        // drop each listed symbol and keep every other character. Because .+? needs at least one
        // character, an empty () stays in personName, but its brackets are removed from the file
        // name here.
        strFilename = strFilename.toLowerCase();
        strFilename = strFilename.replace("(","");
        strFilename = strFilename.replace(")","");
        strFilename = strFilename.replace("+","");
        strFilename = strFilename.replace("&","");
        strFilename = strFilename.replace("/","");
        strFilename = strFilename.replace("£","");
        strFilename = strFilename.replace("$","");
        strFilename = strFilename.replace(".","");
        strFilename = strFilename.replace("@","");
        strFilename = strFilename.replace("*","");

        // With the example above the job name becomes PTM_Log_home_phone_.
        strFilename = "PTM_Log_" + strFilename;

        //Get phone number name and log types as inputs and build the HTML file for printing
        createHTMLFile();

        //Gets the conversations to process
        new ProcessMessages().execute("NONE");
    }

    /**
     * Creates or truncates temp.htm in the app's private files directory and writes the page
     * header: the styled body tag, the title and the upper-cased, HTML-escaped contact name.
     * Opening the stream without append empties any log from an earlier run, which is why this
     * must run before any entry is appended. Any exception is swallowed, so a failed write shows
     * up only as an empty or missing page.
     */
    void createHTMLFile() {
        // Create a HTML file in preparation for printing
        try {
            File file = new File(context.getFilesDir(), "temp.htm");
            file.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fileOutputStream);

            String html = "<html><body style=\"font-family: TimesNewRoman,Times New Roman,Times, serif;" + strFontSize + "\"><p align=\"center\"><b>TEXT MESSAGE LOG</p><p style=\"" + strRecColour + "\" align=\"center\">" + escapeHtml(personName.toUpperCase()) + "</b></p>" +
                    "<p align=\"center\">===================</p>" +
                    "<p align=\"center\">www.smslog-site.example</p>";
            myOutWriter.write(html);

            myOutWriter.close();

            fileOutputStream.close();} catch (Exception e) {}
    }

    /**
     * Appends one entry to temp.htm. Callers pass a strLabel that opens a p element, and the added
     * divider line closes it, so each entry ends in its own divider. The file is reopened in
     * append mode for every entry, getBytes uses the platform default charset, and write errors
     * are silently dropped.
     */
    void updateHTMLFile(String strLabel, String strLog) {
        File pathtohtml = new File(context.getFilesDir(), "temp.htm");

        try {
            String strOutput = strLabel + "</br>" + strLog + "===================</p>";

            //true to set append to file flag
            FileOutputStream fileOutputStream = new FileOutputStream(pathtohtml, true);
            fileOutputStream.write(strOutput.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {}
    }

    /**
     * Appends the footer with the name and the first and last dates read, then, unless reading
     * failed, reports how many entries were found. It runs from onPostExecute on the UI thread,
     * after the worker thread has finished changing the counters.
     */
    void finishHTMLFile() {
        File pathtohtml = new File(context.getFilesDir(), "temp.htm");

        try {
            String strOutput = "<p align=\"center\"><b>END OF TEXT MESSAGE LOG</br>" + escapeHtml(personName.toUpperCase()) + "</b></p><p align=\"center\">" + strDateFrom + "<br/>to<br/>" + strDateTo + "</p><p align=\"center\">===================</p><p align=\"center\">www.smslog-site.example</p>" +
                    "<p align=\"center\">===================</p></body></html>";

            //true to set append to file flag
            FileOutputStream fileOutputStream = new FileOutputStream(pathtohtml, true);
            fileOutputStream.write(strOutput.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {}

        if(intErrors == 0) {
            // For subscribed runs the summary covers none found, no limit, under the limit, and at
            // the limit, which means the query's limit may have cut the conversation short. For
            // example with a batch of 500 a count of 500 gives the Over 500 message, while 499
            // gives the plain count.
            if (intMessageCount == 0) {
                Toast.makeText(this, "No messages were found in this conversation.", Toast.LENGTH_LONG).show();
            } else {
                if (intSubscribed == 1) {
                    if (intBatchSize == 0) {
                        Toast.makeText(this, intMessageCount + " messages were found in this conversation.", Toast.LENGTH_LONG).show();
                    } else {
                        if (intMessageCount < intBatchSize) {
                            Toast.makeText(this, intMessageCount + " messages were found in this conversation.", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "Over " + intBatchSize + " messages were found in this conversation, due to memory constraints only the first " + intBatchSize + " can be printed at one time.  Please use the Date Range Print feature to print the rest of the messages.", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Trial runs are capped at 12: a count of 11 reports the number, 12 or more
                    // shows the trial message. The count can pass 12 because an MMS with several
                    // text or picture parts adds one per part after the single check in
                    // getConversations.
                    if (intMessageCount < 12) {
                        Toast.makeText(this, intMessageCount + " messages were found in this conversation.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Trial Mode is limited to 12 messages, upgrade to print full conversations.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * String.valueOf turns a null into the text null before encoding; htmlEncode replaces &, <, >,
     * and both quote characters with entities.
     */
    private static String escapeHtml(String text) {
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    /**
     * Writes a minimal one-heading page to temp.htm in the shared public Documents directory,
     * replacing any content there; the app-private temp.htm used by the other methods is left as
     * it is, and errors are ignored.
     */
    void deleteHTMLFile() {
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),"temp.htm");
            file.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fileOutputStream);

            String html = "<html><body><p align=\"center\"><b>TEXT MESSAGE LOG</br></b></p></body></html>";
            myOutWriter.write(html);

            myOutWriter.close();

            fileOutputStream.close();
        } catch (Exception e) {}
    }

    /**
     * Reads the id and content type of each message in the conversation, in ascending date or id
     * order, and sends each one to the MMS or SMS reader. Any exception outside the per-message
     * try blocks, such as one from the query itself, travels up to doInBackground, which records
     * it in intErrors.
     */
    void getConversations() {
        Cursor cursor;
        ContentResolver mContentResolver = getContentResolver();
        String columns[] = new String[]{"_id","ct_t"};
        Uri mUri = Uri.parse("content://mms-sms/conversations/" + threadID);

        // The limit is passed by appending an SQL limit clause to the sort order: subscribed with
        // batch 0 has none, subscribed otherwise uses intBatchSize, and trial runs use 12. For
        // example the default batch with date sorting gives normalized_date limit 500.
        if (intSubscribed == 1) {
            if (intBatchSize == 0) {
                if (intSortingMethod == 0) {
                    cursor = mContentResolver.query(mUri, columns, null, null, "normalized_date");
                } else {
                    cursor = mContentResolver.query(mUri, columns, null, null, "_id");
                }
            } else {
                if (intSortingMethod == 0) {
                    cursor = mContentResolver.query(mUri, columns, null, null, "normalized_date limit " + intBatchSize);
                } else {
                    cursor = mContentResolver.query(mUri, columns, null, null, "_id limit " + intBatchSize);
                }
            }
        } else {
            if (intSortingMethod == 0) {
                cursor = mContentResolver.query(mUri, columns, null, null, "normalized_date limit 12");
            } else {
                cursor = mContentResolver.query(mUri, columns, null, null, "_id limit 12");
            }
        }

        // The count check before each call stops reading once the limit is reached, though the
        // cursor still walks the remaining rows.
        if (cursor.moveToFirst()) {
            do {
                // Read the mms/sms type
                String messageType = cursor.getString(cursor.getColumnIndex("ct_t"));
                String messageID = cursor.getString(cursor.getColumnIndex("_id"));
                // Logs each id and type at error level under the MYAPP tag.
                Log.e("MYAPP", messageID + " ct_t: " + messageType);
                // A failing message is skipped
                if ("application/vnd.wap.multipart.related".equalsIgnoreCase(messageType) || "application/vnd.wap.multipart.mixed".equalsIgnoreCase(messageType)) {
                    if (intSubscribed == 1) {
                        try {
                            if (intBatchSize == 0) {
                                //Simple Messages - MMS
                                getMMSMessage(messageID);
                            } else {
                                if (intMessageCount < intBatchSize) {
                                    //Simple Messages - MMS
                                    getMMSMessage(messageID);
                                }
                            }
                        } catch (Exception e) {}
                    } else {
                        if (intMessageCount < 12) {
                            try {
                                //Simple Messages - MMS
                                getMMSMessage(messageID);
                            } catch (Exception e) {}
                        }
                    }
                } else {
                    if (intSubscribed == 1) {
                        try {
                            if (intBatchSize == 0) {
                                //Simple Messages - SMS
                                getSMSMessage(messageID);
                            } else {
                                if (intMessageCount < intBatchSize) {
                                    //Simple Messages - SMS
                                    getSMSMessage(messageID);
                                }
                            }
                        } catch (Exception e) {}
                    } else {
                        if (intMessageCount < 12) {
                            try {
                                //Simple Messages - SMS
                                getSMSMessage(messageID);
                            } catch (Exception e) {}
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Looks up one SMS by id through the simple SMS URI and writes it as an entry. Received
     * messages (type 1) sit on the left in the received colour, sent ones (type 2) on the right in
     * the sent colour. Each row also moves the date range and refreshes the progress dialog.
     */
    void getSMSMessage(String messID) {
        ContentResolver contentResolver = getContentResolver();
        Cursor smsInboxCursor = contentResolver.query(Uri.parse("content://sms/?simple=true"), null, "_id=" + messID, null, "date");

        if (smsInboxCursor.moveToFirst()) {
            do {
                intMessageCount = intMessageCount + 1;
                // runOnUiThread is needed because this runs on the worker thread; the lambda reads
                // intMessageCount when it runs, so it may show a later count than this row's.
                runOnUiThread(() -> pd.setMessage("Read " + intMessageCount + " messages."));

                String strDate = smsInboxCursor.getString(smsInboxCursor.getColumnIndex("date"));
                String strAttName = smsInboxCursor.getString(smsInboxCursor.getColumnIndex("address"));
                String strMessageBody = smsInboxCursor.getString(smsInboxCursor.getColumnIndex("body"));
                String strType = smsInboxCursor.getString(smsInboxCursor.getColumnIndex("type"));
                // Retrieve and format the time/date
                long milliSeconds = smsInboxCursor.getLong(smsInboxCursor.getColumnIndex("date"));
                // Same pattern as getMMSDate, so SMS and MMS entries show dates alike.
                SimpleDateFormat formatter = new SimpleDateFormat("EEE dd MMM yyyy - h:mm:ss a");
                Calendar calendar = Calendar.getInstance();
                // The SMS date column is already in milliseconds, so it goes straight into the
                // Calendar.
                calendar.setTimeInMillis(milliSeconds);
                // intMessageCount counts across the whole run, so strDateFrom is set once for the
                // first entry, while strDateTo is overwritten by every entry.
                if (intMessageCount == 1) {
                    strDateFrom = formatter.format(calendar.getTime());
                }
                strDateTo = formatter.format(calendar.getTime());

                // type 1 is received, type 2 is sent
                if (strType.equals("1")) {
                    // The label opens the paragraph that updateHTMLFile closes and shows the
                    // running entry number and the formatted date, for example #3 - followed by
                    // the date text.
                    strDate = "<p  style=\"" + strRecColour + "\" align=\"left\"><b>#" + intMessageCount + " - " + strDateTo + "</b>";
                    intInCount++;
                    strType = "<i>SMS From : ";
                } else {
                    // Any other type keeps strDate as the raw millisecond text and strType as the
                    // type number, so the entry has no paragraph tag or colour and neither
                    // direction counter changes.
                    if (strType.equals("2")) {
                        strDate = "<p style=\"" + strSentColour + "\" align=\"right\"><b>#" + intMessageCount + " - " + strDateTo + "</b>";
                        intOutCount++;
                        strType = "<i>SMS To : ";
                    }
                }
                // Address and body are escaped so characters such as < in a message are shown as
                // text rather than read as markup.
                updateHTMLFile(strDate, strType + " " + escapeHtml(strAttName) + "</i></br></br>" + escapeHtml(strMessageBody) + "</br></br>");
            } while (smsInboxCursor.moveToNext());
        }
        smsInboxCursor.close();
    }

    void getMMSMessage(String messID) {
        ContentResolver cr = getContentResolver();
        String selection = "mid=" + messID;
        Cursor c = cr.query(Uri.parse("content://mms/part"), null, selection, null, null);
        if (c.moveToFirst()) {
            do {
                String partId = c.getString(c.getColumnIndex("_id"));
                String type = c.getString(c.getColumnIndex("ct"));
                if ("text/plain".equals(type)) {
                    String data = c.getString(c.getColumnIndex("_data"));
                    // A part with a _data file has its text read from the part; otherwise the text
                    // is stored inline in the "text" column, which is read in the else branch.
                    if (data != null) {
                        intMessageCount = intMessageCount + 1;
                        runOnUiThread(() -> pd.setMessage("Read " + intMessageCount + " messages."));
                        // implementation of this method below
                        String strMMSDetails = getMMSNumber(messID);
                        String strDate = getMMSDate(messID);
                        // getMMSNumber returns the From and To lists joined by a line break, so
                        // MMS To is present whenever any To address was stored, and the entry is
                        // then counted as outgoing.
                        if (strMMSDetails.contains("MMS To")) {
                            strDate = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + strDate + "</b>";
                            intOutCount++;
                        } else {
                            strDate = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + strDate + "</b>";
                            intInCount++;
                        }
                        // Text kept in a file is streamed from the part URI by getMmsText and
                        // escaped like the inline text.
                        updateHTMLFile(strDate, strMMSDetails + "</br></br>" + escapeHtml(getMmsText(getContentResolver(), partId)) + "</br></br>");
                    } else {
                        intMessageCount = intMessageCount + 1;
                        runOnUiThread(() -> pd.setMessage("Read " + intMessageCount + " messages."));
                        // implementation of this method below
                        String strMMSDetails = getMMSNumber(messID);
                        String strDate = getMMSDate(messID);
                        if (strMMSDetails.contains("MMS To")) {
                            strDate = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + strDate + "</b>";
                            intOutCount++;
                        } else {
                            strDate = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + strDate + "</b>";
                            intInCount++;
                        }
                        updateHTMLFile(strDate, strMMSDetails + "</br></br>" + escapeHtml(c.getString(c.getColumnIndex("text"))) + "</br></br>");
                    }
                } else if ("image/jpeg".equals(type) || "image/bmp".equals(type) ||
                        "image/gif".equals(type) || "image/jpg".equals(type) ||
                        "image/png".equals(type)) {
                    // With the default IncludeMMS of 1, image parts are passed over without being
                    // counted.
                    if (intIncludeMMS == 0) {
                        intMessageCount = intMessageCount + 1;
                        runOnUiThread(() -> pd.setMessage("Read " + intMessageCount + " messages."));

                        //Get the MMS details and date
                        String strMMSDetails = getMMSNumber(messID);
                        String strDate = getMMSDate(messID);
                        if (strMMSDetails.contains("MMS To")) {
                            strDate = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + strDate + "</b>";
                            intOutCount++;
                        } else {
                            strDate = "<p  style=\"black\" align=\"center\"><b>#" + intMessageCount + " - " + strDate + "</b>";
                            intInCount++;
                        }

                        //Get bitmap from the MMS part
                        Bitmap mBitmap = getMmsImage(partId);

                        // Embed the image as a base64 PNG
                        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                        // The PNG quality value of 100 has no effect because PNG is lossless. The
                        // whole image ends up inline in the log file as base64, which is about
                        // four bytes of text for every three bytes of PNG. For example, a 30,000
                        // byte PNG becomes roughly 40,000 characters.
                        // A picture that cannot be opened or decoded leaves the entry without it.
                        String imageTag = "";
                        if (mBitmap != null) {
                            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                            imageTag = "<img src='{IMAGE_PLACEHOLDER}' />";
                            imageTag = imageTag.replace("{IMAGE_PLACEHOLDER}", "data:image/png;base64," + Base64.encodeToString(outStream.toByteArray(), Base64.DEFAULT));
                            // recycle frees the pixel memory straight away, since only the encoded
                            // bytes are needed from here on.
                            mBitmap.recycle();
                        }

                        updateHTMLFile(strDate, strMMSDetails + "</br></br>" + imageTag + "</br></br>");
                    }
                } else if ("application/smil".equals(type)) {
                    // SMIL layout parts are skipped
                }
            } while (c.moveToNext());
        }
        c.close();
    }


    /** The text of an MMS part kept in a file; PrintAdvActivity reads such parts here too. */
    static String getMmsText(ContentResolver cr, String _id) {
        // Copies the whole part stream into memory in 4 KB chunks and decodes it with the platform
        // default charset; an IOException ends the copy and returns whatever was read, possibly an
        // empty string.
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream is = cr.openInputStream(Uri.parse("content://mms/part/" + _id))) {
            byte[] buffer = new byte[4096];
            for (int n = is.read(buffer); n != -1; n = is.read(buffer)) {
                text.write(buffer, 0, n);
            }
        } catch (IOException e) { /* Ignore */ }
        return text.toString();
    }

    /**
     * Decodes an MMS image part in two passes, each on its own stream because decoding consumes
     * it. The first pass only measures bounds into op1 without allocating pixels; the second
     * decodes the pixels at the reduced sample size. Returns null when opening fails with an
     * IOException or the data cannot be decoded.
     */
    private Bitmap getMmsImage(String _id) {
        Uri partURI = Uri.parse("content://mms/part/" + _id);
        InputStream is1 = null;
        InputStream is2 = null;
        Bitmap bitmap = null;
        try {
            is1 = getContentResolver().openInputStream(partURI);
            BitmapFactory.Options op1 = new BitmapFactory.Options();
            op1.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is1, null, op1);
            if (is1 != null) {
                try {
                    is1.close();
                } catch (IOException e) { /* Ignore */ }
            }

            is2 = getContentResolver().openInputStream(partURI);
            BitmapFactory.Options op2 = new BitmapFactory.Options();
            // Each side of the image is decoded at one eighth of its size, so a 1600x1200 photo
            // becomes about 200x150. This keeps memory low when many pictures go into one page.
            op2.inSampleSize = 8;
            bitmap = BitmapFactory.decodeStream(is2, null, op2);
        } catch (IOException e) { /* Ignore */ }
        finally
        {
            // The finally block closes both streams whatever happened; is1 may already be closed,
            // and closing a closed stream has no effect.
            if (is1 != null) {
                try {
                    is1.close();
                } catch (IOException e) { /* Ignore */ }
            }
            if (is2 != null) {
                try {
                    is2.close();
                } catch (IOException e) { /* Ignore */ }
            }
        }
        return bitmap;
    }

    /**
     * Reads the address rows of one MMS, keeping type 137 as senders and 151 as recipients, and
     * builds two comma-separated lists; rows whose address is insert-address-token are skipped.
     * For example sender X and recipients A and B give MMS From : X<br/>MMS To : A, B, and with no
     * sender the result starts with <br/>.
     */
    private String getMMSNumber(String mmsId) {
        Uri.Builder builder = Uri.parse("content://mms").buildUpon();
        builder.appendPath(mmsId).appendPath("addr");
        Uri uriAddress = builder.build();
        String[] columns = { "address", "contact_id", "charset", "type" };
        String strFrom = "";
        String strTo = "";

        Cursor cur = getContentResolver().query(uriAddress, columns, "type=137 or type=151", null, null);
        if (cur.moveToFirst()) {
            do {
                String from = cur.getString(cur.getColumnIndex("address"));
                String detType = cur.getString(cur.getColumnIndex("type"));
                if (!from.equals("insert-address-token")) {
                    if (detType.equals("137")) {
                        if (strFrom.equals("")) {
                            strFrom = "MMS From : " + escapeHtml(from);
                        } else {
                            strFrom = strFrom + ", " + escapeHtml(from);
                        }
                    } else {
                        if (strTo.equals("")) {
                            strTo = "MMS To : " + escapeHtml(from);
                        } else {
                            strTo = strTo + ", " + escapeHtml(from);
                        }
                    }
                }
            } while (cur.moveToNext());
        }
        cur.close();
        return strFrom + "<br/>" + strTo;
    }

    /**
     * Returns the formatted date of one MMS and updates the run's date range like getSMSMessage.
     * The caller has already counted the entry, so a count of 1 marks the run's first entry. If no
     * row is found the empty string is returned and still stored as strDateTo.
     */
    private String getMMSDate(String id) {
        String strTemp = "";
        String columns[] = new String[] { "date" };
        Uri.Builder builder = Uri.parse("content://mms").buildUpon();
        builder.appendPath(id);
        Uri uriAddress = builder.build();
        Cursor cur = getContentResolver().query(uriAddress, columns, null, null, null);
        if (cur.moveToFirst()) {
            do {
                // The MMS date column is in seconds, unlike SMS, so it is scaled to milliseconds:
                // 1,000 seconds becomes 1,000,000 ms.
                long timestamp = cur.getLong(cur.getColumnIndex("date")) * 1000;
                String strTime = "EEE dd MMM yyyy - h:mm:ss a";
                strTemp = DateFormat.format(strTime, new Date(timestamp)).toString();

            } while (cur.moveToNext());
        }
        cur.close();
        if (intMessageCount == 1) {
            strDateFrom = strTemp;
        }
        strDateTo = strTemp;
        return strTemp;
    }

    /**
     * Runs getConversations off the UI thread between a blocking progress dialog and the final
     * page load.
     */
    private class ProcessMessages extends AsyncTask<String,Void,String>
    {

        // can use UI thread here
        protected void onPreExecute()
        {
            // The dialog is created here, on the UI thread and before doInBackground starts, so pd
            // is set before the readers post their progress updates to it.
            pd = new ProgressDialog(PrintActivity.this);
            pd.setTitle("Reading Messages");
            pd.setMessage("Reading messages.");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected String doInBackground(final String... args)
        {

            // Any exception from reading sets intErrors to 1; entries written before it stay in
            // the file and are still shown.
            try {
                getConversations();
            } catch (Exception e) {
                intErrors = 1;
            }

            // The error toast is posted to the UI thread, since a Toast has to be shown from there
            // rather than from this worker thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (intErrors == 1) {
                        Toast.makeText(getApplicationContext(), "There was a problem reading conversations from your phone.  Please try turning on the Alternative Sorting Method in settings.", Toast.LENGTH_LONG).show();
                    }
                }
            });

            return null;
        }

        // can use UI thread here - after the doInBackground method finishes (DO NOT CALL .get() prior to completion)
        protected void onPostExecute(final String result)
        {
            // finishHTMLFile must come first so the WebView loads the complete page, footer
            // included.
            finishHTMLFile();
            WebView webView = findViewById(R.id.myWebView);
            // File access has to be allowed for the WebView to load a file URL from the app's
            // files directory.
            webView.getSettings().setAllowFileAccess(true);
            webView.loadUrl("file:///" + new File(context.getFilesDir(), "temp.htm").getAbsolutePath());
            if (pd!=null) {pd.dismiss();}

            //Trigger the garbage collector to free up memory after processing the message
            System.gc();

            //Developer Warning
            if(intOutCount == 0 && intMessageCount > 0 && intErrors == 0){
                // Shown only when entries were read without error but none counted as outgoing;
                // its single OK button just closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(PrintActivity.this);
                String strWarning = "There are no outgoing SMS messages in this conversation.\n\nThis may be because your are using Advanced/Enhanced Messages which use the newer RCS format rather than SMS format.\n\nThis app cannot read RCS messages at the moment but we will add them as soon as they become available for developers.";
                builder.setTitle("No Outgoing SMS Messages");
                builder.setMessage(strWarning)
                        .setCancelable(false)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Sets TempPrinting to 1 in the shared preferences, the flag onCreate clears, then prints
     * whatever the WebView currently holds.
     */
    public void btnPrintPDF(View view)
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor edt = settings.edit();
        edt.putInt("TempPrinting", 1);
        edt.commit();

        myWebView = findViewById(R.id.myWebView);
        createWebPrintJob(myWebView);
    }

    /**
     * Hands the WebView's content to the system print service; strFilename names both the
     * adapter's document and the print job. Default PrintAttributes leave paper size and other
     * choices to the system print dialog.
     */
    private void createWebPrintJob(WebView webView) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(strFilename);

        // Create a print job with name and adapter instance
        PrintJob printJob = printManager.print(strFilename, printAdapter,
                new PrintAttributes.Builder().build());

        // Save the job object for later status checking
        mPrintJobs.add(printJob);
        Toast.makeText(this, "Print directly to a cloud printer or tap the round PDF button to save to your phone for emailing.", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns the bytes of Java heap currently in use, total minus free; for example 64 MB total
     * with 20 MB free gives 44 MB. If the Runtime calls throw, -1 is returned.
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
