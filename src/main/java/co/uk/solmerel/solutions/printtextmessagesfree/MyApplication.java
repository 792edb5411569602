package co.uk.solmerel.solutions.printtextmessagesfree;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Application class that shows the app open ad when the splash screen has finished.
 */
public class MyApplication extends Application {

    /** Called once the app open ad has been shown and closed, or when there is no ad to show. */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /** Loads an app open ad and shows it; the listener runs when it is done or when none loads. */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        // A new ad is requested on every call and none is kept for later, so every call waits on a
        // fresh load before the listener runs.
        AppOpenAd.load(
                activity,
                getString(R.string.appopen_ad_unit_id),
                new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd appOpenAd) {
                        // The content callback is set before show() so that both a dismissal and a
                        // failure to show reach the listener; without it the caller would never be
                        // told to go on.
                        appOpenAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        onShowAdCompleteListener.onShowAdComplete();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        onShowAdCompleteListener.onShowAdComplete();
                                    }
                                });
                        appOpenAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Having no ad is not an error to the caller: it gets the same completion
                        // call as after a shown ad, so the next screen still opens.
                        onShowAdCompleteListener.onShowAdComplete();
                    }
                });
    }
}
