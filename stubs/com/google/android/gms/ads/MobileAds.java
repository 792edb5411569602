// Stand-in for the Google Mobile Ads SDK: ads are a service, not rebuilt here; every load fails as "no fill".
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Entry point of the SDK; initialising finishes at once. */
public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Synchronous here, unlike the SDK.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
