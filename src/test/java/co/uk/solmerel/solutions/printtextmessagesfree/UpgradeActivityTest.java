/*
 * Follows Remove Ads from the main screen into UpgradeActivity with no billing service present.
 * The Upgrade button must stay disabled, calling its handler must give the "unavailable" toast and
 * leave Subscribed at 0, and Cancel must return to MainActivity.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    @Test
    public void removeAdsOpensUpgradeWhichStaysOffWithoutBillingAndCancelGoesToMain() {
        MainActivity main = MainActivityTest.main();
        main.findViewById(R.id.btnRemoveAds).performClick();
        UpgradeActivity upgrade = Phone.next(main, UpgradeActivity.class);
        // Idling runs the work UpgradeActivity posted to the main looper before the button's state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        View btnUpgrade = upgrade.findViewById(R.id.btnUpgrade);
        assertFalse(btnUpgrade.isEnabled()); // no product without the Play Store

        upgrade.btnUpgrade(btnUpgrade);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("In-app purchases are currently unavailable, please check wi-fi.", ShadowToast.getTextOfLatestToast());
        // With a default of 0 here, the check fails if the handler stored any other Subscribed
        // value.
        assertEquals(0, upgrade.getSharedPreferences("MyPrefsFile", 0).getInt("Subscribed", 0));

        upgrade.findViewById(R.id.btnCancel).performClick();
        Phone.next(upgrade, MainActivity.class);
    }
}
