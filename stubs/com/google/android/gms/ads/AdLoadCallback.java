// Stand-in for the Google Mobile Ads SDK: ads are a service, not rebuilt here; every load fails as "no fill".
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Told when an ad has loaded or failed to load. */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** With no ads to serve, every load fails as "no fill", on the main thread. */
    public static void noFill(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError()));
    }
}
