/*
 * Times SplashActivity's countdown on Robolectric's paused main looper. Without a subscription,
 * nothing starts within 4 seconds, but by 6 seconds the timer reads "Loading 100%" and
 * MainActivity is open with the trial label and Remove Ads button visible. With Subscribed at 1,
 * MainActivity starts within 1.1 seconds.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void unpaidStartCountsDownFiveSecondsThenMainShowsTrialAndRemoveAds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the looper clock forward, running delayed posts that fall due. At 4
        // seconds the five-second countdown has not finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // This brings the total to 6 seconds, past the five-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Loading 100%", ((TextView) splash.findViewById(R.id.timer)).getText().toString());
        MainActivity main = Phone.next(splash, MainActivity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lblTrialMode).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnRemoveAds).getVisibility());
    }

    @Test
    public void paidStartCountsDownOneSecond() {
        Phone.setting("Subscribed", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1100 ms gives a margin over the paid one-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Phone.next(splash, MainActivity.class);
    }
}
