/*
 * Checks that AdActivity, with no ad available, moves straight on to MainActivity and finishes
 * itself.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    @Test
    public void withNoAdToShowTheInterstitialScreenGoesOnToMain() {
        AdActivity ad = Robolectric.buildActivity(AdActivity.class).setup().get();
        // Phone.next fails with an AssertionError unless MainActivity is the next activity
        // started.
        Phone.next(ad, MainActivity.class);
        assertTrue(ad.isFinishing()); // Back from Main leaves the app
    }
}
