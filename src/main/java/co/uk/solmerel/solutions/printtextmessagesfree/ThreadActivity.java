/*
 * Lists the phone's text-message conversations, newest first, and opens PrintActivity for the
 * tapped one with its thread id and display label. onCreate uses the BatchSize preference to fill
 * the intro label, then starts LoadConversations. On a worker thread, that task walks the
 * conversations provider and resolves each non-empty thread's recipient to a number, a contact id
 * and a name. Results fill two parallel lists whose entry i is row i of the list view. The
 * progress dialog pd is shared by the task and getMessages to show the running count.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivityThreadBinding;

import java.util.ArrayList;

public class ThreadActivity extends AppCompatActivity 
{
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Thread ids, kept at the same index as their label in messageNameList and their row in the
     * list view.
     */
    ArrayList<String> messagethreadIDS;
    ArrayList<String> messageNameList;
    /**
     * Created in onPreExecute, updated from getMessages through runOnUiThread, and dismissed in
     * onPostExecute.
     */
    private ProgressDialog pd;
    private AppBarConfiguration appBarConfiguration;
    private ActivityThreadBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ActivityThreadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        int batchSize = settings.getInt("BatchSize", 3);

        int setting=0;

        // Turns the stored spinner position into a message count; for example, the default
        // position 3 gives 500.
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
                // Any other stored value leaves onCreate here, before the list is loaded or the
                // click listener is set, so no conversations appear.
                return;
        }


        TextView lblIntro = findViewById(R.id.lblIntro);

        // 0 means no batch limit, so the explanation is hidden rather than quoting a size of zero.
        if (setting==0)
            lblIntro.setVisibility(View.GONE); //no batch size
        else
        {
            lblIntro.setText("The Batch Size is currently " + setting + " messages.\n\nIf a conversation contains more than this, you will need to use the Date Range Print option to print the remaining batches.\n\nThe Batch Size can also be changed in Settings.");
        }

        final ListView listPeople = findViewById(R.id.listViewMessages);

        messagethreadIDS = new ArrayList<String>();

        // The "NONE" argument reaches doInBackground as params but is not read there.
        new LoadConversations().execute("NONE");

        listPeople.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The tapped row's position indexes both lists, which holds while both receive
                // their entries in the same order.
                String threadID = messagethreadIDS.get(position);
                String personName = messageNameList.get(position);

                Intent intent = new Intent(ThreadActivity.this, PrintActivity.class);
                intent.putExtra("threadID", threadID);
                intent.putExtra("personName",personName);

                startActivity(intent);
            }
        });

    }

    void getMessages()
    {
        ContentResolver cr = getContentResolver();

        // Sorted by date DESC so the newest conversation is listed first; the null projection
        // requests every column.
        Uri uri = Uri.parse("content://mms-sms/conversations?simple=true");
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
                // A row that throws anything is skipped, and the loop goes on to the next
                // conversation.
                try
                {
                    String thread_id = pCur.getString(pCur
                            .getColumnIndex("_id"));
                    String msgcount = pCur.getString(pCur
                            .getColumnIndex("message_count"));
                    // recipient_ids is read as one long and resolved through canonical-address.
                    // The number then feeds the contact-id lookup, whose result feeds the name
                    // lookup; a failed step yields "".
                    String number = getContactNumber( pCur.getLong(pCur.getColumnIndex( "recipient_ids")));

                    String contactId = getContactId(number,this);
                    String name = getContactName(contactId,this);

                    // Threads with a count of "0" add nothing and do not advance i, although all
                    // three lookups have already run for them.
                    if (msgcount.equals("0"))
                    {
                        continue; //An empty thread.
                    }
                    else
                    {
                        // i counts only kept threads. Its copy, read, exists because the lambda
                        // can capture only an effectively final local.
                        i += 1;
                        // Updates the dialog on the UI thread on every counted conversation.
                        int read = i;
                        runOnUiThread(() -> pd.setMessage("Read " + read + " conversations."));
                        messagethreadIDS.add(thread_id);

                        // Without a contact name, the label is the number plus the count;
                        // otherwise it has name, number and count on three lines. Parentheses are
                        // stripped from the name and number, so "Jo (work)" becomes "Jo work". The
                        // only remaining parentheses wrap the count: "Jo work\n0123\n(4 msgs)".
                        if (name.equals(""))
                        {
                            messageNameList.add(number.replace("(", "").replace(")", "") + "\n(" + msgcount + " msgs)");
                        }
                        else
                        {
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
            // Reached when the query returned null or no rows. The cursor is closed if it exists,
            // and the user is told nothing was found.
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
     * Returns column 0 of the first canonical-address row for the given id, or "" when there is no
     * row or any exception is raised.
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
     * Returns the contacts ID of the last matching phone lookup row, or "" when none match.
     */
    private String getContactId(String number, Context context)
    {
        Cursor cursor;
        String contactId = "";

        try
        {
            // The number is URL-encoded as a path segment of the PhoneLookup filter URI, so
            // characters such as '+' or spaces are kept intact.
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
     * Returns DISPLAY_NAME of the first Contacts row whose _ID equals id, or "" when none matches
     * or the query throws.
     */
    private String getContactName(String id, Context context)
    {
        Cursor cursor;
        String contactName = "";
        String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME };
        // The "=?" placeholder binds id as an argument instead of splicing it into the selection
        // text.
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
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs on a worker
     * between them. The dialog is therefore shown before loading starts and dismissed after it
     * ends.
     */
    private class LoadConversations extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            pd = new ProgressDialog(ThreadActivity.this);
            pd.setTitle("Reading Conversations...");
            pd.setMessage("Read 0 conversations.");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            messageNameList = new ArrayList<String>();

            getMessages();

            // Views may be touched only from the UI thread, hence the adapter is attached through
            // runOnUiThread, wrapping messageNameList as filled by then.
            runOnUiThread(new Runnable()
            {
                public void run()
                {
                    final ListView listPeople = findViewById(R.id.listViewMessages);
                    listPeople.setAdapter(new ArrayAdapter<String>(ThreadActivity.this, android.R.layout.simple_list_item_1, messageNameList));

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
