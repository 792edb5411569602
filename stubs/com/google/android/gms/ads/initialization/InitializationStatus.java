// Stand-in for the Google Mobile Ads SDK: ads are a service, not rebuilt here; every load fails as "no fill".
package com.google.android.gms.ads.initialization;

/** The state of the SDK after initialising. */
public interface InitializationStatus {
}
