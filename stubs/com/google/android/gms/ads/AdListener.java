// Stand-in for AdMob's AdListener (not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Only onAdLoaded here; the AdMob class also has onAdClosed, onAdFailedToLoad and other
     * callbacks.
     */
    public void onAdLoaded() {
    }
}
