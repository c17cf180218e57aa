// Stand-in for Google Mobile Ads' FullScreenContentCallback (the SDK can't be had here): never
// called, since the stand-in never loads an interstitial to show.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {}
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError error) {}
    public void onAdImpression() {}
    public void onAdShowedFullScreenContent() {}
}
