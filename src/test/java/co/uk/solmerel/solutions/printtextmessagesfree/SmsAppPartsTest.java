/*
 * Asks the package manager whether the app declares the parts a default SMS app needs. SmsReceiver
 * must receive SMS_DELIVER and be guarded by BROADCAST_SMS, and ComposeSmsActivity must handle
 * SENDTO with an smsto: URI. MmsReceiver and HeadlessSmsSendService are looked up by component
 * name. Finally, a delivered SMS broadcast must start no activity.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsAppPartsTest {

    @Test
    public void defaultSmsAppPartsAreRegisteredAsWhatTheyAreAndAnSmsBroadcastChangesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // setPackage limits the query to this app's receivers, so receivers.get(0) is this app's
        // own.
        Intent deliver = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setPackage(app.getPackageName());
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(deliver, 0);
        assertEquals(SmsReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Only a sender holding BROADCAST_SMS can deliver to the receiver, and the test requires
        // that guard.
        assertEquals("android.permission.BROADCAST_SMS", receivers.get(0).activityInfo.permission);

        ResolveInfo compose = pm.resolveActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:07700900001")), 0);
        assertEquals(ComposeSmsActivity.class.getName(), compose.activityInfo.name);
        for (Class<?> activity : new Class<?>[] {MmsReceiver.class, HeadlessSmsSendService.class}) {
            ActivityInfo info = pm.getActivityInfo(new ComponentName(app, activity), 0);
            assertEquals(activity.getName(), info.name);
        }

        app.sendBroadcast(deliver);
        // Idling runs the broadcast to the receiver. Afterwards no activity may have been started
        // from the application.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
