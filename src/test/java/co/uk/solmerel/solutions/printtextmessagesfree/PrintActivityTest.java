/*
 * Drives PrintActivity under Robolectric, with PrintStandIn registered as the shadow of
 * PrintManager so a print request only records its job name. Each test fills the phone data
 * through Phone, starts PrintActivity either from the main screen's thread list or directly with
 * threadID and personName extras, then reads back the HTML log that the activity wrote to temp.htm
 * in its files folder. The checks cover the free trial's 12-message cap, the BatchSize cap for
 * subscribers, colours, font size, alignment and MMS from the settings, the outgoing-message
 * warning, MMS text held in a part file and the two sort orders.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrintStandIn.class)
public class PrintActivityTest {

    /**
     * Reads all of temp.htm in the activity's files folder as one string in the default charset.
     * Files.readAllBytes throws if the activity never wrote the file. PrintAdvActivityTest reuses
     * this method.
     */
    static String log(android.app.Activity activity) throws Exception {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), "temp.htm").toPath()));
    }

    /**
     * Opens PrintActivity directly, skipping the thread list. The thread id of the address goes in
     * as a string extra. setup() takes the activity through create, start and resume, and callers
     * read the log as soon as this returns, so the log must be written during setup.
     */
    static PrintActivity print(ContentResolver cr, String address, String personName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintActivity.class)
                .putExtra("threadID", String.valueOf(Phone.thread(cr, address)))
                .putExtra("personName", personName);
        return Robolectric.buildActivity(PrintActivity.class, intent).setup().get();
    }

    @Test
    public void printFromMainListsConversationsWritesTheLogAndHandsItToPrint() throws Exception {
        Phone.withSamples();
        MainActivity main = Phone.mainGranted();
        // In the free version, pressing Print shows the 12-message trial notice as a toast on the
        // way to the thread list.
        main.findViewById(R.id.btnPrint).performClick();
        assertEquals("Printing is limited to 12 messages in the free trial.", ShadowToast.getTextOfLatestToast());
        ThreadActivity threads = Phone.next(main, ThreadActivity.class);

        ListView list = threads.findViewById(R.id.listViewMessages);
        assertEquals(3, list.getCount()); // the empty thread is left out
        // The order of the rows is not asserted, so the loop finds Alice's row by its text and
        // keeps its position for the click below.
        int alice = -1;
        for (int i = 0; i < list.getCount(); i++) {
            String item = list.getItemAtPosition(i).toString();
            if (item.startsWith("Alice")) {
                alice = i;
                // A row shows the contact name, the number and the message count on separate
                // lines. A number with no contact shows only the number and count, as the next
                // check shows.
                assertEquals("Alice Example\n+447700900001\n(5 msgs)", item);
            } else if (item.startsWith("+447700900003")) {
                assertEquals("+447700900003\n(2 msgs)", item);
            }
        }
        // Tapping the row opens PrintActivity for that thread, with Alice's name as the person
        // name.
        list.performItemClick(null, alice, alice);
        PrintActivity print = Phone.next(threads, PrintActivity.class);

        String html = log(print);
        // The header holds the name and number upper-cased. The markup is matched exactly as the
        // activity writes it.
        assertTrue(html.contains("<b>TEXT MESSAGE LOG</p><p style=\"color:red;\" align=\"center\">ALICE EXAMPLE +447700900001 </b>"));
        assertTrue(html.contains("#1 - "));
        // Message text is HTML-escaped: "&" becomes "&amp;" and "<" and ">" become "&lt;" and
        // "&gt;".
        assertTrue(html.contains("Yes, 10am at the station &amp; bring &lt;the&gt; map"));
        assertTrue(html.contains("#5 - "));
        assertTrue(html.contains("MMS From : +447700900001<br/></br></br>Photo from the walk"));
        assertTrue(html.endsWith("</body></html>"));
        assertEquals("5 messages were found in this conversation.", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///" + new File(print.getFilesDir(), "temp.htm").getAbsolutePath(),
                shadowOf(print.<android.webkit.WebView>findViewById(R.id.myWebView)).getLastLoadedUrl());

        print.findViewById(R.id.btnPrintPDF).performClick();
        // Job name: "PTM_Log_", then the person name and number lower-cased, with spaces turned
        // into underscores, the "+" dropped and a trailing underscore. "Alice Example" and
        // "+447700900001" give "alice_example_447700900001_".
        assertEquals("PTM_Log_alice_example_447700900001_", PrintStandIn.lastJobName);
    }

    @Test
    public void trialLimitsTheLogToTwelveAndBatchSizeCapsAPaidOne() throws Exception {
        ContentResolver cr = Phone.start();
        for (int i = 1; i <= 101; i++) {
            // 1 + i % 2 alternates the SMS type: 2 for odd i and 1 for even i. Each message is
            // dated one minute after the one before.
            Phone.sms(cr, Phone.BOB, 1 + i % 2, 1_700_000_000_000L + i * 60000L, "message " + i);
        }
        String html = log(print(cr, Phone.BOB, Phone.BOB));
        // In the trial only #1 to #12 are printed, although Bob has 101 messages.
        assertTrue(html.contains("#12 - ") && !html.contains("#13 - "));
        assertEquals("Trial Mode is limited to 12 messages, upgrade to print full conversations.", ShadowToast.getTextOfLatestToast());

        Phone.setting("Subscribed", 1);
        // Once subscribed, BatchSize 1 prints 100 of the 101 messages and says so in the toast.
        Phone.setting("BatchSize", 1);
        html = log(print(cr, Phone.BOB, Phone.BOB));
        assertTrue(html.contains("#100 - ") && !html.contains("#101 - "));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Over 100 messages were found"));

        // BatchSize 0 removes the cap, so the last message, "message 101", is printed.
        Phone.setting("BatchSize", 0);
        html = log(print(cr, Phone.BOB, Phone.BOB));
        assertTrue(html.contains("message 101</br>"));
        assertEquals("101 messages were found in this conversation.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coloursFontAndDirectionComeFromSettingsAndOnlyIncomingGivesTheWarning() throws Exception {
        ContentResolver cr = Phone.withSamples();
        // With these settings the checks below expect blue for sent messages, green for received
        // ones and an 18px font.
        Phone.setting("SentColour", 3);
        Phone.setting("RecColour", 4);
        Phone.setting("FontSize", 2);
        Phone.setting("IncludeMMS", 0);
        String html = log(print(cr, Phone.ALICE, "Alice"));
        // The font size setting appears as a CSS pixel size after the serif family.
        assertTrue(html.contains("serif;font-size:18px;"));
        // Received messages are left-aligned and labelled "SMS From". Sent ones are right-aligned
        // and labelled "SMS To".
        assertTrue(html.contains("<p  style=\"color:green;\" align=\"left\"><b>#1 - "));
        assertTrue(html.contains("</b></br><i>SMS From :  +447700900001</i></br></br>Are we still on for Saturday?"));
        assertTrue(html.contains("<p style=\"color:blue;\" align=\"right\"><b>#2 - "));
        assertTrue(html.contains("</b></br><i>SMS To :  +447700900001</i></br></br>Yes, 10am"));
        // With IncludeMMS at 0 the log carries a PNG image embedded as base64 data.
        assertTrue(html.contains("<img src='data:image/png;base64,"));
        // The latest dialog is still the "Reading Messages" one, so no warning was shown for
        // Alice's thread, which has outgoing messages.
        assertEquals("Reading Messages", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()); // no warning

        // Bob's sample thread has no outgoing SMS, so printing it raises the "No Outgoing SMS
        // Messages" dialog.
        print(cr, Phone.BOB, "Bob");
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Outgoing SMS Messages", shadowOf(warning).getTitle());
        assertTrue(warning.isShowing());
    }

    @Test
    public void mmsTextKeptInAFileIsPrintedFromThatFile() throws Exception {
        ContentResolver cr = Phone.start();
        // The MMS is dated in seconds. Its inline text differs from the text/plain part's bytes,
        // and the log is expected to show the part's text.
        Phone.part(cr, Phone.mms(cr, Phone.BOB, 1_700_000_000L, "inline text"), "text/plain", "Text from a file".getBytes());
        String html = log(print(cr, Phone.BOB, "Bob"));
        assertTrue(html.contains("</br></br>Text from a file</br>"));
    }

    @Test
    public void sortingMethodOrdersByDateOrByMessageId() throws Exception {
        ContentResolver cr = Phone.start();
        // The message with the lower _id has the later date, so the two sort orders put them in
        // opposite order.
        Phone.sms(cr, Phone.BOB, 1, 1_700_000_200_000L, "written first, sent last");
        Phone.sms(cr, Phone.BOB, 2, 1_700_000_100_000L, "written last, sent first");
        String html = log(print(cr, Phone.BOB, "Bob"));
        assertTrue(html.indexOf("sent first") < html.indexOf("sent last"));

        // SortingMethod 1 orders by message id, which is insertion order here. The default, 0,
        // orders by date.
        Phone.setting("SortingMethod", 1);
        html = log(print(cr, Phone.BOB, "Bob"));
        assertTrue(html.indexOf("sent last") < html.indexOf("sent first"));
    }
}
