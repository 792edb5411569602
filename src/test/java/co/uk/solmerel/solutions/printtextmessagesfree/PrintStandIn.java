package co.uk.solmerel.solutions.printtextmessagesfree;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** Stand-in for the phone's print service, which Robolectric lacks: it records the jobs it is handed. */
@Implements(PrintManager.class)
public class PrintStandIn {
    /**
     * Name of the last job passed to print.
     */
    static String lastJobName;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        lastJobName = printJobName;
        return null;
    }

    @Resetter
    public static void reset() {
        lastJobName = null;
    }
}
