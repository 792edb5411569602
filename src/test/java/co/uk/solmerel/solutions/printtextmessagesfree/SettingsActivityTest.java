/*
 * Checks that SettingsActivity's six spinners open at the positions stored in the MyPrefsFile
 * preferences, or at their defaults when nothing is stored. Save must write every spinner's
 * position under its key, show "Settings Saved" and open MainActivity.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * SPINNERS and KEYS are parallel arrays: index i of one names the same setting as index i of
     * the other.
     */
    static final int[] SPINNERS = {R.id.segBatchSize, R.id.segSortingMethod, R.id.segIncludeMMS,
            R.id.segFontSize, R.id.segSentColour, R.id.segRecColour};
    static final String[] KEYS = {"BatchSize", "SortingMethod", "IncludeMMS", "FontSize", "SentColour", "RecColour"};

    @Test
    public void spinnersShowStoredPositionsAndSaveStoresAllSixThenOpensMain() {
        Phone.setting("BatchSize", 5);
        Phone.setting("RecColour", 3);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // From this array, the defaults are 0 for SortingMethod and SentColour and 1 for
        // IncludeMMS and FontSize.
        int[] shown = {5, 0, 1, 1, 0, 3}; // the two stored, the rest their defaults
        for (int i = 0; i < SPINNERS.length; i++) {
            assertEquals(KEYS[i], shown[i], settings.<Spinner>findViewById(SPINNERS[i]).getSelectedItemPosition());
        }

        int[] chosen = {0, 1, 0, 2, 4, 1};
        for (int i = 0; i < SPINNERS.length; i++) {
            settings.<Spinner>findViewById(SPINNERS[i]).setSelection(chosen[i]);
        }
        settings.findViewById(R.id.btnSave).performClick();

        SharedPreferences prefs = settings.getSharedPreferences("MyPrefsFile", 0);
        for (int i = 0; i < KEYS.length; i++) {
            // The default of -1 makes a key that was never saved fail the check rather than match
            // a chosen 0.
            assertEquals(KEYS[i], chosen[i], prefs.getInt(KEYS[i], -1));
        }
        assertEquals("Settings Saved", ShadowToast.getTextOfLatestToast());
        Phone.next(settings, MainActivity.class);
    }
}
