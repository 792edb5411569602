/*
 * Backs up the phone's SMS and MMS messages into a timestamped XML file and lets the user share
 * that file through a send chooser. A backup first writes the XML header and an open messages
 * element, then walks each conversation, each message in it, and for MMS each part and address,
 * appending one element per message to the same file; a final append adds the closing tag. The
 * fields strFilename and baseFolder are set when a backup starts and are read by every append and
 * send method, so a backup must be created before anything is appended or sent. In the main path
 * the reading runs on an AsyncTask behind a progress dialog, and the count shown afterwards comes
 * from intMessageCount.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.navigation.ui.AppBarConfiguration;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivityBackupBinding;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupActivity extends AppCompatActivity {
	private AppBarConfiguration appBarConfiguration;
	private ActivityBackupBinding binding;

	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Reset to zero when a backup starts; incremented once per SMS row and once per MMS id passed
	 * to getMMSMessage, then shown in the progress text and the final toast.
	 */
	int intMessageCount = 0;
	/**
	 * Name of the current backup file, empty until a backup has been started in this activity
	 * instance; btnBackup and btnBackupINT include ".xml", while btnBackupOLD leaves it off and
	 * the OLD methods add it.
	 */
	String strFilename = "";
	/**
	 * Folder that updateHTMLFile and finishHTMLFile append into: the public Documents folder after
	 * btnBackup, the app's files directory after btnBackupINT.
	 */
	String baseFolder = "";
	/**
	 * Collects every MMS element built during the current run; cleared when a backup starts.
	 */
	String strMMS = "";
	/**
	 * Holds the addr elements of the MMS being processed; getMMSNumber rebuilds it and
	 * getMMSMessage reads it right afterwards.
	 */
	String strMMSAddrs = "";
	/**
	 * Created in onPreExecute; getMMSMessage updates its text only when it is non-null, so the
	 * synchronous internal backup runs without it.
	 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		binding = ActivityBackupBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		setSupportActionBar(binding.toolbar);

		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
		// The action bar here is the toolbar set just above, which is why the up arrow can be
		// enabled on it directly.
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	//region GENERATE BACKUP
	public void btnBackup(View view) {
		// Starts a backup into the public Documents folder: the header is written here, then
		// ProcessMessages appends every message and the closing tag, so this method returns before
		// the file is complete.
		Toast.makeText(getApplicationContext(), "Backing up messages.  This may take a moment .", Toast.LENGTH_LONG).show();
		strMMS = "";
		intMessageCount = 0;
		// Names have one-second resolution, so two backups started in the same second would share
		// a file name.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String strTimeStamp = simpleDateFormat.format(new Date());
		strFilename = "PTM_SMSBackup_" + strTimeStamp + ".xml";


		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), strFilename);
		// baseFolder must point at this file's folder so later updateHTMLFile and finishHTMLFile
		// calls append to the same file.
		baseFolder = file.getParent();

		// The root element is left open here; finishHTMLFile writes the matching close after all
		// messages.
		String strOpen = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!--Created By Print Text Messages - www.sms-archive.example-->\n<messages>";


		try {
			// A plain FileOutputStream truncates any existing file of that name; on Android
			// getBytes uses UTF-8 by default, matching the declared encoding.
			FileOutputStream stream = new FileOutputStream(file);
			stream.write(strOpen.getBytes());
			stream.close();
			Log.e("FILE", "FILE CREATED");
		} catch (IOException e) {
			// A failure to create the file is only logged; the background walk still runs.
			Log.e("ERROR", e.toString());
		}

		// Messages are read and written off the UI thread; the result shows when that is done
		new ProcessMessages().execute("NONE");
	}

	/**
	 * Same backup written to the app's private storage, but run synchronously on the UI thread
	 * with no progress dialog and no end-of-run toast.
	 */
	public void btnBackupINT(View view) {
		strMMS = "";
		intMessageCount = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String strTimeStamp = simpleDateFormat.format(new Date());
		strFilename = "SMSBackup_" + strTimeStamp + ".xml";
		// Setting baseFolder to the files directory makes updateHTMLFile's File(baseFolder,
		// strFilename) resolve to the same file openFileOutput creates below.
		baseFolder = getFilesDir().getPath();

		String strOpen = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!--Created By Print Text Messages - www.sms-archive.example-->\n<messages>";

		try {
			// MODE_PRIVATE replaces any existing file of that name rather than appending.
			FileOutputStream stream = openFileOutput(strFilename, Context.MODE_PRIVATE);
			stream.write(strOpen.getBytes());
			stream.close();
			Log.e("FILE", "FILE CREATED");
		} catch (IOException e) {
			Log.e("ERROR", e.toString());
		}

		// Appends go through updateHTMLFile and finishHTMLFile, not the INT variants; the path
		// match comes from baseFolder set above.
		getConversations();
		finishHTMLFile();
	}
	//endregion

	public void btnSendBackup(View view) {
		Log.v("COT1", "SEND BACKUP");

		// Installs an empty VM policy, which turns off any VM-level StrictMode checks for the rest
		// of the process.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		try {
			// The path is rebuilt from strFilename, so it names the file btnBackup wrote only if
			// that was the last backup started.
			File filelocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), strFilename);

			// The package name is used as the provider authority; getUriForFile throws if the file
			// lies outside the provider's configured paths, which lands in the catch below and
			// shows the toast.
			Uri path = FileProvider.getUriForFile(this, getPackageName(), filelocation);

			Intent fileIntent = new Intent();
			fileIntent.setAction(Intent.ACTION_SEND);
			fileIntent.putExtra(Intent.EXTRA_STREAM, path);
			// Lets the receiving app open the content URI without holding its own storage
			// permission.
			fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			fileIntent.setType("text/plain");
			startActivity(Intent.createChooser(fileIntent, null));   //Show menu
		}catch (Exception ex){
			Toast.makeText(getApplicationContext(), "Backup file was not created correctly.  Please try again.", Toast.LENGTH_SHORT).show();
			Log.e("ERROR", ex.toString());
		}
	}

	public void btnSendBackupINT(View view) {
		Log.v("COT1", "SEND BACKUP");

		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		try {
			// Same send flow as btnSendBackup, but for the copy in the app's private files
			// directory.
			File filefolder = getFilesDir();
			File filelocation = new File(filefolder, strFilename);

			Uri path = FileProvider.getUriForFile(this, getPackageName(), filelocation);

			Intent fileIntent = new Intent();
			fileIntent.setAction(Intent.ACTION_SEND);
			fileIntent.putExtra(Intent.EXTRA_STREAM, path);
			fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			fileIntent.setType("text/plain");
			startActivity(Intent.createChooser(fileIntent, null));   //Show menu
		}catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Backup file was not created correctly.  Please try again.", Toast.LENGTH_SHORT).show();
			Log.e("ERROR", e.toString());
		}
	}
	
	/**
	 * Reads at most the first 1024 bytes of the private backup and shows them in a toast and the
	 * log, so only the start of the file is seen.
	 */
	public void btnSendBackupTest(View view) {
		Log.v("COT1", "SEND BACKUP");


			//Get the internal storage of the application
			String path = getApplicationContext().getFilesDir().getAbsolutePath();
			File file = new File(path);
			FileInputStream fis;
			byte[] readText = new byte[1024];

			try {
				fis = new FileInputStream(new File(file, strFilename));
				// Read the start of the backup file
				fis.read(readText);
				fis.close();
				String oString = new String( readText );
				Toast.makeText(getApplicationContext(), oString, Toast.LENGTH_SHORT).show();
				Log.e("READ FILE", oString);
			} catch (IOException e) {
				Log.e("ERROR", e.toString());
			}

	}
	
	/**
	 * Creates the PrintTextMessages/Backups folders under the external storage root and writes
	 * only the header there; no messages are collected by this method.
	 */
	public void btnBackupOLD(View view) {
		strMMS = "";
		intMessageCount = 0;
		String strFolder = Environment.getExternalStorageDirectory() + "/PrintTextMessages";
		File mainFolder = new File(strFolder);
		// mkdirs returns false when the folder already exists; the result is not checked.
		mainFolder.mkdirs();

		String strBackupFolder = Environment.getExternalStorageDirectory() + "/PrintTextMessages/Backups";
		File backupFolder = new File(strBackupFolder);
		backupFolder.mkdirs();

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String strTimeStamp = simpleDateFormat.format(new Date());
		// No extension here; createHTMLFile, updateHTMLFileOLD and btnSendBackupOLD each add
		// ".xml" themselves.
		strFilename = "SMSBackup_" + strTimeStamp;

		createHTMLFile();
	}

	void createHTMLFile() {
		String strPath = Environment.getExternalStorageDirectory() + "/PrintTextMessages/Backups/" + strFilename + ".xml";

		try {
			File file = new File(strPath);
			// createNewFile returns false if the file exists; the stream opened next truncates it
			// either way.
			file.createNewFile();
			FileOutputStream fstream = new FileOutputStream(file);
			OutputStreamWriter OSW = new OutputStreamWriter(fstream);

			String strOpen = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!--Created By Backup, Restore & Print Text Messages - www.sms-archive.example-->\n<messages>";
			OSW.write(strOpen);

			OSW.close();
			fstream.close();

		} catch (Exception e) {
			// Any exception while creating or writing, not only a lack of space, ends here with
			// this toast.
			Toast.makeText(this, "No storage space was found, cannot print messages.", Toast.LENGTH_SHORT).show();
		}
	}

	//region UPDATE FILE
	void updateHTMLFile(String data) {
		// Each call opens the file in append mode, writes one element plus a line separator and
		// closes it, so a backup opens the file once per message; FileWriter creates the file if
		// it is missing.
		File file = new File(baseFolder, strFilename);

		try {
			BufferedWriter bWriter = new BufferedWriter(new FileWriter(file, true));
			bWriter.write(data);
			bWriter.newLine();
			bWriter.flush();
			bWriter.close();
			Log.e("FILE", "FILE UPDATED");
		} catch (IOException e) {
			Log.e("ERROR", e.toString());
		}
	}

	void updateHTMLFileINT(String data) {
		try {
			// MODE_APPEND adds to the end of the private file; unlike updateHTMLFile no newline
			// follows the data.
			FileOutputStream stream = openFileOutput(strFilename, Context.MODE_APPEND);
			stream.write(data.getBytes());
			stream.close();
			Log.e("FILE", "FILE UPDATED");
		} catch (IOException e) {
			Log.e("ERROR", e.toString());
		}
	}

	void updateHTMLFileOLD(String data) {
		// Appends to the legacy external path; any exception is swallowed without logging.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PrintTextMessages/Backups/" + strFilename + ".xml");
		file.getParentFile().mkdirs();
		try {
			Log.v("COT3", data);
			FileOutputStream stream = new FileOutputStream(file, true);
			stream.write(data.getBytes());
			stream.close();
		} catch (Exception e) {}
	}

	void finishHTMLFile() {
		// Must be the last write of a backup; anything appended after it would fall outside the
		// root element.
		File file = new File(baseFolder, strFilename);

		try {
			BufferedWriter bWriter = new BufferedWriter(new FileWriter(file, true));
			bWriter.write("\n</messages>\n");
			bWriter.newLine();
			bWriter.flush();
			bWriter.close();
			Log.e("FILE", "FILE FINISHED");
		} catch (IOException e) {
			Log.e("ERROR", e.toString());
		}
	}

	void finishHTMLFileINT() {
		try {
			// Closing tag for the private-storage file, appended through openFileOutput.
			FileOutputStream stream = openFileOutput(strFilename, Context.MODE_APPEND);
			stream.write("\n</messages>\n".getBytes());
			stream.close();
			Log.e("FILE", "FILE UPDATED");
		} catch (IOException e) {
			Log.e("ERROR", e.toString());
		}
	}
	//endregion

	//region GET MESSAGES
	void getConversations(){
		// Lists conversations newest first and hands each thread id to getMessages; in the main
		// path this runs on the AsyncTask worker, which is why the toasts are posted through
		// runOnUiThread.
		ContentResolver cr = getContentResolver();
			Cursor query = cr.query(Uri.parse("content://mms-sms/conversations?simple=true"),
			                        null, null, null,
			                        "date DESC");

		// A null or empty cursor means nothing is backed up; the user sees the toast in the else
		// branch and the file keeps only its header.
		if( query != null && query.getCount() > 0 )
		{
			try {
			while (query.moveToNext()) {
				// _id of a conversation row is the thread id
				String thread_id = query.getString(query.getColumnIndexOrThrow("_id"));

				// CALL FUNCTION TO PROCESS THE MESSAGES
				getMessages(thread_id);
			}
			} catch(Exception e) {
				// An exception stops the walk over the remaining threads; messages already
				// appended stay in the file.
				runOnUiThread(() -> Toast.makeText(getApplicationContext(), "There was a problem reading conversations from your phone.", Toast.LENGTH_LONG).show());
			}
		} else {
			runOnUiThread(() -> Toast.makeText(getApplicationContext(), "There was a problem reading conversations from your phone.", Toast.LENGTH_LONG).show());
		}
		// The cursor is closed on both the success and failure paths.
		if( query != null ){
			query.close();
		}
	}

	/**
	 * For one thread, reads each message's _id and ct_t from the combined SMS/MMS list and routes
	 * it: a multipart ct_t means MMS, anything else is treated as SMS.
	 */
	void getMessages(String thread_id){
		// GET MESSAGES IN THREAD
		ContentResolver cr = getContentResolver();
		String[] arrSelect = new String[] {
				"_id",
				"ct_t"
		};

		Cursor query = cr.query(Uri.parse("content://mms-sms/conversations/" + thread_id), arrSelect, null, null, null);
		try {
			if (query.moveToFirst()) {
				do {
					// Failed reads leave empty strings; for example a row whose ct_t is null or
					// missing fails both comparisons and is handled as SMS.
					String ct_t = "", msgId = "";
					try {
						ct_t = query.getString(query.getColumnIndexOrThrow("ct_t"));
						try {
							msgId = query.getString(query.getColumnIndexOrThrow("_id"));
						} catch (Exception e) {
						}
					} catch (Exception e) {
					}

					// The literal is the receiver so a null ct_t does not throw.
					if ("application/vnd.wap.multipart.related".equalsIgnoreCase(ct_t) || "application/vnd.wap.multipart.mixed".equalsIgnoreCase(ct_t)) {
						// Each message is processed in its own try so one failing message does not
						// stop the rest of the thread.
						try {
							getMMSMessage(msgId);
						} catch (Exception ex) {
						}
					} else {
						try {
							getSMSMessage(msgId);
						} catch (Exception ex) {
						}
					}
				} while (query.moveToNext());
			}
		} catch (Exception ex) {
		}
		query.close();
	}

	void getSMSMessage(String SMSid){
		ContentResolver contentResolver = getContentResolver();
		// Selects the single SMS row whose _id matches, with the id concatenated into the
		// selection.
		Cursor smsCursor = contentResolver.query(Uri.parse("content://sms/?simple=true"),null, "_id="+SMSid, null, null);
		if (smsCursor.moveToFirst()) {
			do {
				// Counted before any field is read, so the count includes rows whose element later
				// fails to be written.
				intMessageCount++;
				String type= "null", subject= "null", body= "null", address= "null", protocol= "null",
						read= "null", status= "null", locked= "null", date= "null", date_sent= "null", sub_id= "null",
						service_center= "null";
				
				// Each column is read in its own try; a missing column leaves the literal text
				// "null" in the output.
				try {
					protocol = smsCursor.getString(smsCursor.getColumnIndexOrThrow("protocol"));
				}catch(Exception ex) {
				}
				try {
					address = smsCursor.getString(smsCursor.getColumnIndexOrThrow("address"));
				}catch(Exception ex) {
				}
				try {
					date = smsCursor.getString(smsCursor.getColumnIndexOrThrow("date"));
				}catch(Exception e) {
				}
				try {
					type = smsCursor.getString(smsCursor.getColumnIndexOrThrow("type"));
				}catch(Exception ex) {
				}
				try {
					subject = smsCursor.getString(smsCursor.getColumnIndexOrThrow("subject"));
				}catch(Exception ex) {
				}
				try {
				body = smsCursor.getString(smsCursor.getColumnIndexOrThrow("body"));
				}catch(Exception ex) {
				}
				try {
					service_center = smsCursor.getString(smsCursor.getColumnIndexOrThrow("service_center"));
				}catch(Exception ex) {
				}
				try {
					read = smsCursor.getString(smsCursor.getColumnIndexOrThrow("read"));
				}catch(Exception ex) {
				}
				try {
					status = smsCursor.getString(smsCursor.getColumnIndexOrThrow("status"));
				}catch(Exception ex) {
				}
				try {
					locked = smsCursor.getString(smsCursor.getColumnIndexOrThrow("locked"));
				}catch(Exception ex) {
				}
				try {
					date_sent = smsCursor.getString(smsCursor.getColumnIndexOrThrow("date_sent"));
				}catch(Exception ex) {
				}
				try {
					sub_id = smsCursor.getString(smsCursor.getColumnIndexOrThrow("sub_id"));
				}catch(Exception ex) {
				}

				// Ampersands are escaped first so the entities added afterwards are not escaped
				// again; for example "a<b & c" becomes "a&lt;b &amp; c", and both line feeds and
				// carriage returns become "&#10;".
				body = body.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("\n","&#10;").replace("\r","&#10;");
				// String.valueOf turns a null value into "null" before htmlEncode escapes markup
				// characters for the attribute.
				address = TextUtils.htmlEncode(String.valueOf(address));
				subject = TextUtils.htmlEncode(String.valueOf(subject));
				// Type "2" is the sent-message type in Android's SMS provider; for those the
				// protocol attribute is written as "0" regardless of the stored value.
				if(type.equals("2")) {
					protocol = "0";
				} 
				// Only body, address and subject are escaped; the other values are written exactly
				// as read.
				String strSMS = "\n  <sms protocol=\"" + protocol + "\" address=\"" + address + "\" date=\"" + date + "\" type=\"" + type + "\" subject=\"" + subject + "\" body=\"" + body + "\" service_center=\"" + service_center + "\" read=\"" + read + "\" status=\"" + status + "\" locked=\"" + locked + "\" date_sent=\"" + date_sent + "\" sub_id=\"" + sub_id + "\"/>";
				Log.v("COT1", strSMS);
				updateHTMLFile(strSMS);
			}
			while (smsCursor.moveToNext());
		}
		smsCursor.close();
	}
	
	/**
	 * Reads one MMS row by _id, collects its columns, then its addresses and parts, and appends a
	 * single mms element with nested parts and addrs.
	 */
	void getMMSMessage(String msgId){
		// Only MMS messages update the progress text; it is posted to the UI thread, and since the
		// lambda reads the field when it runs it may show a later count.
		intMessageCount++;
		if (pd != null) {
			runOnUiThread(() -> pd.setMessage("Backed up " + intMessageCount + " messages."));
		}
		ContentResolver cr = getContentResolver();
		String selection = "_id=" + msgId;

		Cursor query = cr.query(Uri.parse("content://mms" ), null, selection, null, null);
		if (query.moveToFirst()) {
			do {
				// Every attribute starts as the text "null" so columns missing on a device still
				// produce a well-formed attribute.
				String date="null",spam_report="null",ct_t="null",msg_box="null",sub_cs="null",retr_st="null",d_tm="null",exp="null",
						locked="null", msg_id="null", app_id="null", from_address="null", m_id="null", retr_txt="null", date_sent="null",
						read="null", rpt_a="null", ct_cls="null", pri="null", sub_id="null", resp_txt="null", ct_l="null", d_rpt="null",
						reserved="null", using_mode="null", rr_st="null", m_type="null", favorite="null", rr="null", sub="null",
						hidden="null", deletable="null", read_status="null", d_rpt_st="null", callback_set="null", seen="null",
						device_name="null", resp_st="null", text_only="null", sim_slot="null", st="null", retr_txt_cs="null",
						creator="null", m_size="null", sim_imsi="null", safe_message="null", tr_id="null", m_cls="null",
						v="null", secret_mode="null";

				try {
					date = query.getString(query.getColumnIndexOrThrow("date"));
				} catch (Exception ex) {
				}
				try {
					spam_report = query.getString(query.getColumnIndexOrThrow("spam_report"));
				} catch (Exception ex) {
				}
				try {
					ct_t = query.getString(query.getColumnIndexOrThrow("ct_t"));
				} catch (Exception ex) {
				}
				try {
					msg_box = query.getString(query.getColumnIndexOrThrow("msg_box"));
				} catch (Exception ex) {
				}
				try {
					sub_cs = query.getString(query.getColumnIndexOrThrow("sub_cs"));
				} catch (Exception ex) {
				}
				try {
					retr_st = query.getString(query.getColumnIndexOrThrow("retr_st"));
				} catch (Exception ex) {
				}
				try {
					d_tm = query.getString(query.getColumnIndexOrThrow("d_tm"));
				} catch (Exception ex) {
				}
				try {
					exp = query.getString(query.getColumnIndexOrThrow("exp"));
				} catch (Exception ex) {
				}
				try {
					locked = query.getString(query.getColumnIndexOrThrow("locked"));
				} catch (Exception ex) {
				}
				try {
					msg_id = query.getString(query.getColumnIndexOrThrow("msg_id"));
				} catch (Exception ex) {
				}
				try {
					app_id = query.getString(query.getColumnIndexOrThrow("app_id"));
				} catch (Exception ex) {
				}
				try {
					from_address = query.getString(query.getColumnIndexOrThrow("from_address"));
				} catch (Exception ex) {
				}
				try {
					m_id = query.getString(query.getColumnIndexOrThrow("m_id"));
				} catch (Exception ex) {
				}
				try {
					retr_txt = query.getString(query.getColumnIndexOrThrow("retr_txt"));
				} catch (Exception ex) {
				}
				try {
					date_sent = query.getString(query.getColumnIndexOrThrow("date_sent"));
				} catch (Exception ex) {
				}
				try {
					read = query.getString(query.getColumnIndexOrThrow("read"));
				} catch (Exception ex) {
				}
				try {
					rpt_a = query.getString(query.getColumnIndexOrThrow("rpt_a"));
				} catch (Exception ex) {
				}
				try {
					ct_cls = query.getString(query.getColumnIndexOrThrow("ct_cls"));
				} catch (Exception ex) {
				}
				try {
					pri = query.getString(query.getColumnIndexOrThrow("pri"));
				} catch (Exception ex) {
				}
				try {
					sub_id = query.getString(query.getColumnIndexOrThrow("sub_id"));
				} catch (Exception ex) {
				}
				try {
					resp_txt = query.getString(query.getColumnIndexOrThrow("resp_txt"));
				} catch (Exception ex) {
				}
				try {
					ct_l = query.getString(query.getColumnIndexOrThrow("ct_l"));
				} catch (Exception ex) {
				}
				try {
					d_rpt = query.getString(query.getColumnIndexOrThrow("d_rpt"));
				} catch (Exception ex) {
				}
				try {
					reserved = query.getString(query.getColumnIndexOrThrow("reserved"));
				} catch (Exception ex) {
				}
				try {
					using_mode = query.getString(query.getColumnIndexOrThrow("using_mode"));
				} catch (Exception ex) {
				}
				try {
					rr_st = query.getString(query.getColumnIndexOrThrow("rr_st"));
				} catch (Exception ex) {
				}
				try {
					m_type = query.getString(query.getColumnIndexOrThrow("m_type"));
				} catch (Exception ex) {
				}
				try {
					favorite = query.getString(query.getColumnIndexOrThrow("favorite"));
				} catch (Exception ex) {
				}
				try {
					rr = query.getString(query.getColumnIndexOrThrow("rr"));
				} catch (Exception ex) {
				}
				try {
					sub = query.getString(query.getColumnIndexOrThrow("sub"));
				} catch (Exception ex) {
				}
				try {
					hidden = query.getString(query.getColumnIndexOrThrow("hidden"));
				} catch (Exception ex) {
				}
				try {
					deletable = query.getString(query.getColumnIndexOrThrow("deletable"));
				} catch (Exception ex) {
				}
				try {
					read_status = query.getString(query.getColumnIndexOrThrow("read_status"));
				} catch (Exception ex) {
				}
				try {
					d_rpt_st = query.getString(query.getColumnIndexOrThrow("d_rpt_st"));
				} catch (Exception ex) {
				}
				try {
					callback_set = query.getString(query.getColumnIndexOrThrow("callback_set"));
				} catch (Exception ex) {
				}
				try {
					seen = query.getString(query.getColumnIndexOrThrow("seen"));
				} catch (Exception ex) {
				}
				try {
					device_name = query.getString(query.getColumnIndexOrThrow("device_name"));
				} catch (Exception ex) {
				}
				try {
					resp_st = query.getString(query.getColumnIndexOrThrow("resp_st"));
				} catch (Exception ex) {
				}
				try {
					text_only = query.getString(query.getColumnIndexOrThrow("text_only"));
				} catch (Exception ex) {
				}
				try {
					sim_slot = query.getString(query.getColumnIndexOrThrow("sim_slot"));
				} catch (Exception ex) {
				}
				try {
					st = query.getString(query.getColumnIndexOrThrow("st"));
				} catch (Exception ex) {
				}
				try {
					retr_txt_cs = query.getString(query.getColumnIndexOrThrow("retr_txt_cs"));
				} catch (Exception ex) {
				}
				try {
					creator = query.getString(query.getColumnIndexOrThrow("creator"));
				} catch (Exception ex) {
				}
				try {
					m_size = query.getString(query.getColumnIndexOrThrow("m_size"));
				} catch (Exception ex) {
				}
				try {
					sim_imsi = query.getString(query.getColumnIndexOrThrow("sim_imsi"));
				} catch (Exception ex) {
				}
				try {
					safe_message = query.getString(query.getColumnIndexOrThrow("safe_message"));
				} catch (Exception ex) {
				}
				try {
					tr_id = query.getString(query.getColumnIndexOrThrow("tr_id"));
				} catch (Exception ex) {
				}
				try {
					m_cls = query.getString(query.getColumnIndexOrThrow("m_cls"));
				} catch (Exception ex) {
				}
				try {
					v = query.getString(query.getColumnIndexOrThrow("v"));
				} catch (Exception ex) {
				}
				try {
					secret_mode = query.getString(query.getColumnIndexOrThrow("secret_mode"));
				} catch (Exception ex) {
				}

				// Fills strMMSAddrs with the message's addresses
				getMMSNumber(msgId);

				// Parts are linked to the message by mid; ordering by mid then seq writes them in
				// their sequence order.
				String selection2 = "mid=" + msgId;
				Cursor query2 = cr.query(Uri.parse("content://mms/part"), null, selection2,	null, "mid, seq");
				String strParts = "";

				// Parts
				if (query2.moveToFirst()) {
					do {
						// Read outside a try, unlike the other columns, because the part id is
						// needed to open the image stream.
						String part_id = query2.getString(query2.getColumnIndexOrThrow("_id"));
						String seq="null",ct="null",name="null",chset="null",cd="null",fn="null",cid="null",cl="null",ctt_s="null",ctt_t="null",text="null",sef_type="null",data="null";

						try {
							seq = query2.getString(query2.getColumnIndexOrThrow("seq"));
						}catch(Exception ex) {
						}
						try {
							ct = query2.getString(query2.getColumnIndexOrThrow("ct"));
						}catch(Exception ex) {
						}
						try {
							name = query2.getString(query2.getColumnIndexOrThrow("name"));
						}catch(Exception ex) {
						}
						try {
							chset = query2.getString(query2.getColumnIndexOrThrow("chset"));
						}catch(Exception ex) {
						}
						try {
							cd = query2.getString(query2.getColumnIndexOrThrow("cd"));
						}catch(Exception ex) {
						}
						try {
							fn = query2.getString(query2.getColumnIndexOrThrow("fn"));
						}catch(Exception ex) {
						}
						try {
							cid = query2.getString(query2.getColumnIndexOrThrow("cid"));
						}catch(Exception ex) {
						}
						try {
							cl = query2.getString(query2.getColumnIndexOrThrow("cl"));
						}catch(Exception ex) {
						}
						try {
							ctt_s = query2.getString(query2.getColumnIndexOrThrow("ctt_s"));
						}catch(Exception ex) {
						}
						try {
							ctt_t = query2.getString(query2.getColumnIndexOrThrow("ctt_t"));
						}catch(Exception ex) {
						}
						try {
							text = query2.getString(query2.getColumnIndexOrThrow("text"));
						}catch(Exception ex) {
						}
						try {
							sef_type = query2.getString(query2.getColumnIndexOrThrow("sef_type"));
						}catch(Exception ex) {
						}
						
						// Only these five image types are read and embedded; every other part
						// keeps data="null".
						if ("image/jpeg".equals(ct) || "image/bmp".equals(ct) || "image/gif".equals(ct) || "image/jpg".equals(ct) || "image/png".equals(ct)) {
							data = getMmsImage(part_id);
						}

						// Null cid and text become "null"; otherwise & is escaped first and double
						// quotes become two apostrophes, so say "hi" becomes say ''hi''.
						if(cid == null) {
							cid = "null";
						} else {
							cid = cid.replace("&", "&amp;").replace("\"", "''").replace("<", "&lt;").replace(">", "&gt;");
						}
						if(text == null) {
							text = "null";
						} else {
							try {
							text = text.replace("&", "&amp;").replace("\"", "''").replace("<", "&lt;").replace(">", "&gt;");
							}catch(Exception ex) {
							}
						}

						// Apart from cid and text, part attributes are written exactly as read.
						String strPart = "\n      <part seq=\"" + seq + "\" ct=\"" + ct + "\" name=\"" + name + "\" chset=\"" + chset + "\" cd=\"" + cd + "\" fn=\"" + fn + "\" cid=\"" + cid + "\" cl=\"" + cl + "\" ctt_s=\"" + ctt_s + "\" ctt_t=\"" + ctt_t + "\" text=\"" + text + "\" sef_type=\"" + sef_type + "\" data=\"" + data + "\"/>";

						strParts += strPart;
					} while (query2.moveToNext());
				}

				query2.close();

				// The subject is escaped the same way as SMS subjects.
				sub = TextUtils.htmlEncode(String.valueOf(sub));
				// The address attribute is always written empty; the addresses go into the nested
				// addrs element built by getMMSNumber.
				String strTop = "\n  <mms date=\"" + date + "\" spam_report=\"" + spam_report + "\" ct_t=\"" + ct_t + "\" msg_box=\"" + msg_box + "\" address=\"\" sub_cs=\"" + sub_cs + "\" retr_st=\"" + retr_st + "\" d_tm=\"" + d_tm + "\" exp=\"" + exp + "\" locked=\"" + locked + "\" msg_id=\"" + msg_id + "\" app_id=\"" + app_id + "\" from_address=\"" + from_address + "\" m_id=\"" + m_id + "\" retr_txt=\"" + retr_txt + "\" date_sent=\"" + date_sent + "\" read=\"" + read + "\" rpt_a=\"" + rpt_a + "\" ct_cls=\"" + ct_cls + "\" pri=\"" + pri + "\" sub_id=\"" + sub_id + "\" resp_txt=\"" + resp_txt + "\" ct_l=\"" + ct_l + "\" d_rpt=\"" + d_rpt + "\" reserved=\"" + reserved + "\" using_mode=\"" + using_mode + "\" rr_st=\"" + rr_st + "\" m_type=\"" + m_type + "\" favorite=\"" + favorite + "\" rr=\"" + rr + "\" sub=\"" + sub + "\" hidden=\"" + hidden + "\" deletable=\"" + deletable + "\" read_status=\"" + read_status + "\" d_rpt_st=\"" + d_rpt_st + "\" callback_set=\"" + callback_set + "\" seen=\"" + seen + "\" device_name=\"" + device_name + "\" resp_st=\"" + resp_st + "\" text_only=\"" + text_only + "\" sim_slot=\"" + sim_slot + "\" st=\"" + st + "\" retr_txt_cs=\"" + retr_txt_cs + "\" creator=\"" + creator + "\" m_size=\"" + m_size + "\" sim_imsi=\"" + sim_imsi + "\" safe_message=\"" + safe_message + "\" tr_id=\"" + tr_id + "\" m_cls=\"" + m_cls + "\" v=\"" + v + "\" secret_mode=\"" + secret_mode + "\">";

				String strMessage = strTop + "\n    <parts>" + strParts + "\n    </parts>"
					                + "\n    <addrs>        " + strMMSAddrs + "\n    </addrs> "
					                + "\n  </mms>";

				// Written as soon as the element is complete, so a later failure does not lose MMS
				// messages already appended.
				updateHTMLFile(strMessage);

				strMMS += strMessage;
			} while (query.moveToNext());
		}
		query.close();
	}

	/**
	 * Decodes the part into a bitmap and re-encodes it as PNG in Base64, so a JPEG or GIF is
	 * stored as PNG rather than as its original bytes; returns an empty string if the stream
	 * cannot be opened or decoded.
	 */
	private String getMmsImage(String _id) {
		Bitmap bitmap;
		InputStream input = null;
		String encodedImage = "";

		Uri partURI = Uri.parse("content://mms/part/" + _id);

		try {
			input = getContentResolver().openInputStream(partURI);
			bitmap = BitmapFactory.decodeStream(input);
			// decodeStream returns null for data it cannot decode, leaving the empty result.
			if (bitmap != null) {
				ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
				byte[] b = byteArrayBitmapStream.toByteArray();

				// Base64.DEFAULT wraps lines, so the encoded data contains line breaks inside the
				// attribute.
				encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
			}
		} catch (IOException e) {
			Log.v("COT1", e.toString());
		} finally {
			try {
				// Closed in finally so the stream is released whether or not decoding succeeded.
				if (input != null) input.close();
			} catch (IOException e) {
			}
		}

		return encodedImage;
	}

	/**
	 * Queries the message's addr rows of type 137 or 151, rebuilds strMMSAddrs from them, and
	 * returns the same addresses joined into one string.
	 */
	private String getMMSNumber(String id) {
		String addr = "";
		// Cleared first so the previous message's addresses do not carry over into this one.
		strMMSAddrs = "";

		String selection = "type=137 or type=151";
		String[] projection = new String[] {"address", "contact_id", "charset", "type"};

		Uri.Builder builder = Uri.parse("content://mms").buildUpon();
		builder.appendPath(id).appendPath("addr");

		Cursor query = getContentResolver().query(builder.build(),
				projection,
				selection,
				null, null);
		if ( query.moveToFirst() ) {
			do {
				String address = query.getString(query.getColumnIndexOrThrow("address"));
				String type = query.getString(query.getColumnIndexOrThrow("type"));
				String charset = query.getString(query.getColumnIndexOrThrow("charset"));

				// Only the address is escaped; type and charset are written as read.
				String strAddr = "\n            <addr address=\"" + TextUtils.htmlEncode(String.valueOf(address)) + "\" type=\"" + type + "\" charset=\"" + charset + "\" />";
				strMMSAddrs += strAddr;

				// Join all addresses with "~"
				if(addr.equals("")) {
					// For addresses "A" then "B" the result is "A" and then "A~B".
					addr = address;
				} else {
					addr += "~" + address;
				}
			} while (query.moveToNext());
		}
		query.close();
		return addr;
	}
	//endregion

	public void btnSendBackupOLD(View view) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);

		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		File file = new File(Environment.getExternalStorageDirectory() + "/PrintTextMessages/Backups/" + strFilename + ".xml");
		if (file.exists()) {
			emailIntent.setType("text/plain");
			emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Text Message Backup");
			String strEmailBody = "Text Message Backup File.";
	        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strEmailBody);
			startActivity(Intent.createChooser(emailIntent, "Transfer Backup File"));
		}
	}

	/**
	 * Runs the conversation walk off the UI thread: onPreExecute shows the dialog, doInBackground
	 * appends every message, and onPostExecute writes the closing tag and updates the screen, so
	 * the tag always comes after every message.
	 */
	private class ProcessMessages extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			// SHOW THE LOADING SPINNER
			pd = new ProgressDialog(BackupActivity.this);
			pd.setTitle("Backup in progress");
			pd.setMessage("Backing up messages.");
			// Not cancelable, so the user cannot dismiss the dialog while the file is still being
			// written.
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// All message appends and intMessageCount updates happen on this worker thread;
			// AsyncTask makes them visible to onPostExecute, which runs after this returns.
			getConversations();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread only after the background walk has finished, so no append can
			// follow the closing tag.
			finishHTMLFile();

			// HIDE THE LOADING SPINNER
			if(pd!=null) {
				pd.dismiss();
			}
			System.gc();

			// intMessageCount counts SMS rows and MMS ids processed, including any whose element
			// failed to be written.
			Toast.makeText(getApplicationContext(), intMessageCount + " messages were backed-up.", Toast.LENGTH_LONG).show();

			// Hides the backup controls and shows the send controls, with the count in the intro
			// label.
			LinearLayout linMakeBackup = findViewById(R.id.linMakeBackup);
			LinearLayout linSendBackup = findViewById(R.id.linSendBackup);
			TextView lblIntro = findViewById(R.id.lblIntro2);

			String strMsg = intMessageCount + " messages were backed up and saved to your device.";
			lblIntro.setText(strMsg);
			linMakeBackup.setVisibility(View.GONE);
			linSendBackup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Adds nothing to the default teardown; an AsyncTask still running keeps a reference to
		// this activity through the inner class.
		super.onDestroy();
	}
}
