// Stand-in for the Google Mobile Ads SDK: ads are a service, not rebuilt here; every load fails as "no fill".
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Told when an interstitial ad has loaded or failed to load. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
