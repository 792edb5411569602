package co.uk.solmerel.solutions.printtextmessagesfree;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/* Displays a "splash" screen as the first screen of your app. It starts
a countdown timer that automatically sends the user to the main app flow.
 */
public class SplashActivity extends AppCompatActivity
{
    private static final String LOG_TAG = "SplashActivity";

    public static final String PREFS_NAME = "MyPrefsFile";

    // The amount of time for your splashscreen delay.
    private static final long COUNTER_TIME = 5;

    // The amount of time remaining in the countdown.
    private long secondsRemaining;
    private long percentLoaded;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Zero, the default when the key was never written, gives the full countdown; any other
        // value shortens it to one second.
        int intSubscribed= settings.getInt("Subscribed", 0);

        if (intSubscribed==0)
            createTimer(COUNTER_TIME);
        else
            createTimer(1);

    }

    /**
     * Create the countdown timer, which counts down to zero and show the App Open Ad.
     *
     * @param seconds the number of seconds that the timer counts down from
     */
    private void createTimer(long seconds)
    {
        final TextView counterTextView = findViewById(R.id.timer);

        // Ticks once per second; with 5 seconds the first tick arrives at about 5000 ms left.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                // Adding 1 turns the floored remainder into the seconds still to count, so 4999 ms
                // gives 5 and 999 ms gives 1.
                secondsRemaining = ((millisUntilFinished / 1000) + 1);

                // Our progress infographic only has 5 stages (20%, 40%, 60% etc), so we'll work out what the % should be
                percentLoaded = 100 - (secondsRemaining * 20);

                counterTextView.setText("Loading " + percentLoaded + "%");
            }

            @Override
            public void onFinish()
            {
                secondsRemaining = 0;
                counterTextView.setText("Loading 100%");

                Application application = getApplication();

                // If the application is not an instance of MyApplication, log an error message and
                // start the MainActivity without showing the app open ad.
                if (!(application instanceof MyApplication))
                {
                    Log.e(LOG_TAG, "Failed to cast application to MyApplication.");
                    startMainActivity();
                    return;
                }

                // Show the app open ad.
                ((MyApplication) application)
                        .showAdIfAvailable(
                                SplashActivity.this,
                                new MyApplication.OnShowAdCompleteListener()
                                {
                                    @Override
                                    public void onShowAdComplete()
                                    {
                                        startMainActivity();
                                    }
                                });
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A recreated or closed splash screen starts no main screen from its old countdown.
        countDownTimer.cancel();
    }

    /** Start the MainActivity. */
    public void startMainActivity()
    {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
