// Stand-in for the Google Mobile Ads SDK: ads are a service, not rebuilt here; every load fails as "no fill".
package com.google.android.gms.ads;

/** The error an ad load fails with; here always "no fill". */
public class LoadAdError extends AdError {
}
