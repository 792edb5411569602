/*
 * Drives the paid date-range path. With Subscribed set, the main screen's Advanced button opens
 * ThreadAdvActivity, which holds From and To date fields; tapping a thread there opens
 * PrintAdvActivity, whose HTML log is read with PrintActivityTest.log. The checks cover the
 * default range from a month back to today, the date picker's output format, printing and naming
 * only the messages in range, MMS text kept in a part file, a reversed range being refused, and
 * the log for an empty range.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintStandIn.class)
public class PrintAdvActivityTest {

    /**
     * Subscribed is stored before the main screen is built, so the main screen starts in the paid
     * state and the Advanced button leads to ThreadAdvActivity.
     */
    static ThreadAdvActivity openPaid() throws Exception {
        Phone.withSamples();
        Phone.setting("Subscribed", 1);
        MainActivity main = Phone.mainGranted();
        main.findViewById(R.id.btnAdvanced).performClick();
        return Phone.next(main, ThreadAdvActivity.class);
    }

    /**
     * Clicks every row whose text starts with "Alice". If there is no such row, nothing is clicked
     * and the caller's next step fails.
     */
    static void tapAlice(ThreadAdvActivity threads) {
        ListView list = threads.findViewById(R.id.listViewMessages);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().startsWith("Alice")) {
                list.performItemClick(null, i, i);
            }
        }
    }

    /**
     * Formats the date daysAgo days back as a zero-padded day, a short month name and a four-digit
     * year, using the default locale.
     */
    static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("dd MMM yyyy").format(calendar.getTime());
    }

    @Test
    public void dateRangeFromMainPrintsOnlyTheMessagesInTheRange() throws Exception {
        ThreadAdvActivity threads = openPaid();
        EditText from = threads.findViewById(R.id.txtDateFrom);
        EditText to = threads.findViewById(R.id.txtDateTo);
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // The fields open with From one month back and To today, both in the padded format.
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(monthAgo.getTime()), from.getText().toString());
        assertEquals(day(0), to.getText().toString());

        // The From picker opens a month back; the chosen day is written as "d Mon yyyy".
        from.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker datePicker = picker.getDatePicker();
        // The From picker opens on the month of the From field, one month back.
        assertEquals(monthAgo.get(Calendar.MONTH), datePicker.getMonth());
        Calendar fourDaysAgo = Calendar.getInstance();
        fourDaysAgo.add(Calendar.DAY_OF_MONTH, -4);
        picker.updateDate(fourDaysAgo.get(Calendar.YEAR), fourDaysAgo.get(Calendar.MONTH), fourDaysAgo.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the picker's posted work, so the chosen date reaches the
        // field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The picker writes the day without a leading zero. If day(4) is "05 …", the field reads
        // "5 …". The To field is typed with a padded day, so both forms must be accepted.
        assertEquals(day(4).replaceFirst("^0", ""), from.getText().toString());
        to.setText(day(2));

        tapAlice(threads);
        PrintAdvActivity print = Phone.next(threads, PrintAdvActivity.class);
        String html = PrintActivityTest.log(print);
        assertTrue(html.contains("#1 - ") && html.contains("Great, see you there"));
        assertTrue(html.contains("#2 - ") && html.contains("Running five minutes late"));
        // Only the two Alice messages dated between four and two days ago are printed, numbered
        // from #1. Older messages and the MMS fall outside the range.
        assertFalse(html.contains("#3 - ") || html.contains("Saturday") || html.contains("Photo from the walk"));
        assertEquals("2 messages were found within your dates.", ShadowToast.getTextOfLatestToast());

        print.findViewById(R.id.btnPrintPDF).performClick();
        // The job name extends the PrintActivity form with "_", the From text, "__", the To text
        // and "_". Spaces become underscores and everything is lower-cased.
        assertEquals("PTM_Log_alice_example_447700900001__" + (day(4).replaceFirst("^0", "") + "__" + day(2) + "_").replace(" ", "_").toLowerCase(),
                PrintStandIn.lastJobName);
    }

    @Test
    public void mmsTextKeptInAFileIsPrintedFromThatFile() throws Exception {
        ContentResolver cr = Phone.start();
        // The MMS date is now in seconds. The extras give a range from yesterday 00:00:00 to today
        // 23:59:59 in the "dd MMM yyyy HH:mm:ss" form, so the message lies inside it.
        Phone.part(cr, Phone.mms(cr, Phone.BOB, System.currentTimeMillis() / 1000, "inline text"), "text/plain", "Text from a file".getBytes());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintAdvActivity.class)
                .putExtra("threadID", String.valueOf(Phone.thread(cr, Phone.BOB))).putExtra("personName", "Bob")
                .putExtra("DateFrom", day(1) + " 00:00:00").putExtra("DateTo", day(0) + " 23:59:59");
        String html = PrintActivityTest.log(Robolectric.buildActivity(PrintAdvActivity.class, intent).setup().get());
        assertTrue(html.contains("</br></br>Text from a file</br>"));
    }

    @Test
    public void aFromDateAfterTheToDateIsRefusedAndAnEmptyRangeSaysSo() throws Exception {
        ThreadAdvActivity threads = openPaid();
        EditText from = threads.findViewById(R.id.txtDateFrom);
        EditText to = threads.findViewById(R.id.txtDateTo);
        from.setText(day(1));
        to.setText(day(2));
        tapAlice(threads);
        // A From date later than the To date is refused with a toast, and no activity is started.
        assertEquals("Invalid date range.  The first date entered must be before the second date.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(threads).getNextStartedActivity());

        // No Alice message lies between 30 and 20 days back. PrintAdvActivity still opens and
        // writes a "NO MESSAGES" log.
        from.setText(day(30));
        to.setText(day(20));
        tapAlice(threads);
        String html = PrintActivityTest.log(Phone.next(threads, PrintAdvActivity.class));
        assertTrue(html.contains("<b>NO MESSAGES</b>"));
        assertEquals("No messages were found for this date range.", ShadowToast.getTextOfLatestToast());
    }
}
