// Stand-in for Google Mobile Ads' AdListener (the SDK can't be had here): banner callbacks that do
// nothing unless overridden. Only onAdFailedToLoad is ever called, as no ad is filled.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}
    public void onAdClosed() {}
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdImpression() {}
    public void onAdLoaded() {}
    public void onAdOpened() {}
}
