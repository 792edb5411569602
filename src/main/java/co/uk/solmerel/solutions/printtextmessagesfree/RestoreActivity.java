/*
 * Restores SMS and MMS records from an XML backup file into the device's message provider. The
 * user first makes this app the default SMS app through btnSetDefault, whose result
 * onActivityResult handles, and then picks a file. The picked Uri goes into fileUri, and
 * ProcessMessages runs restoreMessages on a background thread while a progress dialog shows a
 * running count. restoreMessages walks every sms element, then every mms element, and skips any
 * whose date and address already match a stored row; for each inserted MMS it also inserts its
 * parts and addresses under the new row id. The counters intMessageCount, intRestoredCount and
 * intFileError are reset by the pick button, written during the restore and read in onPostExecute,
 * which reports the outcome and offers btnResetDefault to hand the SMS role back.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import android.app.ProgressDialog;
import android.app.role.RoleManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivityRestoreBinding;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The restore goes step by step by toggling the layout containers linSetDefault, linSelectFile and
 * linReSetDefault, then runs the restore in the inner AsyncTask, which shares this activity's
 * fields.
 */
public class RestoreActivity extends AppCompatActivity {

    private AppBarConfiguration appBarConfiguration;
    private ActivityRestoreBinding binding;
    /**
     * Preferences file that holds the "TempPrinting" flag: onCreate sets it to 1 and
     * btnResetDefault sets it back to 0.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    private Button btnSelectBackup;

    /**
     * Created on the UI thread in onPreExecute, updated from the background thread through
     * runOnUiThread, and dismissed in onPostExecute or when the file can't be read.
     */
    private ProgressDialog pd;
    private TextView tvItemPath;
    /**
     * Set from the picker result in onActivityResult and opened by restoreMessages; it must be set
     * before ProcessMessages runs.
     */
    private Uri fileUri;
    private String filePath;
    /**
     * Request code for the file picker; onActivityResult switches on these codes to tell the
     * results apart.
     */
    public static final int PICKFILE_RESULT_CODE = 1;

    /**
     * intMessageCount counts every sms and mms element processed, duplicates and failures
     * included; intRestoredCount counts only rows actually inserted; intFileError becomes 1 when
     * the file can't be opened or parsed as a whole.
     */
    int intMessageCount = 0;
    int intRestoredCount = 0;
    int intFileError = 0;

    /**
     * Result of the ROLE_SMS request started by btnSetDefault.
     */
    public static final int DEF_SMS_REQ = 2;
    /**
     * When a result comes back under this code, onActivityResult sends the user to MainActivity if
     * this app is no longer the default SMS app.
     */
    public static final int RES_DEF_SMS_REQ = 3;


    /**
     * Inflates the view binding, marks the "TempPrinting" flag and wires the file picker button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRestoreBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // commit() writes the flag synchronously before the screen continues.
        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("TempPrinting", 1);
        editor.commit();

        btnSelectBackup = findViewById(R.id.btnSelectBackup);
        btnSelectBackup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Counters are cleared before each pick, so a second restore in the same session
                // reports only its own numbers.
                intMessageCount = 0;
                intRestoredCount = 0;
                intFileError = 0;
                Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                // Any MIME type is accepted; the file is only judged when restoreMessages tries to
                // parse it as XML, and a failure then shows the "Invalid file" toast.
                chooseFile.setType("*/*");
                Intent intent = Intent.createChooser(chooseFile, "Choose a file");
                startActivityForResult(intent, PICKFILE_RESULT_CODE);

            }
        });

    }

    /**
     * Dispatches results by request code: a picked file starts the restore; a role result shows
     * the file panel once this app is the default SMS app.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PICKFILE_RESULT_CODE:
                if(resultCode==RESULT_OK){
                    // The content Uri of the chosen document; it is read later through the
                    // ContentResolver, not as a file system path.
                    fileUri = data.getData();
                    filePath = fileUri.getPath();
                    // The "NONE" argument is never read by doInBackground; the task works only
                    // from the activity's fields.
                    new ProcessMessages().execute("NONE");
                    break;
                }
                // a cancelled pick goes on to the default SMS check below
            case DEF_SMS_REQ:
                // If the user declined the role, the default package is still another app and the
                // set-default panel stays on screen.
                if(Telephony.Sms.getDefaultSmsPackage(getApplicationContext()).equals(getApplicationContext().getPackageName())) {
                    LinearLayout linSetDefault = findViewById(R.id.linSetDefault);
                    LinearLayout linSelectFile = findViewById(R.id.linSelectFile);
                    linSetDefault.setVisibility(View.GONE);
                    linSelectFile.setVisibility(View.VISIBLE);
                }
                break;

            // When this app is no longer the default SMS app, control passes to MainActivity;
            // while it still is, the screen stays as it is.
            case RES_DEF_SMS_REQ:
                if(Telephony.Sms.getDefaultSmsPackage(getApplicationContext()).equals(getApplicationContext().getPackageName())) {
                    // still the default SMS app, stay here

                }else{
                    // default SMS app was changed back
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                break;

        }

    }

    /**
     * Takes a View so it can serve as a click handler. If this app is already the default SMS app
     * it moves straight to file selection; otherwise it asks the system for ROLE_SMS and lets
     * onActivityResult react under DEF_SMS_REQ.
     */
    public void btnSetDefault(View v) {

        String defaultPackage = Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
        // An empty or null default package becomes "Nothing", so the equals check below has a
        // non-null string and goes to the role request.
        if (TextUtils.isEmpty(defaultPackage)) {
            defaultPackage = "Nothing";
        }
        if (defaultPackage.equals(getApplicationContext().getPackageName())) {
            LinearLayout linSetDefault = findViewById(R.id.linSetDefault);
            LinearLayout linSelectFile = findViewById(R.id.linSelectFile);
            linSetDefault.setVisibility(View.GONE);
            linSelectFile.setVisibility(View.VISIBLE);


        } else {
            Log.v("COTE", "REQUEST PERM = "+defaultPackage);

            // RoleManager is the platform API for default-app roles from Android 10 (API 29) on.
            RoleManager roleManager = getApplicationContext().getSystemService(RoleManager.class);
            // check whether the SMS role is available
            if (roleManager.isRoleAvailable(RoleManager.ROLE_SMS)) {

                // check whether your app is already holding the default SMS app role.
                if (!roleManager.isRoleHeld(RoleManager.ROLE_SMS)) {
                    startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_SMS), DEF_SMS_REQ);

                }
            }

        }

    }

    /**
     * Clears the "TempPrinting" flag, then opens the system's default apps settings so the user
     * can pick their original SMS app.
     */
    public void btnResetDefault (View v) {

        SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("TempPrinting", 0);
        editor.commit();

        Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        // NEW_TASK lets the settings screen open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Runs on the AsyncTask's background thread. A failure to open or parse the whole file sets
     * intFileError; a failure on a single message is logged and that message is skipped, so the
     * loop goes on with the next one.
     */
    void restoreMessages() {



        try {
            InputStream is = getApplicationContext().getContentResolver().openInputStream(fileUri);

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // Entity references stay as reference nodes and are not replaced with their
            // definitions.
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            // The whole document is parsed into memory before the stream is closed, so very large
            // backups are held in full while the loops run.
            Document doc = dBuilder.parse(new InputSource(is));
            is.close();
            doc.getDocumentElement().normalize();

            // getElementsByTagName returns every sms element at any depth, in document order.
            NodeList nodeList = doc.getElementsByTagName("sms");
            for (int i = 0; i < nodeList.getLength(); i++) {
                try {

                    final Element element = (Element) nodeList.item(i);
                    // Counted before the duplicate check, so the dialog's "Restored N" counts
                    // messages processed, not messages inserted. The lambda reads the field when
                    // it runs, so it may show a later value.
                    intMessageCount++;
                    runOnUiThread(() -> pd.setMessage("Restored " + intMessageCount + " messages."));


                    // getAttribute returns an empty string for a missing attribute, and that empty
                    // string is stored in the row as-is.
                    String strProtocol = element.getAttribute("protocol");
                    String strAddress = element.getAttribute("address");
                    String rawBody = element.getAttribute("body");
                    String strDate = element.getAttribute("date");
                    String strType = element.getAttribute("type");
                    String strSubject = element.getAttribute("subject");
                    String strService_center = element.getAttribute("service_center");
                    String strRead = element.getAttribute("read");
                    String strStatus = element.getAttribute("status");
                    String strLocked = element.getAttribute("locked");
                    String strDate_sent = element.getAttribute("date_sent");
                    String strSub_id = element.getAttribute("sub_id");

                    String strThreadId = "";
                    boolean boolMatch = false;

                    Uri allMessages = Uri.parse("content://sms/?simple=true");
                    // Finds duplicates in two stages: rows with the same date string, then an
                    // exact address match. Example: backup date 1000 with address A is skipped if
                    // a row with date 1000 and address A exists; a row with date 1000 and address
                    // B does not match, so the message is inserted.
                    Cursor sentCursor = getContentResolver().query(allMessages, new String[]{"_id", "address", "thread_id"}, "date=?", new String[]{strDate}, null);

                    if (sentCursor.moveToFirst()) {
                        do {
                            String strAddr = sentCursor.getString(sentCursor.getColumnIndexOrThrow("address"));
                            if (strAddress.equals(strAddr)) {
                                boolMatch = true;
                                strThreadId = sentCursor.getString(sentCursor.getColumnIndexOrThrow("thread_id"));
                                break;
                            }

                        } while (sentCursor.moveToNext());
                    }

                    // The cursor is closed before any insert, whether or not a match was found.
                    sentCursor.close();

                    if (!boolMatch) {

                        Log.v("COT NO MATCH"+intMessageCount, strAddress);

                        try {
                            ContentValues smsRec = new ContentValues();

                            if (strThreadId != "") {
                                smsRec.put("thread_id", strThreadId);
                            }

                            final String smsBody = rawBody.replace("&amp;", "&").replace("&lt; <", "<").replace("&gt; >", ">").replace("&apos;", "\"").replace("&#10;", " \n").replace("&#10;", "\n");

                            // Construct values for the new row.
                            smsRec.put("protocol", strProtocol);
                            smsRec.put("address", strAddress);
                            smsRec.put("body", smsBody);
                            smsRec.put("date", strDate);
                            smsRec.put("type", strType);
                            smsRec.put("subject", strSubject);
                            smsRec.put("service_center", strService_center);
                            smsRec.put("read", strRead);
                            smsRec.put("status", strStatus);
                            smsRec.put("locked", strLocked);
                            smsRec.put("date_sent", strDate_sent);
                            smsRec.put("sub_id", strSub_id);

                            // insert returns null when the provider rejects the row; only a
                            // non-null Uri counts as restored.
                            if (getContentResolver().insert(allMessages, smsRec) != null) {
                                intRestoredCount++;
                            }
                        } catch (Exception e) {
                            // a failed insert is skipped without logging, and not counted
                        }

                    }

                }catch (Exception e) {
                    // An unreadable sms element, such as one whose query cursor throws, is logged
                    // and the loop moves on.
                    Log.v("COT", "SMS Error = " + e);
                }
            }

            // MMS elements are processed only after every sms element has been handled.
            nodeList = doc.getElementsByTagName("mms");
            for (int i = 0; i < nodeList.getLength(); i++) {
                try {
                    Log.v("COT MMS", "GOT MMS");
                    intMessageCount++;
                    runOnUiThread(() -> pd.setMessage("Restored " + intMessageCount + " messages."));
                    final Element element = (Element) nodeList.item(i);
                    String strThreadId = "";
                    boolean boolMatch = false;

                    String strDate = element.getAttribute("date");
                    String strSpam_report = element.getAttribute("spam_report");
                    String strCt_t = element.getAttribute("ct_t");
                    String strMsg_box = element.getAttribute("msg_box");
                    String strAddress = element.getAttribute("address");
                    String strSub_cs = element.getAttribute("sub_cs");
                    String strRetr_st = element.getAttribute("retr_st");
                    String strD_tm = element.getAttribute("d_tm");
                    String strExp = element.getAttribute("exp");
                    String strLocked = element.getAttribute("locked");
                    String strMsg_id = element.getAttribute("msg_id");
                    String strApp_id = element.getAttribute("app_id");
                    String strFrom_address = element.getAttribute("from_address");
                    String strM_id = element.getAttribute("m_id");
                    String strRetr_txt = element.getAttribute("retr_txt");
                    String strDate_sent = element.getAttribute("date_sent");
                    String strRead = element.getAttribute("read");
                    String strRpt_a = element.getAttribute("rpt_a");
                    String strCt_cls = element.getAttribute("ct_cls");
                    String strPri = element.getAttribute("pri");
                    String strSub_id = element.getAttribute("sub_id");
                    String strResp_txt = element.getAttribute("resp_txt");
                    String strCt_l = element.getAttribute("ct_l");
                    String strD_rpt = element.getAttribute("d_rpt");
                    String strReserved = element.getAttribute("reserved");
                    String strUsing_mode = element.getAttribute("using_mode");
                    String strRr_st = element.getAttribute("rr_st");
                    String strM_type = element.getAttribute("m_type");
                    String strFavorite = element.getAttribute("favorite");
                    String strRr = element.getAttribute("rr");
                    String strSub = element.getAttribute("sub");
                    String strHidden = element.getAttribute("hidden");
                    String strDeletable = element.getAttribute("deletable");
                    String strRead_status = element.getAttribute("read_status");
                    String strD_rpt_st = element.getAttribute("d_rpt_st");
                    String strCallback_set = element.getAttribute("callback_set");
                    String strSeen = element.getAttribute("seen");
                    String strDevice_name = element.getAttribute("device_name");
                    String strResp_st = element.getAttribute("resp_st");
                    String strText_only = element.getAttribute("text_only");
                    String strSim_slot = element.getAttribute("sim_slot");
                    String strSt = element.getAttribute("st");
                    String strRetr_txt_cs = element.getAttribute("retr_txt_cs");
                    String strCreator = element.getAttribute("creator");
                    String strM_size = element.getAttribute("m_size");
                    String strSim_imsi = element.getAttribute("sim_imsi");
                    String strSafe_message = element.getAttribute("safe_message");
                    String strTr_id = element.getAttribute("tr_id");
                    String strM_cls = element.getAttribute("m_cls");
                    String strV = element.getAttribute("v");
                    String strSecret_mode = element.getAttribute("secret_mode");

                    // Same date-then-address duplicate check as for SMS, against the MMS table.
                    Cursor mmsCursor = getContentResolver().query(Uri.parse("content://mms/"), new String[]{"_id", "address", "thread_id"}, "date=?", new String[]{strDate}, null);
                    if (mmsCursor.moveToFirst()) {
                        do {
                            String strAddr = mmsCursor.getString(mmsCursor.getColumnIndexOrThrow("address"));
                            if (strAddress.equals(strAddr)) {
                                boolMatch = true;
                                strThreadId = mmsCursor.getString(mmsCursor.getColumnIndexOrThrow("thread_id"));
                                break;
                            }

                        } while (mmsCursor.moveToNext());
                    }

                    mmsCursor.close();

                    if (!boolMatch) {

                        Log.v("COT NO MATCH"+intMessageCount, strAddress);
                        // Thread id for the recipient comes from the provider; if none can be got
                        // this throws IllegalArgumentException, the catch below handles it and
                        // this MMS is skipped uncounted.
                        long lngThreadId = getOrCreateThreadIdInternal(getApplicationContext(), strAddress);

                        Log.v("COT"+intMessageCount, " thread_id "+strThreadId);
                        Log.v("COT"+intMessageCount, " new_thread_id "+lngThreadId);

                        ContentValues mmsRec = new ContentValues();

                        // The thread id from the lookup is used, not one from the backup.
                        mmsRec.put("thread_id", lngThreadId);
                        mmsRec.put("date", strDate);
                        mmsRec.put("spam_report", strSpam_report);
                        mmsRec.put("ct_t", strCt_t);
                        mmsRec.put("msg_box", strMsg_box);
                        mmsRec.put("address", strAddress);
                        mmsRec.put("sub_cs", strSub_cs);
                        mmsRec.put("retr_st", strRetr_st);
                        mmsRec.put("d_tm", strD_tm);
                        mmsRec.put("exp", strExp);
                        mmsRec.put("locked", strLocked);
                        mmsRec.put("msg_id", strMsg_id);
                        mmsRec.put("app_id", strApp_id);
                        mmsRec.put("from_address", strFrom_address);
                        mmsRec.put("m_id", strM_id);
                        mmsRec.put("retr_txt", strRetr_txt);
                        mmsRec.put("date_sent", strDate_sent);
                        mmsRec.put("read", strRead);
                        mmsRec.put("rpt_a", strRpt_a);
                        mmsRec.put("ct_cls", strCt_cls);
                        mmsRec.put("pri", strPri);
                        mmsRec.put("sub_id", strSub_id);
                        mmsRec.put("resp_txt", strResp_txt);
                        mmsRec.put("ct_l", strCt_l);
                        mmsRec.put("d_rpt", strD_rpt);
                        mmsRec.put("reserved", strReserved);
                        mmsRec.put("using_mode", strUsing_mode);
                        mmsRec.put("rr_st", strRr_st);
                        mmsRec.put("m_type", strM_type);
                        mmsRec.put("favorite", strFavorite);
                        mmsRec.put("rr", strRr);
                        mmsRec.put("sub", strSub);
                        mmsRec.put("hidden", strHidden);
                        mmsRec.put("deletable", strDeletable);
                        mmsRec.put("read_status", strRead_status);
                        mmsRec.put("d_rpt_st", strD_rpt_st);
                        mmsRec.put("callback_set", strCallback_set);
                        mmsRec.put("seen", strSeen);
                        mmsRec.put("device_name", strDevice_name);
                        mmsRec.put("resp_st", strResp_st);
                        mmsRec.put("text_only", strText_only);
                        mmsRec.put("sim_slot", strSim_slot);
                        mmsRec.put("st", strSt);
                        mmsRec.put("retr_txt_cs", strRetr_txt_cs);
                        mmsRec.put("creator", strCreator);
                        mmsRec.put("m_size", strM_size);
                        mmsRec.put("sim_imsi", strSim_imsi);
                        mmsRec.put("safe_message", strSafe_message);
                        mmsRec.put("tr_id", strTr_id);
                        mmsRec.put("m_cls", strM_cls);
                        mmsRec.put("v", strV);
                        mmsRec.put("secret_mode", strSecret_mode);

                        Uri newMMSUri = Uri.parse("content://mms");
                        // The last segment of the returned Uri is the new row id, which keys the
                        // parts and addresses below. If insert returns null, calling
                        // getLastPathSegment throws, and the catch skips the message before it is
                        // counted.
                        String strMmsId = getContentResolver().insert(newMMSUri, mmsRec).getLastPathSegment();
                        // Counted once the message row exists, before any part or address is
                        // written.
                        intRestoredCount++;

                        // Searched under this mms element only, so parts of other messages are not
                        // picked up.
                        NodeList partList = element.getElementsByTagName("part");
                        for (int p = 0; p < partList.getLength(); p++) {

                            Log.v("COT", "PARTS");

                            Element elementPart = (Element) partList.item(p);
                            String strSeq = elementPart.getAttribute("seq");
                            String strCt = elementPart.getAttribute("ct");
                            String strName = elementPart.getAttribute("name");
                            String strChset = elementPart.getAttribute("chset");
                            String strCd = elementPart.getAttribute("cd");
                            String strFn = elementPart.getAttribute("fn");
                            String strCid = elementPart.getAttribute("cid");
                            String strCl = elementPart.getAttribute("cl");
                            String strCtt_s = elementPart.getAttribute("ctt_s");
                            String strCtt_t = elementPart.getAttribute("ctt_t");
                            String rawText = elementPart.getAttribute("text");
                            String strSef_type = elementPart.getAttribute("sef_type");
                            // The data attribute is stored as the same string that was in the
                            // file.
                            String strData = elementPart.getAttribute("data");

                            final String strBody = rawText.replace("&amp;", "&").replace("&lt; <", "<").replace("&gt; >", ">").replace("&apos;", "\"").replace("&#10;", " \n").replace("&#10;", "\n");

                            strCid = strCid.replace("&amp;", "&").replace("&lt; <", "<").replace("&gt; >", ">").replace("&apos;", "\"").replace("&#10;", " \n").replace("&#10;", "\n");
                            ContentValues values = new ContentValues();

                            // Construct values for the new row.
                            values.put("mid", strMmsId);
                            values.put("ct", strCt);
                            values.put("cid", strCid);
                            values.put("seq", strSeq);
                            values.put("name", strName);
                            values.put("chset", strChset);
                            values.put("cd", strCd);
                            values.put("fn", strFn);
                            values.put("cl", strCl);
                            values.put("ctt_s", strCtt_s);
                            values.put("ctt_t", strCtt_t);
                            values.put("text", strBody);
                            values.put("sef_type", strSef_type);
                            values.put("data", strData);

                            // Each part is inserted under the new message id. The result is not
                            // checked; if an insert throws, the remaining parts and addresses are
                            // skipped, but the message stays counted.
                            Uri partUri = Uri.parse("content://mms/" + strMmsId + "/part");
                            getContentResolver().insert(partUri, values);

                        }

                        // Sender and recipient rows for the message, each written to the message's
                        // addr sub-table.
                        NodeList addrList = element.getElementsByTagName("addr");
                        Log.v("COT", "ADDRS");


                        for (int a = 0; a < addrList.getLength(); a++) {


                            Element elementAddr = (Element) addrList.item(a);
                            String address = elementAddr.getAttribute("address");
                            String type = elementAddr.getAttribute("type");
                            String charset = elementAddr.getAttribute("charset");

                            ContentValues values = new ContentValues();

                            // Construct values for the new row.
                            values.put("address", address);
                            values.put("charset", charset);
                            values.put("type", type);

                            // Uses the same message id as the parts, so the addresses link to the
                            // row inserted above.
                            Uri addrUri = Uri.parse("content://mms/" + strMmsId + "/addr");
                            getContentResolver().insert(addrUri, values);

                        }

                    }
                }catch (Exception e) {
                    // Any failure inside one MMS, including the thread lookup, is logged here and
                    // the next element is processed.
                    Log.v("COT", "MMS Error = " + e);
                }

            }
        }catch (Exception ex){
            // Reached when the file can't be opened or parsed; the flag makes onPostExecute show
            // the "Invalid file" toast instead of the summary.
            intFileError = 1;
            if (pd!=null) {
                pd.dismiss();
            }

        }

    }

    /**
     * Gets a thread id by querying the mms-sms threadID Uri with the address as the "recipient"
     * parameter and returning the first row's _id. It throws IllegalArgumentException when the
     * query gives null, for example because the query helper caught an exception, or when it
     * returns no rows.
     */
    private static long getOrCreateThreadIdInternal(Context context, String recipient) {
        Log.v("COT", "getorCreate");
        Uri.Builder uriBuilder = Uri.parse("content://mms-sms/threadID").buildUpon();

        uriBuilder.appendQueryParameter("recipient", recipient);

        Uri uri = uriBuilder.build();
        Cursor cursor = query(context.getContentResolver(), uri, new String[]{"_id"}, null, null, null);
        if (cursor != null) {
            try {
                // Only the first row's first column is read; any further rows are ignored.
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                } else {
                    Log.e("JavaScriptInterface", "getOrCreateThreadId returned no rows!");
                }
            } finally {
                // The finally closes the cursor on both the return and the no-row path.
                cursor.close();
            }
        }

        Log.e("JavaScriptInterface", "getOrCreateThreadId failed with uri " + uri);
        // Reached when the query returned null or no rows; the caller's catch turns this into a
        // skipped MMS.
        throw new IllegalArgumentException("Unable to find or allocate a thread ID.");
    }

    /**
     * Wraps ContentResolver.query so a thrown exception is logged and becomes a null cursor;
     * callers must check for null.
     */
    private static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                                String[] selectionArgs, String sortOrder) {
        try {
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            Log.e("JavaScriptInterface", "Catch an exception when query: ", e);
            return null;
        }
    }

    /**
     * Runs restoreMessages off the UI thread: the dialog opens before the work, and the outcome is
     * reported in onPostExecute on the UI thread.
     */
    private class ProcessMessages extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Built here because onPreExecute runs on the UI thread before doInBackground starts.
            pd = new ProgressDialog(RestoreActivity.this);
            pd.setTitle("Restore in progress");

            pd.setMessage("Restoring messages.");
            // Not cancelable, so the user can't dismiss the dialog while rows are being written.
            pd.setCancelable(false);
            // Indeterminate because the total count isn't known until the DOM is walked; only the
            // message text changes as elements are processed.
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // All work and error handling happen inside restoreMessages, which catches its own
            // exceptions.
            restoreMessages();


            // The result is not used; onPostExecute reads the activity's counters instead.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            // Null-checked because the dialog may already have been dismissed when the file failed
            // to parse.
            if (pd!=null) {
                pd.dismiss();
            }

            System.gc();

            // The summary uses intRestoredCount, not the processed count. Example: 10 elements
            // with 3 already present and 7 inserted gives "7 messages were restored", though the
            // dialog last showed "Restored 10".
            if (intFileError==0) {
                TextView tvMsg = findViewById(R.id.lblIntro3);
                tvMsg.setText(intRestoredCount + " messages were restored.  Please reset your default SMS app back to the original app.");
                LinearLayout linSelectFile = findViewById(R.id.linSelectFile);
                LinearLayout linReSetDefault = findViewById(R.id.linReSetDefault);
                linSelectFile.setVisibility(View.GONE);
                // Swaps the file panel for the reset-default panel so the user can return the SMS
                // role to the original app.
                linReSetDefault.setVisibility(View.VISIBLE);
            }else{
                // Shown when the file could not be opened or parsed; the file panel stays visible
                // so another file can be picked.
                Toast toast = Toast.makeText(getApplicationContext(), "Invalid file.  Please select another backup file." , Toast.LENGTH_LONG);
                toast.show();

            }
        }


    }
}
