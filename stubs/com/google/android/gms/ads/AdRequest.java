// Stand-in for the Google Mobile Ads SDK: ads are a service, not rebuilt here; every load fails as "no fill".
package com.google.android.gms.ads;

/** An ad request; it carries nothing here. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
