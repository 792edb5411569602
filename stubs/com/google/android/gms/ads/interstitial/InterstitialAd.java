// Stand-in for the Google Mobile Ads SDK: ads are a service, not rebuilt here; every load fails as "no fill".
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** A full screen ad shown between screens. */
public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            InterstitialAdLoadCallback loadCallback) {
        // Never loads an ad, unlike the SDK.
        AdLoadCallback.noFill(loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
