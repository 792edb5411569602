/*
 * Lists the phone's text-message conversations, newest first. On a tap, it opens PrintAdvActivity
 * with the thread id, its label and a From/To range taken from two date fields. onCreate fills the
 * intro from the BatchSize preference, prefills the fields with the last month, then starts
 * LoadConversations. That task's worker step walks the conversations provider and resolves each
 * non-empty thread's recipient to a number, contact id and name. These fill two parallel lists
 * indexed like the list rows, and pd is the progress dialog the task and getMessages share.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivityThreadAdvBinding;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ThreadAdvActivity extends AppCompatActivity 
{
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Thread ids at the same index as their label in messageNameList and their row in the list
     * view.
     */
    ArrayList<String> messagethreadIDS;
    ArrayList<String> messageNameList;
    /**
     * Progress dialog created in onPreExecute, given counts from the worker via runOnUiThread, and
     * dismissed in onPostExecute.
     */
    private ProgressDialog pd;
    private AppBarConfiguration appBarConfiguration;
    private ActivityThreadAdvBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivityThreadAdvBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int batchSize = settings.getInt("BatchSize", 3);

        int setting=0;

        // Maps the saved spinner position to a message count; position 3, the default, yields 500.
        switch (batchSize)
        {
            case 0:
                setting=0;
                break;
            case 1:
                setting=100;
                break;
            case 2:
                setting=250;
                break;
            case 3:
                setting=500;
                break;
            case 4:
                setting=750;
                break;
            case 5:
                setting=1000;
                break;
            default:
                // Other stored values end onCreate here, before the date fields, the list load and
                // the click listener are set up.
                return;
        }

        TextView lblIntro = findViewById(R.id.lblIntro);

        // 0 stands for no batch limit, so the label is removed instead of shown.
        if (setting==0)
            lblIntro.setVisibility(View.GONE); //no batch size
        else
        {
            lblIntro.setText("The Batch Size is currently " + setting + " messages.\n\nIf a conversation contains more than this, you will need to use smaller date ranges to print them in batches.\n\nThe Batch Size can also be changed in Settings.");
        }

        EditText txtDateFrom = findViewById(R.id.txtDateFrom);
        EditText txtDateTo = findViewById(R.id.txtDateTo);

        // Day, short month name and four-digit year, the same pattern used to parse the fields on
        // a tap. This constructor takes the default locale, matching the explicit
        // Locale.getDefault() there.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

        Calendar calendar = Calendar.getInstance();
        Date dateTo = calendar.getTime();
        // dateTo is taken before the month is subtracted, so the prefilled range runs from one
        // month ago to today. Calendar clamps the day, so the 31st moves to the last day of a
        // shorter previous month.
        calendar.add(Calendar.MONTH, -1);
        Date dateFrom = calendar.getTime();

        txtDateFrom.setText(simpleDateFormat.format(dateFrom));
        txtDateTo.setText(simpleDateFormat.format(dateTo));

        // Both objects receive the activity and a field id, and neither is kept in a variable.
        new setDateFrom(this, txtDateFrom.getId());
        new setDate(this, txtDateTo.getId());


        final ListView listPeople = findViewById(R.id.listViewMessages);

        messagethreadIDS = new ArrayList<String>();

        // Loading starts after the fields are filled; doInBackground does not read the "NONE"
        // argument.
        new LoadConversations().execute("NONE");

        listPeople.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                String threadID = messagethreadIDS.get(position);
                String personName = messageNameList.get(position);

                // The fields are read again at tap time, so edits made after onCreate are used.
                EditText txtDateFrom = findViewById(R.id.txtDateFrom);
                EditText txtDateTo = findViewById(R.id.txtDateTo);

                String strFrom = txtDateFrom.getText().toString();
                String strTo = txtDateTo.getText().toString();

                // Stays null when a field fails to parse, and the range is then refused.
                Date dateFrom = null;
                Date dateTo = null;

                // Parsed here only to check the range; the intent carries the text as typed, not
                // the parsed Date.
                SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());

                try
                {
                    dateFrom = fmt.parse(strFrom);
                }
                catch (ParseException ignored)
                {
                }

                try
                {
                    dateTo = fmt.parse(strTo);
                }
                catch (ParseException ignored)
                {
                }

                // after() is strict, so equal From and To dates pass and cover a single whole day.
                if (dateFrom == null || dateTo == null || dateFrom.after(dateTo))
                {
                    Toast.makeText(ThreadAdvActivity.this, "Invalid date range.  The first date entered must be before the second date.", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = new Intent(ThreadAdvActivity.this, PrintAdvActivity.class);
                    intent.putExtra("threadID", threadID);
                    intent.putExtra("personName", personName);
                    // Appending the times widens the range to whole days, from 00:00:00 on the
                    // first date to 23:59:59 on the second.
                    intent.putExtra("DateFrom", strFrom + " 00:00:00");
                    intent.putExtra("DateTo", strTo + " 23:59:59");

                    startActivity(intent);
                }
            }
        });

    }

    void getMessages()
    {
        ContentResolver cr = getContentResolver();

        Uri uri = Uri.parse("content://mms-sms/conversations?simple=true");
        // Queried newest first; the null projection asks for every column.
        Cursor pCur = cr.query(uri, null, null,
                null, "date DESC");

        int i = 0;

        // Column names are only logged when the query returned a cursor.
        for (int col = 0; pCur != null && col < pCur.getColumnCount(); col++) {
            Log.v("column names", pCur.getColumnName(col));
        }


        if ((pCur != null) && (pCur.getCount() > 0))
        {
            while (pCur.moveToNext())
            {
                // Any exception from a row drops that row and moves on to the next.
                try
                {
                    String thread_id = pCur.getString(pCur
                            .getColumnIndex("_id"));
                    String msgcount = pCur.getString(pCur
                            .getColumnIndex("message_count"));
                    // recipient_ids is read as a single long and looked up in canonical-address.
                    // The number, contact id and name each fall back to "" when a lookup finds
                    // nothing.
                    String number = getContactNumber( pCur.getLong(pCur.getColumnIndex( "recipient_ids")));

                    String contactId = getContactId(number,this);
                    String name = getContactName(contactId,this);

                    // Empty threads are skipped before being counted, yet their three lookups have
                    // already been done.
                    if (msgcount.equals("0")) {
                        continue; //An empty thread.
                    } else {
                        i += 1;
                        // Copy of i that the lambda can capture, since i itself changes on every
                        // kept row.
                        int read = i;
                        runOnUiThread(() -> pd.setMessage("Read " + read + " conversations."));
                        messagethreadIDS.add(thread_id);

                        // Every parenthesis is removed from the name and number; for example,
                        // "(0123) 456" becomes "0123 456". Only the "(n msgs)" suffix stays in
                        // parentheses. Without a name, the label has two lines instead of three.
                        if (name.equals("")) {
                            messageNameList.add(number.replace("(", "").replace(")", "") + "\n(" + msgcount + " msgs)");
                        } else {
                            messageNameList.add(name.replace("(", "").replace(")", "") + "\n" + number.replace("(", "").replace(")", "") + "\n(" + msgcount + " msgs)" );
                        }

                    }
                }
                catch (Exception ignored)
                {

                }
            }

            pCur.close();
        }
        else
        {
            // No cursor or no rows: the cursor is closed when present, and a toast reports that
            // nothing was found.
            if (pCur != null)
            {
                pCur.close();
            }
            // Called from a background thread, so the toast must be shown on the UI thread
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Toast.makeText(getApplicationContext(), "There was a problem reading conversations from your phone, no conversations were found.", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Returns column 0 of the first canonical-address row for id, or "" when no row matches or an
     * exception is raised.
     */
    private String getContactNumber(long id)
    {
        String phone = "";

        try {
            Cursor cursor = getContentResolver().query(
                    ContentUris.withAppendedId(
                            Uri.parse("content://mms-sms/canonical-address"), id),
                    null, null, null, null);

            if ((cursor != null) && (cursor.getCount() > 0))
            {
                if (cursor.moveToFirst()) {
                    phone = cursor.getString(0);
                }
            }
            cursor.close();
        } catch (Exception ignored) {
        }

        return phone;
    }

    /**
     * Returns the contact ID of the last matching lookup row, or "" when none match.
     */
    private String getContactId(String number, Context context)
    {
        Cursor cursor;
        String contactId = "";

        try
        {
            // Uri.encode makes the number usable as a path segment of the PhoneLookup filter URI.
            cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID}, null, null, null);

            if ((cursor != null) && (cursor.getCount() > 0))
            {
                if (cursor.moveToFirst()) {
                    do {
                        contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));

                    } while (cursor.moveToNext());
                }
            }

            cursor.close();
        } catch (Exception ignored) {
        }

        return contactId;
    }


    /**
     * Looks up DISPLAY_NAME for the contact whose _ID equals id, returning "" when nothing matches
     * or the query throws.
     */
    private String getContactName(String id, Context context)
    {
        Cursor cursor;
        String contactName = "";
        String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME };
        // The id is bound through the "?" placeholder rather than concatenated into the selection.
        String selection = ContactsContract.Contacts._ID + "=?";
        String[] selectionArgs = new String[] {id};


        try
        {
            cursor = context.getContentResolver().query(
                    ContactsContract.Contacts.CONTENT_URI,
                    projection, //Which columns to return
                    selection, //Which rows to return (the matching contact)
                    selectionArgs, //Selection arguments (the contact id)
                    null); //order

            if ((cursor != null) && (cursor.getCount() > 0))
            {
                if (cursor.moveToFirst())
                {
                    contactName = cursor.getString(0);
                }
            }

            cursor.close();
        } catch (Exception ignored) {
        }

        return contactName;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker, so the
     * dialog brackets the whole load.
     */
    private class LoadConversations extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            pd = new ProgressDialog(ThreadAdvActivity.this);
            pd.setTitle("Reading Conversations...");
            pd.setMessage("Read 0 conversations.");
            // Cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            messageNameList = new ArrayList<String>();

            getMessages();

            // View changes must happen on the UI thread, hence the adapter is attached through
            // runOnUiThread over the now-filled messageNameList.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    final ListView listPeople = findViewById(R.id.listViewMessages);
                    listPeople.setAdapter(new ArrayAdapter<String>(ThreadAdvActivity.this, android.R.layout.simple_list_item_1, messageNameList));

                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(String ignored)
        {
            if (pd!=null)
                pd.dismiss();
        }

    }

}
