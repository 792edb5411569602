// Stand-in for the Google Mobile Ads SDK: ads are a service, not rebuilt here; every load fails as "no fill".
package com.google.android.gms.ads;

/** Told when a full screen ad is shown, dismissed or fails to show. */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
