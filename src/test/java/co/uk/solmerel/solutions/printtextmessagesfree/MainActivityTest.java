/*
 * Covers MainActivity's paid and unpaid states, its permission flow, button navigation, toolbar
 * menu and the missing-messages help screen. main() builds the activity and idles the looper so
 * that work posted during creation has run before assertions. viewed() pulls the next started
 * intent and requires ACTION_VIEW. The paid state comes from the Subscribed int in MyPrefsFile,
 * set through Phone.setting before a new instance is built, because it is read at creation.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_SMS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static Intent viewed(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void trialLabelAndRemoveAdsShowOnlyWhenUnpaidAndUnavailableBillingLeavesThePaidState() {
        MainActivity unpaid = main();
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.lblTrialMode).getVisibility());
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.btnRemoveAds).getVisibility());

        // A second activity is built after the setting. The last assertion shows that unavailable
        // billing leaves Subscribed at 1.
        Phone.setting("Subscribed", 1);
        MainActivity paid = main();
        // Paid hides with INVISIBLE, not GONE, so the layout keeps their space.
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.lblTrialMode).getVisibility());
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.btnRemoveAds).getVisibility());
        assertEquals(1, paid.getSharedPreferences("MyPrefsFile", 0).getInt("Subscribed", 0));
    }

    @Test
    public void withoutPermissionsEachButtonAsksAndARefusalExplainsThenAsksAgain() {
        Phone.setting("Subscribed", 1);
        MainActivity main = null;
        // A fresh activity for each button means every click starts with no earlier request. All
        // four toast, then ask with code 200 for READ_SMS and READ_CONTACTS in that order.
        for (int button : new int[] {R.id.btnBackup, R.id.btnRestore, R.id.btnPrint, R.id.btnAdvanced}) {
            main = main();
            main.findViewById(button).performClick();
            assertEquals("Please allow permissions to use this app.", ShadowToast.getTextOfLatestToast());
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(200, request.requestCode);
            assertArrayEquals(new String[] {READ_SMS, READ_CONTACTS}, request.requestedPermissions);
            // The permission request also shows as a started intent, and reading it here clears
            // it.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        }

        String[] asked = {READ_SMS, READ_CONTACTS};
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // With rationale flagged for READ_SMS, an all-granted result must still show no dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(READ_SMS, true);
        main.onRequestPermissionsResult(200, asked, new int[] {granted, granted});
        assertNull(ShadowDialog.getLatestDialog());

        ShadowActivity.PermissionsRequest first = shadowOf(main).getLastRequestedPermission();
        // A denial brings up the rationale dialog. Its positive button issues a new request, a
        // different object from the earlier one, for the same two permissions.
        main.onRequestPermissionsResult(200, asked, new int[] {granted, denied});
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
        assertNotSame(first, again);
        assertArrayEquals(asked, again.requestedPermissions);
    }

    @Test
    public void advancedIsLockedUntilPaidAndGrantedButtonsOpenTheirScreens() {
        // With permissions granted but unpaid, Advanced only toasts and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_SMS, READ_CONTACTS);
        MainActivity main = main();
        main.findViewById(R.id.btnAdvanced).performClick();
        assertEquals("Please upgrade to Print by Date Range.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        Phone.setting("Subscribed", 1);
        main = main();
        int[] buttons = {R.id.btnBackup, R.id.btnRestore, R.id.btnPrint, R.id.btnAdvanced};
        Class<?>[] screens = {BackupActivity.class, RestoreActivity.class, ThreadActivity.class, ThreadAdvActivity.class};
        // Buttons and screens are paired by index, so the two arrays must stay the same length and
        // order.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void menuAndUserGuideOpenTheirPagesAndMissingMessagesHelpGoesBack() {
        MainActivity main = main();
        // Six items: settings, permissions, review, apps, privacy and missing messages, each
        // clicked below.
        assertEquals(6, main.<Toolbar>findViewById(R.id.toolbar).getMenu().size());

        shadowOf(main).clickMenuItem(R.id.action_settings);
        Phone.next(main, SettingsActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_perm);
        Intent details = shadowOf(main).getNextStartedActivity();
        // The permissions item opens this app's system details page, addressed by a package: Uri.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:co.uk.solmerel.solutions.printtextmessagesfree", details.getDataString());
        shadowOf(main).clickMenuItem(R.id.action_review);
        assertEquals("market://details?id=co.uk.solmerel.solutions.printtextmessagesfree", viewed(main).getDataString());
        shadowOf(main).clickMenuItem(R.id.action_apps);
        // Only the prefix is checked for the apps page, so its id parameter can change without
        // failing the test.
        assertTrue(viewed(main).getDataString().startsWith("https://play.google.com/store/apps/dev?id="));
        shadowOf(main).clickMenuItem(R.id.action_privacy);
        assertEquals("http://www.privacy-site.example/appprivacy.aspx", viewed(main).getDataString());
        main.findViewById(R.id.btnUserGuide).performClick();
        assertEquals("https://www.userguide-site.example/androiduserguide.aspx", viewed(main).getDataString());

        shadowOf(main).clickMenuItem(R.id.action_missing);
        MissingActivity missing = Phone.next(main, MissingActivity.class);
        // The help text is checked only for mentioning RCS.
        assertTrue(missing.<TextView>findViewById(R.id.lblIntro).getText().toString().contains("RCS"));
        missing.findViewById(R.id.btnBack).performClick();
        assertTrue(missing.isFinishing());
    }
}
