package co.uk.solmerel.solutions.printtextmessagesfree;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivityAdBinding;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Activity for the interstitial ad display. Shows an interstitial ad and then moves on
 * to the Main activity.
 */
public class AdActivity extends AppCompatActivity {

    private static final String TAG = "AdActivity";
    // Interstitial ad that will be displayed.
    private InterstitialAd mInterstitialAd;
    // Notice about test ads; not currently shown.
    private static final String TOAST_TEXT =
            "Test ads are being shown. "
                    + "To show live ads, replace the ad unit ID in res/values/strings.xml with your own ad unit ID.";

    private ActivityAdBinding binding;

    /**
     * Ad loading starts straight after SDK initialization is requested and does not wait for the
     * empty completion callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // When the activity is created load an interstitial ad.
        loadInterstitialAd();
    }

    /** Method to load an interstitial ad */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous. Every outcome except a successful show goes on to MainActivity:
        // failing to load, failing to show, or the ad being dismissed.
        InterstitialAd.load(
                this,
                getString(R.string.interstitial_ad_unit_id),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        // The callback is attached before showInterstitial() so that dismissal or
                        // a failure to show is always seen and leads on to MainActivity.
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                        startMainActivity();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                        startMainActivity();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                    }
                                });
                        // The ad is shown as soon as it loads, with no user action in between.
                        showInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                        // Without an ad the user goes straight on, so this screen is never left
                        // waiting.
                        startMainActivity();
                    }
                });
    }

    /**
     * Only the loaded callback calls this, so the null branch runs only if the reference was
     * cleared first.
     */
    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise go straight on to the next activity.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(AdActivity.this);
        } else {
            startMainActivity();
        }
    }

    /** Start the Main activity */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return to the ad.
        finish();
    }

}
