// Stand-in for the Google Mobile Ads SDK: ads are a service, not rebuilt here; every load fails as "no fill".
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** A full screen ad shown when the app opens. */
public abstract class AppOpenAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            AppOpenAdLoadCallback loadCallback) {
        // Never loads an ad, unlike the SDK.
        AdLoadCallback.noFill(loadCallback);
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);

    /** Told when an app open ad has loaded or failed to load. */
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
